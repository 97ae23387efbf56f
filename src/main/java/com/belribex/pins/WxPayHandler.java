package com.belribex.pins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers its app id on construction; pay() sends a request built from a JSON order.
 */
public class WxPayHandler extends ActivityResultHandler {
    public WxApi wxApi;
    public String appId;

    public WxPayHandler( Context context ) {
        super(context);

        // Read from the metadata key "app_id". A null id leaves the API's own appId unchanged.
        appId = getMetaData("app_id");

        String createMessage = "createWXAPI, appId = " + appId + ", checkSignature = true";
        wxApi = (new WxApiImpl(context, appId, true));

        // Register the app with WeChat
        WxApiBase api = (WxApiBase) wxApi;
        String registerId = appId;
        // A detached API makes the constructor throw instead of registering.
        if ( api.detached ) {
            throw new IllegalStateException("registerApp fail, WXMsgImpl has been detached");
        }
        // A failed signature check only logs. No registration is sent and construction still
        // completes.
        if ( !SdkUtils.validateAppSignature(api.context, "com.tencent.mm", api.checkSignature) ) {
            Log.e("MicroMsg.SDK.WXApiImplV10", "register app failed for wechat app signature check failed");

        } else {
            String registerMessage = "registerApp, appId = " + registerId;
            if ( registerId != null ) {
                api.appId = registerId;
            }
            String registerMessageAgain = "registerApp, appId = " + registerId;
            if ( registerId != null ) {
                api.appId = registerId;
            }
            String packageMessage = "register app " + api.context.getPackageName();
            String content = "weixin://registerapp?appid=" + api.appId;
            Context apiContext = api.context;
            String error;
            if ( apiContext == null ) {
                error = "send fail, invalid argument";

            } else {
                if ( !SdkUtils.isNullOrEmpty("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER") ) {
                    String permission;
                    if ( !SdkUtils.isNullOrEmpty("com.tencent.mm") ) {
                        // Only receivers holding this permission get the broadcast.
                        permission = StringUtils.concat("com.tencent.mm", ".permission.MM_MESSAGE");
                    } else {
                        permission = null;
                    }
                    Intent intent = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER");
                    String packageName = apiContext.getPackageName();
                    intent.putExtra("_mmessage_sdkVersion", 621019904);
                    intent.putExtra("_mmessage_appPackage", packageName);
                    intent.putExtra("_mmessage_content", content);
                    intent.putExtra("_mmessage_support_content_type", 0L);
                    // The checksum is built from the same content, version and package sent in the
                    // extras, so these must change together.
                    intent.putExtra("_mmessage_checksum", SdkUtils.checksum(content, 621019904, packageName));
                    apiContext.sendBroadcast(intent, permission);
                    String sendMessage = "send mm message, intent=" + intent + ", perm=" + permission;
                    // Success returns here, skipping the error log below.
                    return;
                }
                error = "send fail, action is null";
            }
            Log.e("MicroMsg.SDK.MMessage", error);
        }
    }

    @Override
    public String getName() {
        return "WxPay";
    }

    @Override
    public void pay( Activity activity, String paySign ) {
        int supportApi = ((WxApiBase) wxApi).getSdkVersion();
        // Below this version the result is code 3 and no request is sent.
        if ( supportApi < 0x22000001 ) {
            Log.e("WxPay", "WxPay not support pay");
            notifyResult(3, "WX not support pay");
            return;
        }

        try {
            // Every key below is required. Bad JSON or a missing key reports result code 1 and
            // logs the raw order.
            JSONObject orderObject = new JSONObject(paySign);

            PayReq payReq = new PayReq();
            payReq.appId = orderObject.getString("appid");
            payReq.nonceStr = orderObject.getString("noncestr");
            payReq.packageValue = orderObject.getString("package");
            payReq.partnerId = orderObject.getString("partnerid");
            payReq.prepayId = orderObject.getString("prepayid");
            payReq.timeStamp = orderObject.getString("timestamp");
            payReq.sign = orderObject.getString("sign");

            ((WxApiBase) wxApi).sendPayReq(payReq);

        } catch ( JSONException e ) {
            Log.e("WxPay", "WxPay parse order failed: " + paySign, e);
            notifyResult(1, "WxPay parse order failed");
        }
    }
}// end class
