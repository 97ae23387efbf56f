/*
 * Wraps a value that cannot be null, rejecting null at construction with IllegalArgumentException.
 */
package com.belribex.pins;

public class NonNullHolder<T> {
    public final T value;

    public NonNullHolder(T value) {
        if (value == null) {
            throw new IllegalArgumentException("Wrapped Object can not be null.");
        }
        this.value = value;
    }
}
