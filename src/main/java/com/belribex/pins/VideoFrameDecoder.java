/*
 * Holds settings for decoding video frames from file descriptors: a factory that makes
 * MediaMetadataRetriever instances, a frame time, and a fixed cache key.
 */
package com.belribex.pins;

import android.media.MediaMetadataRetriever;
import android.os.ParcelFileDescriptor;

public class VideoFrameDecoder implements KeyProvider<ParcelFileDescriptor> {
    public static final RetrieverFactory FACTORY = new RetrieverFactory();
    public RetrieverFactory retrieverFactory;
    public int frameTime;

    public VideoFrameDecoder() {
        // Each decoder starts with the shared static factory; the field is public and non-final,
        // so it can be replaced with another factory.
        RetrieverFactory retrieverFactory = FACTORY;
        this.retrieverFactory = retrieverFactory;
        frameTime = -1;
    }

    /**
     * Names this decoder in the cache keys of the frames it decodes.
     */
    @Override
    public String getKey() {
        return "VideoFrameDecoder.com.belribex.pins";
    }

    public static class RetrieverFactory {
        /**
         * Returns a new retriever on each call.
         */
        public MediaMetadataRetriever create() {
            return new MediaMetadataRetriever();
        }
    }
}
