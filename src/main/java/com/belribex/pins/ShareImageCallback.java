/*
 * Relays share results to a SaveActivity through its ShareCallbackAdapter. Start dismisses the
 * loading dialog, success logs an analytics event and shows a toast, cancel logs for pictures and
 * shows a toast, and an error is forwarded to onShareError. The listener must be a
 * ShareCallbackAdapter or the casts throw; a null listener makes every callback do nothing.
 */
package com.belribex.pins;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.belribex.pintu.R;

public final class ShareImageCallback implements UMShareListener {
    public final ShareCallback mListener;

    public ShareImageCallback(ShareCallback listener) {
        this.mListener = listener;
    }

    public void onCancel(SHARE_MEDIA platform) {
        if (mListener != null) {
            ShareUtils.fromPlatform(platform);
            SaveActivity.ShareCallbackAdapter adapter = (SaveActivity.ShareCallbackAdapter) mListener;
            // Cancel is logged only for pictures; videos just get the toast.
            if (!adapter.saveActivity.isVideo) {
                Analytics.logEvent(adapter.saveActivity, "saved_share_pic_result", "取消");
            }
            adapter.saveActivity.showToastResource(R.string.ft);
        }
    }

    public void onError(SHARE_MEDIA platform, Throwable error) {
        if (mListener != null) {
            SaveResult result = ShareUtils.fromPlatform(platform);
            ((SaveActivity.ShareCallbackAdapter) mListener).onShareError(result, error);
        }
    }

    public void onResult(SHARE_MEDIA platform) {
        if (mListener != null) {
            String log;
            SaveResult result = ShareUtils.fromPlatform(platform);
            SaveActivity.ShareCallbackAdapter adapter = (SaveActivity.ShareCallbackAdapter) mListener;
            log = adapter.saveActivity.getPlatformLabel(result);
            // Video shares log the platform label, while picture shares log a fixed result value
            // without the platform.
            if (adapter.saveActivity.isVideo) {
                Analytics.logEvent(adapter.saveActivity, "video_save_share_success", log);
            } else {
                Analytics.logEvent(adapter.saveActivity, "saved_share_pic_result", "成功");
            }
            adapter.saveActivity.showToastResource(R.string.fx);
        }
    }

    public void onStart(SHARE_MEDIA platform) {
        if (mListener != null) {
            ShareUtils.fromPlatform(platform);
            ((SaveActivity.ShareCallbackAdapter) mListener).saveActivity.dismissLoadingDialog();
        }
    }
}
