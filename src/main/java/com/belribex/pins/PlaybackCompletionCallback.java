package com.belribex.pins;

import android.view.View;

/**
 * End of a preview page's playback (the player plays ONCE): the play button comes back and the
 * next play starts at the clip start.
 */
public class PlaybackCompletionCallback extends PlaybackCompletedHandler {
    public final MediaPreviewFragment fragment;

    public PlaybackCompletionCallback(MediaPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPlaybackCompleted(boolean failed) {
        if (fragment.playButton != null) {
            fragment.playButton.setVisibility(View.VISIBLE);
        }
        if (!failed && fragment.player != null) {
            fragment.player.seekTo2((int) (fragment.clipStartUsec / 1000L));
        }
    }
}
