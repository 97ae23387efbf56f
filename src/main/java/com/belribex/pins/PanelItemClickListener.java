package com.belribex.pins;

import android.view.View;

/**
 * A tap on a poster thumbnail: with selection on, the poster becomes the selected one; the
 * adapter's itemListener learns the position and where the tapped view sits.
 */
public class PanelItemClickListener implements View.OnClickListener {
    public final ImageAdapter adapter;
    public final String url;
    public final int position;
    public final ImageAdapter.ImageViewHolder holder;

    public PanelItemClickListener(ImageAdapter adapter, String url, int position, ImageAdapter.ImageViewHolder holder) {
        this.adapter = adapter;
        this.url = url;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (adapter.enableSelect && adapter.selectedPosition != position) {
            adapter.selectedPosition = position;
            adapter.notifyDataSetChanged();
        }
        if (adapter.itemListener != null) {
            View item = holder.itemView;
            adapter.itemListener.onItemClick(position, item.getLeft(), item.getTop(), item.getWidth());
        }
    }
}
