package com.belribex.pins;

/**
 * One item view type of a BaseRecyclerAdapter and the layout it inflates.
 */
public class ItemLayout {
    public final int viewType;
    public final int layoutRes;

    public ItemLayout(int viewType, int layoutRes) {
        this.viewType = viewType;
        this.layoutRes = layoutRes;
    }
}
