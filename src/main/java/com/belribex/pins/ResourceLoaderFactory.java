/*
 * Builds one data-load provider for StreamDescriptorPair sources that decode to DecodedResult,
 * from a bitmap provider and an InputStream-based GIF provider. A single GifOrBitmapDecoder made
 * from both providers' decoders serves as the source decoder and also backs the file cache
 * decoder. Result encoding combines both providers' encoders, while source encoding comes from the
 * bitmap provider alone. All four parts are built once in the constructor, and each getter returns
 * that same instance.
 */
package com.belribex.pins;

import android.graphics.Bitmap;

import java.io.File;
import java.io.InputStream;

public class ResourceLoaderFactory implements DataLoadProvider<StreamDescriptorPair, DecodedResult> {
    public final ResourceLoader<File, DecodedResult> fileCache;
    public final ResourceLoader<StreamDescriptorPair, DecodedResult> sourceDecoder;
    public final ResultCallback<DecodedResult> resourceEncoder;
    public final StreamEncoder<StreamDescriptorPair> sourceEncoder;

    public ResourceLoaderFactory(DataLoadProvider<StreamDescriptorPair, Bitmap> bitmapProvider, DataLoadProvider<InputStream, DrawableResource2> gifProvider, BitmapPool bitmapPool) {
        final GifOrBitmapDecoder gifOrBitmapDecoder = new GifOrBitmapDecoder(bitmapProvider.getDecoder(), gifProvider.getDecoder(),bitmapPool);
        // The cache path reuses the same decoder instance as the source path, wrapped in an
        // adapter and a FileResourceLoader so that it reads from a File.
        fileCache = new FileResourceLoader<>(new GifOrBitmapDecoderAdapter(gifOrBitmapDecoder));
        sourceDecoder = gifOrBitmapDecoder;
        resourceEncoder = new ResourceEncoder(bitmapProvider.getEncoder(), gifProvider.getEncoder());
        sourceEncoder = bitmapProvider.getSourceEncoder();
    }

    @Override
    public ResourceLoader<File, DecodedResult> getCacheDecoder() {
        return fileCache;
    }

    @Override
    public ResultCallback<DecodedResult> getEncoder() {
        return resourceEncoder;
    }

    @Override
    public StreamEncoder<StreamDescriptorPair> getSourceEncoder() {
        return sourceEncoder;
    }

    @Override
    public ResourceLoader<StreamDescriptorPair, DecodedResult> getDecoder() {
        return sourceDecoder;
    }
}
