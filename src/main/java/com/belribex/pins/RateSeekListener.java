package com.belribex.pins;

import android.widget.SeekBar;

import com.ali.fixHelper;

/**
 * Keeps a strong reference to the fragment, so the fragment stays reachable while this listener is
 * registered on a SeekBar.
 */
final class RateSeekListener implements SeekBar.OnSeekBarChangeListener {

    final IntervalFragment fragment;

    static {
        fixHelper.fixfunc(new int[]{3080, 3081, 3082});
    }

    RateSeekListener(IntervalFragment intervalFragment) {
        this.fragment = intervalFragment;
    }

    @Override
    public final native void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

    @Override
    public final native void onStartTrackingTouch(SeekBar seekBar);

    @Override
    public final native void onStopTrackingTouch(SeekBar seekBar);
}
