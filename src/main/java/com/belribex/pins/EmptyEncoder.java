/*
 * An Encoder that writes nothing and reports failure; empty() hands out one shared instance under
 * any type parameter.
 */
package com.belribex.pins;

import com.bumptech.glide.load.Encoder;
import java.io.OutputStream;

public class EmptyEncoder<T> implements Encoder<T> {
    public static final EmptyEncoder<?> EMPTY = new EmptyEncoder<>();

    @Override
    public boolean encode(T model, OutputStream os) {
        return false;
    }

    @Override
    public String getId() {
        return "";
    }

    /**
     * The unchecked cast holds because encode never touches the model.
     */
    @SuppressWarnings("unchecked")
    public static <T> Encoder<T> empty() {
        return (Encoder<T>) EMPTY;
    }
}
