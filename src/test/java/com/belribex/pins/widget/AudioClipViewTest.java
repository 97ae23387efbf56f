/*
 * Checks under Robolectric that dragging AudioClipView's clip window moves the clip start in
 * proportion to the view's width and stops it where the clip ends at the music's end. The test
 * lays the view out 500 px wide, sets the range and start, and feeds touch events straight to
 * onTouchEvent. It then reads back the start, the duration and the end values passed to the
 * listener.
 */
package com.belribex.pins.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioClipViewTest {

    MotionEvent event(int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Both times are the current uptime, y is fixed at 10 inside the 36 px tall layout, and
        // meta state is 0.
        return MotionEvent.obtain(now, now, action, x, 10, 0);
    }

    /** Dragging the clip window moves the clip start with the finger and stops at the music's end. */
    @Test
    public void dragMovesTheClipWithinTheMusic() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AudioClipView view = new AudioClipView(activity);
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(view);
        // With this width, 500 px spans the whole 100 s range, so 5 px is 1 s.
        view.layout(0, 0, 500, 36);
        // 100 s of music, a 20 s clip starting at 10 s.
        view.setRange(100000000L, 20000000L);
        view.setStartClipTime(10000000L);
        final List<Long> ends = new ArrayList<>();
        view.setOnMusicClipListener(new AudioClipView.Listener() {
            @Override
            public void onClipDragged(AudioClipView clipView, long startMs, long endMs) {
                ends.add(endMs);
            }

            @Override
            public void onClipTouched(AudioClipView clipView) {
            }
        });

        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100));
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 150));
        // 50 px of 500 is a tenth of the music: 10 s.
        assertEquals(20000000L, view.getStartClipTime());
        // The first reported end is the new start plus the clip: 20 s + 20 s = 40 s, in setRange's
        // units.
        assertEquals(Long.valueOf(40000000L), ends.get(0));

        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 600));
        view.onTouchEvent(event(MotionEvent.ACTION_UP, 600));
        // Going on to x = 600 adds 450 px, or 90 s, which would start the clip at 110 s; the start
        // stops at 80 s, the 100 s range less the 20 s clip.
        assertEquals(80000000L, view.getStartClipTime());
        assertEquals(20000000L, view.getClipDuration());
    }
}
