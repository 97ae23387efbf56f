package com.belribex.pins;

import java.util.ArrayList;

/**
 * The video picker's listener on the picking screen of a video poster: the picked media go to the
 * trimming screen, which hands them on to the poster editor.
 */
public class MediaSelectionHandler implements VideoPickerFragment.OnSelectionChangeListener {
    public final MainActivity activity;

    public MediaSelectionHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged(ArrayList<MediaItem> mediaList) {
        if (mediaList != null && !mediaList.isEmpty()) {
            NewVideoEditActivity.launch(activity, mediaList, activity.poster);
        }
    }

    @Override
    public void onClear() {
        // Nothing is kept here between picks, so there is nothing to clear.
    }
}
