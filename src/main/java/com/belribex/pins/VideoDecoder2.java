/*
 * Decodes the first video track of a File or FileDescriptor with MediaCodec onto a Surface and
 * reports each stage to an ExtractorListener. execute runs decode on the calling thread. decode
 * opens a MediaExtractor, fills trackInfo, picks and configures a decoder, and then runs
 * decodeLoop until output ends or stop sets the volatile stopped flag. The extractor and codec
 * fields are non-null only while decode runs, and seekTo needs both, so it works only from another
 * thread or from a listener callback during decoding. getTrackInfo can also be used before
 * decoding; it opens its own short-lived extractor and caches the result.
 */
package com.belribex.pins;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Locale;

/**
 * 视频解码器（android 4.1）
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class VideoDecoder2 implements VideoDecoder {

    /**
     * Threads can wait on this monitor; execute notifies it after decode ends, whether normally or
     * by exception.
     */
    public final Object lock = new Object();
    public TrackInfo trackInfo;
    /**
     * Volatile so that a stop issued from another thread is seen by decodeLoop, which checks it
     * before each input step and before each listener call.
     */
    public volatile boolean stopped;

    public ExtractorListener callback;

    /**
     * When true, an end-of-stream output makes decodeLoop seek back to 0 and keep going instead of
     * finishing.
     */
    public boolean looping = false;

    //用来提取视频编码帧
    public MediaExtractor extractor;
    public MediaCodec codec;

    public int videoTrackIndex;
    /**
     * The default false asks findCodec for a decoder without the Google name prefix, and true asks
     * for one with it.
     */
    public boolean useSoftwareCodec = false;

    //缓存区
    public MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    /**
     * Passed to configure as the output target, so changing it takes effect only before decode
     * configures the codec.
     */
    public Surface surface;

    /*源视频文件*/
    public Object source;

    public VideoDecoder2() {
    }

    public VideoDecoder2(Surface surface, ExtractorListener callback) {
        this.callback = callback;
        this.surface = surface;
    }


    public VideoDecoder2(File mSource, Surface surface, ExtractorListener callback) {
        this.callback = callback;
        this.surface = surface;
        // A null file leaves source unset, and decode then throws FileNotFoundException until
        // setSource is called.
        if (mSource != null) {
            this.source = mSource;
        }
    }

    @Override
    public void setSource(File file) {
        source = file;
    }

    @Override
    public void execute() throws Exception {
        try {
            decode();
        } finally {
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }

    @Override
    public void stop() {
        stopped = true;
    }

    @Override
    public TrackInfo getTrackInfo() throws IOException {
        // Only the first call opens the file; later calls, and calls after decode has filled
        // trackInfo, return the cached object. Throws IOException when there is no video track or
        // no duration.
        if (trackInfo == null) {
            MediaExtractor extractor = null;
            try {
                extractor = new MediaExtractor();
                if (source instanceof FileDescriptor) {
                    extractor.setDataSource(((FileDescriptor) source));
                } else if (source instanceof File) {
                    extractor.setDataSource(((File) source).toString());
                } else {
                    throw new IOException("文件错误");
                }
                int videoTrackIndex = MediaTrackUtils.selectVideoTrack(extractor);
                if (videoTrackIndex >= 0) {
                    extractor.selectTrack(videoTrackIndex);
                } else {
                    throw new IOException("无法从文件中找到视频轨：" + source.toString());
                }
                MediaFormat format = extractor.getTrackFormat(videoTrackIndex);
                populateTrackInfo(format);
            } finally {
                if (extractor != null) {
                    extractor.release();
                }
            }
        }
        return trackInfo;
    }

    @Override
    public void seekTo(long timeUs, int mode, boolean flush) throws IllegalStateException {
        // Valid only while decode is running. Flushing drops samples already queued in the codec,
        // so output resumes from the new position.
        if (codec != null && extractor != null) {
            extractor.seekTo(timeUs, mode);
            if (flush) {
                codec.flush();
            }
        } else {
            throw new IllegalStateException("当前不在播放状态");
        }
    }

    @Override
    public void setExtractorListener(ExtractorListener callback) {
        this.callback = callback;
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /**
     * Reads a chunk of video and renders it.
     */
    public final void decodeLoop() {
        // Feeds extractor samples into the codec's input buffers and drains its output buffers,
        // each with a 10,000 µs timeout. This continues until an end-of-stream output arrives
        // without looping, or until stopped is seen.
        boolean outputDone = false; //输出是否完成
        boolean inputDone = false;//输入是否完成
        long start = -1;

        /**
         * 开启本地解码访问
         */
        ByteBuffer[] codecInputBuffers = codec.getInputBuffers();

        // extractorReady limits onExtractorReady to once per queued input buffer. The listener's
        // return value, kept in eof, makes the next free input buffer carry end of stream instead
        // of a sample, and both flags are reset after each buffer is queued.
        boolean extractorReady = true;
        boolean eof = false;

        while (!outputDone) {
            //判断输出是否完成
            if (stopped) {
                return;
            }
            if (!inputDone) {
                if (callback != null && extractorReady) {
                    extractorReady = false;
                    eof = callback.onExtractorReady(extractor);
                }
                if (stopped) {
                    return;
                }
                // A negative index means no buffer was free in time; extractorReady stays false,
                // so the listener is not called again until a buffer is queued.
                int inputBufIndex = codec.dequeueInputBuffer(10000);/*负责解码*/

                if (inputBufIndex >= 0) {

                    // start marks when the first input buffer became available, so the first
                    // output can log the startup lag, after which start is set to 0.
                    if (start == -1) {
                        start = System.nanoTime();
                    }
                    ByteBuffer inputBuf = codecInputBuffers[inputBufIndex];/*可用的解码输入buffer队列*/

                    // Read the sample data into the ByteBuffer.  This neither respects nor
                    // updates inputBuf's position, limit, etc.
                    //提取原始的数据信息
                    int chunkSize = extractor.readSampleData(inputBuf, 0);
                    // A negative chunkSize means the extractor has no more samples. Either way
                    // exactly one buffer is queued: a sample, or an empty buffer flagged
                    // END_OF_STREAM so the codec drains its remaining frames and then emits an
                    // end-of-stream output.
                    if (!eof && chunkSize >= 0) {

                        if (extractor.getSampleTrackIndex() != videoTrackIndex) {
                            DebugLog.newBuilder("WEIRD: got sample from track ")
                                    .append(extractor.getSampleTrackIndex())
                                    .append(", expected ").append(videoTrackIndex)
                                    .toString();
                        }
                        //更新视频当前时间（播放时间戳）
                        long presentationTimeUs = extractor.getSampleTime();
                        codec.queueInputBuffer(inputBufIndex, 0, chunkSize, presentationTimeUs, 0 /*flags*/);
                        //读取下一帧之前,必须手动将指针后移
                        extractor.advance();
                        if (callback != null) {
                            callback.onTrackSelected(extractor, false);
                        }
                    } else {
                        inputDone = true;

                        codec.queueInputBuffer(inputBufIndex, 0, 0,
                                0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);

                        if (callback != null) {
                            // onTrackSelected is told whether input has just ended; for a regular
                            // sample it receives false.
                            callback.onTrackSelected(extractor, inputDone);
                        }
                    }
                    extractorReady = true;
                    eof = false;
                }
            }
            //判断解码完成
            if (!outputDone) {

                // Try-later, buffers-changed and format-changed need no action because frames go
                // to the Surface; any other negative status aborts decoding.
                int decoderStatus = codec.dequeueOutputBuffer(bufferInfo, 10000);/*重头戏，解码任务*/
                if (decoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // no output available yet
                } else if (decoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    // not important for us, since we're using Surface
                } else if (decoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {/*输出的格式变化，会执行一次*/
                    MediaFormat newFormat = codec.getOutputFormat();
                } else if (decoderStatus < 0) {
                    throw new RuntimeException(
                            DebugLog.concatInt("unexpected result from decoder.dequeueOutputBuffer: ", decoderStatus));
                } else { // decoderStatus >= 0

                    if (start != 0) {
                        long end = System.nanoTime();
                        DebugLog.newBuilder("startup lag ")
                                .append(((double) (end - start)) / 1000000.0)
                                .append(" ms")
                                .toString();
                        start = 0;
                    }

                    boolean restart = false;
                    // With looping on, the end-of-stream buffer is still released, and the restart
                    // below reopens input instead of ending the loop.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        // Continue playback if looping is enabled.
                        if (looping) {
                            restart = true;
                        } else {
                            outputDone = true;
                        }
                    }
                    // Empty buffers are never rendered, and a true from onSeek drops the frame.
                    // releaseOutputBuffer with true sends the frame to the Surface, with false
                    // discards it, and onProgress is reported only for rendered frames.
                    boolean doRender = bufferInfo.size != 0;
                    if (doRender && callback != null) {
                        doRender = !callback.onSeek(bufferInfo.presentationTimeUs);
                    }
                    codec.releaseOutputBuffer(decoderStatus, doRender);//释放解码资源
                    if (doRender) {
                        if (callback != null) {
                            callback.onProgress(bufferInfo.presentationTimeUs);
                        }
                    }
                    // The restart seeks to the start with a flush and sets inputDone back to false
                    // so samples are queued again; onFinished marks each completed pass.
                    if (restart) {
                        seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC, true);
                        if (callback != null) {
                            callback.onFinished();
                        }
                        inputDone = false;
                    }
                }
            }
        }
    }

    /**
     * 更新信息
     *
     * @param format
     * @throws IOException
     */
    public final void populateTrackInfo(MediaFormat format) throws IOException {
        // An existing TrackInfo is reused and its fields overwritten. rotation is set only when
        // the format has "rotation-degrees" and otherwise keeps its earlier value, while a missing
        // duration aborts with an IOException.
        if (trackInfo == null) {
            trackInfo = new TrackInfo();
        }
        trackInfo.mimeType = format.getString(MediaFormat.KEY_MIME);
        trackInfo.width = format.getInteger(MediaFormat.KEY_WIDTH);
        trackInfo.height = format.getInteger(MediaFormat.KEY_HEIGHT);
        if (format.containsKey("rotation-degrees")) {
            trackInfo.rotation = format.getInteger("rotation-degrees");
        }

        if (format.containsKey(MediaFormat.KEY_DURATION)) {
            trackInfo.durationUs = format.getLong(MediaFormat.KEY_DURATION);
        } else {
            throw new IOException("无法从视频文件中获取时长");
        }
    }


    /**
     * Fixed playback loop with some support for debugging and performance-tuning.
     */
    public final void decode() throws Exception {
        // Overlapping decodes are refused. codec and extractor are nulled in finally, so a new
        // call is accepted once the previous one has returned.
        if (codec != null || extractor != null) {

            throw new IOException("正在解码视频");
        }
        if (source == null) {
            throw new FileNotFoundException("源文件为null");

        }

        if (source instanceof File && !((File) source).canRead()) {
            throw new FileNotFoundException(DebugLog.newBuilder("无法读取文件：").append(source.toString()).toString());
        }

        boolean started = false;
        boolean stopCodecRequired = true;
        try {

            extractor = new MediaExtractor();
            if (source instanceof FileDescriptor) {
                this.extractor.setDataSource(((FileDescriptor) source));
            } else if (source instanceof File) {
                String sourceLog = "mSource: " + source;
                this.extractor.setDataSource(((File) source).toString());
            } else {
                throw new IOException("文件错误");
            }
            videoTrackIndex = MediaTrackUtils.selectVideoTrack(extractor);
            if (videoTrackIndex >= 0) {
                extractor.selectTrack(videoTrackIndex);
            } else {
                throw new RuntimeException("无法从文件中找到视频轨：" + source.toString());
            }

            MediaFormat format = extractor.getTrackFormat(videoTrackIndex);
            populateTrackInfo(format);
            String formatLog = "format: " + format;

            String mime = format.getString(MediaFormat.KEY_MIME);

            int decoderFlags = 0;/*解码模式*/

            long currentTimeMillis = System.currentTimeMillis();
            // If findCodec finds no decoder, or createByCodecName yields none, createDecoderByType
            // picks one for the MIME type.
            MediaCodecInfo codecInfo = MediaTrackUtils.findCodec(mime, !useSoftwareCodec);
            if (codecInfo != null) {
                codec = MediaCodec.createByCodecName(codecInfo.getName());
            }
            if (codec == null) {
                codec = MediaCodec.createDecoderByType(mime);
            }
            // Below API 23 (Android 6.0), a decoder with the Google name prefix is refused for
            // video taller than 720 pixels or with any rotation, by throwing DecoderException
            // before configure. getTrackInfo here returns the trackInfo just filled and does not
            // reopen the file.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !MediaTrackUtils.isNonGoogleCodec(codec.getName())) {
                if (getTrackInfo().height > 720) {
                    throw new DecoderException(1
                            , String.format(Locale.getDefault(), "max supported resolution exceeded: {%d*%d}"
                            , getTrackInfo().width, getTrackInfo().height));
                }
                if (getTrackInfo().rotation != 0) {
                    throw new DecoderException(0
                            , String.format(Locale.getDefault(), "不支持带角度的视频:{%d}", getTrackInfo().rotation));

                }
            }

            String decoderLog = "mime=" + mime
                    + ", DecoderName=" + codec.getName()
                    + ", createDecoder 耗时: " + (System.currentTimeMillis() - currentTimeMillis) + " ms";

            // A stop that arrived during setup returns before configure; the codec was never
            // started, so finally only releases it.
            if (stopped) {
                stopCodecRequired = false;
                return;
            }
            // Flags of 0 configure the codec as a decoder rather than an encoder.
            codec.configure(format, surface, null, decoderFlags);
            codec.start();
            started = true;

            decodeLoop();
        } finally {

            // release everything we grabbed
            try {
                // codec.stop is valid only after start, so it runs only when started. Release
                // always runs, and the nested finally releases the extractor even if stopping the
                // codec throws.
                if (codec != null) {
                    if (started && stopCodecRequired) {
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
            }
        }
    }
}
