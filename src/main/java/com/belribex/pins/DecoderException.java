package com.belribex.pins;

/**
 * A video the device's decoder cannot take: code 0 for a rotated video, 1 for a too large one.
 */
public class DecoderException extends Exception {
    public final int code;

    public DecoderException(int code, String message) {
        super(message);
        this.code = code;
    }
}
