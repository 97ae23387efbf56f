/*
 * Sets up and tints the button drawable of a CompoundButton. loadAttributes reads the button
 * drawable, tint list and tint mode from XML and styles and hands the tint values to
 * ViewTintCompat.IMPL. applyButtonTint later re-tints the current button drawable from this
 * helper's tint fields, but only where the matching has-flags are set. addButtonWidth adjusts a
 * measured width on older platform levels.
 */
package com.belribex.pins;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public class CompoundButtonHelper {
    public ColorStateList buttonTintList = null;
    public PorterDuff.Mode buttonTintMode = null;
    public boolean hasButtonTint = false;
    public boolean hasButtonTintMode = false;
    public final CompoundButton button;
    public boolean hasPendingState;

    public CompoundButtonHelper(CompoundButton compoundButton) {
        this.button = compoundButton;
    }

    public void loadAttributes(AttributeSet attributeSet, int i) {
        TypedArray obtainStyledAttributes = this.button.getContext().obtainStyledAttributes(attributeSet, R.styleable.CompoundButton, i, 0);
        try {
            int resourceId;
            // Only a non-zero resource id replaces the drawable, so an attribute that resolves to
            // no resource keeps the current one.
            if (obtainStyledAttributes.hasValue(R.styleable.CompoundButton_android_button) && (resourceId = obtainStyledAttributes.getResourceId(R.styleable.CompoundButton_android_button, 0)) != 0) {
                this.button.setButtonDrawable(ColorResources2.getDrawable(this.button.getContext(), resourceId));
            }
            if (obtainStyledAttributes.hasValue(R.styleable.CompoundButton_buttonTint)) {
                ViewTintCompat.IMPL.setButtonTintList(this.button, obtainStyledAttributes.getColorStateList(R.styleable.CompoundButton_buttonTint));
            }
            if (obtainStyledAttributes.hasValue(R.styleable.CompoundButton_buttonTintMode)) {
                // -1 is the fallback when the attribute holds no int, and it is parsed with a null
                // default mode.
                ViewTintCompat.IMPL.setButtonTintMode(this.button, TintModeUtils.parseTintMode(obtainStyledAttributes.getInt(R.styleable.CompoundButton_buttonTintMode, -1), null));
            }
        } finally {
            // Recycling in finally returns the TypedArray even when a lookup throws.
            obtainStyledAttributes.recycle();
        }
    }

    public void applyButtonTint() {
        Drawable buttonDrawable = ViewTintCompat.IMPL.getButtonDrawable(this.button);
        if (buttonDrawable != null && (this.hasButtonTint || this.hasButtonTintMode)) {
            // Mutating the wrapped drawable keeps the tint from spreading to other users of the
            // same drawable state.
            Drawable mutate = TypeUtils.wrap(buttonDrawable).mutate();
            if (this.hasButtonTint) {
                TypeUtils.setTintList(mutate, this.buttonTintList);
            }
            if (this.hasButtonTintMode) {
                TypeUtils.setTintMode(mutate, this.buttonTintMode);
            }
            // A stateful drawable is synced to the button's current state, so the tint matches a
            // pressed or checked look at once.
            if (mutate.isStateful()) {
                mutate.setState(this.button.getDrawableState());
            }
            this.button.setButtonDrawable(mutate);
        }
    }

    public int addButtonWidth(int i) {
        // From API 17 the width comes back unchanged. Below that, the button drawable's intrinsic
        // width is added, so 100 with a 32-wide drawable gives 132, and 100 with no drawable stays
        // 100.
        if (Build.VERSION.SDK_INT >= 17) {
            return i;
        }
        Drawable buttonDrawable = ViewTintCompat.IMPL.getButtonDrawable(this.button);
        return buttonDrawable != null ? buttonDrawable.getIntrinsicWidth() + i : i;
    }
}
