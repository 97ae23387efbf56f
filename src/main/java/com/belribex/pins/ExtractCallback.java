package com.belribex.pins;

import android.graphics.Bitmap;
import android.media.MediaExtractor;

/**
 * Takes count frames, interval milliseconds apart from the start, out of one decode for
 * FrameExtractor.extractFrames, and stops the decode after the last.
 */
public class ExtractCallback implements VideoDecoder.ExtractorListener {
    public final FrameExtractor extractor;
    public final int count;
    public final long interval;
    public final VideoRenderer renderer;
    public final FrameExtractor.FrameCallback callback;
    public final VideoDecoder decoder;
    /**
     * Frames handed to the callback so far.
     */
    public int index;

    public ExtractCallback(FrameExtractor extractor, int count, long interval, VideoRenderer renderer,
                           FrameExtractor.FrameCallback callback, VideoDecoder decoder) {
        this.extractor = extractor;
        this.count = count;
        this.interval = interval;
        this.renderer = renderer;
        this.callback = callback;
        this.decoder = decoder;
    }

    @Override
    public boolean onExtractorReady(MediaExtractor mediaExtractor) {
        // Input ends once every frame is out.
        return index >= count;
    }

    /**
     * true drops the frame: it comes before the next wanted time, e.g. 1,000,000 µs for the third
     * frame at 500 ms.
     */
    @Override
    public boolean onSeek(long presentationTimeUs) {
        return index >= count || presentationTimeUs < index * interval * 1000;
    }

    @Override
    public void onTrackSelected(MediaExtractor mediaExtractor, boolean selected) {
    }

    @Override
    public void onProgress(long presentationTimeUs) {
        Bitmap frame = renderer.awaitFrame();
        callback.onFrame(frame, renderer.surfaceTexture, presentationTimeUs);
        index++;
        if (index >= count) {
            decoder.stop();
        }
    }

    @Override
    public void onFinished() {
    }
}
