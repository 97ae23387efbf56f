package com.belribex.pins;

import android.media.MediaPlayer;

/**
 * End of the media: the player is marked PLAYBACK_COMPLETED and its play mode decides what comes
 * next.
 */
public class CompletionHandler implements MediaPlayer.OnCompletionListener {
    public final VideoPlayer player;

    public CompletionHandler(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        DebugLog.message("com.belribex.pins.c80", " onCompletion() in state ").append(player.state).toString();
        player.setState(VideoPlayer.PlayerState.PLAYBACK_COMPLETED);
        VideoPlayer.onPlaybackCompleted2(player, false);
    }
}
