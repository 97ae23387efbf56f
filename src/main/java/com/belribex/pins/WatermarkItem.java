package com.belribex.pins;

/**
 * The watermark chosen in the watermark panel, as its change callback passes it on.
 */
public class WatermarkItem {
    /** The watermark's id in the panel, which is the sticker canvas's watermark mode. */
    public final int mode;

    public WatermarkItem(int mode) {
        this.mode = mode;
    }
}
