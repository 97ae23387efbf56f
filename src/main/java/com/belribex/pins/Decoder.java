package com.belribex.pins;

import android.media.MediaCodec;
import android.media.MediaExtractor;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * An audio decoder that hands PCM buffers to a DecodeCallback.
 */
public interface Decoder extends Finishable {

    DecoderFormat getFormat() throws IOException;

    void setListener(DecodeCallback listener);

    /**
     * Decodes on the calling thread until the end, or until stop.
     */
    void decodeAll() throws Exception;

    /**
     * The audio track's format; encoding is an AudioFormat.ENCODING_PCM_* constant.
     */
    class DecoderFormat {
        public String mimeType;
        public int sampleRate;
        public int channelCount;
        public long durationUs;
        public int encoding;
    }

    interface DecodeCallback {
        /**
         * Called before each input buffer; true ends the input.
         */
        boolean readInput(MediaExtractor extractor);

        /**
         * position and limit of the buffer frame the decoded bytes.
         */
        void onDecodedBuffer(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo);

        /**
         * A looping decode reached the end of the file and starts over.
         */
        void signalEndOfInput();
    }
}
