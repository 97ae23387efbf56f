package com.belribex.pins;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Removes the intensity bubble once it has faded out; a fade cut short by a new drag keeps it.
 */
public class IntensityLabelAnimatorListener extends AnimatorListenerAdapter {
    public final IntensityLabel label;
    public boolean cancelled;

    public IntensityLabelAnimatorListener(IntensityLabel label) {
        this.label = label;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!cancelled) {
            label.dismiss();
        }
    }
}
