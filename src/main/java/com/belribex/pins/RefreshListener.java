/*
 * On a swipe-to-refresh gesture, reaches through the fragment's item callback to its host and
 * reloads the poster config; with no callback set, the gesture does nothing.
 */
package com.belribex.pins;

import android.support.v4.widget.SwipeRefreshLayout;

import com.belribex.pins.ui.activity.PosterSelectActivity;

public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final HomeGridFragment fragment;

    public RefreshListener(HomeGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (this.fragment.itemCallback != null) {
            // itemCallback must be a CategoryFragmentListener here, or this cast throws
            // ClassCastException.
            ((CategoryFragmentListener) this.fragment.itemCallback).host.loadPosterConfig();
        }
    }
}
