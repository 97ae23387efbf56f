package com.belribex.pins.ui.fragment;

import android.media.MediaPlayer;

import com.ali.fixHelper;

/**
 * Prepared-state handler for one VideoGuideFragment, which it keeps referenced while registered.
 */
final class PreparedListener
        implements MediaPlayer.OnPreparedListener {

    final VideoGuideFragment fragment;

    static {
        fixHelper.fixfunc(new int[]{304, 1});
    }

    PreparedListener(VideoGuideFragment paramVideoGuideFragment) {
        fragment = paramVideoGuideFragment;
    }

    @Override
    public final native void onPrepared(MediaPlayer paramMediaPlayer);
}
