package com.belribex.pins;

import com.belribex.anycam.binding.LoginActivity;

/**
 * The "login failed" notice: retry runs the login again; cancel (when the button is shown) gives
 * up and leaves the screen.
 */
public class LoginRetryListener implements ConfirmDialog2.ConfirmListener {
    public final LoginActivity activity;

    public LoginRetryListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.tipDialog.dismissDialog(true);
        LoginActivity.checkLoginState(activity);
    }

    @Override
    public void onCancel() {
        activity.tipDialog.dismissDialog(true);
        activity.onBackPressed();
    }
}
