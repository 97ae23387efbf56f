package com.belribex.pins;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Loads data for a local Uri through the {@link ContentResolver}.
 *
 * @param <T> The type of data that will be loaded from this Fetcher.
 */
public abstract class LocalUriFetcher<T> implements LoadTask<T> {
    /**
     * Loads data for a Uri, keeps it, and closes it in release().
     */
    public final Context mContext;
    public final Uri mUri;
    public T mData;

    /**
     * @param context Any {@link android.content.Context}.
     * @param uri     The Uri to load.
     */
    public LocalUriFetcher(Context context, Uri uri) {
        // The application context is kept so the fetcher holds no Activity.
        this.mContext = context.getApplicationContext();
        this.mUri = uri;
    }

    @Override
    public final T load(Priority priority)
            throws Exception {
        final ContentResolver contentResolver = mContext.getContentResolver();
        // The result is kept so release() can close it.
        mData = openResource(mUri, contentResolver);
        return mData;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void release() {
        // Does nothing if load was never called or openResource threw.
        if (mData != null) {
            try {
                closeResource(mData);
            } catch (IOException e) {
                // Ignored.
                Log.isLoggable("LocalUriFetcher", Log.VERBOSE);
            }
        }
    }

    @Override
    public String getKey() {
        // The Uri string is the key, so equal Uris share a key.
        return mUri.toString();
    }

    /**
     * Returns the specific type of data loaded.
     */
    public abstract T openResource(Uri uri, ContentResolver contentResolver)
            throws FileNotFoundException;

    /**
     * Release the data.
     *
     * @param data the data returned by openResource
     * @throws IOException if close throw a ioexception
     */
    public abstract void closeResource(T data)
            throws IOException;

}
