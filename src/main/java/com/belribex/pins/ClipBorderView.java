/*
 * Draws a trim frame made of a top bar, a bottom bar and two bitmap handles, all placed from the
 * measured limits plus a left and a right offset. Dragging a handle changes its offset within the
 * limits and the minimum width, redraws the frame and pushes the new edge to the video editor's
 * thumbnail strip. On release the live offsets become the committed ones, and the crop position is
 * reported through the callback. onMeasure must run before the rectangles mean anything, because
 * the limits come from it.
 */
package com.belribex.pins;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.belribex.pins.widget.VideoEditView;
import com.belribex.pintu.R;

public class ClipBorderView extends View {
    /** 最小触摸距离 */
    public static final int touchSlop = AdTracker.dpToPx(PinsApplication.instance, 3f);
    /**
     * horWidth is the width of each handle and how far the bars are inset from the limits;
     * vecWidth is the thickness of the bars.
     */
    public float horWidth;
    public float vecWidth;
    /** 边框的颜色 */
    public int borderColor;
    /** 水平margin */
    public float horMargin;
    /** 垂直margin*/
    public float vertMargin;
    /** 最小宽度*/
    public float minWidth;

    public float viewWidth;
    public float viewHeight;
    /**
     * The limits are set in onMeasure as the view size minus the margins; at zero offsets the
     * handles' outer edges sit on leftLimit and rightLimit.
     */
    public float leftLimit;
    public float rightLimit;
    public float topLimit;
    public float bottomLimit;

    /** 上次左边的偏移 */
    public float lastLeftOffset = 0.0f;
    /** 上次右边的偏移 */
    public float lastRightOffset = 0.0f;
    /**
     * Live offsets while dragging, equal to the committed offset plus the current drag distance;
     * the clamps keep leftOffset at or above 0 and rightOffset at or below 0.
     */
    public float leftOffset = 0.0f;
    public float rightOffset = 0.0f;
    public boolean hasMoved = false;
    /**
     * 0 means no handle is held, 1 the left handle and 2 the right; it is set on ACTION_DOWN and
     * cleared on ACTION_UP.
     */
    public int touchMode = 0;
    public float touchDownX;
    public float touchDownY;

    /** 上顶部区域 */
    public RectF topBar = new RectF();
    /** 左边框 */
    public RectF leftHandle = new RectF();
    /** 低边 */
    public RectF bottomBar = new RectF();
    /** 右边框 */
    public RectF rightHandle = new RectF();

    public Paint borderPaint = new Paint();

    public Paint bitmapPaint;
    public Bitmap leftHandleBitmap;
    public Bitmap rightHandleBitmap;
    public EditCallback editCallback;

    public interface EditCallback {
    }


    public ClipBorderView(Context context) {
        super(context, null, 0);
        // borderColor still holds its default 0 here, so the paint keeps that color until
        // setBorderColor is called.
        borderPaint.setColor(borderColor);
        borderPaint.setAntiAlias(true);
        borderPaint.setDither(true);
        borderPaint.setStyle(Paint.Style.FILL);
        bitmapPaint = new Paint();

        // Each handle bitmap is decoded once and scaled to fill its handle rect in onDraw.
        leftHandleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dm);
        rightHandleBitmap = BitmapFactory.decodeResource(getResources(), 2131165308);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(topBar, borderPaint);
        canvas.drawRect(bottomBar, borderPaint);
        canvas.drawBitmap(leftHandleBitmap, null, leftHandle, bitmapPaint);
        canvas.drawBitmap(rightHandleBitmap, null, rightHandle, bitmapPaint);

