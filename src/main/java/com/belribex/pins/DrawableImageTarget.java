/*
 * Shows a Glide drawable in an ImageView, starts it with loopCount, and ties its playback to the
 * target's onStart and onStop lifecycle calls. Before display, a still image is wrapped in a
 * SquaringDrawable at the view's width when both it and the view are within 5% of square.
 */
package com.belribex.pins;

import android.graphics.drawable.Animatable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SquaringDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * Loads animated drawables into {@link ImageView ImageViews}.
 */
public class DrawableImageTarget extends ImageViewTarget<GlideDrawable> {
  /**
   * -1 is Glide's LOOP_FOREVER value for setLoopCount.
   */
  public int loopCount = -1;
  /**
   * Kept after onResourceReady so onStart and onStop can resume or pause it; it is null before the
   * first resource.
   */
  public GlideDrawable drawable;

  public DrawableImageTarget(ImageView view) {
    super(view);
  }

  @Override public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
    GlideDrawable onlyOneFrameUse = ensureImageSquareness((GlideDrawable) resource);
    super.onResourceReady(onlyOneFrameUse, transition);
    this.drawable = onlyOneFrameUse;
    onlyOneFrameUse.setLoopCount(loopCount);
    onlyOneFrameUse.start();
  }

  @Override public void onStart() {
    if (drawable != null) {
      ((Animatable) drawable).start();
    }
  }

  @Override public void onStop() {
    if (drawable != null) {
      ((Animatable) drawable).stop();
    }
  }

  //If both the ImageView and the drawable are nearly square,
  //wrap the drawable so that it is scaled to the ImageView's width
  private GlideDrawable ensureImageSquareness(final GlideDrawable drawable) {
    if (!drawable.isAnimated()) {
      // A view with zero height gives an infinite or NaN ratio, which fails the check and leaves
      // the drawable unwrapped.
      final float desiredRatio = (float) ((ImageView) view).getWidth() / (float) ((ImageView) view).getHeight();
      final float sourceRatio =
          (float) drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight();
      if (Math.abs(desiredRatio - 1f) <= 0.05f && // if desired ImageView-s ratio is squared and source's too
          Math.abs(sourceRatio - 1f) <= 0.05f) {
        return new SquaringDrawable(
            drawable, ((ImageView) view).getWidth());
      }
    }
    return drawable;
  }

  @Override public void setResource(GlideDrawable resource) {
    ((ImageView) view).setImageDrawable((GlideDrawable) resource);
  }
}
