package com.belribex.pins.ui.fragment;

import android.view.View;

/**
 * Click handler bound to one VideoGuideFragment, which stays referenced while the handler is
 * registered.
 */
final class ClickListener
        implements View.OnClickListener {

    final VideoGuideFragment fragment;

    ClickListener(VideoGuideFragment paramVideoGuideFragment) {
        fragment = paramVideoGuideFragment;
    }

    /**
     * A tap on a page whose video has ended plays it again.
     */
    @Override
    public final void onClick(View paramView) {
        if (VideoGuideFragment.access$1100(fragment)) {
            fragment.playVideo();
        }
    }
}
