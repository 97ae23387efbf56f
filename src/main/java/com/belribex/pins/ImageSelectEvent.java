package com.belribex.pins;

/**
 * Posted when a poster is picked in the poster store; the photo picker takes it up.
 */
public class ImageSelectEvent {
    public final DataBean.PosterBean poster;

    public ImageSelectEvent(DataBean.PosterBean poster) {
        this.poster = poster;
    }
}
