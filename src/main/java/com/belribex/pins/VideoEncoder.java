package com.belribex.pins;

public interface VideoEncoder {
    /**
     * true signals the end of input and drains until the end of stream.
     */
    void drain(boolean drainAll);

    void release() throws IllegalStateException;
}
