package com.belribex.pins;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * Builds a view background from a bitmap, repeated or clamped by tileMode (null draws it once,
 * stretched).
 */
public class ShaderBuilder {
    public Resources resources;
    public Bitmap bitmap;
    public Shader.TileMode tileMode;

    public void applyTo(View view) {
        BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
        drawable.setTileModeXY(tileMode, tileMode);
        view.setBackground(drawable);
    }
}
