/*
 * Animator listener that hides the owning VideoPickerFragment's drawerRecycler when the animation
 * ends or is cancelled, using INVISIBLE so the view keeps its layout space; start and repeat
 * events are ignored.
 */
package com.belribex.pins;

import android.animation.Animator;
import android.view.View;

public class AnimatorHideListener
implements Animator.AnimatorListener {

    public final VideoPickerFragment owner;

    public AnimatorHideListener(VideoPickerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {}

    @Override
    public void onAnimationStart(Animator animator) {}

    @Override
    public void onAnimationCancel(Animator animator) {
        this.owner.drawerRecycler.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.owner.drawerRecycler.setVisibility(View.INVISIBLE);
    }
}
