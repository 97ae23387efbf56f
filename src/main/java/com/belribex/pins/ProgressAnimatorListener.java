/*
 * Drives an AdjustSeekBar's progress from a running animator, redrawing the bar on every frame.
 */
package com.belribex.pins;

import android.animation.ValueAnimator;

import com.belribex.pins.ui.custom.AdjustSeekBar;

/**
 * Moves the seek bar's progress along with its animator.
 */
public class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final AdjustSeekBar seekBar;

    public ProgressAnimatorListener(AdjustSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs a float animator (such as ValueAnimator.ofFloat); an int animator's value
        // would throw ClassCastException.
        seekBar.progress = (Float) animation.getAnimatedValue();
        seekBar.invalidate();
    }
}
