/*
 * Pans a PPTView's display matrix on scroll while keeping the content edges from moving inside the
 * view. It consumes single taps and leaves long presses to the default handling.
 */
package com.belribex.pins;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.belribex.pins.widget.PPTView;

public class PPTGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final PPTView view;

    public PPTGestureListener(PPTView view) {
        this.view = view;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Scrolling is ignored while the view's initialized flag is set.
        if (view.initialized) {
            return false;
        }

        // GestureDetector reports the distance as the old position minus the new one, so it is
        // negated to follow the finger.
        distanceX = -distanceX;
        distanceY = -distanceY;

        // 此处要先映射出图片的角坐标
        view.matrixValues[0] = 0;
        view.matrixValues[1] = 0;
        view.matrixValues[2] = view.viewWidth;
        view.matrixValues[3] = view.viewHeight;

        view.displayMatrix.mapPoints(view.matrixValues);

        float left = view.matrixValues[0];
        float right = view.matrixValues[2];

        float top = view.matrixValues[1];
        float bottom = view.matrixValues[3];

        // Clamps the move so the edges stay covered. For example, left at -30 with distanceX 50
        // would reach 20, so distanceX becomes 30 and the left edge lands on 0.
        if (left + distanceX > 0) {
            distanceX = -left;
        }

        if (right + distanceX < view.viewWidth) {
            distanceX = -(right - view.viewWidth);
        }

        if (top + distanceY > 0) {
            distanceY = -top;
        }

        if (bottom + distanceY < view.viewHeight) {
            distanceY = -(bottom - view.viewHeight);
        }

        view.displayMatrix.postTranslate(distanceX, distanceY);

        // Flags slideInfo as adjusted after a pan.
        if (view.slideInfo != null) {
            view.slideInfo.setAlreadyDeal(true);
        }

        view.invalidate();

        return true;
    }

}
