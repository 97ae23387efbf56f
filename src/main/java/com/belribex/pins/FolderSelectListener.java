package com.belribex.pins;

import android.view.View;

/**
 * A folder picked in the drawer fills the grid, and the drawer closes.
 */
public class FolderSelectListener implements BaseRecyclerAdapter.ItemClickCallback {
    public final VideoPickerFragment fragment;

    public FolderSelectListener(VideoPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (position < 0 || position >= fragment.folderAdapter.items.size()) {
            return;
        }
        fragment.showAlbum((MediaAlbum) fragment.folderAdapter.items.get(position));
        fragment.toggleDrawer();
    }
}
