package com.belribex.pins;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * Asks for runtime permissions for an activity or a fragment and calls back once they are all
 * granted, or denied. The host calls checkPermissions in every onResume: that is where the answer
 * to the system's request (or to a visit to the app's settings) is read. While permissions are
 * still missing after a request, a dialog with the given title and message offers the app's
 * settings (OK) or gives up (cancel, which reports onDenied).
 */
public class PermissionRequestDialog {
    public final Activity activity;
    public final Fragment fragment;
    public final String[] permissions;
    public final short requestCode;
    public final String title;
    public final String message;
    public PermissionCallback callback;
    /**
     * A request is out and its answer not yet read.
     */
    public boolean requesting;
    public AlertDialog dialog;

    public PermissionRequestDialog(Activity activity, Fragment fragment, String[] permissions, short requestCode,
                                   String title, String message, PermissionCallback callback) {
        this.activity = activity;
        this.fragment = fragment;
        this.permissions = permissions;
        this.requestCode = requestCode;
        this.title = title;
        this.message = message;
        this.callback = callback;
    }

    /**
     * Calls back at once when everything is granted, else asks the system for what is missing.
     */
    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
        Activity host = getActivity();
        if (host == null) {
            return;
        }
        if (isGranted(host)) {
            requesting = false;
            callback.onGranted();
            return;
        }
        requesting = true;
        if (fragment != null) {
            fragment.requestPermissions(permissions, requestCode);
        } else {
            ActivityCompat.requestPermissions(host, permissions, requestCode);
        }
    }

    /**
     * Reads the answer to an outstanding request; does nothing when none is out.
     */
    public void checkPermissions() {
        Activity host = getActivity();
        if (!requesting || host == null || host.isFinishing()) {
            return;
        }
        if (isGranted(host)) {
            requesting = false;
            dismiss();
            if (callback != null) {
                callback.onGranted();
            }
        } else if (dialog == null || !dialog.isShowing()) {
            showSettingsDialog(host);
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public Activity getActivity() {
        return fragment != null ? fragment.getActivity() : activity;
    }

    public boolean isGranted(Activity host) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(host, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void showSettingsDialog(final Activity host) {
        dialog = new AlertDialog.Builder(host)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // requesting stays set: the next onResume reads the settings' answer
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", host.getPackageName(), null));
                        host.startActivity(intent);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        requesting = false;
                        if (callback != null) {
                            callback.onDenied();
                        }
                    }
                })
                .show();
    }

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }
}
