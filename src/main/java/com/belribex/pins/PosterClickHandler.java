package com.belribex.pins;

/**
 * What a tap on a poster card does: a poster already on the device is used, another one is
 * downloaded first.
 */
public interface PosterClickHandler extends PosterAdapter.PosterClickListener {
    void applyPoster(DataBean.PosterBean poster);

    void downloadPoster(DataBean.PosterBean poster);
}
