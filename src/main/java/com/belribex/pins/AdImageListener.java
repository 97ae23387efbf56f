package com.belribex.pins;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Watches the splash ad's image: when it can't be loaded the empty ad dialog goes away; a loaded
 * image is left to the dialog's target.
 */
public class AdImageListener implements RequestListener<String, GlideDrawable> {
    public final SplashADFragment fragment;

    public AdImageListener(SplashADFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        if (fragment.isAdded()) {
            fragment.dismissAllowingStateLoss();
        }
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        return false;
    }
}
