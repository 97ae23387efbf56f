/*
 * Re-exposes the body of an okhttp Response as a new ResponseBody whose source counts bytes
 * through FileResponseBody$1. Content type and length are taken straight from the wrapped body.
 * source() builds the counting buffered source once and then reuses it.
 */
package com.belribex.pins.api.model;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

/**
 * 处理下载进度
 */

public class FileResponseBody extends ResponseBody {
    private Response originalResponse;
    private BufferedSource bufferedSource;

    public FileResponseBody(Response originalResponse) {
        this.originalResponse = originalResponse;
    }

    @Override
    public final MediaType contentType() {
        return originalResponse.body().contentType();
    }

    @Override
    public final long contentLength() {
        // Returns -1 when the wrapped body's length is unknown, as okhttp does.
        return originalResponse.body().contentLength();
    }

    @Override
    public final BufferedSource source() {
        // Lazy creation keeps a single buffered source, so repeated calls share one buffer and one
        // byte count instead of wrapping the stream again.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(new FileResponseBody$1(this, originalResponse.body().source()));
        }
        return bufferedSource;
    }
}
