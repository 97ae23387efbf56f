package com.belribex.pins.ui.activity;

import com.belribex.pins.ui.fragment.VideoGuideFragment;

/**
 * Video-finished callback bound to one VideoGuideActivity. It keeps that activity referenced for
 * as long as the listener itself is held.
 */
final class FinishListener
        implements VideoGuideFragment.OnVideoFinishedListener {

    final VideoGuideActivity activity;

    FinishListener(VideoGuideActivity paramVideoGuideActivity) {
        activity = paramVideoGuideActivity;
    }

    /**
     * The last guide video has ended: the guide is over and closes.
     */
    @Override
    public final void a() {
        VideoGuideActivity.access$200(activity);
        activity.finish();
    }
}
