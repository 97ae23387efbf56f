/*
 * Holds an optional tint color list and blend mode, each with a flag saying whether it was set;
 * clear() resets both to unset.
 */
package com.belribex.pins;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public class TintInfo {

    public ColorStateList tintList;

    public PorterDuff.Mode tintMode;

    public boolean hasTintList;

    public boolean hasTintMode;

    public void clear() {
        tintList = null;
        hasTintList = false;
        tintMode = null;
        hasTintMode = false;
    }

}
