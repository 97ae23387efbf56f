/*
 * Contract for a keyed load that produces a T, with hooks to cancel it and release it.
 */
package com.belribex.pins;

public interface LoadTask<T> {
    void cancel();

    T load(Priority fetchRequest) throws Exception;

    String getKey();

    void release();
}
