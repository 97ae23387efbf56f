/*
 * Abstract class with no members; EMPTY is its single shared, empty instance.
 */
package com.belribex.pins;

public abstract class NullOptions {

    public static final NullOptions EMPTY = new NullOptions() {
    };

    public static interface OnChangeListener {
    }
}
