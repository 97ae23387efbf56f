/*
 * Listens for the audio-becoming-noisy broadcast and runs the player's noisyRunnable when it
 * arrives; other actions are ignored.
 */
package com.belribex.pins;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

public class NoisyAudioReceiver extends BroadcastReceiver {

    public final VideoPlayer player;

    public NoisyAudioReceiver(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
            VideoPlayer.getTag();
            new StringBuilder().append("com.belribex.pins.c80").append(" receives ACTION_AUDIO_BECOMING_NOISY.").toString();
            // The field is read when the broadcast arrives, so the player can set or clear it
            // later; null means nothing is run.
            Runnable runnable = player.noisyRunnable;
            if (runnable != null) {
                runnable.run();
            }
        }
    }
}
