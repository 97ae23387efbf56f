package com.belribex.pins;

import com.belribex.pins.ui.activity.WatermarkDialogActivity;

/**
 * Makes the photo picker hand the picked photo to the watermark dialog instead of selecting it.
 */
public class WatermarkPickListener implements PhotoPickFragment.SelectListener {
    public final WatermarkDialogActivity activity;

    public WatermarkPickListener(WatermarkDialogActivity activity) {
        this.activity = activity;
    }
}
