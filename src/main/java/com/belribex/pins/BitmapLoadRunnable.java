package com.belribex.pins;

import android.graphics.Bitmap;

import com.belribex.pins.ui.activity.EditImg4VideoActivity;
import com.belribex.pins.ui.activity.PreviewTarget;

/**
 * Shows a picture again after it was rotated: its background comes from the cache, or is made
 * here off the main thread, and the page's placement is reset for the new angle.
 */
public class BitmapLoadRunnable implements Runnable {
    public final PreviewTarget target;
    public final Bitmap bitmap;

    public BitmapLoadRunnable(PreviewTarget target, Bitmap bitmap) {
        this.target = target;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        final EditImg4VideoActivity activity = target.activity;
        Bitmap cached = activity.bitmapCache.get(target.item);
        final Bitmap back = cached != null ? cached : BitmapCacheTask.makeBackground(bitmap);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.bitmapCache.put(target.item, back);
                activity.dismissLoadingDialog();
                activity.pptView.showPage(bitmap, back, target.item, true);
                activity.pptView.invalidate();
            }
        });
    }
}
