/*
 * Draws a translucent mask over a horizontal track between startProgress and endProgress, both
 * fractions of maxMaskLength, and lets the user drag the left edge, the right edge or the whole
 * mask. updateBounds turns the two fractions into the pixel rectangle that onDraw and the touch
 * hit tests use, and each setter that changes geometry calls it before invalidating. A gesture
 * runs in order: ACTION_DOWN picks which part was touched, ACTION_MOVE starts a drag once the
 * finger passes touchSlop, and ACTION_UP or ACTION_CANCEL ends it. During a drag the slider
 * reports start, change and end to its owning VideoWidgetView through the range-change listener,
 * and for rangeType 1 it also resizes the film strip's overscroll.
 */
package com.belribex.pins;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.belribex.pins.widget.videoFrame.VideoWidgetView;
import com.belribex.pins.widget.videoFrame.VideoWidgetView.VideoRangeListener;
import com.belribex.pintu.R;

public class RangeSliderView extends View {
    public float borderHorWidth; //区间左右两侧边框宽度
    public float borderVerWidth; //区间上下两侧边框高度
    /**
     * Drag handling keeps both values within 0..1, but setStartProgress and setEndProgress store
     * whatever value they are given.
     */
    public double startProgress; //区间开始
    public double endProgress; //区间结束
    public double minRange; //区间最小范围设置
    public double maxRange; //区间最大范围设置
    public int maskColor; // 遮罩颜色
    public float maxMaskLength; //遮罩最大长度，用于计算区间开始与结束的进度
    public RectF bounds; //遮罩位置
    public boolean adjustThumbEnable; //是否允许拖动遮罩两侧边框
    public boolean maskAdjustThumbEnable; //是否允许拖动遮罩区域（整体拖动）
    public int borderColor; // 遮罩上下边框颜色
    public RectF thumbRect; //遮罩两侧边框位置
    public Bitmap leftThumbNormal; //左侧边框背景图(正常状态)
    public Bitmap rightThumbNormal; //右侧边框背景图(正常状态)
    public Bitmap leftThumbDisabled;
    public Bitmap rightThumbDisabled;
    public Paint paint;
    public boolean isDragging;
    public boolean thumbPressed;
    /**
     * 1 is the left thumb, 2 the right thumb and 3 the mask body; it is reset to 0 when a gesture
     * ends.
     */
    public int touchedThumbType; //点击区域类型
    public float touchDownX;
    public OnBorderClickListener borderClickListener;
    public OnRangeChangeListener rangeChangeListener;
    /**
     * Set to -1 when the tracked pointer lifts, after which ACTION_MOVE events are ignored until
     * the next ACTION_DOWN.
     */
    public int activePointerId;
    /** 允许触摸区做些许的误差 */
    public int touchSlop;
    /**
     * Snapshots taken when dragging starts; each move applies the total offset since touch-down to
     * these, not to the running values, so small rounding never accumulates.
     */
    public double startProgressAtDown;
    public double endProgressAtDown;


    public RangeSliderView(Context context) {
        super(context);
        this.minRange = 0;
        this.maxRange = 1;
        this.bounds = new RectF();
        this.adjustThumbEnable = false;
        this.maskAdjustThumbEnable = true;
        this.thumbRect = new RectF();
        this.isDragging = false;
        this.thumbPressed = false;
        this.borderHorWidth = AdTracker.dpToPx(context, 15);
        this.borderVerWidth = AdTracker.dpToPx(context, 3);
        this.maskColor = 0x4d7052ff;
        this.borderColor = 0xff7052ff;
        this.paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(maskColor);
        // Distance in pixels a finger must move before a press becomes a drag.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public float getBorderHorWidth() {
        return borderHorWidth;
    }

    public float getBorderVerWidth() {
        return borderVerWidth;
    }

    public double getEndProgress() {
        return endProgress;
    }

    public float getMaxMaskLength() {
        return maxMaskLength;
    }

    public double getStartProgress() {
        return startProgress;
    }

