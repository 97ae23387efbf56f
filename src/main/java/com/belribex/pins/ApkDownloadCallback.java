/*
 * Runs after a permission prompt from WebActivity: on grant it passes the url to the application's
 * shareFile, and denial does nothing.
 */
package com.belribex.pins;

import com.belribex.pintu.R;

public class ApkDownloadCallback implements PermissionRequestDialog.PermissionCallback {

    public final WebActivity activity;
    public final String url;

    public ApkDownloadCallback(WebActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onDenied() {

    }

    @Override
    public void onGranted() {
        boolean result = PinsApplication.instance.shareFile(url, null, null, null);
        // A false result from shareFile sends string bj to the activity through onResult2.
        if (!result) activity.onResult2(activity.getString(R.string.bj));
    }

}
