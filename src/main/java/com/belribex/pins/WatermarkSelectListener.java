/*
 * Handles a watermark style pick in WatermarkFragment. It first notifies the fragment's listener
 * and the editor canvas. For styles that map to an align value, it then opens
 * WatermarkDialogActivity with the fragment's text, image path, background color and a circle
 * flag, and hides the activity's back and share buttons.
 */
package com.belribex.pins;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belribex.pins.ui.activity.WatermarkDialogActivity;
import com.belribex.pins.ui.fragment.WatermarkFragment;

public class WatermarkSelectListener implements WatermarkAdapter.WatermarkListener {
    public final WatermarkFragment fragment;

    public WatermarkSelectListener(WatermarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int index) {
        // The picked style goes into the project and onto the editor's canvas.
        if (fragment.listener != null) {
            fragment.listener.onFilterChange(new WatermarkItem(index));
            // The cast assumes the listener is a CutpasteActivity.WatermarkCallback; any other
            // listener type throws ClassCastException here.
            StickerCanvasFragment canvas = ((CutpasteActivity.WatermarkCallback) fragment.listener).activity.canvasFragment;
            if (canvas != null) {
                canvas.setWatermarkMode(index, true);
            }
        }
        // -1 means the style needs no dialog, so only the listener and canvas updates above take
        // place.
        int convertIndex = fragment.mapIndexToAlign(index);
        boolean isCircle = fragment.isSelectedStyle(index);
        if (convertIndex != -1) {
            Intent intent = new Intent(fragment.getContext(), WatermarkDialogActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("type", convertIndex);
            bundle.putString("text", fragment.text);
            bundle.putString("image", fragment.imagePath);
            bundle.putInt("bg", fragment.bgColor);
            bundle.putBoolean("is_circle", isCircle);
            intent.putExtras(bundle);
            // Request code 100 returns the dialog's result to the fragment's onActivityResult.
            fragment.startActivityForResult(intent, 100, null);

            if (fragment.listener != null) {
                CutpasteActivity activity = ((CutpasteActivity.WatermarkCallback) fragment.listener).activity;
                ImageView view = activity.backButton;
                if (view != null) {
                    // INVISIBLE keeps the buttons' layout space, so nothing shifts while they are
                    // hidden.
                    view.setVisibility(View.INVISIBLE);
                }
                ImageView view1 = activity.shareButton;
                if (view1 != null) {
                    view1.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
