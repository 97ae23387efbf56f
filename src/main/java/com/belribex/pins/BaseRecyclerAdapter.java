/*
 * Maps each position to a view type through getItemType, inflates the matching ItemLayout from
 * getItemLayouts and hands the view and item to bindItem. The items list is shared state:
 * getItemCount reads its size and updateItems replaces it wholesale. Taps, attaches, detaches and
 * recycles are forwarded to overridable hooks with the holder's current adapter position.
 */
package com.belribex.pins;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose subclasses name their item layouts and bind each item onto its view; a tap
 * on an item view goes to onItemClick and then to itemClickCallback.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.ItemHolder> {

    public interface ItemClickCallback {
        void onItemClick(View view, int position);
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public ItemHolder(View itemView) {
            super(itemView);
        }
    }

    public final LayoutInflater inflater;
    /**
     * Stored as passed in by updateItems, so the adapter and the caller hold the same list object.
     */
    public List<T> items = new ArrayList<T>();
    public ItemClickCallback itemClickCallback;

    public BaseRecyclerAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Every value getItemType can return needs a layout here, or onCreateViewHolder throws.
     */
    public abstract ItemLayout[] getItemLayouts();

    public abstract void bindItem(int position, View view, int viewType, Object item);

    /**
     * Default 0: a single view type, which getItemLayouts must cover.
     */
    public int getItemType(int position) {
        return 0;
    }

    public void onItemClick(View view, int position) {
    }

    public void onItemViewAttached(View view, int position) {
    }

    public void onDetachItem(View view, int position) {
    }

    public void onItemRecycled(View view, int position) {
    }

    /**
     * Shows the given list; a null list shows nothing. With refresh false the caller notifies.
     */
    public void updateItems(List list, boolean refresh) {
        items = list != null ? list : new ArrayList<T>();
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    public void resetItemAt(int position) {
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Linear search: the first layout with a matching viewType wins, so a duplicate later in
        // the array is never used.
        for (ItemLayout layout : getItemLayouts()) {
            if (layout.viewType == viewType) {
                return new ItemHolder(inflater.inflate(layout.layoutRes, parent, false));
            }
        }
        throw new IllegalArgumentException("no layout for view type " + viewType);
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        // Positions past the items (such as an add tile after them) bind no item.
        bindItem(position, holder.itemView, holder.getItemViewType(), position < items.size() ? items.get(position) : null);
        // A new listener is set on each bind and replaces the one left from the holder's earlier
        // item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, not taken from bind, because items may have moved since then;
                // NO_POSITION means the holder is being removed or its position is pending after a
                // change, and the tap is dropped.
                int current = holder.getAdapterPosition();
                if (current == RecyclerView.NO_POSITION) {
                    return;
                }
                // The subclass hook runs before the external callback.
                onItemClick(v, current);
                if (itemClickCallback != null) {
                    itemClickCallback.onItemClick(v, current);
                }
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(ItemHolder holder) {
        onItemViewAttached(holder.itemView, holder.getAdapterPosition());
    }

    @Override
    public void onViewDetachedFromWindow(ItemHolder holder) {
        onDetachItem(holder.itemView, holder.getAdapterPosition());
    }

    @Override
    public void onViewRecycled(ItemHolder holder) {
        // By recycling time the position may already be NO_POSITION (-1), so hooks must not index
        // items with it unchecked.
        onItemRecycled(holder.itemView, holder.getAdapterPosition());
    }
}
