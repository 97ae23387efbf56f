/*
 * Keeps the first frame delivered through the callback in slot 0 of the caller's array, ignoring
 * later frames while that slot is set; the extractor argument is not stored.
 */
package com.belribex.pins;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;

public class FrameCaptureListener implements FrameExtractor.FrameCallback {
    public final Bitmap[] bitmaps;

    public FrameCaptureListener(FrameExtractor extractor, Bitmap[] bitmap) {
        bitmaps = bitmap;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFrame(Bitmap frameBmp, SurfaceTexture texture, long time) {
        if (bitmaps[0] == null) {
            bitmaps[0] = frameBmp;
        }
    }

    @Override
    public void onEnd() {

    }
}
