/*
 * Click handler for a remove button on a media grid item. It deselects the item by id in the
 * fragment's video adapter and removes it from the selected adapter and the selected list where
 * present. It then refreshes the fragment's buttons with whether anything is still selected.
 * Nothing happens while the adapter has no listener.
 */
package com.belribex.pins;

import android.view.View;

public class ItemRemoveClickListener implements View.OnClickListener {
    public final MediaGridAdapter adapter;
    public final MediaItem item;

    public ItemRemoveClickListener(MediaGridAdapter adapter, MediaItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View removeButton) {
        MediaGridAdapter.MediaItemListener listener = this.adapter.itemListener;
        if (listener != null) {
            MediaItem media = this.item;
            // The adapter's listener must be an ItemActionListener, or the cast throws.
            ItemActionListener removeListener = (ItemActionListener) listener;
            removeListener.fragment.videoAdapter.deselectById(media.getId());
            // indexOf returns -1 for an absent item, so only an item that is present, as judged by
            // equals, is removed.
            int index = removeListener.fragment.selectedAdapter.items.indexOf(media);
            if (index >= 0 && index < removeListener.fragment.selectedAdapter.items.size()) {
                removeListener.fragment.selectedAdapter.removeItem(media, true);
            }
            int selectedIndex = removeListener.fragment.selectedList.indexOf(media);
            if (selectedIndex >= 0 && selectedIndex < removeListener.fragment.selectedList.size()) {
                removeListener.fragment.selectedList.remove(media);
            }
            // Example: removing the last selected item leaves size 0 and passes false.
            boolean hasSelection = removeListener.fragment.selectedList.size() > 0;
            removeListener.fragment.updateButtons(hasSelection);
        }
    }
}
