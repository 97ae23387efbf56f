package com.belribex.pins;

/**
 * Hears that a share did not happen: the target app is missing, the permission was refused or
 * the platform reported an error (throwable may be null).
 */
public interface ShareCallback {
    void onShareError(SaveResult channel, Throwable throwable);
}
