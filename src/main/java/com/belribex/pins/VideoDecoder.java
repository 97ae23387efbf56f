/*
 * Defines a video decoder that draws to a Surface and reports extraction, seeking, track
 * selection, progress and completion through a listener. Callers set the surface and listener, can
 * read track metadata, then call the blocking execute.
 */
package com.belribex.pins;

import android.media.MediaExtractor;
import android.view.Surface;

import java.io.IOException;

public interface VideoDecoder extends Finishable {

    interface ExtractorListener {
        boolean onExtractorReady(MediaExtractor mediaExtractor);

        boolean onSeek(long duration);

        void onTrackSelected(MediaExtractor mediaExtractor, boolean selected);

        void onProgress(long progress);

        void onFinished();
    }

    /**
     * Plain metadata holder returned by getTrackInfo.
     */
    class TrackInfo {
        public String mimeType;
        public int width;
        public int height;
        public long durationUs;
        public int rotation;

        public int getRotation() {
            return rotation;
        }
    }

    void setSurface(Surface surface);
    void setExtractorListener(ExtractorListener extractorListener);
    TrackInfo getTrackInfo() throws IOException;

    /**
     * Decodes on the calling thread until the end, or until stop.
     */
    void execute() throws Exception;
}
