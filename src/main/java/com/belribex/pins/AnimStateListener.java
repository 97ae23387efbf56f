package com.belribex.pins;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.belribex.pins.widget.PPTView;

/**
 * Lets the page take touches again once its bounce-back animation is over.
 */
public class AnimStateListener extends AnimatorListenerAdapter {
    public final PPTView view;

    public AnimStateListener(PPTView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.animating = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        view.animating = false;
    }
}
