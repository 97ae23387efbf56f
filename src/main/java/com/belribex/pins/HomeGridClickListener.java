package com.belribex.pins;

import android.app.Activity;
import android.view.View;

/**
 * The poster grid's finish button: closes the screen that shows the grid.
 */
public class HomeGridClickListener implements View.OnClickListener {
    public final HomeGridFragment fragment;

    public HomeGridClickListener(HomeGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.finish();
            ActivityTransition.applyTransition(activity, false);
        }
    }
}
