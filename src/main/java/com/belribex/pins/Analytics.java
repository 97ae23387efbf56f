/*
 * Sends usage events and screen resume and pause calls to the analytics SDK, but only once init
 * has set the shared enabled flag. Until then each call is dropped before it reaches the SDK. The
 * logEvent, trackEvent and reportEvent overloads all lead into the two onEvent methods, so the
 * flag is checked in one place.
 */
package com.belribex.pins;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Usage statistics over the analytics SDK. Nothing is recorded before init, which the app calls
 * once the user has confirmed the first-run choice.
 */
public class Analytics {
    public static boolean enabled;

    /**
     * Only sets the flag; the context goes unused, and no shown code sets enabled back to false.
     */
    public static void init(Context context) {
        enabled = true;
    }

    public static void onEvent(Context context, String eventId) {
        if (enabled) {
            MobclickAgent.onEvent(context, eventId);
        }
    }

    public static void onEvent(Context context, String eventId, String label) {
        if (enabled) {
            MobclickAgent.onEvent(context, eventId, label);
        }
    }

    /**
     * If init runs between a screen's resume and its pause, the SDK sees the pause without the
     * resume.
     */
    public static void onResume(Context context) {
        if (enabled) {
            MobclickAgent.onResume(context);
        }
    }

    public static void onPause(Context context) {
        if (enabled) {
            MobclickAgent.onPause(context);
        }
    }

    // ---- other names the callers use for onEvent ----

    public static void logEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void logEvent(Context context, String eventId, String label) {
        onEvent(context, eventId, label);
    }

    public static void trackEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void trackEvent(Context context, String eventId, String label) {
        onEvent(context, eventId, label);
    }

    public static void reportEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void reportEvent(Context context, String eventId, String label) {
        onEvent(context, eventId, label);
    }
}
