// Stand-in for the umeng share SDK's share builder (not served): share() hands the content to the
// platform's own app when it is installed, and reports an error when it is not.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Sends the text, then the web title, description and URL, one per line, with any image file, to
 * the platform's own app through an ACTION_SEND intent; onResult fires once that app's screen
 * starts, not when the post is made, and a missing app gives onError.
 */
public class ShareAction {
    public final Activity activity;
    public final ShareContent content = new ShareContent();
    public SHARE_MEDIA platform;
    public UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        content.image = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        content.web = web;
        return this;
    }

    public ShareAction withText(String text) {
        content.text = text;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        if (callback != null) {
            callback.onStart(platform);
        }
        try {
            activity.getPackageManager().getPackageInfo(platform.packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            if (callback != null) {
                callback.onError(platform, new Throwable(platform + " is not installed"));
            }
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(platform.packageName);
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(content.text)) {
            text.append(content.text);
        }
        if (content.web != null) {
            for (String part : new String[]{content.web.title, content.web.description, content.web.url}) {
                if (!TextUtils.isEmpty(part)) {
                    text.append(text.length() > 0 ? "\n" : "").append(part);
                }
            }
        }
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        intent.setType("text/plain");
        try {
            if (content.image != null && content.image.file != null) {
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", content.image.file);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setType("image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            activity.startActivity(intent);
        } catch (IllegalArgumentException | ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(platform, e);
            }
            return;
        }
        if (callback != null) {
            callback.onResult(platform);
        }
    }
}
