package com.belribex.pins;

import com.belribex.pins.widget.VideoEditView;

/**
 * Turns the trim handles into clip times for the VideoEditView's callback: touching a handle
 * pauses, tapping one steps the strip by a frame, releasing one reports the clip.
 */
public class ClipEditCallback implements ClipBorderView.EditCallback {
    public final VideoEditView videoEditView;

    public ClipEditCallback(VideoEditView videoEditView) {
        this.videoEditView = videoEditView;
    }

    public void onTouchDown() {
        if (videoEditView.callback != null) {
            videoEditView.callback.onTogglePlay();
        }
    }

    /**
     * A tap on the left handle (mode 1) steps the strip back one frame, on the right (2) forward.
     */
    public void onTouchUp(int touchMode) {
        BitmapStripView strip = videoEditView.thumbStrip;
        if (touchMode == 1) {
            strip.snapToPrevious();
        } else if (touchMode == 2) {
            strip.snapToNext();
        }
        strip.dispatchScroll();
    }

    public void setCropSize(float startPosition, float startRatio, float endRatio) {
        report(videoEditView, startRatio, endRatio);
    }

    /**
     * The handles' fractions of the track, plus the strip's scroll (a fraction of its content),
     * give the clip in the video's time: a 1000 px strip for 20000 ms and a 400 px track with the
     * handles at 0.25 and 0.75, scrolled 0.1, give start 4000 and duration 4000.
     */
    public static void report(VideoEditView view, float startRatio, float endRatio) {
        ClipBorderView border = view.borderView;
        float track = border.rightLimit - border.leftLimit - 2 * border.horWidth;
        if (view.callback == null || view.scaleFactor <= 0 || track <= 0) {
            return;
        }
        long start = (long) ((view.scrollOffset + startRatio * track / view.scaleFactor) * view.videoDuration);
        long duration = (long) ((endRatio - startRatio) * track / view.scaleFactor * view.videoDuration);
        view.callback.onRangeChanged(start, duration);
    }
}
