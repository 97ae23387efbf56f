package com.belribex.pins;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/**
 * Where the encoders hand their output.
 */
public interface EncoderCallbacks {

    interface Callback {
        void writeSample(ByteBuffer sampleData, MediaCodec.BufferInfo bufferInfo);

        void release();
    }
}
