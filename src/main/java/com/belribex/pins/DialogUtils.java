/*
 * Builds and shows an alert dialog whose buttons are optional. Touches outside the dialog do not
 * cancel it, and key events go to a BackKeyListener. The dialog is returned even if showing it
 * throws.
 */
package com.belribex.pins;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

public final class DialogUtils {
    /**
     * Shared static flag. When false, nBtn and its listener take the positive slot and pBtn the
     * negative slot, for every later call.
     */
    public static boolean positiveFirst = true;

    public static Dialog showConfirmDialog(Context cxt, String title, String msg, String nBtn
       , DialogInterface.OnClickListener nListener, String pBtn, DialogInterface.OnClickListener pListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(cxt);
        if (positiveFirst) {
            // A null or empty label leaves that button out.
            if (!TextUtils.isEmpty(pBtn)) {
                builder.setPositiveButton(pBtn, pListener);
            }
            if (!TextUtils.isEmpty(nBtn)) {
                builder.setNegativeButton(nBtn, nListener);
            }
        } else {
            if (!TextUtils.isEmpty(nBtn)) {
                builder.setPositiveButton(nBtn, nListener);
            }
            if (!TextUtils.isEmpty(pBtn)) {
                builder.setNegativeButton(pBtn, pListener);
            }
        }
        builder.setTitle(title);
        builder.setMessage(msg);

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new BackKeyListener());
        // Any Throwable from show is swallowed, and the caller still gets the dialog object.
        try {
            dialog.show();
        } catch (Throwable ignore) {
        }

        return dialog;
    }
}
