/*
 * Draws a slide page over a background bitmap, and lets the user zoom and pan the page. Drawing
 * uses three matrices: backBitmapMatrix places the background, displayMatrix holds the user's zoom
 * and pan and applies only to the page, and currentBitmapMatrix fits the page into the view.
 * showPage loads the bitmaps and the slide, then builds these matrices, but only once the view has
 * a size. Touches go to the scale and gesture detectors. animateToBounds starts a ValueAnimator
 * that snaps the page back inside the view, and while the animating flag is set, touches, showPage
 * and resetMatrix are ignored.
 */
package com.belribex.pins.widget;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.belribex.pins.AnimStateListener;
import com.belribex.pins.AnimUpdateListener;
import com.belribex.pins.ImageItem;
import com.belribex.pins.PPTGestureListener;
import com.belribex.pins.PPTScaleListener;

/**
 * Shows a page bitmap fitted into the view over a background bitmap that fills it.
 */
public class PPTView extends View {
    /**
     * Drawn before displayMatrix is applied to the canvas, so zooming and panning never move it.
     */
    public Bitmap backBitmap;

    /**
     * Set by computeFitScale to the zoom at which the fitted page covers the whole view.
     * resetMatrix applies it when a slide is not shown fit-centre.
     */
    public float fitScale;

    public boolean initialized = false;
    /**
     * Set by animateToBounds before its animator starts, and checked by onTouchEvent, showPage and
     * resetMatrix.
     */
    public boolean animating = false;
    public Bitmap currentBitmap;
    /**
     * These stay zero until onSizeChanged runs, and each matrix builder returns without changes
     * while either is zero.
     */
    public float viewWidth, viewHeight;
    public Matrix currentBitmapMatrix = new Matrix();
    public Matrix backBitmapMatrix = new Matrix();

    /**
     * Replaced by the slide's matrix in showPage, so each slide carries its own zoom and pan.
     */
    public Matrix displayMatrix = new Matrix();
    public float maxScale = 6;
    /**
     * Scratch buffer shared by the four matrix getters and by animateToBounds, and every getter
     * overwrites it. For this reason animateToBounds copies the mapped corners into locals before
     * it calls a getter.
     */
    public float[] matrixValues = new float[9];

    /**
     * Both listeners receive this view.
     */
    public ScaleGestureDetector scaleDetector = new ScaleGestureDetector(getContext(), new PPTScaleListener(this));
    public GestureDetector gestureDetector = new GestureDetector(getContext(), new PPTGestureListener(this));

    public ImageItem slideInfo;


    public PPTView(Context context) {
        this(context, null);
    }

    public PPTView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void draw(Canvas canvas) {
        // The background is drawn first and then the canvas takes displayMatrix, so only the page
        // is drawn under the user's transform.
        super.draw(canvas);
        if (backBitmap != null && backBitmapMatrix != null) {
            canvas.save();
            canvas.drawBitmap(backBitmap, backBitmapMatrix, null);
            canvas.restore();
        }
        canvas.concat(displayMatrix);
        if (currentBitmap != null && currentBitmapMatrix != null) {
            canvas.save();
            canvas.drawBitmap(currentBitmap, currentBitmapMatrix, null);
            canvas.restore();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the snap-back animation runs, touches are consumed without reaching the detectors,
        // so a gesture cannot fight the animation.
        if (animating) {
            return true;
        }
        // Both detectors see every event, so a pinch and a drag or tap can be recognised from the
        // same stream.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Each getter reloads matrixValues from displayMatrix, so it always reads the current
     * transform.
     */
    private float getMatrixScaleX() {
        displayMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    private float getMatrixScaleY() {
        displayMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_Y];
    }

    private float getMatrixTraX() {
        displayMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MTRANS_X];
    }

    private float getMatrixTraY() {
        displayMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MTRANS_Y];
    }

