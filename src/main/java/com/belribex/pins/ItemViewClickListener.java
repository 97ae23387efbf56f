/*
 * Forwards a click to the adapter's clickCallback with the item and position captured when this
 * listener was built; if no callback is set, the click is ignored.
 */
package com.belribex.pins;

import android.view.View;

public class ItemViewClickListener implements View.OnClickListener {
    public final ClickableAdapter adapter;
    public final MediaItem item;
    public final int position;

    public ItemViewClickListener(ClickableAdapter clickableAdapter, MediaItem mediaItem, int i) {
        this.adapter = clickableAdapter;
        this.item = mediaItem;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.clickCallback != null) {
            this.adapter.clickCallback.onSelect(this.item, this.position);
        }
    }
}
