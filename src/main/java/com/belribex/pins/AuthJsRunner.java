/*
 * Runnable that executes a script by passing "javascript:" plus the script text to loadUrl on the
 * auth activity's ʼ field.
 */
package com.belribex.pins;

import com.alipay.sdk.auth.AuthActivity;

public final class AuthJsRunner implements Runnable {

    public final AuthActivity activity;
    public final String script;

    public AuthJsRunner( AuthActivity authActivity, String str) {
        activity = authActivity;
        script = str;
    }

    @Override
    public final void run() {
        // An Exception thrown there is caught and ignored, so run returns normally.
        try {
            activity.ʼ.loadUrl("javascript:" + script);
        } catch (Exception e) {

        }
    }
}
