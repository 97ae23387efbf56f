/*
 * Chains a hint's two animations: when the fade-in animator ends, it starts the fade-out animator
 * given at construction.
 */
package com.belribex.pins;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

/**
 * Starts the hint's fade-out once its fade-in has ended.
 */
public class HintFadeInListener extends AnimatorListenerAdapter {
    public final MediaEditFragment fragment;
    public final ObjectAnimator fadeOut;

    public HintFadeInListener(MediaEditFragment fragment, ObjectAnimator fadeOut) {
        this.fragment = fragment;
        this.fadeOut = fadeOut;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // onAnimationEnd also runs after a cancel, so a cancelled fade-in still starts the
        // fade-out.
        fadeOut.start();
    }
}
