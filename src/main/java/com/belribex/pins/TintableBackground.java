/*
 * Contract for views whose background tint colour list and Porter-Duff blend mode can be read and
 * set through these methods.
 */
package com.belribex.pins;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public interface TintableBackground {
    ColorStateList getSupportBackgroundTintList();

    PorterDuff.Mode getSupportBackgroundTintMode();

    void setSupportBackgroundTintList(ColorStateList tint);

    void setSupportBackgroundTintMode(PorterDuff.Mode tintMode);
}
