package com.belribex.pins;

/**
 * A ResourceEncoder for Resource<T>; adds no methods.
 */
public interface ResultCallback<T> extends ResourceEncoder<Resource<T>> {
}
