/*
 * Drives a SwipeRefreshLayout's animation progress from each frame, passing the interpolated time
 * (0 to 1 for standard interpolators) straight through.
 */
package com.belribex.pins;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class RefreshAnimation extends Animation {
    public final SwipeRefreshLayout layout;

    public RefreshAnimation(SwipeRefreshLayout layout) {
        this.layout = layout;
    }

    public void applyTransformation(float interpolatedTime, Transformation t) {
        this.layout.setAnimationProgress(interpolatedTime);
    }
}
