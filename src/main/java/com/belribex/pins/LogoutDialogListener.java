package com.belribex.pins;

import com.belribex.anycam.binding.LogoutActivity;
import com.belribex.pins.ui.activity.HomePageActivity;

/**
 * The "logged out" notice: OK goes back to the home screen, which logs in again.
 */
public class LogoutDialogListener implements ConfirmDialog2.ConfirmListener {
    public final LogoutActivity activity;

    public LogoutDialogListener(LogoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.tipDialog.dismissDialog(true);
        HomePageActivity.start(activity, true);
        activity.finish();
    }

    @Override
    public void onCancel() {
        onConfirm();
    }
}
