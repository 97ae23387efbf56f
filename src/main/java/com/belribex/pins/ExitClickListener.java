package com.belribex.pins;

/**
 * The editor's exit dialog: cancel keeps editing, affirm leaves the editor.
 */
public class ExitClickListener implements ConfirmDialogFragment.ConfirmListener {
    public final CutpasteActivity activity;

    public ExitClickListener(CutpasteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.exitDialog.dismissIfShowing();
    }

    @Override
    public void onAffirm() {
        Analytics.onEvent(activity, "edit_exit");
        CutpasteActivity.callSuperOnBackPressed(activity);
    }
}
