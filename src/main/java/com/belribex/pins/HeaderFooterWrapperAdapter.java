/*
 * Wraps another RecyclerView adapter and adds an optional header at position 0 and an optional
 * footer at the last position. Header and footer get view types -1 and -2 and are shown as given;
 * every other position is shifted back by one when a header exists and then passed to the wrapped
 * adapter. When attached, it installs a span lookup for grid layouts and makes header and footer
 * span the full width in staggered grids.
 */
package com.belribex.pins;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

public class HeaderFooterWrapperAdapter extends AdapterWrapper  {

    public RecyclerView.LayoutManager layoutManager;

    public View headerView;
    public View footerView;

    public HeaderFooterWrapperAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        // Passing null removes the footer, because hasFooter only tests for null; the item count
        // then drops by one.
        innerAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with a header, a footer and 5 wrapped items: the count is 7, position 0 gives
        // -1, position 6 gives -2, and position 3 asks the wrapped adapter for position 2.
        if (hasHeader() && position == 0) {
            return -1;
        }
        if (hasFooter() && position == getItemCount() - 1) {
            return -2;
        }
        position = hasHeader() ? position - 1 : position;
        return super.getItemViewType(position);
    }

    public final boolean hasFooter() {
        return footerView != null;
    }

    public final boolean hasHeader() {
        return headerView != null;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for onCreateViewHolder, so staggered full-span handling only applies after this
        // attach.
        layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // Replaces any span lookup already set on the grid.
            gridLayoutManager.setSpanSizeLookup(new HeaderFooterSpanSizeLookup(this, gridLayoutManager));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == -1) {
            view = headerView;
        } else if (viewType == -2) {
            view = footerView;
        }

        if (view != null) {
            // Staggered grids take no span lookup, so the full-width span is set through the
            // view's own layout params.
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams params = null;
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                // Keeps the view's existing width and height; with no params it fills the width
                // and wraps the height.
                if (lp != null) {
                    params = new StaggeredGridLayoutManager.LayoutParams(
                            lp.width, lp.height);
                } else {
                    params = new StaggeredGridLayoutManager.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                params.setFullSpan(true);
                view.setLayoutParams(params);
            }
            // The same header or footer view object is wrapped in a new holder each time one is
            // created.
            return new RecyclerView.ViewHolder(view) {

            };
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount()
                + (hasHeader() ? 1 : 0)
                + (hasFooter() ? 1 : 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer need no binding; only item positions are forwarded, with the header's
        // slot removed.
        if (getItemViewType(position) != -1
                && getItemViewType(position) != -2) {
            super.onBindViewHolder(holder, hasHeader() ? position - 1 : position);
        }
    }
}
