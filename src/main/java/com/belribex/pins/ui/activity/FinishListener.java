package com.belribex.pins.ui.activity;

import com.ali.fixHelper;
import com.belribex.pins.ui.fragment.VideoGuideFragment;

/**
 * Video-finished callback bound to one VideoGuideActivity. It keeps that activity referenced for
 * as long as the listener itself is held.
 */
final class FinishListener
        implements VideoGuideFragment.OnVideoFinishedListener {

    final VideoGuideActivity activity;

    static {
        fixHelper.fixfunc(new int[]{1475, 1});
    }

    FinishListener(VideoGuideActivity paramVideoGuideActivity) {
        activity = paramVideoGuideActivity;
    }

    @Override
    public final native void a();
}
