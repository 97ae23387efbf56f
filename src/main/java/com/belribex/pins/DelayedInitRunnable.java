package com.belribex.pins;

/**
 * Applies the cover scale to a view whose matrix was just reset, once the view has been laid out
 * (setBitmapWithDelay posts it 100 ms later).
 */
public class DelayedInitRunnable implements Runnable {
    public final ImageLoader2 view;

    public DelayedInitRunnable(ImageLoader2 view) {
        this.view = view;
    }

    @Override
    public void run() {
        // A view with no bitmap yet has nothing to scale.
        if (view.bitmap == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        view.scaleAround(ImageLoader2.initScaleFor(view), view.bitmapWidth / 2f, view.bitmapHeight / 2f);
    }
}
