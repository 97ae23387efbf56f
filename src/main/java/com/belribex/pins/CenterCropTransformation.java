/*
 * Scales a bitmap so it fully covers the requested size, centres it and crops the overflow,
 * drawing into a pooled bitmap when the pool supplies one. A pooled bitmap that ends up unused
 * goes back to the pool, or is recycled if the pool refuses it.
 */
package com.belribex.pins;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class CenterCropTransformation extends ImageTransformation {

    public CenterCropTransformation(BitmapPool bitmapPool) {
        super(bitmapPool);
    }

    public CenterCropTransformation(Context context) {
        super(context);
    }

    @Override
    public String getId() {
        return "CenterCrop.com.bumptech.glide.load.resource.bitmap";
    }

    @Override
    public Bitmap transform(BitmapPool bitmapPool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap toCrop;
        // Taken from the pool up front; when the sizes already match it goes unused and is handed
        // back at the end.
        Bitmap recycled = bitmapPool.getBitmap(outWidth, outHeight, toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
        if (toTransform.getWidth() == outWidth && toTransform.getHeight() == outHeight) {
            toCrop = toTransform;
        } else {
            float scale;
            float dx;
            float dy;
            Matrix m = new Matrix();
            // Cross-multiplying compares the aspect ratios without dividing. A source wider than
            // the target is scaled to the target height and shifted left by half the overflow.
            // Example: 200x100 into 100x100 gives scale 1, dx (100 - 200) * 0.5 = -50 and dy 0.
            if (toTransform.getWidth() * outHeight > toTransform.getHeight() * outWidth) {
                scale = ((float) outHeight) / ((float) toTransform.getHeight());
                dx = (((float) outWidth) - (((float) toTransform.getWidth()) * scale)) * 0.5f;
                dy = 0.0f;
            } else {
                scale = ((float) outWidth) / ((float) toTransform.getWidth());
                dy = (((float) outHeight) - (((float) toTransform.getHeight()) * scale)) * 0.5f;
                dx = 0.0f;
            }
            m.setScale(scale, scale);
            // Adding 0.5 and then truncating rounds positive offsets. Int casts truncate toward
            // zero, so -50 becomes -49.
            m.postTranslate((float) ((int) (dx + 0.5f)), (float) ((int) (0.5f + dy)));
            if (recycled == null) {
                recycled = Bitmap.createBitmap(outWidth, outHeight, CrashSdk.getBitmapConfig(toTransform));
            }
            CrashSdk.copyBitmapMetadata(toTransform, recycled);
            // Paint flags 6 combine FILTER_BITMAP_FLAG and DITHER_FLAG, which gives smoother
            // scaling.
            new Canvas(recycled).drawBitmap(toTransform, m, new Paint(6));
            toCrop = recycled;
        }
        if (recycled != null && recycled != toCrop && !bitmapPool.offerBitmap(recycled)) {
            recycled.recycle();
        }
        return toCrop;
    }
}
