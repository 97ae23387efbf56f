/*
 * Swipe-to-refresh handler that restarts PosterFragment's poster loading from the first page and
 * clears its counters and selection before requesting posters again.
 */
package com.belribex.pins;

import android.support.v4.widget.SwipeRefreshLayout;

public class RefreshListener2 implements SwipeRefreshLayout.OnRefreshListener {
    public final PosterFragment owner;

    public RefreshListener2(PosterFragment posterFragment) {
        this.owner = posterFragment;
    }

    @Override // android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        // With no scale selected, there is no page entry to reset.
        if (this.owner.selectedScale != null) {
            this.owner.pageIndexes.put(this.owner.selectedScale, 1);
        }
        this.owner.pendingCount = 0;
        this.owner.loadAttempts = 0;
        this.owner.selectedId = null;
        this.owner.requestPosters(this.owner.ppcId, this.owner.layoutNum, this.owner.selectedScale, true);
    }
}
