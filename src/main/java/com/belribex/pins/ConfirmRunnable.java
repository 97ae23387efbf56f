/*
 * Runnable that passes its stored task to the static ConfirmTask.onConfirm when run, so the
 * confirm step can be posted.
 */
package com.belribex.pins;

public final class ConfirmRunnable implements Runnable {
    public final ConfirmTask task;

    public ConfirmRunnable(ConfirmTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        ConfirmTask.onConfirm(this.task);
    }
}
