/*
 * Receives the loaded album list for PhotoPickFragment, picks the album to show, then fills both
 * adapters, the folder title and the empty-state views.
 */
package com.belribex.pins;

import android.view.View;

import java.util.List;

public class AlbumListCallback implements AlbumLoadCallback {

    public final PhotoPickFragment album;

    public AlbumListCallback(PhotoPickFragment album) {
        this.album = album;
    }

    @Override
    public void onAlbumsLoaded(List<MediaAlbum> albums) {
        // 优先选中与 albumId 对应且非空的专辑，否则选中第一个
        int selected = 0;
        if (albums.size() > 0 && album.albumId != null) {
            // The loop has no break, so if several albums share the id and have media, the last
            // match wins.
            for (int i = 0; i < albums.size(); i++) {
                MediaAlbum item = albums.get(i);
                if (item.getId() != null && item.getId().equals(album.albumId) && item.getMediaList().size() > 0) {
                    selected = i;
                }
            }
        }

        // Index 0 stays selected when nothing matched, so an empty list or an empty chosen album
        // shows the tip and hides the arrow without touching the adapters.
        if (albums.size() > selected && albums.get(selected).getMediaList().size() > 0) {
            // Storing the chosen id keeps the same album selected on the next load.
            album.albumId = albums.get(selected).getId();
            album.albumAdapter.updateItems(albums, true);
            album.photoAdapter.updateItems(albums.get(selected).getMediaList(), true);
            album.folderName.setText(albums.get(selected).getName());
            album.tipView.setVisibility(View.INVISIBLE);
            album.arrowIcon.setVisibility(View.VISIBLE);
        } else {
            album.tipView.setVisibility(View.VISIBLE);
            album.arrowIcon.setVisibility(View.INVISIBLE);
        }
    }

}
