/*
 * Lets RecyclerView code use child indices that skip hidden children: bucket marks hidden raw
 * child indices, hiddenViews holds the hidden views, and filterToRawIndex turns a visible index
 * into a raw one. Each add, detach or remove updates both the bit set and the RecyclerView at the
 * same raw offset, so bit k keeps describing child k. Changing one without the other shifts every
 * later index.
 */
package com.belribex.pins;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewHider {
    /**
     * Every use casts this to RecyclerViewCallback, so any other Callback causes a
     * ClassCastException.
     */
    public final Callback callback;
    public final ChildBitSet bucket = new ChildBitSet();
    /**
     * getVisibleChildCount subtracts its size from the raw child count, and isHidden searches it
     * by equality.
     */
    public final List<View> hiddenViews = new ArrayList();

    public interface Callback {
    }

    /* Bit set over raw child indices, chained in 64-bit chunks; a set bit marks a hidden child. */
    public static class ChildBitSet {
        /**
         * Bit k stands for raw index k within this chunk; next holds indices 64 and up and is
         * created on demand.
         */
        public long bits;
        public ChildBitSet next;

        public ChildBitSet() {
            this.bits = 0L;
        }

        public String toString() {
            if (this.next == null) {
                return Long.toBinaryString(this.bits);
            }
            return this.next.toString() + "xx" + Long.toBinaryString(this.bits);
        }

        public final void ensureNext() {
            if (this.next == null) {
                this.next = new ChildBitSet();
            }
        }

        public void clear() {
            this.bits = 0L;
            if (this.next != null) {
                this.next.clear();
            }
        }

        public boolean get(int index) {
            if (index >= 64) {
                // Reading past bit 63 allocates a next chunk, so even a lookup can grow the chain.
                ensureNext();
                return this.next.get(index - 64);
            }
            return (this.bits & (1L << index)) != 0;
        }

        /* Clears the bit and shifts all higher bits down by one, pulling in the next chunk's lowest bit. */
        public boolean remove(int index) {
            if (index >= 64) {
                ensureNext();
                return this.next.remove(index - 64);
            }
            long mask = 1L << index;
            boolean value = (this.bits & mask) != 0;
            this.bits &= mask ^ (-1);
            long mask2 = mask - 1;
            // Bits below index stay where they are, and bits above it move down one. With bits
            // 1011 and remove(1), clearing gives 1001, the low part is 1, and the high part 1000
            // rotates to 0100, so the result is 0101 and true is returned.
            this.bits = (this.bits & mask2) | Long.rotateRight(this.bits & (mask2 ^ (-1)), 1);
            if (this.next != null) {
                // Bit 63 is always 0 after the rotate, so the next chunk's lowest bit is pulled in
                // to fill it.
                if (this.next.get(0)) {
                    set(63);
                }
                this.next.remove(0);
            }
            return value;
        }

        public void set(int index) {
            if (index >= 64) {
                ensureNext();
                this.next.set(index - 64);
            } else {
                this.bits |= 1L << index;
            }
        }

        public void unset(int index) {
            if (index >= 64) {
                if (this.next != null) {
                    this.next.unset(index - 64);
                }
            } else {
                this.bits &= (1L << index) ^ (-1);
            }
        }

        /**
         * Counts set bits strictly below index across all chunks: bits 1011 with index 2 give 2.
         */
        public int countOnesBefore(int index) {
            if (this.next == null) {
                if (index >= 64) {
                    return Long.bitCount(this.bits);
                }
                long mask = (1L << index) - 1;
                return Long.bitCount(this.bits & mask);
            }
            if (index < 64) {
                long mask2 = (1L << index) - 1;
                return Long.bitCount(this.bits & mask2);
            }
            return this.next.countOnesBefore(index - 64) + Long.bitCount(this.bits);
        }

        /* Shifts the bits from index upwards by one and stores value at index; the overflowing top bit moves into the next chunk. */
        public void insert(int index, boolean value) {
            if (index >= 64) {
                ensureNext();
                this.next.insert(index - 64, value);
                return;
            }
            // Bit 63 is shifted out by the move below and must be carried into the next chunk.
            boolean lastBit = (this.bits & Long.MIN_VALUE) != 0;
            long mask = (1L << index) - 1;
            // Example: with bits 101, insert(1, true) keeps the low part 1 and shifts 100 to 1000,
            // giving 1001, then sets bit 1 for 1011.
            this.bits = ((this.bits & (mask ^ (-1))) << 1) | (this.bits & mask);
            if (value) {
                set(index);
            } else {
                unset(index);
            }
            // The carry recurses whenever a next chunk exists, even when it is 0, so that chunk's
            // bits shift too.
            if (lastBit || this.next != null) {
                ensureNext();
                this.next.insert(0, lastBit);
            }
        }
    }

    public ViewHider(Callback callback) {
        this.callback = callback;
    }

    public String toString() {
        return this.bucket.toString() + ", hidden list:" + this.hiddenViews.size();
    }

    /**
     * A negative index appends after the last raw child; otherwise the child goes before the
     * visible child at that index. The bit is inserted first, so the set matches the new order of
     * children.
     */
    public void addView(View child, int index, boolean hidden) {
        int offset = index < 0 ? ((RecyclerViewCallback) this.callback).getChildCount() : filterToRawIndex(index);
        this.bucket.insert(offset, hidden);
        if (hidden) {
            this.hiddenViews.add(child);
            ((RecyclerViewCallback) this.callback).prepareChildForDetach(child);
        }
        RecyclerViewCallback callback = (RecyclerViewCallback) this.callback;
        callback.recyclerView.addView(child, offset);
        callback.recyclerView.ʻ(child);
    }

    public View getViewAt(int index) {
        return ((RecyclerViewCallback) this.callback).getChildAt(filterToRawIndex(index));
    }

    /**
     * Acts only on hidden views and returns false, changing nothing, for any other view. It leaves
     * bucket alone, so the caller must remove the bit.
     */
    public final boolean removeView(View child) {
        if (this.hiddenViews.remove(child)) {
            ((RecyclerViewCallback) this.callback).restoreViewHolder(child);
            return true;
        }
        return false;
    }

    public View getUnfilteredChildAt(int index) {
        return ((RecyclerViewCallback) this.callback).recyclerView.getChildAt(index);
    }

    public void removeViewAt(int index) {
        int offset = filterToRawIndex(index);
        // For an index past the visible children, filterToRawIndex returns -1, getChildAt yields
        // null, and nothing is removed.
        View view = ((RecyclerViewCallback) this.callback).getChildAt(offset);
        if (view == null) {
            return;
        }
        // Removing the bit shifts later bits down in step with the child removal below; a set bit
        // also drops the view from hiddenViews.
        if (this.bucket.remove(offset)) {
            removeView(view);
        }
        ((RecyclerViewCallback) this.callback).removeChildAt(offset);
    }

    public int getUnfilteredChildCount() {
        return ((RecyclerViewCallback) this.callback).getChildCount();
    }

    /* Maps an index among visible children to the raw child index, skipping hidden children. */
    public final int filterToRawIndex(int index) {
        // The search starts at index, since a raw index is never below its visible index, and each
        // pass jumps ahead by the number of visible children still missing. With children 0 and 1
        // hidden, index 1 tries raw 1 (visible 0), then raw 2 (visible 0), then raw 3 (visible 1)
        // and returns 3. Returns -1 when index is past the visible children.
        if (index < 0) {
            return -1;
        }
        int limit = ((RecyclerViewCallback) this.callback).getChildCount();
        int rawIndex = index;
        while (rawIndex < limit) {
            int offset = rawIndex - this.bucket.countOnesBefore(rawIndex);
            int diff = index - offset;
            if (diff == 0) {
                // Skips any hidden children at the found position, so the result is the visible
                // child itself.
                while (this.bucket.get(rawIndex)) {
                    rawIndex++;
                }
                return rawIndex;
            }
            rawIndex += diff;
        }
        return -1;
    }

    public boolean isHidden(View view) {
        return this.hiddenViews.contains(view);
    }

    public void addViewWithLayoutParams(View child, int index, ViewGroup.LayoutParams layoutParams, boolean hidden) {
        int offset = index < 0 ? ((RecyclerViewCallback) this.callback).getChildCount() : filterToRawIndex(index);
        this.bucket.insert(offset, hidden);
        if (hidden) {
            this.hiddenViews.add(child);
            ((RecyclerViewCallback) this.callback).prepareChildForDetach(child);
        }
        ((RecyclerViewCallback) this.callback).attachChild(child, offset, layoutParams);
    }

    public int getVisibleChildCount() {
        return ((RecyclerViewCallback) this.callback).getChildCount() - this.hiddenViews.size();
    }

    /**
     * Removes the bit so that later bits stay aligned with the children once this child is
     * detached.
     */
    public void detachViewAt(int index) {
        int offset = filterToRawIndex(index);
        this.bucket.remove(offset);
        RecyclerViewCallback callback = (RecyclerViewCallback) this.callback;
        View child = callback.recyclerView.getChildAt(offset);
        if (child != null) {
            RecyclerView.ViewHolder vh = RecyclerView.ˎ(child);
            if (vh != null) {
                // Throws if the holder already reads as detached; otherwise ʻ(256) is called, and
                // attachChild clears bit 256 of ˋ when the child is re-attached.
                if (vh.ˎ() && !vh.י()) {
                    StringBuilder builder = new StringBuilder().append("called detach on an already detached child ").append(vh);
                    throw new IllegalArgumentException(DebugLog.buildMessage(callback.recyclerView, builder));
                }
                vh.ʻ(256);
            }
        }
        RecyclerView.ʻ(callback.recyclerView, offset);
    }

    /**
     * Returns -1 for a child that is absent or hidden; otherwise subtracts the hidden children
     * before it, so a child at raw 2 with raw 0 hidden is visible index 1.
     */
    public int indexOfVisibleChild(View child) {
        int index = ((RecyclerViewCallback) this.callback).recyclerView.indexOfChild(child);
        if (index == -1 || this.bucket.get(index)) {
            return -1;
        }
        return index - this.bucket.countOnesBefore(index);
    }
}
