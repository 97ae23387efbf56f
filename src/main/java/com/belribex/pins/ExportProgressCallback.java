package com.belribex.pins;

/**
 * Progress of an export's picture track, made by the export that starts LayerRenderer. Before the
 * track renders, LayerRenderer sets progress to computeStepOffset(pictures) / count * scale; it
 * then reports each written frame's share of the track, 1 when the file is closed, and the end.
 */
public abstract class ExportProgressCallback implements LayerRenderer.ProgressListener {
    public PreviewMedia items;
    public int count;
    public float scale;
    public float progress;

    public abstract void onProgress(float rate);

    public abstract void onComplete();
}
