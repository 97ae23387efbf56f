package com.belribex.pins;

import com.belribex.pintu.R;

/**
 * Runnable that shows a toast on the share callback's outer activity.
 */
public final class SaveCompleteRunnable2 implements Runnable {
    public final ShareCallback target;
    public final SaveResult data;

    public SaveCompleteRunnable2(ShareCallback target, SaveResult data) {
        this.target = target;
        this.data = data;
    }

    @Override
    public final void run() {
        ShareCallback target = this.target;
        // target must be a SaveActivity.ShareCallbackAdapter, or this throws ClassCastException.
        // The data field is not read here.
        SaveActivity.ShareCallbackAdapter callback = (SaveActivity.ShareCallbackAdapter) target;
        callback.saveActivity.showToastResource(R.string.fw);
    }
}
