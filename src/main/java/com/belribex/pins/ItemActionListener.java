package com.belribex.pins;

/**
 * Ties the strip of picked items to its picker; ItemRemoveClickListener removes through it.
 */
public class ItemActionListener implements MediaGridAdapter.MediaItemListener {
    public final VideoPickerFragment fragment;

    public ItemActionListener(VideoPickerFragment fragment) {
        this.fragment = fragment;
    }
}
