package com.belribex.pins;

import android.widget.SeekBar;

/**
 * Keeps a strong reference to the fragment, so the fragment stays reachable while this listener is
 * registered on a SeekBar.
 */
final class IntervalSeekListener implements SeekBar.OnSeekBarChangeListener{

    final IntervalFragment fragment;

    IntervalSeekListener(IntervalFragment intervalFragment) {
        this.fragment = intervalFragment;
    }

    /**
     * A move by the user goes to the listener as the interval in seconds, a tenth of a second a step.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        fragment.currentProgress = progress;
        fragment.stepProgress = progress - fragment.startProgress;
        if (fromUser && fragment.listener != null) {
            fragment.listener.onIntervalChanged(progress / 10f);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        fragment.isIntervalTracking = true;
        fragment.startProgress = seekBar.getProgress();
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        fragment.isIntervalTracking = false;
        fragment.endProgress = seekBar.getProgress();
    }
}
