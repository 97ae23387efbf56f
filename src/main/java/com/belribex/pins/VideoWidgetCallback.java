/*
 * Stores a VideoWidgetView as a FilmStripView scroll listener and adds no behaviour of its own.
 */
package com.belribex.pins;

import com.belribex.pins.widget.videoFrame.VideoWidgetView;

public class VideoWidgetCallback implements FilmStripView.ScrollListener {
    public final VideoWidgetView widgetView;

    public VideoWidgetCallback(VideoWidgetView view) {
        this.widgetView = view;
    }
}
