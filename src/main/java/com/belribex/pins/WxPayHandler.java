/*
 * Sends payments through the WeChat SDK. The constructor reads app_id from metadata, creates the
 * API object with signature checking and registers the app. pay() checks the installed app's
 * support level, copies a JSON order string into a PayReq and sends it. Failures before sending go
 * to onPayResult: code 3 for an unsupported app and 1 for an order that cannot be parsed.
 */
package com.belribex.pins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WxPayHandler extends ActivityResultHandler {
    public IWXAPI wxApi;
    public String appId;

    public WxPayHandler( Context context ) {
        super(context);

        appId = getMetaData("app_id");

        String createMessage = "createWXAPI, appId = " + appId + ", checkSignature = true";
        wxApi = WXAPIFactory.createWXAPI(context, appId, true);

        // Register the app with WeChat
        wxApi.registerApp(appId);
    }

    @Override
    public String getName() {
        return "WxPay";
    }

    @Override
    public void pay( Activity activity, String paySign ) {
        int supportApi = wxApi.getWXAppSupportAPI();
        // Apps reporting a support level below this constant cannot pay, and the call ends before
        // any parsing.
        if ( supportApi < 0x22000001 ) {
            Log.e("WxPay", "WxPay not support pay");
            onPayResult(3, "WX not support pay");
            return;
        }

        try {
            JSONObject orderObject = new JSONObject(paySign);

            PayReq payReq = new PayReq();
            // Every key must be present; a missing one throws JSONException, which reports code 1.
            payReq.appId = orderObject.getString("appid");
            payReq.nonceStr = orderObject.getString("noncestr");
            payReq.packageValue = orderObject.getString("package");
            payReq.partnerId = orderObject.getString("partnerid");
            payReq.prepayId = orderObject.getString("prepayid");
            payReq.timeStamp = orderObject.getString("timestamp");
            payReq.sign = orderObject.getString("sign");

            wxApi.sendReq(payReq);

        } catch ( JSONException e ) {
            Log.e("WxPay", "WxPay parse order failed: " + paySign, e);
            onPayResult(1, "WxPay parse order failed");
        }
    }
}// end class
