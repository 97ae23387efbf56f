package com.belribex.pins;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Holds the application context for checks made without one. isDebug tells whether a network is
 * connected: callers send events, show ads and report login failures by it.
 */
public class AppHelper {
    public static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    @SuppressWarnings("deprecation")
    public static boolean isDebug() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
