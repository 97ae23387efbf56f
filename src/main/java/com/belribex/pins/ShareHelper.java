package com.belribex.pins;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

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
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object channel = metaData == null ? null : metaData.get("UMENG_CHANNEL");
            return channel == null ? "" : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Keeps the application context for sharing. */
    public static void registerShare(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
