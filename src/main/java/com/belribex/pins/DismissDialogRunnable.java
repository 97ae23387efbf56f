/*
 * Runnable that closes the holder's dialog if it exists and is showing. It first removes pending
 * messages with what = 1 from the holder's handler, and swallows any exception thrown by that
 * removal or the dismissal.
 */
package com.belribex.pins;

import android.app.AlertDialog;

public final class DismissDialogRunnable implements Runnable {
	public final AuthCallback dialogHolder;

	public DismissDialogRunnable(AuthCallback dialogHolder) {
		this.dialogHolder = dialogHolder;
	}

	@Override
	public final void run() {
		AlertDialog dialog = this.dialogHolder.dialog;
		if (dialog != null && dialog.isShowing()) {
			try {
				dialogHolder.handler.removeMessages(1);
				dialogHolder.dialog.dismiss();
			} catch (Exception e) {
			}
		}
	}
}
