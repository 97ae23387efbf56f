package com.belribex.pins;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.belribex.pintu.R;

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

    /** Tells the user that the network failed and the page could not load. */
    public static void showHint() {
        Toast.makeText(context, R.string.dc, Toast.LENGTH_SHORT).show();
    }
}
