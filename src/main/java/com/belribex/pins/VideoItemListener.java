package com.belribex.pins;

/**
 * Ties the picker's grid to its page; MediaPickClickListener does the picking through it.
 */
public class VideoItemListener implements VideoGridAdapter.Listener {
    public final VideoPickerFragment page;

    public VideoItemListener(VideoPickerFragment page) {
        this.page = page;
    }
}
