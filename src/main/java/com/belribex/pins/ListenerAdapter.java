/*
 * Holds the ItemTouchHelper passed in and implements RecyclerView.i without adding any methods.
 */
package com.belribex.pins;

import android.support.v7.widget.RecyclerView;

public class ListenerAdapter implements RecyclerView.i {
	public final ItemTouchHelper holder;

	public ListenerAdapter(ItemTouchHelper holder) {
		this.holder = holder;
	}
}
