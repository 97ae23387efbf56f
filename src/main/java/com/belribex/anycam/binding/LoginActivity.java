/*
 * Makes sure a session token and user name exist, fetching them from the server when missing, and
 * reports the outcome to the launcher through the result code. onCreate runs checkLogin. With both
 * values present, it closes with result 0. With no token, it sends "getToken" with device and
 * linked-platform ids, and TokenCallback handles the reply. With a token but no name, it calls
 * fetchUserInfo, which stores the paid flag and name in UserSession and may then open
 * BindingActivity. Failures show a retry dialog driven by LoginRetryListener.
 */
package com.belribex.anycam.binding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.belribex.pins.AccountInfo;
import com.belribex.pins.ApiResponse;
import com.belribex.pins.AppKeys;
import com.belribex.pins.BaseActivity;
import com.belribex.pins.ConfirmDialog2;
import com.belribex.pins.ApiClient;
import com.belribex.pins.AdTracker;
import com.belribex.pins.GsonHelper;
import com.belribex.pins.LoadCallback;
import com.belribex.pins.LoginRetryListener;
import com.belribex.pins.PaymentHelper;
import com.belribex.pins.PinsApplication;
import com.belribex.pins.TokenCallback;
import com.belribex.pins.UserSession;
import com.belribex.pintu.R;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class LoginActivity extends BaseActivity
{
    public ConfirmDialog2 tipDialog;

    /**
     * n becomes the "type" extra; type 1 makes fetchUserInfo open startUnbinding after success.
     * Request code 20001 is the one BindingActivity.onActivityResult checks.
     */
    public static void startLogin(final Activity activity, final int n) {
        final Intent intent = new Intent((Context)activity, (Class)LoginActivity.class);
        intent.putExtra("type", n);
        activity.startActivityForResult(intent, 20001);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.overridePendingTransition(R.anim.s, R.anim.z);
    }

    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setStatusBar(false, 0);
        this.setupViews();
        this.retryLogin();
    }

    public void setupViews() {
    }

    public void retryLogin() {
        this.checkLogin();
    }

    public final void checkLogin() {
        // When both values are already present, result 0 is returned, which BindingActivity maps
        // to neither success extra.
        if (UserSession.getInstance().token != null && UserSession.getInstance().userName != null) {
            this.setResult(0);
            this.onBackPressed();
            return;
        }
        this.showLoadingDialog(false);
        if (UserSession.getInstance().token == null) {
            this.showLoadingDialog(false);
            final HashMap<String, String> hashMap = new HashMap<String, String>();
            // Each of up to three uids is added only when non-empty. wdid is always sent, and vdid
            // and adid are always sent as empty strings.
            final String uid = AdTracker.getUid((Context)PinsApplication.instance, 1);
            if (!TextUtils.isEmpty((CharSequence)uid)) {
                hashMap.put("uid", uid);
            }
            final String uid2 = AdTracker.getUid((Context)PinsApplication.instance, 2);
            if (!TextUtils.isEmpty((CharSequence)uid2)) {
                hashMap.put("uid2", uid2);
            }
            final String uid3 = AdTracker.getUid((Context)PinsApplication.instance, 3);
            if (!TextUtils.isEmpty((CharSequence)uid3)) {
                hashMap.put("uid3", uid3);
            }
            hashMap.put("wdid", PinsApplication.deviceInfo.userDeviceId);
            hashMap.put("vdid", "");
            hashMap.put("adid", "");
            final String pid = AdTracker.getPid((Context)PinsApplication.instance);
            final String puid = AdTracker.getPuid((Context)PinsApplication.instance);
            // pid and puid are sent only as a pair, when both are non-empty.
            if (!TextUtils.isEmpty((CharSequence)pid) && !TextUtils.isEmpty((CharSequence)puid)) {
                hashMap.put("pid", pid);
                hashMap.put("puid", puid);
            }
            ApiClient.request("getToken", hashMap, new TokenCallback(this));
        }
        else if (UserSession.getInstance().userName == null) {
            this.fetchUserInfo();
        }
        else {
            this.dismissLoadingDialog();
            this.setResult(0);
            this.onBackPressed();
        }
    }

    public final void fetchUserInfo() {
        this.showLoadingDialog(false);
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("wdid", PinsApplication.deviceInfo.userDeviceId);
        ApiClient.request("getUserInfo", hashMap, new LoadCallback() {
            @Override
            public void onSuccess(final Call httpRequest, final Response response) throws IOException {
                ApiResponse<AccountInfo> ah2;
                try {
                    ah2 = (ApiResponse<AccountInfo>) GsonHelper.fromJson(response.body(), new TypeToken<ApiResponse<AccountInfo>>() {}.getType());
                }
                catch (Exception ex) {
                    ah2 = null;
                }
                // An unparsable body, a code other than "1" or missing data all lead to the retry
                // dialog.
                if (ah2 == null || !"1".equals(ah2.getCode()) || ah2.getData() == null) {
                    showLoginFailure(LoginActivity.this, !PinsApplication.instance.isDebugMode());
                    LoginActivity.this.dismissLoadingDialog();
                    return;
                }
                final AccountInfo accountInfo = ah2.getData();
                // isBind "0" clears the stored payment info.
                if ("0".equals(accountInfo.getIsBind())) {
                    PaymentHelper.clearPaymentInfo();
                }
                // A user who has not paid has image quality reset to 0.
                UserSession.getInstance().isPaid = "1".equals(accountInfo.getIsPay());
                UserSession.getInstance().userName = accountInfo.getName();
                if (!UserSession.getInstance().isPaid) {
                    PaymentHelper.setImageQuality(PinsApplication.instance, 0);
                }
                LoginActivity.this.dismissLoadingDialog();
                if (LoginActivity.this.getIntent().getIntExtra("type", 0) == 1) {
                    final LoginActivity activity = LoginActivity.this;
                    // These values are read but not used here
                    final boolean enabled = AppKeys.enabled;
                    final String appId = AppKeys.appId;
                    final String appKey = AppKeys.appId;
                    AdTracker.fetchUserInfo(null);
                    BindingActivity.startUnbinding(activity);
                }
                // Result 2 means paid and 1 means not paid. BindingActivity turns 1 into
                // "loginSuc" and 2 into "bindingSuc".
                LoginActivity.this.setResult(UserSession.getInstance().isPaid ? 2 : 1);
                LoginActivity.this.onBackPressed();
                // If pid or puid is empty and no binding prompt was shown in this session,
                // BindingActivity is opened. The flag is set first, so later logins in the same
                // session skip the prompt.
                if ((TextUtils.isEmpty((CharSequence)AdTracker.getPid((Context)PinsApplication.instance)) || TextUtils.isEmpty((CharSequence)AdTracker.getPuid((Context)PinsApplication.instance))) && !UserSession.getInstance().bindingPrompted) {
                    UserSession.getInstance().bindingPrompted = true;
                    BindingActivity.startBindingForResult(LoginActivity.this);
                }
            }

            @Override
            public void onFailure(final Call httpRequest, final IOException ex) {
                showLoginFailure(LoginActivity.this, !PinsApplication.instance.isDebugMode() || ex instanceof SocketTimeoutException);
                LoginActivity.this.dismissLoadingDialog();
            }
        });
    }

    /**
     * The boolean is ignored; the same dialog is shown in every case.
     */
    public static void showLoginFailure(final LoginActivity loginActivity, final boolean b) {
        loginActivity.showLoginDialog();
    }

    public final void showLoginDialog() {
        final String name = ConfirmDialog2.class.getName();
        this.tipDialog = (ConfirmDialog2)this.findFragment(name);
        String s = this.getString(R.string.b1);
        // Appends a shortened device id to the message
        try {
            final String deviceId = PinsApplication.deviceInfo.userDeviceId;
            // Example: id "abcdef123456xy" gives "abcdef" + "xy", so " [abcdefxy]" is appended. A
            // null id or one shorter than 6 characters throws, and the message stays unchanged.
            s = s + " [" + deviceId.substring(0, 6) + deviceId.substring(deviceId.length() - 2) + "]";
        }
        catch (Exception ex) {}
        // A dialog already attached under its tag is reused, and only its text is updated.
        if (this.tipDialog == null) {
            this.tipDialog = ConfirmDialog2.newInstance(this.getString(R.string.b3), s, this.getString(R.string.b2), "", true);
        }
        else {
            final TextView contentView = this.tipDialog.contentView;
            if (contentView != null) {
                contentView.setText((CharSequence)s);
            }
        }
        this.tipDialog.listener = new LoginRetryListener(this);
        this.tipDialog.show(this.getSupportFragmentManager(), name);
    }

    /**
     * These static helpers forward to checkLogin and fetchUserInfo for callers holding a
     * LoginActivity.
     */
    public static void checkLoginState(final LoginActivity loginActivity) {
        loginActivity.checkLogin();
    }

    public static void fetchUserInfoFrom(final LoginActivity loginActivity) {
        loginActivity.fetchUserInfo();
    }
}
