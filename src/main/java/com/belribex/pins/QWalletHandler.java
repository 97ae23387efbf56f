package com.belribex.pins;

import android.app.Activity;
import android.content.Context;

import com.tencent.qwallet.QWalletApi;

/**
 * The QQ wallet platform: the order is handed to QQ, whose answer comes back through
 * PaymentCallbackActivity.
 */
public class QWalletHandler extends ActivityResultHandler {
    public final QWalletApi api;

    public QWalletHandler(Context context) {
        super(context);
        api = new QWalletApi(context, getMetaData("qq_app_id"));
    }

    @Override
    public void pay(Activity activity, String order) {
        if (!api.isQQInstalled()) {
            onPayResult(3, "QQ not installed");
            return;
        }
        api.pay(order, new QWalletCallback(this));
    }

    @Override
    public String getName() {
        return "QPay";
    }
}
