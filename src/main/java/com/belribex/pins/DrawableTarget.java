package com.belribex.pins;

public class DrawableTarget extends ImageTarget<AnimatedDrawable> {
    public final String category;
    public final String label;
    public final AdPageHolder owner;

    public DrawableTarget(AdPageHolder adPageHolder, String str, String str2) {
        super(Integer.MIN_VALUE, Integer.MIN_VALUE);
        this.owner = adPageHolder;
        this.category = str;
        this.label = str2;
    }

    @Override
    public void onResourceReady(AnimatedDrawable animatedDrawable, ResourceCallback resourceCallback) {
        // The event is posted only after the drawable is set, so it fires only when the image
        // actually loads.
        this.owner.ui.ad.setImageDrawable(animatedDrawable);
        AdTracker.postEvent(2, "10002", this.category, this.label);
    }
}
