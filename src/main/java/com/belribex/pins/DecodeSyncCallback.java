package com.belribex.pins;

import android.media.MediaExtractor;

/**
 * For FrameExtractor.getFrameAt: hands the first frame that the sync controller lets through (the
 * one at the requested time) to the callback, then stops the decode.
 */
public class DecodeSyncCallback implements VideoDecoder.ExtractorListener {
    public final FrameExtractor extractor;
    public final VideoRenderer renderer;
    public final FrameExtractor.FrameCallback callback;
    public final ExtractorSyncController sync;

    public DecodeSyncCallback(FrameExtractor extractor, VideoRenderer renderer,
                              FrameExtractor.FrameCallback callback, ExtractorSyncController sync) {
        this.extractor = extractor;
        this.renderer = renderer;
        this.callback = callback;
        this.sync = sync;
    }

    @Override
    public boolean onExtractorReady(MediaExtractor mediaExtractor) {
        return false;
    }

    @Override
    public boolean onSeek(long presentationTimeUs) {
        return false;
    }

    @Override
    public void onTrackSelected(MediaExtractor mediaExtractor, boolean selected) {
    }

    @Override
    public void onProgress(long presentationTimeUs) {
        callback.onFrame(renderer.awaitFrame(), renderer.surfaceTexture, presentationTimeUs);
        sync.stop();
    }

    @Override
    public void onFinished() {
    }
}
