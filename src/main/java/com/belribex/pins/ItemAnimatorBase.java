/*
 * Item animator base whose four overridden methods sort each holder into a move or into the
 * pending lists of FadeItemAnimator. When the pre- and post-layout positions differ, the abstract
 * animateMove handles the holder. Otherwise the holder is reset and queued in pendingAdditions,
 * pendingRemovals or pendingChanges. Every queuing path casts this to FadeItemAnimator, so those
 * paths only work on that subclass. The finished hooks are empty except dispatchFinished, which
 * forwards to the listener field when it is set.
 */
package com.belribex.pins;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ItemAnimatorBase extends RecyclerView.k {
    public boolean enabled = true;

    @Override
    public boolean ʻ(RecyclerView.b0 viewHolder, RecyclerView.k.c preLayoutInfo, RecyclerView.k.c postLayoutInfo) {
        // A null preLayoutInfo or an unchanged position skips the move. The holder is then reset,
        // its view made fully transparent and queued in pendingAdditions. postLayoutInfo must be
        // non-null here.
        if (preLayoutInfo != null && (preLayoutInfo.ʻ != postLayoutInfo.ʻ || preLayoutInfo.ʼ != postLayoutInfo.ʼ)) {
            return this.animateMove(viewHolder, preLayoutInfo.ʻ, preLayoutInfo.ʼ,
                    postLayoutInfo.ʻ, postLayoutInfo.ʼ);
        }

        FadeItemAnimator fadeItemAnimator = (FadeItemAnimator) this;
        fadeItemAnimator.resetAnimation(viewHolder);
        viewHolder.ʻ.setAlpha(0.f);
        fadeItemAnimator.pendingAdditions.add(viewHolder);
        return true;
    }

    @Override
    public boolean ʼ(RecyclerView.b0 viewHolder, RecyclerView.k.c preLayoutInfo, RecyclerView.k.c postLayoutInfo) {
        // preLayoutInfo must be non-null; a null postLayoutInfo falls back to the view's current
        // left and top.
        int fromX = preLayoutInfo.ʻ;
        int fromY = preLayoutInfo.ʼ;
        View view = viewHolder.ʻ;
        int toX = postLayoutInfo == null ? view.getLeft() : postLayoutInfo.ʻ;
        int toY = postLayoutInfo == null ? view.getTop() : postLayoutInfo.ʼ;
        // If ˊ() is true or the position is unchanged, nothing moves and the holder only joins
        // pendingRemovals.
        if (viewHolder.ˊ() || (fromX == toX && fromY == toY)) {
            FadeItemAnimator fadeItemAnimator = (FadeItemAnimator) this;
            fadeItemAnimator.resetAnimation(viewHolder);
            fadeItemAnimator.pendingRemovals.add(viewHolder);
            return true;
        }
        // The view is laid out at the target with its current width and height before animateMove
        // is asked to animate from fromX, fromY.
        view.layout(toX, toY, toX + view.getWidth(), toY + view.getHeight());
        return this.animateMove(viewHolder, fromX, fromY, toX, toY);
    }

    @Override
    public boolean ʽ(RecyclerView.b0 viewHolder, RecyclerView.k.c preInfo, RecyclerView.k.c postInfo) {
        // Neither info may be null. Equal positions hand the holder to the one-argument ʻ and
        // return false.
        if (preInfo.ʻ != postInfo.ʻ || preInfo.ʼ != postInfo.ʼ) {
            return this.animateMove(viewHolder, preInfo.ʻ, preInfo.ʼ, postInfo.ʻ, postInfo.ʼ);
        }
        ʻ(viewHolder);
        return false;
    }

    @Override
    public boolean ʻ(RecyclerView.b0 oldHolder, RecyclerView.b0 newHolder, RecyclerView.k.c preInfo, RecyclerView.k.c postInfo) {
        int fromLeft = preInfo.ʻ;
        int fromTop = preInfo.ʼ;
        int toLeft;
        int toTop;
        // When newHolder.י() is true, the target equals the pre-layout position, so the change
        // produces no offset.
        if (newHolder.י()) {
            toLeft = preInfo.ʻ;
            toTop = preInfo.ʼ;
        } else {
            toLeft = postInfo.ʻ;
            toTop = postInfo.ʼ;
        }

        FadeItemAnimator fadeItemAnimator = (FadeItemAnimator) this;
        if (oldHolder == newHolder) {
            return fadeItemAnimator.animateMove(oldHolder, fromLeft, fromTop, toLeft, toTop);
        }
        // The old view's translation and alpha are saved across resetAnimation and put back, so it
        // keeps its current on-screen state.
        float prevTranslationX = oldHolder.ʻ.getTranslationX();
        float prevTranslationY = oldHolder.ʻ.getTranslationY();
        float prevAlpha = oldHolder.ʻ.getAlpha();
        fadeItemAnimator.resetAnimation(oldHolder);
        oldHolder.ʻ.setTranslationX(prevTranslationX);
        oldHolder.ʻ.setTranslationY(prevTranslationY);
        oldHolder.ʻ.setAlpha(prevAlpha);
        fadeItemAnimator.resetAnimation(newHolder);
        // The new view is offset back by the remaining distance. Example: moving from left 10 to
        // 50 with an old translation of 5 gives -((50 - 10) - 5) = -35, and 50 - 35 = 15 matches
        // the old view's drawn 10 + 5.
        newHolder.ʻ.setTranslationX(-(int) ((toLeft - fromLeft) - prevTranslationX));
        newHolder.ʻ.setTranslationY(-(int) ((toTop - fromTop) - prevTranslationY));
        newHolder.ʻ.setAlpha((float) 0);
        fadeItemAnimator.pendingChanges.add(
                new FadeItemAnimator.ChangeInfo(oldHolder, newHolder, fromLeft, fromTop, toLeft, toTop));
        return true;
    }

    public abstract boolean animateMove(RecyclerView.b0 viewHolder, int fromX, int fromY, int toX, int toY);

    public final void onAddFinished(RecyclerView.b0 viewHolder) {

    }

    public final void onChangeFinished(RecyclerView.b0 viewHolder, boolean oldItem) {

    }

    /**
     * Does nothing when the listener field is null; otherwise it casts the listener to
     * RecyclerView.l and passes the holder.
     */
    public final void dispatchFinished(RecyclerView.b0 viewHolder, boolean oldItem) {
        RecyclerView.k.b listener = this.ʻ;
        if (listener != null) {
            ((RecyclerView.l) listener).ʻ(viewHolder);
        }
    }

    public final void onRemoveFinished(RecyclerView.b0 viewHolder) {

    }

    public final void onMoveFinished(RecyclerView.b0 viewHolder) {

    }
}
