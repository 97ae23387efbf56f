package com.belribex.pins;

import android.view.View;

/**
 * The canvas shape button: each tap moves to the next aspect ratio (1:1, 3:4, 16:9, 9:16), shows
 * its icon, reshapes the layout thumbnails and lays the canvas out again at that ratio.
 */
public class ShapeClickListener implements View.OnClickListener {
    public final PhotoLayoutFragment fragment;

    public ShapeClickListener(PhotoLayoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.shapeIndex = (fragment.shapeIndex + 1) % fragment.ratios.length;
        fragment.updateIcon(fragment.shapeIndex);
        float ratio = fragment.ratios[fragment.shapeIndex];
        fragment.adapter.scale = ratio;
        fragment.adapter.notifyDataSetChanged();
        if (!(fragment.getActivity() instanceof CutpasteActivity)) {
            return;
        }
        StickerCanvasFragment canvas = ((CutpasteActivity) fragment.getActivity()).canvasFragment;
        if (canvas != null) {
            canvas.canvasScale = ratio;
            if (canvas.canvasInfo != null && canvas.stickerViews != null) {
                canvas.layoutCanvas(canvas.canvasInfo, canvas.canvasScale, canvas.canvasMargin,
                        canvas.subCanvasMargin, false, canvas.canvasLayout, canvas.stickerLayout);
            }
        }
    }
}
