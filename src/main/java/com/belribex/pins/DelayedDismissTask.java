package com.belribex.pins;

/**
 * Closes the first-use hint of a video poster with photos, if it is still up.
 */
public class DelayedDismissTask implements Runnable {
    public final ExportController host;
    public final LoadingDialog dialog;

    public DelayedDismissTask(ExportController host, LoadingDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.isShowing() && host.getActivity() != null && !host.getActivity().isFinishing()) {
            dialog.dismiss();
        }
    }
}
