/*
 * A ValueAnimator update listener tied to one BgImageView and carrying the from and to values it
 * was built with; its native onAnimationUpdate is called on each animation frame.
 */
package com.belribex.pins.widget;

import android.animation.ValueAnimator;

import com.ali.fixHelper;

final class ScaleUpdateListener
        implements ValueAnimator.AnimatorUpdateListener {

    final BgImageView view;
    final float from;
    final float to;

    static {
        fixHelper.fixfunc(new int[]{537, 1});
    }

    ScaleUpdateListener(BgImageView paramBgImageView, float paramFloat1, float paramFloat2) {
        view = paramBgImageView;
        from = paramFloat1;
        to = paramFloat2;
    }

    @Override
    public final native void onAnimationUpdate(ValueAnimator paramValueAnimator);
}
