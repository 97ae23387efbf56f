package com.belribex.pins;

import android.animation.ValueAnimator;

import com.belribex.pins.widget.PPTView;

/**
 * Moves the page to each animated state of a bounce-back animation.
 */
public class AnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final PPTView view;

    public AnimUpdateListener(PPTView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        PPTView.moveViewToState(view, (PPTView.TransformState) animation.getAnimatedValue());
    }
}
