/*
 * Passes the payment SDK's responses to a WxPayHandler: only type 5 responses are handled, mapping
 * error code 0 to result 0, -2 to result 2, and any other code to result 1 after logging it.
 * Requests and other response types are ignored.
 */
package com.belribex.pins;

import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付
 */
public class WxPayResultHandler implements IWXAPIEventHandler {
    
    public final WxPayHandler callback;
    
    public WxPayResultHandler(WxPayHandler callback) {
        this.callback = callback;
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 5: 支付结果
        if (resp.getType() == 5) {
            switch (resp.errCode) {
                case 0:// 成功
                    callback.onPayResult(0, "WxPay success");
                    break;
                
                case -2:// 取消支付
                    callback.onPayResult(2, "WxPay cancel");
                    break;
                // Covers every other error code, so the callback gets exactly one result per type
                // 5 response.
                default:
                    Log.e("WxPay", "WxPay failed: " + resp.errCode);
                    callback.onPayResult(1 , "WxPay failed: " +
                        resp.errCode);
                    break;
            }
        }
    }
}
