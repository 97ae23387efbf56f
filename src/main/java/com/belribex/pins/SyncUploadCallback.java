/*
 * Lets a thread wait for an asynchronous upload. results and successFlags are one-element holders
 * written by the callbacks and read after the latch opens.
 */
package com.belribex.pins;

import java.util.concurrent.CountDownLatch;

public final class SyncUploadCallback implements UploadManager.UploadCallback {
    public final String[] results;
    public final boolean[] successFlags;
    public final CountDownLatch latch;

    public SyncUploadCallback(String[] results, boolean[] successFlags, CountDownLatch latch) {
        this.results = results;
        this.successFlags = successFlags;
        this.latch = latch;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String url) {
        results[0] = url;
        successFlags[0] = true;
    }

    @Override
    public void onComplete() {
        // onSuccess and onError only set the flags; the waiting thread is released only when
        // onComplete runs.
        latch.countDown();
    }

    @Override
    public void onError() {
        successFlags[0] = false;
    }
}
