/*
 * Triggers loading of the next poster page for a staggered grid. onScrolled records in the owner's
 * pendingCount the highest last-visible position across all spans, and onScrollStateChanged
 * requests more once scrolling stops near the end.
 */
package com.belribex.pins;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class StaggeredScrollListener extends RecyclerView.OnScrollListener
{
    public final PosterFragment owner;

    public StaggeredScrollListener(PosterFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int scrollState)
    {
        this.owner.loadAttempts = scrollState;
        RecyclerView.LayoutManager mLayoutManager       = recyclerView.getLayoutManager();
        int                        total                = mLayoutManager.getChildCount();
        int                        previousTotalCount   = mLayoutManager.getItemCount();
        // Load the next page once the list is idle near its end.
        if (total > 0 && this.owner.loadAttempts == 0 && this.owner.pendingCount >= previousTotalCount - 5)
        {
            // State 0 is RecyclerView's idle state. Example: with 40 items and a last visible
            // position of 35, 35 >= 40 - 5, so the next page is requested.
            this.owner.requestPosters(this.owner.ppcId, this.owner.layoutNum, this.owner.selectedScale, false);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        StaggeredGridLayoutManager mLayoutManager =    (StaggeredGridLayoutManager)recyclerView.getLayoutManager();
        if(this.owner.scaleValues==null){
            // Allocated once at the span count, since findLastVisibleItemPositions writes one
            // position per span.
            this.owner.scaleValues=new int[mLayoutManager.getSpanCount()];
        }
        mLayoutManager.findLastVisibleItemPositions(this.owner.scaleValues);
        this.owner.pendingCount=this.owner.maxValue(this.owner.scaleValues);
    }
}
