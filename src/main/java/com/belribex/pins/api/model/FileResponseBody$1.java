/*
 * Wraps an okio Source so that each read passes through to the underlying source while the bytes
 * returned are added to a running total.
 */
package com.belribex.pins.api.model;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

import java.io.IOException;

/**
 * 下载进度读取封装
 */
class FileResponseBody$1 extends ForwardingSource {
    /**
     * Running sum of bytes delivered so far; it starts at 0 and only grows.
     */
    long totalBytesRead;

    final FileResponseBody this$0;

    FileResponseBody$1(FileResponseBody filedDownFileResponseBody, Source source) {
        super(source);
        this$0 = filedDownFileResponseBody;
        totalBytesRead = 0L;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        // May return fewer than byteCount bytes, or -1 once the source is exhausted.
        long bytesRead = super.read(sink, byteCount);
        // -1 marks the end of the source and adds nothing to the count.
        totalBytesRead += bytesRead != -1 ? bytesRead : 0;
        return bytesRead;
    }
}
