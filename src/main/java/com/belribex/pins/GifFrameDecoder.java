/*
 * Wraps the next frame of the decoder passed in, which must be a GifDecoder, as a resource tied to
 * the bitmap pool. Width and height are ignored.
 */
package com.belribex.pins;

import java.io.IOException;

public class GifFrameDecoder implements ResourceDecoder {
    public final BitmapPool bitmapPool;

    public GifFrameDecoder(BitmapPool pool) {
        bitmapPool = pool;
    }

    @Override
    public Resource decode(Object decoder, int width, int height) throws IOException {
        return GifFrameDrawable.of(((GifDecoder) decoder).getNextFrame(), bitmapPool);
    }

    @Override
    public String getId() {
        return "GifFrameResourceDecoder.com.bumptech.glide.load.resource.gif";
    }
}
