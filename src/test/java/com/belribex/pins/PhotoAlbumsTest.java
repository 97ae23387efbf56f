/*
 * Checks ImageFolderLoaderCallbacks in two halves. First, onCreateLoader must return a
 * CursorLoader that sorts by DATE_ADDED descending and has image/jpeg as its first selection
 * argument. Second, onLoadFinished is fed a hand-built MatrixCursor, and the albums it hands to
 * the AlbumLoadCallback land in the albums field for checking.
 */
package com.belribex.pins;

import static org.junit.Assert.assertEquals;

import android.database.MatrixCursor;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoAlbumsTest {
    List<MediaAlbum> albums;

    /**
     * The picker's photo scan asks the media store for JPEG, PNG and WebP images, newest first, and
     * groups them by folder behind an "All" album.
     */
    @Test
    public void photosAreGroupedByFolderBehindAll() {
        ImageFolderLoaderCallbacks callbacks = new ImageFolderLoaderCallbacks(RuntimeEnvironment.getApplication(),
                new AlbumLoadCallback() {
                    @Override
                    public void onAlbumsLoaded(List<MediaAlbum> found) {
                        albums = found;
                    }
                });
        CursorLoader loader = (CursorLoader) callbacks.onCreateLoader(0, null);
        assertEquals(MediaStore.Images.Media.DATE_ADDED + " DESC", loader.getSortOrder());
        assertEquals("image/jpeg", loader.getSelectionArgs()[0]);
        // The selection is checked only by how many pieces it splits into around "=?", not by the
        // columns it names.
        assertEquals(3, loader.getSelection().split("=\\?").length);

        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID,
                MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED});
        // Rows are given newest first by DATE_ADDED (30, 20, 10), the order the loader asks for.
        // Two rows share bucket "cam", so Camera holds 2 items and Screenshots holds 1, while the
        // ALL album at index 0 holds all 3; Camera's first item is a.jpg, the newest.
        cursor.addRow(new Object[]{1, "cam", "Camera", "/sdcard/DCIM/a.jpg", 30L});
        cursor.addRow(new Object[]{2, "shots", "Screenshots", "/sdcard/Pictures/b.png", 20L});
        cursor.addRow(new Object[]{3, "cam", "Camera", "/sdcard/DCIM/c.jpg", 10L});
        callbacks.onLoadFinished(loader, cursor);

        assertEquals(3, albums.size());
        assertEquals("ALL", albums.get(0).getId());
        assertEquals(3, albums.get(0).getMediaList().size());
        assertEquals("Camera", albums.get(1).getName());
        assertEquals(2, albums.get(1).getMediaList().size());
        assertEquals("/sdcard/DCIM/a.jpg", ((MediaItem) albums.get(1).getMediaList().get(0)).getPath());
        assertEquals(1, albums.get(2).getMediaList().size());
    }
}
