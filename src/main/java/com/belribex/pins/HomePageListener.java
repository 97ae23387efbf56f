/*
 * Handles the ad dialog's actions for HomePageActivity: hiding the loading dialog, exiting with an
 * analytics event, and routing a click on the current interstitial. The link type decides whether
 * the click opens an in-app web page, an external viewer, a download or the payment screen. In
 * dialog mode, clicks and downloads are also reported through AdTracker with the interstitial's
 * id.
 */
package com.belribex.pins;

import android.content.Intent;
import android.net.Uri;

import com.belribex.anycam.binding.PaymentActivity;
import com.belribex.pins.ui.activity.HomePageActivity;

public class HomePageListener implements AdDialog.AdDialogListener {
    public final HomePageActivity activity;

    public HomePageListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void hideLoading() {
        AdDialog adDialog = activity.adDialog;
        // Dismisses only a dialog that exists and is on screen, so calling this when nothing is
        // shown does nothing.
        if (adDialog.dialog != null && adDialog.dialog.isShowing()) {
            adDialog.dismissDialog(false);
        }
    }

    @Override
    public void exitApp() {
        Analytics.onEvent(activity, "main_exit");
        HomePageActivity.superBackFromExit(activity);
    }

    @Override
    public void onLinkClick() {

        if (activity.interstitial == null) {
            return;
        }
        String currentDay = activity.interstitial.getId();
        // The click event is posted here once for every link type; a download posts a second event
        // further down.
        boolean dialogMode = HomePageActivity.isDialogMode(activity);
        if (dialogMode) {
            AdTracker.postEvent(7, "10003", currentDay, PinsApplication.deviceInfo.appChannel);
        }

        String linkId = activity.interstitial.getLinkId();
        String linkType = activity.interstitial.getLinkType();
        switch (linkType) {
            case "1": // 内部打开网页
                if (HomePageActivity.isDialogMode(activity)) {
                    WebActivity.start(activity, linkId, currentDay, activity.dialogMode);
                } else {
                    WebActivity.start(activity, linkId);
                }
                break;
            case "2": // 外部本地打开网页
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(linkId));
                // The intent is started only when some installed app can handle the URI, which
                // avoids ActivityNotFoundException.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent);
                }
                break;
            case "3": // 下载
                if (HomePageActivity.isDialogMode(activity)) {
                    AdTracker.postEvent(7, "10004", currentDay, PinsApplication.deviceInfo.appChannel);
                }
                DownLoadService.startDownload(activity.getApplicationContext(),
                        linkId, "", false, activity.dialogMode, 7, currentDay);
                break;
            case "4": // 打开支付页
                PaymentActivity.launch(activity, "从AD");
                break;
            default:
                break;
        }
    }
}
