package com.belribex.pins;

import android.media.MediaPlayer;

/**
 * Records the source size once the video reports it and lays the display view out again in the
 * current video mode.
 */
public class VideoSizeHandler implements MediaPlayer.OnVideoSizeChangedListener {
    public final VideoPlayer player;

    public VideoSizeHandler(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // An audio-only source reports 0 x 0 and leaves the sizes unknown.
        if (width <= 0 || height <= 0) {
            return;
        }
        player.sourceWidth = width;
        player.sourceHeight = height;
        switch (player.videoMode) {
            case FIXED:
                player.setVideoModeFixed(player.fixedWidth, player.fixedHeight);
                break;
            case VIDEO:
                player.setVideoModeVideo();
                break;
            case RATIO:
                player.setVideoModeRatio(player.videoWidth, player.videoHeight);
                break;
            case LAYOUT:
            default:
                player.setVideoModeLayout();
                break;
        }
    }
}
