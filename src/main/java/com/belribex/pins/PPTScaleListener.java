/*
 * Handles pinch zoom on a PPTView. onScaleBegin records the focus point and refuses while the view
 * animates. onScale clamps the factor so the vertical scale stays between 1 and maxScale and
 * post-scales the display matrix around that point. onScaleEnd clears the gesture flag and
 * animates the view back into bounds.
 */
package com.belribex.pins;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.ScaleGestureDetector;

import com.belribex.pins.widget.PPTView;

public class PPTScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
    public final PPTView mView;
    public PointF mFocusPoint;

    public PPTScaleListener(PPTView view) {
        this.mView = view;
        this.mFocusPoint = new PointF();
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (mView.animating)
            return false;

        mView.initialized = true;

        float scaleFactory = detector.getScaleFactor();

        float yScale = PPTView.scaleYOf(mView);
        // Clamps the factor at maxScale; for example, yScale 2, maxScale 3 and factor 2 would give
        // 4, so the factor becomes 1.5.
        if (yScale * scaleFactory > mView.maxScale) {
            scaleFactory = mView.maxScale / yScale;
        }
        // Keeps the view from shrinking below its base size; for example, yScale 1.2 and factor
        // 0.5 would give 0.6, so the factor becomes 1/1.2, about 0.83.
        if (yScale * scaleFactory < 1) {
            scaleFactory = 1 / yScale;
        }

        // Pivots on the focus recorded at gesture start, not the detector's current focus.
        mView.displayMatrix.postScale(scaleFactory, scaleFactory, mFocusPoint.x, mFocusPoint.y);
        if (mView.slideInfo != null) {
            mView.slideInfo.setAlreadyDeal(true);
        }
        mView.invalidate();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        mFocusPoint.x = detector.getFocusX();
        mFocusPoint.y = detector.getFocusY();
        return !mView.animating;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        mView.initialized = false;

        PPTView.animateToBounds(mView);
    }
}
