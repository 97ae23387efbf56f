/*
 * Makes the picker fragment's folder drawer visible as its opening animation begins, so the list
 * is on screen for the whole animation.
 */
package com.belribex.pins;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * The folder drawer is shown as its opening animation starts.
 */
public class AnimatorShowListener extends AnimatorListenerAdapter {
    public final VideoPickerFragment owner;

    public AnimatorShowListener(VideoPickerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.owner.drawerRecycler.setVisibility(View.VISIBLE);
    }
}
