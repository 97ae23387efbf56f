/*
 * Glide model loader that turns a byte array model into a ByteArrayDataFetcher, which supplies it
 * as an InputStream; the nested Factory gives Glide a new loader on each createLoader call.
 */
package com.belribex.pins;

import com.bumptech.glide.load.model.GenericLoaderFactory;
import android.content.Context;

import java.io.InputStream;

public class ByteArrayModelLoader implements ModelLoader {

    public final String emptyModelKey;

    public static class Factory implements ModelLoaderFactory<byte[], InputStream> {

        @Override
        public ModelLoader<byte[], InputStream> createLoader(Context context, GenericLoaderFactory registry) {
            return new ByteArrayModelLoader();
        }

        @Override
        public void teardown() {
        }
    }

    @Override
    public LoadTask buildLoadData(Object object, int width, int height) {
        // The model is cast without a check, so a model that is not a byte[] throws
        // ClassCastException here.
        byte[] model = (byte[]) object;
        // Every fetcher gets the same key string, the one set in the constructor.
        return new ByteArrayDataFetcher(model, emptyModelKey);
    }

    public ByteArrayModelLoader() {
        this.emptyModelKey = "";
    }
}
