package com.belribex.pins;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.ali.fixHelper;
import com.belribex.pins.base.BaseFragment;

public class IntervalFragment extends BaseFragment{

    /**
     * Receives rate and interval changes as floats, not the raw integer SeekBar progress.
     */
    IntervalFragment.IntervalListener listener;

    SeekBar rateSeekBar;

    SeekBar intervalSeekBar;

    /**
     * Progress bookkeeping for the seek bars. Every value starts at 0 until set.
     */
    int startProgress = 0;

    int endProgress = 0;

    int stepProgress = 0;

    int currentProgress = 0;

    /**
     * Touch-down coordinates. They start at 0, not at a real touch point.
     */
    float downX = 0;

    float downY = 0;

    boolean isRateTracking = false;

    boolean isIntervalTracking = false ;

    static {
        fixHelper.fixfunc(new int[]{2690, 2691, 2692});
    }

    @Override
    protected final native void b(View view);

    @Override
    protected final native void I();

    @Override
    public final native View a(LayoutInflater inflater, ViewGroup container);


    public interface IntervalListener{

        void onRateChanged(float rate);

        void onIntervalChanged(float time);

    }





    /**
     * Rounds to the nearest pixel for non-negative dp. Example: 3dp at density 1.5 gives 4.5 + 0.5
     * = 5.0, so 5 px. Without the 0.5 the cast would truncate 4.5 to 4.
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;

        return (int) ((dp * scale) + 0.5f);
    }






}
