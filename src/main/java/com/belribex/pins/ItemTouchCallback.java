package com.belribex.pins;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import java.util.Collections;

/**
 * Drag to reorder a horizontal strip of a BaseRecyclerAdapter: a long press picks an item up and
 * it swaps places as it moves. Only view type 0 moves; other types (such as an add tile) stay
 * put. The listener says whether dragging and swiping are on.
 */
public class ItemTouchCallback extends ItemTouchHelper {

    public ItemTouchCallback(ItemTouchCallbackListener listener) {
        super(new Callback(listener));
    }

    public interface ItemTouchCallbackListener {
        boolean isLongPressDragEnabled();

        void onSwiped(int adapterPosition);

        boolean isItemViewSwipeEnabled();
    }

    public static class Callback extends ItemTouchHelper.Callback {
        public final ItemTouchCallbackListener listener;

        public Callback(ItemTouchCallbackListener listener) {
            this.listener = listener;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            if (viewHolder.getItemViewType() != 0) {
                return 0;
            }
            return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, ItemTouchHelper.UP | ItemTouchHelper.DOWN);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
            if (to.getItemViewType() != 0 || !(recyclerView.getAdapter() instanceof BaseRecyclerAdapter)) {
                return false;
            }
            BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) recyclerView.getAdapter();
            int fromPosition = from.getAdapterPosition();
            int toPosition = to.getAdapterPosition();
            Collections.swap(adapter.items, fromPosition, toPosition);
            adapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            listener.onSwiped(viewHolder.getAdapterPosition());
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return listener.isLongPressDragEnabled();
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return listener.isItemViewSwipeEnabled();
        }
    }
}
