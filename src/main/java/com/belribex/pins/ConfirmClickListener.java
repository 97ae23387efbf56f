/*
 * On a click, passes the fragment's selectedList to its selectionListener when one is set.
 */
package com.belribex.pins;

import android.view.View;

/**
 * Hands the picked items to the screen that opened the picker.
 */
public class ConfirmClickListener implements View.OnClickListener {
    public final VideoPickerFragment fragment;

    public ConfirmClickListener(VideoPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A null or empty selection is never passed on, so the listener only ever receives a list
        // with at least one item.
        if (fragment.selectedList == null || fragment.selectedList.isEmpty()) {
            return;
        }
        if (fragment.selectionListener != null) {
            fragment.selectionListener.onSelectionChanged(fragment.selectedList);
        }
    }
}
