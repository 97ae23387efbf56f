/*
 * Panel of two SeekBars, the rate bar above the interval bar, built in code rather than inflated.
 * onCreateView must run before onViewCreated, which puts a RateSeekListener and an
 * IntervalSeekListener on the bars; onDestroyView removes them. Both listeners write into the same
 * progress and tracking fields here, and they report user moves to the IntervalListener if one is
 * set.
 */
package com.belribex.pins;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class IntervalFragment extends BaseFragment{

    /**
     * Set from outside. While it is null, the seek listeners still update the progress fields but
     * report nothing.
     */
    IntervalFragment.IntervalListener listener;

    SeekBar rateSeekBar;

    SeekBar intervalSeekBar;

    /**
     * Progress when the latest drag began. One set of these four counters serves both bars, so the
     * values follow whichever bar moved last.
     */
    int startProgress = 0;

    int endProgress = 0;

    /**
     * Current progress minus startProgress, as the listeners compute it. For example, a drag from
     * 20 to 35 leaves 15.
     */
    int stepProgress = 0;

    int currentProgress = 0;

    float downX = 0;

    float downY = 0;

    /**
     * True from onStartTrackingTouch to onStopTrackingTouch on the rate bar; isIntervalTracking
     * does the same for the interval bar.
     */
    boolean isRateTracking = false;

    boolean isIntervalTracking = false ;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rateSeekBar.setOnSeekBarChangeListener(new RateSeekListener(this));
        intervalSeekBar.setOnSeekBarChangeListener(new IntervalSeekListener(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the listeners when the view goes keeps the old bars from calling back into this
        // fragment.
        rateSeekBar.setOnSeekBarChangeListener(null);
        intervalSeekBar.setOnSeekBarChangeListener(null);
    }

    /**
     * The panel: the rate bar over the interval bar, each 0 to 100.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        // One 16 dp size, converted to pixels, is used both as the inner padding on every side and
        // as the gap between the bars.
        int padding = dpToPx(context, 16);
        panel.setPadding(padding, padding, padding, padding);
        rateSeekBar = new SeekBar(context);
        intervalSeekBar = new SeekBar(context);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each bar spans the panel's width at its
        // own height.
        panel.addView(rateSeekBar, new LinearLayout.LayoutParams(-1, -2));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.topMargin = padding;
        panel.addView(intervalSeekBar, params);
        return panel;
    }


    public interface IntervalListener{

        void onRateChanged(float rate);

        void onIntervalChanged(float time);

    }





    /**
     * Scales dp by the screen density and rounds half up by adding 0.5 before the int cast. For
     * example, 16 dp at density 2.625 gives 42.0 + 0.5 = 42.5, which truncates to 42.
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;

        return (int) ((dp * scale) + 0.5f);
    }






}
