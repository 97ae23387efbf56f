/*
 * Opens an asset as an InputStream through the AssetManager that the parent class passes to
 * loadFromAssets, and closes that same stream when close receives it back.
 */
package com.belribex.pins;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class AssetStreamFetcher extends AssetFetcher {
    @Override
    public void close(Object data) throws IOException {
        ((InputStream) data).close();
    }

    public AssetStreamFetcher(AssetManager assetManager, String assetPath) {
        super(assetManager, assetPath);
    }

    @Override
    public Object loadFromAssets(AssetManager assetManager, String path) throws IOException {
        return assetManager.open(path);

    }
}
