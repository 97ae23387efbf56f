/*
 * Watches MediaPlayer info events for the first rendered video frame, logs the player's state and
 * notifies the player's render-start listener if one is set.
 */
package com.belribex.pins;

import android.media.MediaPlayer;

/**
 * Passes the first rendered video frame on to the render-start listener.
 */
public class InfoHandler implements MediaPlayer.OnInfoListener {
    public final VideoPlayer player;

    public InfoHandler(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            DebugLog.message("com.belribex.pins.c80", " onPlaybackStartRendering() in state ").append(player.state).toString();
            if (player.renderStartListener != null) {
                player.renderStartListener.onRenderStart();
            }
            // Returning true marks this event as handled; every other info code returns false.
            return true;
        }
        return false;
    }
}
