/*
 * Loads a value of type T from one asset path through the subclass's loadFromAssets, keeps the
 * last result in data, and hands it to the subclass's close on release. The asset path doubles as
 * the task key, and cancel does nothing.
 */
package com.belribex.pins;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;

public abstract class AssetFetcher<T> implements LoadTask<T> {
    public final AssetManager assets;
    public final String assetPath;

    public T data;

    public AssetFetcher(AssetManager assets, String assetPath) {
        this.assets = assets;
        this.assetPath = assetPath;
    }

    @Override
    public T load(Priority options) throws Exception {
        // The result is kept in the field so that release can close it later.
        data = loadFromAssets(assets, assetPath);
        return data;
    }

    public abstract T loadFromAssets(AssetManager assetManager, String path) throws IOException;

    public abstract void close(T result) throws IOException;

    @Override
    public void release() {
        // Nothing to close if load never ran or loadFromAssets returned null.
        if (data == null) {
            return;
        }
        try {
            close(data);
        } catch (IOException e) {
            // Close failures are ignored
            Log.isLoggable("AssetUriFetcher", Log.VERBOSE);
        }
    }

    @Override
    public void cancel() {
    }

    @Override
    public String getKey() {
        return assetPath;
    }
}
