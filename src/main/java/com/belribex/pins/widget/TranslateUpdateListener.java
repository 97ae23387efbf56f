/*
 * A ValueAnimator update listener for one BgImageView with a native onAnimationUpdate; it holds
 * start and end values for scale, X translation and Y translation.
 */
package com.belribex.pins.widget;

import android.animation.ValueAnimator;

import com.ali.fixHelper;

final class TranslateUpdateListener
        implements ValueAnimator.AnimatorUpdateListener {

    final BgImageView view;
    final float fromScale;
    final float toScale;
    final float fromTransX;
    final float toTransX;
    final float fromTransY;
    final float toTransY;

    static {
        fixHelper.fixfunc(new int[]{535, 1});
    }

    /**
     * Arguments come in from-then-to pairs, in the order scale, X, Y; swapping a pair reverses
     * that value's direction.
     */
    TranslateUpdateListener(BgImageView paramBgImageView, float paramFloat1, float paramFloat2, float paramFloat3,
                            float paramFloat4, float paramFloat5, float paramFloat6) {
        view = paramBgImageView;
        fromScale = paramFloat1;
        toScale = paramFloat2;
        fromTransX = paramFloat3;
        toTransX = paramFloat4;
        fromTransY = paramFloat5;
        toTransY = paramFloat6;
    }

    @Override
    public final native void onAnimationUpdate(ValueAnimator paramValueAnimator);
}
