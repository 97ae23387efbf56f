package com.belribex.pins;

/**
 * What a FilmStripView reports its scrolling to (a VideoWidgetRef).
 */
public interface ScrollHost {
}
