package com.belribex.pins;

/**
 * Paging scroll speed: the milliseconds a smooth page scroll takes per inch.
 */
public class ScrollConfig {
    public static final float MILLISECONDS_PER_INCH = 60f;
}
