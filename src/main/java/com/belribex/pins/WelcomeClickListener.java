/*
 * Click listener that calls WelcomeActivity.navigateToHomeIfReady with its stored activity
 * whenever the bound view is tapped.
 */
package com.belribex.pins;

import android.view.View;

public class WelcomeClickListener implements View.OnClickListener {

    public final WelcomeActivity activity;

    public WelcomeClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        WelcomeActivity.navigateToHomeIfReady(activity);
    }

}
