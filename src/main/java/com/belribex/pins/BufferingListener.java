/*
 * Shows MediaPlayer buffering progress as the secondary progress of the owning VideoPlayer's seek
 * bar, doing nothing while that seek bar is null.
 */
package com.belribex.pins;

import android.media.MediaPlayer;
import android.widget.SeekBar;

public class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    public final VideoPlayer owner;

    public BufferingListener(VideoPlayer player) {
        this.owner = player;
    }

    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        SeekBar seekBar = this.owner.seekBar;
        if (seekBar != null) {
            seekBar.setSecondaryProgress(percent);
        }
    }
}
