/*
 * Receives payment-result intents and hands each one to the matching payment SDK handler, then
 * closes. Intents whose scheme starts with "qwallet" go to a QWalletHandler; every other intent,
 * including one with no scheme, goes to the WeChat IWXAPI held by a WxPayHandler. Both handlers
 * are created on first use and kept for later intents.
 */
package com.belribex.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belribex.pins.QWalletCallback;
import com.belribex.pins.QWalletHandler;
import com.belribex.pins.WxPayHandler;
import com.belribex.pins.WxPayResultHandler;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class PaymentCallbackActivity extends Activity {
    public WxPayHandler payHandler;
    public QWalletHandler qWalletHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest callback, because onNewIntent alone
        // leaves the launch intent in place.
        setIntent(intent);
        handleIntent(intent);
    }

    public final void handleIntent(Intent intent) {
        if(intent.getScheme() != null && intent.getScheme().startsWith("qwallet")) {
            if(this.qWalletHandler == null) {
                this.qWalletHandler = new QWalletHandler(this);
            }

            QWalletHandler handler = this.qWalletHandler;
            handler.api.handleIntent(intent, new QWalletCallback(handler));
            this.finish();
        } else {
            if(this.payHandler == null) {
                this.payHandler = new WxPayHandler(this);
            }

            WxPayHandler handler1 = this.payHandler;
            IWXAPI api = handler1.wxApi;
            WxPayResultHandler callback = new WxPayResultHandler(handler1);
            api.handleIntent(intent, callback);
            this.finish();
        }

    }
}
