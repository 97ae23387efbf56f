/*
 * Seek bar listener that stores a volume fraction on CropMusicFragment when a drag ends and passes
 * it to the panel's volume listener, if one is set.
 */
package com.belribex.pins;

import com.belribex.pins.ui.custom.AdjustSeekBar;

public class AdjustSeekBarListener implements AdjustSeekBar.SeekBarChangeListener {
    public final CropMusicFragment panel;

    public AdjustSeekBarListener(CropMusicFragment panel) {
        this.panel = panel;
    }

    /**
     * The volume the drag ended on goes to the panel's volume listener.
     */
    public void onStopTrackingTouch(AdjustSeekBar seekBar) {
        // The float cast avoids integer division: progress 50 of max 100 gives 0.5, not 0.
        panel.volume = (float) seekBar.getProgress() / panel.volumeSeekBar.getMax();
        if (panel.volumeListener != null) {
            panel.volumeListener.onVolumeChanged(panel.music, panel.volume);
        }
    }
}
