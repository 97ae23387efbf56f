/*
 * Runnable that, when run, calls finish on the given activity's callback if one is set, and then
 * clears that field.
 */
package com.belribex.pins;

import com.alipay.sdk.auth.AuthActivity;

public final class AuthFinishTask implements Runnable {

    public AuthFinishTask(AuthActivity activity) {
        this.activity = activity;
    }

    public final AuthActivity activity;

    @Override
    public final void run() {
        AuthCallback callback = this.activity.ʾ;
        if (callback != null) {
            callback.finish();
        }
        this.activity.ʾ = null;
    }
}
