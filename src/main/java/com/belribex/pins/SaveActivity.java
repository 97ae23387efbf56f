/*
 * Shows the screen that follows saving an edited photo or video, with a preview, share buttons, an
 * optional ad and a video player. onCreate binds the views, builds the share list from the
 * "is_video" extra, then reads the media path and may request an interstitial ad or open the
 * payment screen. Each share button logs an analytics event and, once the storage permission is
 * granted, either hands a picture straight to the share library or, for video, writes a JPEG cover
 * next to the output files and shares through ShareUtils. The cover file is shared state between
 * sharing and onDestroy, which deletes it.
 */
package com.belribex.pins;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.belribex.anycam.binding.PaymentActivity;
import com.belribex.pins.ui.activity.HomePageActivity;
import com.belribex.pins.widget.MediaPlayerDialog;
import com.belribex.pintu.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SaveActivity extends BaseActivity implements ConfigCallback {

    public String photoPath;
    public String coverPath;
    public boolean isVideo;
    public AdData adData;
    public EditLayer editData;
    public boolean hideAds;
    public ShareCallback shareCallback;
    public ProgressListener progressListener;
    public ImageView merge;
    public ImageView ad;
    public ViewStub mStubShareList;
    public TextView mTxtShareTo;
    public TextView mTxtShare_save;
    public ImageView mIvVideo;
    public CardView mCardView;
    public int sourceType = 0;
    public PermissionRequestDialog permissionDialog;
    public Bitmap coverBitmap;
    public boolean bitmapLoaded = false;
    public String videoPath;
    public MediaPlayerDialog playerDialog;

    /**
     * Starts this screen; editData is added as the "video_data" extra only when non-null, so
     * readIntent then leaves editData null and onWindowFocusChanged skips resizing the preview.
     */
    public static void launch(Activity context, String photoPath, boolean isVideo, EditLayer editData) {
        Intent intent = new Intent(context, SaveActivity.class);
        intent.putExtra("photo_path", photoPath);
        intent.putExtra("is_video", isVideo);
        if (editData != null) {
            intent.putExtra("video_data", editData);
        }
        context.startActivity(intent);
        ActivityTransition.applyTransition(context, true);
    }

    /**
     * Does nothing for photos. For a video at ".../clip.mp4" it sets coverPath to "<output
     * dir>/videoCover/clip.jpeg" and writes the extracted thumbnail there as a quality-100 JPEG. A
     * file name without a dot makes lastIndexOf return -1 and substring throw, which shareWithSave
     * reports as a share error.
     */
    public static void saveCover(SaveActivity activity) throws Exception {
        if (activity.isVideo) {
            String editName = (new File(activity.photoPath)).getName();
            String suffix = ".jpeg";
            editName = editName.substring(0, editName.lastIndexOf(".")) + suffix;
            File outputDir = MediaFileDirs.getOutputDir(activity);
            File coverDir = new File(outputDir.getAbsolutePath() + "/videoCover");
            coverDir.mkdirs();
            StringBuilder pathBuilder = new StringBuilder();
            pathBuilder.append(coverDir);
            pathBuilder.append(File.separator);
            pathBuilder.append(editName);
            activity.coverPath = pathBuilder.toString();

            FrameExtractor frameExtractor = new FrameExtractor(activity.photoPath);
            Bitmap bitmap = frameExtractor.getThumbnail();
            File coverFile = new File(activity.coverPath);
            // The stream is closed in finally so a failing compress does not leave the file handle
            // open.
            FileOutputStream fos = new FileOutputStream(coverFile);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } finally {
                fos.close();
            }
        }
    }

    @Override
    public void setLocale(Locale locale) {
        // Reloads the label from resources so it follows the newly applied locale.
        mTxtShare_save.setText(this.getResources().getString(R.string.f_));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean OK = resultCode == RESULT_OK;
        // The share library needs the result forwarded so its pending share callbacks can
        // complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Request code 1011: a successful result refreshes the login-dependent state; any other
        // result only fetches user info, with errors ignored.
        if (requestCode == 1011) {
            if (OK) {
                refreshAfterLogin();
            } else {
                try {
                    boolean sOnOffline = AppKeys.enabled;
                    String sAppId = AppKeys.appId;
                    String sAppSecret = AppKeys.appSecret;
                    AdTracker.fetchUserInfo(this);
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must run before initShareViews, which uses the bound stub and text
        // views.
        setContentView(R.layout.aa);
        ButterKnife.bind(this);
        initShareViews();

        // readIntent depends on isVideo, which initShareViews sets, so this call must stay after
        // it.
        readIntent();
        refreshAdFlag();
        // The interstitial request only starts when ads are not hidden and the stored preference
        // enables interstitials; the response goes to AdPageHolder with this screen as its
        // callback.
        if (!hideAds && AppRatingPrefs.getInstance(this).isAdInterstitial()) {
            HttpRequests.createMallRequest(this, "getInterstitial.php")
                    .tag(this).execute(new AdPageHolder(this, ApiResponse.class, this));
        }
        refreshAdFlag();
        if (!hideAds && AdTracker.isPintuPackage()) {
            // Each visit increments the stored counter and opens the payment screen until the
            // counter reaches the limit, e.g. with a limit of 3 the first three visits open it and
            // later ones do not.
            int limit = AppKeys.clickSaveLimit;
            if (AppRatingPrefs.getInstance(this).getClickSaveNum() < limit) {
                AppRatingPrefs.getInstance(this).setClickSaveNum(AppRatingPrefs.getInstance(this).getClickSaveNum() + 1);
                Analytics.onEvent(this, "pro_introduction", "\u4ece\u70b9\u51fb\u4fdd\u5b58\u64cd\u4f5c");
                PaymentActivity.launch(this, "\u4ece\u70b9\u51fb\u4fdd\u5b58\u64cd\u4f5c");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cover is only a temporary file for sharing, so it is removed when the screen goes
        // away.
        if (!TextUtils.isEmpty(coverPath) && new File(coverPath).exists()) {
            // noinspection ResultOfMethodCallIgnored
            new File(coverPath).delete();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the video surface and pauses playback so the dialog does not keep playing while
        // the screen is in the background.
        if (playerDialog != null) {
            if (playerDialog.mTextureView != null) {
                playerDialog.mTextureView.setVisibility(View.INVISIBLE);
            }
            if (playerDialog.player != null && playerDialog.player.isPlaying()) {
                playerDialog.player.pausePlayback();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks permissions on return, e.g. after the user changed them in system settings
        // while a request was pending.
        if (permissionDialog != null) permissionDialog.checkPermissions();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        boolean isFocus = hasFocus;
        // Only the gain of focus matters, since the card then has its measured height.
        if (!isFocus) {
            return;
        }

        if (editData != null) {
            // The card keeps the edit's aspect ratio at its current height: for an edit of
            // 1080x1920 and a card 960 px high, scale is 2.0 and the width becomes 540.
            float scale = editData.height * 1.0f / mCardView.getHeight();
            final ViewGroup.LayoutParams layoutParams = mCardView.getLayoutParams();
            layoutParams.width = (int) (editData.width / scale);
            mCardView.setLayoutParams(layoutParams);
            // bitmapLoaded makes the frame decode start only once, although focus can be gained
            // many times.
            if (!bitmapLoaded) {
                bitmapLoaded = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FrameExtractor frameExtractor = new FrameExtractor(photoPath);
                        try {
                            // Decoding runs off the UI thread; the result is applied on the UI
                            // thread, falling back to loading photoPath with Glide when no frame
                            // was decoded.
                            coverBitmap = frameExtractor.decodeFrame(layoutParams.width, layoutParams.height);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (coverBitmap != null) {
                                        merge.setImageBitmap(coverBitmap);
                                    } else {
                                        Glide.with(SaveActivity.this).load(photoPath).into(merge);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Handles a tap on the ad image. Only ads of type "1" with an interstitial item are acted on;
     * when the screen was opened from an ad (sourceType 1) a click event is reported in the
     * background first.
     */
    public void adClick() {
        AdData data = adData;
        if (data != null) {
            String linkType = data.getType();
            if (!"1".equals(linkType)) {
                return;
            }

            AdData.AdInfoItem ad = data.getInterstitial();
            if (ad != null) {
                String id = ad.getId();
                if (isFromAd()) {
                    getApplicationContext();
                    String deviceId = PinsApplication.deviceInfo.userDeviceId;
                    Map<String, String> params = new HashMap<>();
                    params.put("posType", "2");
                    params.put("device", deviceId);
                    params.put("eventId", "10003");
                    params.put("id", id);
                    params.put("appId", AppKeys.appId);
                    StatReportCallback statReportCallback = new StatReportCallback(this);
                    Thread statReportRequest = new Thread(new StatReportRequest(AppKeys.baseUrl + "api/c.php", params, statReportCallback));
                    statReportRequest.start();
                }
                String linkId = ad.getLinkId();
                String action = ad.getLinkType();
                byte b = -1;
                // Maps the ad's link type to an action index: "1" opens the web page, "2" opens
                // the link in an external app, "3" starts a download and "4" opens the payment
                // screen; any other value leaves b at -1 and nothing happens.
                switch (action) {
                    case "1":
                        b = 0;
                        break;
                    case "4":
                        b = 3;
                        break;
                    case "3":
                        b = 2;
                        break;
                    case "2":
                        b = 1;
                        break;
                }
                switch (b) {
                    // web view
                    case 0:
                        if (isFromAd()) {
                            WebActivity.start(this, linkId, id, sourceType);
                        } else {
                            WebActivity.start(this, linkId);
                        }
                        break;
                    // open the link with an external app
                    case 1:
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(linkId);
                        intent.setData(content_url);
                        // The intent is started only if some installed app can handle the link,
                        // which avoids an ActivityNotFoundException.
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                        break;
                    // download
                    case 2:
                        if (isFromAd()) {
                            AdTracker.postEvent(2, "10004", id, PinsApplication.deviceInfo.userDeviceId);
                        }
                        DownLoadService.startDownload(getApplicationContext(), linkId, "", false, sourceType, 2, id);
                        break;
                    // upgrade
                    case 3:
                        PaymentActivity.launch(this, "\u4eceAD");
                        break;
                }
            }
        }
    }

    public void homeClick() {
        HomePageActivity.start(this, false);
    }

    public void finishClick() {
        finish();
    }

    /**
     * Reads the media path and optional edit data; a photo is loaded into the preview at once,
     * while a video preview is decoded later in onWindowFocusChanged.
     */
    public void readIntent() {
        Intent intent = getIntent();
        photoPath = intent.getStringExtra("photo_path");
        editData = intent.getParcelableExtra("video_data");

        mIvVideo.setVisibility(isVideo ? View.VISIBLE : View.INVISIBLE);
        if (!isVideo) {
            Glide.with(this).load(photoPath).into(merge);
        }
    }

    public void playVideo() {
        // Picks the dialog style by device type: tablets get a different style resource from
        // phones.
        int style = KeyboardUtils.isTablet(this)
                ? R.style.j_ : R.style.jc;
        playerDialog = new MediaPlayerDialog(this, photoPath, editData, coverBitmap, style);
        playerDialog.show();
    }

    /**
     * Builds the share buttons. isVideo is read here from the intent, and it selects which
     * share-list layout is inflated; only the video layout registers the two extra buttons, so
     * their branches in the listener only run for video.
     */
    public void initShareViews() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.f4:
                        sharePyqClick();
                        break;
                    case R.id.f7:
                        shareWechatClick();
                        break;
                    case R.id.f8:
                        shareZoneClick();
                        break;
                    case R.id.f5:
                        shareQqClick();
                        break;
                    case R.id.f6:
                        shareSinaClick();
                        break;
                    case R.id.f3:
                        if (isVideo) {
                            String label = getPlatformLabel(SaveResult.KUAISHOU);
                            String event = isVideo ? "video_save_share_click" : "saved_share_pic_click";
                            Analytics.onEvent(SaveActivity.this, event, label);

                            shareWithSave(SaveResult.KUAISHOU);
                        }
                        break;
                    case R.id.f2:
                        if (isVideo) {
                            String label = getPlatformLabel(SaveResult.DOUYIN);
                            String event = isVideo ? "video_save_share_click" : "saved_share_pic_click";
                            Analytics.onEvent(SaveActivity.this, event, label);

                            shareWithSave(SaveResult.DOUYIN);
                        }
                        break;
                }
            }
        };
        setStatusBar(true, 1);
        isVideo = getIntent().getBooleanExtra("is_video", false);
        mStubShareList.setLayoutResource(isVideo ? R.layout.cm : R.layout.cl);
        View shareButtons = mStubShareList.inflate();
        shareButtons.findViewById(R.id.f4).setOnClickListener(clickListener);
        shareButtons.findViewById(R.id.f5).setOnClickListener(clickListener);
        shareButtons.findViewById(R.id.f6).setOnClickListener(clickListener);
        shareButtons.findViewById(R.id.f7).setOnClickListener(clickListener);
        shareButtons.findViewById(R.id.f8).setOnClickListener(clickListener);
        if (isVideo) {
            shareButtons.findViewById(R.id.f3).setOnClickListener(clickListener);
            shareButtons.findViewById(R.id.f2).setOnClickListener(clickListener);
        }
        // When this key flag is set, both the share buttons and their heading are hidden.
        if (AppKeys.enabled) {
            shareButtons.setVisibility(View.GONE);
            mTxtShareTo.setVisibility(View.GONE);
        }

        shareCallback = new ShareCallbackAdapter();
        progressListener = new ProgressListener() {
        };

    }

    /**
     * The save screen's share callback; the share listeners reach the screen through
     * saveActivity.
     */
    public class ShareCallbackAdapter implements ShareCallback {
        public final SaveActivity saveActivity = SaveActivity.this;

            public void onShareError(SaveResult channel, Throwable throwable) {
                // A failure is logged as an analytics event only for pictures, but the error toast
                // is shown in both cases.
                if (!isVideo) {
                    Analytics.onEvent(SaveActivity.this, "saved_share_pic_result", "\u5931\u8d25");
                }
                showToastResource(R.string.fw);
            }
    }

    /**
     * Updates hideAds from the tracker's flag; onCreate calls it before each ad decision so both
     * checks use the current value.
     */
    public void refreshAdFlag() {
        boolean testMode = AppKeys.enabled;
        String appId = AppKeys.appId;
        String appSecret = AppKeys.appSecret;
        boolean hide = AdTracker.isFlagEnabled();

        if (hideAds != hide) {
            hideAds = hide;
        }
    }

    public final boolean isFromAd() {
        return sourceType == 1;
    }

    /**
     * Hides the ad, shows the payment dialog when the helper says payment is needed, then
     * refreshes user info; any exception is swallowed so the screen stays usable.
     */
    @Override
    public void refreshAfterLogin() {
        try {
            if (ad != null) ad.setVisibility(View.GONE);
            if (PaymentHelper.needsPayment(this)) {
                PaymentHelper.showPaymentDialog(this);
            }

            PaymentHelper.fetchUserInfo();
        } catch (Exception ignored) {
        }
    }

    /**
     * Shares a video once storage permission is granted: the cover is written if it is missing,
     * then the media goes to ShareUtils. A denied permission or any exception ends in
     * onShareError, with a null throwable when denied.
     */
    public final void shareWithSave(final SaveResult channel) {
        requestStoragePermission(new PermissionRequestDialog.PermissionCallback() {
            @Override
            public void onGranted() {
                // The loading dialog is dismissed here only on an exception; on success the share
                // flow is left to finish it.
                showLoadingDialog(false);
                try {
                    if (TextUtils.isEmpty(coverPath) || !new File(coverPath).exists()) {
                        saveCover(SaveActivity.this);
                    }

                    if (!TextUtils.isEmpty(videoPath)) {
                        // With a videoPath set, the three channels QZONE, PYQ and WEIBO receive it
                        // through shareImage instead of the video-and-cover share.
                        if (channel == SaveResult.QZONE || channel == SaveResult.PYQ || channel == SaveResult.WEIBO) {

                            ShareUtils.shareImage(SaveActivity.this, videoPath, channel, shareCallback);
                            return;
                        }
                    }
                    ShareUtils.share2(SaveActivity.this, photoPath, coverPath, channel, shareCallback, progressListener);
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoadingDialog();
                    shareCallback.onShareError(channel, e);
                }

            }

            @Override
            public void onDenied() {
                shareCallback.onShareError(channel, null);
            }
        });
    }

    /**
     * Each share-click handler logs the click under a video or picture event name with the
     * channel's label, then routes to shareWithSave for video or sharePicture for a photo.
     */
    public void sharePyqClick() {
        String label = getPlatformLabel(SaveResult.PYQ);
        String event = isVideo ? "video_save_share_click" : "saved_share_pic_click";
        Analytics.onEvent(SaveActivity.this, event, label);
        if (isVideo) {

            shareWithSave(SaveResult.PYQ);
        } else {
            sharePicture(SaveResult.PYQ);
        }

    }

    public void shareWechatClick() {
        String label = getPlatformLabel(SaveResult.WECHAT);
        String event = isVideo ? "video_save_share_click" : "saved_share_pic_click";
        Analytics.onEvent(SaveActivity.this, event, label);

        if (isVideo) {
            shareWithSave(SaveResult.WECHAT);

        } else {
            sharePicture(SaveResult.WECHAT);
        }
    }

    public void shareZoneClick() {
        String label = getPlatformLabel(SaveResult.QZONE);
        String event = isVideo ? "video_save_share_click" : "saved_share_pic_click";
        Analytics.onEvent(SaveActivity.this, event, label);

        if (isVideo) {
            shareWithSave(SaveResult.QZONE);

        } else {
            sharePicture(SaveResult.QZONE);
        }
    }

    public void shareSinaClick() {
        String label = getPlatformLabel(SaveResult.WEIBO);
        String event = isVideo ? "video_save_share_click" : "saved_share_pic_click";
        Analytics.onEvent(SaveActivity.this, event, label);
        if (isVideo) {
            shareWithSave(SaveResult.WEIBO);

        } else {
            sharePicture(SaveResult.WEIBO);
        }
    }

    public void shareQqClick() {
        String label = getPlatformLabel(SaveResult.QQ);
        String event = isVideo ? "video_save_share_click" : "saved_share_pic_click";
        Analytics.onEvent(SaveActivity.this, event, label);
        if (isVideo) {
            shareWithSave(SaveResult.QQ);
        } else {
            sharePicture(SaveResult.QQ);
        }

    }

    /**
     * Returns the analytics label for a channel, or an empty string for any channel not listed.
     */
    public final String getPlatformLabel(SaveResult channel) {
        String label = "";
        switch (channel) {
            case WECHAT:
                label = "\u5fae\u4fe1\u5bf9\u8bdd";
                break;
            case PYQ:
                label = "\u670b\u53cb\u5708";
                break;
            case QQ:
                label = "QQ\u5bf9\u8bdd";
                break;
            case QZONE:
                label = "QQ\u7a7a\u95f4";
                break;
            case WEIBO:
                label = "\u5fae\u535a";
                break;
            case DOUYIN:
                label = "\u6296\u97f3";
                break;
            case KUAISHOU:
                label = "\u5feb\u624b";
                break;
        }
        return label;
    }

    /**
     * Shares the saved photo directly through the share library once storage permission is
     * granted. Only WEIBO gets an extra text taken from a resource; the image is sent from the
     * file with scale compression and a thumbnail built from the same path. Results go through
     * ShareImageCallback to shareCallback.
     */
    public final void sharePicture(final SaveResult channel) {
        requestStoragePermission(new PermissionRequestDialog.PermissionCallback() {
            @Override
            public void onGranted() {
                String textContent = null;
                if (channel == SaveResult.WEIBO) {
                    textContent = getResources().getString(2131493026);
                }
                SaveActivity activity = SaveActivity.this;
                String path = activity.photoPath;
                ShareCallback callback = activity.shareCallback;
                SHARE_MEDIA platform = ShareUtils.toPlatform(channel);
                UMImage image = new UMImage(activity, new File(path));
                image.compressStyle = UMImage.CompressStyle.SCALE;
                image.thumb = new UMImage(activity, path);
                if (textContent == null) {
                    new ShareAction(activity).setPlatform(platform).withMedia(image)
                            .setCallback(new ShareImageCallback(callback)).share();
                } else {
                    new ShareAction(activity).setPlatform(platform).withMedia(image).withText(textContent)
                            .setCallback(new ShareImageCallback(callback)).share();
                }
            }

            @Override
            public void onDenied() {
                shareCallback.onShareError(channel, null);
            }
        });
    }

    /**
     * The permission dialog is created once and reused; each request replaces its callback, so
     * only the most recent share request is answered.
     */
    public final void requestStoragePermission(PermissionRequestDialog.PermissionCallback callback) {
        if (permissionDialog == null) {
            permissionDialog = new PermissionRequestDialog(this, null,
                    StoragePermissions.permissions,
                    (short) 101, getResources().getString(R.string.bc),
                    getResources().getString(R.string.bb), null);
        }
        permissionDialog.setCallback(callback);
    }
}
