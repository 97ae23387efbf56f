/*
 * Adapts a RecyclerView to ViewHider.Callback: ViewHider casts its callback to this class and
 * sends child counts, lookups, attach, removal and hidden-child bookkeeping through these methods
 * to the RecyclerView.
 */
package com.belribex.pins;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class RecyclerViewCallback implements ViewHider.Callback {
    public final RecyclerView recyclerView;

    public RecyclerViewCallback(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public int getChildCount() {
        return this.recyclerView.getChildCount();
    }

    public void removeChildAt(int index) {
        View child = this.recyclerView.getChildAt(index);
        if (child != null) {
            // ʼ(child) is called and the animation cleared before removal; a null child still
            // reaches removeViewAt.
            this.recyclerView.ʼ(child);
            child.clearAnimation();
        }
        this.recyclerView.removeViewAt(index);
    }

    public void restoreViewHolder(View child) {
        RecyclerView.ViewHolder vh = RecyclerView.ˎ(child);
        if (vh != null) {
            // Passes back the value that prepareChildForDetach stored in ٴ, then zeroes ٴ so that
            // value is not used again.
            this.recyclerView.ʻ(vh, vh.ٴ);
            vh.ٴ = 0;
        }
    }

    public View getChildAt(int offset) {
        return this.recyclerView.getChildAt(offset);
    }

    public RecyclerView.ViewHolder getChildViewHolder(View child) {
        return RecyclerView.ˎ(child);
    }

    public void attachChild(View child, int index, ViewGroup.LayoutParams layoutParams) {
        RecyclerView.ViewHolder vh = RecyclerView.ˎ(child);
        if (vh != null) {
            // Re-attaching is allowed only when ˎ() or י() is true; otherwise it throws.
            if (!vh.ˎ() && !vh.י()) {
                StringBuilder builder = new StringBuilder().append("Called attach on a child which is not detached: ").append(vh);
                throw new IllegalArgumentException(DebugLog.buildMessage(this.recyclerView, builder));
            }
            // -257 is ~256, so this clears bit 256 of ˋ, the same value that detachViewAt passes
            // to ʻ.
            vh.ˋ &= -257;
        }
        RecyclerView.ʻ(this.recyclerView, child, index, layoutParams);
    }

    public void prepareChildForDetach(View child) {
        RecyclerView.ViewHolder vh = RecyclerView.ˎ(child);
        if (vh != null) {
            RecyclerView recyclerView = this.recyclerView;
            // Stores ᐧ in ٴ when ᐧ is not -1, and e8.ʾ(vh.ʻ) otherwise, before calling ʻ(vh, 4);
            // restoreViewHolder later hands the stored value back.
            if (vh.ᐧ != -1) {
                vh.ٴ = vh.ᐧ;
            } else {
                vh.ٴ = e8.ʾ(vh.ʻ);
            }
            recyclerView.ʻ(vh, 4);
        }
    }
}
