/*
 * Glide target used after a rotate. It receives the bitmap decoded at canvas size and passes it,
 * together with this target and the item and activity it holds, to a BitmapLoadRunnable on a new
 * thread.
 */
package com.belribex.pins.ui.activity;

import android.graphics.Bitmap;

import com.belribex.pins.BitmapLoadRunnable;
import com.belribex.pins.ImageItem;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class PreviewTarget extends SimpleTarget<Bitmap> {

	public final ImageItem item;
	public final EditImg4VideoActivity activity;

	public PreviewTarget(EditImg4VideoActivity activity, int x, int y,
						 ImageItem item) {
		super(x, y);
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onResourceReady(Bitmap resource, GlideAnimation transition) {
		new Thread(new BitmapLoadRunnable(this, resource)).start();
	}

}
