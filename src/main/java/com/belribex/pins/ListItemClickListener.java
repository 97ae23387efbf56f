/*
 * Handles item clicks in an alert dialog's list: it passes the clicked position and the
 * controller's dialog to the params' mOnClickListener, then dismisses the dialog unless the params
 * are in single-choice mode; mOnClickListener must be set, as it is called without a null check.
 */
package com.belribex.pins;

import android.support.v7.app.AlertController;
import android.view.View;
import android.widget.AdapterView;

public class ListItemClickListener implements AdapterView.OnItemClickListener {
    public final AlertController.AlertParams builder;
    public final AlertController controller;

    public ListItemClickListener(AlertController.AlertParams params, AlertController alertController) {
        this.builder = params;
        this.controller = alertController;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        this.builder.mOnClickListener.onClick(this.controller.mDialog, position);
        if (!this.builder.mIsSingleChoice) {
            this.controller.mDialog.dismiss();
        }
    }
}
