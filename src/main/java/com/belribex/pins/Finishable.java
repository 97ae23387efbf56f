package com.belribex.pins;

import java.io.File;

/**
 * What the audio and the video decoders share: the file, looping, seeking within a running decode,
 * and the request to stop it.
 */
public interface Finishable {
    void setSource(File file);

    void setLooping(boolean looping);

    /**
     * Valid only while a decode runs; mode is a MediaExtractor.SEEK_TO_* constant.
     */
    void seekTo(long timeUs, int mode, boolean flush) throws IllegalStateException;

    /**
     * Asks a running decode to end at its next check.
     */
    void stop();
}
