package com.belribex.media.mixer;

public class AudioMixer {

    /**
     * The mix's own format: 16-bit little-endian PCM, 44100 Hz, stereo.
     */
    public static final int SAMPLE_RATE = 44100;
    public static final int CHANNEL_COUNT = 2;

    /**
     * Mixes the first srcSize sources into sampleCount frames of dst, in the mix's format. Each
     * source's bytes src[offset, offset + size) start at dst's first frame; they are converted to
     * the mix's rate (linear), channels and 16 bits, scaled by volume, summed and clamped. A
     * source that ends early adds nothing after its end (but for one frame of rounding). Returns
     * the bytes written to dst.
     */
    public static int mixAudio(AudioMixSrc[] srcList, byte[] dst,
                                      int srcSize, int sampleCount) {
        int frames = Math.min(sampleCount, dst.length / (2 * CHANNEL_COUNT));
        for (int i = 0; i < frames; i++) {
            for (int c = 0; c < CHANNEL_COUNT; c++) {
                float sum = 0f;
                for (int s = 0; s < srcSize; s++) {
                    AudioMixSrc src = srcList[s];
                    if (src != null && src.size > 0) {
                        sum += src.sampleAt(i, c) * src.volume;
                    }
                }
                int v = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(sum)));
                int pos = (i * CHANNEL_COUNT + c) * 2;
                dst[pos] = (byte) v;
                dst[pos + 1] = (byte) (v >> 8);
            }
        }
        return frames * CHANNEL_COUNT * 2;
    }

    public static class AudioMixSrc {
        public int offset;
        public int size;
        public float volume;
        public int sampleRate;
        public int channelCount;
        public int bitSample;
        public byte[] src;

        /**
         * Channel c of the mix's frame i, on the 16-bit scale, or 0 past the source's end.
         */
        float sampleAt(int i, int c) {
            double pos = (double) i * sampleRate / SAMPLE_RATE;
            int frame = (int) pos;
            int frames = size / (channelCount * bitSample / 8);
            // A round of 50 ms holds 1102.5 frames at 22050 Hz: one frame past the data holds the
            // last one.
            if (frame > frames || frames == 0) {
                return 0f;
            }
            if (frame >= frames - 1) {
                return channelSample(frames - 1, c);
            }
            float a = channelSample(frame, c);
            return a + (float) (pos - frame) * (channelSample(frame + 1, c) - a);
        }

        float channelSample(int frame, int c) {
            // Mono goes to both sides; more channels give their first two (front left, right).
            return sample(frame, Math.min(c, channelCount - 1));
        }

        float sample(int frame, int c) {
            int bytes = bitSample / 8;
            int p = offset + (frame * channelCount + c) * bytes;
            switch (bitSample) {
                case 8:
                    return ((src[p] & 0xFF) - 128) << 8;
                case 32:
                    int bits = (src[p] & 0xFF) | (src[p + 1] & 0xFF) << 8
                            | (src[p + 2] & 0xFF) << 16 | src[p + 3] << 24;
                    return Float.intBitsToFloat(bits) * Short.MAX_VALUE;
                default:
                    return (short) ((src[p] & 0xFF) | src[p + 1] << 8);
            }
        }
    }
}
