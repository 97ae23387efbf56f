/*
 * Turns a tap on the splash's launch ad into an action chosen by the ad's link type, reading the
 * ad from the activity's launchConfig and the device id from PinsApplication. When the activity's
 * ad status is on, any tap on an ad with a link type first posts a tracking event for the ad, and
 * a download posts a second event before it starts.
 */
package com.belribex.pins;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.belribex.anycam.binding.PaymentActivity;

/**
 * A tap on the launch ad opens its link: link type 1 in the app's browser, 2 in another app, 3 as
 * a download, 4 the payment screen. The splash goes on to the home screen when it is back.
 */
public class WelcomeLinkClickListener implements View.OnClickListener {
    public final WelcomeActivity activity;

    public WelcomeLinkClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LaunchConfig.LaunchItem launch = activity.launchConfig != null ? activity.launchConfig.getLaunch() : null;
        // No ad, or an ad without a link type, makes the tap do nothing and posts no event.
        if (launch == null || launch.getLinkType() == null) {
            return;
        }
        String linkId = launch.getLinkId();
        String device = PinsApplication.deviceInfo.userDeviceId;
        if (WelcomeActivity.isAdStatusOn(activity)) {
            AdTracker.postEvent(9, "10003", launch.getId(), device);
        }
        switch (launch.getLinkType()) {
            case "1":
                WebActivity.start(activity, linkId, launch.getId(), activity.adStatus);
                break;
            case "2":
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkId));
                // The view intent starts only when some installed app can handle the link, so a
                // link no app claims is dropped instead of throwing ActivityNotFoundException.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent);
                }
                break;
            case "3":
                if (WelcomeActivity.isAdStatusOn(activity)) {
                    AdTracker.postEvent(9, "10004", launch.getId(), device);
                }
                DownLoadService.startDownload(activity, linkId, "", false, activity.adStatus, 9, launch.getId());
                break;
            case "4":
                PaymentActivity.launch(activity, "从AD");
                break;
            default:
                break;
        }
    }
}
