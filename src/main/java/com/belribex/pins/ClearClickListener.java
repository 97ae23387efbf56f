package com.belribex.pins;

import android.view.View;

/**
 * Empties the selection and tells the screen that opened the picker.
 */
public class ClearClickListener implements View.OnClickListener {
    public final VideoPickerFragment fragment;

    public ClearClickListener(VideoPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        VideoPickerFragment.clearSelectionOf(fragment);
        if (fragment.selectionListener != null) {
            fragment.selectionListener.onClear();
        }
    }
}
