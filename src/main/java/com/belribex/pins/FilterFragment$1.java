/*
 * Seek bar listener for one FilterFragment held in val$a. It receives each progress change, with a
 * flag telling whether the user caused it, and the start and end of every touch drag.
 */
package com.belribex.pins;

import android.widget.SeekBar;

import com.ali.fixHelper;

final class FilterFragment$1 implements SeekBar.OnSeekBarChangeListener {
    final FilterFragment val$a;

    static {
        fixHelper.fixfunc(new int[]{70, 71, 72});
    }

    FilterFragment$1(FilterFragment fragment) {
        val$a = fragment;
    }

    @Override  // android.widget.SeekBar$OnSeekBarChangeListener
    public final native void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

    @Override  // android.widget.SeekBar$OnSeekBarChangeListener
    public final native void onStartTrackingTouch(SeekBar seekBar);

    @Override  // android.widget.SeekBar$OnSeekBarChangeListener
    public final native void onStopTrackingTouch(SeekBar seekBar);
}
