/*
 * Groups the codecs that turn a ParcelFileDescriptor into a Bitmap. Fresh sources are decoded by
 * fdDecoder, cached files by cacheDecoder, and decoded bitmaps are written out by BitmapEncoder.
 */
package com.belribex.pins;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import java.io.File;

public class BitmapDataLoadProvider implements DataLoadProvider<ParcelFileDescriptor, Bitmap> {
    public final ResourceLoader<File, Bitmap> cacheDecoder;
    public final BitmapEncoder encoder;
    public final FileDescriptorBitmapDecoder fdDecoder;
    public final StreamEncoder<ParcelFileDescriptor> sourceEncoder;

    public BitmapDataLoadProvider(BitmapPool bitmapPool, DecodeFormat decodeFormat) {
        // Sources get the shared EmptyEncoder.EMPTY instance, cast unchecked to the descriptor
        // type, rather than a real stream encoder.
        this.sourceEncoder = (StreamEncoder<ParcelFileDescriptor>) EmptyEncoder.EMPTY;
        // The cache path reads the file as a stream and uses the same pool and format as
        // fdDecoder, so both paths decode alike.
        this.cacheDecoder = new FileToStreamDecoder<>(new StreamBitmapDecoder(TransitionFactory.DEFAULT, bitmapPool, decodeFormat));
        this.fdDecoder = new FileDescriptorBitmapDecoder(bitmapPool, decodeFormat);
        this.encoder = new BitmapEncoder();
    }

    @Override
    public StreamEncoder<ParcelFileDescriptor> getSourceEncoder() {
        return this.sourceEncoder;
    }

    @Override
    public ResourceLoader<File, Bitmap> getCacheDecoder() {
        return this.cacheDecoder;
    }

    @Override
    public ResourceLoader<ParcelFileDescriptor, Bitmap> getDecoder() {
        return this.fdDecoder;
    }

    @Override
    public ResultCallback<Bitmap> getEncoder() {
        return this.encoder;
    }
}
