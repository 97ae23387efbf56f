/*
 * Closes the music list when the back button is clicked by calling showMusicList(false) on the
 * host activity. If the fragment is detached or has another host, the click does nothing.
 */
package com.belribex.pins;

import android.view.View;

/**
 * The music panel's back button closes the panel.
 */
public class BackClickListener implements View.OnClickListener {
    public final MusicFragment fragment;

    public BackClickListener(MusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() instanceof CutpasteActivity) {
            ((CutpasteActivity) fragment.getActivity()).showMusicList(false);
        }
    }
}
