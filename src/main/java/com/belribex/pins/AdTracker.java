package com.belribex.pins;

/**
 * The app's static helpers: callers also name this class AppUtils, CommonUtils and DisplayUtils.
 */
public class AdTracker {

    // ---- general helpers ----

    // ---- network, session and pro-state helpers ----

    // ---- media helpers ----

    /**
     * Milliseconds that the given number of slideshow steps lasts, 10 s each; one step is also the
     * shortest video project.
     */
    public static int computeStepOffset(int steps) {
        return steps * 10000;
    }

    // ---- GL and filter helpers ----

    // ---- screen helpers ----
}
