/*
 * Pans an ImageLoader2's image while a ValueAnimator runs, moving it from the view's saved matrix
 * by the animated fraction of dx and dy.
 */
package com.belribex.pins;

import android.animation.ValueAnimator;

public class ImageTranslateListener implements ValueAnimator.AnimatorUpdateListener {
      public final float dx, dy;
      public final ImageLoader2 view;
      public ImageTranslateListener(ImageLoader2 v, float dx, float dy) {
        view = v;
        this.dx = dx;
        this.dy = dy;
      }
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs a float-valued animator such as ValueAnimator.ofFloat, because an Integer
        // value cannot be cast to float and throws ClassCastException.
        float offsetX = dx * (float) animation.getAnimatedValue();
        float offsetY = dy * (float) animation.getAnimatedValue();
        // Each frame starts again from savedMatrix, so offsets do not add up: with dx 100 and a
        // value of 0.5, the image sits 50 px from the saved position.
        view.bgImageMatrix.set(view.savedMatrix);
        view.bgImageMatrix.postTranslate(offsetX, offsetY);
        view.setImageMatrix(view.bgImageMatrix);
      }
    }
