// Stand-in for the Alipay SDK's web payment callback (not served).
package com.alipay.sdk.app;

public interface H5PayCallback {
    void onPayResult(H5PayResultModel result);
}
