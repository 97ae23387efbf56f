package com.belribex.pins;

import android.view.View;

import java.util.List;

/**
 * Fills the picker with the loaded folders: the drawer lists them and the grid shows the first
 * one; with no media the empty view shows.
 */
public class VideoLoaderCallback implements AlbumLoadCallback {
    public final VideoPickerFragment fragment;

    public VideoLoaderCallback(VideoPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAlbumsLoaded(List<MediaAlbum> albums) {
        VideoPickerFragment.dismissLoadingOf(fragment);
        if (fragment.videoAdapter == null) {
            return;
        }
        boolean empty = albums == null || albums.isEmpty() || albums.get(0).getListSize() == 0;
        fragment.emptyView.setVisibility(empty ? View.VISIBLE : View.INVISIBLE);
        fragment.folderAdapter.updateItems(albums, true);
        if (empty) {
            fragment.videoAdapter.setData(null);
            return;
        }
        fragment.showAlbum(albums.get(0));
    }
}
