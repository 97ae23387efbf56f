package com.belribex.pins;

import android.app.Activity;
import android.text.TextUtils;

/**
 * Shares a saved video to a platform that takes links (Moments, Weibo, Qzone): the app's share
 * page, with the video's cover as its picture. The link is read off the UI thread; the share
 * itself starts on it.
 */
public class ShareThread implements Runnable {
    public final Activity activity;
    public final String videoPath;
    public final String coverPath;
    public final ProgressListener progressListener;
    public final SaveResult result;
    public final ShareCallback callback;

    public ShareThread(Activity activity, String videoPath, String coverPath, ProgressListener progressListener,
                       SaveResult result, ShareCallback callback) {
        this.activity = activity;
        this.videoPath = videoPath;
        this.coverPath = coverPath;
        this.progressListener = progressListener;
        this.result = result;
        this.callback = callback;
    }

    @Override
    public void run() {
        final String shareUrl = AppRatingPrefs.getInstance(activity).getShareUrl();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(shareUrl)) {
                    new ShareFailedRunnable(callback, result).run();
                } else {
                    ShareUtils.shareImage(activity, shareUrl, result, callback);
                }
            }
        });
    }
}
