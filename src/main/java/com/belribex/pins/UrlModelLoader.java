/*
 * Adapts a loader that takes GlideUrl into one that takes java.net.URL by wrapping each URL and
 * delegating with the same width and height.
 */
package com.belribex.pins;

import com.bumptech.glide.load.model.GlideUrl;
import java.net.URL;

public class UrlModelLoader<T> implements ModelLoader {

    public final ModelLoader<GlideUrl, T> mModelLoader;

    public UrlModelLoader(ModelLoader<GlideUrl, T> modelLoader) {
        this.mModelLoader = modelLoader;
    }

    @Override
    public LoadTask buildLoadData(Object modelUri, int width, int height) {
        // The model must be a URL, or the cast throws ClassCastException.
        return mModelLoader.buildLoadData(new GlideUrl((URL) modelUri), width, height);
    }

}
