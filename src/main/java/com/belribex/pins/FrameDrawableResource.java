/*
 * A resource holding a FrameDrawable; its size is the byte size of the wrapped bitmap, and recycle
 * offers that bitmap back to the BitmapPool.
 */
package com.belribex.pins;

public class FrameDrawableResource extends DrawableResource<FrameDrawable> {

    public final BitmapPool pool;

    public FrameDrawableResource(FrameDrawable drawable, BitmapPool pool) {
        super(drawable);
        this.pool = pool;
    }
    @Override
    public void recycle() {
        pool.offerBitmap(drawable.wrapper.bitmap);
    }

    @Override
    public int getSize() {
        return BitmapUtils.sizeOf(drawable.wrapper.bitmap);
    }
}
