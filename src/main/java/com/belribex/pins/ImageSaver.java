/*
 * Publishes a file to the gallery. It picks a MIME type from the file extension and inserts a
 * MediaStore row into the video or image collection. It then copies the file's bytes into that
 * row's stream, and deletes the row again if the copy fails.
 */
package com.belribex.pins;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Publishes a saved picture or video to the gallery: a MediaStore entry with a copy of the file.
 */
public class ImageSaver {

    /**
     * The resulting Uri is dropped, so callers of save cannot tell whether publishing succeeded.
     */
    public static void save(Context context, String path) {
        insertToGallery(context, new File(path));
    }

    /** The new gallery entry, or null if the file or the media store can't be written. */
    public static Uri insertToGallery(Context context, File file) {
        String name = file.getName().toLowerCase(Locale.US);
        boolean video = name.endsWith(".mp4");
        // The name is lowercased first, so "Clip.MP4" counts as video; any extension other than
        // png, gif or webp is stored as image/jpeg.
        String mime = video ? "video/mp4" : name.endsWith(".png") ? "image/png"
                : name.endsWith(".gif") ? "image/gif" : name.endsWith(".webp") ? "image/webp" : "image/jpeg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        // RELATIVE_PATH exists only from API 29, so older systems place the file in the
        // collection's default folder.
        if (Build.VERSION.SDK_INT >= 29) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                    video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
        }
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // insert returns null when the media store refuses the row; there is then nothing to copy
        // into.
        if (uri == null) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                OutputStream out = resolver.openOutputStream(uri);
                try {
                    FileNames.copy(in, out);
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return uri;
        } catch (IOException | RuntimeException e) {
            // Removing the row on a failed copy keeps an empty or partial entry out of the
            // gallery.
            resolver.delete(uri, null, null);
            return null;
        }
    }
}
