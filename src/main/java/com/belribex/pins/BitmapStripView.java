/*
 * Draws a row of bitmaps as equal-width tiles, each center-cropped to the tile's shape, and
 * scrolls the row sideways by drag or fling. One value, scrollOffset, kept within minScroll and
 * maxScroll, drives the view's scrollX through applyScroll. A drag sets it from scrollStart plus
 * the finger's travel, while a fling runs an OverScroller in scrollX space that computeScroll
 * converts back. setBitmapList relies on top and bottom from onMeasure for its crop. The position
 * goes to a StripScrollCallback as a fraction of contentWidth, live during drags and once when a
 * drag or fling settles.
 */
package com.belribex.pins;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.belribex.pins.widget.VideoEditView;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滚动的缩略图条,支持拖动和惯性滚动
 */
public class BitmapStripView extends View {

    public Context context;

    //每个元素的宽度、左边距和上下边距
    public float itemWidth = 0f;
    public float startPadding = 0f;
    public float verticalPadding = 0f;

    //图片绘制相关类
    public Paint paint;
    /**
     * Tiles are drawn in list order; a null entry leaves an empty gap in its slot.
     */
    public List<Bitmap> bitmaps;
    /**
     * Source crop shared by every tile. It stays null until setBitmapList sees a non-null first
     * bitmap, and a null source rect makes drawBitmap use the whole bitmap.
     */
    public Rect bitmapSrcRect;
    /**
     * Reused for every tile, so onDraw allocates nothing per frame.
     */
    public RectF destRect;

    //滚动相关的类和变量
    //惯性滚动相关类
    public OverScroller scroller;
    //横向Fling时的最大速度
    public int maxFlingVelocity;
    //横向Fling时的最小速度
    public int minFlingVelocity;
    //缩略图绘制区域的上下边界
    public float top, bottom;

    //可滚动的范围,最大、最小距离
    public float maxScroll, minScroll;
    //缩略图内容的总宽度
    public float contentWidth;
    //这个是关键的横向滚动距离的变量
    public float scrollOffset;

    //记录左边界
    public float leftBorder;
    //向左吸附时的参照偏移
    public float anchorOffset;

    //记录用户按下的点以及拖动开始时的滚动距离
    public float downX, scrollStart;
    //检查用户有没有拖动屏幕的标记
    public boolean moved = false;
    //惯性滑动状态检查
    public boolean awaitingSettle = false;
    /**
     * 下面是滚动回调相关的东西,目前负责滚动时刷新VideoEditView的ScrollOffset
     */
    public interface ScrollListener {

    }

    /**
     * Every use casts this to StripScrollCallback, so any other ScrollListener implementation
     * would throw ClassCastException.
     */
    public ScrollListener callback;

    /**
     * The velocity tracker obtained here serves the first gesture; after that it is recycled and
     * obtained again for each gesture in onTouchEvent.
     */
    public BitmapStripView(Context context, float itemWidth, float startPadding, float verticalPadding) {
        super(context);
        this.context = context;
        //初始化缩略图相关
        this.itemWidth = itemWidth;
        this.startPadding = startPadding;
        this.verticalPadding = verticalPadding;
        paint = new Paint();
        bitmaps = new ArrayList<>();
        destRect = new RectF();
        //同理,初始化滚动相关
        velocityTracker = VelocityTracker.obtain();
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        scroller = new OverScroller(context);
    }

    @Override public void computeScroll() {
        super.computeScroll();
        // The scroller works in scrollX space, the negation of scrollOffset, so its x is negated
        // back; reaching either bound aborts the fling instead of overshooting.
        if (scroller.computeScrollOffset()) {
            scrollOffset = -scroller.getCurrX();
            if (scrollOffset > maxScroll) {
                scrollOffset = maxScroll;
                scroller.abortAnimation();
            } else if (scrollOffset< minScroll) {
                scrollOffset = minScroll;
                scroller.abortAnimation();
            }
            // Keeping scrollStart in step lets a touch that interrupts the fling keep dragging
            // from here rather than jumping back.
            scrollStart = scrollOffset;
            // applyScroll invalidates, which leads to another computeScroll, so this repeats each
            // frame until the scroller finishes.
            applyScroll();
        }
    }

