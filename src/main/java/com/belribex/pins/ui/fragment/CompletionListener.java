package com.belribex.pins.ui.fragment;

import android.media.MediaPlayer;

import com.ali.fixHelper;

/**
 * Playback-completion handler for one VideoGuideFragment, fixed at construction and kept
 * referenced while registered.
 */
final class CompletionListener
        implements MediaPlayer.OnCompletionListener {

    final VideoGuideFragment fragment;

    static {
        fixHelper.fixfunc(new int[]{330, 1});
    }

    CompletionListener(VideoGuideFragment paramVideoGuideFragment) {
        fragment = paramVideoGuideFragment;
    }

    @Override
    public final native void onCompletion(MediaPlayer paramMediaPlayer);
}
