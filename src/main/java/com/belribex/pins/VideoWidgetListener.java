/*
 * Binds a MediaPreviewFragment to VideoWidgetView range changes as a listener object; it declares
 * no methods beyond its constructor.
 */
package com.belribex.pins;

import com.belribex.pins.widget.videoFrame.VideoWidgetView;

public class VideoWidgetListener implements VideoWidgetView.RangeChangeListener {
    public final MediaPreviewFragment fragment;

    public VideoWidgetListener(MediaPreviewFragment mediaPreviewFragment) {
        this.fragment = mediaPreviewFragment;
    }
}