        if (editCallback != null) {
            // The gap between the handles' inner edges is sent to the video editor on every draw.
            float range = rightHandle.left - leftHandle.right;
            VideoEditView videoEditView = ((ClipEditCallback) editCallback).videoEditView;
            videoEditView.range = range;
            VideoEditView.refresh(videoEditView);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        leftLimit = 0 + horMargin;
        rightLimit = viewWidth - horMargin;
        topLimit = 0 + vertMargin;
        bottomLimit = viewHeight - vertMargin;
        // Must run after the limits above, since every rect is built from them.
        updateRects();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                // Measured from the down point, not from the previous move, so it is added to the
                // committed lastLeftOffset and not to leftOffset.
                float offset = event.getX() - touchDownX;
                hasMoved = false;

                switch (touchMode) {
                    case 1: { // 触摸左侧的边框
                        // A move under 3 px leaves the offsets alone and sets hasMoved, which
                        // ACTION_UP checks; only the last move event of a gesture decides its
                        // value.
                        if (Math.abs(offset) < 3) {
                            hasMoved = true;
                            break;
                        }
                        // 不能滑的超过左边
                        if (lastLeftOffset + leftLimit + offset < leftLimit) {
                            offset = -lastLeftOffset;
                        }
                        // 与右边框之间至少保留最小宽度
                        if (leftLimit + horWidth + lastLeftOffset + offset >
                        rightLimit - horWidth + rightOffset - minWidth) {
                            offset = rightLimit - horWidth - horWidth + rightOffset - minWidth -
                                    leftLimit - lastLeftOffset;
                        }
                        leftOffset = offset + lastLeftOffset;

                        updateRects();
                        invalidate();

                        if (editCallback != null) {
                            // The pixel x of the left handle's inner edge.
                            float progress = leftHandle.right;
                            BitmapStripView stripView = ((ClipEditCallback) editCallback)
                                    .videoEditView.thumbStrip;
                            if (stripView != null)
                                stripView.setLeftBorder(progress);
                        }
                        break;
                    }
                    case 2: { // 触摸右侧的边框
                        if (Math.abs(offset) < 3) {
                            hasMoved = true;
                            break;
                        }
                        // rightOffset never becomes positive, so the right handle cannot go past
                        // rightLimit.
                        if (rightLimit + lastRightOffset + offset > rightLimit) {
                            offset = -lastRightOffset;
                        }
                        // Mirror of the left clamp: the right handle's inner edge stays at least
                        // minWidth to the right of the left handle's inner edge.
                        if (rightLimit - horWidth + lastRightOffset + offset < leftLimit +
                                horWidth + leftOffset + minWidth) {
                            offset = leftLimit + horWidth + leftOffset + minWidth +
                                    horWidth - lastRightOffset - rightLimit;
                        }
                        rightOffset = offset + lastRightOffset;

                        updateRects();
                        invalidate();

                        if (editCallback != null) {
                            // The strip receives the right handle's inner edge together with the
                            // gap width between the handles.
                            float progress = rightHandle.left - leftHandle.right;
                            BitmapStripView stripView = ((ClipEditCallback) editCallback)
                                    .videoEditView.thumbStrip;
                            if (stripView != null)
                                stripView.setAnchorOffset(rightHandle.left, progress);
                        }
                        break;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                touchDownX = event.getX();
                touchDownY = event.getY();
                // 是否触摸到左边
                if (touchDownX > leftHandle.left - touchSlop &&
                        touchDownX < leftHandle.right + touchSlop &&
                        touchDownY > leftHandle.top - touchSlop &&
                        touchDownY < leftHandle.bottom + touchSlop) {
                    touchMode = 1;
                    if (editCallback != null) {
                        ((ClipEditCallback) editCallback).onTouchDown();
                    }
                } else if (touchDownX > rightHandle.left - touchSlop &&
                        touchDownX < rightHandle.right + touchSlop &&
                        touchDownY > rightHandle.top - touchSlop &&
                        touchDownY < rightHandle.bottom + touchSlop) {
                    touchMode = 2;
                    if (editCallback != null) {
                        ((ClipEditCallback) editCallback).onTouchDown();
                    }
                } else {
                    // Mode 0 makes this method return false for the down event, so Android sends
                    // the rest of that gesture elsewhere.
                    touchMode = 0;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Reported with the gesture's mode before that mode is cleared below.
                if (hasMoved) { // 触摸边框但几乎没有滑动
                    if (editCallback != null) {
                        ((ClipEditCallback) editCallback).onTouchUp(touchMode);
                    }
                }
                touchMode = 0;

                // Committing here makes the next drag start from where this one ended.
                lastLeftOffset = leftOffset;
                lastRightOffset = rightOffset;

                if (editCallback != null) {
                    // range is the distance the inner edges can travel. With margin 0, limits 0
                    // and 500 and horWidth 20, range is 460; a left inner edge at 120 gives
                    // 100/460≈0.22, and a right inner edge at 480 gives (480-20)/460=1.0.
                    float range = rightLimit - leftLimit - 2 * horWidth;
                    float startProgress = leftLimit + horWidth;
                    float diff = leftHandle.right - horWidth - horMargin;
                    float endProgress = (rightHandle.left - horWidth - horMargin) / range;
                    ((ClipEditCallback) editCallback).setCropSize(startProgress,
                            diff / range, endProgress);
                }

                if (editCallback != null) {
                    BitmapStripView stripView = ((ClipEditCallback) editCallback)
                            .videoEditView.thumbStrip;
                    // The strip is told to scroll after the crop values have been sent.
                    if (stripView != null)
                        stripView.dispatchScroll();
                }
                break;
            }
            default: {
                break;
            }
        }

        // Returning true keeps the remaining events of a gesture coming while a handle is held.
        return touchMode != 0;
    }

    /**
     * These setters only store their values; they take effect at the next updateRects, which runs
     * on measure or on a drag.
     */
    public void setHorWidth(float horWidth) {
        this.horWidth = horWidth;
    }

    public void setVecWidth(float vecWidth) {
        this.vecWidth = vecWidth;
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
        this.borderPaint.setColor(color);
    }

    public void setCursorColor(int color__) {

    }

    public void setHorMargin(float margin) {
        this.horMargin = margin;
    }

    public void setMinWidth(float minWidth) {
        this.minWidth = minWidth;
    }

    public void setEditCallback(EditCallback editCallback) {
        this.editCallback = editCallback;
    }

    /**
     * 更新四周的rect
     */
    public final void updateRects() {
        topBar.set(leftLimit + horWidth + leftOffset, topLimit, rightLimit - horWidth +
                rightOffset, topLimit + vecWidth);
        bottomBar.set(leftLimit + horWidth + leftOffset, bottomLimit - vecWidth, rightLimit -
                horWidth + rightOffset, bottomLimit);

        leftHandle.set(leftLimit + leftOffset, topLimit, leftLimit + horWidth + leftOffset,
                bottomLimit);
        rightHandle.set(rightLimit - horWidth + rightOffset, topLimit, rightLimit + rightOffset,
                bottomLimit);
    }

}
