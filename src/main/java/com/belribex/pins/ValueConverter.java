/*
 * Interface for objects that say whether they handle a given class and that convert a value.
 */
package com.belribex.pins;

public interface ValueConverter {
    boolean accepts(Class<?> cls);
    Object convert(Object obj);
}
