package com.belribex.pins;

/**
 * The app's static helpers: callers also name this class AppUtils, CommonUtils and DisplayUtils.
 */
public class AdTracker {

    // ---- general helpers ----

    // ---- network, session and pro-state helpers ----

    // ---- media helpers ----

    // ---- GL and filter helpers ----

    // ---- screen helpers ----
}
