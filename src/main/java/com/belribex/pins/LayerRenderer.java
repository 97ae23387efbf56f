/*
 * Composes timed bitmap tiles, grouped into tracks, into video frames drawn on an encoder's input
 * surface. addLayer puts each tile on the track whose mode equals the given value, refuses
 * overlaps and extends totalDuration. encodeToFile builds a VideoEncoderCore with a muxer wrapper
 * that stamps presentation times and reports progress, runs renderFrames to draw every frame from
 * time 0 through totalDuration, then releases the encoder and reports completion. When a listener
 * is set it must be an ExportProgressCallback, since each use casts it.
 */
package com.belribex.pins;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.media.MediaCodec;
import android.os.Build;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LayerRenderer {
    /**
     * Kept sorted by mode, so higher modes are drawn over lower ones.
     */
    public List<ItemGroup> tracks = new ArrayList<>();
    public int backgroundColor = Color.BLACK;
    public Paint paint = new Paint();
    public Matrix layerMatrix = new Matrix();
    public Matrix tempMatrix = new Matrix();
    /**
     * End time in milliseconds of the latest tile, which bounds the frames drawn.
     */
    public long totalDuration;
    public VideoEncoder encoder;
    public ProgressListener listener;
    /**
     * Set only while encodeToFile runs.
     */
    public Surface inputSurface;

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public final void renderFrames() {
        int timeIndex = 0;
        int frameIndex = 0;
        do {
            encoder.drain(false);

            int time = timeIndex;
            Canvas canvas;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                canvas = inputSurface.lockHardwareCanvas();
            } else {
                canvas = inputSurface.lockCanvas(null);
            }
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvas.drawColor(backgroundColor);

            float viewWidth = canvas.getWidth();
            float viewHeight = canvas.getHeight();

            for (ItemGroup group : tracks) {
                ImageTile matchedLayer = null;
                for (ImageTile l : group.items) {
                    // Bounds are inclusive and the first match wins: for tiles 0–1000 and
                    // 1000–2000 on one track, time 1000 draws the tile added first.
                    if (l.startTime <= time && l.endTime >= time) {
                        matchedLayer = l;
                        break;
                    }
                }
                if (matchedLayer == null) {
                    continue;
                }

                paint.reset();
                paint.setFlags(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
                layerMatrix.reset();

                tempMatrix.reset();
                float alpha = 1f;
                for (Element effect : matchedLayer.items) {
                    if (!effect.process(matchedLayer, time)) {
                        continue;
                    }
                    if (effect instanceof AlphaEffect) {
                        // Effects apply in list order, so the last enabled alpha effect decides
                        // the alpha.
                        alpha = ((AlphaEffect) effect).getAlpha(matchedLayer, time);
                    }
                    if (effect instanceof MatrixEffect) {
                        tempMatrix.set(layerMatrix);
                        // Every matrix effect must also be a ScaledMatrixLayer, or this cast
                        // throws.
                        ScaledMatrixLayer scaledMatrix = (ScaledMatrixLayer) effect;

                        // 把内容区域映射到画布大小
                        scaledMatrix.scratchRect.set(0, 0, viewWidth, viewHeight);
                        scaledMatrix.tempMatrix.setRectToRect(scaledMatrix.contentRect, scaledMatrix.scratchRect, Matrix.ScaleToFit.FILL);

                        // Applies the effect's own matrix before mapping its content rectangle
                        // onto the canvas.
                        scaledMatrix.tempMatrix.preConcat(scaledMatrix.matrix);

                        // 叠加变换
                        layerMatrix.set(tempMatrix);
                        // The transform built so far applies first and this effect's transform
                        // after it.
                        layerMatrix.postConcat(scaledMatrix.tempMatrix);
                    }
                }
                // Alpha 0.5 gives paint alpha 127.
                paint.setAlpha((int) (alpha * 255));

                canvas.drawBitmap(matchedLayer.bitmap, layerMatrix, paint);
            }

            inputSurface.unlockCanvasAndPost(canvas);

            // Next frame time in milliseconds: at 25 frames per second frames fall at 0, 40, 80
            // ms, and with totalDuration 100 the loop stops once 120 is reached, after three
            // frames.
            timeIndex = (int) (1000f / ((VideoEncoderCore) encoder).frameRate * (++frameIndex));
        } while (timeIndex <= totalDuration);

        // Called once with true after the last frame, while each frame starts with a call using
        // false.
        encoder.drain(true);
    }

    public void addLayer(int start, ImageTile layer) {
        ItemGroup matchingTrack = null;
        for (ItemGroup track : tracks) {
            if (track.mode == start) {
                matchingTrack = track;
                break;
            }
        }

        if (matchingTrack == null) {
            matchingTrack = new ItemGroup(start);
            tracks.add(matchingTrack);
            // A new track is re-sorted into place by mode.
            Collections.sort(tracks, (o1, o2) -> o1.mode - o2.mode);
        }

        boolean added = false;
        if (layer != null) {
            // 与已有的layer有时间交集
            boolean matched = false;
            for (ImageTile l : matchingTrack.items) {
                // Strict comparisons let tiles touch: an existing 0–1000 tile does not overlap a
                // new 1000–2000 one.
                matched = l.startTime < layer.endTime && l.endTime > layer.startTime;
                if (matched) {
                    break;
                }
            }
            if (!matched) {
                matchingTrack.items.add(layer);
                added = true;
            }
        }

        // Thrown for a null layer or an overlap.
        if (!added) {
            throw new IllegalArgumentException("添加 Layer 失败");
        }

        totalDuration = Math.max(totalDuration, layer.endTime);
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public void encodeToFile(
            int width, int height,
            float frameRate,
            float bitRate,
            File outputFile
    ) throws IOException {

        // Does nothing while an export is running on this renderer.
        if (encoder != null) {
            return;
        }

        if (listener != null) {
            ExportProgressCallback progress = (ExportProgressCallback) this.listener;
            // Sets the callback's starting progress from the bean list size, count and scale
            // before encoding begins.
            progress.progress = AdTracker.computeStepOffset(progress.items.getBeanList().size())
                    / progress.count * progress.scale;
        }
        try {
            encoder = new VideoEncoderCore(
                    width, height,
                    frameRate, bitRate,
                    new MuxerWrapper(outputFile.toString()) {
                        public int frameIndex = 0;

                        @Override
                        public void writeSample(ByteBuffer encodedData, MediaCodec.BufferInfo bufferInfo) {
                            // Timestamps come from the count of written samples: at 25 frames per
                            // second each sample advances 40000 microseconds.
                            long time = (long) (1_000_000 / frameRate * frameIndex);
                            bufferInfo.presentationTimeUs = time;
                            super.writeSample(encodedData, bufferInfo);

                            if (LayerRenderer.this.listener != null) {
                                // Integer division truncates to whole milliseconds before dividing
                                // by totalDuration.
                                float rate = (float) (time / 1000) / totalDuration;
                                ((ExportProgressCallback) LayerRenderer.this.listener).onProgress(rate);
                            }
                            frameIndex++;
                        }

                        @Override
                        public void release() {
                            // Full progress is reported after the muxer is released.
                            super.release();
                            if (LayerRenderer.this.listener != null) {
                                ((ExportProgressCallback) LayerRenderer.this.listener).onProgress(1f);
                            }
                        }
                    });

            inputSurface = ((VideoEncoderCore) encoder).inputSurface;
            renderFrames();
        } finally {
            // Runs on failure too, so the encoder is always released, the fields reset and
            // onComplete called.
            if (encoder != null) {
                encoder.release();
                encoder = null;
            }
            inputSurface = null;
            if (listener != null) {
                ((ExportProgressCallback) listener).onComplete();
            }
        }
    }

    public interface ProgressListener {
    }

}
