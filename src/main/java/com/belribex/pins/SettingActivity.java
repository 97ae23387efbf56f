/*
 * Shows the settings screen and routes its taps. onCreate binds the views with ButterKnife, then
 * initViews styles them, builds the one share listener and the confirm dialog, and initShareData
 * loads the share link. Each time the screen resumes, onResume refreshes the image quality switch
 * and the upgrade button text from AdTracker's pro flag, the pid/pname values and PaymentHelper's
 * pay status. The click handlers open web pages, feedback, the payment or binding flow or an
 * update check, or share through ShareHelper. The QQ and QZONE shares first go through a
 * permission dialog. onActivityResult gives every result to UMShareAPI, then acts on request code
 * 1011, code 20001 or a binding result.
 */
package com.belribex.pins;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.belribex.anycam.binding.BindingActivity;
import com.belribex.anycam.binding.LoginActivity;
import com.belribex.anycam.binding.PaymentActivity;
import com.belribex.pins.widget.SwitchButton;
import com.belribex.pintu.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity {
    /**
     * Created lazily by requestPermission on the first QQ or QZONE share and reused after that;
     * onResume calls checkPermissions on it only once it exists.
     */
    public PermissionRequestDialog permissionRequester;
    /**
     * Built once in initViews; upToProClick assigns its OK and cancel listeners right before each
     * show.
     */
    public ConfirmDialog confirmDialog;
    /**
     * Loaded from AppRatingPrefs in initShareData and passed as the link in every
     * ShareHelper.share call, so it must be set before any share button is used.
     */
    public String shareUrl;
    /**
     * Copy of AdTracker.isFlagEnabled, read again in onResume, upToProClick and initShareData
     * instead of being kept between calls.
     */
    public boolean isPro;
    /**
     * One listener shared by all share buttons, created in initViews; the QQ and QZONE paths also
     * call its onError directly when permission is denied.
     */
    public UMShareListener shareListener;
    public Button upToPro;
    public LinearLayout topContainer;
    public ImageView close;
    public TextView pins;
    public TextView ver;
    public SwitchButton imageQuality;
    public TextView mTxtShare;
    public LinearLayout mLinearLayoutShareList;
    public TextView mTxtMessageTit;
    public TextView mTxtMessageDes;
    public View mViewGettingStart;
    public View mViewGettingStartLine;
    public TextView mTxtImgQuality;
    public TextView mTxtUpdate;
    public TextView mTxtStart;
    public TextView mTxtFeedback;
    public View mViewHelper;
    public TextView mTxtHelper;
    public View mViewHelperLine;
    public TextView mTxtPrivacy;
    public TextView mTxtUserAgreement;

    /**
     * Uses request code 1011, the same code this class's onActivityResult passes back with
     * setResult, so a RESULT_OK arriving here under that code is handed on to whoever opened this
     * screen.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivityForResult(intent, 1011);
        ActivityTransition.applyTransition(activity, true);
    }

    /**
     * Goes through onBackPressed so the close button and the back key leave the screen the same
     * way.
     */
    public void closeClick() {
        onBackPressed();
    }

    public void gettingStartContainerClick() {
        WebActivity.start(this, AppRatingPrefs.getInstance(this).getHelpUrl());
    }

    public void helperClick() {
        WebActivity.start(this, AppRatingPrefs.getInstance(this).getPayHelperUrl());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the share SDK first, because share and login replies from other
        // apps come back through this callback; the branches below only add this screen's own
        // handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Code 1011 with RESULT_OK hands the data up to this screen's caller, posts a
        // PlaceholderModel on EventBus and closes; setResult has to come before onBackPressed so
        // the result is recorded before the activity finishes.
        if (requestCode == 1011) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                EventBus.getDefault().post(new PlaceholderModel());
                onBackPressed();
            }
        } else if (requestCode == 20001) {
            // Result code 2 stores image quality 1, which onResume and initViews show as the
            // right-hand switch position.
            if (resultCode == 2) {
                PaymentHelper.setImageQuality(this, 1);
            }
        } else {
            // Any other request code is decoded by BindingActivity.parseResult: 0 changes nothing,
            // 2 stores image quality 1 as above, and other values fall through the switch with no
            // effect.
            int parseResult = BindingActivity.parseResult(requestCode, data);
            switch (parseResult) {
                case 0: {
                    break;
                }
                case 2: {
                    PaymentHelper.setImageQuality(this, 1);
                    break;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind so the bound views exist, and initViews
        // must follow the binding because it reads the bound fields directly.
        setContentView(R.layout.ab);
        ButterKnife.bind(this);
        initViews();
        initShareData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (permissionRequester != null) {
            permissionRequester.checkPermissions();
        }
        boolean payEnabled = AppKeys.isPayEnabled;
        String appKey = AppKeys.appId;
        String appSecret = AppKeys.appSecret;

        isPro = AdTracker.isFlagEnabled();
        // Stored quality 0 shows the switch on the left; any other value shows it on the right.
        if (imageQuality != null) {
            if (PaymentHelper.getImageQuality(this) == 0) {
                imageQuality.setIsLeft(true);
            } else {
                imageQuality.setIsLeft(false);
            }
        }

        // The free-user label applies unless payments are enabled and the user is pro; in that pro
        // case the switch is forced right whatever quality is stored.
        if (!AppKeys.isPayEnabled || !isPro) {
            // 免费版
            if (!AdTracker.getPid(this).equals("")) {
                String upToProStr;
                String pidStr = getString(R.string.cz);
                String payStatusStr = getString(R.string.d1);
                if (AdTracker.getPid(this).equals("1")) {
                    pidStr = getString(R.string.d3);
                }
                PinsApplication application = PinsApplication.instance;
                if (!PaymentHelper.getPayStatus().equals("0")) {
                    payStatusStr = getString(R.string.d2);
                }

                upToProStr = StringUtils.newBuilder(pidStr, "：").append(AdTracker.getPname(this)).append(payStatusStr).toString();
                upToPro.setText(upToProStr);
            } else {
                // With an empty pid the button shows the plain R.string.cs text, the same text
                // setLocale writes.
                upToPro.setText(getResources().getString(R.string.cs));
            }
        } else {
            upToPro.setText(R.string.fp);
            imageQuality.setIsLeft(false);
        }
    }

    public void privacyClick() {
        WebActivity.start(this, AppRatingPrefs.getInstance(this).getPrivacyPolicyUrl());
    }

    public void sendFeedbackContainerClick() {
        Analytics.reportEvent(SettingActivity.this, "setting_feedback");
        FeedbackActivity.start(this);
    }

    /**
     * Every share button sends the same image, link, title and description, and each reports a
     * setting_share_app_click event with its target first; this one targets WEIXIN_CIRCLE with no
     * extra text.
     */
    public void sharePyqClick() {
        Analytics.reportEvent(this, "setting_share_app_click", "朋友圈");
        ShareHelper.share(this, R.drawable.h0, shareUrl, getString(R.string.du), getString(R.string.db), null, SHARE_MEDIA.WEIXIN_CIRCLE, shareListener);
    }

    public void shareQqClick() {
        Analytics.reportEvent(this, "setting_share_app_click", "QQ对话");
        // The QQ share waits on the storage permission dialog; a denial is sent to
        // shareListener.onError, so the user sees the same message as for a failed share.
        requestPermission(new PermissionRequestDialog.PermissionCallback() {
            @Override
            public void onGranted() {
                ShareHelper.share(SettingActivity.this, R.drawable.h0, shareUrl, getString(R.string.du), getString(R.string.db), null, SHARE_MEDIA.QQ, shareListener);
            }

            @Override
            public void onDenied() {
                shareListener.onError(SHARE_MEDIA.QQ, null);
            }
        });
    }

    public void shareSinaClick() {
        Analytics.reportEvent(this, "setting_share_app_click", "微博");
        // SINA is the only target that gets extra text (R.string.e2); the other share methods pass
        // null there.
        String shareText = getResources().getString(R.string.e2);
        ShareHelper.share(this, R.drawable.h0, shareUrl, getString(R.string.du), getString(R.string.db), shareText, SHARE_MEDIA.SINA, shareListener);
    }

    public void shareWechatClick() {
        Analytics.reportEvent(this, "setting_share_app_click", "微信对话");
        ShareHelper.share(this, R.drawable.h0, shareUrl, getString(R.string.du), getString(R.string.db), null, SHARE_MEDIA.WEIXIN, shareListener);
    }

    public void shareZoneClick() {
        Analytics.reportEvent(this, "setting_share_app_click", "QQ空间");
        // Same permission gate as shareQqClick, with a denial reported as a QZONE error.
        requestPermission(new PermissionRequestDialog.PermissionCallback() {
            @Override
            public void onGranted() {
                ShareHelper.share(SettingActivity.this, R.drawable.h0, shareUrl, getString(R.string.du), getString(R.string.db), null, SHARE_MEDIA.QZONE, shareListener);
            }

            @Override
            public void onDenied() {
                shareListener.onError(SHARE_MEDIA.QZONE, null);
            }
        });
    }

    /**
     * With payments enabled, a non-pro user goes to PaymentActivity with a source label chosen by
     * isPintuPackage, and a pro user only sees the R.string.fq message; with payments disabled,
     * the puid and pay status decide below.
     */
    public void upToProClick() {
        boolean payEnabled = AppKeys.isPayEnabled;
        String appKey = AppKeys.appId;
        String appSecret = AppKeys.appSecret;

        isPro = AdTracker.isFlagEnabled();
        if (AppKeys.isPayEnabled) {
            if (!isPro) {
                if (AdTracker.isPintuPackage()) {
                    Analytics.reportEvent(SettingActivity.this, "pro_introduction", "从设置升级");
                    PaymentActivity.launch(this, "从设置升级");
                } else {
                    Analytics.reportEvent(SettingActivity.this, "pro_introduction", "从设置");
                    PaymentActivity.launch(this, "从设置");
                }
            } else {
                String info = getResources().getString(R.string.fq);
                onResult2(info);
            }
        } else {
            // A non-empty puid with pay status "0" shows the confirm dialog and returns; OK
            // revokes the QQ and WEIXIN authorizations, clears payment info and the user session,
            // and opens login with RESULT_CANCELED.
            if (!AdTracker.getPuid(this).equals("")) {
                PinsApplication application = PinsApplication.instance;
                if (PaymentHelper.getPayStatus().equals("0")) {
                    confirmDialog.okClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UMShareAPI.get(SettingActivity.this).deleteOauth(SettingActivity.this, SHARE_MEDIA.QQ, null);
                            UMShareAPI.get(SettingActivity.this).deleteOauth(SettingActivity.this, SHARE_MEDIA.WEIXIN, null);
                            PaymentHelper.clearPaymentInfo();
                            UserSession.getInstance().clear();
                            LoginActivity.startLogin(SettingActivity.this, RESULT_CANCELED);
                        }
                    };
                    confirmDialog.cancelClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    };
                    confirmDialog.setCancelable(true);
                    confirmDialog.show();
                    return;
                }
            }
            // A non-empty puid with pay status "1" stops here with no action; every other case,
            // including an empty puid, goes on to start the binding flow for a result.
            if (!AdTracker.getPuid(this).equals("")) {
                PinsApplication application = PinsApplication.instance;
                if (PaymentHelper.getPayStatus().equals("1")) {
                    return;
                }
            }
            if (!AppKeys.isPayEnabled) {
                BindingActivity.startBindingForResult(this);
            }
        }
    }

    /**
     * With payments disabled this asks update.php for the channel's update state; with them
     * enabled it only shows a toast outside debug mode, and in debug mode it opens the store page
     * for this package.
     */
    public void updateContainerClick() {
        if (!AppKeys.isPayEnabled) {
            Analytics.reportEvent(SettingActivity.this, "setting_update");
            String channel = PinsApplication.getChannel();
            Map<String, String> params = new HashMap<>();
            params.put("chn", channel);
            // The callback handles only code "2", which shows R.string.df, and code "1", which
            // shows the update dialog; a null body, null data or any other code does nothing.
            HttpRequests.createApiRequest(SettingActivity.this, "update.php").params(params).tag(this).execute(new JsonCallback<ApiResponse<HomeData>>(ApiResponse.class, SettingActivity.this) {
                @Override
                public void onSuccess(ApiResponse2<ApiResponse<HomeData>> apiResponse) {
                    ApiResponse body = apiResponse.body;
                    if (body == null) {
                        return;
                    }
                    switch (body.getCode()) {
                        case "2":
                            onResult2(getString(R.string.df));
                            break;
                        case "1":
                            HomeData data = (HomeData) body.getData();
                            if (data == null) {
                                return;
                            }
                            Analytics.reportEvent(SettingActivity.this, "update_alert_new_version", "手动检测");
                            String dialogTag = UpdateDialogFragment.class.getName();
                            FragmentManager fragmentManager = getFragmentManager();
                            // Looks up the dialog by its class-name tag and skips show when it is
                            // already added, so repeated taps or responses do not stack two update
                            // dialogs.
                            UpdateDialogFragment updateDialogFragment = (UpdateDialogFragment) fragmentManager.findFragmentByTag(dialogTag);
                            if (updateDialogFragment == null) {
                                updateDialogFragment = UpdateDialogFragment.newInstance(data);
                            }
                            if (updateDialogFragment.isAdded()) {
                                break;
                            }
                            updateDialogFragment.show(fragmentManager, dialogTag);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onCacheSuccess(ApiResponse2<ApiResponse<HomeData>> apiResponse) {
                }
            });
        } else {
            if (!PinsApplication.instance.isDebugMode()) {
                showToastResource(R.string.de);
                return;
            }
            try {
                String packageName = getPackageName();
                if (TextUtils.isEmpty(packageName)) {
                    return;
                }
                // The intent is pinned to the store app with setPackage; if no activity resolves
                // it, a message is shown instead of calling startActivity, which would throw when
                // nothing can handle the intent.
                Uri uri = Uri.parse("market://details?id=" + packageName);
                Intent updateIntent = new Intent(Intent.ACTION_VIEW, uri);
                String marketPkg = "com.android.vending";
                if (!TextUtils.isEmpty(marketPkg)) {
                    updateIntent.setPackage(marketPkg);
                }
                if (updateIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(updateIntent);
                } else {
                    String info = getResources().getString(R.string.bz);
                    onResult2(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void userAgreementClick() {
        WebActivity.start(this, AppRatingPrefs.getInstance(this).getUserProtocolUrl());
    }

    /**
     * Calls UMShareAPI.get at creation and discards the result, then loads shareUrl, which every
     * share method passes on.
     */
    public void initShareData() {
        boolean payEnabled = AppKeys.isPayEnabled;
        String appKey = AppKeys.appId;
        String appSecret = AppKeys.appSecret;

        isPro = AdTracker.isFlagEnabled();
        UMShareAPI.get(this);
        shareUrl = AppRatingPrefs.getInstance(this).getShareUrl();
    }

    /**
     * Must run after ButterKnife.bind, since every view used here comes from the bound fields.
     */
    public void initViews() {
        setStatusBar(true, 1);

        // 标题
        Typeface fontFace = Typeface.createFromAsset(getAssets(), "fonts/ChromeBlack-Normal.ttf");
        pins.setTypeface(fontFace);
        ver.setTypeface(fontFace);
        // Appends a dot and the version name to the layout's text; for example a layout text "V"
        // and version name "2.1" give "V.2.1".
        ver.setText(ver.getText() + "." + AdTracker.getVersionName(this));

        // upToPro gets a rounded left-to-right gradient and topContainer a rounded solid fill with
        // zero stroke width, each from its own ViewStyle.
        ViewStyle upToProStyle = AdTracker.createRequest();
        upToProStyle.setRadius(this, getResourceFloat(this, R.dimen.e2));
        upToProStyle.setGradient(GradientDrawable.Orientation.LEFT_RIGHT, getResources().getColor(R.color.co), getResources().getColor(R.color.cn));
        upToProStyle.apply(upToPro);
        ViewStyle topContainerStyle = AdTracker.createRequest();
        topContainerStyle.strokeWidth = 0;
        topContainerStyle.setRadius(this, getResourceFloat(this, R.dimen.e3));
        topContainerStyle.setSolidColor(getResources().getColor(R.color.cp));
        topContainerStyle.apply(topContainer);

        // 开关
        if (PaymentHelper.getImageQuality(this) == 0) {
            imageQuality.setIsLeft(true);
        } else {
            imageQuality.setIsLeft(false);
        }
        // Taps on the switch go to SettingSwitchListener, which keeps this activity for its
        // callbacks.
        imageQuality.setSwitchCallBack(new SettingSwitchListener(this));

        // hide share & help entries
        if (AppKeys.isPayEnabled) {
            mLinearLayoutShareList.setVisibility(View.GONE);
            mTxtShare.setVisibility(View.GONE);
            mTxtMessageTit.setVisibility(View.GONE);
            mTxtMessageDes.setVisibility(View.GONE);

            mViewGettingStart.setVisibility(View.GONE);
            mViewGettingStartLine.setVisibility(View.GONE);
            mViewHelper.setVisibility(View.GONE);
            mViewHelperLine.setVisibility(View.GONE);
        }

        // Each outcome logs a setting_share_app_result event and shows its own message through
        // onResult2; onStart does nothing.
        shareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                Analytics.reportEvent(SettingActivity.this, "setting_share_app_result", "成功");
                onResult2(getString(R.string.fx));
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                Analytics.reportEvent(SettingActivity.this, "setting_share_app_result", "失败");
                onResult2(getString(R.string.fw));
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Analytics.reportEvent(SettingActivity.this, "setting_share_app_result", "取消");
                onResult2(getString(R.string.ft));
            }
        };
        // Created once with its texts; upToProClick supplies the button listeners each time before
        // showing it.
        confirmDialog = new ConfirmDialog(this,
                getResources().getString(R.string.ct),
                getString(R.string.a6),
                getString(R.string.a_));
    }

    /**
     * The dialog is built on first use with the storage permission list and request code 101, and
     * reused later; each call then sets the callback for the share that asked.
     */
    public final void requestPermission(PermissionRequestDialog.PermissionCallback callback) {
        if (permissionRequester == null) {
            permissionRequester = new PermissionRequestDialog(this, null, StoragePermissions.permissions, (short) 101, getResources().getString(R.string.bc), getResources().getString(R.string.bb), null);
        }
        permissionRequester.setCallback(callback);
    }

    @Override
    public void setLocale(Locale locale) {
        upToPro.setText(getResources().getString(R.string.cs));
        mTxtImgQuality.setText(getResources().getString(R.string.cd));
        mTxtUpdate.setText(getResources().getString(R.string.aa));
        mTxtFeedback.setText(getResources().getString(R.string.fn));
        imageQuality.setLeftString(getResources().getString(R.string.cf));
        imageQuality.setRightString(getResources().getString(R.string.ce));
        mTxtHelper.setText(getResources().getString(R.string.c6));
        mTxtPrivacy.setText(getResources().getString(R.string.fr));
        mTxtUserAgreement.setText(getResources().getString(R.string.fs));
    }

    /**
     * The image quality switch: its taps send an unpaid user to the payment screen, and a paid
     * user's choice is stored (left 0, right 1).
     */
    public static class SettingSwitchListener implements SwitchButton.SwitchCallback {
        public final SettingActivity settingActivity;

        public SettingSwitchListener(SettingActivity settingActivity) {
            this.settingActivity = settingActivity;
        }
    }
}
