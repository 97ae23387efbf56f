/*
 * Turns a looping Decoder's output into a time-bounded PCM stream. It registers itself as the
 * decoder's callback, copies only the decoded bytes that overlap the range set by seekRange into a
 * RingBuffer, and lets a consumer drain them with readFromRing. readInput applies a pending range
 * change by clearing the ring and seeking the source. Once the range's last buffer has arrived,
 * readInput blocks until a new range or stop. The ring buffer object is the shared monitor on
 * which the waits happen and which notifyAll wakes, and the volatile flags seeking, inputEnded and
 * finished carry state between threads. Callbacks go to an optional chained listener before local
 * handling.
 */
package com.belribex.pins;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.util.Log;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class AudioRingDecoder implements AudioSource, Decoder.DecodeCallback {
    public Decoder source;
    /**
     * When set, this must be an AudioRingDecoder, because signalEndOfInput, readInput and
     * onDecodedBuffer cast it and would otherwise throw ClassCastException.
     */
    public Decoder.DecodeCallback listener;
    public final RingBuffer ringBuffer;
    public Decoder.DecoderFormat format;

    public byte[] scratch;

    /**
     * Range start in microseconds, -1 until seekRange sets it; only bytes between startUs and
     * startUs + durationUs are kept.
     */
    public long startUs = -1;
    public long durationUs = 0;

    public volatile boolean inputEnded = false;
    public volatile boolean finished;
    public volatile boolean seeking = false;

    public AudioRingDecoder(Decoder source) throws IOException {
        this.source = source;
        this.source.setLooping(true);
        this.source.setListener(this);
        this.format = this.source.getFormat();
        // Asks for 262144 bytes (4 * 1024 * 64); RingBuffer adds one always-empty slot, giving
        // capacity 262145.
        this.ringBuffer = new RingBuffer(4 * 1024 * 64);
        setListener(null);
    }

    @Override
    public void setListener(Decoder.DecodeCallback listener) {
        this.listener = listener;
    }

    @Override
    public void setSource(java.io.File file) {
        source.setSource(file);
    }

    @Override
    public void stop() {
        this.source.stop();

        this.finished = true;
        synchronized (ringBuffer) {
            ringBuffer.notifyAll();
        }
    }

    public void signalEndOfInput() {
        if (listener != null) {
            ((AudioRingDecoder) listener).signalEndOfInput();
        }
        // a pending seek restarts the input, so it is not marked as ended
        if (!seeking) {
            synchronized (ringBuffer) {
                inputEnded = true;
                ringBuffer.notifyAll();
            }
        }
    }


    @Override
    public Decoder.DecoderFormat getFormat() throws IOException {
        return source.getFormat();
    }

    @Override
    public void setLooping(boolean isAudio) {
        source.setLooping(isAudio);
    }

    @Override
    public void decodeAll() throws Exception {
        source.decodeAll();
    }

    @Override
    public void seekTo(long pts, int flags, boolean isVideo) throws IllegalStateException {
        source.seekTo(pts, flags, isVideo);
    }


    public boolean readInput(MediaExtractor extractor) {
        synchronized (ringBuffer) {
            try {
                // After the range's end has been reached, the input request parks here until
                // seekRange clears inputEnded or stop sets finished.
                while (inputEnded && !finished) {
                    ringBuffer.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (finished) return false;
        }
        if (seeking) {
            synchronized (ringBuffer) {
                seeking = false;
                inputEnded = false;
                // Zeroing both positions drops any bytes still buffered from the previous range.
                ringBuffer.writePos = 0;
                ringBuffer.readPos = 0;
            }
            // Seeks 100000 µs ahead of the range start so the first decoded buffer covers startUs.
            // For example, startUs 3000000 seeks to 2900000 and startUs 50000 clamps to 0. A start
            // past the track's duration ends input instead.
            if (startUs - 100000 < format.durationUs) {
                long sampleUs = Math.max(startUs - 100000, 0);
                source.seekTo(sampleUs, 0, true);
            } else {
                // Seek to the end!
                synchronized (ringBuffer) {
                    inputEnded = true;
                    ringBuffer.notifyAll();
                }
            }
            return readInput(extractor);
        }
        if (listener != null) {
            return ((AudioRingDecoder) listener).readInput(extractor);
        }
        return false;
    }

    public void onDecodedBuffer(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
        if (listener != null) {
            ((AudioRingDecoder) listener).onDecodedBuffer(byteBuffer, bufferInfo);
        }
        int bitsPerSample;
        switch (format.encoding) {
            case AudioFormat.ENCODING_PCM_8BIT:
                bitsPerSample = 8;
                break;
            case AudioFormat.ENCODING_PCM_FLOAT:
                bitsPerSample = 32;
                break;
            case AudioFormat.ENCODING_PCM_16BIT:
            default:
                bitsPerSample = 16;
        }
        long presentationDuration = MediaTrackUtils.samplesToMicros(bufferInfo.size, format.sampleRate, format.channelCount, bitsPerSample);
        if (bufferInfo.presentationTimeUs <= startUs + durationUs
                && bufferInfo.presentationTimeUs + presentationDuration >= startUs) {
            // Byte offset of startUs inside this buffer. For 4096 bytes lasting 23220 µs at pts 0,
            // startUs 10000 gives round(4096 * 0.4307) = 1764; starts before pts clamp to 0.
            int startIndex = Math.round(bufferInfo.size * Math.max(0.0f, (float) (startUs - bufferInfo.presentationTimeUs) / presentationDuration));
            // Rounds down to a whole frame so channels stay aligned; stereo 16-bit frames are 4
            // bytes, so 1765 becomes 1764.
            startIndex -= startIndex % (format.channelCount * bitsPerSample / 8);
            int endIndex = Math.round(bufferInfo.size * Math.min(1.0f, (float) (startUs + durationUs - bufferInfo.presentationTimeUs) / presentationDuration));
            endIndex -= endIndex % (format.channelCount * bitsPerSample / 8);

            ((Buffer) byteBuffer).position(bufferInfo.offset + startIndex);
            ((Buffer) byteBuffer).limit(bufferInfo.offset + endIndex);
            writeToRing(byteBuffer);
        }

        // Reaching the range end marks input ended, so readFromRing returns -1 once drained and
        // readInput blocks on the next request.
        if (bufferInfo.presentationTimeUs + presentationDuration >= startUs + durationUs) {
            // This is the last buffer
            inputEnded = true;
        }

        synchronized (ringBuffer) {
            ringBuffer.notifyAll();
        }
    }

    /**
     * Copies buf's remaining bytes into the ring in chunks of up to 1024 (the scratch size),
     * blocking while the ring lacks room; 1500 bytes go as 1024 then 476.
     */
    public final void writeToRing(ByteBuffer buf) {
        if (scratch == null) {
            scratch = new byte[1024];
        }
        int remaining = buf.remaining();
        int bytesWrite;

        do {
            bytesWrite = Math.min(scratch.length, remaining);
            try {
                synchronized (ringBuffer) {
                    // The - 1 accounts for the slot that always stays empty. The wait also ends on
                    // seeking or finished, so a seek or stop is not stuck behind a full ring.
                    while (ringBuffer.capacity - ringBuffer.available() - 1 < bytesWrite
                            && !seeking && !finished) {
                        ringBuffer.wait();
                    }
                }
                if (finished) return;

                buf.get(scratch, 0, bytesWrite);
                // The chunk has already been taken from buf, so a refused write loses it and only
                // logs.
                if (!ringBuffer.write(scratch, 0, bytesWrite)) {
                    Log.e("AudioDecoderExtend", "mRingBuf.write: false");
                }
                remaining -= bytesWrite;

            } catch (InterruptedException e) {
                break;
            }
        } while (remaining > 0);

    }

    /**
     * Stores a new range in microseconds. The next readInput performs the seek, and setting
     * seeking releases a writer waiting for space.
     */
    public void seekRange(long startTime, long duration) {
        synchronized (ringBuffer) {
            seeking = true;
            inputEnded = false;

            this.startUs = startTime;
            this.durationUs = duration;

            ringBuffer.notifyAll();
        }
    }

    /**
     * Returns the number of bytes copied into out at off. Returns -1 when input has ended and the
     * ring is empty, or after stop.
     */
    public int readFromRing(byte[] out, int off, int len) {
        if (inputEnded && ringBuffer.available() == 0) {
            return -1;
        }
        synchronized (ringBuffer) {
            // Waits for a full len bytes, so a short read happens only after input ends.
            while (!inputEnded && ringBuffer.available() < len && !finished) {
                try {
                    ringBuffer.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        if (inputEnded && ringBuffer.available() == 0 || finished) {
            return -1;
        }
        int bytesRead = ringBuffer.available();
        if (bytesRead < len) {
            len = bytesRead;
        }
        boolean readOk;
        if (ringBuffer.available() < len) {
            readOk = false;
        } else {
            int readPos = ringBuffer.readPos;
            int writePos = ringBuffer.writePos;
            readOk = true;
            if (readPos < writePos) {
                System.arraycopy(ringBuffer.buffer, readPos, out, off, len);
                ringBuffer.readPos += len;
            } else {
                // Wrapped data is copied in two parts. With capacity 262145, readPos 262140 and
                // len 20, it copies 5 bytes from the end, then 15 from index 0, leaving readPos at
                // 15.
                int bytesTillEnd = ringBuffer.capacity - readPos;
                if (len < bytesTillEnd) {
                    System.arraycopy(ringBuffer.buffer, readPos, out, off, len);
                    ringBuffer.readPos += len;
                } else {
                    System.arraycopy(ringBuffer.buffer, readPos, out, off, bytesTillEnd);
                    if (bytesTillEnd < len) { // wrap around to the beginning of the buffer
                        System.arraycopy(ringBuffer.buffer, 0, out, off + bytesTillEnd, len - bytesTillEnd);
                    }
                    ringBuffer.readPos = len - bytesTillEnd;
                }
            }
        }
        if (!readOk) {
            Log.e("AudioDecoderExtend", "mRingBuf.read: false");
        }
        synchronized (ringBuffer) {
            ringBuffer.notifyAll();
        }
        return len;
    }
}
