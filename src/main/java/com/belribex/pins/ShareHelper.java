package com.belribex.pins;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * The app's distribution channel and its share setup.
 */
public class ShareHelper {
    public static Context context;

    /**
     * The store the build was made for: the manifest's UMENG_CHANNEL meta-data, "" when it has
     * none or there is no context yet.
     */
    public static String channelOf(Context context) {
        Object channel = metaData(context).get("UMENG_CHANNEL");
        return channel == null ? "" : String.valueOf(channel);
    }

    /** Whether the splash shows the store's first-release logo: the CHANNEL_LOGO meta-data. */
    public static boolean isChannelLogoEnabled(Context context) {
        return metaData(context).getBoolean("CHANNEL_LOGO", false);
    }

    public static Bundle metaData(Context context) {
        Bundle metaData = null;
        if (context != null) {
            try {
                metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA).metaData;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return metaData != null ? metaData : Bundle.EMPTY;
    }

    /** Keeps the application context for sharing. */
    public static void registerShare(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /**
     * Shares a link to url (with its title, description and the thumbnail resource) on the
     * platform; text, when given, goes along with it.
     */
    public static void share(Activity activity, int thumbRes, String url, String title, String description,
                             String text, SHARE_MEDIA platform, UMShareListener listener) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(description);
        web.setThumb(new UMImage(activity, thumbRes));
        ShareAction action = new ShareAction(activity).setPlatform(platform).withMedia(web);
        if (text != null) {
            action.withText(text);
        }
        action.setCallback(listener).share();
    }
}
