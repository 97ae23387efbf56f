package com.belribex.pins;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * A playback error puts the player in ERROR and ends the item as failed. A dead media server
 * cannot be reset, so play2 builds a new MediaPlayer after it.
 */
public class ErrorHandler implements MediaPlayer.OnErrorListener {
    public final VideoPlayer player;

    public ErrorHandler(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e("com.belribex.pins.c80", "com.belribex.pins.c80 onError(" + what + ", " + extra + ") in state " + player.state);
        player.setState(VideoPlayer.PlayerState.ERROR);
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            player.unrecoverableError = true;
        }
        if (player.errorCallback != null) {
            player.errorCallback.onError(what, extra);
        }
        VideoPlayer.onPlaybackCompleted2(player, true);
        // Handled here, so MediaPlayer does not call the completion listener as well.
        return true;
    }
}
