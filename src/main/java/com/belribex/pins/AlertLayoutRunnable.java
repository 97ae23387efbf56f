/*
 * Wraps an AlertController and two views in a Runnable so that a static AlertController call on
 * them can run later, on whatever thread executes it.
 */
package com.belribex.pins;

import android.support.v7.app.AlertController;
import android.view.View;

public class AlertLayoutRunnable implements Runnable {

    public final AlertController alertController;
    public final View view;
    public final View buttonView;

    public AlertLayoutRunnable(AlertController alertController,
                        View view,
                        View buttonView) {
        this.alertController = alertController;
        this.view = view;
        this.buttonView = buttonView;
    }

    @Override
    public void run() {
        // The controller's field is read only when this runs, so the call sees the field's value
        // at that moment.
        AlertController.ʻ(alertController.ˈ, view, buttonView);
    }
}
