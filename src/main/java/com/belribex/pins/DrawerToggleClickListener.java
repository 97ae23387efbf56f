package com.belribex.pins;

import android.view.View;

/**
 * The picker's title opens and closes the folder drawer.
 */
public class DrawerToggleClickListener implements View.OnClickListener {
    public final VideoPickerFragment fragment;

    public DrawerToggleClickListener(VideoPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.toggleDrawer();
    }
}
