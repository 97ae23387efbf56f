/*
 * Shows each pattern backdrop as a tiled bitmap, decoded from the bytes AdTracker reads for the
 * backdrop's image name, and reports only that image name as the background. Picking a pattern
 * first hands its image to the fragment's rememberPattern, then lets the base adapter mark the row
 * and notify the listener.
 */
package com.belribex.pins.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.belribex.pins.AdTracker;
import com.belribex.pins.Backdrop;
import com.belribex.pins.GradientBackground;
import com.belribex.pins.MaterialFragment;

/**
 * The pattern row: each backdrop image is shown tiled and reported as the background image.
 */
public class PatternAdapter extends BackdropAdapter {

    public PatternAdapter(Context context, MaterialFragment fragment) {
        super(context, fragment);
    }

    @Override
    public void showPreview(ImageView preview, Backdrop backdrop) {
        byte[] bytes = AdTracker.readPatternImage(context, backdrop.getBackdropImage());
        // With no bytes the preview is cleared, so a recycled cell does not keep the previous
        // row's pattern.
        if (bytes == null) {
            preview.setImageDrawable(null);
            return;
        }
        Bitmap tile = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), tile);
        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        preview.setImageDrawable(drawable);
    }

    @Override
    public GradientBackground toBackground(Backdrop backdrop) {
        return new GradientBackground(null, null, backdrop.getBackdropImage());
    }

    @Override
    public void onPicked(int position) {
        String image = items.get(position).getBackdropImage();
        fragment.rememberPattern(image);
        super.onPicked(position);
    }
}
