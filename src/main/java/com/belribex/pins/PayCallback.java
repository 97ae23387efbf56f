/*
 * Adapts a payment task to PayHelper.Callback: invoke passes the stored task to the static PayTask
 * member ʻ.
 */
package com.belribex.pins;

import com.alipay.sdk.app.PayTask;

public final class PayCallback implements PayHelper.Callback {
    public final PayTask task;

    public PayCallback(PayTask task) {
        this.task = task;
    }

    @Override
    public final void invoke() {
        PayTask.ʻ(task);
    }
}
