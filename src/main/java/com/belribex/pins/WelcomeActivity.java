/*
 * Splash screen that fetches the remote app configuration, stores it, and then either shows a
 * timed launch ad or moves on to the home page. onCreate sends the config request and schedules
 * adTimeoutTask. The received config goes through saveConfig, which persists settings and then
 * either requests launch-ad data or posts launchTask. launchTask and adTimeoutTask both lead to
 * the ad through the run-once showSplashAd, and each removes the other from the handler on its
 * path. Leaving for the home page goes through the canExit gate, which needs both the resumed
 * state and a finished splash.
 */
package com.belribex.pins;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import com.belribex.pins.ui.activity.HomePageActivity;
import com.belribex.pintu.R;

import java.util.HashMap;
import java.util.Map;

public class WelcomeActivity extends BaseActivity {

    /**
     * Parsed from the launch item's isStatAd string; only the value 1 leads to showing the ad.
     */
    public int adStatus = 0;
    public Handler handler = new Handler();
    /**
     * While null, both tasks take the go-home path instead of the ad path.
     */
    public LaunchConfig launchConfig;
    /**
     * Picks the adTimeoutTask delay in showChannelImage: 5000 ms while true, 1000 ms once cleared.
     */
    public boolean longSplashDelay = true;
    /**
     * Set by the first showSplashAd call, so a later call from the other task does not start a
     * second countdown.
     */
    public boolean countdownStarted = false;
    public int screenWidth2;
    public int screenHeight2;
    public ImageView logoImage;

    public ImageView splashImage;

    public ConstraintLayout rootLayout;

