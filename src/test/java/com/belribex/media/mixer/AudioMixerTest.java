package com.belribex.media.mixer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AudioMixerTest {

    /**
     * A 22050 Hz mono 16-bit source at full volume and a 44100 Hz stereo 8-bit source at half
     * volume come out as 44100 Hz stereo 16-bit: interpolated, summed and clamped both ways.
     */
    @Test
    public void mixesTwoRatesAndVolumesAndClamps() {
        AudioMixer.AudioMixSrc mono = src(22050, 1, 16, 1f,
                new byte[]{0x00, 0x7D, 0, 0, 0x00, (byte) 0x83, 0x00, (byte) 0x83}); // 32000, 0, -32000, -32000
        byte[] stereo8 = new byte[16];
        for (int i = 0; i < 16; i += 2) {
            stereo8[i] = (byte) 0xC0; // left 16384, halved to 8192
            stereo8[i + 1] = 0x40;    // right -16384, halved to -8192
        }
        AudioMixer.AudioMixSrc music = src(44100, 2, 8, 0.5f, stereo8);
        byte[] dst = new byte[32];

        int written = AudioMixer.mixAudio(new AudioMixer.AudioMixSrc[]{mono, music}, dst, 2, 8);

        assertEquals(32, written);
        short[] left = new short[8];
        short[] right = new short[8];
        for (int i = 0; i < 8; i++) {
            left[i] = (short) ((dst[i * 4] & 0xFF) | dst[i * 4 + 1] << 8);
            right[i] = (short) ((dst[i * 4 + 2] & 0xFF) | dst[i * 4 + 3] << 8);
        }
        // The mono source at 44100 Hz: 32000, 16000, 0, -16000, -32000, then its last frame held.
        assertArrayEquals(new short[]{32767, 24192, 8192, -7808, -23808, -23808, -23808, -23808}, left);
        assertArrayEquals(new short[]{23808, 7808, -8192, -24192, -32768, -32768, -32768, -32768}, right);
    }

    private static AudioMixer.AudioMixSrc src(int rate, int channels, int bits, float volume, byte[] data) {
        AudioMixer.AudioMixSrc src = new AudioMixer.AudioMixSrc();
        src.sampleRate = rate;
        src.channelCount = channels;
        src.bitSample = bits;
        src.volume = volume;
        src.src = data;
        src.size = data.length;
        return src;
    }
}
