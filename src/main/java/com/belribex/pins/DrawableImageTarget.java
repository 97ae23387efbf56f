package com.belribex.pins;

import android.graphics.drawable.Animatable;
import android.widget.ImageView;

/**
 * Loads animated drawables into {@link ImageView ImageViews}.
 */
public class DrawableImageTarget extends ViewTarget {
  public int loopCount = -1;
  public AnimatedDrawable drawable;

  public DrawableImageTarget(ImageView view) {
    super(view);
  }

  @Override public void onResourceReady(Object resource, Transition transition) {
    // The possibly wrapped drawable is both displayed and stored, so onStart and onStop act on
    // what is shown.
    AnimatedDrawable onlyOneFrameUse = ensureImageSquareness((AnimatedDrawable) resource);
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
  private AnimatedDrawable ensureImageSquareness(final AnimatedDrawable drawable) {
    // Both ratios must lie within 0.05 of 1: 1.04 passes, 1.06 does not. Before layout the view
    // height is 0, the ratio is not finite and the check fails, so the drawable returns unchanged.
    if (!drawable.isDecoded()) {
      final float desiredRatio = (float) ((ImageView) view).getWidth() / (float) ((ImageView) view).getHeight();
      final float sourceRatio =
          (float) drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight();
      if (Math.abs(desiredRatio - 1f) <= 0.05f && // if desired ImageView-s ratio is squared and source's too
          Math.abs(sourceRatio - 1f) <= 0.05f) {
        return new ScaledDrawable(
            new ScaledDrawable.ScaledDrawableState(drawable.getConstantState(), ((ImageView) view).getWidth()),
            drawable, null);
      }
    }
    return drawable;
  }

  @Override public void setResource(Object resource) {
    ((ImageView) view).setImageDrawable((AnimatedDrawable) resource);
  }
}
