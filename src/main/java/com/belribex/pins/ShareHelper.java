package com.belribex.pins;

import android.content.Context;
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
}
