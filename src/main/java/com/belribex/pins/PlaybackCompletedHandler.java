package com.belribex.pins;

/**
 * Takes over the end of each playlist item from the player's play mode (see
 * VideoPlayer.onPlaybackCompleted2).
 */
public abstract class PlaybackCompletedHandler implements VideoPlayer.PlaybackCompletedListener {
    public abstract void onPlaybackCompleted(boolean failed);
}
