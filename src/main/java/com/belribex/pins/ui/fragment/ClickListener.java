package com.belribex.pins.ui.fragment;

import android.view.View;

import com.ali.fixHelper;

/**
 * Click handler bound to one VideoGuideFragment, which stays referenced while the handler is
 * registered.
 */
final class ClickListener
        implements View.OnClickListener {

    final VideoGuideFragment fragment;

    static {
        fixHelper.fixfunc(new int[]{276, 1});
    }

    ClickListener(VideoGuideFragment paramVideoGuideFragment) {
        fragment = paramVideoGuideFragment;
    }

    @Override
    public final native void onClick(View paramView);
}
