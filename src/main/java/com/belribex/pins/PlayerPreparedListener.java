/*
 * Handles a MediaPlayer's prepared callback for a VideoPlayer. Each path marks the player
 * PREPARED, then uses the player's pending state and ready listener to decide whether to stop
 * there, start playback, or hand control to the listener.
 */
package com.belribex.pins;

import android.media.MediaPlayer;
import android.util.Log;

public class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    public final VideoPlayer player;

    public PlayerPreparedListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        VideoPlayer.PlayerState target = player.pendingState;
        // With PAUSED or STOPPED pending, it logs and stops at PREPARED without starting playback
        // or calling the ready listener.
        if (target != null &&
                (target == VideoPlayer.PlayerState.PAUSED
                        || target == VideoPlayer.PlayerState.STOPPED)) {
            Log.e("com.belribex.pins.c80", "com.belribex.pins.c80 onPrepared() in TARGET state " + player.pendingState + " : " + player.currentDataSource);
            player.setState(VideoPlayer.PlayerState.PREPARED);
            return;
        }

        player.setState(VideoPlayer.PlayerState.PREPARED);
        // With no ready listener the player starts itself through start2; otherwise the listener's
        // onReady is called instead and nothing is started here.
        if (player.readyListener == null) {
            String s = "com.belribex.pins.c80 onPrepared() auto start : " + player.currentDataSource;
            player.start2();

        } else {
            String s = "com.belribex.pins.c80 onPrepared() : " + player.currentDataSource;
            player.readyListener.onReady();

        }

    }
}
