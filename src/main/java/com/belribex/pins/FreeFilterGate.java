package com.belribex.pins;

import android.app.Activity;

/**
 * The gate that the home screen's poster wall puts before a free poster. This build has no offer
 * or ad to show there, so the gate never holds the poster back.
 */
public class FreeFilterGate {
    /** Whether the gate took the click (the poster then does not open). */
    public static boolean isFreeUnlocked(Activity activity) {
        return false;
    }
}
