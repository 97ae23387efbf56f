/*
 * Receives either the decoded Glide resource or the exception that stopped loading.
 */
package com.belribex.pins;

import com.bumptech.glide.load.engine.Resource;

public interface ResourceCallback {
    void onLoadFailed(Exception glideException);

    void onResourceReady(Resource<?> resource);
}
