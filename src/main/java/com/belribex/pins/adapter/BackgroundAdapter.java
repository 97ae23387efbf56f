/*
 * Builds colour swatches from each backdrop's colour string split on commas: two or more parts
 * give a top-to-bottom gradient of the first two, and one part gives a solid colour. toBackground
 * uses the same split, so "#ffffff,#000000" reports "#ffffff" and "#000000" as its first two
 * values.
 */
package com.belribex.pins.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import com.belribex.pins.AdTracker;
import com.belribex.pins.Backdrop;
import com.belribex.pins.GradientBackground;
import com.belribex.pins.MaterialFragment;
import com.belribex.pins.ViewStyle;

/**
 * The colour row: "#rrggbb" is a plain colour, "#top,#bottom" a top-to-bottom gradient.
 */
public class BackgroundAdapter extends BackdropAdapter {

    public BackgroundAdapter(Context context, MaterialFragment fragment) {
        super(context, fragment);
    }

    @Override
    public void showPreview(ImageView preview, Backdrop backdrop) {
        String[] colors = backdrop.getBackdropColor().split(",");
        ViewStyle style = AdTracker.createRequest();
        style.setCornerRadius(context, 4f);
        style.setStroke(context, 1f, "#e4e6ea");
        // Parts past the second are ignored, and Color.parseColor throws on a part that is not a
        // valid colour.
        if (colors.length > 1) {
            style.setGradient(GradientDrawable.Orientation.TOP_BOTTOM, Color.parseColor(colors[0].trim()), Color.parseColor(colors[1].trim()));
        } else {
            style.setSolidColor(colors[0].trim());
        }
        preview.setImageDrawable(style.build());
    }

    @Override
    public GradientBackground toBackground(Backdrop backdrop) {
        String[] colors = backdrop.getBackdropColor().split(",");
        return new GradientBackground(colors[0].trim(), colors.length > 1 ? colors[1].trim() : null, null);
    }
}