    /**
     * 绘制画面
     * @param canvas 画面
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw mask proper
        paint.setColor(maskColor);
        // The mask is painted first so the borders and thumbs drawn below appear on top of it.
        canvas.drawRect(bounds, paint);

        // Thumb bitmaps are decoded only on the first draw that needs them and are then reused for
        // every later draw.
        if (adjustThumbEnable) {
            if (leftThumbNormal == null) {
                leftThumbNormal = BitmapFactory.decodeResource(getResources(), R.drawable.dm);
            }
            if (leftThumbDisabled == null) {
                leftThumbDisabled = BitmapFactory.decodeResource(getResources(), R.drawable.dn);
            }
            if (rightThumbNormal == null) {
                rightThumbNormal = BitmapFactory.decodeResource(getResources(), R.drawable.do1);
            }
            if (rightThumbDisabled == null) {
                rightThumbDisabled = BitmapFactory.decodeResource(getResources(), R.drawable.dp);
            }
            // draw border
            paint.setColor(borderColor);
            // draw top border
            canvas.drawRect(bounds.left, bounds.top - borderVerWidth, bounds.right, bounds.top, paint);
            // draw bottom border
            canvas.drawRect(bounds.left, bounds.bottom, bounds.right, bounds.bottom + borderVerWidth, paint);

            // draw start thumb
            thumbRect.top = bounds.top - borderVerWidth;
            // thumbRect is reused for both thumbs; each thumb sits just outside the mask,
            // borderHorWidth wide and tall enough to cover both border strips, and the bitmap is
            // stretched to fit.
            thumbRect.bottom = bounds.bottom + borderVerWidth;

            thumbRect.left = bounds.left - borderHorWidth;
            thumbRect.right = bounds.left;

            canvas.drawBitmap(isEnabled() ? leftThumbNormal : leftThumbDisabled, null, thumbRect, paint);

            // draw end thumb
            thumbRect.left = bounds.right;
            thumbRect.right = bounds.right + borderHorWidth;

            canvas.drawBitmap(isEnabled() ? rightThumbNormal : rightThumbDisabled, null, thumbRect, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // During measurement getHeight can still hold the old size, so onSizeChanged computes the
        // bounds again once the new size is known.
        updateBounds();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBounds();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here means the view receives no further events of this gesture.
        if (!isEnabled()) {
            return false;
        }
        if (!adjustThumbEnable) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                final float x = event.getX();
                float y = event.getY();
                touchDownX = x;
                thumbPressed = true;

                // convert to absolute x
                float absX = x + getScrollX();
                // check is in start thumb bounds
                if (bounds.left >= absX && bounds.left - absX <= this.borderHorWidth) {
                    bringToFront();
                    activePointerId = event.getPointerId(event.getActionIndex());
                    touchedThumbType = 1;
                    return true;
                }
                // check is in end thumb bounds
                if (absX >= bounds.right && absX - bounds.right <= this.borderHorWidth) {
                    bringToFront();
                    activePointerId = event.getPointerId(event.getActionIndex());
                    touchedThumbType = 2;
                    return true;
                }

                if (maskAdjustThumbEnable) {
                    // check is in mask bounds
                    if (bounds.left < absX && bounds.right > absX) {
                        bringToFront();
                        activePointerId = event.getPointerId(event.getActionIndex());
                        touchedThumbType = 3;
                        return true;
                    }
                }

                // A touch outside all three zones is not consumed, so the rest of that gesture is
                // not delivered here.
                return false;
            }
            case MotionEvent.ACTION_MOVE:
                // Moves are ignored once the tracked pointer has lifted or is missing from this
                // event.
                if (activePointerId == -1 || event.findPointerIndex(activePointerId) == -1) {
                    break;
                }

                final float x = event.getX(event.findPointerIndex(activePointerId));

                float offset = x - touchDownX;

                // Dragging starts only after the finger moves past touchSlop; clearing
                // thumbPressed then stops ACTION_UP from reporting a border tap.
                if (!isDragging && Math.abs(offset) > touchSlop) {
                    isDragging = true;
                    thumbPressed = false;
                    startProgressAtDown = startProgress;
                    endProgressAtDown = endProgress;
                    if (rangeChangeListener != null) {
                        // tell the owning widget that this slider starts changing its range
                        int thumbType = touchedThumbType;
                        // The listener must be a VideoRangeListener, whose widgetView is searched
                        // for the range entry that owns this slider.
                        VideoRangeListener listener = (VideoRangeListener) rangeChangeListener;
                        VideoWidgetView.Range item = VideoWidgetView.findRange(listener.widgetView, this);
                        if (item != null) {
                            // Touch types 1, 2 and 3 are passed on unchanged and any other value
                            // becomes 0.
                            int eventType = thumbType == 1 ? 1 : thumbType == 2 ? 2 : thumbType == 3 ? 3 : 0;
                            // A rangeType 1 item reports drag start only if the widget has no
                            // active range and the item is not yet selected; rangeType 2 only
                            // checks selection. In both cases the item is then marked selected.
                            if (item.rangeType == 1) {
                                VideoWidgetView widgetView = listener.widgetView;
                                if (!widgetView.rangeActive && !item.selected) {
                                    VideoWidgetView.onRangeDragStart(widgetView, item, eventType);
                                }
                            } else if (item.rangeType == 2 && !item.selected) {
                                VideoWidgetView.onRangeDragStart(listener.widgetView, item, eventType);
                            }
                            VideoWidgetView.Range.setSelected(item, true);
                        }
                    }
                }

                if (isDragging) {
                    // The values from before this move are used to detect a change and to clamp
                    // each edge against the other edge's current position.
                    double startProgressPrev = startProgress;
                    double endProgressPrev = endProgress;

                    switch (touchedThumbType) {
                        case 1: {
                            // Example: startProgressAtDown 0.2, offset -50, maxMaskLength 500
                            // gives 0.1; with end at 0.6 and maxRange 0.4 the lower bound is 0.2,
                            // so start stays 0.2. It is then kept at or above 0.
                            startProgress = startProgressAtDown + offset / maxMaskLength;

                            startProgress = Math.max(endProgressPrev - maxRange, Math.min(startProgress, endProgressPrev - minRange));
                            startProgress = Math.max(0, startProgress);
                            break;
                        }

                        case 2: {

                            // Mirrors the left thumb: end stays between start + minRange and start
                            // + maxRange, and never exceeds 1.
                            endProgress = endProgressAtDown + offset / maxMaskLength;
                            endProgress = Math.max(endProgress, startProgressPrev + minRange);
                            endProgress = Math.min(endProgress, startProgressPrev + maxRange);
                            endProgress = Math.min(endProgress, 1);
                            break;
                        }

                        case 3: {

                            // The mask keeps its width: the leading edge is clamped to 0 or 1 and
                            // the other edge is derived from it. Example: start 0.7, end 0.9,
                            // offset +100, length 500 gives end 1.1, clamped to 1, so start
                            // becomes 0.8.
                            if (offset > 0) {
                                endProgress = endProgressAtDown + offset / maxMaskLength;
                                endProgress = Math.min(1, endProgress);
                                startProgress = endProgress - (endProgressAtDown - startProgressAtDown);
                            } else {
                                startProgress = startProgressAtDown + offset / maxMaskLength;
                                startProgress = Math.max(0, startProgress);
                                endProgress = startProgress + (endProgressAtDown - startProgressAtDown);
                            }

                            break;
                        }
                        default:
                            return super.onTouchEvent(event);
                    }

                    // Listeners, bounds and redraw are updated only when a progress value actually
                    // changed.
                    if (touchedThumbType != 0 && (startProgressPrev != startProgress || endProgressPrev != endProgress)) {
                        if (rangeChangeListener != null) {
                            double start = startProgress;
                            double end = endProgress;
                            int thumbType = touchedThumbType;
                            VideoRangeListener listener = (VideoRangeListener) rangeChangeListener;
                            VideoWidgetView.Range item = VideoWidgetView.findRange(listener.widgetView, this);
                            if (item != null) {
                                if (item.rangeType == 1) {
                                    // widest start and end offsets over all sliders bound the track view
                                    float minStartOffset = Float.MAX_VALUE;
                                    float maxEndOffset = Float.MIN_VALUE;
                                    for (VideoWidgetView.Range other : listener.widgetView.ranges.values()) {
                                        minStartOffset = (float) Math.min(minStartOffset, other.rangeView.getMaxMaskLength() * other.rangeView.getStartProgress());
                                        maxEndOffset = (float) Math.max(maxEndOffset, other.rangeView.getMaxMaskLength() * (1.0 - other.rangeView.getEndProgress()));
                                    }
                                    // Both track variables refer to the same scroll container;
                                    // after the overscroll changes, the layout is recalculated and
                                    // the scroll offset is pulled back within minScroll and
                                    // maxScroll before redrawing.
                                    FilmStripView startTrackView = listener.widgetView.scrollContainer;
                                    startTrackView.overscrollStart = minStartOffset;
                                    startTrackView.recalculateLayout();
                                    if (startTrackView.scrollOffset < startTrackView.minScroll) {
                                        startTrackView.scrollOffset = startTrackView.minScroll;
                                        startTrackView.applyScroll();
                                    }
                                    startTrackView.invalidate();
                                    FilmStripView endTrackView = listener.widgetView.scrollContainer;
                                    endTrackView.overscrollEnd = maxEndOffset;
                                    endTrackView.recalculateLayout();
                                    if (endTrackView.scrollOffset > endTrackView.maxScroll) {
                                        endTrackView.scrollOffset = endTrackView.maxScroll;
                                        endTrackView.applyScroll();
                                    }
                                    endTrackView.invalidate();
                                }
                                int eventType = thumbType == 1 ? 1 : thumbType == 2 ? 2 : thumbType == 3 ? 3 : 0;
                                VideoWidgetView.onRangeDragging(listener.widgetView, item, eventType);
                            }
                        }
                        // The bounds must be recomputed from the new progress before invalidate,
                        // or onDraw and the next hit test would use the old rectangle.
                        updateBounds();
                        invalidate();
                    }
                }

                break;

            case MotionEvent.ACTION_UP:

                // thumbPressed is still true only if no drag began, so this reports a tap on a
                // thumb; a tap on the mask body is not reported.
                if (thumbPressed) {
                    switch (touchedThumbType) {
                        case 1:
                            if (borderClickListener != null) {
                                borderClickListener.onBorderClickStart(this);
                            }
                            break;

                        case 2:
                            if (borderClickListener != null) {
                                borderClickListener.onBorderClickEnd(this);
                            }
                            break;
                    }
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:

                if (isDragging && rangeChangeListener != null) {
                    // tell the owning widget that this slider stopped changing its range
                    int thumbType = touchedThumbType;
                    VideoRangeListener listener = (VideoRangeListener) rangeChangeListener;
                    VideoWidgetView.Range item = VideoWidgetView.findRange(listener.widgetView, this);
                    if (item != null) {
                        int eventType = thumbType == 1 ? 1 : thumbType == 2 ? 2 : thumbType == 3 ? 3 : 0;
                        // Mirrors drag start: rangeType 1 reports the end only if the widget has
                        // no active range and the item is selected, rangeType 2 only if it is
                        // selected, and the selection is then cleared.
                        if (item.rangeType == 1) {
                            VideoWidgetView widgetView = listener.widgetView;
                            if (!widgetView.rangeActive && item.selected) {
                                VideoWidgetView.onRangeDragEnd(widgetView, item, eventType);
                            }
                        } else if (item.rangeType == 2 && item.selected) {
                            VideoWidgetView.onRangeDragEnd(listener.widgetView, item, eventType);
                        }
                        VideoWidgetView.Range.setSelected(item, false);
                    }
                }
                // thumbPressed is not reset here; the next ACTION_DOWN sets it again.
                isDragging = false;
                touchedThumbType = 0;

                break;

            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex = event.getActionIndex();
                final int pointerId = event.getPointerId(pointerIndex);

                if (pointerId != activePointerId) {
                    break;
                }

                // No remaining pointer takes over, so dragging stops responding until a new
                // ACTION_DOWN.
                activePointerId = -1;

        }
        // Apart from an ACTION_DOWN handled above, every event ends here and returns the result of
        // View's own handling.
        return super.onTouchEvent(event);
    }

    public void setAdjustThumbEnable(boolean adjustThumbEnable) {
        this.adjustThumbEnable = adjustThumbEnable;
        invalidate();
    }

    public void setBordColor(int bordColor) {
        this.borderColor = bordColor;
        invalidate();
    }

    public void setBorderHorWidth(float borderHorWidth) {
        this.borderHorWidth = borderHorWidth;
        updateBounds();
        invalidate();
    }

    public void setBorderVerWidth(float borderVerWidth) {
        this.borderVerWidth = borderVerWidth;
        updateBounds();
        invalidate();
    }

    public void setEndProgress(float endProgress) {
        this.endProgress = endProgress;
        updateBounds();
        invalidate();
    }

    public void setMaskAdjustThumbEnable(boolean maskAdjustThumbEnable) {
        // No redraw is needed because this flag only affects which touches are accepted.
        this.maskAdjustThumbEnable = maskAdjustThumbEnable;
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        invalidate();
    }

    public void setMaxMaskLength(float maxMaskLength) {
        this.maxMaskLength = maxMaskLength;
        updateBounds();
        invalidate();
    }

    public void setMaxRange(float maxRange) {
        // A zero maximum is ignored and the previous value is kept.
        if (maxRange == 0) {
            return;
        }
        this.maxRange = maxRange;

        // Example: start 0.3, end 0.9 and maxRange 0.4 give end 0.7 and start 0.3; maxRange is
        // then set to the resulting width.
        if (endProgress - startProgress > this.maxRange) {
            endProgress = Math.min(1, startProgress + this.maxRange);
            startProgress = Math.max(0, endProgress - this.maxRange);
            this.maxRange = endProgress - startProgress;
        }

        updateBounds();
        invalidate();
    }

    public void setMinRange(float minRange) {
        this.minRange = minRange;

        // Example: start 0.9, end 0.95 and minRange 0.2 give end min(1, 1.1) = 1 and start 0.8, so
        // the range shifts left to fit inside 0..1.
        if (endProgress - startProgress < this.minRange) {
            endProgress = Math.min(1, startProgress + this.minRange);
            startProgress = Math.max(0, endProgress - this.minRange);
            this.minRange = endProgress - startProgress;
        }

        updateBounds();
        invalidate();
    }

    public void setOnBorderClickListener(OnBorderClickListener onBorderClickListener) {
        this.borderClickListener = onBorderClickListener;
    }

    public void setOnRangeChangeListener(OnRangeChangeListener onRangeChangeListener) {
        this.rangeChangeListener = onRangeChangeListener;
    }

    public void setStartProgress(float startProgress) {
        this.startProgress = startProgress;
        updateBounds();
        invalidate();
    }


    /**
     * 计算遮罩位置
     */
    public final void updateBounds() {
        // Vertically the mask is inset by borderVerWidth so the border strips fit inside the
        // padding; horizontally the track begins after one thumb width. Example: padding 0,
        // borderHorWidth 40, maxMaskLength 500, start 0.2, end 0.6 give left 140 and right 340.
        bounds.top = getPaddingTop() + borderVerWidth;
        bounds.bottom = getHeight() - getPaddingBottom() - borderVerWidth;
        bounds.left = (float) (getPaddingLeft() + borderHorWidth + maxMaskLength * startProgress);
        bounds.right = (float) (getPaddingLeft() + borderHorWidth + maxMaskLength * endProgress);
    }


    /**
     * 遮罩长度变化监听
     */
    public interface OnRangeChangeListener {
    }

    /**
     * 遮罩两侧边框点击监听
     */
    public interface OnBorderClickListener {
        /**
         * Called on ACTION_UP when the left thumb was pressed and released without dragging.
         */
        void onBorderClickStart(RangeSliderView rangeView);

        /**
         * Called on ACTION_UP when the right thumb was pressed and released without dragging.
         */
        void onBorderClickEnd(RangeSliderView rangeView);
    }
}
