/*
 * Glide target that shows a loaded drawable in the owner's ad view, then posts an AdTracker event
 * tagged with the category and label given at construction.
 */
package com.belribex.pins;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class DrawableTarget extends SimpleTarget<GlideDrawable> {
    public final String category;
    public final String label;
    public final AdPageHolder owner;

    public DrawableTarget(AdPageHolder adPageHolder, String str, String str2) {
        // Integer.MIN_VALUE for both sides asks Glide for the resource's original size.
        super(Integer.MIN_VALUE, Integer.MIN_VALUE);
        this.owner = adPageHolder;
        this.category = str;
        this.label = str2;
    }

    @Override
    public void onResourceReady(GlideDrawable animatedDrawable, GlideAnimation<? super GlideDrawable> resourceCallback) {
        this.owner.ui.ad.setImageDrawable(animatedDrawable);
        AdTracker.postEvent(2, "10002", this.category, this.label);
    }
}
