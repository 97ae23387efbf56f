package com.belribex.pins;

/**
 * One piece of audio in an export: lenA microseconds of the file at path from startA (timeline A,
 * the file) play at startB for lenB microseconds (timeline B, the output). -1 leaves a length to
 * AudioDecodeTask: the rest of the file, and for mode 0 up to the output's end.
 */
public class ChunkInfo {
    public String path;
    /**
     * Chunks of one source share the key (or the track index), so SegmentMerger can join them.
     */
    public String key;
    public int trackIndex;
    public long startA;
    public long lenA = -1;
    public long startB;
    public long lenB = -1;
    /**
     * 0 clips lenB to lenA and to the output's end; any other mode keeps lenB as given.
     */
    public int mode;
    public float volume = 1f;
    /**
     * Belongs to the chunk's end: a segment takes it from the chunk appended to it.
     */
    public long tail;

    public ChunkInfo() {
    }

    public ChunkInfo(ChunkInfo chunk) {
        path = chunk.path;
        key = chunk.key;
        trackIndex = chunk.trackIndex;
        startA = chunk.startA;
        lenA = chunk.lenA;
        startB = chunk.startB;
        lenB = chunk.lenB;
        mode = chunk.mode;
        volume = chunk.volume;
        tail = chunk.tail;
    }
}
