/*
 * Contract for a bitmap pool: obtain and release bitmaps, measure them and build lookup keys.
 */
package com.belribex.pins;

import android.graphics.Bitmap;

public interface BitmapPool2 {

    Bitmap obtain();

    Bitmap obtain(int i, int i2, Bitmap.Config config);

    void release(Bitmap bitmap);

    int getSize(Bitmap bitmap);

    String getKey(int i, int i2, Bitmap.Config config);

    String getBitmapKey(Bitmap bitmap);
}
