/*
 * Render-start listener for VideoPreviewActivity whose constructor and callback both take no
 * action.
 */
package com.belribex.pins;

import com.belribex.pins.ui.activity.VideoPreviewActivity;

public class VideoPreviewCallback implements VideoPlayer.RenderStartListener {
    public VideoPreviewCallback(VideoPreviewActivity activity) {
    }

    @Override
    public void onRenderStart() {
    }
}
