/*
 * Click listener that passes any click, along with the video picker fragment it was built with, to
 * that fragment class's static delete handler.
 */
package com.belribex.pins;

import android.view.View;

public class OwnerClickListener implements View.OnClickListener {
    public final VideoPickerFragment owner;

    public OwnerClickListener(VideoPickerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        VideoPickerFragment.onDeleteClicked(owner);
    }
}
