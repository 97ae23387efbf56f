/*
 * Finishes a view's pending removal from its parent when an animation ends, then hides the
 * fragment's view.
 */
package com.belribex.pins;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class ViewRemovalListener extends AnimatorListenerAdapter {
	public final BaseFragment transitionInfo;
	public final ViewGroup parent;
	public final View view;

	public ViewRemovalListener(TransitionImpl transitionImpl, ViewGroup viewGroup, View v, BaseFragment info) {
		parent = viewGroup;
		view = v;
		transitionInfo = info;
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		// Lets the parent release the view held by its view transition; the listener is then
		// removed so a reused animator won't repeat this.
		parent.endViewTransition(view);
		animator.removeListener(this);
		if (transitionInfo.fragmentView != null) {
			transitionInfo.fragmentView.setVisibility(View.GONE);
		}
	}
}
