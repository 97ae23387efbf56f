/*
 * Shows a three-button rating dialog and records, per button, the day it was pressed in
 * AppRatingPrefs before starting the matching screen.
 */
package com.belribex.pins;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.belribex.pintu.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Asks for a rating: praise opens the app's store page, feedback opens the feedback screen,
 * close only closes. The day of each choice is kept, for ShareUtils.showRatingIfDue.
 */
public class RatingDialog extends Dialog implements View.OnClickListener {
    public final Activity activity;
    public RatingListener listener;

    public RatingDialog(Activity activity) {
        super(activity, R.style.dl);
        this.activity = activity;
        setContentView(R.layout.rating_dialog);
        findViewById(R.id.rating_praise).setOnClickListener(this);
        findViewById(R.id.rating_feedback).setOnClickListener(this);
        findViewById(R.id.rating_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog closes first on every button, so none of the branches below can leave it
        // open.
        dismiss();
        // The day is formatted in the device's default time zone, so the same moment may count as
        // different days on different devices.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        AppRatingPrefs prefs = AppRatingPrefs.getInstance(activity);
        int id = v.getId();
        if (id == R.id.rating_praise) {
            prefs.setPraiseClickDate(today);
            // The app's own package name makes the store open on this app.
            MarketLauncher.openInMarket(activity, activity.getPackageName(), null);
        } else if (id == R.id.rating_feedback) {
            prefs.setPraiseFeedbackClickDate(today);
            FeedbackActivity.start(activity);
        } else {
            prefs.setPraiseCloseClickDate(today);
        }
    }

    public interface RatingListener {
    }
}
