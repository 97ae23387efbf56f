/*
 * Contract for building a ModelLoader from T to Y from a Context and Glide's GenericLoaderFactory,
 * with a teardown hook.
 */
package com.belribex.pins;

import com.bumptech.glide.load.model.GenericLoaderFactory;
import android.content.Context;

public interface ModelLoaderFactory<T, Y> {
    ModelLoader<T, Y> createLoader(Context context, GenericLoaderFactory modelLoaderRegistry);

    void teardown();
}
