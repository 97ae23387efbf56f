/*
 * Applies each animated float as the bottom margin of the owner's drawer container, reusing one
 * layout-params object.
 */
package com.belribex.pins;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

public class MarginAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final VideoPickerFragment owner;
    public final ViewGroup.MarginLayoutParams params;

    public MarginAnimatorUpdateListener( VideoPickerFragment owner, ViewGroup.MarginLayoutParams params ) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public void onAnimationUpdate( ValueAnimator valueAnimator ) {
        // The cast requires a float animator; the value is truncated, so 12.7 becomes 12.
        float margin = (Float) valueAnimator.getAnimatedValue();
        params.bottomMargin = (int) margin;
        owner.drawerContainer.setLayoutParams(params);
    }
}// end class
