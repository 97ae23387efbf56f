package com.belribex.pins;

/**
 * Receives the one location fix a LocationHelper was asked for; info carries errorMsg when the
 * fix failed.
 */
public interface LocationCallback {
    void onLocation(LocationInfo info);
}
