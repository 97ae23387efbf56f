/*
 * Removes the hint view from the fragment's top layout once the fade-out animator ends, including
 * after a cancel.
 */
package com.belribex.pins;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Takes the faded-out hint off the screen.
 */
public class HintFadeOutListener extends AnimatorListenerAdapter {
    public final MediaEditFragment fragment;
    public final View hintView;

    public HintFadeOutListener(MediaEditFragment fragment, View hintView) {
        this.fragment = fragment;
        this.hintView = hintView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // If the fragment's top layout is already gone, there is nothing to remove the hint from,
        // so the step is skipped.
        if (fragment.topLayout != null) {
            fragment.topLayout.removeView(hintView);
        }
    }
}
