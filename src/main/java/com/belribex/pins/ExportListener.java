/*
 * Implements AdDialog's callbacks for the editing screen, reading the dialog and the shown ad from
 * fields of the CutpasteActivity it holds. hideLoading and exitApp act on the dialog and the
 * activity. onLinkClick reads activity.adInfo, posts a tracking event, then picks a target from
 * the ad's link type.
 */
package com.belribex.pins;

import android.content.Intent;
import android.net.Uri;

import com.belribex.anycam.binding.PaymentActivity;

/**
 * The editor's exit ad: stay closes it, leave quits the editor, and the ad's picture opens its
 * link (a web page inside or outside the app, a download or the payment screen).
 */
public class ExportListener implements AdDialog.AdDialogListener {
    public final CutpasteActivity activity;

    public ExportListener(CutpasteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void hideLoading() {
        AdDialog adDialog = activity.adDialog;
        // isAdded guards the dismiss, so a dialog that is not attached is left alone.
        if (adDialog != null && adDialog.isAdded()) {
            adDialog.dismissDialog(false);
        }
    }

    @Override
    public void exitApp() {
        Analytics.onEvent(activity, "edit_exit");
        CutpasteActivity.exitWithSuperOnBackPressed(activity);
    }

    @Override
    public void onLinkClick() {
        AdData.AdInfoItem ad = activity.adInfo;
        // Without an ad or a link type the click does nothing and no tracking event is posted.
        if (ad == null || ad.getLinkType() == null) {
            return;
        }
        String id = ad.getId();
        String linkId = ad.getLinkId();
        AdTracker.postEvent(8, "10003", id, PinsApplication.deviceInfo.userDeviceId);
        switch (ad.getLinkType()) {
            case "1":
                WebActivity.start(activity, linkId, id, 1);
                break;
            case "2":
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkId));
                // The link opens only when some activity resolves the view intent; otherwise the
                // click is dropped without notice.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent);
                }
                break;
            case "3":
                AdTracker.postEvent(8, "10004", id, PinsApplication.deviceInfo.userDeviceId);
                DownLoadService.startDownload(activity.getApplicationContext(), linkId, "", false, 1, 8, id);
                break;
            case "4":
                PaymentActivity.launch(activity, "从AD");
                break;
            default:
                break;
        }
    }
}
