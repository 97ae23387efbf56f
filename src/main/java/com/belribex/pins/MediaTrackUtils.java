/*
 * Static helpers for choosing tracks and codecs, and for remuxing a video file and an audio file
 * into one MP4. The two track selectors return the index of the first track whose MIME type has
 * the wanted prefix. The two codec finders scan MediaCodecList and pick by whether a codec's name
 * carries the "OMX.google." prefix. muxAudioVideo opens each input by path or as an app asset,
 * then copies the video samples followed by the audio samples into a MediaMuxer. The last two
 * methods convert between a PCM byte position and a playback time.
 */
package com.belribex.pins;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class MediaTrackUtils {

    public static boolean isNonGoogleCodec(String codecName) {
        // Classifies a codec only by this case-sensitive name prefix; codecName must not be null.
        return !codecName.startsWith("OMX.google.");
    }

    /**
     * Finds the first video track, if any.
     *
     * @return the track index, or -1 if no video track is found.
     */
    public static int selectVideoTrack(MediaExtractor extractor) {
        // Tracks are checked in container order, so any later video track is ignored; every track
        // format is expected to carry a MIME string.
        int numTracks = extractor.getTrackCount();

        for (int i = 0; i < numTracks; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("video/")) {
                String selectedLog = "Extractor selected track " + i + " (" + mime + "): " + format;
                return i;
            }
        }
        return -1;
    }

    /**
     * Collects every AVC encoder that lists COLOR_FormatSurface, meaning it accepts input from a
     * Surface. It returns the first one whose name lacks the Google prefix, else the first
     * collected, else null. Example: if the qualifying encoders come in list order as
     * OMX.google.h264.encoder then OMX.vendor.avc, the second one is returned.
     */
    public static MediaCodecInfo findHardwareAvcEncoder() {

        List<MediaCodecInfo> codecInfos = new ArrayList<>();
        //iterate through codecs
        int realCodecCount = MediaCodecList.getCodecCount();
        for (int i = 0; i < realCodecCount; i++) {
            MediaCodecInfo mci = MediaCodecList.getCodecInfoAt(i);

            //if is encoder
            if (mci.isEncoder()) {
                //iterate through types handles by encoder
                for (String mime : mci.getSupportedTypes()) {
                    // The type is matched case-insensitively, but capabilities are then requested
                    // with the lower-case string.
                    if (mime.equalsIgnoreCase("video/avc")) {

                        //get the encoder capabilities
                        MediaCodecInfo.CodecCapabilities caps =
                                mci.getCapabilitiesForType("video/avc");
                        if (caps != null) {

                            //iterate through the encoders colour formats
                            boolean supported = false;
                            // Codecs whose capabilities give no colour-format array are skipped
                            // without being collected.
                            if (caps.colorFormats != null) {
                                for (int format : caps.colorFormats) {
                                    //if COLOR_FormatSurface is supported then there is support for surface input
                                    if (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface) {
                                        supported = true;
                                        break;
                                    }
                                }
                                if (supported) {
                                    String supportLog = mci.getName() + "[" + mime + "] supports: "
                                            + MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface;
                                    codecInfos.add(mci);
                                    // Leaving the type loop here adds each codec at most once,
                                    // even if it lists the AVC type again.
                                    break;
                                } else {
                                    String supportLog = mci.getName() + "[" + mime + "] not supports: "
                                            + MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface;
                                }
                            }
                        }
                    }
                }
            }
        }
        String codecNames = "";
        for (MediaCodecInfo codeInfo : codecInfos) {
            codecNames = DebugLog.newBuilder(codecNames).append(codeInfo.getName()).append(" ").toString();
        }
        String codecNamesLog = "codecNames: " + codecNames;

        MediaCodecInfo kmciDef = null;
        for (MediaCodecInfo codeInfo : codecInfos) {
            boolean canNonGoogle = isNonGoogleCodec(codeInfo.getName());
            if (true == canNonGoogle) {
                kmciDef = codeInfo;
                break;
            }
        }

        if (kmciDef != null) {
            return kmciDef;
        } else if (codecInfos.size() > 0) {
            return codecInfos.get(0);
        } else {
            return null;
        }
    }

    /**
     * Unlike findHardwareAvcEncoder, this looks only at decoders and does not check colour
     * formats. With nonGoogle true it returns the first match whose name lacks the Google prefix,
     * and with false the first that has it. If no codec of the requested kind exists it falls back
     * to the first match, and to null when nothing supports the MIME type.
     */
    public static MediaCodecInfo findCodec(String mime, boolean nonGoogle) {

        List<MediaCodecInfo> codecInfos = new ArrayList<>();
        //iterate through codecs
        int realCodecCount = MediaCodecList.getCodecCount();
        for (int i = 0; i < realCodecCount; i++) {
            MediaCodecInfo mci = MediaCodecList.getCodecInfoAt(i);
            if (mci.isEncoder()) {
                continue;
            }
            String[] types = mci.getSupportedTypes();
            for (String type : types) {
                if (type.equalsIgnoreCase(mime)) {
                    codecInfos.add(mci);
                    break;
                }
            }
        }
        String codecNames = "";
        for (MediaCodecInfo codeInfo : codecInfos) {
            codecNames = DebugLog.newBuilder(codecNames).append(codeInfo.getName()).append(" ").toString();
        }
        for (MediaCodecInfo codeInfo : codecInfos) {
            // Example: for decoders [OMX.google.x, OMX.vendor.x] and nonGoogle false, the first is
            // returned; with true, the second.
            if (nonGoogle == isNonGoogleCodec(codeInfo.getName())) {
                return codeInfo;
            }
        }
        return codecInfos.size() > 0 ? codecInfos.get(0) : null;
    }

    public static void muxAudioVideo(Context context, String videoFilePath, String audioFilePath, String outputFilePath) throws IOException {
        MediaCodec.BufferInfo audioBufferInfo = null;
        MediaCodec.BufferInfo videoBufferInfo = null;

        MediaExtractor audioExtractor = null;
        MediaFormat audioFormat = null;
        int audioBufferSize = 0;

        try {
            if (TextUtils.isEmpty(audioFilePath)) {
                throw new IOException("audioPath is empty");
            }
            audioExtractor = new MediaExtractor();

            if (audioFilePath.startsWith("file://") || audioFilePath.startsWith("/")) {
                audioExtractor.setDataSource(audioFilePath);
            } else {
                AssetFileDescriptor fileDescriptor = context.getAssets().openFd(audioFilePath);
                try {
                    audioExtractor.setDataSource(fileDescriptor.getFileDescriptor(),
                            fileDescriptor.getStartOffset(),
                            fileDescriptor.getLength());
                } finally {
                    // The asset descriptor is closed whether or not setDataSource succeeds.
                    fileDescriptor.close();
                }
            }
            String trackCountLog = "Audio Extractor Track Count " + audioExtractor.getTrackCount();

            int audioTrack = selectAudioTrack(audioExtractor);
            if (audioTrack < 0) {
                throw new IOException("no audio track");
            }
            audioExtractor.selectTrack(audioTrack);

            audioFormat = audioExtractor.getTrackFormat(audioTrack);
            String formatLog = "Audio Format " + audioFormat.toString();
            // The sample buffer must hold the largest sample, so it is sized from the track's
            // declared maximum input size. It falls back to 128 KiB for audio (512 KiB for video
            // below) when the container gives none.
            if (audioFormat.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                audioBufferSize = audioFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
            } else {
                audioBufferSize = 128 * 1024;
            }
        } catch (IOException e) {
            // Nulling the extractor here marks audio as absent for the track and copy steps below;
            // a null audioFormat likewise keeps the audio track out of the muxer.
            audioBufferSize = 0;
            if (audioExtractor != null) {
                audioExtractor.release();
            }
            audioExtractor = null;
        }

        MediaExtractor videoExtractor = null;
        MediaFormat videoFormat = null;
        int videoBufferSize = 0;

        try {
            if (TextUtils.isEmpty(videoFilePath)) {
                throw new IOException("videoPath is empty");
            }
            videoExtractor = new MediaExtractor();
            if (videoFilePath.startsWith("file://") || videoFilePath.startsWith("/")) {
                videoExtractor.setDataSource(videoFilePath);
            } else {
                AssetFileDescriptor fileDescriptor = context.getAssets().openFd(videoFilePath);
                try {
                    videoExtractor.setDataSource(fileDescriptor.getFileDescriptor(),
                            fileDescriptor.getStartOffset(),
                            fileDescriptor.getLength());
                } finally {
                    fileDescriptor.close();
                }
            }

            String trackCountLog = "Video Extractor Track Count " + videoExtractor.getTrackCount();

            int videoTrack = selectVideoTrack(videoExtractor);
            if (videoTrack < 0) {
                throw new IOException("no video track");
            }
            videoExtractor.selectTrack(videoTrack);

            videoFormat = videoExtractor.getTrackFormat(videoTrack);
            String formatLog = "Video Format " + videoFormat.toString();

            if (videoFormat.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                videoBufferSize = videoFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
            } else {
                videoBufferSize = 512 * 1024;
            }
        } catch (IOException e) {
            videoBufferSize = 0;
            if (videoExtractor != null) {
                videoExtractor.release();
            }
            videoExtractor = null;
        }

        if (audioExtractor == null && videoExtractor == null) {
            throw new IOException("Failed to instantiate extractor.");
        }

        File nFile2 = new File(outputFilePath);

        MediaMuxer muxer = null;
        try {
            muxer = new MediaMuxer(nFile2.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

            // Tracks must be added before start; the indices returned route each sample to its
            // track, and -1 stays unused when an input is missing.
            int audioMuxerTrackIndex = -1;
            if (audioFormat != null) {
                audioMuxerTrackIndex = muxer.addTrack(audioFormat);

            }

            int videoMuxerTrackIndex = -1;
            if (videoFormat != null) {
                videoMuxerTrackIndex = muxer.addTrack(videoFormat);
            }

            muxer.start();

            // Allocated even without video. After the video loop it still holds the last video
            // sample's timestamp, because end of stream only resets size, and the audio loop uses
            // that timestamp as its cut-off.
            videoBufferInfo = new MediaCodec.BufferInfo();
            if (videoExtractor != null) {
                ByteBuffer videoBuffer = ByteBuffer.allocate(videoBufferSize);
                videoExtractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);

                boolean finish = false;
                int frameCount = 0;
                while (!finish) {
                    videoBufferInfo.offset = 0;
                    // readSampleData returns a negative size at end of stream. Otherwise the
                    // buffer's position and limit are set to exactly the bytes read, because
                    // writeSampleData takes the sample from that range.
                    videoBufferInfo.size = videoExtractor.readSampleData(videoBuffer, 0);

                    if (videoBufferInfo.size < 0) {
                        DebugLog.builderWithInt("saw video input EOS: ", frameCount);
                        finish = true;
                        videoBufferInfo.size = 0;
                        continue;
                    } else {
                        videoBufferInfo.presentationTimeUs = videoExtractor.getSampleTime();
                        videoBufferInfo.flags = videoExtractor.getSampleFlags();
                        videoBuffer.position(videoBufferInfo.offset);
                        videoBuffer.limit(videoBufferInfo.offset + videoBufferInfo.size);

                        muxer.writeSampleData(videoMuxerTrackIndex, videoBuffer, videoBufferInfo);
                        videoExtractor.advance();

                        frameCount++;
                    }
                }
            }

            if (audioExtractor != null) {
                final ByteBuffer audioBuffer = ByteBuffer.allocate(audioBufferSize);
                audioBufferInfo = new MediaCodec.BufferInfo();

                audioExtractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);

                boolean finish = false;
                int frameCount = 0;
                while (!finish) {
                    audioBufferInfo.offset = 0;
                    audioBufferInfo.size = audioExtractor.readSampleData(audioBuffer, 0);
                    // Audio copying ends at the end of its stream or, when video was present, once
                    // the stored audio timestamp reaches the last video timestamp. The stored
                    // timestamp belongs to the previously written audio sample (0 on the first
                    // pass). Example: with video ending at 10,000,000 µs, an audio sample at
                    // 10,020,000 µs is still written, and the next pass stops.
                    if (audioBufferInfo.size < 0 || (videoExtractor != null && audioBufferInfo.presentationTimeUs >= videoBufferInfo.presentationTimeUs)) {
                        DebugLog.builderWithInt("saw audio input EOS2: ", frameCount);
                        finish = true;
                        audioBufferInfo.size = 0;
                    } else {
                        audioBufferInfo.presentationTimeUs = audioExtractor.getSampleTime();
                        audioBufferInfo.flags = audioExtractor.getSampleFlags();
                        audioBuffer.position(audioBufferInfo.offset);
                        audioBuffer.limit(audioBufferInfo.offset
                                + audioBufferInfo.size);

                        muxer.writeSampleData(audioMuxerTrackIndex, audioBuffer,
                                audioBufferInfo);
                        audioExtractor.advance();
                        frameCount++;
                    }
                }
            }

            // Reached only if every write succeeded; after an exception the finally block just
            // releases.
            muxer.stop();
        } finally {
            if (muxer != null) {
                muxer.release();
            }
            if (audioExtractor != null) {
                audioExtractor.release();
            }
            if (videoExtractor != null) {
                videoExtractor.release();
            }
        }
    }

    /**
     * Same scan as selectVideoTrack but for the "audio/" prefix, again returning -1 when there is
     * none.
     */
    public static int selectAudioTrack(MediaExtractor extractor) {
        // Find the first audio track.
        int numTracks = extractor.getTrackCount();
        for (int i = 0; i < numTracks; ++i) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("audio/")) {
                String selectedLog = "Extractor selected track " + i + " (" + mime + "): " + format;
                return i;
            }
        }

        return -1;
    }

    //根据pcm位置计算播放位置
    public static long samplesToMicros(int pos, int channel, int sampleRate, int bitsPerSample) {
        // Divides the byte offset by the byte rate (channels × bits / 8 × sampleRate), evaluated
        // left to right in int. Example: pos 176400, 2 channels, 16 bits, 44100 Hz gives a byte
        // rate of 176400, so 1,000,000 µs. The numerator is formed in long, but the quotient goes
        // through float before truncation to long.
        return (long) ((float) (pos * 1000000L) / (channel * bitsPerSample / 8 * sampleRate));
    }

    //根据播放位置计算pcm位置
    public static int calculateAlignedBytes(long us, int sampleRate, int channel, int bitsPerSample) {
        // Inverse of samplesToMicros, truncated and then rounded down to a whole frame (bytes per
        // sample × channels) so the position never splits a frame. Example: 70 µs at 22050 Hz,
        // mono, 16 bits gives 70 × 44100 / 1,000,000 = 3 bytes; 3 % 2 = 1, so 2 is returned. The
        // product is computed in long because us is long.
        int bytes = (int) (us * (sampleRate * bitsPerSample / 8 * channel) / 1000000);
        int gap = bytes % ((bitsPerSample / 8) * channel);
        bytes -= gap;
        return bytes;
    }
}
