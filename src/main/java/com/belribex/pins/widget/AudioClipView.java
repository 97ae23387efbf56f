/*
 * Draws a rounded track across the padded width and, over it, a coloured window whose left edge
 * and width are startClipTime and clipDuration as fractions of musicDuration. setRange clamps both
 * lengths and then re-clamps the current start, and setStartClipTime keeps the window inside the
 * track. A horizontal drag moves the window through setStartClipTime and reports the new start and
 * end to the listener. A touch-down reports the touch and stops the parent from taking the
 * gesture.
 */
package com.belribex.pins.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The music trimmer: a bar for the whole music with a window as long as the clip, dragged along
 * the bar to choose where the clip starts. Times are in the music's unit (microseconds).
 */
public class AudioClipView extends View {
    public long musicDuration;
    public long clipDuration;
    public long startClipTime;
    public Listener listener;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF rect = new RectF();
    public float lastX;

    public AudioClipView(Context context) {
        this(context, null);
    }

    public AudioClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMusicClipListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * A clip longer than the music covers the whole bar.
     */
    public void setRange(long musicDuration, long clipDuration) {
        this.musicDuration = Math.max(0, musicDuration);
        this.clipDuration = Math.max(0, Math.min(clipDuration, this.musicDuration));
        setStartClipTime(startClipTime);
    }

    public void setStartClipTime(long startClipTime) {
        // The start stays between 0 and musicDuration − clipDuration: with 100 s of music and a 15
        // s clip, 95 s is the latest start, so a request for 97 s gives 95 s.
        this.startClipTime = Math.max(0, Math.min(startClipTime, musicDuration - clipDuration));
        invalidate();
    }

    public long getStartClipTime() {
        return startClipTime;
    }

    public long getClipDuration() {
        return clipDuration;
    }

    public final float barWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float left = getPaddingLeft();
        float radius = (bottom - top) / 2;
        rect.set(left, top, left + barWidth(), bottom);
        paint.setColor(0x33FFFFFF);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // With no music length the window is not drawn, which also keeps the divisions below from
        // dividing by zero.
        if (musicDuration <= 0) {
            return;
        }
        rect.left = left + barWidth() * startClipTime / musicDuration;
        rect.right = rect.left + barWidth() * clipDuration / musicDuration;
        paint.setColor(0xFF7052FF);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || musicDuration <= 0 || barWidth() <= 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                // Keeps a scrolling parent from taking over the drag until up or cancel releases
                // it.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onClipTouched(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // The window follows the finger: a bar of 500 px for 100 s moves 1 s per 5 px.
                long delta = (long) ((event.getX() - lastX) / barWidth() * musicDuration);
                // lastX advances on every move, so each move adds only the distance since the
                // previous event; dragging past either end is clamped, and the window stays at
                // that edge.
                lastX = event.getX();
                setStartClipTime(startClipTime + delta);
                if (listener != null) {
                    listener.onClipDragged(this, startClipTime, startClipTime + clipDuration);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface Listener {
        void onClipDragged(AudioClipView clipView, long startMs, long endMs);

        void onClipTouched(AudioClipView clipView);
    }
}
