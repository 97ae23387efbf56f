package com.belribex.pins;

public final class SaveCompleteRunnable implements Runnable {
    public final ShareCallback callback;
    public final ShareChannel result;

    public SaveCompleteRunnable(ShareCallback callback, ShareChannel result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        // A non-null callback must be a SaveActivityCallback. Any other ShareCallback throws
        // ClassCastException.
        if (this.callback != null) {
            ((SaveActivityCallback) this.callback).outer.onSaveComplete();
        }
    }
}
