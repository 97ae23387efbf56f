/*
 * Once the player is ready, seeks it to the fragment's clip start and starts playback.
 */
package com.belribex.pins;

/**
 * A prepared preview starts at its clip start.
 */
public class PlayerSeekListener implements VideoPlayer.ReadyListener {
    public final MediaPreviewFragment fragment;

    public PlayerSeekListener(MediaPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReady() {
        VideoPlayer player = fragment.player;
        if (player == null) {
            return;
        }
        // Microseconds to milliseconds: a clipStartUsec of 2,500,000 seeks to 2500.
        player.seekTo2((int) (fragment.clipStartUsec / 1000L));
        player.start2();
    }
}
