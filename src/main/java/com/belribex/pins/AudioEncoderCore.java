/*
 * Encodes raw PCM audio into AAC with MediaCodec and passes each encoded frame to a callback,
 * which the constructor and drainOutput cast to MuxerWrapper. The constructor configures the
 * codec, has the listener open its muxer, and only then starts the codec. Callers push PCM through
 * queueInput, which drains output whenever no input slot is free, and pull encoded frames with
 * drainOutput. drainOutput(true) queues an end-of-stream marker and keeps waiting until the codec
 * returns it. release stops and frees the codec first, then releases the listener.
 */
package com.belribex.pins;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 音频编码器
 * */

public class AudioEncoderCore implements AudioEncoder {
    private static final String TAG = "AudioEncoderCore";

    /**
     * One BufferInfo is shared by every dequeueOutputBuffer call, so its fields are overwritten
     * each time and writeSample receives this same object.
     */
    public MediaCodec.BufferInfo bufferInfo;

    public MediaCodec encoder;

    public int sampleRate;

    public int channelCount;

    public EncoderCallbacks.Callback listener;

    public AudioEncoderCore(int sampleRate, int channelCount, EncoderCallbacks.Callback listener) throws IOException {
        bufferInfo = new MediaCodec.BufferInfo();

        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.listener = listener;

        MediaFormat inputFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, this.sampleRate, this.channelCount);
        // The bit rate in bits per second is twice the sample rate times the channel count, for
        // example 2 × 44100 × 2 = 176400 for 44.1 kHz stereo.
        inputFormat.setInteger(MediaFormat.KEY_BIT_RATE, 2 * sampleRate * channelCount);
        inputFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        // This asks for input buffers of up to 1048576 bytes, so a large PCM chunk can fit in a
        // single queueInput call.
        inputFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1024 * 1024);

        encoder = MediaCodec.createEncoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
        encoder.configure(inputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

        // The muxer file is opened before the codec starts, but no track is added yet; that waits
        // for INFO_OUTPUT_FORMAT_CHANGED in drainOutput. A listener of any class other than
        // MuxerWrapper fails this cast.
        if (listener != null) {
            ((MuxerWrapper) listener).createMuxer();
        }
        encoder.start();
    }

    @Override
    public void release() {
        // The null check makes a second release skip the codec. The listener's release still runs
        // on every call.
        if (encoder != null) {
            encoder.stop();
            encoder.release();
            encoder = null;
        }

        if (listener != null) {
            listener.release();
        }
    }

    @Override
    public void queueInput(java.nio.ByteBuffer buffer, int offset, int size, long presentTimeUs) {
        // The first failed dequeue drains output and sets tryCount to 1, and so on until tryCount
        // is 3. The next failure then logs and gives up. That allows at most four 10 ms waits,
        // after which the chunk is dropped.
        int tryCount = 0;
        while (true) {
            int inputIndex = encoder.dequeueInputBuffer(10000);
            if (inputIndex >= 0) {
                ByteBuffer inputBuffer = encoder.getInputBuffers()[inputIndex];
                if (buffer != null) {
                    // The caller's buffer has its position and limit moved to the slice [offset,
                    // offset+size). After put, its position equals its limit.
                    buffer.position(offset);
                    buffer.limit(offset + size);
                    inputBuffer.put(buffer);
                    encoder.queueInputBuffer(inputIndex, 0, size, presentTimeUs, 0);
                } else {
                    // A null buffer is the end-of-stream signal: an empty input flagged
                    // BUFFER_FLAG_END_OF_STREAM, as queued by drainOutput(true).
                    encoder.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                }
                break;
            } else {
                // drain output to free input buffers, then retry
                drainOutput(false);

                if (tryCount >= 3) {
                    Log.e(TAG, "queueInputBuffer Error!");
                    break;
                }
                tryCount++;
            }
        }
    }

    @Override
    public void drainOutput(boolean endOfStream) {
        // The marker is queued before draining, so the loop below can wait for the flagged output
        // buffer that ends it.
        if (endOfStream) {
            queueInput(null, 0, 0, 0);
        }

        // Encoded data, should be call after queueInputBuffer
        ByteBuffer[] encoderOutputBuffers = encoder.getOutputBuffers();
        boolean firstEntry = true;

        while (true) {
            // wait on the first pass or at end of stream, poll afterwards
            long timeoutUs = (endOfStream || firstEntry) ? 10000 : 0;
            int index = encoder.dequeueOutputBuffer(bufferInfo, timeoutUs);
            // When endOfStream is true, a timeout does not break the loop. It retries every 10 ms
            // until the end-of-stream buffer appears.
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // no output available yet
                if (!endOfStream) {
                    break;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // The older array API hands out a new set of buffers after this status, so the
                // cached array has to be refreshed before indexing.
                encoderOutputBuffers = encoder.getOutputBuffers();
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The MuxerWrapper adds its track and starts the muxer here. Until this happens,
                // writeSample throws.
                if (listener != null) {
                    MediaFormat newFormat = encoder.getOutputFormat();
                    ((MuxerWrapper) listener).onFormatChanged(newFormat);
                }
            } else if (index < 0) {
                // Any other negative status is only logged, and the loop polls again.
                DebugLog.log("unexpected result from encoder.dequeueOutputBuffer: ", index);
            } else {
                ByteBuffer encodedData = encoderOutputBuffers[index];
                if (encodedData == null) {
                    throw new RuntimeException("encoderOutputBuffer " + index + " was null");
                }

                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // The codec config data was pulled out and fed to the muxer when we got
                    // the INFO_OUTPUT_FORMAT_CHANGED status.  Ignore it.
                    bufferInfo.size = 0;
                }

                // The end-of-stream buffer carries no payload to write, but it is still released
                // below before the loop exits.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    bufferInfo.size = 0;
                }

                if (bufferInfo.size != 0) {
                    encodedData.position(bufferInfo.offset);
                    encodedData.limit(bufferInfo.offset + bufferInfo.size);
                    if (listener != null) {
                        listener.writeSample(encodedData, bufferInfo);
                    }
                }
                // The buffer goes back to the codec right after writeSample returns, so the
                // listener must not keep the ByteBuffer.
                encoder.releaseOutputBuffer(index, false);

                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;      // out of while
                }
                // Once real output has been seen, a non-final drain polls with a zero timeout and
                // returns as soon as the codec has nothing ready.
                firstEntry = false;
            }
        }
    }
}
