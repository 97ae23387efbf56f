package com.belribex.pins;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.util.List;

/**
 * The screen's cutout (notch) at the top: whether the display has one and where it lies. Android
 * 9 and later report it in the window insets once the window is attached; earlier systems only
 * through the makers' own interfaces, which tell whether there is one but not where.
 */
public class KeyboardUtils {

    public interface KeyboardListener {
        /**
         * True when the display has a cutout.
         */
        void onVisibilityChanged(boolean isVisible);
    }

    /**
     * Answers once, after the activity's window is attached and its insets are known.
     */
    public static void addKeyboardListener(final Activity activity, final KeyboardListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.post(new Runnable() {
            @Override
            public void run() {
                listener.onVisibilityChanged(isKeyboardVisible(activity));
            }
        });
    }

    /**
     * True on Android 9 and later, where a window can be laid out into the cutout area.
     */
    public static boolean isFullScreen() {
        return Build.VERSION.SDK_INT >= 28;
    }

    public static boolean isKeyboardVisible(Activity activity) {
        if (isFullScreen()) {
            return getCutout(activity) != null;
        }
        try {
            if (RomUtils.isHuawei()) {
                Class<?> util = Class.forName("com.huawei.android.util.HwNotchSizeUtil");
                return (Boolean) util.getMethod("hasNotchInScreen").invoke(null);
            } else if (RomUtils.isXiaomi()) {
                Class<?> props = Class.forName("android.os.SystemProperties");
                return (Integer) props.getMethod("getInt", String.class, int.class).invoke(null, "ro.miui.notch", 0) == 1;
            } else if (RomUtils.isOppo()) {
                return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
            } else if (RomUtils.isVivo()) {
                Class<?> feature = Class.forName("android.util.FtFeature");
                return (Boolean) feature.getMethod("isFeatureSupport", int.class).invoke(null, 0x20);
            }
        } catch (Exception e) {
            // the maker's interface is missing: no cutout known
        }
        return false;
    }

    /**
     * The cutout's bounds in window coordinates; empty when there is none.
     */
    public static Rect getKeyboardRect(Activity activity) {
        DisplayCutout cutout = getCutout(activity);
        if (cutout != null) {
            List<Rect> rects = cutout.getBoundingRects();
            if (!rects.isEmpty()) {
                return rects.get(0);
            }
        }
        return new Rect();
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static DisplayCutout getCutout(Activity activity) {
        if (!isFullScreen()) {
            return null;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }
}
