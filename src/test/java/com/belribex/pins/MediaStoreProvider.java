/*
 * Backs the media store authority with one in-memory SQLite table of images for tests. insertPhoto
 * writes a single-colour PNG into a folder and inserts a row through the content resolver, which
 * lands in insert here. The app's queries arrive at query and go straight to SQLite with the
 * caller's projection, selection and sort order. openFile gives rows the app creates a file in the
 * cache directory and points the row's data column at it. The URI never picks the table: every row
 * lives in images.
 */
package com.belribex.pins;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The device's media store for tests: one table of pictures in memory, queried and written as the
 * platform's provider is, each entry's bytes in a file of its own.
 */
public class MediaStoreProvider extends ContentProvider {
    /**
     * Made by onCreate; each register call builds a new provider with a fresh, empty table.
     */
    SQLiteDatabase db;

    public static MediaStoreProvider register() {
        // Registered under MediaStore.AUTHORITY, so resolver calls on media store URIs reach this
        // class.
        return Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** A PNG of one colour. */
    public static File writePhoto(File dir, String name, int color, int width, int height) throws IOException {
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** Writes a PNG in the folder and enters it as the camera does, newest last. */
    public static File insertPhoto(File dir, String name, int color, int width, int height) throws IOException {
        File file = writePhoto(dir, name, color, width, height);
        ContentValues values = new ContentValues();
        // The bucket id is the folder path's hash code as text, so photos written to one folder
        // group into one album.
        values.put(MediaStore.Images.ImageColumns.BUCKET_ID, String.valueOf(dir.getPath().hashCode()));
        values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, dir.getName());
        values.put(MediaStore.Images.ImageColumns.DATA, file.getPath());
        // nanoTime grows from call to call, so a later insert gets a larger date_added; sorted
        // newest first, red, green, blue inserted in that order list as blue, green, red.
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.nanoTime());
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
        // This goes through the resolver rather than db, so register must have run first.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    @Override
    public boolean onCreate() {
        // A null path opens a database that lives only in memory.
        db = SQLiteDatabase.create(null);
        // insertPhoto leaves _display_name and relative_path empty; rows the app inserts may fill
        // them.
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, bucket_id TEXT, bucket_display_name TEXT,"
                + " _data TEXT, date_added INTEGER, mime_type TEXT, _display_name TEXT, relative_path TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The URI is ignored; there is no grouping.
        return db.query("images", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // db.insert returns the new row id, or -1 if the insert fails, and that id is appended to
        // the caller's URI.
        return ContentUris.withAppendedId(uri, db.insert("images", null, values));
    }

    /** An entry written by the app keeps its bytes in a file named after its id. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
        // The entry's bytes go in the cache directory under media- plus its id; for example, a URI
        // ending in 7 uses media-7.
        File file = new File(getContext().getCacheDir(), "media-" + ContentUris.parseId(uri));
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DATA, file.getPath());
        // Records the file's path in _data so later queries for the row find its bytes.
        db.update("images", values, "_id = ?", new String[]{String.valueOf(ContentUris.parseId(uri))});
        // MODE_CREATE is added so that opening a new entry for writing creates its file.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode) | ParcelFileDescriptor.MODE_CREATE);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // The selection is ignored; only the row whose id ends the URI is removed.
        return db.delete("images", "_id = ?", new String[]{String.valueOf(ContentUris.parseId(uri))});
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
