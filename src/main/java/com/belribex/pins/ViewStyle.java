package com.belribex.pins;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

/**
 * Builds a view background: a GradientDrawable (fill or gradient, corners, stroke, size), or a
 * selected/normal StateListDrawable once a drawable is set. Callers also call it ShapeBuilder.
 * Radii, stroke width and size are in pixels; the Context setters take dp.
 */
public class ViewStyle {
    public int shape = GradientDrawable.RECTANGLE;
    public int color;
    public int[] gradientColors;
    public GradientDrawable.Orientation orientation;
    public float cornerRadius;
    /** Eight values, x/y per corner from top-left clockwise; wins over cornerRadius. */
    public float[] radii;
    /** Below 0 means no stroke. */
    public int strokeWidth = -1;
    public int strokeColor;
    public int width = -1;
    public int height = -1;
    /** Applied to a TextView's text when not 0. */
    public int gravity;
    public Drawable normalDrawable;
    public Drawable selectedDrawable;
    public boolean selectedState;

    public void setColor(int color) {
        this.color = color;
    }

    public void setColor(String color) {
        setColor(Color.parseColor(color));
    }

    public void setGradient(GradientDrawable.Orientation orientation, int startColor, int endColor) {
        this.orientation = orientation;
        this.gradientColors = new int[]{startColor, endColor};
    }

    public void setCornerRadius(Context context, float dp) {
        cornerRadius = AdTracker.dpToPx(context, dp);
    }

    public void setStroke(Context context, float dp, int color) {
        strokeWidth = AdTracker.dpToPx(context, dp);
        strokeColor = color;
    }

    public void setStroke(Context context, float dp, String color) {
        setStroke(context, dp, Color.parseColor(color));
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The drawable shows while the view's selected state equals {@code selected}. */
    public void setSelectedDrawable(Drawable drawable, boolean selected) {
        selectedDrawable = drawable;
        selectedState = selected;
    }

    public Drawable build() {
        if (normalDrawable != null || selectedDrawable != null) {
            StateListDrawable states = new StateListDrawable();
            if (selectedDrawable != null) {
                int state = android.R.attr.state_selected;
                states.addState(new int[]{selectedState ? state : -state}, selectedDrawable);
            }
            if (normalDrawable != null) {
                states.addState(new int[0], normalDrawable);
            }
            return states;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        if (gradientColors != null) {
            drawable.setOrientation(orientation);
            drawable.setColors(gradientColors);
        } else {
            drawable.setColor(color);
        }
        if (radii != null) {
            drawable.setCornerRadii(radii);
        } else {
            drawable.setCornerRadius(cornerRadius);
        }
        if (strokeWidth >= 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        if (width >= 0 || height >= 0) {
            drawable.setSize(width, height);
        }
        return drawable;
    }

    public void applyTo(View view) {
        AdTracker.setBackgroundCompat(view, build());
        if (gravity != 0 && view instanceof TextView) {
            ((TextView) view).setGravity(gravity);
        }
    }

    // ---- other names the callers use for the same setters ----

    public void setSolidColor(int color) {
        setColor(color);
    }

    public void setSolidColor(String color) {
        setColor(color);
    }

    public void setBackgroundColor(int color) {
        setColor(color);
    }

    public void color(int color) {
        setColor(color);
    }

    public void setRadius(Context context, float dp) {
        setCornerRadius(context, dp);
    }

    public void setCornerRadiusDp(Context context, float dp) {
        setCornerRadius(context, dp);
    }

    public void apply(View view) {
        applyTo(view);
    }

    public void into(View view) {
        applyTo(view);
    }
}
