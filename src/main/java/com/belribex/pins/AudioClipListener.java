/*
 * Receives clip drag and touch events from an AudioClipView for a CropMusicFragment; both handlers
 * have empty bodies, so these events change nothing.
 */
package com.belribex.pins;

import com.belribex.pins.widget.AudioClipView;

public class AudioClipListener implements AudioClipView.Listener {
    public final CropMusicFragment panel;

    public AudioClipListener(CropMusicFragment cropMusicFragment) {
        this.panel = cropMusicFragment;
    }

    public void onClipDragged(AudioClipView clipView, long startMs, long endMs) {
    }

    public void onClipTouched(AudioClipView clipView) {
    }
}
