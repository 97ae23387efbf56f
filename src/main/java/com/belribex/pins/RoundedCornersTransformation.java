/*
 * A Glide transformation that draws the source bitmap into a same-sized ARGB_8888 bitmap, reused
 * from the pool when one is available, filled as a rectangle with rounded corners.
 */
package com.belribex.pins;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedCornersTransformation extends BitmapTransformation {

    public float radius;

    public RoundedCornersTransformation(Context context, int radiusDq) {
        super(context);
        radius = AdTracker.dpToPx(context, radiusDq);
    }


    @Override
    public Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        if (source == null) {
            return null;
        }
        // The output size follows the source, not outWidth and outHeight.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader maps source pixels one to one onto the canvas, so drawRoundRect fills the
        // rounded shape with the image.
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, this.radius, this.radius, paint);

        return result;
    }

    @Override
    public String getId() {
        // The id includes the rounded radius so cached results differ per radius; radii of 7.6 and
        // 8.4 both round to 8 and share an id.
        return RoundedCornersTransformation.class.getName() + Math.round(radius);
    }


}
