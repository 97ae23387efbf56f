package com.belribex.media.mixer;

public class AudioMixer {

    static {
        System.loadLibrary("BelribexMedia");
    }

    public static native int mixAudio(AudioMixSrc[] srcList, byte[] dst,
                                      int srcSize, int sampleCount);

    public static class AudioMixSrc {
        public int offset;
        public int size;
        public float volume;
        public int sampleRate;
        public int channelCount;
        public int bitSample;
        public byte[] src;
    }
}
