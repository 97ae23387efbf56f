package com.belribex.pins;

import com.belribex.media.mixer.AudioMixer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Makes an export's audio track: the chunks given to mergeChunk decode each on its own thread
 * into their rings; mix reads them 50 ms at a time at their places in the output, mixes them and
 * encodes the mix to AAC in an MP4 file. An error in any decode stops the mix and goes to the
 * ErrorCallback.
 */
public class AudioMixTask extends SegmentMerger {

    /**
     * One round of the mix; also the span AudioDecodeTask sizes each source's buffer for.
     */
    public static final long ROUND_US = 50000L;

    /**
     * The merger's numbers hold the mix's format: threshold the sample rate, limit the channels,
     * count the bits per sample; maxGapUs is the output's length.
     */
    public AudioMixTask(long durationUs, ErrorCallback errorCallback) {
        super(AudioMixer.SAMPLE_RATE, AudioMixer.CHANNEL_COUNT, 16, durationUs, errorCallback);
    }

    /**
     * Blocks until the whole output is encoded to outputPath, or a decode fails.
     */
    public void mix(String outputPath) throws IOException {
        idle = false;
        running = true;
        AudioEncoderCore encoder = new AudioEncoderCore(threshold, limit, new MuxerWrapper(outputPath));
        try {
            for (AudioDecodeTask segment : segments) {
                segment.prepare();
            }
            AudioMixer.AudioMixSrc[] srcList = new AudioMixer.AudioMixSrc[segments.size()];
            byte[] dst = new byte[MediaTrackUtils.calculateAlignedBytes(ROUND_US, threshold, limit, count)];
            for (long t = 0; t < maxGapUs && running; t += ROUND_US) {
                long end = Math.min(t + ROUND_US, maxGapUs);
                int n = 0;
                for (AudioDecodeTask segment : segments) {
                    if (readRound(segment, t, end)) {
                        srcList[n++] = segment.audioSrc;
                    }
                }
                int frames = MediaTrackUtils.calculateAlignedBytes(end - t, threshold, limit, count) / (limit * count / 8);
                int size = AudioMixer.mixAudio(srcList, dst, n, frames);
                encoder.queueInput(ByteBuffer.wrap(dst), 0, size, t);
                encoder.drainOutput(false);
            }
            if (running) {
                encoder.drainOutput(true);
            }
        } finally {
            // Ends every decode thread, whether the mix ran through or not.
            flushAll();
            encoder.release();
            running = false;
            idle = true;
        }
    }

    /**
     * Fills the segment's buffer with its audio for [t, end) of the output, silence before the
     * segment starts. Returns false when the segment has nothing there.
     */
    public final boolean readRound(AudioDecodeTask segment, long t, long end) {
        AudioMixer.AudioMixSrc src = segment.audioSrc;
        long from = Math.max(t, segment.startB);
        long to = segment.lenB < 0 ? end : Math.min(end, segment.startB + segment.lenB);
        src.offset = 0;
        src.size = 0;
        if (to <= from) {
            return false;
        }
        int lead = MediaTrackUtils.calculateAlignedBytes(from - t, src.sampleRate, src.channelCount, src.bitSample);
        int want = MediaTrackUtils.calculateAlignedBytes(to - t, src.sampleRate, src.channelCount, src.bitSample) - lead;
        // Unsigned 8-bit silence is 128; the other encodings are 0.
        Arrays.fill(src.src, 0, lead, src.bitSample == 8 ? (byte) 0x80 : 0);
        int read = want > 0 ? segment.source.readFromRing(src.src, lead, want) : 0;
        if (read < 0) {
            return false;
        }
        src.size = lead + read;
        return true;
    }

    /**
     * What each segment reports a failed decode to; SegmentMerger's segmentListener is one.
     */
    public interface DecodeListener extends AudioDecodeTask.Listener {
        void onError(AudioDecodeTask task, Exception e);
    }
}
