/*
 * A GifDecoder.BitmapProvider that only keeps the BitmapPool it was given.
 */
package com.belribex.pins;

public class ModelHolder implements GifDecoder.BitmapProvider {

    public final BitmapPool holder;

    public ModelHolder(BitmapPool holder) {
        this.holder = holder;
    }

}
