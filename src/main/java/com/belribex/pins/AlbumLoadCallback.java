package com.belribex.pins;

import java.util.List;

/**
 * Receives the albums a media scan found, "All" first when the scan makes one.
 */
public interface AlbumLoadCallback {
    void onAlbumsLoaded(List<MediaAlbum> albums);
}
