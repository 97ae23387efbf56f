/*
 * Watches one page's player for the first rendered frame, then hides the cover image and marks the
 * video as played.
 */
package com.belribex.pins.ui.fragment;

import android.media.MediaPlayer;
import android.view.View;

final class InfoListener
        implements MediaPlayer.OnInfoListener {

    final VideoGuideFragment fragment;

    InfoListener(VideoGuideFragment paramVideoGuideFragment) {
        fragment = paramVideoGuideFragment;
    }

    /**
     * The first frame on screen takes the cover away; the page counts as played.
     */
    @Override
    public final boolean onInfo(MediaPlayer paramMediaPlayer, int paramInt1, int paramInt2) {
        // Every other info code returns false, leaving it unhandled.
        if (paramInt1 != MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            return false;
        }
        // startVideo and stopVideo make the cover visible again; this is where it is hidden.
        VideoGuideFragment.access$700(fragment).setVisibility(View.INVISIBLE);
        VideoGuideFragment.access$1000(fragment);
        return true;
    }
}
