/*
 * When a resource is ready, restarts a new animation on the target's view and returns false. The
 * handler must be a ViewBoundTarget and the provider a ViewAnimationFactory.ResourceAnimation, or
 * the casts throw.
 */
package com.belribex.pins;

import android.view.View;

public class ViewAnimationListener<R> implements ResourceCallback<R> {

    public final AnimationProvider animationProvider;

    public ViewAnimationListener(AnimationProvider animationProvider) {
        this.animationProvider = animationProvider;
    }

    @Override
    public boolean onResourceReady(R resource, ResourceCallback.ResultHandler resultHandler) {
        View view = ((ViewBoundTarget) resultHandler).view;
        if (view != null) {
            // Clears any running animation so the new one starts cleanly.
            view.clearAnimation();
            view.startAnimation(((ViewAnimationFactory.ResourceAnimation) animationProvider).createAnimation());
        }
        return false;
    }

    public interface AnimationProvider {
    }
}
