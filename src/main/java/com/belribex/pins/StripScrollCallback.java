/*
 * When the thumbnail strip stops scrolling, the edit view takes the new scroll ratio and content
 * width, and the two trim handles' positions are turned into fractions of the usable track and
 * reported through ClipEditCallback.
 */
package com.belribex.pins;

import com.belribex.pins.widget.VideoEditView;

/**
 * When the thumbnail strip comes to rest, the clip under the trim handles is reported again.
 */
public class StripScrollCallback implements BitmapStripView.ScrollListener {
    public final VideoEditView videoEditView;

    public StripScrollCallback(VideoEditView videoEditView) {
        this.videoEditView = videoEditView;
    }

    public void onScrollStopped(float ratio, float contentWidth) {
        VideoEditView.setScrollOffset(videoEditView, ratio);
        videoEditView.scaleFactor = contentWidth;
        ClipBorderView border = videoEditView.borderView;
        // The usable track is the span between the limits less both handle widths; limits 0 and
        // 500 with horWidth 20 give 460.
        float track = border.rightLimit - border.leftLimit - 2 * border.horWidth;
        // A zero or negative track would divide by zero or flip the fractions, so nothing is
        // reported.
        if (track <= 0) {
            return;
        }
        ClipEditCallback.report(videoEditView,
                (border.leftHandle.right - border.horWidth - border.horMargin) / track,
                (border.rightHandle.left - border.horWidth - border.horMargin) / track);
    }
}
