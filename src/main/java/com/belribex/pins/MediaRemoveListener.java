/*
 * Click handler for a selected-photo cell. It removes the cell's item from the grid adapter and
 * passes the media to the pick fragment's setPhotoSelected. When the fragment's type is 2 or 3 and
 * no selections remain, it shows the empty hint and hides the list and both buttons.
 */
package com.belribex.pins;

import android.view.View;

public class MediaRemoveListener implements View.OnClickListener {
    public final MediaItem media;
    public final PhotoGridAdapter owner;
    public final PhotoGridAdapter.PhotoViewHolder viewHolder;

    public MediaRemoveListener(PhotoGridAdapter owner, PhotoGridAdapter.PhotoViewHolder viewHolder, MediaItem media) {
        this.owner = owner;
        this.viewHolder = viewHolder;
        this.media = media;
    }

    @Override
    public void onClick(View v) {
        // A position of -1 means the holder is no longer bound, for example on a second click
        // during the removal animation, and then nothing happens.
        if (this.viewHolder.getAdapterPosition() != -1) {
            // The position read again for the notify call still matches, because the adapter has
            // not yet been told of the removal.
            this.owner.items.remove(this.viewHolder.getAdapterPosition());
            this.owner.notifyItemRemoved(this.viewHolder.getAdapterPosition());
            PhotoGridAdapter.ItemListener itemListener = this.owner.itemListener;
            if (itemListener != null) {
                MediaItem mediaItem = this.media;
                // The listener is cast to the pick fragment's grid listener, so any other
                // implementation throws ClassCastException.
                PhotoPickFragment.PhotoGridListener gridListener = (PhotoPickFragment.PhotoGridListener) itemListener;
                gridListener.fragment.setPhotoSelected(mediaItem, true);
                int i = gridListener.fragment.type;
                if ((i == 3 || i == 2) && gridListener.fragment.selectedAdapter.getItemCount() == 0) {
                    gridListener.fragment.emptyHint.setVisibility(View.VISIBLE);
                    gridListener.fragment.selectedList.setVisibility(View.INVISIBLE);
                    gridListener.fragment.confirmButton.setVisibility(4);
                    gridListener.fragment.clearButton.setVisibility(4);
                }
            }
        }
    }
}
