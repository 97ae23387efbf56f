/*
 * Tracks and applies a tint to a View's background from three sources: the tint list
 * DrawableManager derives from the background resource id (backgroundTint), a tint set through the
 * setSupportBackgroundTint methods (internalTint), and the tint ViewCompat.IMPL reports for the
 * view. Every state change ends in applySupportBackgroundTint, which reads the view's current
 * background and applies the first source that yields a tint, using tmpTintInfo as reusable
 * scratch. loadFromAttributes seeds this state from XML attributes, and the onSetBackground
 * methods keep backgroundResId and backgroundTint in step when the background is replaced.
 */
package com.belribex.pins;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class BackgroundTintHelper {

    public TintInfo backgroundTint;
    /**
     * -1 marks that no background resource id is known; it is restored whenever a drawable is set
     * directly.
     */
    public int backgroundResId = -1;
    public final DrawableManager drawableManager;
    public TintInfo internalTint;
    public TintInfo tmpTintInfo;
    public final View view;

    public BackgroundTintHelper(View view) {
        this.view = view;
        this.drawableManager = DrawableManager.getInstance();
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        // The finally block recycles the underlying TypedArray even when reading an attribute
        // throws.
        AttributeArray a = AttributeArray.obtain(this.view.getContext(), attrs, Styleable2.ViewBackgroundHelper, defStyleAttr, 0);
        try {
            if (a.hasValue(Styleable2.ViewBackgroundHelper_android_background)) {
                this.backgroundResId = a.getResourceId(Styleable2.ViewBackgroundHelper_android_background, -1);
                // When DrawableManager has no tint list for this id, backgroundTint is left
                // untouched here.
                ColorStateList tint = this.drawableManager.getTintList(this.view.getContext(), this.backgroundResId);
                if (tint != null) {
                    setInternalBackgroundTint(tint);
                }
            }
            if (a.hasValue(Styleable2.ViewBackgroundHelper_backgroundTint)) {
                ViewCompat.IMPL.setBackgroundTintList(this.view, a.getColorStateList(Styleable2.ViewBackgroundHelper_backgroundTint));
            }
            if (a.hasValue(Styleable2.ViewBackgroundHelper_backgroundTintMode)) {
                ViewCompat.IMPL.setBackgroundTintMode(this.view, TintModeUtils.parseTintMode(a.getInt(Styleable2.ViewBackgroundHelper_backgroundTintMode, -1), null));
            }
        } finally {
            a.typedArray.recycle();
        }
    }

    public void onSetBackgroundResource(int resId) {
        this.backgroundResId = resId;
        // A null result clears backgroundTint through setInternalBackgroundTint, so a previous
        // resource's tint is not carried over to resId.
        setInternalBackgroundTint(this.drawableManager != null ? this.drawableManager.getTintList(this.view.getContext(), resId) : null);
        applySupportBackgroundTint();
    }

    public void onSetBackgroundDrawable() {
        // A drawable set directly has no resource id, so any resource-derived tint is dropped.
        this.backgroundResId = -1;
        setInternalBackgroundTint((ColorStateList) null);
        applySupportBackgroundTint();
    }

    public void setSupportBackgroundTintList(ColorStateList tint) {
        if (this.internalTint == null) {
            this.internalTint = new TintInfo();
        }
        this.internalTint.tintList = tint;
        // hasTintList is set even for a null tint, so a null list still counts as explicitly set
        // and is what getSupportBackgroundTintList returns.
        this.internalTint.hasTintList = true;
        applySupportBackgroundTint();
    }

    public void setSupportBackgroundTintMode(PorterDuff.Mode tintMode) {
        if (this.internalTint == null) {
            this.internalTint = new TintInfo();
        }
        this.internalTint.tintMode = tintMode;
        this.internalTint.hasTintMode = true;
        applySupportBackgroundTint();
    }

    public void applySupportBackgroundTint() {
        Drawable background = this.view.getBackground();
        if (background != null) {
            boolean hasTint = false;
            // Below API 21 this is false, on exactly 21 it is true, and above 21 it holds only
            // when a resource-derived tint exists; for example on API 23 with backgroundTint null
            // the ViewCompat values are skipped and internalTint is tried.
            if (Build.VERSION.SDK_INT <= 21 ? Build.VERSION.SDK_INT == 21 : this.backgroundTint != null) {
                hasTint = true;
            }
            if (hasTint) {
                if (this.tmpTintInfo == null) {
                    this.tmpTintInfo = new TintInfo();
                }
                TintInfo tintInfo = this.tmpTintInfo;
                // Clearing first stops the previous call's list or mode flags from leaking into
                // this one.
                tintInfo.clear();
                ColorStateList tintList = ViewCompat.IMPL.getBackgroundTintList(this.view);
                if (tintList != null) {
                    tintInfo.hasTintList = true;
                    tintInfo.tintList = tintList;
                }
                PorterDuff.Mode mode = ViewCompat.IMPL.getBackgroundTintMode(this.view);
                if (mode != null) {
                    tintInfo.hasTintMode = true;
                    tintInfo.tintMode = mode;
                }
                // If ViewCompat reports neither a list nor a mode, hasTint turns false and control
                // falls through to the stored tints instead of returning.
                if (tintInfo.hasTintList || tintInfo.hasTintMode) {
                    DrawableManager.applyTint(background, tintInfo, this.view.getDrawableState());
                    hasTint = true;
                } else {
                    hasTint = false;
                }
                if (hasTint) {
                    return;
                }
            }
            // internalTint wins over backgroundTint; with neither present the background is left
            // as it is.
            if (this.internalTint != null) {
                DrawableManager.applyTint(background, this.internalTint, this.view.getDrawableState());
            } else if (this.backgroundTint != null) {
                DrawableManager.applyTint(background, this.backgroundTint, this.view.getDrawableState());
            }
        }
    }

    /**
     * A non-null list reuses the existing TintInfo and only touches its list fields; null discards
     * the whole object.
     */
    public void setInternalBackgroundTint(ColorStateList tint) {
        if (tint != null) {
            if (this.backgroundTint == null) {
                this.backgroundTint = new TintInfo();
            }
            this.backgroundTint.tintList = tint;
            this.backgroundTint.hasTintList = true;
        } else {
            this.backgroundTint = null;
        }
        applySupportBackgroundTint();
    }

    public ColorStateList getSupportBackgroundTintList() {
        // Both getters read only internalTint and return null until a setSupportBackgroundTint
        // method has created it.
        if (this.internalTint != null) {
            return this.internalTint.tintList;
        }
        return null;
    }

    public PorterDuff.Mode getSupportBackgroundTintMode() {
        if (this.internalTint != null) {
            return this.internalTint.tintMode;
        }
        return null;
    }
}
