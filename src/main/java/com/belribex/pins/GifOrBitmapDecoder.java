/*
 * Decodes an image source into either an animated GIF or a bitmap. It borrows a pooled byte array
 * for the read-ahead buffer and returns it even if decoding throws. When the source has a stream,
 * the stream is wrapped, its header is sniffed, and it is rewound. GIF data goes to the GIF
 * decoder; anything else, or a GIF the GIF decoder rejects, falls back to the bitmap decoder. The
 * result is wrapped in a CompositeResource, or null when nothing decoded.
 */
package com.belribex.pins;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;

public class GifOrBitmapDecoder implements ResourceLoader {
    /**
     * Shared defaults; the constructor always installs these, so every instance sniffs and wraps
     * streams the same way.
     */
    public static final TypeParser DEFAULT_TYPE_PARSER = new TypeParser();
    public static final StreamFactory DEFAULT_STREAM_FACTORY = new StreamFactory();
    public final BitmapPool mBitmapPool;

    public final ResourceLoader<InputStream, DrawableResource2> mGifDecoder;
    public final ResourceLoader<StreamDescriptorPair, Bitmap> mBitmapDecoder;
    public final StreamFactory mStreamFactory;
    public final TypeParser mTypeParser;
    public String mId;

    public GifOrBitmapDecoder(ResourceLoader<StreamDescriptorPair, Bitmap> bitmapDecoder,
                              ResourceLoader<InputStream, DrawableResource2> gifDecoder, BitmapPool bitmapPool) {
        this.mBitmapDecoder = bitmapDecoder;
        this.mGifDecoder = gifDecoder;
        this.mBitmapPool = bitmapPool;
        this.mTypeParser = DEFAULT_TYPE_PARSER;
        this.mStreamFactory = DEFAULT_STREAM_FACTORY;
    }

    @Override
    public Resource decode(Object source, int width, int height)
            throws IOException {
        // The source must be a StreamDescriptorPair, or the cast throws ClassCastException.
        StreamDescriptorPair sourceModel = (StreamDescriptorPair) source;

        ByteArrayPool byteArrayPool = ByteArrayPool.sharedPool;
        byte[] tempBytes = byteArrayPool.get();
        DecodedResult wrapper;
        try {
            wrapper = decodeBytes(sourceModel, width, height, tempBytes);
        } finally {
            // Returning the array in finally keeps the pool intact when a decoder throws.
            byteArrayPool.put(tempBytes);
        }

        return wrapper != null ? new CompositeResource(wrapper) : null;
    }

    public final DecodedResult decodeBytes(StreamDescriptorPair sourceModel, int width, int height,
                                           byte[] bytes)
            throws IOException {
        DecodedResult result;
        InputStream bis = sourceModel.inputStream;
        if (bis != null) {
            result = decodeStream(sourceModel, width, height, bytes);
        } else {
            Resource<Bitmap> bitmapResource = mBitmapDecoder.decode(sourceModel, width, height);
            result = bitmapResource != null ? new DecodedResult(bitmapResource, null) : null;
        }
        return result;
    }

    private DecodedResult decodeStream(StreamDescriptorPair sourceModel,
                                       int width,
                                       int height,
                                       byte[] bytes)
            throws IOException {
        InputStream bis = mStreamFactory.wrap(sourceModel.inputStream, bytes);
        // Marks the start so reset can rewind after the header check; the parser must read no
        // further than this limit for the rewind to be valid.
        bis.mark(2048);
        ImageHeaderParser.ImageType type = mTypeParser.getType(bis);
        bis.reset();

        DecodedResult result = null;
        if (type == ImageHeaderParser.ImageType.GIF) {
            result = decodeGifWrapper(bis, width, height);
        }
        if (result != null) {
            return result;
        }

        // Uses the wrapped, rewound stream so the bitmap decoder starts at the bytes the type
        // check already read, and keeps the original file descriptor.
        StreamDescriptorPair finalSource = new StreamDescriptorPair(bis, sourceModel.fileDescriptor);
        Resource<Bitmap> bitmapResource = mBitmapDecoder.decode(finalSource, width, height);
        result = bitmapResource != null ? new DecodedResult(bitmapResource, null) : null;

        return result;
    }

    private DecodedResult decodeGifWrapper(InputStream bis,
                                           int width,
                                           int height) throws IOException {
        DecodedResult result = null;
        Resource<DrawableResource2> gifResource = mGifDecoder.decode(bis, width, height);
        if (gifResource != null) {
            DrawableResource2 drawable = gifResource.get();
            // A GIF with a single frame is handled as a plain bitmap
            if (drawable.decoder.header.frameCount > 1) {
                // The GIF resource goes in the second slot, with no bitmap.
                result = new DecodedResult(null, gifResource);

            } else {
                // Wraps the single first frame as a bitmap result, using the pool for its bitmap.
                GifFrameDrawable gifFrameResource = new GifFrameDrawable(drawable.state.firstFrame, mBitmapPool);
                result = new DecodedResult(gifFrameResource, null);
            }
        }
        return result;
    }

    @Override
    public String getId() {
        if (mId == null) {
            // Computed once and cached; it joins the GIF decoder id and then the bitmap decoder
            // id.
            mId = mGifDecoder.getId() + mBitmapDecoder.getId();
        }
        return mId;
    }

    public static class TypeParser {
        /**
         * @see ImageHeaderParser#getType()
         */
        public ImageHeaderParser.ImageType getType(InputStream is) throws IOException {
            return new ImageHeaderParser(is).getType();
        }
    }

    public static class StreamFactory {
        public InputStream wrap(InputStream cxt, byte[] tempBytes) {
            return new ReadAheadStream(cxt, tempBytes);
        }
    }
}
