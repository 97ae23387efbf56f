/*
 * Response listener for a PaymentActivity. It has native handlers for a request failure and for a
 * status code with its body, plus a private native helper a.
 */
package com.belribex.pins;

import com.ali.fixHelper;
import com.belribex.commons.http.HttpRequester;

final class WechatCallback implements HttpRequester.ResponseListener{

    final PaymentActivity activity;

    static {
        fixHelper.fixfunc(new int[]{1347, 1348, 1349});
    }

    WechatCallback(PaymentActivity paymentActivity) {
        this.activity = paymentActivity;
    }

    @Override
    public final native void a(Exception exception);

    @Override
    public final native void a(int code, String response);

    private  native void a();
}
