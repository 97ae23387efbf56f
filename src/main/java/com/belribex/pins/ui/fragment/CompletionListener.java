/*
 * Handles the end of one page's video, marking the page completed so that a tap can replay it.
 */
package com.belribex.pins.ui.fragment;

import android.media.MediaPlayer;
import android.util.Log;

final class CompletionListener
        implements MediaPlayer.OnCompletionListener {

    final VideoGuideFragment fragment;

    CompletionListener(VideoGuideFragment paramVideoGuideFragment) {
        fragment = paramVideoGuideFragment;
    }

    /**
     * The page's video has ended: the page is done, and its listener hears it.
     */
    @Override
    public final void onCompletion(MediaPlayer paramMediaPlayer) {
        VideoGuideFragment.access$1200(fragment);
        // stopVideo clears loading and shows the cover; without this, playVideo would ignore the
        // replay tap.
        fragment.stopVideo();
        Log.d(VideoGuideFragment.access$200(), "guide video " + VideoGuideFragment.access$900(fragment) + " ended");
        // VideoGuideActivity gives a listener only to its last page, so every other page skips
        // this call.
        if (fragment.listener != null) {
            fragment.listener.a();
        }
    }
}
