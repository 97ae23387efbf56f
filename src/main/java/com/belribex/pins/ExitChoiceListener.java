/*
 * Handles the first-run choice dialog: confirm completes the install steps, and cancel shows the
 * exit confirmation dialog.
 */
package com.belribex.pins;

import com.belribex.pins.ui.activity.HomePageActivity;

/**
 * The first-run choice: confirm finishes the setup, cancel asks once more before leaving.
 */
public class ExitChoiceListener implements ChoiceDialog.OnChoiceListener {
    public final HomePageActivity activity;
    public final ChoiceDialog dialog;

    public ExitChoiceListener(HomePageActivity activity, ChoiceDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        // Both paths dismiss this dialog before starting the next step, so it is never left open.
        dialog.dismiss();
        activity.completeInstallSteps();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
        activity.showExitConfirmDialog();
    }
}
