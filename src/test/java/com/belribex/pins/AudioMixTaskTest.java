package com.belribex.pins;

import static org.junit.Assert.assertEquals;

import android.media.MediaFormat;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

/**
 * Robolectric's codecs pass bytes through and its muxer writes the samples to the file, so the
 * export's audio track comes out as the mix's PCM.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioMixTaskTest {

    /**
     * Music over the whole 100 ms at half volume, and a clip's 22050 Hz mono sound placed at 50 ms,
     * decode, mix and encode into one 44100 Hz stereo track.
     */
    @Test
    public void mixesMusicAndPlacedClipIntoTheAudioTrack() throws Exception {
        ShadowMediaCodec.CodecConfig passThrough = new ShadowMediaCodec.CodecConfig(65536, 65536, (in, out) -> out.put(in));
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, passThrough);
        ShadowMediaCodec.addDecoder("audio/raw", passThrough);
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        ChunkInfo music = source(new File(dir, "music.m4a"), 44100, 2, 100000L, new short[]{8208, -8208}, 0.5f);
        ChunkInfo clip = source(new File(dir, "clip.mp4"), 22050, 1, 50000L, new short[]{256}, 1f);
        clip.startB = 50000L;

        AudioMixTask task = new AudioMixTask(100000L, e -> { throw new AssertionError(e); });
        task.mergeChunk(music);
        task.mergeChunk(clip);
        File track = new File(dir, "audio.mp4");
        task.mix(track.getPath());

        ByteBuffer pcm = ByteBuffer.wrap(Files.readAllBytes(track.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(4410 * 4, pcm.remaining());
        for (int i = 0; i < 4410; i++) {
            int clipPart = i < 2205 ? 0 : 256;
            assertEquals("left " + i, 4104 + clipPart, pcm.getShort());
            assertEquals("right " + i, -4104 + clipPart, pcm.getShort());
        }
    }

    /** A PCM file of the given length repeating one frame, as the export's chunk of it. */
    private static ChunkInfo source(File file, int rate, int channels, long durationUs, short[] frame, float volume)
            throws IOException {
        Files.write(file.toPath(), new byte[1]);
        MediaFormat format = MediaFormat.createAudioFormat("audio/raw", rate, channels);
        format.setLong(MediaFormat.KEY_DURATION, durationUs);
        ByteBuffer data = ByteBuffer.allocate(MediaTrackUtils.calculateAlignedBytes(durationUs, rate, channels, 16))
                .order(ByteOrder.LITTLE_ENDIAN);
        while (data.hasRemaining()) {
            for (short s : frame) {
                data.putShort(s);
            }
        }
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()), format, data.array());
        ChunkInfo chunk = new ChunkInfo();
        chunk.path = file.getPath();
        chunk.key = file.getName();
        chunk.trackIndex = channels;
        chunk.volume = volume;
        return chunk;
    }
}
