package com.belribex.pins;

import java.nio.ByteBuffer;

public interface AudioEncoder {
    /**
     * A null buffer queues the end of stream.
     */
    void queueInput(ByteBuffer buffer, int offset, int size, long presentTimeUs);

    void drainOutput(boolean endOfStream);

    void release();
}
