package com.belribex.pins;

import android.media.MediaPlayer;

/**
 * Reports the new position as soon as a seek lands, so a paused player's progress views follow
 * the seek (the 100 ms updates run only while playing).
 */
public class SeekCompleteHandler implements MediaPlayer.OnSeekCompleteListener {
    public final VideoPlayer player;

    public SeekCompleteHandler(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (player.state != VideoPlayer.PlayerState.PAUSED || player.progressListener == null) {
            return;
        }
        int duration = player.getDuration2();
        if (duration > 0) {
            player.progressListener.onProgress(Math.min(player.getCurrentPosition2(), duration), duration);
        }
    }
}
