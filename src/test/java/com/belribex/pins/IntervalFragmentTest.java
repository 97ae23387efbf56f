/*
 * Adds IntervalFragment to an activity and calls its two SeekBars' change listeners directly, as a
 * user's move would. It records what reaches the IntervalListener.
 */
package com.belribex.pins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntervalFragmentTest {

    /**
     * The panel shows its two bars; the user's moves reach the listener as a rate (share of the
     * bar) and an interval (tenths of a second), and the move from the touch-down is kept.
     */
    @Test
    public void userMovesReachTheListenerAsRateAndInterval() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IntervalFragment fragment = new IntervalFragment();
        // A two-slot array lets the anonymous listener store values for the test to read: the rate
        // in slot 0 and the interval in slot 1.
        final float[] heard = new float[2];
        fragment.listener = new IntervalFragment.IntervalListener() {
            @Override
            public void onRateChanged(float rate) {
                heard[0] = rate;
            }

            @Override
            public void onIntervalChanged(float time) {
                heard[1] = time;
            }
        };
        // commitNow creates the fragment's views at once, so the seek bars exist for the lines
        // below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        SeekBar.OnSeekBarChangeListener rate = shadowOf(fragment.rateSeekBar).getOnSeekBarChangeListener();
        // The bar stands at 20 when the touch starts. The move to 75 therefore gives stepProgress
        // 75 − 20 = 55, and 75 on the bar reads as a rate of 0.75.
        fragment.rateSeekBar.setProgress(20);
        rate.onStartTrackingTouch(fragment.rateSeekBar);
        rate.onProgressChanged(fragment.rateSeekBar, 75, true);
        assertEquals(0.75f, heard[0], 0.001f);
        assertEquals(55, fragment.stepProgress);

        shadowOf(fragment.intervalSeekBar).getOnSeekBarChangeListener().onProgressChanged(fragment.intervalSeekBar, 25, true);
        // 25 tenths of a second give an interval of 2.5.
        assertEquals(2.5f, heard[1], 0.001f);
    }
}
