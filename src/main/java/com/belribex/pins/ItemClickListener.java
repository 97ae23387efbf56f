/*
 * Click handler bound to one media item and its position. It forwards both to the owning adapter's
 * click callback when one is set.
 */
package com.belribex.pins;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {

    public final ClickableAdapter owner;
    public final MediaItem item;
    public final int position;

    public ItemClickListener(ClickableAdapter owner, MediaItem item, int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        
        // The callback is read at click time, so setting or clearing it later takes effect on
        // existing listeners.
        if (owner.clickCallback != null) {
        	ClickableAdapter.ClickCallback callback = owner.clickCallback;
        	MediaItem mediaItem = item;
        	int pos = position;
        	callback.onSelect(mediaItem, pos);
        }
    }
}
