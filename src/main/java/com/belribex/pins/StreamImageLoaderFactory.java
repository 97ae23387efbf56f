/*
 * Supplies the decoders and encoders for InputStream sources producing DrawableResource2. A stream
 * decoder is built from the context and bitmap pool, a file cache decoder wraps that same decoder,
 * the result encoder uses the pool, and the source encoder writes raw streams. All four are
 * created once in the constructor, so the getters return the same objects on every call.
 */
package com.belribex.pins;

import android.content.Context;

import java.io.File;
import java.io.InputStream;

public class StreamImageLoaderFactory implements DataLoadProvider<InputStream, DrawableResource2> {
    public final ResourceStreamDecoder streamDecoder;
    public final FileDecoder<DrawableResource2> fileDecoder;
    public final DrawableEncoder encoder;
    public final InputStreamEncoder streamEncoder;

    public StreamImageLoaderFactory(Context context, BitmapPool bitmapPool) {
        this.streamDecoder = new ResourceStreamDecoder(context, bitmapPool);
        // Reusing the stream decoder means cached files are decoded exactly like source streams.
        this.fileDecoder = new FileDecoder<>(this.streamDecoder);
        this.encoder = new DrawableEncoder(bitmapPool);
        this.streamEncoder = new InputStreamEncoder();
    }

    @Override
    public ResourceLoader<File, DrawableResource2> getCacheDecoder() {
        return this.fileDecoder;
    }

    @Override
    public ResultCallback<DrawableResource2> getEncoder() {
        return this.encoder;
    }

    @Override
    public StreamEncoder<InputStream> getSourceEncoder() {
        return this.streamEncoder;
    }

    @Override
    public ResourceLoader<InputStream, DrawableResource2> getDecoder() {
        return this.streamDecoder;
    }
}