    @Override public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmaps == null) {
            return;
        }
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.get(i);
            if (bitmap != null) {
                // Tile i spans startPadding + i*itemWidth to startPadding + (i+1)*itemWidth. With
                // padding 20 and width 50, tile 2 covers 120..170 in content coordinates, and
                // scrollX shifts it on screen.
                destRect.set(startPadding + i * itemWidth, top, startPadding + (i + 1) * itemWidth, bottom);
                canvas.drawBitmap(bitmap, bitmapSrcRect, destRect, paint);
            }
        }
        // Runs on every draw, so VideoEditView always holds the latest content width.
        if (callback != null) {
            //把内容总宽度同步给VideoEditView
            float scaleFactor = contentWidth;
            ((StripScrollCallback) callback).videoEditView.scaleFactor = scaleFactor;
        }
        // The end of a fling is caught here because invalidation keeps draws coming until the
        // scroller finishes; clearing the flag makes the stopped callback fire once.
        if (awaitingSettle && scroller.isFinished() && callback != null) {
            awaitingSettle = false;
            //惯性滚动停止之后回调
            float scrollOffset = (maxScroll + (-this.scrollOffset)) / contentWidth;
            ((StripScrollCallback) callback).onScrollStopped(scrollOffset, contentWidth);
        }
    }

    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        float measureHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Keeps startPadding at both ends. Width 1000, padding 20 and content 3000 give -2040,
        // where the last tile's right edge, 3020 in content, sits at screen x 980. setAnchorOffset
        // replaces this value.
        minScroll = measureWidth - 2 * startPadding - contentWidth;
        top = verticalPadding;
        bottom = measureHeight - verticalPadding;
    }

    //惯性滚动需要用到速度追踪器
    public VelocityTracker velocityTracker;

    @Override public boolean onTouchEvent(MotionEvent event) {
        // The tracker is recycled at the end of each gesture, so the next gesture obtains a fresh
        // one.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                awaitingSettle = false;
                downX = event.getX();
                // Stopping a running fling lets the finger catch the strip; scrollStart already
                // holds the position computeScroll reached last.
                if (!scroller.isFinished()) {
                    Log.e("down", "abortAnimation");
                    scroller.abortAnimation();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float moveX = event.getX();
                // Travel is measured from the down point and added to scrollStart, not summed per
                // event, so the offset is always the start plus the total travel.
                float deltaX = moveX - downX;
                //区分点击事件与滚动事件
                if (!moved) {
                    // More than 3 px of travel marks a drag. Below that the gesture stays a tap,
                    // and UP sends no stopped callback.
                    if (Math.abs(deltaX) > 3) {
                        moved = true;
                        if (callback != null) {
                            VideoEditView.VideoEditCallback listener = ((StripScrollCallback) callback).videoEditView.callback;
                        }
                    }
                }
                scrollOffset = scrollStart + deltaX;
                if (scrollOffset > maxScroll) {
                    scrollOffset = maxScroll;
                } else if (scrollOffset< minScroll) {
                    scrollOffset = minScroll;
                }
                applyScroll();
                if (callback != null) {
                    // Fraction of content past the left border: maxScroll 100, offset -200 and
                    // contentWidth 1000 give (100 + 200) / 1000 = 0.3.
                    float scrollOffset = (maxScroll + (-this.scrollOffset)) / contentWidth;
                    StripScrollCallback scrollCallback = (StripScrollCallback) callback;
                    VideoEditView.setScrollOffset(scrollCallback.videoEditView, scrollOffset);
                    VideoEditView videoEditView = scrollCallback.videoEditView;
                    videoEditView.scaleFactor = contentWidth;
                    VideoEditView.refresh(videoEditView);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                //设置状态,用来在惯性滚动结束之后回调
                awaitingSettle = true;
                //计算滑动速度
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                //获取横向滑动速度
                int vX = (int) velocityTracker.getXVelocity();
                // Velocity is in pixels per second (units of 1000) and capped at maxFlingVelocity.
                // The fling is negated and bounded by -maxScroll..-minScroll because it runs in
                // scrollX space.
                if (Math.abs(vX) > minFlingVelocity) { //惯性滚动
                    scroller.fling(getScrollX(), 0, -vX, 0, (int) -maxScroll, (int) -minScroll, 0,
                        0);
                    invalidate();
                } else {
                    // A slow release settles at once, so the flag is cleared and the stop is
                    // reported here rather than from onDraw.
                    scrollStart = scrollOffset;
                    awaitingSettle = false;
                    //如果是拖动,则回调滚动结束
                    if (moved && callback != null) {
                        float scrollOffset = (maxScroll + (-this.scrollOffset)) / contentWidth;
                        ((StripScrollCallback) callback).onScrollStopped(scrollOffset, contentWidth);
                    }
                }
                moved = false;
                //回收速度追踪器
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel keeps the current position as the start of the next drag but reports
                // nothing and leaves awaitingSettle unchanged.
                scrollStart = scrollOffset;
                moved = false;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }
        return true;
    }

    /**
     * The list is stored by reference, so the caller's later changes show on the next draw.
     */
    public void setBitmapList(List<Bitmap> bitmapList) {
        if (bitmapList == null) {
            return;
        }
        //赋值列表
        bitmaps = bitmapList;
        //设置本View的contentWidth,以便后续滚动
        contentWidth = bitmaps.size() * itemWidth;
        //设置裁剪比例
        float desireRatio = itemWidth / (bottom - top);
        //设置bitmapSrcRect为了裁剪bitmap
        if (bitmaps != null && bitmaps.size() > 0) {
            Bitmap b = bitmaps.get(0);
            if (b != null) {
                if (bitmapSrcRect == null) {
                    bitmapSrcRect = new Rect();
                }
                float bitmapWidth = b.getWidth();
                float bitmapHeight = b.getHeight();
                // Center crop taken from the first bitmap only. A 1920x1080 frame for a 60x80 tile
                // (ratio 0.75) trims (1920 - 810) / 2 = 555 from each side, giving 555..1365.
                if (bitmapWidth / bitmapHeight > desireRatio) {
                    float margin = (bitmapWidth - bitmapHeight * desireRatio) / 2;
                    bitmapSrcRect.set((int) margin, 0, (int) (bitmapWidth - margin), (int) bitmapHeight);
                } else {
                    float margin = (bitmapHeight - bitmapWidth / desireRatio) / 2;
                    bitmapSrcRect.set(0, (int) margin, (int) bitmapWidth, (int) (bitmapHeight - margin));
                }
            }
        }
        invalidate();
    }

    public void setCallback(ScrollListener callback) {
        this.callback = callback;
    }

    public void setLeftBorder(float border) {
        leftBorder = border;
        // At maxScroll, the first tile's left edge lands at screen x equal to border.
        maxScroll = border - startPadding;
        if (scrollOffset > maxScroll) {
            scrollOffset = maxScroll;
            scrollStart = scrollOffset;
            applyScroll();
        }
    }

    public final void applyScroll() {
        scrollTo((int) -scrollOffset, 0);
        invalidate();
    }

    public void snapToPrevious() {
        float offset = 0;
        if (anchorOffset == 0) {
            // Java's % keeps the dividend's sign. With width 50, offset -120 gives -20, so the new
            // offset is -120 + 20 - 50 = -150.
            offset = scrollOffset % itemWidth;
        } else {
            // With an anchor set, the grid is shifted by anchorOffset - startPadding.
            offset = (scrollOffset - anchorOffset + startPadding) % itemWidth;
        }
        if (offset == 0) {
            scrollOffset = scrollOffset - itemWidth;
        } else {
            scrollOffset = scrollOffset - offset - itemWidth;
        }
        if (scrollOffset< minScroll) {
            scrollOffset = minScroll;
        }
        scrollStart = scrollOffset;
        applyScroll();
    }

    public void snapToNext() {
        float offset = 0;
        if (leftBorder == 0) { // 左边界未设置
            offset = scrollOffset % itemWidth;
        } else {
            // The grid here is shifted by leftBorder - startPadding, while snapToPrevious uses
            // anchorOffset.
            offset = (scrollOffset - leftBorder + startPadding) % itemWidth;
        }
        // With width 50, offset -120 has remainder -20 and moves up to -100; an offset already on
        // the grid moves a full item, -100 to -50.
        if (offset == 0) {
            scrollOffset = scrollOffset + itemWidth;
        } else {
            scrollOffset = scrollOffset - offset;
        }
        if (scrollOffset > maxScroll) {
            scrollOffset = maxScroll;
        }
        scrollStart = scrollOffset;
        applyScroll();
    }

    /**
     * Reports the current position at once, using the same fraction as a scroll stop.
     */
    public void dispatchScroll() {
        if (callback != null) {
            float scrollOffset = (maxScroll + (-this.scrollOffset)) / contentWidth;
            ((StripScrollCallback) callback).onScrollStopped(scrollOffset, contentWidth);
        }
    }

    public void setAnchorOffset(float offset, float containerWidth) {
        // This minScroll replaces the onMeasure value. At minScroll the last tile's right edge
        // lands at containerWidth + leftBorder; for example 1000 - 3000 + 100 = -1900.
        anchorOffset = offset;
        //最小滚动距离 = 容器宽度 - 内容总宽度 + 最大滚动距离
        minScroll = containerWidth - contentWidth + maxScroll;
        if (scrollOffset < minScroll) {
            scrollOffset = minScroll;
            scrollStart = scrollOffset;
            applyScroll();
        }
    }
}
