/*
 * Load task that serves an in-memory byte array as a stream, keyed by the id it was given.
 */
package com.belribex.pins;

import java.io.ByteArrayInputStream;

public class ByteArrayDataFetcher implements LoadTask {
    public final byte[] bytes;
    public final String id;

    public ByteArrayDataFetcher(byte[] bytes, String id) {
        this.bytes = bytes;
        this.id = id;
    }

    @Override
    public Object load(Priority priority) throws Exception {
        // Each call wraps the same array in a new stream starting at offset 0, so cancel and
        // release have nothing to do.
        return new ByteArrayInputStream(bytes);
    }

    @Override
    public void cancel() {
    }

    @Override
    public String getKey() {
        return id;
    }

    @Override
    public void release() {
    }
}
