package com.belribex.pins;

import com.belribex.pins.ui.activity.VideoPreviewActivity;

/**
 * The prepared video drives the preview's progress bar and starts; while the screen is not
 * resumed it is paused at once, so onResume takes it up.
 */
public class PlayerCompletionListener implements VideoPlayer.ReadyListener {
    public final VideoPreviewActivity activity;

    public PlayerCompletionListener(VideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReady() {
        VideoPlayer player = activity.videoPlayer;
        if (player == null) {
            return;
        }
        player.seekBar = activity.progressBar;
        player.start2();
        if (!activity.isResumed) {
            player.pause2();
        }
    }
}
