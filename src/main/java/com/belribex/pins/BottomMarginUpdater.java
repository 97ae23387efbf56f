/*
 * Animator listener that, on every frame, writes the animated float into the shared layoutParams
 * as bottomMargin and reassigns them to host.drawerContainer so the new margin takes effect.
 */
package com.belribex.pins;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

/**
 * Applies the animated value as the bottom margin of the host's drawer container.
 */
public class BottomMarginUpdater implements ValueAnimator.AnimatorUpdateListener {
	public final VideoPickerFragment host;
	public final ViewGroup.MarginLayoutParams layoutParams;

	public BottomMarginUpdater(VideoPickerFragment host, ViewGroup.MarginLayoutParams layoutParams) {
		this.host = host;
		this.layoutParams = layoutParams;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The cast only works for an animator that produces Float values.
		float newBottomMargin = (float) animation.getAnimatedValue();
		// The int cast truncates toward zero, so 12.8 becomes a 12-pixel margin.
		layoutParams.bottomMargin = (int) newBottomMargin;
		this.host.drawerContainer.setLayoutParams(layoutParams);
	}
}
