package com.belribex.pins;

/**
 * Tells the share callback, on the UI thread, that the target app is not installed.
 */
public final class ShareFailedRunnable implements Runnable {
    public final ShareCallback callback;
    public final SaveResult result;

    public ShareFailedRunnable(ShareCallback callback, SaveResult result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onShareError(result, null);
        }
    }
}
