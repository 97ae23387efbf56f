package com.belribex.pins;

import com.belribex.pins.ui.activity.PosterSelectActivity;

/**
 * Hands a poster picked on a category page to the poster store activity.
 */
public class PosterSelectListener implements PosterFragment.SelectionListener {
    public final PosterSelectActivity host;

    public PosterSelectListener(PosterSelectActivity host) {
        this.host = host;
    }

    @Override
    public void onPosterSelected(DataBean.PosterBean poster) {
        host.onPosterItemClick(poster);
    }
}
