package com.belribex.pins;

import com.belribex.anycam.binding.PaymentActivity;

/**
 * The "upgrade to pro?" question shown the first time the payment screen is left: upgrade does
 * what the screen's upgrade button does, not now leaves the screen.
 */
public class ProDialogListener implements ConfirmDialogFragment.ConfirmListener {
    public final PaymentActivity activity;

    public ProDialogListener(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAffirm() {
        activity.confirmDialog.dismissIfShowing();
        activity.paymentFragment.upToPro.performClick();
    }

    @Override
    public void onCancel() {
        activity.confirmDialog.dismissIfShowing();
        // The question is asked only once, so this back press leaves the screen.
        activity.onBackPressed();
    }
}
