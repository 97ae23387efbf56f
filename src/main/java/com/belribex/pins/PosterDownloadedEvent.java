package com.belribex.pins;

/**
 * Posted when a poster download has finished; poster lists reload.
 */
public class PosterDownloadedEvent {
}
