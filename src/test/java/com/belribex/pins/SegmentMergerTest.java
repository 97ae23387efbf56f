package com.belribex.pins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SegmentMergerTest {

    /**
     * A chunk that continues a segment of its source on both timelines joins it, at its front or
     * its end; a gap, or another source, starts a new segment.
     */
    @Test
    public void contiguousChunksOfOneSourceJoinOneSegment() {
        SegmentMerger merger = new SegmentMerger(44100, 2, 16, 10000000L, null);
        merger.mergeChunk(chunk("music", 1, 1000, 100, 200));
        merger.mergeChunk(chunk("music", 1, 900, 100, 100));  // ends where the segment starts
        merger.mergeChunk(chunk("music", 1, 1100, 50, 300));  // starts where it ends
        merger.mergeChunk(chunk("music", 1, 2000, 50, 400));  // a gap in the file
        merger.mergeChunk(chunk("clip", 2, 1150, 50, 350));   // another source

        assertEquals(3, merger.segments.size());
        AudioDecodeTask joined = null;
        for (AudioDecodeTask segment : merger.segments) {
            if (segment.startA == 900) {
                joined = segment;
            }
        }
        assertEquals(100, joined.startB);
        assertEquals(250, joined.lenA);
        assertEquals(250, joined.lenB);
    }

    /** While mixing, the first failed decode stops every segment's decoder and is reported once. */
    @Test
    public void firstDecodeErrorStopsAllSegmentsAndReportsOnce() throws Exception {
        final List<Exception> errors = new ArrayList<>();
        SegmentMerger merger = new SegmentMerger(44100, 2, 16, 10000000L, errors::add);
        merger.mergeChunk(chunk("music", 1, 0, 100, 0));
        merger.mergeChunk(chunk("clip", 2, 0, 100, 0));
        List<AudioRingDecoderTest.FakeDecoder> decoders = new ArrayList<>();
        for (AudioDecodeTask segment : merger.segments) {
            AudioRingDecoderTest.FakeDecoder decoder = new AudioRingDecoderTest.FakeDecoder(true);
            decoders.add(decoder);
            segment.source = new AudioRingDecoder(decoder);
        }
        merger.idle = false;
        merger.running = true;

        for (AudioDecodeTask segment : merger.segments) {
            segment.run();
        }

        assertEquals(1, errors.size());
        assertTrue(merger.idle);
        assertFalse(merger.running);
        for (AudioRingDecoderTest.FakeDecoder decoder : decoders) {
            assertTrue(decoder.stopped);
        }
    }

    private static ChunkInfo chunk(String key, int track, long startA, long len, long startB) {
        ChunkInfo chunk = new ChunkInfo();
        chunk.key = key;
        chunk.trackIndex = track;
        chunk.startA = startA;
        chunk.lenA = len;
        chunk.startB = startB;
        chunk.lenB = len;
        return chunk;
    }
}
