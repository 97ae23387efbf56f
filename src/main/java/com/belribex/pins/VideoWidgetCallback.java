package com.belribex.pins;

import com.belribex.pins.widget.videoFrame.VideoWidgetView;

/**
 * Scroll listener bound to a VideoWidgetView. It adds no members of its own.
 */
public class VideoWidgetCallback implements FrameScroller.ScrollListener {
    public final VideoWidgetView mVideoView;

    public VideoWidgetCallback(VideoWidgetView view) {
        this.mVideoView = view;
    }
}
