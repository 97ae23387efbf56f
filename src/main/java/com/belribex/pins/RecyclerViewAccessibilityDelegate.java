/*
 * Accessibility delegate for a RecyclerView. Events and node info report the RecyclerView class
 * name. While isLayoutFrozen returns false and a layout manager is set, event setup, node info and
 * actions are forwarded to that manager. The nested delegate, created once and kept in delegate2,
 * does the same for item views, passing the item's host view along. Actions try the base handling
 * first and reach the layout manager only when it declines.
 */
package com.belribex.pins;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

public class RecyclerViewAccessibilityDelegate extends ViewAccessibilityCompat {
	public final ViewAccessibilityCompat delegate2;
	public final RecyclerView recyclerView;

	public RecyclerViewAccessibilityDelegate(RecyclerView recyclerView) {
		this.recyclerView = recyclerView;
		delegate2 = new ItemAccessibilityDelegate(this);
	}

	/**
	 * Delegates to the RecyclerView's ˑ method; every forwarding branch below checks this first.
	 */
	public boolean isLayoutFrozen() {
		return recyclerView.ˑ();
	}

	@Override
	public void onInitializeAccessibilityEvent2(View host, AccessibilityEvent event) {
		// Uses the default delegate directly rather than super before adding RecyclerView details.
		DEFAULT_DELEGATE.onInitializeAccessibilityEvent(host, event);
		event.setClassName(RecyclerView.class.getName());
		// Unlike the other methods, this checks the host argument, not the stored recyclerView, so
		// only RecyclerView hosts forward the event.
		if ((host instanceof RecyclerView) && !isLayoutFrozen()) {
			RecyclerView rv = (RecyclerView) host;
			if (rv.getLayoutManager() != null) {
				rv.getLayoutManager().ʻ(event);
			}
		}
	}

	@Override
	public boolean performAccessibilityAction2(View host, int action, Bundle args) {
		if (super.performAccessibilityAction2(host, action, args)) {
			return true;
		}
		// With no layout manager, or while isLayoutFrozen returns true, an unhandled action
		// returns false.
		if (!isLayoutFrozen() && recyclerView.getLayoutManager() != null) {
			return recyclerView.getLayoutManager().ʻ(action, args);
		}
		return false;
	}

	@Override
	public void onInitializeAccessibilityNodeInfo2(View host, NodeInfoCompat info) {
		super.onInitializeAccessibilityNodeInfo2(host, info);
		info.nodeInfo.setClassName(RecyclerView.class.getName());
		if (!isLayoutFrozen() && recyclerView.getLayoutManager() != null) {
			recyclerView.getLayoutManager().ʻ(info);
		}
	}

	public static class ItemAccessibilityDelegate extends ViewAccessibilityCompat {
		public final RecyclerViewAccessibilityDelegate owner;

		public ItemAccessibilityDelegate(RecyclerViewAccessibilityDelegate recyclerViewDelegate) {
			owner = recyclerViewDelegate;
		}

		@Override
		public void onInitializeAccessibilityNodeInfo2(View host, NodeInfoCompat info) {
			super.onInitializeAccessibilityNodeInfo2(host, info);
			// Item node info is passed to the layout manager along with the item view.
			if (!owner.isLayoutFrozen() && owner.recyclerView.getLayoutManager() != null) {
				owner.recyclerView.getLayoutManager().ʻ(host, info);
			}
		}

		@Override
		public boolean performAccessibilityAction2(View host, int action, Bundle args) {
			if (super.performAccessibilityAction2(host, action, args)) {
				return true;
			}
			if (!owner.isLayoutFrozen() && owner.recyclerView.getLayoutManager() != null) {
				return owner.recyclerView.getLayoutManager().ʻ(host, action, args);
			}
			return false;
		}
	}
}
