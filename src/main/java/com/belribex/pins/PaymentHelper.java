/*
 * Keeps payment and image-quality state for the app. Image quality lives in the default shared
 * preferences, while payment identifiers and the payment_done flag live in AdTracker's validator
 * preferences, and the paid status lives in UserSession. fetchUserInfo refreshes that status from
 * the server. Its callback can clear stored payment info and reset image quality to 0, and it only
 * runs once the session has an openId.
 */
package com.belribex.pins;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.belribex.anycam.binding.BindingActivity;
import com.belribex.pintu.R;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class PaymentHelper {
    /**
     * Cached from the first Context passed to either image-quality method and reused afterwards.
     */
    public static SharedPreferences prefs;

    public static int getImageQuality(Context context) {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        // Returns 0 when nothing is stored, the same value fetchUserInfo writes for unpaid users.
        return prefs.getInt("image_quality", 0);
    }

    public static void clearPaymentInfo() {
        // With no application instance the method returns without clearing anything.
        Context context = PinsApplication.instance;
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = AdTracker.getValidatorPrefs(context).edit();
        // Keys are overwritten with empty strings rather than removed, each through its own
        // editor.
        editor.putString("pid", "");
        editor.apply();
        editor = AdTracker.getValidatorPrefs(context).edit();
        editor.putString("puid", "");
        editor.apply();
        editor = AdTracker.getValidatorPrefs(context).edit();
        editor.putString("pname", "");
        editor.apply();
    }

    public static String getPayStatus() {
        return UserSession.getInstance().isPaid ? "1" : "0";
    }

    public static void setImageQuality(Context context, int quality) {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("image_quality", quality);
        editor.apply();
    }

    public static boolean needsPayment(Activity activity) {
        // Returns true only when the bypass flag is off, payment_done is false and a puid is
        // stored; an empty puid marks payment done and opens binding instead.
        if (AppKeys.bypassPayment) {
            return false;
        }
        SharedPreferences preferences = AdTracker.getValidatorPrefs(activity);
        boolean hasPaid = preferences.getBoolean("payment_done", false);
        if (hasPaid) {
            return false;
        }
        String puid = AdTracker.getPuid(activity);
        if (puid.equals("")) {
            // No account bound: mark as done and open the binding screen.
            AdTracker.setPaymentDone(activity);
            BindingActivity.startBindingFromLogin(activity);
            return false;
        }
        return true;
    }
    /**
     * Shows the payment dialog.
     */
    public static void showPaymentDialog(Activity activity) {
        new BindingDialog(activity, R.style.dl, 6).show();
    }
    /**
     * Fetches the user info which contains the payment status.
     */
    public static void fetchUserInfo() {
        if (AppKeys.bypassPayment) {
            return;
        }
        if (TextUtils.isEmpty(UserSession.getInstance().openId)) {
            return;
        }
        Map<String, String> query = new HashMap<>();
        query.put("wdid", PinsApplication.deviceInfo.userDeviceId);
        // The reply arrives in the callback below; on failure nothing in the session or
        // preferences changes.
        ApiClient.signatureOf("getUserInfo", query, new LoadCallback(){
            @Override
            public void onSuccess(Call request, Response response) throws IOException {
                ApiResponse<AccountInfo> body;
                try {
                    body = (ApiResponse<AccountInfo>) GsonHelper.fromJson(response.body(), new TypeToken<ApiResponse<AccountInfo>>() {}.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure is logged and then handled like a rejected reply, so no
                    // state is touched.
                    body = null;
                }
                if (body != null && "1".equals(body.getCode()) && body.getData() != null) {
                    AccountInfo data = body.getData();
                    if ("0".equals(data.getIsBind())) {
                    	// Account not bound: clear the stored payment info.
                        clearPaymentInfo();
                    }
                    // Any isPay other than "1", including null, leaves the user unpaid; for
                    // example "0" gives false, which resets quality to 0.
                    UserSession.getInstance().isPaid = "1".equals(data.getIsPay());
                    UserSession.getInstance().userName = data.getName();
                    if (!UserSession.getInstance().isPaid){
                    	// Resets the image quality when not paid.
                        setImageQuality(PinsApplication.instance, 0);
                    }
                }
            }

            @Override
            public void onFailure(Call request, IOException ex) {

            }
        });        
    }
}
