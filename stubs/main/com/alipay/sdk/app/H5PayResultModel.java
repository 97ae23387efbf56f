// Stand-in for the Alipay SDK's web payment result (not served).
package com.alipay.sdk.app;

public class H5PayResultModel {
    public final String resultCode;
    public final String returnUrl;

    public H5PayResultModel(String resultCode, String returnUrl) {
        this.resultCode = resultCode;
        this.returnUrl = returnUrl;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getReturnUrl() {
        return returnUrl;
    }
}
