package com.belribex.pins;

/**
 * A decoder whose PCM, within one range of the file, a consumer pulls on its own thread.
 */
public interface AudioSource extends Decoder {

    void seekRange(long startUs, long durationUs);

    /**
     * Blocks for len bytes; returns fewer at the end of the range and -1 after it.
     */
    int readFromRing(byte[] out, int off, int len);
}
