/*
 * Interface whose implementations supply a string key; the type parameter T appears in no member.
 */
package com.belribex.pins;

public interface KeyProvider<T> {
    String getKey();
}
