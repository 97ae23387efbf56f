package com.belribex.pins;

/**
 * Bytes written so far of a download; totalSize is -1 when the server names no length.
 */
public class ProgressInfo {
    public long currentSize;
    public long totalSize;

    public ProgressInfo(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }
}
