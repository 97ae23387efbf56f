/*
 * Glide target that holds a LongPicFragment, the FitWidthImageView an image goes into and the
 * ConstraintLayout params for it, all fixed at construction. Its callback a is native, so what it
 * does with the loaded resource is not written in Java. The static initializer calls
 * fixHelper.fixfunc when the class loads.
 */
package com.belribex.pins;

import android.support.constraint.ConstraintLayout;

import com.ali.fixHelper;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.belribex.pins.widget.FitWidthImageView;

final class ImageLoadTarget extends SimpleTarget {

    final FitWidthImageView view;
    final ConstraintLayout.LayoutParams params ;
    final LongPicFragment fragment;

    static {
        fixHelper.fixfunc(new int[]{3149, 1});
    }

    ImageLoadTarget(LongPicFragment longPicFragment, FitWidthImageView fitWidthImageView, ConstraintLayout.LayoutParams layoutParams) {
        this.fragment = longPicFragment;
        this.view = fitWidthImageView;
        this.params = layoutParams;
    }

    @Override
    public final native void a(Object resource, GlideAnimation animation);
}
