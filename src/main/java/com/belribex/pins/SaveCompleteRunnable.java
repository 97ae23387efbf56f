package com.belribex.pins;

public final class SaveCompleteRunnable implements Runnable {
    public final ShareCallback callback;
    public final SaveResult result;

    public SaveCompleteRunnable(ShareCallback callback, SaveResult result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        // A non-null callback must be a SaveActivity.ShareCallbackAdapter. Any other ShareCallback throws
        // ClassCastException.
        if (this.callback != null) {
            ((SaveActivity.ShareCallbackAdapter) this.callback).saveActivity.dismissLoadingDialog();
        }
    }
}
