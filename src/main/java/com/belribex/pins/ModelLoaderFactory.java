package com.belribex.pins;

import android.content.Context;

/**
 * Creates loaders from model T to data Y using the registry. teardown ends the factory's use.
 */
public interface ModelLoaderFactory<T, Y> {
    ModelLoader<T, Y> createLoader(Context context, ModelLoaderRegistry modelLoaderRegistry);

    void teardown();
}
