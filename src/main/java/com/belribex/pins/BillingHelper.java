package com.belribex.pins;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The in-app billing platform ("AndroidPay"). No billing service is bound in this build, so every
 * query and purchase answers 3, billing unavailable, and nothing is ever bought.
 */
public class BillingHelper extends ActivityResultHandler {
    public static final int BILLING_UNAVAILABLE = 3;

    public interface QueryListener {
        void onQueryResult(int result, List<SkuDetail> details);
    }

    public static class SkuDetail {
        public String productId;
        public String title;
        public String price;
    }

    /** A purchase as the store reports it (JSON): orderId, productId, purchaseTime. */
    public static class PurchaseInfo {
        public String orderId;
        public String productId;
        public long purchaseTime;

        public PurchaseInfo(String json) throws JSONException {
            JSONObject object = new JSONObject(json);
            orderId = object.optString("orderId");
            productId = object.optString("productId");
            purchaseTime = object.optLong("purchaseTime");
        }
    }

    public BillingHelper(Context context) {
        super(context);
    }

    public void querySkuDetails(String type, List<String> skus, QueryListener listener) {
        listener.onQueryResult(BILLING_UNAVAILABLE, null);
    }

    @Override
    public void pay(Activity activity, String order) {
        onPayResult(BILLING_UNAVAILABLE, "billing unavailable");
    }

    @Override
    public String getName() {
        return "AndroidPay";
    }
}
