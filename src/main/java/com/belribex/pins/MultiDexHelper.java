package com.belribex.pins;

import android.content.Context;
import android.support.multidex.MultiDex;

import java.io.File;

/**
 * The support library's MultiDex, as the application calls it. MultiDex finds the apk, the data
 * directory, the "secondary-dexes" folder and the empty key prefix itself, and does nothing on a
 * VM that loads every dex on its own.
 */
public class MultiDexHelper {
    public static boolean installed;

    public static void install(Context context, File sourceApk, File dataDir, String secondaryFolder, String keyPrefix) {
        MultiDex.install(context);
        installed = true;
    }
}
