/*
 * Decodes the audio track of a File or FileDescriptor into PCM with MediaExtractor and MediaCodec,
 * and passes each output buffer to a DecodeCallback. prepare opens the extractor, selects the
 * audio track, fills format, then creates and starts the codec and runs runDecodeLoop on the
 * calling thread until the stream ends or stop is seen. Afterwards it releases codec and extractor
 * and clears stopRequested, so the object can be prepared again. decodeAll wraps prepare and wakes
 * threads waiting on lock when it finishes or fails, while getFormat reads the track format with a
 * temporary extractor and decodes nothing.
 */
package com.belribex.pins;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 读取语音文件，解码为pcm编码的音频
 */
public class MediaDecoder implements Decoder {
    /**
     * decodeAll calls notifyAll on this object after prepare returns or throws, so other threads
     * can wait on it for the end of decoding.
     */
    public final Object lock = new Object();

    /**
     * Must be a File or a FileDescriptor; any other type makes prepare and getFormat throw
     * IOException.
     */
    public Object source;

    public int audioTrackIndex;

    public boolean looping;//循环播放

    public DecodeCallback listener;

    public DecoderFormat format;

    public MediaExtractor extractor;
    public MediaCodec codec;
    public MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    /**
     * Volatile so that a stop called from another thread is seen by the decode loop, which checks
     * it before feeding input and again after readInput.
     */
    public volatile boolean stopRequested;

    @Override
    public void setSource(File file) {
        source = file;
    }

    @Override
    public void stop() {
        stopRequested = true;
    }

