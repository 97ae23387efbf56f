/*
 * Holds a VideoWidgetView as a ScrollHost and adds no behaviour of its own.
 */
package com.belribex.pins;

import com.belribex.pins.widget.videoFrame.VideoWidgetView;

public class VideoWidgetRef implements ScrollHost {

    public final VideoWidgetView widgetView;

    public VideoWidgetRef(VideoWidgetView view) {
        this.widgetView = view;
    }
}
