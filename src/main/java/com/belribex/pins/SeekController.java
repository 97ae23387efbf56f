package com.belribex.pins;

/**
 * A video decoder that shows the frame at a requested time.
 */
public interface SeekController extends VideoDecoder {

    boolean requestSeek(long timeUs);

    void signalSync();
}
