/*
 * Checks runtime permissions: hasPermissions is true only when every listed permission is granted,
 * and REQUIRED_PERMISSIONS names fine and coarse location.
 */
package com.belribex.pins;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * The location permissions the watermark's place and weather modes need.
 */
public class Permissions {
    public static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            // The first missing permission ends the check; an empty array returns true.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
