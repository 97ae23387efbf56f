// Stand-in for the native device-id library: a random id made once and kept in this app's prefs.
package com.google.android.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class WID {
    public static synchronized String native_getId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("wid", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("id", id).commit();
        }
        return id;
    }
}
