/*
 * Turns a model and two int values into a LoadTask yielding Y.
 */
package com.belribex.pins;

public interface ModelLoader<T, Y> {
    LoadTask<Y> buildLoadData(T t, int i, int i2);
}
