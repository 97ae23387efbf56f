/*
 * Extends the text helper to read the start and end drawable attributes of the AppCompat text
 * helper style. loadFromAttributes turns each resource id that is present into an mf value through
 * createTintInfo, and applyCompoundDrawables later passes these values, with the view's relative
 * compound drawables, to applyDrawable.
 */
package com.belribex.pins;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextDrawableHelper extends TextHelperBase {
    public mf startDrawable;
    public mf endDrawable;

    public TextDrawableHelper(TextView textView) {
        super(textView);
    }

    @Override
    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        super.loadFromAttributes(attrs, defStyleAttr);

        final Context context = view.getContext();
        final DrawableManager drawableManager = DrawableManager.getInstance();
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, Styleable2.AppCompatTextHelper, defStyleAttr, 0);

        // Each side is read only when its attribute is set, so a missing side stays null.
        if (typedArray.hasValue(Styleable2.AppCompatTextHelper_android_drawableStart)) {
            startDrawable = createTintInfo(context, drawableManager,
                    typedArray.getResourceId(Styleable2.AppCompatTextHelper_android_drawableStart, 0));
        }
        if (typedArray.hasValue(Styleable2.AppCompatTextHelper_android_drawableEnd)) {
            endDrawable = createTintInfo(context, drawableManager,
                    typedArray.getResourceId(Styleable2.AppCompatTextHelper_android_drawableEnd, 0));
        }

        // The typed array is recycled once both values are read and is not used after this.
        typedArray.recycle();
    }

    @Override
    public void applyCompoundDrawables() {
        super.applyCompoundDrawables();

        // Relative compound drawables come in start, top, end, bottom order, so index 0 is start
        // and index 2 is end.
        if (startDrawable != null || endDrawable != null) {
            final Drawable[] compoundDrawables = view.getCompoundDrawablesRelative();
            applyDrawable(compoundDrawables[0], startDrawable);
            applyDrawable(compoundDrawables[2], endDrawable);
        }
    }
}
