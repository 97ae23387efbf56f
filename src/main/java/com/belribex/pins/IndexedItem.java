package com.belribex.pins;

/**
 * Pairs a DialogHelper with an index. Both fields can be changed.
 */
public class IndexedItem {
  public DialogHelper item;
  public int index;

  public IndexedItem(DialogHelper item, int index) {
    this.item = item;
    this.index = index;
  }
}
