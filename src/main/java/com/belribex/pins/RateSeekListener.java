/*
 * Seek listener for the rate bar of an IntervalFragment. It writes drag and progress state into
 * the fragment's shared fields and reports user moves to the fragment's listener.
 */
package com.belribex.pins;

import android.widget.SeekBar;

final class RateSeekListener implements SeekBar.OnSeekBarChangeListener {

    final IntervalFragment fragment;

    RateSeekListener(IntervalFragment intervalFragment) {
        this.fragment = intervalFragment;
    }

    /**
     * A move by the user goes to the listener as the rate as a share of the bar, 0 to 1.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        fragment.currentProgress = progress;
        // startProgress is shared with the interval bar's listener, so this difference holds only
        // when the rate bar was the last one dragged.
        fragment.stepProgress = progress - fragment.startProgress;
        if (fromUser && fragment.listener != null) {
            // For example, progress 75 gives 0.75. Changes made in code, where fromUser is false,
            // are not reported.
            fragment.listener.onRateChanged(progress / 100f);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        fragment.isRateTracking = true;
        // Recorded at the start of a drag so later moves can be measured from it.
        fragment.startProgress = seekBar.getProgress();
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        fragment.isRateTracking = false;
        fragment.endProgress = seekBar.getProgress();
    }
}
