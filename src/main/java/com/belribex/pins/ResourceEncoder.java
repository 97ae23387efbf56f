/*
 * Encodes a decoded result to a stream with one of two encoders: the bitmap encoder when the
 * result holds a bitmap resource, otherwise the animation encoder with the gif resource.
 */
package com.belribex.pins;

import android.graphics.Bitmap;

import java.io.OutputStream;

public class ResourceEncoder implements ResultCallback {

    public final ResultCallback<Bitmap> bitmapEncoder;
    public final ResultCallback<AnimationData> gifEncoder;
    public String cachedId;

    public ResourceEncoder(ResultCallback<Bitmap> bitmapEncoder, ResultCallback<AnimationData> gifEncoder) {

        this.bitmapEncoder = bitmapEncoder;
        this.gifEncoder = gifEncoder;
    }

    @Override
    public boolean encode(Object data, OutputStream os) {
        DecodedResult result = (DecodedResult) ((Resource) data).get();
        Resource<Bitmap> bitmapResource = result.bitmapResource;

        return bitmapResource != null ? bitmapEncoder.encode(bitmapResource, os) : gifEncoder.encode(result.gifResource, os);
    }

    /**
     * The id joins both encoder ids; it is built once and then cached in cachedId.
     */
    @Override
    public String getId() {
        if (cachedId == null) {
            cachedId = bitmapEncoder.getId() + gifEncoder.getId();
        }
        return cachedId;
    }
}
