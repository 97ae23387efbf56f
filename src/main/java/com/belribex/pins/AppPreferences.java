/*
 * Keeps one lazily created instance that wraps the private "belribex" SharedPreferences, and
 * exposes a static int getter and setter on it. A key that was never written reads as 0.
 */
package com.belribex.pins;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    public SharedPreferences prefs;
    public static AppPreferences instance;

    public AppPreferences(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("belribex", Context.MODE_PRIVATE);
        }
    }

    public static int getInt(Context context, String key) {
        if (instance == null) {
            instance = new AppPreferences(context);
        }
        return instance.prefs.getInt(key, 0);
    }

    public static void putInt2(Context context, String key, int value) {
        if (instance == null) {
            instance = new AppPreferences(context);
        }
        // commit() writes to storage synchronously before returning.
        instance.prefs.edit().putInt(key, value).commit();
    }
}
