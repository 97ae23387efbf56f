/*
 * Sets how many grid columns each adapter position fills. When the wrapper adapter has a header,
 * position 0 spans the full grid width. When it has a footer, the last position does too. Every
 * other item takes one column.
 */
package com.belribex.pins;

import android.support.v7.widget.GridLayoutManager;

public class HeaderFooterSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final HeaderFooterWrapperAdapter adapter;
    public final GridLayoutManager layoutManager;

    public HeaderFooterSpanSizeLookup(HeaderFooterWrapperAdapter adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        boolean isHeader = position == 0 && adapter.hasHeader();
        boolean isFooter = position == adapter.getItemCount() - 1 && adapter.hasFooter();
        return isHeader || isFooter ? layoutManager.getSpanCount() : 1;
    }
}