    /**
     * Fits the page inside the view, centred, with width and height swapped for 90 and 270. Uses
     * slideInfo's rotation if set, and leaves the matrix untouched until the view has a size.
     */
    public final void setFitCenterMatrix(Bitmap bitmap, Matrix matrix) {
        if (bitmap == null) {
            return;
        }
        float rotate = slideInfo != null ? slideInfo.getRotate() : 0f;
        float bmWidth = (rotate == 90f || rotate == 270f) ? bitmap.getHeight() : (float) bitmap.getWidth();
        float bmHeight = (rotate == 90f || rotate == 270f) ? (float) bitmap.getWidth() : (float) bitmap.getHeight();
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }
        float scale;
        // For a 1000x500 page in an 800x800 view, 2 >= 1, so scale is 0.8. The page is 800x400 and
        // is moved down by (800-400)/2 = 200.
        if (bmWidth / bmHeight >= viewWidth / viewHeight) {
            scale = viewWidth / bmWidth;
        } else {
            scale = viewHeight / bmHeight;
        }
        matrix.reset();
        // Rotation about the origin pushes the page into negative coordinates. For example, 90°
        // maps x into [-bmWidth, 0], and each translate shifts it back so the corner sits at (0,
        // 0) before scaling.
        matrix.postRotate(rotate);
        if (rotate == 90f) {
            matrix.postTranslate(bmWidth, 0);
        } else if (rotate == 180f) {
            matrix.postTranslate(bmWidth, bmHeight);
        } else if (rotate == 270f) {
            matrix.postTranslate(0, bmHeight);
        }
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewWidth - bmWidth * scale) / 2, (viewHeight - bmHeight * scale) / 2);
    }


    /**
     * Loads a slide: sets the bitmaps, the display matrix, the fit zoom, and the fit and fill
     * matrices. When reset is true, the user's zoom is replaced even if the slide was already set
     * up.
     */
    public void showPage(final Bitmap current, final Bitmap back, final ImageItem slide, final boolean reset) {
        if (animating) {
            return;
        }
        // Assigned before the runnable so that the matrix builders read this slide's rotation.
        slideInfo = slide;
        // Width zero means onSizeChanged has not run yet, so the work is posted to the UI thread's
        // queue instead of being done now.
        boolean run = this.viewWidth != 0;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (slide != null) {
                    displayMatrix = slide.getMatrix();
                }
                currentBitmap = current;
                backBitmap = back;
                if (currentBitmap != null) {
                    // Must come before resetMatrix, which zooms by fitScale.
                    computeFitScale(currentBitmap);
                }

                // resetMatrix marks the slide as handled only in the non-fit-centre case. A
                // fit-centre slide that nothing else marks is therefore reset on every show.
                if (slide != null && (!slide.isAlreadyDeal() || reset)) {
                    resetMatrix(slide.isFitCenter());
                }

                if (currentBitmap != null) {
                    setFitCenterMatrix(currentBitmap, currentBitmapMatrix);
                }

                if (backBitmap != null) {
                    setFillMatrix(backBitmap, backBitmapMatrix);
                }
            }
        };
        if (run) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    /**
     * Works like setFitCenterMatrix but picks the other scale, so the background covers the view
     * and the overflow is cropped evenly on both sides.
     */
    public final void setFillMatrix(Bitmap bitmap, Matrix matrix) {
        if (bitmap == null) {
            return;
        }
        float rotate = slideInfo != null ? slideInfo.getRotate() : 0f;
        float bmWidth = (rotate == 90f || rotate == 270f) ? bitmap.getHeight() : (float) bitmap.getWidth();
        float bmHeight = (rotate == 90f || rotate == 270f) ? (float) bitmap.getWidth() : (float) bitmap.getHeight();
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }
        float scale;
        // For a 1000x500 bitmap in an 800x800 view, scale is 800/500 = 1.6. The result is 1600
        // wide, shifted left by (800-1600)/2 = -400.
        if (bmWidth / bmHeight >= viewWidth / viewHeight) {
            scale = viewHeight / bmHeight;
        } else {
            scale = viewWidth / bmWidth;
        }
        matrix.reset();
        matrix.postRotate(rotate);
        if (rotate == 90f) {
            matrix.postTranslate(bmWidth, 0);
        } else if (rotate == 180f) {
            matrix.postTranslate(bmWidth, bmHeight);
        } else if (rotate == 270f) {
            matrix.postTranslate(0, bmHeight);
        }
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewWidth - bmWidth * scale) / 2, (viewHeight - bmHeight * scale) / 2);
    }


    /**
     * Changes only the translation, so displayMatrix's offset becomes exactly (state.x, state.y).
     * state.scale is not used here.
     */
    public final void moveToState(TransformState state) {
        float tranX = state.x - getMatrixTraX();
        float tranY = state.y - getMatrixTraY();
        displayMatrix.postTranslate(tranX, tranY);
        invalidate();
    }

    public static class TransformState {
        public float scale;
        public int x;
        public int y;

        public TransformState() {
        }

        public TransformState(int x, int y, float scale) {
            this.x = x;
            this.y = y;
            this.scale = scale;
        }
    }

    public static class StateEvaluator implements TypeEvaluator {
        @Override
        public Object evaluate(float fraction, Object startValue,
                               Object endValue) {
            TransformState startState = (TransformState) startValue;
            TransformState endState = (TransformState) endValue;
            // Linear interpolation truncated to int. For example, at fraction 0.5 from x=0 to -101
            // this gives -50.5, which becomes -50.
            int x = (int) (startState.x + fraction * (endState.x - startState.x));
            int y = (int) (startState.y + fraction * (endState.y - startState.y));

            float scale = startState.scale + fraction * (endState.scale - startState.scale);

            return new TransformState(x, y, scale);
        }
    }

    /**
     * Works out where the page has been dragged past the view edges and animates the offset back.
     * It uses the scale from displayMatrix's X entry.
     */
    public static void animateToBounds(PPTView target) {
        // map the view's corners (0, 0) and (width, height) through the display matrix
        target.matrixValues[0] = 0;
        target.matrixValues[1] = 0;
        target.matrixValues[2] = target.viewWidth;
        target.matrixValues[3] = target.viewHeight;
        target.displayMatrix.mapPoints(target.matrixValues);
        float left = target.matrixValues[0];
        float right = target.matrixValues[2];
        float top = target.matrixValues[1];
        float bottom = target.matrixValues[3];

        boolean animate = false;
        int x = (int) target.getMatrixTraX();
        int y = (int) target.getMatrixTraY();
        float scale = target.getMatrixScaleX();
        float targetScale = 1;
        // The right-edge check aligns the page's right edge with the view: scale*w + x = w gives x
        // = (1-scale)*w. For scale 2 and w=1000, right = 2000-1200 = 800 < 1000, so x = -1000. The
        // left check runs afterwards and wins when both apply.
        if (right < target.viewWidth) {
            x = (int) ((1 - scale) * target.viewWidth);
            animate = true;
        }
        if (left > 0) {
            x = 0;
            animate = true;
        }
        if (bottom < target.viewHeight) {
            y = (int) ((1 - scale) * target.viewHeight);
            animate = true;
        }
        if (top > 0) {
            y = 0;
            animate = true;
        }
        // The target zoom stays as it is at 1 or above; anything below 1 targets 1.
        if (!(scale < 1)) {
            targetScale = scale;
        }
        if (animate) {
            TransformState from = new TransformState();
            from.x = (int) target.getMatrixTraX();
            from.y = (int) target.getMatrixTraY();
            from.scale = scale;

            TransformState to = new TransformState();
            to.x = x;
            to.y = y;
            to.scale = targetScale;

            // A second call during the 400 ms animation does not start another animator.
            if (!target.animating) {
                target.animating = true;
                ValueAnimator animator = ValueAnimator.ofObject(
                        new PPTView.StateEvaluator(), from, to);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.addUpdateListener(new AnimUpdateListener(target));
                animator.addListener(new AnimStateListener(target));
                animator.setDuration(400);
                animator.start();
            }
        }
    }

    public static void moveViewToState(PPTView view, TransformState state) {
        view.moveToState(state);
    }

    /**
     * Measures how far the already-fitted page must be zoomed to cover the view. For a 1000x500
     * page in an 800x800 view, the fit scale is 0.8, giving 800x400. Then scaleX = 1 and scaleY =
     * 2, so fitScale = 2.
     */
    public final void computeFitScale(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        float rotate = slideInfo != null ? slideInfo.getRotate() : 0f;
        float bmWidth = (rotate == 90f || rotate == 270f) ? bitmap.getHeight() : (float) bitmap.getWidth();
        float bmHeight = (rotate == 90f || rotate == 270f) ? (float) bitmap.getWidth() : (float) bitmap.getHeight();
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }
        float scaleFitCenter;
        if (bmWidth / bmHeight >= viewWidth / viewHeight) {
            scaleFitCenter = viewWidth / bmWidth;
        } else {
            scaleFitCenter = viewHeight / bmHeight;
        }
        float fillWidth = scaleFitCenter * bmWidth;
        float fillHeight = scaleFitCenter * bmHeight;
        float scaleX = 1.0f * viewWidth / fillWidth;
        float scaleY = 1.0f * viewHeight / fillHeight;
        fitScale = Math.max(scaleX, scaleY);
    }

    public static float scaleYOf(PPTView view) {
       return view.getMatrixScaleY();
    }

    /**
     * With fitCenter true, the display matrix becomes the identity, leaving the page fitted.
     * Otherwise it zooms by fitScale about the view centre, so the page covers the view.
     */
    public void resetMatrix(boolean fitCenter) {
        if (displayMatrix == null || animating) {
            return;
        }
        displayMatrix.reset();
        // Only the covering zoom marks the slide as handled, so showPage will not redo it unless
        // asked to reset.
        if (!fitCenter) {
            displayMatrix.postScale(fitScale, fitScale, (float) viewWidth/2, (float) viewHeight/2);
            if (slideInfo != null) {
                slideInfo.setAlreadyDeal(true);
            }
        }
    }

}
