package com.belribex.pins;

/**
 * Posted when the current filter's intensity changes.
 */
public class FilterRefreshEvent {
    public final FilterItem item;
    /** False hides the intensity bar. */
    public final boolean visible;

    public FilterRefreshEvent(FilterItem item, boolean visible) {
        this.item = item;
        this.visible = visible;
    }
}
