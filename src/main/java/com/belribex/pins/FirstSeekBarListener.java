package com.belribex.pins;

import android.widget.SeekBar;

/**
 * The outer margin slider: progress is a percentage of maxCanvasMargin.
 */
public class FirstSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final AdjustFragment host;

    public FirstSeekBarListener(AdjustFragment host) {
        this.host = host;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set by code only mirrors a margin chosen elsewhere.
        if (!fromUser) {
            return;
        }
        // Pixels of a collage's margin; a long picture (no template sets the maximum) takes the
        // share of its own maximum.
        float size = host.maxCanvasMargin > 0 ? progress * host.maxCanvasMargin / 100.0F : progress / 100.0F;
        host.canvasMargin = (int) size;
        host.canvasMarginSet = true;
        host.canvasMarginValue = size;
        if (host.callback != null) {
            host.callback.setCanvasMargin(size);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        host.isSeeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        host.isSeeking = false;
    }
}
