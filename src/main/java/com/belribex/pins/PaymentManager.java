/*
 * Sends payment requests to one of four platform handlers numbered 1 to 4, and relays results that
 * arrive as local broadcasts to a single listener. pay checks its arguments; getPlatform then
 * returns the handler cached in payments for that number, creating it with the given activity on
 * first use. register subscribes the receiver to action app.intent.action.PAYMENT and stores the
 * listener. unregister removes both and calls release on each cached handler. Results must arrive
 * as broadcasts carrying platform-name, result-code and message extras, and the receiver maps the
 * names back to the same numbers.
 */
package com.belribex.pins;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;

public class PaymentManager {

    /**
     * One receiver instance is shared, so unregister removes exactly the object that register
     * added.
     */
    public PaymentResultReceiver receiver = new PaymentResultReceiver();

    public IntentFilter filter = new IntentFilter();

    public PaymentResultListener listener;

    /**
     * Handlers are keyed by platform number, with at most one per number.
     */
    public SparseArray<ActivityResultHandler> payments;


    public PaymentManager() {
        filter.addAction("app.intent.action.PAYMENT");
        payments = new SparseArray<>();
    }

    public void pay(Activity activity, int platform, String orderInfo) {
        if (activity == null) {
            throw new IllegalArgumentException("activity can not be null");
        }
        // The range matches the four cases in getPlatform: 1 AliPayHandler, 2 QWalletHandler, 3
        // WxPayHandler, 4 BillingHelper.
        if (platform < 1 || platform > 4) {
            throw new IllegalArgumentException("platform is invalid: " + platform);
        }
        // TextUtils.isEmpty rejects both null and "".
        if (TextUtils.isEmpty(orderInfo)) {
            throw new IllegalArgumentException("orderInfo can not be null or empty");
        }
        ActivityResultHandler resultHandler = getPlatform(activity, platform);
        resultHandler.pay(activity, orderInfo);
    }


    public void register(Context context, PaymentResultListener listener) {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        // LocalBroadcastManager delivers only broadcasts sent through it within this process.
        broadcastManager.registerReceiver(receiver, filter);

        // A second register call replaces the stored listener.
        this.listener = listener;
    }


    public  void unregister(Context context) {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastManager.unregisterReceiver(receiver);

        // Cleared first, so any result that arrives afterwards is dropped in onReceive.
        listener = null;

        int length = payments.size();
        for (int i = 0; i < length; i++) {
            int key = payments.keyAt(i);
            ActivityResultHandler resultHandler = payments.get(key);
            if (resultHandler != null) {
                resultHandler.release();
            }
        }
    }


    public ActivityResultHandler getPlatform(Activity activity, int platform) {
        // A cached handler is returned as is, so on later calls for the same platform the activity
        // argument is not used.
        ActivityResultHandler resultHandler = payments.get(platform);
        if (resultHandler != null) {
            return resultHandler;
        }
        switch (platform) {
            case 1:
                resultHandler = new AliPayHandler(activity);
                break;
            case 2:
                resultHandler = new QWalletHandler(activity);
                break;
            case 3:
                resultHandler = new WxPayHandler(activity);
                break;
            case 4:
                resultHandler = new BillingHelper(activity);
                break;
            default:
                throw new IllegalArgumentException("platform is invalid: " + platform);
        }

        // Cached so that repeated payments on one platform reuse a single handler, and unregister
        // can release it.
        payments.put(platform, resultHandler);

        return resultHandler;
    }


    public class PaymentResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already limits delivery to this action; this check keeps other intents
            // out if the receiver is registered differently.
            if (!"app.intent.action.PAYMENT".equals(intent.getAction())) return;
            // With no listener the broadcast is dropped before its extras are checked.
            if (listener == null) return;

            // A missing extra throws from onReceive rather than being skipped.
            if (!intent.hasExtra("extra_platform")) {
                throw new RuntimeException("Payment result not contains extra_platform");
            }
            if (!intent.hasExtra("extra_result_code")) {
                throw new RuntimeException("Payment result not contains extra_result_code");
            }
            if (!intent.hasExtra("extra_result_msg")) {
                throw new RuntimeException("Payment result not contains extra_result_msg");
            }

            int platform = -1;
            String platformName = intent.getStringExtra("extra_platform");
            // Names map to the same numbers that getPlatform uses ("AliPay" 1, "QPay" 2, "WxPay"
            // 3, "AndroidPay" 4). Matching is case-sensitive, so "alipay" leaves -1 and throws.
            if ("AliPay".equals(platformName)) {
                platform = 1;
            } else if ("WxPay".equals(platformName)) {
                platform = 3;
            } else if ("QPay".equals(platformName)) {
                platform = 2;
            } else if ("AndroidPay".equals(platformName)) {
                platform = 4;
            }
            if (platform == -1) {
                throw new IllegalArgumentException("Payment platform is invalid: " + platformName);
            }

            // -1 is both the default and a rejected value, so a sender cannot use -1 as a real
            // result code; 0, for example, passes through.
            int resultCode = intent.getIntExtra("extra_result_code", -1);
            if (resultCode == -1) {
                throw new IllegalArgumentException("Payment resultCode is invalid: " + resultCode);
            }
            String resultMsg = intent.getStringExtra("extra_result_msg");

            if (listener != null) {
                StringBuilder builder = new StringBuilder();
                builder.append("onPaymentResult: ").append(platform).append(", ")
                        .append(resultCode).append(", ").append(resultMsg).toString();

                listener.onPaymentResult(platform, resultCode, resultMsg);
            }
        }

    }


    /**
     * Callback that receives the numeric platform (1 to 4), the result code and the message.
     */
    public interface PaymentResultListener {

        void onPaymentResult(int platform, int resultCode, String resultMsg);
    }

}
