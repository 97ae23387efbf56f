package com.belribex.pins;

/**
 * A filter picked in the filter list: its position and item.
 */
public class FilterSelectedEvent {
    public int index;
    public FilterItem item;
}
