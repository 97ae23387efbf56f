package com.belribex.pins;

import java.io.OutputStream;

/**
 * Writes nothing and returns false; its id is empty.
 */
public class EmptyEncoder<T> implements StreamEncoder<T> {
    public static final EmptyEncoder<?> EMPTY = new EmptyEncoder<>();

    @Override
    public boolean writeTo(T model, OutputStream os) {
        return false;
    }

    @Override
    public String getId() {
        return "";
    }

    /**
     * One shared instance serves every T. The unchecked cast holds because no method uses the
     * model.
     */
    @SuppressWarnings("unchecked")
    public static <T> StreamEncoder<T> empty() {
        return (StreamEncoder<T>) EMPTY;
    }
}
