package com.belribex.pins;

import com.belribex.pins.ui.custom.AdjustSeekBar;

public class AdjustSeekBarListener implements AdjustSeekBar.SeekBarChangeListener {
    public final CropMusicFragment panel;

    public AdjustSeekBarListener(CropMusicFragment panel) {
        this.panel = panel;
    }

    /**
     * Seek bar changes are ignored.
     */
    public void onSeekBarChanged(AdjustSeekBar seekBar) {
    }
}
