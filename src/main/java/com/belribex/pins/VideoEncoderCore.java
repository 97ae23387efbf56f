/*
 * Wraps an H.264 ("video/avc") MediaCodec encoder fed through an input Surface and hands encoded
 * samples to an EncoderCallbacks.Callback. The constructor configures the codec, creates
 * inputSurface, has the callback create its muxer and starts the codec, releasing what it built if
 * a step throws. Callers draw frames into inputSurface, call drain(false) to collect ready output,
 * drain(true) once at the end, then release. A non-null callback is cast to MuxerWrapper, so it
 * must be one.
 */
package com.belribex.pins;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

@TargetApi(18)
public class VideoEncoderCore implements VideoEncoder {

    public EncoderCallbacks.Callback callback;
    public MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    public MediaCodec encoder;
    public int height;
    public float frameRate;
    public Surface inputSurface;
    public int width;

    public VideoEncoderCore(int width, int height, float frameRate, float quality, EncoderCallbacks.Callback callback)
            throws IOException, IllegalStateException {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.callback = callback;
        // Example: quality 0.1 at 1280 × 720 and 30 fps gives 0.1 × 921600 × 3 / 2 × 30 = 4147200;
        // a product past Integer.MAX_VALUE saturates to it on the int cast.
        float rate = this.frameRate;
        // Raw YUV420 frame size scaled by the quality factor and the frame rate
        int bitrate = (int) (quality * width * height * 3.0F / 2.0F * rate);
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", this.width, this.height);
        format.setInteger("color-format", 2130708361);
        format.setFloat("frame-rate", rate);
        format.setInteger("i-frame-interval", 2);
        MediaCodecInfo codecInfo = MediaTrackUtils.findHardwareAvcEncoder();
        if (codecInfo != null) {
            this.encoder = MediaCodec.createByCodecName(codecInfo.getName());
        }
        // When MediaTrackUtils finds no codec, the platform's default encoder for the MIME type is
        // used.
        if (this.encoder == null) {
            this.encoder = MediaCodec.createEncoderByType(format.getString("mime"));
        }
        format.setInteger("bitrate", bitrate);
        // Mode 0 is requested only on API 21 and up, where this capability query exists, and only
        // if the chosen codec reports support for it.
        if (Build.VERSION.SDK_INT >= 21 && this.encoder.getCodecInfo().getCapabilitiesForType("video/avc")
                .getEncoderCapabilities().isBitrateModeSupported(0)) {
            format.setInteger("bitrate-mode", 0);
            Log.e("VideoEncoderCore", "configEncoder: BITRATE_MODE_CQ");
        }
        boolean started = false;
        try {
            this.encoder.configure(format, null, null, 1);
            this.inputSurface = this.encoder.createInputSurface();
            if (this.callback != null) {
                ((MuxerWrapper) this.callback).createMuxer();
            }
            this.encoder.start();
            started = true;
        } finally {
            // The surface and codec are released and nulled, and the exception still propagates,
            // so no instance is returned.
            if (!started) {
                if (this.inputSurface != null) {
                    this.inputSurface.release();
                    this.inputSurface = null;
                }
                this.encoder.release();
                this.encoder = null;
            }
        }
    }

    @Override
    public void drain(boolean drainAll) {
        int encoderStatus;
        if (drainAll) {
            // In this mode the loop ends only on a buffer whose flags have bit value 4.
            this.encoder.signalEndOfInputStream();
        }
        ByteBuffer[] encoderOutputBuffers = this.encoder.getOutputBuffers();
        boolean noOutputCounter = true;
        while (true) {
            // Waits only until the first output buffer unless draining to the end
            if (!drainAll && !noOutputCounter) {
                encoderStatus = this.encoder.dequeueOutputBuffer(this.bufferInfo, 0);
            } else {
                // dequeueOutputBuffer timeouts are in microseconds, so this waits up to 10 ms
                // while the other branch polls without waiting.
                encoderStatus = this.encoder.dequeueOutputBuffer(this.bufferInfo, 10000);
            }
            // With drainAll false an empty poll ends the call; with drainAll true the loop keeps
            // waiting.
            if (encoderStatus == -1) {
                if (!drainAll) {
                    return;
                }
            } else if (encoderStatus == -3) {
                // The codec replaced its output buffers, so the cached array is refetched before
                // any index is used.
                encoderOutputBuffers = this.encoder.getOutputBuffers();
            } else if (encoderStatus == -2) {
                if (this.callback != null) {
                    ((MuxerWrapper) this.callback).onFormatChanged(this.encoder.getOutputFormat());
                }
            } else if (encoderStatus < 0) {
                StringUtils.log("unexpected result from encoder.dequeueOutputBuffer: ", encoderStatus);
            } else {
                ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                if (encodedData == null) {
                    throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
                }
                // Buffers flagged with bit value 2 get size 0, so they are released without
                // reaching writeSample.
                if ((this.bufferInfo.flags & 2) != 0) {
                    this.bufferInfo.size = 0;
                }
                // Position and limit narrow encodedData to the sample: offset 0 and size 5000
                // expose bytes 0 to 4999 to writeSample.
                if (this.bufferInfo.size != 0) {
                    ((Buffer) encodedData).position(this.bufferInfo.offset);
                    ((Buffer) encodedData).limit(this.bufferInfo.offset + this.bufferInfo.size);
                    if (this.callback != null) {
                        this.callback.writeSample(encodedData, this.bufferInfo);
                    }
                }
                this.encoder.releaseOutputBuffer(encoderStatus, false);
                if ((this.bufferInfo.flags & 4) != 0) {
                    return;
                }
                noOutputCounter = false;
            }
        }
    }

    @Override
    public void release() throws IllegalStateException {
        // Frees the surface first, then stops and frees the codec, then releases the callback.
        this.inputSurface.release();
        if (this.encoder != null) {
            this.encoder.stop();
            this.encoder.release();
            this.encoder = null;
        }
        if (this.callback != null) {
            this.callback.release();
        }
    }
}
