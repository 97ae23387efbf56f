package com.belribex.pins;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Handles every holder of one queued batch, then clears the batch and drops it
 * from the animator's pending list.
 */
public class PendingRemovalRunnable implements Runnable
{
    public final FadeItemAnimator animator;
    public final ArrayList holders;

    public PendingRemovalRunnable(FadeItemAnimator animator2, ArrayList holders2)
    {
        animator = animator2;
        holders = holders2;
    }

    @Override
    public void run()
    {
        // Each element must be a RecyclerView.b0, or the unchecked cast fails during iteration.
        for(RecyclerView.b0 holder:(ArrayList<RecyclerView.b0>)holders) animator.dispatchRemoveFinished(holder);
        holders.clear();
        animator.mPendingRemovals.remove(holders);
    }
}
