/*
 * Forwards slider moves to the sticker canvas of the CutpasteActivity, reached through the
 * fragment's callback.
 */
package com.belribex.pins;

import android.widget.SeekBar;

/**
 * The shadow slider of a free layout: progress is the shadow opacity in percent.
 */
public class FifthSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final AdjustFragment host;

    public FifthSeekBarListener(AdjustFragment host) {
        this.host = host;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (host.callback == null) {
            return;
        }
        // The cast assumes host.callback is a CutpasteSeekHandler; progress reaches the canvas
        // unchanged, so 40 sets 40 percent opacity.
        StickerCanvasFragment canvas = ((CutpasteActivity.CutpasteSeekHandler) host.callback).activity.canvasFragment;
        if (canvas != null) {
            canvas.setShadowOpacity(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
