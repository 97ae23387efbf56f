package com.belribex.pins;

/**
 * Progress listener of the video player.
 * 1. Shows the position clamped into the [clipStart, clipStart + clipDuration] range.
 * 2. Seeks back to the clip start once the clip end is reached.
 *
 */
public class PlayerSeekBinder implements VideoPlayer.ProgressListener {
    public final MediaPreviewFragment fragment;

    public PlayerSeekBinder(MediaPreviewFragment f) {
        fragment = f;
    }

    @Override
    public void onProgress(int afterSeekEnd, int duration) {
        // Progress arrives in milliseconds and is widened to microseconds as a long. 5000 ms
        // becomes 5,000,000 µs without int overflow.
        long timeUsec=afterSeekEnd*1000L;
        //clamp into limitation
        long shownUsec=Math.max(fragment.clipStartUsec,Math.min(
                fragment.clipStartUsec+fragment.clipDurationUsec,timeUsec));
        fragment.videoWidget.setProgress(shownUsec,false);
        // Loops back once the clip end is reached. For a clip starting at 2,000,000 µs lasting
        // 3,000,000 µs, progress 5000 ms seeks to 2000 ms.
        if(timeUsec-fragment.clipStartUsec>=fragment.clipDurationUsec)fragment.player.
                seekTo2((int)(fragment.clipStartUsec/1000));
    }
}
