package com.belribex.pins;

/**
 * The watermark chosen in the watermark panel, as its change callback passes it on.
 */
public class WatermarkItem {
}
