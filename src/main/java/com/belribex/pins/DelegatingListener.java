package com.belribex.pins;

/**
 * A BadgeView's action callback: holds the cell it was made for and declares no listener methods
 * of its own; taps and swaps go on to the cell's enhanceActionCallback.
 */
public class DelegatingListener implements ImageLoader2.ActionCallback {

    public final BadgeView cell;

    public DelegatingListener(BadgeView downloadImpl) {
        this.cell = downloadImpl;
    }
}
