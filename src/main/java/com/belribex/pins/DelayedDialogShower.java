/*
 * Runnable that builds the owner's dialog on first run, shows it when it is hidden, and then posts
 * message 1 to the owner's handler 15 seconds later. Any exception from showing is swallowed.
 */
package com.belribex.pins;

public final class DelayedDialogShower implements Runnable {
    public final AuthCallback owner;

    public DelayedDialogShower(AuthCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.dialog == null) {
            owner.dialog = owner.new DialogBuilder(owner.context);
            owner.dialog.setCancelable(owner.cancelable);
        }

        try {
            if (!owner.dialog.isShowing()) {
                owner.dialog.show();
                // Queued only when show actually ran, so repeated runs while visible add no extra
                // timeouts.
                owner.handler.sendEmptyMessageDelayed(1, 15000L);
            }
        } catch (Exception e) {
        }

    }
}
