/*
 * Drives a zoom-and-pan animation on an ImageLoader2. On each frame it rebuilds the view's image
 * matrix from its saved matrix, scales it about a fixed focus point and translates it in
 * proportion to the animated value.
 */
package com.belribex.pins;

import android.animation.ValueAnimator;

public class ImageScaleAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final float endScale;
    public final float focusX;
    public final float focusY;
    public final ImageLoader2 view;
    public final float startScale;
    public final float translateX;
    public final float translateY;

    public ImageScaleAnimatorListener(ImageLoader2 view, float scale, float endScale,
            float translateX, float translateY, float focusX, float focusY) {
        this.view = view;
        this.startScale = scale;
        this.endScale = endScale;
        this.translateX = translateX;
        this.translateY = translateY;
        this.focusX = focusX;
        this.focusY = focusY;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = ((Float) animation.getAnimatedValue()).floatValue();
        // Scale relative to the start: value 0 gives 1 and value 1 gives endScale/startScale.
        // Example: start 1.0, end 2.0, value 0.5 gives (0.5 × 1.0 + 1.0) / 1.0 = 1.5.
        float scale = (((value * (this.endScale - this.startScale)) + this.startScale) / this.startScale);

        float translateX = value * this.translateX;
        float translateY = value * this.translateY;
        // Starting from savedMatrix on every frame keeps the changes from piling up across frames;
        // the scale is applied before the translation.
        this.view.bgImageMatrix.set(this.view.savedMatrix);
        this.view.bgImageMatrix.postScale(scale, scale, this.focusX, this.focusY);
        this.view.bgImageMatrix.postTranslate(translateX, translateY);
        this.view.setImageMatrix(this.view.bgImageMatrix);

    }
}
