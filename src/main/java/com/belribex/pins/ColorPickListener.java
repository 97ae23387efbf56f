package com.belribex.pins;

import com.belribex.pins.ui.activity.WatermarkDialogActivity;

/**
 * Set on the watermark dialog's photo picker: the picked photo becomes the watermark image
 * (PhotoPickFragment.handlePhotoAction stores it in activity.imagePath, shows it in
 * activity.imageView and closes the picker with WatermarkDialogActivity.showColorPanelFrom).
 */
public class ColorPickListener implements PhotoPickFragment.SelectListener {
    public final WatermarkDialogActivity activity;

    public ColorPickListener(WatermarkDialogActivity activity) {
        this.activity = activity;
    }
}
