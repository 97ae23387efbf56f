/*
 * Turns the cursor from a MediaCursorLoader, built with the given filter, into a list of
 * MediaAlbum objects grouped by bucket id and passes it to the callback. When includeAll is set,
 * an extra "All" album that holds every row is put first. Each row is added both to its bucket's
 * album and to "All".
 */
package com.belribex.pins;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import java.util.ArrayList;
import java.util.List;

public class AlbumLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
    public Context context;
    public AlbumLoadCallback callback;
    public boolean includeAll;
    public MediaQueryParams filter;

    public AlbumLoaderCallbacks(Context context, AlbumLoadCallback callback, boolean includeAll, MediaQueryParams filter) {
        this.context = context;
        this.callback = callback;
        this.includeAll = includeAll;
        this.filter = filter;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new MediaCursorLoader(context, filter);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (cursor != null) {
            List<MediaAlbum> albumList = new ArrayList<>();
            MediaAlbum all = new MediaAlbum();
            all.setName("All");
            all.setId("ALL");
            // Rewinds to before the first row so the loop visits every row, even if the cursor was
            // read earlier.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                try {
                    int idIdx = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
                    // The column index is the same for every row, so a cursor without an _ID
                    // column yields no albums at all.
                    if (idIdx == -1) {
                        continue;
                    }

                    int id = cursor.getInt(idIdx);
                    String dirId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.BUCKET_ID));
                    String dirName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME));
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                    long timestamp = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED));
                    // DURATION is read as an int and then widened to long.
                    long duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));

                    MediaAlbum album = new MediaAlbum();
                    album.setId(dirId);
                    album.setName(dirName);
                    // Relies on MediaAlbum equality to find an album already built for this row.
                    // The first row seen for a bucket sets its cover path and date added; later
                    // rows only add their media.
                    if (!albumList.contains(album)) {
                        album.setCoverPath(path);
                        album.addTimedMedia(id, path, timestamp, duration);
                        album.setDateAdded(timestamp);
                        albumList.add(album);
                    } else {
                        albumList.get(albumList.indexOf(album))
                                .addTimedMedia(id, path, timestamp, duration);
                    }
                    all.addTimedMedia(id, path, timestamp, duration);
                } catch (Exception e) {
                }
            }
            if (includeAll) {
                // With no rows, "All" has no cover but is still added.
                if (all.getPathList().size() > 0) {
                    all.setCoverPath(all.getPathList().get(0));
                }
                // Index 0 makes "All" lead the list ahead of the bucket albums.
                albumList.add(0, all);
            }
            // A null cursor skips this, so the callback is not called at all in that case.
            if (callback != null) {
                callback.onAlbumsLoaded(albumList);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
