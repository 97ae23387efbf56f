package com.belribex.pins;

import android.widget.SeekBar;

/**
 * The inner margin slider: progress is a percentage of maxSubCanvasMargin.
 */
public class SecondSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final AdjustFragment host;

    public SecondSeekBarListener(AdjustFragment host) {
        this.host = host;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        // Pixels of a collage's margin; a long picture (no template sets the maximum) takes the
        // share of its own maximum.
        float size = host.maxSubCanvasMargin > 0 ? progress * host.maxSubCanvasMargin / 100.0F : progress / 100.0F;
        host.subCanvasMargin = (int) size;
        host.subCanvasMarginSet = true;
        host.subCanvasMarginValue = size;
        if (host.callback != null) {
            host.callback.setSubCanvasMargin(size);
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
