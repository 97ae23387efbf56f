package com.belribex.pins;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The in-app billing platform ("AndroidPay"), a stand-in for the store's billing service, which is
 * not in this build: a query lists each asked product under its own id, and every purchase comes
 * back not paid (2, cancelled), so nothing is ever bought. Answers come on the main thread.
 */
public class BillingHelper extends ActivityResultHandler {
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

    public void querySkuDetails(String type, final List<String> skus, final QueryListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<SkuDetail> details = new ArrayList<>();
                for (String sku : skus) {
                    SkuDetail detail = new SkuDetail();
                    detail.productId = sku;
                    detail.title = sku;
                    detail.price = "";
                    details.add(detail);
                }
                listener.onQueryResult(0, details);
            }
        });
    }

    @Override
    public void pay(Activity activity, String order) {
        onPayResult(2, "purchase cancelled");
    }

    @Override
    public String getName() {
        return "AndroidPay";
    }
}
