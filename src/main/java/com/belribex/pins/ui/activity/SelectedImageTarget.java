/*
 * Glide target for a tapped thumbnail. If the activity's bitmapCache has no entry for this item,
 * the fresh bitmap goes to a BitmapCacheTask on a new thread. Otherwise the loading dialog is
 * dismissed and the preview shows the fresh bitmap with the cached one, then redraws.
 */
package com.belribex.pins.ui.activity;

import android.graphics.Bitmap;

import com.belribex.pins.BitmapCacheTask;
import com.belribex.pins.ImageItem;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class SelectedImageTarget extends SimpleTarget<Bitmap> {

	public final ImageItem item;
	public final ItemClickListener listener;

	public SelectedImageTarget(ItemClickListener listener, int x, int y,
							   ImageItem bean) {
		super(x, y);
		this.listener = listener;
		item = bean;
	}

	@Override
	public void onResourceReady(Bitmap resource, GlideAnimation transition) {
		Bitmap bitmap2 = resource;
		// The lookup uses this item object as its key.
		Bitmap bitmap = listener.activity.bitmapCache
				.get(item);
		if (bitmap == null) {
			new Thread(new BitmapCacheTask(this, bitmap2)).start();
		} else {
			listener.activity.dismissLoadingDialog();
			listener.activity.pptView.showPage(
					bitmap2, bitmap, item, false);
			listener.activity.pptView.invalidate();
		}
	}

}
