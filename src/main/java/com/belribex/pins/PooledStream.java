/*
 * Wraps an InputStream in a reusable object taken from a shared pool: obtain polls a pooled
 * instance or makes a new one and attaches the stream, and release detaches it and puts it back.
 * The read and skip methods swallow IOException, store it in exception and return -1 or 0, so a
 * caller must check exception to tell a read error from a real end of stream. The other methods
 * delegate directly and still throw.
 */
package com.belribex.pins;

import com.bumptech.glide.util.Util;
import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

public class PooledStream extends InputStream {
    /**
     * Every poll and offer synchronizes on the queue itself, so obtain and release can run on
     * different threads.
     */
    public static final Queue<PooledStream> POOL = Util.createQueue(0);
    public InputStream stream;
    public IOException exception;

    public static PooledStream obtain(InputStream stream) {
        PooledStream result;
        synchronized (POOL) {
            result = POOL.poll();
        }
        if (result == null) {
            result = new PooledStream();
        }

        result.stream = stream;
        return result;
    }

    @Override
    public int available() throws IOException {
        return stream.available();
    }

    @Override
    public void close() throws IOException {
        stream.close();
    }

    @Override
    public void mark(int readLimit) {
        stream.mark(readLimit);
    }

    @Override
    public boolean markSupported() {
        return stream.markSupported();
    }

    // Read errors are kept in exception instead of being thrown.
    @Override
    public int read() throws IOException {
        int result = -1;
        try {
            result = stream.read();
        } catch (IOException e) {
            exception = e;
        }
        return result;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        int result = -1;
        try {
            result = stream.read(buffer);
        } catch (IOException e) {
            exception = e;
        }
        return result;
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        int result = -1;
        try {
            result = stream.read(buffer, byteOffset, byteCount);
        } catch (IOException e) {
            exception = e;
        }
        return result;
    }

    @Override
    public synchronized void reset() throws IOException {
        stream.reset();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        long result = 0;
        try {
            result = stream.skip(byteCount);
        } catch (IOException e) {
            exception = e;
        }
        return result;
    }

    /**
     * Both fields are cleared before the instance is offered, so the next user does not inherit an
     * old stream or error; after this call the instance belongs to the pool.
     */
    public void release() {
        exception = null;
        stream = null;
        synchronized (POOL) {
            POOL.offer(this);
        }
    }
}
