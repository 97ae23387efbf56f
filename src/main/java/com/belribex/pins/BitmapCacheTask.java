package com.belribex.pins;

import android.graphics.Bitmap;

import com.belribex.pins.ui.activity.EditImg4VideoActivity;
import com.belribex.pins.ui.activity.SelectedImageTarget;

/**
 * Makes the soft background a newly selected picture is shown over, off the main thread, keeps
 * it in the activity's cache and then shows the page.
 */
public class BitmapCacheTask implements Runnable {
    public final SelectedImageTarget target;
    public final Bitmap bitmap;

    public BitmapCacheTask(SelectedImageTarget target, Bitmap bitmap) {
        this.target = target;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        final EditImg4VideoActivity activity = target.listener.activity;
        final Bitmap back = makeBackground(bitmap);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.bitmapCache.put(target.item, back);
                activity.dismissLoadingDialog();
                activity.pptView.showPage(bitmap, back, target.item, false);
                activity.pptView.invalidate();
            }
        });
    }

    /** A blurred copy: the picture shrunk to a sixteenth and smoothly enlarged again. */
    public static Bitmap makeBackground(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, width / 16), Math.max(1, height / 16), true);
        return Bitmap.createScaledBitmap(small, Math.max(1, width / 2), Math.max(1, height / 2), true);
    }
}
