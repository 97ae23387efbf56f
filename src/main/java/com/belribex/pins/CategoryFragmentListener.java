package com.belribex.pins;

import com.belribex.pins.ui.activity.PosterSelectActivity;

/**
 * Ties the poster store's category grid to its activity, which loads the category config.
 */
public class CategoryFragmentListener implements HomeGridFragment.ItemCallback {
    public final PosterSelectActivity host;

    public CategoryFragmentListener(PosterSelectActivity host) {
        this.host = host;
    }
}
