/*
 * Runs the home screen: a poster wall filled from a server request, four feature entries, optional
 * bottom tag tiles, and the exit, update, splash and payment prompts. onCreate builds the wall
 * with one placeholder item and then either starts login or, on a first install, shows a choice
 * dialog. checkStartupTasks is called from onActivityResult for request code 20001; it runs an
 * offline-time check and then fires the ad, update, poster, user-info and event-stat requests.
 * isVip is re-read from AdTracker before each pay-gated choice. Feature and poster taps go through
 * requestPermissionThen, which reuses one PermissionRequestDialog that onResume asks to recheck.
 */
package com.belribex.pins.ui.activity;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belribex.anycam.binding.LoginActivity;
import com.belribex.anycam.binding.PaymentActivity;
import com.belribex.pins.AdData;
import com.belribex.pins.AdDialog;
import com.belribex.pins.AdTracker;
import com.belribex.pins.ApiResponse;
import com.belribex.pins.ApiResponse2;
import com.belribex.pins.AppKeys;
import com.belribex.pins.AppRatingPrefs;
import com.belribex.pins.Analytics;
import com.belribex.pins.BaseActivity;
import com.belribex.pins.BottomTagData;
import com.belribex.pins.CloseClickListener;
import com.belribex.pins.ConfigCallback;
import com.belribex.pins.ConfirmDialog;
import com.belribex.pins.ConfirmDialogFragment;
import com.belribex.pins.DigestUtil;
import com.belribex.pins.DownLoadService;
import com.belribex.pins.EventStatCallback;
import com.belribex.pins.EventStatStorage;
import com.belribex.pins.ExitChoiceListener;
import com.belribex.pins.FreeFilterGate;
import com.belribex.pins.GiftBoxCallback;
import com.belribex.pins.HomeExitCallback;
import com.belribex.pins.HomeInterstitialCallback;
import com.belribex.pins.HomePageCallback;
import com.belribex.pins.HomePageDataCallback;
import com.belribex.pins.HomePageListener;
import com.belribex.pins.HttpRequests;
import com.belribex.pins.ChoiceDialog;
import com.belribex.pins.ImageListAdapter2;
import com.belribex.pins.JsonCallback;
import com.belribex.pins.MainActivity;
import com.belribex.pins.PagerScrollListener;
import com.belribex.pins.PaymentHelper;
import com.belribex.pins.PermissionRequestDialog;
import com.belribex.pins.PinsApplication;
import com.belribex.pins.PlaceholderModel;
import com.belribex.pins.PosterData;
import com.belribex.pins.DataBean;
import com.belribex.pins.SettingActivity;
import com.belribex.pins.ShareHelper;
import com.belribex.pins.SignUtil;
import com.belribex.pins.SplashADFragment;
import com.belribex.pins.StatEvent;
import com.belribex.pins.MediaFileDirs;
import com.belribex.pins.StoragePermissions;
import com.belribex.pins.UpdateDialogFragment;
import com.belribex.pins.HomeData;
import com.belribex.pins.ViewStyle;
import com.belribex.pins.WebActivity;
import com.belribex.pins.AppPreferences;
import com.belribex.pins.ErrorInfo;
import com.belribex.pins.Version;
import com.belribex.pins.CacheMode;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.belribex.pins.ui.custom.PosterLayoutManager;
import com.belribex.pintu.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePageActivity extends BaseActivity implements ConfigCallback{

    /**
     * Root view that setupPosterList paints with a top-to-bottom gradient built from two color
     * resources.
     */
    public View mLayoutRoot;

    public TextView mTxtLongPic;
    public TextView mTxtDesign;
    public TextView mTxtPinTu;
    public TextView mTxtVideo;
    /**
     * Poster wall; setupPosterList gives it a PosterLayoutManager, a PagerScrollListener and
     * posterAdapter.
     */
    public RecyclerView mRvPoster;
    /**
     * Row of bottom tag tiles. addBottomTags appends to it, and updateBottomTagLayout recomputes
     * the side margins of its visible children.
     */
    public LinearLayout mLayoutBottomTag;

    public ImageView ivSetting;

    public ImageView mIvGift;

    /**
     * Adapter built over posterList, so the wall only reflects that exact list object.
     */
    public ImageListAdapter2 posterAdapter;

    /**
     * posterList is cleared and refilled in place, then the adapter is notified. Assigning a new
     * list to this field would leave the adapter showing the old one.
     */
    public List<PosterData.PosterItem> posterList;
    /**
     * showInterstitialAd requests a splash ad only while this is false.
     */
    public boolean   adShown          = false;
    /**
     * Cached result of AdTracker.isFlagEnabled, re-synced by refreshPayState. It decides whether
     * paid posters open or the payment screen shows, sets the isPay request parameter, and rules
     * out the ad exit dialog.
     */
    public boolean   isVip;
    public ConfirmDialogFragment exitDialog;
    public ConfirmDialogFragment.ConfirmListener exitListener;
    public Unbinder              unbinder;
    /**
     * Exit ad data read by onBackPressed; while it is null, back always shows the plain confirm
     * dialog.
     */
    public AdData.AdInfoItem     interstitial;
    public AdDialog.AdDialogListener adListener;
    public AdDialog              adDialog;
    /**
     * isDialogMode reports true only when this equals 1.
     */
    public int                 dialogMode = 0;
    /**
     * Created on the first requestPermissionThen call and reused afterwards; onResume asks it to
     * recheck permissions whenever it exists.
     */
    public PermissionRequestDialog permissionDialog;

    /**
     * CLEAR_TOP together with SINGLE_TOP brings an existing instance in the task forward and
     * delivers the intent to onNewIntent, where the needLogin extra decides whether login starts.
     */
    public static void start(Activity activity, boolean needLogin) {
        Intent intent = new Intent(activity, HomePageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("needLogin", needLogin);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a5);
        // Views must be bound before setupPosterList touches mRvPoster, mLayoutRoot and
        // mLayoutBottomTag. The EventBus registration that follows is undone in onDestroy.
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        isVip = AdTracker.isFlagEnabled();
        setupPosterList();

        // The quit-app ad is requested only when AppRatingPrefs enables it;
        // HomeInterstitialCallback handles the response.
        if(AppRatingPrefs.getInstance(this).isAdQuitApp()){

            HttpRequests.createMallRequest(this, "getQuitAppAd.php")
                    .tag(this)
                    .execute(new HomeInterstitialCallback(this, ApiResponse.class,this));
        }


        // Any stored is_installed value other than 0 goes straight to login. A value of 0 shows
        // the first-run choice dialog; completeInstallSteps stores 1 so later launches take the
        // login path.
        if (AppPreferences.getInt(HomePageActivity.this, "is_installed") != 0){
            LoginActivity.startLogin(this, 0);
        }else{
            final ChoiceDialog po = new ChoiceDialog(this,
                    R.string.ef,R.string.ec,R.string.eb);

            po.setListener(new ExitChoiceListener(this, po));
            po.show();

        }
    }

    @Override
    public void setLocale(Locale locale) {
        mTxtLongPic.setText(getResources().getString(R.string.c8));
        mTxtDesign.setText(getResources().getString(R.string.c_));
        mTxtPinTu.setText(getResources().getString(R.string.c9));
        mTxtVideo.setText(getResources().getString(R.string.ca));
    }

    @Override
    public void onDestroy() {
        // Tears down in reverse of onCreate, then clears location, latitude, longitude and
        // temperature in AppRatingPrefs so later readers find them null.
        super.onDestroy();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        AppRatingPrefs.getInstance(this).setLocation(null);
        AppRatingPrefs.getInstance(this).setLatitude(null);
        AppRatingPrefs.getInstance(this).setLongitude(null);
        AppRatingPrefs.getInstance(this).setTemperature(null);

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1011, RESULT_OK runs refreshAfterLogin; any other result only refetches
        // user info, and any exception from that is swallowed. Request code 20001 re-reads the pay
        // state and runs checkStartupTasks.
        if (requestCode == 1011){
            if (resultCode == RESULT_OK){
                refreshAfterLogin();

            }else{
                try {
                    AdTracker.fetchUserInfo(HomePageActivity.this);

                }catch (Exception e) {
                }
            }
        } else if (requestCode == 20001) {
            isVip = AdTracker.isFlagEnabled();
            checkStartupTasks();
        }
    }

    @Override
    public void onBackPressed() {
        // Runs first so the branch condition below sees the current VIP state rather than the one
        // cached at creation.
        refreshPayState();

        // The ad exit dialog needs quit ads enabled, a non-VIP user, non-null interstitial data
        // and debug mode all at once. If any of these fails, the plain confirm dialog is shown
        // instead.
        if(AppRatingPrefs.getInstance(this).isAdQuitApp() && !isVip && interstitial != null && (PinsApplication.instance.isDebugMode())){
            String tag = AdDialog.class.getName();
            // Looking the dialog up by tag reuses one already held by the fragment manager, so
            // repeated back presses do not stack copies. The listener is set anew each time
            // because a dialog found this way may not hold this instance's listener.
            adDialog = (AdDialog) getSupportFragmentManager().findFragmentByTag(tag);
            if (adDialog == null) {
                String image = interstitial.getImage();
                AdDialog dialog = new AdDialog();
                Bundle args = new Bundle();
                args.putString("from", "main");
                args.putString("dialog_image_url", image);
                dialog.setArguments(args);
                adDialog = dialog;
            }
            adListener = new HomePageListener(this);
            adDialog.listener = adListener;
            if (!adDialog.isAdded()) {
                adDialog.show(getSupportFragmentManager(), tag);

            }

            // Posts the ad event with the interstitial id and device id on every pass through this
            // branch, even when the dialog was already showing.
            AdTracker.postEvent(7, "10002", interstitial.getId(), PinsApplication.deviceInfo.userDeviceId);

        }else{
            Analytics.trackEvent(this, "main_exit_pop_up", "无广告弹窗");
            String tag = ConfirmDialogFragment.class.getName();
            // Same tag lookup, reuse and listener reassignment as the ad branch, applied to the
            // confirm dialog built from three string resources.
            exitDialog = (ConfirmDialogFragment) getSupportFragmentManager().findFragmentByTag(tag);
            if (exitDialog == null) {
                exitDialog = ConfirmDialogFragment.newInstance(getString(R.string.et),
                        getString(R.string.eu),
                        getString(R.string.ev));
            }
            exitListener = new HomeExitCallback(this);
            exitDialog.listener = exitListener;
            if (!exitDialog.isAdded()) {
                exitDialog.show(getSupportFragmentManager(), tag);
            }
        }
    }

    @SuppressWarnings("unused")
    public void onCLickSetting() {
        Analytics.trackEvent(this, "main_setting_click");
        SettingActivity.start(this);
    }

    @SuppressWarnings("unused")
    public void onCLickDesign() {
        Analytics.trackEvent(this, "main_function_poster_click");
        // The target screen opens only from onGranted; a denial leaves the user on this screen
        // without any message. The design and video handlers both open PosterSelectActivity with
        // null ids and differ only in the final flag.
        requestPermissionThen(new PermissionRequestDialog.PermissionCallback() {
            @Override
            public void onGranted() {
                PosterSelectActivity.startWithPpcId(HomePageActivity.this, null, null, false);
            }
            @Override
            public void onDenied() {
            }
        });
    }

    @SuppressWarnings("unused")
    public void onClickLongPic() {
        Analytics.trackEvent(this, "main_function_longpic_click");
        requestPermissionThen(new PermissionRequestDialog.PermissionCallback() {
            @Override
            public void onGranted() {
                // Passes 3 and a null poster to the three-argument MainActivity.start, while
                // onClickPinTu uses the two-argument form with 0.
                MainActivity.start(HomePageActivity.this, 3, null);
            }
            @Override
            public void onDenied() {
            }
        });
    }

    @SuppressWarnings("unused")
    public void onClickPinTu() {
        Analytics.trackEvent(this, "main_function_college_click");
        requestPermissionThen(new PermissionRequestDialog.PermissionCallback() {
            @Override
            public void onGranted() {
                MainActivity.start(HomePageActivity.this, 0);
            }
            @Override
            public void onDenied() {
            }
        });
    }

    @SuppressWarnings("unused")
    public void onClickVideo() {
        Analytics.trackEvent(this, "homepage_video_click");
        requestPermissionThen(new PermissionRequestDialog.PermissionCallback() {
            @Override
            public void onGranted() {
                PosterSelectActivity.startWithPpcId(HomePageActivity.this, null, null, true);
            }
            @Override
            public void onDenied() {
            }
        });
    }



    public void setupPosterList() {
        // The gradient is applied to mLayoutRoot before the wall is configured, so the background
        // is set even if the poster request never returns.
        ViewStyle timelineStyle = AdTracker.createRequest();
        timelineStyle.setGradient(GradientDrawable.Orientation.TOP_BOTTOM,
                getResources().getColor(R.color.bb),
                getResources().getColor(R.color.ba));
        timelineStyle.applyTo(mLayoutRoot);
        mRvPoster.addOnScrollListener(new PagerScrollListener());
        // Top offset handed to the layout manager: one third of the height left after a 358dp
        // block. For example, a 1920px screen at density 3 gives 358dp as 1074px, and (1920 -
        // 1074) / 3 = 282px.
        int cloudTop = (getScreenHeight() - AdTracker.dpToPx(this, 358)) / 3;
        mRvPoster.setLayoutManager(new PosterLayoutManager(
                AdTracker.dpToPx(this, getResourceFloat(this, R.dimen.cv)),
                cloudTop, 1, 0.87f));

        posterList = new ArrayList<>();
        posterAdapter = new ImageListAdapter2(this, posterList);
        // Type 2 opens the item URL in a web screen. Types 1 and 4 open the poster or the payment
        // screen. Type 3 is only logged, and other types, or a null item, do nothing.
        posterAdapter.itemClickListener = new ItemClickHandler() {
            @Override
            public void onItemClick(final PosterData.PosterItem item) {
                if (item != null) {
                    final int type = item.getType();
                    if (type == 2) {
                        Analytics.trackEvent(HomePageActivity.this, "main_poster_gallery_click", "跳转H5");
                    } else if (type == 3) {
                        Analytics.trackEvent(HomePageActivity.this, "main_poster_gallery_click", "唤起pro");
                    }
                    if (type == 2){
                        openWebUrl(item);
                    } else if (type == 1 || type == 4) {
                        refreshPayState();
                        // An item counts as free when getFree() contains "1". Free items, and any
                        // item for a VIP user, go through the permission step; everything else
                        // goes to the payment screen.
                        if (item.getFree().contains("1") || isVip) {
                            requestPermissionThen(new PermissionRequestDialog.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    // Checked only after permission is granted. A free item for
                                    // which FreeFilterGate.isFreeUnlocked returns true stops here,
                                    // and handlePosterClick is not called.
                                    if (item.getFree().contains("1") && FreeFilterGate.isFreeUnlocked(HomePageActivity.this)) {
                                        return;
                                    }
                                    handlePosterClick(item, type);
                                }
                                @Override
                                public void onDenied() {
                                }
                            });
                        } else {
                            // In the pintu package, the payment source label depends on whether
                            // the poster type is "2" and is also sent as an analytics event. Other
                            // packages pass one fixed label and log nothing.
                            if (AdTracker.isPintuPackage()) {
                                String track = item.getPosterType().equals("2")
                                        ? "从首页海报-视频" : "从首页海报";
                                Analytics.trackEvent(HomePageActivity.this, "pro_introduction", track);
                                PaymentActivity.launch(HomePageActivity.this, track);
                            } else {
                                PaymentActivity.launch(HomePageActivity.this, "从海报墙");
                            }
                        }
                    }
                }
            }
        };
        mRvPoster.setAdapter(posterAdapter);
        updateBottomTagLayout();

        // Placeholder item so the wall shows one page before data arrives. loadPosterIfEmpty
        // treats it as empty when its getPPId() is null, which triggers the real request.
        PosterData.PosterItem posterModel = new PosterData.PosterItem();
        posterList.add(posterModel);
        posterAdapter.notifyDataSetChanged();
    }

    public final void loadPosterHome() {
        // The VIP flag travels as "1" or "0" in isPay, so the response can differ by pay state.
        String isPay = isVip ? "1" : "0";
        Map<String, String> params = new HashMap<>();
        params.put("isPay", isPay);
        HttpRequests.createShareRequest(this, "getPosterHome.php")
                .params(params)
                .tag(this)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .cacheKey("getPosterHome.php")
                .execute(new JsonCallback<ApiResponse<PosterData>>(ApiResponse.class, this) {
                    @Override
                    public void onSuccess(ApiResponse<PosterData> obj, boolean isFromCache) {
                        ApiResponse response = (ApiResponse) obj;
                        fromCache = isFromCache;
                        PosterData data = (PosterData) response.getData();
                        if (data != null) {
                            List<PosterData.PosterItem> list = data.getList();
                            // The list is replaced only when the response carries at least one
                            // entry, so an empty or missing list keeps whatever is showing,
                            // including the placeholder. Null entries are dropped: a response of
                            // [A, null, B] leaves posterList as [A, B].
                            if (list != null && list.size() > 0) {
                                posterList.clear();
                                for (PosterData.PosterItem item : list) {
                                    if (item != null) {
                                        posterList.add(item);
                                    }
                                }
                                if (posterList.size() > 0) {
                                    posterAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(ApiResponse2 error) {
                        // A server-side error shows a toast and passes the error to handleError. A
                        // transport failure runs the base callback first and then shows the same
                        // toast.
                        showToastResource(R.string.dc);
                        handleError(error);
                    }

                    @Override
                    public void onFailure(ApiResponse2 error) {
                        super.onFailure(error);
                        showToastResource(R.string.dc);
                    }
                });
    }

    public final void showInterstitialAd(){
        // The last shown splash id is read before the request, so the comparison in onSuccess uses
        // the value from when the request started.
        final String prevAdId = AppRatingPrefs.getInstance(this).getLastSplashId();
        boolean splashEnabled = AppRatingPrefs.getInstance(this).isAdSplash();

        if (!adShown && splashEnabled) {
            HttpRequests.createMallRequest(this, "getShanping.php")
                    .tag(this)
                    .execute(new JsonCallback<ApiResponse<AdData>>(ApiResponse.class, this) {

                        @Override
                        public void onSuccess(ApiResponse<AdData> obj, boolean isFromCache) {
                            ApiResponse response = (ApiResponse) obj;
                            AdData data = (AdData) response.getData();
                            String adId = null;
                            if(data != null){
                                AdData.AdInfoItem item = data.getInterstitial();
                                if (item != null){
                                    adId = item.getId();
                                }
                            }
                            // The splash shows only for a new ad id. If the last id was "A", a
                            // response with "A" shows nothing, while "B" shows the ad and stores
                            // "B". A null id never shows anything.
                            if (adId != null && !adId.equals(prevAdId)) {

                                SplashADFragment fragment = new SplashADFragment();
                                fragment.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dm);

                                Bundle args = new Bundle();
                                if(data != null){
                                    AdData.AdInfoItem item = data.getInterstitial();
                                    args.putString("is_stat_ad", item != null ? item.getIsStatAd() : "0");
                                    args.putString("image_url", item != null ? item.getImage() : "");
                                    args.putString("image_id", item != null ? item.getId() : "");
                                    args.putString("link_type", item != null ? item.getLinkType() : "");
                                    args.putString("link_id", item != null ? item.getLinkId() : "");
                                }

                                fragment.setArguments(args);
                                // Added through the platform FragmentManager with
                                // commitAllowingStateLoss, so a response arriving after
                                // onSaveInstanceState does not throw. The id is stored only after
                                // the fragment is added.
                                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                transaction.add(fragment, "SplashADFragment");
                                transaction.commitAllowingStateLoss();
                                AppRatingPrefs.getInstance(HomePageActivity.this).setLastSplashId(adId);
                            }
                        }

                        @Override
                        public void onError(ApiResponse2 info) {
                        }
                    });
        }
    }



    /**
     * Keeps isVip in step with AdTracker.isFlagEnabled; it only writes the field when the two
     * differ.
     */
    public void refreshPayState() {
        boolean newPayStat = AdTracker.isFlagEnabled();
        if (isVip != newPayStat) {
            isVip = newPayStat;

        }
    }

    public final void showExitConfirmDialog() {
        final ChoiceDialog dialog = new ChoiceDialog(this, R.string.ed, R.string.ec, R.string.eg);
        // Confirm runs completeInstallSteps. Cancel calls the base class back handling directly,
        // skipping this class's onBackPressed, which would otherwise open an exit dialog again.
        dialog.listener = new ChoiceDialog.OnChoiceListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                completeInstallSteps();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
                HomePageActivity.super.onBackPressed();
            }
        };
        dialog.show();
    }

    @Override
    public void refreshAfterLogin() {
        try {
            loadPosterHome();
            if (PaymentHelper.needsPayment(this)) {
                PaymentHelper.showPaymentDialog(this);
            }
            PaymentHelper.fetchUserInfo();


        }catch (Exception ignored){

        }
    }

    /**
     * Set to true in onSaveInstanceState; nothing in this class resets it, so it stays true for
     * the rest of this instance. isStateSaved exposes it.
     */
    public boolean stateSaved = false;

    /**
     * Runs in this order: offline check, app check, gift and bottom tag requests, version
     * comparison, splash, pay state, posters, automatic payment prompt, user info, event stats. An
     * offline block or a failed app check returns before any request is sent.
     */
    public void checkStartupTasks() {
        boolean debug = PinsApplication.instance.isDebugMode();
        SharedPreferences checkPrefs = getSharedPreferences("offline_timeout", MODE_PRIVATE);
        long now = System.currentTimeMillis();
        boolean allow = true;
        // Use is blocked after seven days without a connection
        if (debug) {
            checkPrefs.edit().putLong("last_online_time", now).apply();
        } else {
            long lastOnline = checkPrefs.getLong("last_online_time", 0);
            if (lastOnline == 0) {
                checkPrefs.edit().putLong("last_online_time", now).apply();
            } else if (now - lastOnline > 604800000L) {
                allow = false;
            }
        }
        if (!allow) {
            // The dialog is not cancelable and returns immediately, so nothing below runs; the
            // only way out is its close listener.
            final ConfirmDialog dialog = new ConfirmDialog(this, getString(R.string.dg), null, getString(R.string.a_));
            dialog.setCancelable(false);
            dialog.show();
            dialog.closeListener = new CloseClickListener(this);
            return;
        }

        if (!AppRatingPrefs.getInstance(this).isAppCheck()) {
            // A failed app check closes the screen before any request is made.
            finish();
            return;
        }

        // The gift box and bottom tag requests are each gated by their own boolean preference,
        // defaulting to false, and send the same appversion and osid parameters.
        if (AppRatingPrefs.prefs.getBoolean("ad_gift", false)) {

            Map<String, String> params = new HashMap<>();
            params.put("appversion", PinsApplication.getAppVersion());
            params.put("osid", "2");

            HttpRequests.createMallRequest(this, "getGiftBoxAd.php")
                    .params(params)
                    .tag(this)
                    .execute(new GiftBoxCallback(this, ApiResponse.class, this));
        }

        if (AppRatingPrefs.prefs.getBoolean("ad_bottom_tag", false)) {

            Map<String, String> params = new HashMap<>();
            params.put("appversion", PinsApplication.getAppVersion());
            params.put("osid", "2");

            HttpRequests.createMallRequest(this, "getHomeBottomTagAd.php")
                    .params(params)
                    .tag(this)
                    .execute(new HomePageCallback(this, ApiResponse.class, this));
        }


        // A missing key yields "" here. When the current version name compares lower than the
        // stored one, update.php is requested with the channel, and the splash is skipped for this
        // run. canShowAdSplash is a one-element array used as that flag.
        final String lastAppVer = AppRatingPrefs.prefs.getString("last_app_ver", "");
        final boolean[] canShowAdSplash = {true};
        if (lastAppVer != null) {
            Version verLast = new Version(lastAppVer);
            Version verCur = new Version(AdTracker.getVersionName(this));
            if (verCur.compareTo(verLast) < 0) {
                String chn = PinsApplication.getChannel();
                Map<String, String> params1 = new HashMap<>();
                params1.put("chn", chn);
                HttpRequests.createApiRequest(this, "update.php")
                        .params(params1)
                        .tag(this)
                        .execute(new HomePageDataCallback(this, ApiResponse.class, this));
                canShowAdSplash[0] = false;
            }
        }
        if (canShowAdSplash[0]) {
            showInterstitialAd();
        }


        // The pay state is refreshed before the automatic payment prompt. loadPosterIfEmpty
        // fetches only when the wall still holds the placeholder or nothing.
        refreshPayState();
        loadPosterIfEmpty();
        // The automatic prompt is for non-VIP users in the pintu package and is counted per
        // launch. With a limit of 3, stored counts 0, 1 and 2 each open the payment screen and
        // raise the count; once it reaches 3, the prompt stops.
        if (!isVip && AdTracker.isPintuPackage() && AppRatingPrefs.getInstance(HomePageActivity.this).getProLaunchNum() < AppKeys.appLaunchLimit) {
            AppRatingPrefs.getInstance(HomePageActivity.this).setProLaunchNum(AppRatingPrefs.getInstance(HomePageActivity.this).getProLaunchNum()+1);
            Analytics.trackEvent(HomePageActivity.this, "pro_introduction", "从首页自动弹出");
            PaymentActivity.launch(HomePageActivity.this, "从首页自动弹出");
        }

        // Exceptions from the user info fetch are swallowed so the event upload below still runs.
        try {
            AdTracker.fetchUserInfo(this);


        }catch (Exception ex){
        }
        // Uploads stored events only when there are any. The sign is computed over appId,
        // timestamp and appSecret concatenated in that order, and the same timestamp string is
        // sent as ts, so both must come from this one call. metaJson carries every loaded event as
        // Gson JSON.
        List<StatEvent> events = EventStatStorage.loadEvents(this);
        if(events != null && events.size() > 0){
            String timestamp = AdTracker.getTimestampSeconds();

            Map<String, String> params = new HashMap<>();
            params.put("appId", AppKeys.appId);
            params.put("sign", SignUtil.sign(AppKeys.appId + timestamp + AppKeys.appSecret));
            params.put("ts", timestamp);
            params.put("appversion", PinsApplication.getAppVersion());
            params.put("device", PinsApplication.deviceInfo.userDeviceId);
            params.put("osid", "2");
            params.put("metaJson", new Gson().toJson(events));

            HttpRequests.createMallRequest(this, "eventStat.php")
                    .params(params)
                    .tag(this)
                    .execute(new EventStatCallback(ApiResponse.class, this));
        }
    }

    /**
     * Any PlaceholderModel posted on the default EventBus reloads the posters on the main thread
     * while this screen is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlaceholderModel eventModel) {
        loadPosterHome();
    }

    public void reloadPosterHome() {
        loadPosterHome();
    }

    /**
     * Same test as loadPosterIfEmpty, except that posters that came from cache also count as
     * empty. A wall filled from cache therefore still reports true here.
     */
    public boolean isPosterListEmpty() {
        return posterList == null
                || posterList.size() <= 0
                || posterList.get(0) == null
                || posterList.get(0).getPPId() == null
                || fromCache;
    }

    /**
     * Fetches only when the list is missing or empty, or when its first item or that item's
     * getPPId() is null. Cached data alone does not trigger a reload here.
     */
    public void loadPosterIfEmpty() {
        if (posterList == null
                || posterList.size() <= 0
                || posterList.get(0) == null
                || posterList.get(0).getPPId() == null) {
            loadPosterHome();
        }
    }

    /**
     * Set on each successful poster response to whether it came from cache; read by
     * isPosterListEmpty.
     */
    public boolean fromCache = false;

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent from start with needLogin true starts login on the existing instance. Intents
        // from launch carry no extra, so they read as false.
        if (intent.getBooleanExtra("needLogin", false)) {
            LoginActivity.startLogin(this, 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stateSaved = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks permissions on every resume once the dialog exists, so a grant made outside the
        // app can be picked up on return.
        if (permissionDialog != null) {
            permissionDialog.checkPermissions();
        }
    }

    public final void completeInstallSteps() {
        // Storing 1 here sends the next onCreate straight to login instead of the first-run choice
        // dialog. Analytics and share registration happen before login starts.
        AppPreferences.putInt2(this, "is_installed", 1);
        Analytics.init(this);
        ShareHelper.registerShare(this);
        LoginActivity.startLogin(this, 0);
    }

    public static void launch(Activity from) {
        // Unlike start, no flags and no needLogin extra are set.
        Intent i = new Intent(from, HomePageActivity.class);
        from.startActivity(i);
    }


    public final void openWebUrl(PosterData.PosterItem item) {
        // A null URL is ignored without any message.
        String url = item.getUrl();
        if (url != null) {
            WebActivity.start(HomePageActivity.this, url);
        }
    }

    /**
     * Opens the poster directly when a matching local file exists; otherwise it opens the poster
     * store. Type 4 selects the gallery directory and flag. For a URL like .../abc.wf, a file
     * abc.wf in the poster directory with the same MD5 opens MainActivity in mode 2 with a
     * PosterBean built from the item.
     */
    public final void handlePosterClick(PosterData.PosterItem item, int type) {
        String ppcId = item.getPPCId();
        String ppId = item.getPPId();
        String url = item.getUrl();
        String posterMd5 = item.getMd5();
        boolean useGallery = type == 4;
        if (url != null && posterMd5 != null) {
            int end = url.lastIndexOf("/");
            // end > 0 requires a slash past the first character. A URL ending in "/" gives an
            // empty file name, which matches no file.
            if (end >0 && end < url.length()) {
                String fileName = url.substring(end + 1, url.length());
                String posterDir = MediaFileDirs.getPosterDir(HomePageActivity.this, useGallery).getAbsolutePath();
                File dir = new File(posterDir);
                if (dir.exists()) {
                    File[] files = dir.listFiles();
                    if (files != null && files.length > 0) {
                        for (File file : files) {
                            String filePath = file.getPath();
                            // Only files ending in .wf are compared, so a URL whose last segment
                            // lacks that suffix always falls through to the store.
                            if (filePath.endsWith(".wf")) {
                                end = filePath.lastIndexOf("/");
                                if (end >=0 && end < filePath.length() - 1) {
                                    String name = filePath.substring(end + 1,
                                            filePath.length());
                                    if (name.equals(fileName)) {
                                        String downloadMd5 = DigestUtil.fileMd5(file);
                                        // The full file digest must equal the item's MD5; a file
                                        // with the same name but a different digest is passed
                                        // over, and the search continues.
                                        if (downloadMd5.equals(posterMd5)) {

                                            // Gallery posters need API level 18 or higher. Below
                                            // that, a toast is shown and neither screen opens.
                                            if (useGallery && (Build.VERSION.SDK_INT < 18)) {
                                                showToastResource(R.string.g3);
                                                return;
                                            }

                                            DataBean.PosterBean poster = new DataBean.PosterBean();
                                            poster.setId(ppId);
                                            poster.setUrl(url);
                                            poster.setMd5(posterMd5);
                                            poster.setImage(item.getImage());
                                            poster.setPosterType(item.getPosterType());

                                            Analytics.trackEvent(HomePageActivity.this, "main_poster_gallery_click", "跳转使用海报");
                                            MainActivity.start(HomePageActivity.this, 2, poster);

                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached when the URL or MD5 is null, the directory is missing or empty, or no file
        // matched.
        Analytics.trackEvent(HomePageActivity.this, "main_poster_gallery_click", "跳转海报商店");
        PosterSelectActivity.startWithPpcId(this, ppcId, ppId, useGallery);
    }

    public final void showUpdateDialog(HomeData info) {
        // Reuses an update dialog already registered under its tag in the platform
        // FragmentManager. The analytics event and show happen only when it is not yet added, so a
        // second call while it is showing does nothing.
        String tag = UpdateDialogFragment.class.getName();
        FragmentManager fm = getFragmentManager();
        UpdateDialogFragment fragment = (UpdateDialogFragment) fm.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = UpdateDialogFragment.newInstance(info);
        }
        if (!fragment.isAdded()) {
            Analytics.trackEvent(this, "update_alert_new_version", "自动检测");
            fragment.show(fm, tag);
        }
    }

    /**
     * Only visible tiles are counted. More than four get fixed 8.5dp margins on each side. Four or
     * fewer share the leftover screen width: on a 360dp-wide screen with 3 tiles, realWidth = 24 +
     * 3 × 77 = 255, so each side margin is (360 - 255) / 3 / 2 = 17.5dp. With no visible tiles,
     * neither loop changes anything.
     */
    public final void updateBottomTagLayout() {
        List<View> views = new ArrayList<>();
        int count = mLayoutBottomTag.getChildCount();
        for (int i = 0; i < count; i++) {
            if (mLayoutBottomTag.getChildAt(i).getVisibility() == View.VISIBLE) {
                views.add(mLayoutBottomTag.getChildAt(i));
            }
        }
        int size = views.size();
        if (size > 4) {
            for (int i = 0; i < size; i++) {
                View view = views.get(i);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                params.leftMargin = AdTracker.dpToPx(this, 8.5f);
                params.rightMargin = AdTracker.dpToPx(this, 8.5f);
                view.setLayoutParams(params);
            }
        } else {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            // Converts the screen width from pixels to dp so it can be compared with the 77dp tile
            // width and the 24dp reserve.
            int width = (int) (metrics.widthPixels / metrics.density);
            int realWidth = 24;
            for (int i = 0; i < size; i++) {
                realWidth += 77;

            }
            float margin = (float) (width - realWidth) / size / 2;
            for (int i = 0; i < size; i++) {
                View view = views.get(i);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                params.leftMargin = AdTracker.dpToPx(this, margin);
                params.rightMargin = AdTracker.dpToPx(this, margin);
                view.setLayoutParams(params);
            }
        }
    }

    public final void addBottomTags(List<BottomTagData.BottomTag> tags) {
        // Null or empty input changes nothing and skips the relayout; null tags are skipped one by
        // one.
        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                final BottomTagData.BottomTag tag = tags.get(i);
                if (tag != null) {
                    // Tags marked as stat ads post an impression event when added; the click
                    // handler below posts a separate click event.
                    if ("1".equals(tag.getIsStatAd())) {
                        AdTracker.postEvent(13, "10002", tag.getId(), PinsApplication.deviceInfo.userDeviceId);
                    }
                    View view = LayoutInflater.from(this).inflate(R.layout.c1, null);
                    ImageView icon = (ImageView) view.findViewById(R.id.eg);
                    TextView title = (TextView) view.findViewById(R.id.l1);
                    TextView desc = (TextView) view.findViewById(R.id.l0);
                    String url = tag.getImage();
                    if (url != null) {
                        DrawableTypeRequest<String> request = Glide.with(this).load(url);
                        request.centerCrop();
                        // Tag icons skip Glide's disk cache, so each inflation reloads the image
                        // from the URL.
                        request.diskCacheStrategy(DiskCacheStrategy.NONE);
                        request.into(icon);
                    }
                    title.setText(tag.getName());
                    desc.setText(tag.getDesc());
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final String id = tag.getId();
                            Analytics.trackEvent(HomePageActivity.this, "main_tag_function_click", id);
                            if ("1".equals(tag.getIsStatAd())) {
                                AdTracker.postEvent(13, "10003", id, PinsApplication.deviceInfo.userDeviceId);
                            }
                            String linkType = tag.getLinkType();
                            // linkType "1" opens getLinkId in the web screen. "2" views it as a
                            // URI if some app can handle it. "3" posts an extra event and starts a
                            // download. "4" opens payment. "5" opens a store page. Other values do
                            // nothing after the click event.
                            switch (linkType) {
                                case "1":
                                    WebActivity.start(HomePageActivity.this, tag.getLinkId());
                                    break;
                                case "2":
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(tag.getLinkId()));
                                    if (intent.resolveActivity(getPackageManager()) != null) {
                                        startActivity(intent);
                                    }
                                    break;
                                case "3":
                                    String trackPosition = PinsApplication.deviceInfo.userDeviceId;
                                    if ("1".equals(tag.getIsStatAd())) {
                                        AdTracker.postEvent(13, "10004", tag.getId(), trackPosition);
                                    }
                                    // The stat-ad flag is passed to the download service as an int
                                    // parsed from the getIsStatAd string.
                                    DownLoadService.startDownload(getApplicationContext(), tag.getLinkId(), "", false,
                                            Integer.parseInt(tag.getIsStatAd()), 13, tag.getId());
                                    break;
                                case "4":
                                    PaymentActivity.launch(HomePageActivity.this, "从首页Tag");
                                    break;
                                case "5":
                                    // Outside debug mode, "5" only shows a toast. An empty package
                                    // id returns silently.
                                    if (!(PinsApplication.instance.isDebugMode())) {
                                        showToastResource(R.string.de);
                                        return;
                                    }
                                    try {
                                        String packageName = tag.getLinkId();
                                        if (TextUtils.isEmpty(packageName)) {
                                            return;
                                        }
                                        Uri marketUri = Uri.parse("market://details?id=" + packageName);
                                        Intent intentData = new Intent(Intent.ACTION_VIEW, marketUri);
                                        // The market URI is pinned to the com.android.vending
                                        // package. If nothing resolves it, onResult2 gets a
                                        // resource message; any exception is printed.
                                        if (!TextUtils.isEmpty("com.android.vending")) {
                                            intentData.setPackage("com.android.vending");
                                        }
                                        if (intentData.resolveActivity(getPackageManager()) != null) {
                                            startActivity(intentData);
                                        } else {
                                            onResult2(getResources().getString(R.string.bz));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                            }
                        }
                    });
                    // Each tile is 77dp wide, matching the per-tile width that
                    // updateBottomTagLayout assumes.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AdTracker.dpToPx(this, 77), LinearLayout.LayoutParams.WRAP_CONTENT);
                    mLayoutBottomTag.addView(view, params);
                }
            }
            updateBottomTagLayout();
        }
    }

    /**
     * Builds the storage permission dialog once, with request code 101 and rationale strings;
     * later calls only hand the new callback to that same dialog. Nothing here starts the check;
     * it relies on the dialog and on onResume.
     */
    public final void requestPermissionThen(PermissionRequestDialog.PermissionCallback callback) {
        if (permissionDialog == null) {
            short code = (short) 101;
            String[] perms = StoragePermissions.permissions;
            String rationaleTitle = getResources().getString(R.string.bc);
            String rationaleMessage = getResources().getString(R.string.bb);
            permissionDialog = new PermissionRequestDialog(this, null, perms, code, rationaleTitle, rationaleMessage, null);
        }
        permissionDialog.setCallback(callback);
    }

    /** Leaves the screen past this class's own back handling, which shows the exit dialogs. */
    public static void superBackFromExit(HomePageActivity activity) {
        // Lets code holding this activity finish it the same way the first-run cancel does,
        // without reopening the exit dialogs.
        activity.leaveScreen();
    }

    public void leaveScreen() {
        // Calls the base class back handling, bypassing this class's onBackPressed.
        super.onBackPressed();
    }

    public static boolean isDialogMode(HomePageActivity activity) {
        // Static accessors for dialogMode and stateSaved, so outside code can read this instance's
        // state.
        return activity.dialogMode == 1;
    }

    public static boolean isStateSaved(HomePageActivity activity) {
        return activity.stateSaved;
    }

    public static void addBottomTagsFrom(HomePageActivity activity, List<BottomTagData.BottomTag> tags) {
        // Static bridge so outside code can pass in tags; the row is appended and respaced as in
        // addBottomTags.
        activity.addBottomTags(tags);
    }

    /** The poster wall's item clicks. */
    public abstract static class ItemClickHandler implements ImageListAdapter2.OnItemClickListener {
        /**
         * Receives the tapped poster item, or null; the handler in setupPosterList ignores null.
         */
        public abstract void onItemClick(PosterData.PosterItem item);
    }
}
