/*
 * Connects the edit activity's exit confirmation dialog to the activity: affirming closes the
 * activity through its static helper, and cancelling only dismisses the activity's exit dialog.
 */
package com.belribex.pins;

import com.belribex.pins.ui.activity.EditImg4VideoActivity;

public class EditImg4VideoDialogListener implements ConfirmDialogFragment.ConfirmListener {

    public final EditImg4VideoActivity activity;

    public EditImg4VideoDialogListener(EditImg4VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAffirm() {
        EditImg4VideoActivity.closeActivity(activity);
    }

    @Override
    public void onCancel() {
        activity.exitDialog.dismissIfShowing();
    }
}
