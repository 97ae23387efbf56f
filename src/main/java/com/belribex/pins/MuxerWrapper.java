/*
 * Wraps MediaMuxer to write a single encoded track into an MP4 file. The expected call order is
 * createMuxer, then onFormatChanged to add the track and start, then writeSample for each frame,
 * then release.
 */
package com.belribex.pins;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

public class MuxerWrapper implements EncoderCallbacks.Callback {
    public MediaMuxer muxer;

    /**
     * This holds the index of the one track added in onFormatChanged.
     */
    public int trackIndex;

    public boolean muxerStarted;

    public String outputPath;

    public MuxerWrapper(String path) {
        this.outputPath = path;
    }

    public void onFormatChanged(MediaFormat newFormat) {
        // Only the first format change takes effect. Later ones are ignored, because tracks cannot
        // be added after start.
        if (!muxerStarted && muxer != null) {
            trackIndex = muxer.addTrack(newFormat);
            muxer.start();
            muxerStarted = true;
        }
    }

    /**
     * If opening fails, muxer stays null and a RuntimeException carrying the cause is thrown.
     */
    public void createMuxer() {
        try {
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            muxer = null;
            throw new RuntimeException("cannot open output " + outputPath, e);
        }
    }

    @Override
    public void writeSample(ByteBuffer sampleData, MediaCodec.BufferInfo bufferInfo) {
        // Samples that arrive before onFormatChanged has started the muxer are rejected.
        if (!muxerStarted || muxer == null) {
            throw new RuntimeException("muxer hasn't started");
        }

        sampleData.position(bufferInfo.offset);
        sampleData.limit(bufferInfo.offset + bufferInfo.size);

        muxer.writeSampleData(trackIndex, sampleData, bufferInfo);
    }

    @Override
    public void release() {
        if (muxer != null) {
            // stop is called only after a successful start, and release always follows.
            if (muxerStarted) {
                muxer.stop();
            }
            muxer.release();
            muxer = null;
        }
    }
}
