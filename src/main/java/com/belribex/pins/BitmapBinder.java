/*
 * Declares two hooks taking a Context: one receives an ImageLoaderBuilder, the other an
 * ImageLoader.
 */
package com.belribex.pins;

import android.content.Context;

public interface BitmapBinder {

    void applyStyle(Context context, ImageLoaderBuilder bitmapBinder);

    void bindPin(Context context, ImageLoader imageLoader);
}
