/*
 * Sets up and runs background decoding of one audio chunk for mixing. prepare() opens the chunk's
 * file through an AudioRingDecoder and fills in unset lengths from the decoded duration and
 * endTime. It then sizes audioSrc's byte buffer for bufferUs of audio in the decoded PCM format,
 * seeks to the chunk's range, and starts a thread whose run() decodes everything. Decode failures
 * are printed and passed to the listener.
 */
package com.belribex.pins;

import android.media.AudioFormat;

import com.belribex.media.mixer.AudioMixer;

import java.io.File;
import java.io.IOException;

public class AudioDecodeTask extends ChunkInfo implements Runnable {

    public interface Listener {

    }

    /**
     * Microseconds of audio that audioSrc.src must hold; prepare() sizes the buffer from it.
     */
    public long bufferUs;
    /**
     * Timeline end used to bound lenB; -1 means no bound.
     */
    public long endTime;

    /**
     * Set by prepare(); once it is non-null, decoding has started and later prepare() calls return
     * at once.
     */
    public Thread thread;

    public AudioSource source;
    public AudioMixer.AudioMixSrc audioSrc = new AudioMixer.AudioMixSrc();

    /**
     * When set, it must be an AudioMixTask.DecodeListener, since run() casts it before reporting
     * an error.
     */
    public Listener listener;

    public AudioDecodeTask( ChunkInfo chunkInfo, long endTime, long bufferUs ) {
        super(chunkInfo);
        this.bufferUs = bufferUs;
        this.endTime = endTime;
    }

    @Override
    public void run() {
        try {
            ((AudioRingDecoder) source).source.decodeAll();

        } catch ( Exception e ) {
            e.printStackTrace();

            if ( listener != null ) {
                ((AudioMixTask.DecodeListener) listener).onError(this, e);
            }
        }
    }

    public void prepare() throws IOException {
        if ( thread != null ) {
            return;
        }

        MediaDecoder decoder = new MediaDecoder((new File(path)), null);

        source = new AudioRingDecoder(decoder);

        Decoder.DecoderFormat format = source.getFormat();

        // -1 means play to the end of the file: a 10,000,000 us file with startA 2,000,000 gives
        // lenA 8,000,000.
        if ( lenA == -1 ) {
            lenA = format.durationUs - startA;
        }

        if ( mode == 0 ) {
            if ( lenA < lenB ) {
                lenB = lenA;

            } else if ( lenB == -1 ) {
                if ( endTime == -1 ) {
                    lenB = lenA;

                } else {
                    // For example, endTime 5,000,000, startB 1,000,000 and lenA 3,000,000
                    // give min(4,000,000, 3,000,000) = 3,000,000.
                    lenB = Math.min(Math.max(0, endTime - startB), lenA);
                }
            }
        }

        // Encodings other than the three PCM cases keep the 16-bit default.
        int bitSample = 16;
        switch ( format.encoding ) {
            case AudioFormat.ENCODING_PCM_8BIT:
                bitSample = 8;
                break;

            case AudioFormat.ENCODING_PCM_16BIT:
                bitSample = 16;
                break;

            case AudioFormat.ENCODING_PCM_FLOAT:
                bitSample = 32;
                break;

            default:
                break;
        }

        int capacity = MediaTrackUtils.calculateAlignedBytes(bufferUs, format.sampleRate, format.channelCount, bitSample);

        audioSrc.src = new byte[capacity];
        audioSrc.offset = 0;
        audioSrc.size = 0;

        audioSrc.sampleRate = format.sampleRate;
        audioSrc.channelCount = format.channelCount;
        audioSrc.bitSample = bitSample;
        audioSrc.volume = volume;

        ((AudioRingDecoder) source).seekRange(startA, lenA);

        thread = new Thread(this);
        thread.start();
    }

}// end class
