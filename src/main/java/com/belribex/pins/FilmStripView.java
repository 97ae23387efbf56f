/*
 * Draws a list of bitmaps as equal-width, center-cropped slots across a strip that scrolls
 * horizontally by drag and fling. Each measure or size change runs recalculateLayout, which
 * derives the content width, the scroll limits and one shared source crop. Touch input and
 * scroller animation both set scrollOffset, clamp it to those limits and call applyScroll;
 * scrollTo then reaches onScrollChanged, which moves ranges on the attached widget and updates its
 * play position. Drag start and settle are reported to the listener's widget, and the settle
 * report fires once per gesture through the settled flag.
 */
package com.belribex.pins;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.belribex.pins.widget.videoFrame.VideoWidgetView;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontally scrollable strip of bitmap frames.
 */
public class FilmStripView extends View {

    public OverScroller scroller;
    /**
     * Current horizontal offset in pixels, kept between minScroll and maxScroll.
     */
    public float scrollOffset;
    /**
     * Total width of all slots; every slot is contentWidth divided by the bitmap count.
     */
    public float contentWidth;
    public float contentHeight;
    public float itemWidth;
    public float minScroll;
    public float maxScroll;
    /**
     * When true, slot width is derived from the available width; when false, content width is
     * derived from a fixed itemWidth.
     */
    public boolean fitToWidth;
    /**
     * A negative value means the view's inner width is used once the view has a width.
     */
    public float requestedWidth;
    public boolean dragging = false;
    /**
     * Cast to VideoWidgetCallback wherever it is used, so any other implementation fails at
     * runtime.
     */
    public ScrollListener scrollListener;

    public int minFlingVelocity;
    public int maxFlingVelocity;
    public float lastTouchX;
    /**
     * Offset at touch-down; drags are applied relative to it, not incrementally.
     */
    public float touchStartOffset;
    /**
     * Pointer being tracked; -1 means moves are ignored.
     */
    public int activePointerId;
    /**
     * Cleared after a drag ends, so notifyScrollEnd reports a settle exactly once.
     */
    public boolean settled = true;
    public VelocityTracker velocityTracker;

    public Rect srcRect = new Rect();
    public RectF destRect = new RectF();

    public List<Bitmap> bitmaps = new ArrayList<>();
    public Paint paint;

    /**
     * Extra scroll room beyond the content at each end, added into minScroll and maxScroll.
     */
    public float overscrollStart;
    public float overscrollEnd;
    /**
     * Cast to VideoWidgetRef in onScrollChanged, so only that implementation is accepted.
     */
    public ScrollHost host;

