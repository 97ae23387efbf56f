/*
 * Opens the system share sheet with a plain-text message, letting the user choose the receiving
 * app.
 */
package com.belribex.pins;

import android.app.Activity;
import android.content.Intent;

/**
 * Offers the shared link to any app through the system's share sheet.
 */
public final class ShareImageRunnable implements Runnable {
    public final ShareImageCallback listener;
    public final SaveResult result;
    public final Activity activity;
    public final String shareTitle;

    public ShareImageRunnable(ShareImageCallback listener, SaveResult result, Activity activity, String shareTitle) {
        this.listener = listener;
        this.result = result;
        this.activity = activity;
        this.shareTitle = shareTitle;
    }

    @Override
    public void run() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Only shareTitle reaches the receiving app; it carries the shared link as text.
        intent.putExtra(Intent.EXTRA_TEXT, shareTitle);
        // Wrapping in a chooser makes the picker show on every share, titled by the fy string
        // resource, instead of reusing a remembered default app.
        activity.startActivity(Intent.createChooser(intent, activity.getString(com.belribex.pintu.R.string.fy)));
    }
}
