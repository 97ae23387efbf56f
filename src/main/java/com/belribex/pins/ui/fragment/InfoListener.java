package com.belribex.pins.ui.fragment;

import android.media.MediaPlayer;

import com.ali.fixHelper;

/**
 * Media info handler for one VideoGuideFragment. Under the MediaPlayer contract, returning true
 * marks the info as handled.
 */
final class InfoListener
        implements MediaPlayer.OnInfoListener {

    final VideoGuideFragment fragment;

    static {
        fixHelper.fixfunc(new int[]{311, 1});
    }

    InfoListener(VideoGuideFragment paramVideoGuideFragment) {
        fragment = paramVideoGuideFragment;
    }

    @Override
    public final native boolean onInfo(MediaPlayer paramMediaPlayer, int paramInt1, int paramInt2);
}
