package com.belribex.pins;

import com.belribex.pins.ui.activity.PosterSelectActivity;

import java.util.ArrayList;

/**
 * The clips picked for a video poster in the poster store go to the trimming screen with that
 * poster; it goes on to the editor, or hands the list back (request 100).
 */
public class PosterFragmentListener implements VideoPickerFragment.OnSelectionChangeListener {
    public final PosterSelectActivity host;

    public PosterFragmentListener(PosterSelectActivity host) {
        this.host = host;
    }

    @Override
    public void onSelectionChanged(ArrayList<MediaItem> list) {
        NewVideoEditActivity.launch(host, list, host.selectedItem);
    }

    @Override
    public void onClear() {
    }
}
