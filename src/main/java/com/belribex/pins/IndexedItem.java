package com.belribex.pins;

/**
 * Pairs a FilterItem with an index. Both fields can be changed.
 */
public class IndexedItem {
  public FilterItem item;
  public int index;

  public IndexedItem(FilterItem item, int index) {
    this.item = item;
    this.index = index;
  }
}