    /**
     * Two-step gate: the first arming call only sets it and the second launches home. onPause
     * clears it so the move never happens while the screen is not in front.
     */
    public boolean canExit = false;
    public boolean isPayEnabled;
    public boolean destroyed = false;
    /**
     * Shows the launch ad only after its image has finished loading. With no launch config, it
     * instead waits out the minimum splash time before trying to leave.
     */
    public Runnable launchTask = new Runnable() {
        @Override
        public void run() {
            if (launchConfig != null) {
                LaunchConfig.LaunchItem launch = launchConfig.getLaunch();
                if (launch != null) {
                    String isStatAd = launch.getIsStatAd();
                    adStatus = Integer.parseInt(isStatAd);
                    if (adStatus == 1) {
                        String img = launch.getImage();
                        final String id = launch.getId();
                        getApplicationContext();
                        final String wechat = PinsApplication.deviceInfo.userDeviceId;
                        Glide.with(WelcomeActivity.this)
                                .load(img)
                                .asBitmap()
                                .format(DecodeFormat.PREFER_ARGB_8888)
                                .into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                                    // Revealing the ad here and then removing the timeout keeps
                                    // adTimeoutTask from loading the image a second time or
                                    // stepping the exit gate.
                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                                        Bitmap bitmap = (Bitmap) resource;
                                        splashImage.setImageBitmap(bitmap);

                                        AdTracker.postEvent(9, "10002", id, wechat);
                                        showSplashAd(WelcomeActivity.this);
                                        handler.removeCallbacks(adTimeoutTask);
                                    }
                                });

                    }
                }
            } else {
                // The timeout is no longer needed because this path handles the exit itself.
                handler.removeCallbacks(adTimeoutTask);
                long dt = System.currentTimeMillis() - launchStartTime;
                // Keep the splash screen up for at least one second
                if (dt < 1000L) {
                    // Example: if 300 ms have passed since launchStartTime, the retry waits 700 ms
                    // so the splash stays up one full second.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            navigateToHomeIfReady(WelcomeActivity.this);
                        }
                    }, 1000L - dt);
                    return;
                }
                navigateToHomeIfReady(WelcomeActivity.this);
                return;
            }
        }

    };
    /**
     * Fallback that runs after the delay set in showChannelImage. It cancels a pending launchTask.
     * If an ad is configured, it shows the ad at once, with a placeholder while the image loads
     * into the view. Otherwise it steps the canExit gate the same way navigateToHomeIfReady does.
     */
    public Runnable adTimeoutTask = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(launchTask);

            if (launchConfig != null) {
                LaunchConfig.LaunchItem launch = launchConfig.getLaunch();
                if (launch != null) {
                    String isStatAd = launch.getIsStatAd();
                    adStatus = Integer.parseInt(isStatAd);
                    if (adStatus == 1) {
                        String img = launch.getImage();
                        String id = launch.getId();
                        getApplicationContext();
                        String wechat = PinsApplication.deviceInfo.userDeviceId;
                        Glide.with(WelcomeActivity.this)
                                .load(img)
                                .asBitmap()
                                .placeholder(R.drawable.bq)
                                .format(DecodeFormat.PREFER_ARGB_8888)
                                .into(splashImage);

                        AdTracker.postEvent(9, "10002", id, wechat);
                        showSplashAd(WelcomeActivity.this);
                    }
                }
            } else {
                if (canExit) {
                    HomePageActivity.launch(WelcomeActivity.this);
                    finish();
                    return;
                }
                canExit = true;
            }
        }
    };
    public long launchStartTime;

    /**
     * Static wrapper that stores a received config through saveConfig.
     */
    public static void applyConfig(WelcomeActivity activity, AppConfig appConfig) {
        activity.saveConfig(appConfig);
    }

    public static boolean isAdStatusOn(WelcomeActivity activity) {
        return activity.adStatus == 1;
    }

    /**
     * Both tasks may call this, so the countdownStarted guard runs the setup only once. The 5000
     * ms finish task lines up with the 5000 ms countdown that ticks every 1000 ms.
     */
    public static void showSplashAd(WelcomeActivity activity) {
        if (!activity.countdownStarted) {
            activity.countdownStarted = true;
            activity.rootLayout.setVisibility(View.VISIBLE);
            new SkipCountDownTimer(activity, 5000L, 1000L).start();
            activity.splashImage.setOnClickListener(new WelcomeLinkClickListener(activity));
            activity.skipButton.setOnClickListener(new WelcomeClickListener(activity));
            activity.handler.postDelayed(new SplashFinishTask(activity), 5000L);
        }
    }

    public static Runnable getAdTimeoutTask(WelcomeActivity activity) {
        return activity.adTimeoutTask;
    }

    public static Runnable getLaunchTask(WelcomeActivity activity) {
        return activity.launchTask;
    }

    public TextView skipButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Close this screen when the app is launched again on top of an existing task
        boolean shouldFinish = false;
        // Only a non-root instance is checked. A launcher MAIN intent, or an intent bringing an
        // existing task forward, means the task already has screens below, so this splash closes.
        if (!this.isTaskRoot()) {
            Intent intent = this.getIntent();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.getAction().equals(Intent.ACTION_MAIN)) {
                shouldFinish = true;
            } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                finish();
                shouldFinish = true;
            }
        }
        if (shouldFinish) {
            finish();
            return;
        }
        setContentView(R.layout.ag);
        ButterKnife.bind(this);

        // Read before the request is built so the isPay parameter reflects the current flag.
        loadDeviceInfo();

        String isPay = isPayEnabled ? "1" : "0";
        Map<String, String> params = new HashMap<>();
        params.put("isPay", isPay);
        params.put("device", PinsApplication.deviceInfo.userDeviceId);
        params.put("chn", PinsApplication.getChannel());
        // The response is handled by WelcomeConfigCallback, and the request is tagged with this
        // activity.
        HttpRequests.createApiRequest(this, "getConfig.php")
                .params(params)
                .tag(this)
                .execute(new WelcomeConfigCallback(this, ApiResponse.class));

        initViews();
        // Start point of the one-second minimum splash that launchTask measures against.
        launchStartTime = System.currentTimeMillis();
        loadDeviceInfo();
        // Only an unpaid user in debug mode keeps the 5000 ms timeout; everyone else gets 1000 ms.
        // This must run before showChannelImage, which reads the flag.
        if (isPayEnabled || !PinsApplication.instance.isDebugMode()) {
            longSplashDelay = false;
        }
        showChannelImage();
    }

    /**
     * Each side calls this once, in either order: the first call arms canExit, and the second
     * opens HomePageActivity and closes the splash.
     */
    public static void navigateToHomeIfReady(WelcomeActivity activity) {
        if (activity.canExit) {
            HomePageActivity.launch(activity);
            activity.finish();
            return;
        }
        activity.canExit = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.destroyed = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home are consumed so the splash cannot be dismissed before it decides where to
        // go.
        if (KeyEvent.KEYCODE_BACK == keyCode || KeyEvent.KEYCODE_HOME == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onPause() {
        super.onPause();
        // With the gate cleared, a task finishing while paused only re-arms it, and the move to
        // the home page waits for onResume.
        this.canExit = false;
    }


    @Override
    public void onResume() {
        super.onResume();
        // If a task armed the gate while the screen was paused, resuming completes the navigation.
        // Otherwise resuming arms the gate for the task.
        if (this.canExit) {
            navigateToHomeIfReady(this);
            return;
        }
        canExit = true;
    }

    public void showChannelImage() {
        // Scheduled before the channel lookup, so a failure in that lookup cannot skip the
        // timeout.
        handler.postDelayed(adTimeoutTask, longSplashDelay ? 5000L : 1000L);
        HashMap<String, Integer> imagesMap = new HashMap<>();
        imagesMap.put("360store", R.drawable.shoufa_360store);
        imagesMap.put("taobao", R.drawable.shoufa_taobao);
        imagesMap.put("huawei", R.drawable.shoufa_huawei);
        imagesMap.put("xiaomi", R.drawable.shoufa_xiaomi);
        try {
            String channel = PinsApplication.getChannel();
            int imageId = 0;
            // The channel image shows only when the channel is known and the channel-logo setting
            // allows it. For a channel missing from the map, unboxing its null entry throws; the
            // catch absorbs this and the image stays hidden.
            if (!TextUtils.isEmpty(channel) && ShareHelper.isChannelLogoEnabled(PinsApplication.instance)) {
                imageId = imagesMap.get(channel);
            }
            if (imageId > 0) {
                ImageView channelImage = (ImageView) findViewById(R.id.dh);
                channelImage.setVisibility(View.VISIBLE);
                channelImage.setImageResource(imageId);
            }
        } catch (Exception e) {
        }

        AppRatingPrefs appRatingPrefs = AppRatingPrefs.getInstance(this);
        // Posters default to the 9:16 aspect ratio on every start of this screen.
        appRatingPrefs.setPosterScale("9:16");
    }

    public void initViews() {
        rootLayout = (ConstraintLayout) findViewById(R.id.bc);
        logoImage = (ImageView) findViewById(R.id.ep);
        splashImage = (ImageView) findViewById(R.id.dw);
        skipButton = (TextView) findViewById(R.id.j5);
        // For a Chinese locale the logo gets a 110 by 156.5 dp size and a different drawable. The
        // cast expects the logo's parent to be a FrameLayout.
        if (LocaleUtils.getLocale((Context) this).getLanguage().equals("zh")) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) logoImage.getLayoutParams();
            params.width = AdTracker.dpToPx(this, 110.0f);
            params.height = AdTracker.dpToPx(this, 156.5f);
            logoImage.setLayoutParams(params);
            logoImage.setImageResource(R.drawable.fk);
        }
    }

    public final void loadDeviceInfo() {
        boolean config = AppKeys.enabled;
        String wechat = AppKeys.appId;
        String appSecret = AppKeys.appSecret;
        // Only isPayEnabled is kept from this read. It drives the splash delay and whether a
        // launch ad is requested.
        this.isPayEnabled = AdTracker.isFlagEnabled();
    }

    public final void saveConfig(AppConfig appConfig) {
        // A null config stores nothing and posts no launchTask, so leaving then depends on
        // adTimeoutTask.
        if (appConfig == null) {
            return;
        }
        AppRatingPrefs.getInstance(this).setHelpUrl(appConfig.getHelpUrl());
        String payHelpUrl = appConfig.getPayHelpUrl();
        AppRatingPrefs.prefs.edit().putString("payHelperUrl", payHelpUrl).apply();
        String shareUrl = appConfig.getShareUrl();
        AppRatingPrefs.prefs.edit().putString("share_url", shareUrl).apply();
        boolean appCheck = appConfig.isAppCheck();
        AppRatingPrefs.prefs.edit().putBoolean("app_check", appCheck).apply();
        String latestAppVer = appConfig.getLatestAppVer();
        AppRatingPrefs.prefs.edit().putString("last_app_ver", latestAppVer).apply();
        String privacyPolicyUrl = appConfig.getPrivacyPolicyUrl();
        AppRatingPrefs.prefs.edit().putString("privacy_policy_url", privacyPolicyUrl).apply();
        String userProtocolUrl = appConfig.getUserProtocolUrl();
        AppRatingPrefs.prefs.edit().putString("user_protocol_url", userProtocolUrl).apply();
        AppConfig.AdSwitch adSwitch = appConfig.getAdSwitch();

        // Without an ad switch block, every ad placement is stored as off.
        if (adSwitch == null) {
            boolean isShanping = false;
            AppRatingPrefs.prefs.edit().putBoolean("ad_splash", isShanping).apply();
            boolean isInterstitial = false;
            AppRatingPrefs.prefs.edit().putBoolean("ad_interstitial", isInterstitial).apply();
            boolean isLaunch = false;
            AppRatingPrefs.prefs.edit().putBoolean("ad_launch", isLaunch).apply();
            boolean isQuitApp = false;
            AppRatingPrefs.prefs.edit().putBoolean("ad_quit_app", isQuitApp).apply();
            boolean isQuitPicEdit = false;
            AppRatingPrefs.prefs.edit().putBoolean("ad_quit_pic_edit", isQuitPicEdit).apply();
            boolean isGiftBox = false;
            AppRatingPrefs.prefs.edit().putBoolean("ad_gift", isGiftBox).apply();
            boolean isHomeBottomTag = false;
            AppRatingPrefs.prefs.edit().putBoolean("ad_bottom_tag", isHomeBottomTag).apply();
        } else {
            boolean isShanping = adSwitch.isShanping();
            AppRatingPrefs.prefs.edit().putBoolean("ad_splash", isShanping).apply();
            boolean isInterstitial = adSwitch.isInterstitial();
            AppRatingPrefs.prefs.edit().putBoolean("ad_interstitial", isInterstitial).apply();
            boolean isLaunch = adSwitch.isLaunch();
            AppRatingPrefs.prefs.edit().putBoolean("ad_launch", isLaunch).apply();
            boolean isQuitApp = adSwitch.isQuitApp();
            AppRatingPrefs.prefs.edit().putBoolean("ad_quit_app", isQuitApp).apply();
            boolean isQuitPicEdit = adSwitch.isQuitPicEdit();
            AppRatingPrefs.prefs.edit().putBoolean("ad_quit_pic_edit", isQuitPicEdit).apply();
            boolean isGiftBox = adSwitch.isGiftBox();
            AppRatingPrefs.prefs.edit().putBoolean("ad_gift", isGiftBox).apply();
            boolean isHomeBottomTag = adSwitch.isHomeBottomTag();
            AppRatingPrefs.prefs.edit().putBoolean("ad_bottom_tag", isHomeBottomTag).apply();
        }
        // The limits keep their current values when the config has no limit block.
        if (appConfig.getProShowLimit() != null) {
            AppKeys.clickSaveLimit = appConfig.getProShowLimit().getClickSave();
            AppKeys.appLaunchLimit = appConfig.getProShowLimit().getAppLaunch();
        }
        // Refreshes the pay flag before deciding whether a launch ad is worth requesting.
        loadDeviceInfo();
        // A launch ad is requested only for an unpaid user in debug mode whose launch switch is
        // on. The screen size is sent with that request.
        if (!isPayEnabled && PinsApplication.instance.isDebugMode() && AppRatingPrefs.prefs.getBoolean("ad_launch", true)) {
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            // If reading the default display throws, the size falls back to the display metrics.
            try {
                this.screenWidth2 = wm.getDefaultDisplay().getWidth();
                this.screenHeight2 = wm.getDefaultDisplay().getHeight();
            } catch (Exception e) {
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                this.screenWidth2 = displayMetrics.widthPixels;
                this.screenHeight2 = displayMetrics.heightPixels;
            }

            HttpRequests.createMallRequest(this, "getLaunch.php")
                    .params("screen-width", this.screenWidth2)
                    .params("screen-height", this.screenHeight2)
                    .tag(this)
                    .execute(new WelcomeDataCallback(this, ApiResponse.class, this));
        } else {
            // With no ad to fetch, launchTask runs at once instead of waiting for the timeout.
            longSplashDelay = false;
            handler.post(launchTask);
        }
    }

}
