// Stand-in for the Alipay SDK's payment call (not served): no payment is ever made; every call
// answers that the user cancelled (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static final String CANCELLED = "6001";

    public final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", CANCELLED);
        result.put("result", "");
        result.put("memo", "user cancelled");
        return result;
    }

    public H5PayResultModel h5Pay(String url, boolean showLoading) {
        return new H5PayResultModel(CANCELLED, "");
    }
}
