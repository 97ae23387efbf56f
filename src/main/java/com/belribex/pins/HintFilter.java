package com.belribex.pins;

/**
 * Keeps a hint from being shown again and again: after one is shown, the ones asked for within
 * the next two seconds are skipped.
 */
public class HintFilter {
    public static final long INTERVAL_MS = 2000;
    public static long lastShownMs;

    public static synchronized boolean shouldSkip() {
        long now = android.os.SystemClock.elapsedRealtime();
        if (lastShownMs != 0 && now - lastShownMs < INTERVAL_MS) {
            return true;
        }
        lastShownMs = now;
        return false;
    }
}
