/*
 * Handles thumbnail taps for EditImg4VideoActivity and reads and writes its public fields
 * directly. A tap on the trailing add cell opens the picker for the remaining slots. Any other tap
 * records the index and marks that image alone as selected. It then loads the bitmap at canvas
 * size into a SelectedImageTarget.
 */
package com.belribex.pins.ui.activity;

import android.view.View;

import com.belribex.pins.BaseRecyclerAdapter;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.Glide;
import com.belribex.pins.ImageItem;

public class ItemClickListener implements BaseRecyclerAdapter.ItemClickCallback {

	public final EditImg4VideoActivity activity;

	public ItemClickListener(EditImg4VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View view, int position) {
		if (activity.beanList == null) {
			return;
		}
		// This is the same test the adapter uses for its add cell: the last position while fewer
		// than six items exist. E.g. with 4 images, tapping position 4 opens the picker with room
		// for 2.
		if (position == activity.thumbnailAdapter
				.getItemCount() - 1
				&& activity.thumbnailAdapter.items.size() < 6) {
			activity.showSelectFragment(
					true, 6 - activity.beanList.size());
		} else {
			activity.selectedIndex = position;
			ImageItem item = activity.beanList
					.get(position);
			if (item != null) {
				for (ImageItem temp : activity.beanList) {
					if (temp != null) {
						temp.setSelect(false);
					}
				}
				item.setSelect(true);
				activity.updateFitButton(item.isFitCenter());
				activity.showLoadingDialog(false);
				BitmapTypeRequest<String> loader = Glide
						.with(activity).load(item.getPath())
						.asBitmap();
				loader.format(
						DecodeFormat.PREFER_ARGB_8888);
				loader.into(new SelectedImageTarget(this,
						activity.canvasSize.x,
						activity.canvasSize.y, item));
				// Rebinds all thumbnails so that the selection highlight moves.
				activity.thumbnailAdapter
						.notifyDataSetChanged();
			}
		}
	}
}
