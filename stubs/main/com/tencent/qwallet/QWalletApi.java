// Stand-in for the QQ wallet payment SDK (not served): it pays nothing. Without QQ it says QQ is
// missing; with QQ every payment and every answer that reaches the app comes back cancelled.
package com.tencent.qwallet;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class QWalletApi {
    public static final int SUCCESS = 0;
    public static final int CANCELLED = -1;

    public interface Listener {
        void onResponse(int code, String message);
    }

    public final Context context;
    public final String appId;

    public QWalletApi(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    public boolean isQQInstalled() {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The answer comes on the main thread, as QQ's would. */
    public void pay(String order, final Listener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResponse(CANCELLED, "QPay cancel");
            }
        });
    }

    /** An answer that QQ sends back to the app's qwallet callback screen. */
    public boolean handleIntent(Intent intent, Listener listener) {
        if (intent == null || intent.getScheme() == null || !intent.getScheme().startsWith("qwallet")) {
            return false;
        }
        listener.onResponse(CANCELLED, "QPay cancel");
        return true;
    }
}
