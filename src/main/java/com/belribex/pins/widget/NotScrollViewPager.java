/*
 * A ViewPager with one switch, scanScroll, that controls both touch paging and animated page
 * changes. When the switch is off, touches pass through without turning pages, and setCurrentItem
 * jumps straight to the page.
 */
package com.belribex.pins.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose paging by touch and smooth scrolling can be switched off.
 */
public class NotScrollViewPager extends ViewPager {

    /**
     * Defaults to false, so a new pager ignores swipes and jumps between pages until
     * setScanScroll(true) is called.
     */
    public boolean scanScroll;

    public NotScrollViewPager(Context context) {
        super(context);

    }

    public NotScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false keeps the pager from taking the gesture, so child views still receive
        // it.
        if (!scanScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false tells the parent the pager did not consume the event, so no drag or
        // fling paging starts.
        if (!scanScroll) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item) {
        if (!scanScroll) {
            // Smooth scrolling is forced off so the page switches at once.
            super.setCurrentItem(item, false);
        } else {
            super.setCurrentItem(item);
        }
    }

    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (!scanScroll) {
            // The caller's smoothScroll request is overridden while scrolling is off.
            super.setCurrentItem(item, false);
        } else {
            super.setCurrentItem(item, smoothScroll);
        }
    }
}
