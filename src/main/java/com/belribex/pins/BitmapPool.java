/*
 * Contract for a pool of reusable bitmaps: two getters take width, height and config, offerBitmap
 * hands one back with a boolean result, and clearPool and trimToSize shrink the pool.
 */
package com.belribex.pins;

import android.graphics.Bitmap;

public interface BitmapPool {
	Bitmap getDirtyBitmap(int width, int height, Bitmap.Config config);

	Bitmap getBitmap(int width, int height, Bitmap.Config config);

	boolean offerBitmap(Bitmap bitmap);

	void clearPool();

	void trimToSize(int size);
}
