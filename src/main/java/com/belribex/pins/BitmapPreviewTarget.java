/*
 * Glide target that turns a loaded bitmap into the final collage preview of EditImg4VideoActivity
 * and then closes that activity. The bitmap is shown on the activity's page view together with the
 * cached original for the same item, the view is drawn into an offscreen bitmap, scaled to the
 * activity's canvas size and stored on the collage. The collage is then copied into the shared
 * ImageHelper pool, flagged as processed, the helper is enabled and the activity finishes.
 */
package com.belribex.pins;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

import com.belribex.pins.ui.activity.EditImg4VideoActivity;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class BitmapPreviewTarget extends SimpleTarget<Bitmap> {
    public final EditImg4VideoActivity activity;
    public final ImageItem item;

    public BitmapPreviewTarget(EditImg4VideoActivity
                                editImg4VideoActivity, int width, int height, ImageItem imageItem) {
        super(width, height);
        this.activity = editImg4VideoActivity;
        this.item = imageItem;
    }

    @Override
    public void onResourceReady(Bitmap obj, GlideAnimation<? super Bitmap> transition) {
        Bitmap bitmap = (Bitmap) obj;
        Bitmap originBitmap = this.activity.bitmapCache.get(this.item);
        this.activity.pptView.showPage(bitmap, originBitmap, this.item, false);
        // The snapshot uses the view's current size, so the view must already be laid out; a zero
        // width or height makes createBitmap throw.
        Bitmap previewBitmap = Bitmap.createBitmap(this.activity.pptView.getWidth(), this.activity.pptView.getHeight(), Bitmap.Config.ARGB_8888);
        this.activity.pptView.draw(new Canvas(previewBitmap));
        Point canvasSize = this.activity.canvasSize;
        // Filter false gives nearest-neighbour scaling and the aspect ratio is not kept, e.g. a
        // 1080x1920 snapshot with canvas size 720x720 becomes exactly 720x720.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(previewBitmap, canvasSize.x, canvasSize.y, false);
        this.activity.collage.setPreviewBitmap(scaledBitmap);
        PreviewMedia bitmapPool = ImageHelper.getInstance().bitmapPool;
        bitmapPool.copyFrom(this.activity.collage);
        bitmapPool.setAlreadyDeal(true);
        ImageHelper.getInstance().setEnabled(true);
        this.activity.finish();
    }
}
