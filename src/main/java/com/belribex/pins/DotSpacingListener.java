/*
 * Layout listener that measures the distance between the left edges of the first two dots in the
 * activity's back-dot container. It stores that distance in activity.currentPage, then unregisters
 * itself from the light dot's tree observer so the measurement runs once.
 */
package com.belribex.pins;

import android.view.ViewTreeObserver;

public class DotSpacingListener implements ViewTreeObserver.OnGlobalLayoutListener {
	public final GuideActivity activity;

	public DotSpacingListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		// Needs at least two children; with fewer, getChildAt(1) returns null and this line
		// throws.
		activity.currentPage = activity.backDotsContainer.getChildAt(1).getLeft() - activity.backDotsContainer.getChildAt(0).getLeft();
		activity.lightDot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
