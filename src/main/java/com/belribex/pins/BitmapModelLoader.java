/*
 * Builds a Bitmap-producing request builder whose decoder combines an InputStream loader and a
 * ParcelFileDescriptor loader for the same model type. When both loaders are null, the decoder
 * passed to the superclass is null.
 */
package com.belribex.pins;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import java.io.InputStream;

public class BitmapModelLoader<ModelType> extends ImageRequestBuilder<ModelType, Bitmap> {

    public BitmapModelLoader(GenericRequestBuilder<ModelType, ?, ?, ?> builder, ModelLoader<ModelType, InputStream> streamModelLoader, ModelLoader<ModelType, ParcelFileDescriptor> fileDescriptorModelLoader, ImageLoadListener.Listener optionsApplier) {
        super(buildDecoder(builder, streamModelLoader, fileDescriptorModelLoader), Bitmap.class, builder);
        Glide glide = builder.glide;
    }

    /**
     * Static so it can run inside the super(...) argument, before the instance exists.
     */
    private static <T> StreamBitmapDecoder buildDecoder(GenericRequestBuilder<T, ?, ?, ?> builder, ModelLoader<T, InputStream> streamModelLoader, ModelLoader<T, ParcelFileDescriptor> fileDescriptorModelLoader) {
        final Glide glide = builder.glide;

        // One non-null loader is enough. Both are wrapped in a single loader, paired with a
        // Bitmap-to-Bitmap transcoder and the provider registered for StreamDescriptorPair to
        // Bitmap.
        if (streamModelLoader != null || fileDescriptorModelLoader != null) {
            Transcoder transcoder = glide.getTranscoder(Bitmap.class, Bitmap.class);
            DataLoadProvider loadProvider = glide.loaderRegistry.get(StreamDescriptorPair.class, Bitmap.class);
            StreamAndFileDescriptorLoader loader = new StreamAndFileDescriptorLoader<>(streamModelLoader, fileDescriptorModelLoader);
            return new StreamBitmapDecoder<>(loader, transcoder, loadProvider);
        } else {
            return null;
        }
    }
}
