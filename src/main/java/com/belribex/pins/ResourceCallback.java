package com.belribex.pins;

/**
 * Receives either the loaded resource or the failure of one load.
 */
public interface ResourceCallback {
    void onLoadFailed(Exception glideException);

    void onResourceReady(ResourceHolder<?> resource);
}
