package com.belribex.pins;

/**
 * Follows a video share that is prepared in the background.
 */
public interface ProgressListener {
}
