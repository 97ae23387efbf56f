/*
 * Click handler that finishes the given home page activity, whichever view it is attached to.
 */
package com.belribex.pins;

import android.view.View;

import com.belribex.pins.ui.activity.HomePageActivity;

public class CloseClickListener implements View.OnClickListener {
	public final HomePageActivity activity;

	public CloseClickListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