    /**
     * Runs until end of stream, or without end when looping, unless stop is called. A stopped
     * run returns without queueing end of stream.
     */
    public final void runDecodeLoop() {
        // Fetched once; the indices returned by dequeueInputBuffer index into this array.
        ByteBuffer[] codecInputBuffers = codec.getInputBuffers();
        boolean outputDone = false;
        boolean inputDone = false;
        // Makes readInput run once per input buffer actually queued: it is cleared after the call
        // and set again only after a buffer is queued, so a dequeue timeout does not call
        // readInput a second time.
        boolean firstInputSent = true;
        long firstBufferOutputAt = -1;
        boolean decoded = false;

        while (!outputDone) {
            if (stopRequested) {
                return;
            }
            // Feed more data to the decoder
            if (!inputDone) {
                if (listener != null && firstInputSent) {
                    // A true result makes the next input buffer go in as end of stream instead of
                    // sample data, even if the extractor still has samples.
                    decoded = listener.readInput(extractor);
                    firstInputSent = false;
                }
                if (stopRequested) {
                    return;
                }
                // Waits up to 5000 microseconds; a negative index means no buffer is free, and the
                // loop moves on to draining output.
                int inputBufIndex = codec.dequeueInputBuffer(5000);
                if (inputBufIndex >= 0) {
                    if (firstBufferOutputAt == -1) {
                        firstBufferOutputAt = System.nanoTime();
                    }

                    ByteBuffer inputBuf = codecInputBuffers[inputBufIndex];
                    int chunkSize = extractor.readSampleData(inputBuf, 0);

                    // readSampleData returns a negative size once the extractor has no samples
                    // left.
                    if (chunkSize < 0 || decoded) {
                        // End of stream -- send empty packet and set end-of-stream flag.
                        codec.queueInputBuffer(inputBufIndex, 0, 0, 0L,
                                MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        // A sample from another track is only logged; it is still queued below.
                        if (extractor.getSampleTrackIndex() != audioTrackIndex) {
                            DebugLog.begin("WEIRD: got sample from track ")
                                    .append(extractor.getSampleTrackIndex()).append(", expected ").append
                                    (audioTrackIndex).toString();
                        }
                        long presentationTimeUs = extractor.getSampleTime();
                        codec.queueInputBuffer(inputBufIndex, 0, chunkSize, presentationTimeUs, 0 /*flags*/);
                        extractor.advance();
                    }

                    firstInputSent = true;
                }
            }

            if (!outputDone) {
                // Uses the same 5000 microsecond timeout; continue goes back to the top, so input
                // is fed again before the next drain attempt.
                int decoderStatus = codec.dequeueOutputBuffer(bufferInfo, 5000);
                if (decoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER
                        || decoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    continue;
                }
                if (decoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The new output format is read but not stored; the format field keeps the
                    // extractor's values.
                    codec.getOutputFormat();
                    continue;
                }
                // Any other negative status is treated as a fatal codec error.
                if (decoderStatus < 0) {
                    throw new RuntimeException(DebugLog.describe("unexpected result from " +
                            "decoder" +
                            ".dequeueOutputBuffer: ", decoderStatus));
                }

                if (firstBufferOutputAt != 0) {
                    System.nanoTime();
                    firstBufferOutputAt = 0;
                }
                // 循环播放时，流结束后回到开头重新解码
                boolean rewind = false;
                // When looping, end of stream triggers a rewind after this buffer is handed out;
                // otherwise it ends the loop.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    if (looping) {
                        rewind = true;
                    } else {
                        outputDone = true;
                    }
                }

                // An end-of-stream buffer may carry no data, hence the size check; position and
                // limit expose only the valid bytes, for example offset 0 and size 4096 give the
                // range 0 to 4096.
                if (bufferInfo.size != 0) {
                    ByteBuffer outputBuf = codec.getOutputBuffers()[decoderStatus];
                    ((Buffer) outputBuf).position(bufferInfo.offset);
                    ((Buffer) outputBuf).limit(bufferInfo.offset + bufferInfo.size);
                    if (listener != null) {
                        listener.onDecodedBuffer(outputBuf, bufferInfo);
                    }
                }
                // The buffer goes back to the codec once the callback returns, so a listener must
                // copy any data it wants to keep.
                codec.releaseOutputBuffer(decoderStatus, false /*render*/);
                if (rewind) {
                    // Seeks to the nearest sync sample at the start and flushes the codec, which
                    // drops pending buffers and clears its end-of-stream state so new input is
                    // accepted. Setting inputDone to false then resumes feeding.
                    seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC, true);
                    if (listener != null) {
                        listener.signalEndOfInput();
                    }
                    inputDone = false;
                }
            }
        }
    }

    @Override
    public DecoderFormat getFormat() throws IOException {
        // Cached after the first successful call; prepare also refreshes the same object through
        // updateFormat.
        if (format == null) {
            MediaExtractor mediaExtractor = null;
            try {
                mediaExtractor = new MediaExtractor();
                if (source instanceof FileDescriptor) {
                    mediaExtractor.setDataSource((FileDescriptor) source);
                } else if (source instanceof File) {
                    mediaExtractor.setDataSource(((File) source).toString());
                } else {
                    throw new IOException("文件错误");
                }
                // A negative index means the file has no audio track.
                int index = MediaTrackUtils.selectAudioTrack(mediaExtractor);
                if (index < 0) {
                    throw new IOException("无法从文件中找到音频轨：" + source.toString());
                }
                mediaExtractor.selectTrack(index);
                MediaFormat mediaFormat = mediaExtractor.getTrackFormat(index);
                updateFormat(mediaFormat);
            } finally {
                // The temporary extractor is released whether or not reading the format failed.
                if (mediaExtractor != null) {
                    mediaExtractor.release();
                }
            }
        }
        return format;
    }

    public final void prepare() throws Exception {
        // Non-null codec or extractor means a prepare is already running on this object, so a
        // second one is rejected.
        if (codec != null
                || extractor != null) {
            throw new IOException("正在解码视频");
        }
        if (source == null) {
            throw new FileNotFoundException("源文件为null");
        }
        // Only a File is checked for readability; a FileDescriptor goes straight to setDataSource.
        if ((source instanceof File)
                && !((File) source).canRead()) {
            throw new FileNotFoundException(DebugLog.begin("无法读取文件：").
                    append(source.toString()).toString());
        }

        MediaFormat mediaFormat = null;
        boolean started = false;
        try {
            extractor = new MediaExtractor();
            if (source instanceof FileDescriptor) {
                extractor.setDataSource((FileDescriptor) source);
            } else if (source instanceof File) {
                extractor.setDataSource(((File) source).toString());
            } else {
                throw new IOException("文件错误");
            }
            audioTrackIndex = MediaTrackUtils.selectAudioTrack(extractor);
            if (audioTrackIndex < 0) {
                throw new RuntimeException("无法从文件中找到音频轨：" + source.toString());
            }
            extractor.selectTrack(audioTrackIndex);
            mediaFormat = extractor.getTrackFormat(audioTrackIndex);
            updateFormat(mediaFormat);

            codec = MediaCodec.createDecoderByType(mediaFormat.getString(MediaFormat.KEY_MIME));
            // A stop before this point releases the codec without starting it.
            if (!stopRequested) {
                codec.configure(mediaFormat, null /* surface */, null /* crypto */, 0 /* flags */);
                codec.start();
                started = true;
                // Blocks the caller until the loop ends by end of stream or by stop.
                runDecodeLoop();
            }
        } finally {
            // The nested finally releases the extractor and resets the flag even if stopping or
            // releasing the codec throws; codec.stop is skipped when the codec was never started.
            try {
                if (codec != null) {
                    if (started) {
                        codec.stop();
                    }
                    codec.release();
                    codec = null;
                }
            } finally {
                if (extractor != null) {
                    extractor.release();
                    extractor = null;
                }
                // Cleared so that a stop seen by this run does not cancel the next prepare; a stop
                // issued before prepare starts is still honoured, because it makes prepare skip
                // configuring the codec.
                stopRequested = false;
            }
        }
    }

    @Override
    public void setListener(DecodeCallback listener) {
        this.listener = listener;
    }

    /**
     * Reuses the existing DecoderFormat object, so a caller holding the one from getFormat sees
     * the updated values.
     */
    public final void updateFormat(MediaFormat mediaFormat) {
        if (format == null) {
            format = new DecoderFormat();
        }
        format.mimeType = mediaFormat.getString(MediaFormat.KEY_MIME);
        format.sampleRate = mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        format.channelCount = mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        format.durationUs = mediaFormat.getLong(MediaFormat.KEY_DURATION);
        // Get encoding type.
        if (mediaFormat.containsKey("pcm-encoding")) {
            format.encoding = mediaFormat.getInteger("pcm-encoding");
        } else {
            format.encoding = AudioFormat.ENCODING_PCM_16BIT;
        }
        format.durationUs = mediaFormat.getLong(MediaFormat.KEY_DURATION);
    }

    @Override
    public void setLooping(boolean isLooping) {
        this.looping = isLooping;
    }

    @Override
    public void decodeAll() throws Exception {
        // The finally block wakes waiters on lock whether decoding succeeds or throws.
        try {
            prepare();
        } finally {
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }

    @Override
    public void seekTo(long timeUs, int mode, boolean flush) throws IllegalStateException {
        if (codec == null
                || extractor == null) {
            throw new IllegalStateException("当前不在播放状态");
        }
        extractor.seekTo(timeUs, mode);
        if (flush) {
            codec.flush();
        }
    }

    public MediaDecoder(File file, DecodeCallback listener) throws IOException {
        setListener(listener);
        // With a null file, source stays unset and prepare throws FileNotFoundException until
        // setSource is called.
        if (file != null) {
            source = file;
        }
    }
}
