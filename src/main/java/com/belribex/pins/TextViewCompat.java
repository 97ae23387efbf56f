/*
 * Chooses one TextView helper when the class loads, based on the SDK level, and keeps it in IMPL.
 * Each subclass overrides only what changed at its API level, so a call reaches the newest
 * platform method that the running device offers.
 */
package com.belribex.pins;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

public final class TextViewCompat {
    public static BaseImpl IMPL;
    static {
        // Checks run from the highest level down, so the first match is the newest fitting
        // implementation; API 15 or lower gets BaseImpl.
        if (Build.VERSION.SDK_INT >= 27) {
            IMPL = new Api27Impl();
        } else if (Build.VERSION.SDK_INT >= 26) {
            IMPL = new Api26Impl();
        } else if (Build.VERSION.SDK_INT >= 23) {
            IMPL = new Api23Impl();
        } else if (Build.VERSION.SDK_INT >= 18) {
            IMPL = new Api18Impl();
        } else if (Build.VERSION.SDK_INT >= 17) {
            IMPL = new Api17Impl();
        } else if (Build.VERSION.SDK_INT >= 16) {
            IMPL = new Api16Impl();
        } else {
            IMPL = new BaseImpl();
        }
    }


    /**
     * Fallback: the two-argument setTextAppearance, and relative drawables mapped directly to left
     * and right, ignoring text direction.
     */
    public static class BaseImpl {
        public void setTextAppearance(TextView textView, int resId) {
            textView.setTextAppearance(textView.getContext(), resId);
        }
        public void setCompoundDrawablesRelative(TextView textView, Drawable start,
                                          Drawable top, Drawable end, Drawable bottom) {
            textView.setCompoundDrawables(start, top, end, bottom);
        }
    }

    public static class Api16Impl extends BaseImpl {
    }

    public static class Api17Impl extends Api16Impl {
        @Override
        public void setCompoundDrawablesRelative(TextView textView, Drawable start,
                                          Drawable top, Drawable end, Drawable bottom) {
            // On API 17 layout direction is known but the relative setter is not used here, so
            // sides are swapped manually: in RTL the start drawable goes on the right.
            boolean rtl = textView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            textView.setCompoundDrawables(rtl ? end : start, top, rtl ? start : end, bottom);
        }
    }

    public static class Api18Impl extends Api17Impl {
        @Override
        public void setCompoundDrawablesRelative(TextView textView, Drawable start,
                                          Drawable top, Drawable end, Drawable bottom) {
            // From API 18 the platform's own relative setter handles direction.
            textView.setCompoundDrawablesRelative(start, top, end, bottom);
        }
    }


    public static class Api23Impl extends Api18Impl {
        @Override
        public void setTextAppearance(TextView textView, int resId) {
            // From API 23 the one-argument setTextAppearance is used, taking the context from the
            // view.
            textView.setTextAppearance(resId);
        }
    }

    /**
     * API 26 and 27 add no overrides, so they behave the same as API 23.
     */
    public static class Api26Impl extends Api23Impl {

    }

    public static class Api27Impl extends Api26Impl {}
}
