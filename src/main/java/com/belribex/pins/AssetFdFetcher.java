/*
 * Supplies AssetFetcher with an asset opened as a ParcelFileDescriptor, and closes that descriptor
 * when it is released.
 */
package com.belribex.pins;

import android.content.res.AssetManager;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public class AssetFdFetcher extends AssetFetcher<ParcelFileDescriptor> {
    public AssetFdFetcher(AssetManager assetManager, String path) {
        super(assetManager, path);
    }
    @Override
    public ParcelFileDescriptor loadFromAssets(AssetManager assetManager, String path) throws IOException {
        // openFd only works for assets stored uncompressed in the package; a compressed asset
        // makes it throw.
        return assetManager.openFd(path).getParcelFileDescriptor();
    }
    @Override
    public void close(ParcelFileDescriptor parcelFileDescriptor) throws IOException {
        parcelFileDescriptor.close();
    }
}
