package com.belribex.pins;

import android.view.View;

/**
 * Binds one item and its position; clicks go to the adapter's callback.
 */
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
        
        if (owner.clickCallback != null) {
        	// clickCallback must be an ItemActionCallback, or this cast throws.
        	ItemGridHost.ItemActionCallback callback = (ItemGridHost.ItemActionCallback) owner.clickCallback;
        	MediaItem mediaItem = item;
        	int pos = position;
        	callback.onAction(mediaItem, pos);
        }
    }
}
