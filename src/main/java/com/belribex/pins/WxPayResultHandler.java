package com.belribex.pins;

import android.util.Log;

/**
 * 微信支付
 */
public class WxPayResultHandler implements WxApiEventHandler {
    
    public final WxPayHandler callback;
    
    public WxPayResultHandler(WxPayHandler callback) {
        this.callback = callback;
    }

    @Override
    public void onPayRequest(BaseReq2 req) {
    }

    @Override
    public void onPayResponse(BaseResp2 resp) {
        // 5: 支付结果
        if (resp.getType() == 5) {
            switch (resp.errCode) {
                case 0:// 成功
                    callback.onPayResult(0, "WxPay success");
                    break;
                
                case -2:// 取消支付
                    callback.onPayResult(2, "WxPay cancel");
                    break;
                default:
                    Log.e("WxPay", "WxPay failed: " + resp.errCode);
                    callback.onPayResult(1 , "WxPay failed: " +
                        resp.errCode);
                    break;
            }
        }
    }
}
