/*
 * Gathers audio chunks into AudioDecodeTask segments: a chunk that continues an existing segment
 * on both its A and B ranges extends it, and any other chunk starts a new task. Every task created
 * here shares segmentListener, which, on the first error while idle is false, stops the sources of
 * all segments and passes the exception to errorCallback.
 */
package com.belribex.pins;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 音频片段合并器
 */
public class SegmentMerger {
    public int threshold;
    public int count;
    public int limit;
    public long maxGapUs;
    public ErrorCallback errorCallback;
    public Set<AudioDecodeTask> segments;
    public volatile boolean running = false;
    public volatile boolean idle = true;
    public AudioDecodeTask.Listener segmentListener = new AudioMixTask.DecodeListener() {
        @Override
        public void onError(AudioDecodeTask task, Exception e) {
            // idle is checked again inside the lock, so two errors arriving together stop the
            // segments and report only once, and later errors are ignored while idle stays true.
            if (!idle) {
                synchronized (this) {
                    if (!idle) {
                        idle = true;
                        running = false;
                        flushAll();
                        if (errorCallback != null) {
                            errorCallback.onError(e);
                        }
                    }
                }
            }
        }
    };

    public SegmentMerger(
            int threshold,
            int limit,
            int count,
            long maxGapUs,
            ErrorCallback errorCallback) {
        super();
        this.threshold = threshold;
        this.limit = limit;
        this.count = count;
        this.maxGapUs = maxGapUs;
        this.errorCallback = errorCallback;
        this.segments = new HashSet<>();
    }

    /**
     * Candidate segments share the chunk's key or track index and have both lengths known, not -1.
     * An append needs the segment's A and B ends to equal the chunk's starts and lenA to equal
     * lenB; for example, segment A 0+100 and B 500+100 with chunk A 100+50 and B 600+50 become A
     * 0+150 and B 500+150 and take the chunk's tail. A prepend needs the chunk to end where the
     * segment starts and its own two lengths to be equal. The first match ends the scan, and
     * HashSet order is unspecified.
     */
    public void mergeChunk(ChunkInfo chunk) {
        boolean merged = false;
        for (AudioDecodeTask segment : segments) {
            if (segment.key.equals(chunk.key) || segment.trackIndex == chunk.trackIndex) {
                if (segment.lenA != -1
                        && segment.lenB != -1) {
                    if ((segment.startA + segment.lenA) == chunk.startA
                            && (segment.startB + segment.lenB) == chunk.startB
                            && segment.lenA == segment.lenB) {
                        // merge audioA and tail audioB
                        segment.lenA += chunk.lenA;
                        segment.lenB += chunk.lenB;
                        segment.tail = chunk.tail;
                        merged = true;
                        break;
                    } else if ((chunk.startA + chunk.lenA) == segment.startA
                            && (chunk.startB + chunk.lenB) == segment.startB) {
                        if (chunk.lenA == chunk.lenB) {
                            // merge audioA and front audioB
                            segment.startA = chunk.startA;
                            segment.startB = chunk.startB;
                            segment.lenA += chunk.lenA;
                            segment.lenB += chunk.lenB;
                            merged = true;
                            break;
                        }
                    }
                }
            }
        }
        if (!merged) {
            AudioDecodeTask segment = new AudioDecodeTask(chunk, maxGapUs, 50000L);
            segment.listener = segmentListener;
            segments.add(segment);
        }
    }

    /**
     * Segments without a source are skipped; all segments remain in the set.
     */
    public final void flushAll() {
        for (AudioDecodeTask segment : segments) {
            if (segment.source != null) {
                segment.source.stop();
            }
        }
    }

    public static class SegmentGroup {
        public long startTime;
        public long endTime;
        public List<AudioDecodeTask> segments = new ArrayList<>();
    }

    public interface ErrorCallback {

        void onError(Exception e);
    }
}
