/*
 * Turns a GlideUrl model into a fetcher, routing it through a cache so an equal model seen earlier
 * is reused in place of the new object.
 */
package com.belribex.pins;

import android.content.Context;

import java.io.InputStream;

public class StreamModelLoader implements ModelLoader
{
    public final ModelCache<GlideUrl, GlideUrl> modelCache;

    public StreamModelLoader(ModelCache<GlideUrl, GlideUrl> modelCache) {
        this.modelCache = modelCache;
    }

    @Override
    public LoadTask buildLoadData(Object source, int width, int height) {
        GlideUrl  model        = (GlideUrl) source;
        GlideUrl result;
        if (this.modelCache != null) {
            // Width and height are ignored: the cache is keyed on the model with 0, 0, and a miss
            // stores the model as its own value.
            result = this.modelCache.get(model, 0, 0);
            if (result == null) {
                this.modelCache.put(model, 0, 0, model);
                result = model;
            }
        } else {
            result = model;
        }
        return new GlideUrlFetcher(result);
    }
    public static class StreamModelLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream>
    {
        /**
         * One 500-entry cache, shared by every loader this factory creates.
         */
        public final ModelCache<GlideUrl, GlideUrl> cache = new ModelCache<>(500);

        @Override
        public ModelLoader<GlideUrl, InputStream> createLoader(Context context, ModelLoaderRegistry registry) {
            return new StreamModelLoader(this.cache);
        }

        @Override
        public void teardown() {

        }
    }
}
