/*
 * Loads the device's JPEG, PNG and WebP images from MediaStore and groups them into albums by
 * bucket. The constructor builds the query once, newest first by date added, and onCreateLoader
 * hands it to a MediaCursorLoader. onLoadFinished walks the cursor and adds each image to its
 * bucket's album and to an All album. The All album is placed at the front of the list passed to
 * the callback.
 */
package com.belribex.pins;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import java.util.ArrayList;
import java.util.List;

public class ImageFolderLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

    public Context context;
    public AlbumLoadCallback callback;
    public MediaQueryParams queryParams;

    public ImageFolderLoaderCallbacks(Context context, AlbumLoadCallback callback) {
        this.context = context;
        this.callback = callback;

        Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projections = {MediaStore.Images.Media._ID,
                MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.DATE_ADDED};
        String sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC";
        // Three MIME type tests joined with or, each bound in order to one placeholder in
        // selectionArgs.
        String selection = MediaStore.Images.Media.MIME_TYPE + "=?" + " or "
                + MediaStore.Images.Media.MIME_TYPE + "=?" + " or "
                + MediaStore.Images.Media.MIME_TYPE + "=?";
        String[] selectionArgs = {"image/jpeg", "image/png", "image/webp"};

        queryParams = new MediaQueryParams(queryUri, projections, sortOrder, selection, selectionArgs);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        return new MediaCursorLoader(context, queryParams);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor object) {
        Cursor cursor = (Cursor) object;
        if (cursor != null) {
            List<MediaAlbum> mediaCaches = new ArrayList<>();

            // Album that collects every image, placed first in the list
            MediaAlbum allMedias = new MediaAlbum();
            allMedias.setName("All");
            allMedias.setId("ALL");
            // Rewinds before the loop so every row is read, even if the cursor was already moved.
            cursor.moveToPosition(-1);

            while (cursor.moveToNext()) {
                // Any exception while reading a row drops only that row and the scan goes on.
                try {
                    int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                    // If the cursor has no _ID column, every row is skipped and only an empty All
                    // album is delivered.
                    if (idIndex == -1) {
                        continue;
                    }

                    int _id = cursor.getInt(idIndex);
                    String bucketId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_ID));
                    String bucketName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                    String realPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                    long addDate = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_ADDED));

                    MediaAlbum thisAlbum = new MediaAlbum();
                    thisAlbum.setId(bucketId);
                    thisAlbum.setName(bucketName);

                    // Album lookup uses contains and indexOf, so it depends on MediaAlbum's
                    // equals. A new bucket takes its first row, which is the newest image, as its
                    // cover and date.
                    if (!mediaCaches.contains(thisAlbum)) {
                        thisAlbum.setCoverPath(realPath);
                        thisAlbum.addMedia(_id, realPath, addDate);
                        thisAlbum.setDateAdded(addDate);
                        mediaCaches.add(thisAlbum);
                    } else {
                        thisAlbum = mediaCaches.get(mediaCaches.indexOf(thisAlbum));
                        thisAlbum.addMedia(_id, realPath, addDate);
                    }

                    allMedias.addMedia(_id, realPath, addDate);
                } catch (Exception e) {
                }
            }

            // The All album's cover is its first path, the newest image overall. With no rows it
            // has no cover but is still listed first.
            if (allMedias.getPathList().size() > 0) {
                allMedias.setCoverPath(allMedias.getPathList().get(0));
            }
            mediaCaches.add(0, allMedias);

            if (callback != null) {
                callback.onAlbumsLoaded(mediaCaches);
            }
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

}
