package com.belribex.pins.ui.fragment;

import android.media.MediaPlayer;

import android.util.Log;

/**
 * Prepared-state handler for one VideoGuideFragment, which it keeps referenced while registered.
 */
final class PreparedListener
        implements MediaPlayer.OnPreparedListener {

    final VideoGuideFragment fragment;

    PreparedListener(VideoGuideFragment paramVideoGuideFragment) {
        fragment = paramVideoGuideFragment;
    }

    /**
     * A video ready on a page still in view starts; one whose page left the view meanwhile
     * stops.
     */
    @Override
    public final void onPrepared(MediaPlayer paramMediaPlayer) {
        if (!VideoGuideFragment.access$800(fragment)) {
            fragment.stopVideo();
            return;
        }
        Log.d(VideoGuideFragment.access$200(), "guide video " + VideoGuideFragment.access$900(fragment) + " starts");
        paramMediaPlayer.start();
    }
}
