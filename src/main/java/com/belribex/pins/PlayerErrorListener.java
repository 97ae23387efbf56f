/*
 * Answers a player error by handing a localized message to the preview activity's onResult2.
 */
package com.belribex.pins;

import com.belribex.pins.ui.activity.VideoPreviewActivity;
import com.belribex.pintu.R;

/**
 * Tells the user that the rendered video cannot be played.
 */
public class PlayerErrorListener implements VideoPlayer.ErrorListener {
    public final VideoPreviewActivity activity;

    public PlayerErrorListener(VideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int what, int extra) {
        // A finishing activity gets no message, so nothing is shown while the screen closes.
        if (!activity.isFinishing()) {
            activity.onResult2(activity.getString(R.string.aw));
        }
    }
}
