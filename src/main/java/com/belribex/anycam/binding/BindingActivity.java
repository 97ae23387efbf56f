/*
 * Lets the user link the account to a WeChat or QQ identity through UMShareAPI, then sends that
 * identity to the server in a "bind" request. The launch helpers set a "type" extra, which
 * setupLoadingDialog reads into bindType before it shows a BindingDialog. Picking a platform in
 * that dialog starts getPlatformInfo with authListener. On success, authListener saves pid, puid
 * and pname through AdTracker's validator prefs, and requestBind reads them back to build the
 * request. The server's reply code picks an error toast, a restart of login, or a confirmation
 * dialog (BindingDialog2). Dismissing the BindingDialog finishes the activity.
 */
package com.belribex.anycam.binding;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.belribex.pins.AdTracker;
import com.belribex.pins.ApiClient;
import com.belribex.pins.ApiResponse;
import com.belribex.pins.BaseActivity;
import com.belribex.pins.BindingDialog;
import com.belribex.pins.BindingDialog2;
import com.belribex.pins.GsonHelper;
import com.belribex.pins.LoadCallback;
import com.belribex.pins.PaymentHelper;
import com.belribex.pins.PinsApplication;
import com.belribex.pins.UserSession;
import com.belribex.pintu.R;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class BindingActivity extends BaseActivity
{
    /**
     * Receives the platform login outcome. On completion it always saves the identity, but calls
     * requestBind only for bindType 1, 2 or 4. On error it removes authorization for both
     * platforms; on error or cancel it hides the loading dialog.
     */
    public UMAuthListener authListener;
    public BindingDialog2 confirmDialog;
    /**
     * Comes from the "type" extra and defaults to 1. startBindingForResult passes 1,
     * startBindingFromLogin passes 4, and startUnbinding passes 3.
     */
    public int bindType;
    public Intent intent;
    public BindingDialog loadingDialog2;
    /**
     * Set in onCreate and cleared in onDestroy, so onClose skips onBackPressed once the activity
     * has been destroyed.
     */
    public static BindingActivity instance;

    public BindingActivity() {
        this.authListener = new UMAuthListener() {
            public void onStart(final SHARE_MEDIA socialPlatform) {
            }

            public void onComplete(final SHARE_MEDIA socialPlatform, final int n, final Map<String, String> map) {
                final PlatformInfo platformInfo = new PlatformInfo();
                // Platform id: "1" for WeChat, "2" for QQ
                if (socialPlatform.equals(SHARE_MEDIA.WEIXIN)) {
                    platformInfo.pid = "1";
                }
                else if (socialPlatform.equals(SHARE_MEDIA.QQ)) {
                    platformInfo.pid = "2";
                }
                // Taken from the "uid" and "name" entries of the platform map; a missing entry is
                // stored as null.
                platformInfo.puid = map.get("uid");
                platformInfo.pname = map.get("name");
                saveInfo(BindingActivity.this, platformInfo);
                final int bindType = BindingActivity.this.bindType;
                // bindType 1, 2 or 4 sends the bind request; 3 and any other value stop here after
                // saving.
                if (bindType != 1) {
                    if (bindType != 2) {
                        if (bindType != 4) {
                            return;
                        }
                    }
                    BindingActivity.this.requestBind();
                    return;
                }
                BindingActivity.this.requestBind();
            }

            public void onError(final SHARE_MEDIA socialPlatform, final int n, final Throwable t) {
                // Authorization is removed for both platforms, whichever one failed, so the next
                // attempt starts without a cached login.
                UMShareAPI.get(BindingActivity.this).deleteOauth(BindingActivity.this, SHARE_MEDIA.WEIXIN, null);
                UMShareAPI.get(BindingActivity.this).deleteOauth(BindingActivity.this, SHARE_MEDIA.QQ, null);
                BindingActivity.this.dismissLoadingDialog();
            }

            public void onCancel(final SHARE_MEDIA socialPlatform, final int n) {
                BindingActivity.this.dismissLoadingDialog();
            }
        };
    }

    /**
     * Uses request code 1, which is the only code parseResult accepts.
     */
    public static void startBindingForResult(final Activity activity) {
        final Intent intent = new Intent((Context)activity, (Class)BindingActivity.class);
        intent.putExtra("type", 1);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Uses request code 2, so parseResult returns 0 for this result whatever extras it carries.
     */
    public static void startBindingFromLogin(final Activity activity) {
        final Intent intent = new Intent((Context)activity, (Class)BindingActivity.class);
        intent.putExtra("type", 4);
        activity.startActivityForResult(intent, 2);
    }

    public static void startUnbinding(final Activity activity) {
        final Intent intent = new Intent((Context)activity, (Class)BindingActivity.class);
        intent.putExtra("type", 3);
        activity.startActivity(intent);
    }

    // 1 after a login, 2 after a binding, otherwise 0
    public static int parseResult(final int n, final Intent intent) {
        // Example: request code 1 with an intent holding "loginSuc" gives 1. Request code 2 gives
        // 0 even when an extra is present.
        if (n == 1 && intent != null) {
            if (intent.hasExtra("loginSuc")) {
                return 1;
            }
            if (intent.hasExtra("bindingSuc")) {
                return 2;
            }
        }
        return 0;
    }

    @Override
    public void onActivityResult(final int n, final int n2, final Intent intent) {
        super.onActivityResult(n, n2, intent);
        // Every result is forwarded to UMShareAPI, which needs it to finish the platform login
        // started by getPlatformInfo.
        UMShareAPI.get(this).onActivityResult(n, n2, intent);
        // 20001 is the request code used by LoginActivity.startLogin
        if (n == 20001) {
            // LoginActivity returns 2 for a paid user and 1 otherwise; 0 sets no result here. In
            // every case this activity then closes.
            if (n2 == 1) {
                this.setResult(1, new Intent().putExtra("loginSuc", ""));
            }
            else if (n2 == 2) {
                this.setResult(1, new Intent().putExtra("bindingSuc", ""));
            }
            this.onBackPressed();
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        this.overridePendingTransition(R.anim.s, R.anim.z);
    }

    public void onCreate(final Bundle bundle) {
        // Window feature 1 is FEATURE_NO_TITLE. It is requested before super.onCreate, because
        // window features must be requested before the content is created.
        this.requestWindowFeature(1);
        super.onCreate(bundle);
        BindingActivity.instance = this;
        this.setupWindow();
        this.setupLoadingDialog();
    }

    public void onDestroy() {
        super.onDestroy();
        BindingActivity.instance = null;
        UMShareAPI.get(this).release();
        if (this.loadingDialog2 != null && this.loadingDialog2.isShowing()) {
            this.loadingDialog2.dismiss();
        }
    }

    public void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        UMShareAPI.get(this).onSaveInstanceState(bundle);
    }

    public void setupLoadingDialog() {
        this.intent = this.getIntent();
        // The default of 1 treats an intent without a "type" extra like startBindingForResult.
        this.bindType = this.intent.getIntExtra("type", 1);
        (this.loadingDialog2 = new BindingDialog(this, R.style.dl, this.bindType + 1)).setCancelable(false);
        this.loadingDialog2.show();
        // Closing the dialog finishes the activity, so this screen lasts only as long as the
        // dialog.
        this.loadingDialog2.setOnDismissListener((DialogInterface.OnDismissListener)new DialogInterface.OnDismissListener() {
            public void onDismiss(final DialogInterface dialogInterface) {
                BindingActivity.this.finish();
            }
        });
        this.loadingDialog2.listener = new BindingDialog.ActionListener() {
            public void onPlatformSelected(final int n) {
                BindingActivity.this.showLoadingDialog();
                // Choice 1 opens QQ and 2 opens WeChat. Any other value shows the loading dialog
                // but starts no platform login.
                if (n != 1) {
                    if (n == 2) {
                        UMShareAPI.get(BindingActivity.this).getPlatformInfo(BindingActivity.this, SHARE_MEDIA.WEIXIN, BindingActivity.this.authListener);
                    }
                }
                else {
                    UMShareAPI.get(BindingActivity.this).getPlatformInfo(BindingActivity.this, SHARE_MEDIA.QQ, BindingActivity.this.authListener);
                }
            }

            public void onClose() {
                // bindType is 0 only when a caller passed type 0 explicitly, because a missing
                // extra defaults to 1.
                if (BindingActivity.this.bindType == 0) {
                    PaymentHelper.clearPaymentInfo();
                }
                if (BindingActivity.instance == null) {
                    return;
                }
                BindingActivity.this.onBackPressed();
            }
        };
    }

    public void setupWindow() {
        this.setStatusBar(false, 0);
    }

    /**
     * Builds the request from the identity that saveBindingInfo stored. If any of pid, puid or
     * pname is empty, "bind" is still sent, but with an empty map.
     */
    public final void requestBind() {
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        final String pid = AdTracker.getPid((Context)PinsApplication.instance);
        final String puid = AdTracker.getPuid((Context)PinsApplication.instance);
        final String pname = AdTracker.getPname((Context)PinsApplication.instance);
        if (!TextUtils.isEmpty((CharSequence)pid) && !TextUtils.isEmpty((CharSequence)puid) && !TextUtils.isEmpty((CharSequence)pname)) {
            hashMap.put("pid", pid);
            hashMap.put("puid", puid);
            final Map<String, String> map = hashMap;
            final String s = "pname";
            final String s2 = pname;
            map.put(s, s2);
        }
        ApiClient.sign("bind", hashMap, new LoadCallback() {
            @Override
            public void onSuccess(final Call httpRequest, final Response response) throws IOException {
                ApiResponse<Object> ah;
                try {
                    // A body that cannot be parsed makes onSuccess throw IllegalArgumentException,
                    // and the loading dialog is not dismissed on that path.
                    ah = (ApiResponse<Object>) GsonHelper.fromJson(response.body(), new TypeToken<ApiResponse<Object>>() {}.getType());
                }
                catch (Exception ex) {
                    throw new IllegalArgumentException("Illegal JSON: " + response);
                }
                if (ah == null) {
                    BindingActivity.handleFailure(BindingActivity.this, null);
                    BindingActivity.this.dismissLoadingDialog();
                    return;
                }
                BindingActivity.this.dismissLoadingDialog();
                // Codes "0" and "2" toast the server message and reset state. "1" returns
                // loginSuc, resets the session and restarts login. "3" asks for confirmation. Any
                // other code only hides the loading dialog.
                switch (ah.getCode()) {
                    default:
                        break;
                    case "0":
                        BindingActivity.handleFailure(BindingActivity.this, ah);
                        break;
                    case "1":
                        BindingActivity.this.setResult(1, new Intent().putExtra("loginSuc", ""));
                        BindingActivity.this.onBackPressed();
                        UserSession.getInstance().reset();
                        // Type 1 makes LoginActivity open startUnbinding after it fetches the user
                        // info.
                        LoginActivity.startLogin(BindingActivity.this, 1);
                        break;
                    case "2":
                        BindingActivity.handleFailure(BindingActivity.this, ah);
                        break;
                    case "3":
                        BindingActivity.showConfirmDialogFrom(BindingActivity.this);
                        break;
                }
            }

            @Override
            public void onFailure(final Call httpRequest, final IOException ex) {
                // On a network failure the BindingDialog stays open, so the user can pick a
                // platform again.
                PaymentHelper.clearPaymentInfo();
                BindingActivity.this.dismissLoadingDialog();
            }
        });
    }

    /**
     * Toasts the server message when there is one. It then clears payment info and removes both
     * platform authorizations, so a retry starts from a fresh platform login.
     */
    public final void resetOnFailure(final ApiResponse<Object> ah) {
        try {
            if (ah != null && ah.getMsg() != null) {
                Toast.makeText(this, ah.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception ex) {}
        PaymentHelper.clearPaymentInfo();
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.QQ, null);
    }

    public final void showConfirmDialog() {
        final String name = BindingDialog2.class.getName();
        // Reuses a dialog already attached under its class-name tag, for example after recreation.
        // Otherwise it builds a new one from five string resources.
        this.confirmDialog = (BindingDialog2)this.findFragment(name);
        if (this.confirmDialog == null) {
            final String string = this.getString(R.string.bh);
            final String string2 = this.getString(R.string.be);
            final String string3 = this.getString(R.string.bg);
            final String string4 = this.getString(R.string.bf);
            final String string5 = this.getString(R.string.bd);
            final BindingDialog2 confirmDialog = new BindingDialog2();
            final Bundle bundle = new Bundle();
            bundle.putString("extraTitle", string);
            bundle.putString("extraContent", string2);
            bundle.putString("extraTips", string3);
            bundle.putString("extraOKText", string4);
            bundle.putString("extraCancelText", string5);
            confirmDialog.setArguments(bundle);
            confirmDialog.setCancelable(false);
            this.confirmDialog = confirmDialog;
        }
        // The listener is not part of the arguments bundle, so it is assigned again on every call,
        // whether the dialog is reused or new.
        this.confirmDialog.listener = new BindingDialog2.BindingDialogListener() {
            @Override
            public void onCancel() {
                final BindingDialog2 dialogFragment = BindingActivity.this.confirmDialog;
                // dismissDialog is called only while the inner dialog is showing.
                if (dialogFragment.dialog != null && dialogFragment.dialog.isShowing()) {
                    dialogFragment.dismissDialog(false);
                }
                PaymentHelper.clearPaymentInfo();
                UMShareAPI.get(BindingActivity.this).deleteOauth(BindingActivity.this, SHARE_MEDIA.WEIXIN, null);
                UMShareAPI.get(BindingActivity.this).deleteOauth(BindingActivity.this, SHARE_MEDIA.QQ, null);
                BindingActivity.this.onBackPressed();
            }
        };
        this.confirmDialog.show(this.getSupportFragmentManager(), name);
    }

    /**
     * Each field is written with its own editor and applied asynchronously. requestBind later
     * reads the values through AdTracker.getPid, getPuid and getPname, not from this object.
     */
    public final void saveBindingInfo(final PlatformInfo platformInfo) {
        final String pid = platformInfo.pid;
        final SharedPreferences.Editor edit = AdTracker.getValidatorPrefs((Context)this).edit();
        edit.putString("pid", pid);
        edit.apply();
        final String puid = platformInfo.puid;
        final SharedPreferences.Editor edit2 = AdTracker.getValidatorPrefs((Context)this).edit();
        edit2.putString("puid", puid);
        edit2.apply();
        final String pname = platformInfo.pname;
        final SharedPreferences.Editor edit3 = AdTracker.getValidatorPrefs((Context)this).edit();
        edit3.putString("pname", pname);
        edit3.apply();
    }

    /**
     * These static helpers forward to the instance methods and are called from the callbacks
     * above.
     */
    public static void showConfirmDialogFrom(final BindingActivity bindingActivity) {
        bindingActivity.showConfirmDialog();
    }

    public static void saveInfo(final BindingActivity bindingActivity, final PlatformInfo platformInfo) {
        bindingActivity.saveBindingInfo(platformInfo);
    }

    public static void handleFailure(final BindingActivity bindingActivity, final ApiResponse ah) {
        bindingActivity.resetOnFailure((ApiResponse<Object>)ah);
    }

    public static BindingDialog2 getConfirmDialog(final BindingActivity bindingActivity) {
        return bindingActivity.confirmDialog;
    }

    /**
     * pid is "1" for WeChat, "2" for QQ, and stays null for any other platform.
     */
    public class PlatformInfo
    {
        public String pid;
        public String puid;
        public String pname;
    }
}
