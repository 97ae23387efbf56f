package com.belribex.pins;

import android.view.View;

/**
 * Remove button on a grid item. It deselects the item and drops it from the fragment's selected
 * adapter and its selectedMedia list.
 */
public class ItemRemoveClickListener implements View.OnClickListener {
    public final MediaGridAdapter adapter;
    public final MediaItem item;

    public ItemRemoveClickListener(MediaGridAdapter adapter, MediaItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View removeButton) {
        MediaGridAdapter.ItemListener listener = this.adapter.itemListener;
        if (listener != null) {
            MediaItem media = this.item;
            // The adapter's listener must be a MediaRemoveListener, or the cast throws.
            MediaRemoveListener removeListener = (MediaRemoveListener) listener;
            removeListener.fragment.selectionManager.deselect(media.getId());
            int index = removeListener.fragment.selectedAdapter.items.indexOf(media);
            // Removal happens only when present; an indexOf of -1 skips it.
            if (index >= 0 && index < removeListener.fragment.selectedAdapter.items.size()) {
                removeListener.fragment.selectedAdapter.removeItem(media, true);
            }
            int selectedIndex = removeListener.fragment.selectedMedia.indexOf(media);
            if (selectedIndex >= 0 && selectedIndex < removeListener.fragment.selectedMedia.size()) {
                removeListener.fragment.selectedMedia.remove(media);
            }
            // The selection state is refreshed from the count left after removal.
            boolean hasSelection = removeListener.fragment.selectedMedia.size() > 0;
            removeListener.fragment.updateSelectionState(hasSelection);
        }
    }
}
