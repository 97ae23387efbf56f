package com.belribex.pins;

/**
 * Receives one location answer; a failed one carries errorMsg.
 */
public interface LocationCallback {
    void onLocation(LocationInfo info);
}
