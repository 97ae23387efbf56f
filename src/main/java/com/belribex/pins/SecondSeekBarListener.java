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
        float size = progress * host.maxSubCanvasMargin / 100.0F;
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
