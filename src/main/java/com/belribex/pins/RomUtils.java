/*
 * Tells which device maker's system is running by comparing Build.MANUFACTURER against fixed
 * names.
 */
package com.belribex.pins;

import android.os.Build;

/**
 * Which maker's system the device runs, from Build.MANUFACTURER.
 */
public class RomUtils {

    public static boolean isHuawei() {
        // Honor devices count as Huawei too.
        return is("huawei") || is("honor");
    }

    public static boolean isOppo() {
        return is("oppo");
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    public static boolean isXiaomi() {
        return is("xiaomi");
    }

    public static boolean is(String maker) {
        // The comparison is of the whole name, ignoring case: "HUAWEI" matches, a longer maker
        // name does not.
        return Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase(maker);
    }
}
