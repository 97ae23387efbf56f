/*
 * Wraps one Alipay H5 payment as a Runnable: run() calls PayTask.h5Pay with the stored URL and
 * loading flag, then passes the returned result to the callback on the same thread that ran it.
 */
package com.belribex.pins;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;

public final class H5PayTask implements Runnable {
    public final H5PayCallback callback;
    public final PayTask payTask;
    public final String payUrl;
    public final boolean showLoading;

    public H5PayTask(PayTask payTask, String str, boolean z, H5PayCallback h5PayCallback) {
        this.payTask = payTask;
        this.payUrl = str;
        this.showLoading = z;
        this.callback = h5PayCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.callback.onPayResult(this.payTask.h5Pay(this.payUrl, this.showLoading));
    }
}
