/*
 * Fixed-size byte ring that keeps one slot empty, so readPos == writePos means empty and a full
 * ring holds capacity - 1 bytes. write advances writePos with wrap-around; there is no read
 * method, so readers advance readPos themselves, as readFromRing does.
 */
package com.belribex.pins;

public class RingBuffer {
    public byte[] buffer;
    public int readPos;
    public int writePos;
    public int capacity;

    public RingBuffer(int bufSize) {
        capacity = bufSize + 1;
        buffer = new byte[capacity];
        writePos = 0;
        readPos = 0;
    }

    public boolean write(byte[] buf, int off, int len) {
        // Refuses, returning false, rather than overwriting unread bytes when len exceeds free
        // space.
        if (capacity - available() - 1 < len) {
            return false;
        }
        if (readPos <= writePos) {
            int bytesTillEnd = capacity - writePos;
            if (len < bytesTillEnd) {
                System.arraycopy(buf, off, buffer, writePos, len);
                writePos += len;
            } else {
                System.arraycopy(buf, off, buffer, writePos, bytesTillEnd);
                if (bytesTillEnd < len) { // need to loop to beginning of buffer
                    System.arraycopy(buf, off + bytesTillEnd, buffer, 0, len - bytesTillEnd);
                }
                writePos = len - bytesTillEnd;
            }
        } else {
            System.arraycopy(buf, off, buffer, writePos, len);
            writePos += len;
        }
        return true;
    }

    public int available() {
        if (readPos <= writePos) {
            return writePos - readPos;
        } else {
            // Wrapped case: capacity 10, readPos 8 and writePos 3 give 10 - 8 + 3 = 5.
            return capacity - readPos + writePos;
        }
    }
}
