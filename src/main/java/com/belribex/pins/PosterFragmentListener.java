package com.belribex.pins;

import com.belribex.pins.ui.activity.PosterSelectActivity;

import java.util.ArrayList;

/**
 * The clips picked for a video poster in the poster store go to the editor with that poster.
 */
public class PosterFragmentListener implements VideoPickerFragment.OnSelectionChangeListener {
    public final PosterSelectActivity host;

    public PosterFragmentListener(PosterSelectActivity host) {
        this.host = host;
    }

    @Override
    public void onSelectionChanged(ArrayList<MediaItem> list) {
        CutpasteActivity.startCutpaste(host, list, 3, 0, host.selectedItem, true, true);
    }

    @Override
    public void onClear() {
    }
}
