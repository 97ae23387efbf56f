/*
 * Input stream wrapper that, after mark(n), lets at most n bytes be read or skipped before it
 * reports end of stream; reset() removes that cap. Each read and skip asks clampToLimit how much
 * it may take, then consume subtracts what actually moved.
 */
package com.belribex.pins;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CountingInputStream extends FilterInputStream {
    // Bytes still readable since the last mark; MIN_VALUE means no mark is set
    public int limit = Integer.MIN_VALUE;

    @Override
    public int available() throws IOException {
        int i2 = this.limit;
        return i2 == Integer.MIN_VALUE ? super.available() : Math.min(i2, super.available());
    }

    @Override
    public void mark(int i) {
        super.mark(i);
        // The mark's read limit becomes the byte cap; for example, mark(10) followed by reading 4
        // bytes leaves 6.
        this.limit = i;
    }

    @Override
    public int read() throws IOException {
        // Once the cap is used up, clampToLimit returns -1 and the call reports end of stream
        // without touching the wrapped stream.
        if (clampToLimit(1L) == -1) {
            return -1;
        }
        int read = super.read();
        consume(1L);
        return read;
    }

    @Override
    public void reset() throws IOException {
        super.reset();
        this.limit = Integer.MIN_VALUE;
    }

    @Override
    public long skip(long j) throws IOException {
        long clampToLimit = clampToLimit(j);
        if (clampToLimit == -1) {
            return -1L;
        }
        long skip = super.skip(clampToLimit);
        consume(skip);
        return skip;
    }

    public final long clampToLimit(long j) {
        int i = this.limit;
        if (i == 0) {
            return -1L;
        }
        // Example: with limit 6, a request for 100 is cut to 6; with limit MIN_VALUE, the request
        // passes through unchanged.
        return (i == Integer.MIN_VALUE || j <= ((long) i)) ? j : i;
    }

    public final void consume(long j) {
        int i = this.limit;
        // A count of -1 is a read that hit end of stream, so it leaves the limit unchanged.
        if (i == Integer.MIN_VALUE || j == -1) {
            return;
        }
        this.limit = (int) (i - j);
    }

    public CountingInputStream(InputStream inputStream) {
        super(inputStream);
    }

    @Override
    public int read(byte[] buffer, int i, int i2) throws IOException {
        int clampToLimit = (int) clampToLimit(i2);
        if (clampToLimit == -1) {
            return -1;
        }
        int read = super.read(buffer, i, clampToLimit);
        consume(read);
        return read;
    }
}
