/*
 * Answers the home page exit dialog: cancel dismisses it, confirm records a "main_exit" event and
 * then runs the activity's back-from-exit step.
 */
package com.belribex.pins;

import com.belribex.pins.ui.activity.HomePageActivity;

public class HomeExitCallback implements ConfirmDialogFragment.ConfirmListener {
    public final HomePageActivity activity;

    public HomeExitCallback(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.exitDialog.dismissIfShowing();
    }

    @Override
    public void onAffirm() {
        Analytics.onEvent(activity, "main_exit");
        HomePageActivity.superBackFromExit(activity);
    }
}
