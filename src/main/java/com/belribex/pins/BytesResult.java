/*
 * Pairs a success flag with a byte array so one value carries both.
 */
package com.belribex.pins;

public final class BytesResult {
    public boolean success;
    public byte[] data;

    public BytesResult(boolean success, byte[] data) {
        this.success = success;
        this.data = data;
    }
}
