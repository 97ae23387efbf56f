package com.belribex.pins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.LocalBroadcastManager;

/**
 * One payment platform (callers also say IPlatform). pay() starts a payment; its outcome goes out
 * as the "app.intent.action.PAYMENT" broadcast that PaymentManager hands to its listener. Result
 * codes: 0 paid, 1 failed, 2 cancelled, 3 the platform can't pay here, 4 a payment is running.
 */
public abstract class ActivityResultHandler {
    public final Context context;

    public ActivityResultHandler(Context context) {
        this.context = context;
    }

    public abstract void pay(Activity activity, String order);

    /** The platform's name in the broadcast: "AliPay", "WxPay", "QPay" or "AndroidPay". */
    public abstract String getName();

    /** True when the result belongs to a screen this platform opened. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void release() {
    }

    /** A value of the manifest's application meta-data, or null. */
    public String getMetaData(String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData != null ? info.metaData.get(key) : null;
            return value != null ? value.toString() : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public void onPayResult(int resultCode, String resultMsg) {
        Intent intent = new Intent("app.intent.action.PAYMENT");
        intent.putExtra("extra_platform", getName());
        intent.putExtra("extra_result_code", resultCode);
        intent.putExtra("extra_result_msg", resultMsg);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
