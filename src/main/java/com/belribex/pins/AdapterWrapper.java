/*
 * Presents another RecyclerView adapter as its own: item count, view types, holder creation,
 * binding and attachment all go straight to the wrapped adapter. An observer registered on the
 * inner adapter at construction repeats each of its change notifications on the wrapper, so a
 * RecyclerView watching the wrapper stays in step.
 */
package com.belribex.pins;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * A RecyclerView adapter that shows another adapter's items and passes on its changes.
 */
public class AdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final RecyclerView.Adapter innerAdapter;

    public AdapterWrapper(RecyclerView.Adapter adapter) {
        this.innerAdapter = adapter;
        // Positions pass through unchanged because the wrapper adds no items of its own.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is reported as a full change instead: moving 2 items from 5 to 0 becomes
                // notifyDataSetChanged, with no move animation.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return innerAdapter.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        innerAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return innerAdapter.getItemCount();
    }

    /**
     * The cast is unchecked because innerAdapter is a raw type; the holder comes from
     * innerAdapter's own onCreateViewHolder, since creation is forwarded too.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        innerAdapter.onBindViewHolder(holder, position);
    }
}