    public FilmStripView(Context context) {
        super(context);
        paint = new Paint();
        scroller = new OverScroller(context);
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While a fling runs, the scroller's position is copied in; if it leaves the allowed range
        // it is pinned and the animation is stopped so it cannot keep pushing past the limit.
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrX();
            float boundedOffset = Math.min(maxScroll, Math.max(minScroll, scrollOffset));
            if (boundedOffset != scrollOffset) {
                scrollOffset = boundedOffset;
                scroller.abortAnimation();
            }
            applyScroll();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        recalculateLayout();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        recalculateLayout();
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        scrollOffset = l;
        // Clamped again because scrollTo can be reached from outside this class with any value.
        scrollOffset = Math.min(maxScroll, Math.max(minScroll, scrollOffset));
        if (host != null) {
            VideoWidgetRef scrollHost = (VideoWidgetRef) host;
            for (VideoWidgetView.Range item : scrollHost.widgetView.ranges.values()) {
                // Type 1 ranges get a drag update; type 2 ranges have their own view scrolled to
                // the same position so they move in step with the strip.
                if (item.rangeType == 1) {
                    VideoWidgetView.onRangeDragging(scrollHost.widgetView, item, 0);
                } else if (item.rangeType == 2) {
                    item.rangeView.scrollTo(l, t);
                }
            }
            VideoWidgetView widgetView = scrollHost.widgetView;
            if (widgetView.cursorMode != 0 && widgetView.interactive) {
                // position = duration * scroll offset / strip width
                float stripWidth = widgetView.scrollContainer.contentWidth;
                double scaled = widgetView.duration * l;
                // Example: duration 10000, l 250, width 1000 gives 2500. A zero width makes the
                // double quotient infinite or NaN, which the long cast turns into Long.MAX_VALUE
                // or 0.
                widgetView.playPosition = (long) (scaled / stripWidth);
                VideoWidgetView.ProgressChangeListener callback = widgetView.progressChangeListener;
            }
            scrollHost.widgetView.invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmaps == null || bitmaps.isEmpty()) {
            return;
        }
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap rbt = bitmaps.get(i);
            if (rbt != null) {
                // Example: content width 800 with 8 bitmaps gives 100 px slots, so bitmap 3 starts
                // at 300 plus left padding. Null entries leave an empty slot, and every bitmap
                // uses the one srcRect computed from the first.
                float itemWidth = contentWidth / bitmaps.size();
                destRect.left = i * itemWidth + getPaddingLeft();
                destRect.right = destRect.left + itemWidth;
                canvas.drawBitmap(rbt, srcRect, destRect, paint);
            }
        }
        // Runs on each frame so a fling started on ACTION_UP reports its settle on the frame where
        // the scroller finishes.
        notifyScrollEnd();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = ev.getX();
                activePointerId = ev.getPointerId(ev.getActionIndex());
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    notifyScrollEnd();
                }
                touchStartOffset = scrollOffset;
                // Returning true keeps the following move and up events coming to this view.
                return true;

            case MotionEvent.ACTION_MOVE:
                // lastTouchX is set only on ACTION_DOWN, so dx is the total movement since
                // touch-down.
                if (activePointerId != -1 && ev.findPointerIndex(activePointerId) != -1) {
                    float dx = ev.getX(ev.findPointerIndex(activePointerId)) - lastTouchX;
                    // The first move of a gesture starts the drag and tells each unselected type 1
                    // range that dragging began, unless ranges are already active.
                    if (!dragging) {
                        dragging = true;
                        if (scrollListener != null) {
                            VideoWidgetCallback listener = (VideoWidgetCallback) scrollListener;
                            for (VideoWidgetView.Range item : listener.widgetView.ranges.values()) {
                                if (item.rangeType != 1) {
                                    continue;
                                }
                                VideoWidgetView widgetView = listener.widgetView;
                                if (!widgetView.rangeActive && !item.selected) {
                                    VideoWidgetView.onRangeDragStart(widgetView, item, 0);
                                }
                            }
                            VideoWidgetView.setRangeActive(listener.widgetView, true);
                            VideoWidgetView widgetView = listener.widgetView;
                            if (widgetView.cursorMode != 0 && widgetView.interactive) {
                                VideoWidgetView.ProgressChangeListener callback = widgetView.progressChangeListener;
                            }
                        }
                    }
                    if (dragging) {
                        // Subtracting dx makes the content follow the finger: from offset 200,
                        // moving right by 40 gives 160.
                        scrollOffset = Math.min(maxScroll, Math.max(minScroll, touchStartOffset - dx));
                        applyScroll();
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (ev.getPointerId(ev.getActionIndex()) == activePointerId) {
                    activePointerId = -1;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Only a gesture that dragged clears settled, so a plain tap or a fling
                    // without a drag reports no settle.
                    settled = false;
                }
                // Velocity in pixels per second, capped at the system maximum; it is negated for
                // the fling because scrolling runs opposite to finger motion.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int xVel = (int) velocityTracker.getXVelocity();
                if (Math.abs(xVel) > minFlingVelocity) {
                    scroller.fling(getScrollX(), 0, -xVel, 0, (int) minScroll,
                                   (int) maxScroll, 0, 0);
                    invalidate();
                } else if (dragging) {
                    // A drag that ends too slowly to fling settles at once.
                    notifyScrollEnd();
                }
                dragging = false;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }

        return super.onTouchEvent(ev);
    }

    public final void applyScroll() {
        // scrollTo calls onScrollChanged when the position changes, which syncs the attached
        // widget.
        scrollTo((int) scrollOffset, 0);
        invalidate();
    }

    public final void notifyScrollEnd() {
        // Setting settled before notifying makes later calls, such as one per draw, do nothing
        // until the next drag.
        if (!settled && scroller.isFinished()) {
            settled = true;
            if (scrollListener != null) {
                VideoWidgetCallback listener = (VideoWidgetCallback) scrollListener;
                for (VideoWidgetView.Range item : listener.widgetView.ranges.values()) {
                    if (item.rangeType != 1 || item.selected) {
                        continue;
                    }
                    VideoWidgetView.onRangeDragEnd(listener.widgetView, item, 0);
                }
                VideoWidgetView.setRangeActive(listener.widgetView, false);
                VideoWidgetView widgetView = listener.widgetView;
                if (widgetView.cursorMode != 0 && widgetView.interactive) {
                    VideoWidgetView.ProgressChangeListener callback = widgetView.progressChangeListener;
                }
                listener.widgetView.invalidate();
            }
        }
    }

    public final void recalculateLayout() {
        // With requestedWidth left at its default of 0, the viewport width is 0 unless
        // setFixedWidth supplied a value or a negative value was set.
        float viewportWidth = (requestedWidth < 0 && getWidth() > 0)
                              ? getWidth() - getPaddingLeft() - getPaddingRight() : requestedWidth;
        float newItemWidth = itemWidth;
        if (fitToWidth) {
            // Example: a 600 px viewport and 6 bitmaps give 100 px slots; an empty list gives 0
            // and avoids dividing by zero.
            newItemWidth = (bitmaps.isEmpty() ? 0 : (viewportWidth / bitmaps.size()));
        } else {
            // Example: 10 bitmaps at 80 px give a content width of 800.
            viewportWidth = bitmaps.size() * itemWidth;
        }
        float newContentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The widget is asked to lay out its ranges again only when the content width really
        // changes.
        if (viewportWidth != contentWidth) {
            contentWidth = viewportWidth;
            if (scrollListener != null) {
                VideoWidgetCallback listener = (VideoWidgetCallback) scrollListener;
                VideoWidgetView.requestRangeLayout(listener.widgetView);
                listener.widgetView.invalidate();
            }
        }
        this.contentHeight = newContentHeight;
        this.itemWidth = newItemWidth;
        // Example: content 800 and inner width 500 with no overscroll give limits 0 to 300;
        // content 400 gives -100 to 0.
        this.minScroll = Math.min(0, contentWidth - (getWidth() - getPaddingLeft()
                - getPaddingRight())) - overscrollStart;
        this.maxScroll = Math.max(0, contentWidth - (getWidth() - getPaddingLeft()
                - getPaddingRight())) + overscrollEnd;
        destRect.top = getPaddingTop();
        destRect.bottom = destRect.top + contentHeight;
        // Emptied first so an early return below leaves no stale crop.
        srcRect.setEmpty();
        if (itemWidth <= 0 || contentHeight <= 0) {
            return;
        }
        if (bitmaps.isEmpty()) {
            return;
        }
        Bitmap rbt = bitmaps.get(0);
        if (rbt == null) {
            return;
        }

        float itemWidth = contentWidth / bitmaps.size();
        float destAspect = itemWidth / contentHeight;
        float bitmapWidth = rbt.getWidth();
        float bitmapHeight = rbt.getHeight();
        float bitmapAspect = bitmapWidth / bitmapHeight;

        // crop the source centrally so it fills each frame slot
        if (bitmapAspect > destAspect) {
            float cropWidth = bitmapHeight * destAspect;
            int wideD = (int) ((bitmapWidth - cropWidth) / 2);
            srcRect.set(wideD, 0, (int) (wideD + cropWidth), (int) bitmapHeight);
        } else {
            float cropHeight = (bitmapHeight - bitmapWidth / destAspect) / 2;
            srcRect.set(0, (int) cropHeight, (int) bitmapWidth, (int) (bitmapHeight - cropHeight));
        }
    }

    //region Public API

    public void setFixedWidth(float width) {
        // Turning on fitToWidth makes the next layout pass divide this width among the bitmaps.
        this.fitToWidth = true;
        this.requestedWidth = width;
        requestLayout();
        invalidate();
    }


    public void setBitmaps(List<Bitmap> bitmaps) {
        // A null list is ignored and the current bitmaps stay; a non-null list is kept as given,
        // not copied.
        if (bitmaps == null) {
            return;
        }
        this.bitmaps = bitmaps;
        requestLayout();
        invalidate();

    }
    //endregion


    public interface ScrollListener {
    }

}
