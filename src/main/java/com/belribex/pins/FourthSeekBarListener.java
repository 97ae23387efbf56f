package com.belribex.pins;

import android.widget.SeekBar;

/**
 * The border slider of a free layout: progress is the border as a percentage of the canvas's
 * large dimension (StickerCanvasFragment.shadowRadius), re-applied to every cell.
 */
public class FourthSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final AdjustFragment host;

    public FourthSeekBarListener(AdjustFragment host) {
        this.host = host;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (host.callback == null) {
            return;
        }
        // The callback is always the activity's CutpasteSeekHandler.
        StickerCanvasFragment canvas = ((CutpasteActivity.CutpasteSeekHandler) host.callback).activity.canvasFragment;
        if (canvas != null) {
            canvas.shadowRadius = progress;
            canvas.setShadowOpacity(canvas.shadowOpacity);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
