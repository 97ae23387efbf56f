package com.belribex.pins;

import android.util.Log;

/**
 * Hears whether the save screen's ad click reached the tracker.
 */
public class StatReportCallback {
    public final SaveActivity activity;

    public StatReportCallback(SaveActivity activity) {
        this.activity = activity;
    }

    public void onReported(boolean reported) {
        if (!reported) {
            Log.w("SaveActivity", "ad click not reported");
        }
    }
}
