/*
 * Implements ConstraintStickerLayout's order-change listener and keeps the StickerCanvasFragment
 * it was built with in a final field.
 */
package com.belribex.pins;

import com.belribex.pins.widget.ConstraintStickerLayout;

public class StickerCallbackAdapter implements ConstraintStickerLayout.OrderChangeListener {
    public final StickerCanvasFragment target;

    public StickerCallbackAdapter(StickerCanvasFragment stickerCanvasFragment) {
        this.target = stickerCanvasFragment;
    }
}
