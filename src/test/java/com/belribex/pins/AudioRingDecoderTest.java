/*
 * Tests the byte ring inside AudioRingDecoder through its ringBuffer field together with
 * readFromRing and writeToRing. FakeDecoder supplies only a format and does nothing else. The
 * first test fills and drains the ring so that a second write wraps past the array's end. The
 * second parks a writer thread on a nearly full ring and checks that seekRange releases it without
 * the ring losing its contents.
 */
package com.belribex.pins;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.AudioFormat;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioRingDecoderTest {

    /** Bytes come out in order across the ring's end; a write larger than the free room is refused whole. */
    @Test
    public void ringWrapsAroundAndRefusesWhatDoesNotFit() throws IOException {
        AudioRingDecoder ring = new AudioRingDecoder(new FakeDecoder());
        byte[] first = pattern(200000, 1);
        // After writing and reading 200000 bytes the ring is empty, but both positions stay at
        // 200000, so the next write has to wrap.
        assertTrue(ring.ringBuffer.write(first, 0, first.length));
        byte[] out = new byte[first.length];
        assertEquals(first.length, ring.readFromRing(out, 0, out.length));
        assertArrayEquals(first, out);

        byte[] second = pattern(150000, 7); // runs past the array's end (262145 bytes)
        assertTrue(ring.ringBuffer.write(second, 0, second.length));
        // 200000 + 150000 runs past the 262145-byte array, so the write position wraps to 350000 -
        // 262145 = 87855, below the read position of 200000.
        assertTrue(ring.ringBuffer.writePos < ring.ringBuffer.readPos);
        // The free room is 262144 - 150000 = 112144 bytes; a write one byte larger is refused, and
        // available() still reading 150000 shows none of it was stored.
        assertFalse(ring.ringBuffer.write(new byte[262144 - 150000 + 1], 0, 262144 - 150000 + 1));
        assertEquals(150000, ring.ringBuffer.available());

        out = new byte[second.length];
        assertEquals(second.length, ring.readFromRing(out, 0, out.length));
        assertArrayEquals(second, out);
    }

    /** A decoder waiting for room gives its chunk up when a seek comes, and the ring keeps what it held. */
    @Test
    public void seekWakesWaitingWriterWhoseChunkIsDropped() throws Exception {
        final AudioRingDecoder ring = new AudioRingDecoder(new FakeDecoder());
        // Leaves 500 bytes free, so the 1024-byte chunk below cannot fit and writeToRing waits.
        ring.ringBuffer.write(new byte[262144 - 500], 0, 262144 - 500);
        Thread writer = new Thread(() -> ring.writeToRing(ByteBuffer.wrap(new byte[1024])));
        writer.start();
        // Gives the writer up to 2 s, in 10 ms steps, to reach WAITING before the seek.
        for (int i = 0; i < 200 && writer.getState() != Thread.State.WAITING; i++) {
            Thread.sleep(10);
        }
        assertEquals(Thread.State.WAITING, writer.getState());

        ring.seekRange(0, 1000000);
        // The 2 s bound keeps the test from hanging if the writer is never woken; isAlive below
        // tells the two outcomes apart.
        writer.join(2000);

        assertFalse(writer.isAlive());
        // The count is unchanged: the waiting chunk was not written, and the seek did not clear
        // what the ring already held.
        assertEquals(262144 - 500, ring.ringBuffer.available());
    }

    static byte[] pattern(int size, int seed) {
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) {
            // Each byte is i * 31 + seed cut to 8 bits, e.g. i = 1 with seed 7 gives 38, so
            // patterns made from different seeds differ.
            b[i] = (byte) (i * 31 + seed);
        }
        return b;
    }

    /** A decoder of 44100 Hz stereo 16-bit audio that has nothing to decode, or fails when asked. */
    static class FakeDecoder implements Decoder {
        /**
         * When true, decodeAll throws an IOException; the no-argument constructor sets it to
         * false.
         */
        final boolean fails;
        boolean stopped;

        FakeDecoder() {
            this(false);
        }

        FakeDecoder(boolean fails) {
            this.fails = fails;
        }

        @Override
        public DecoderFormat getFormat() {
            DecoderFormat format = new DecoderFormat();
            format.sampleRate = 44100;
            format.channelCount = 2;
            format.encoding = AudioFormat.ENCODING_PCM_16BIT;
            // Reports 10 s of 44100 Hz stereo 16-bit PCM.
            format.durationUs = 10000000L;
            return format;
        }

        @Override
        public void decodeAll() throws Exception {
            if (fails) {
                throw new IOException("decode failed");
            }
        }

        @Override
        public void stop() {
            // Only records that stop was called; no thread or file is touched.
            stopped = true;
        }

        @Override
        public void setListener(DecodeCallback listener) {
        }

        @Override
        public void setSource(File file) {
        }

        @Override
        public void setLooping(boolean looping) {
        }

        @Override
        public void seekTo(long timeUs, int mode, boolean flush) {
        }
    }
}
