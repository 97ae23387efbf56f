/*
 * Looks up a color attribute of the context's theme, either as a single color or as a
 * ColorStateList, and derives the color for the disabled state. The two resolvers share
 * TEMP_ARRAY, writing the attribute into it before each obtainStyledAttributes call and recycling
 * the TypedArray in finally; getDisabledThemeColor uses both.
 */
package com.belribex.pins;

import android.support.v4.graphics.ColorUtils;
import android.support.v7.content.res.AppCompatResources;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;

public class ThemeColors {
	/**
	 * Holds one TypedValue per thread, created on first use and reused for the disabledAlpha
	 * lookup.
	 */
	public static final ThreadLocal<TypedValue> TYPED_VALUE = new ThreadLocal<>();

	/**
	 * A negative attribute matches a state where that flag is not set, here not enabled.
	 */
	public static final int[] DISABLED_STATE_SET = new int[]{-android.R.attr.state_enabled};
	public static final int[] FOCUSED_STATE_SET = new int[]{android.R.attr.state_focused};
	public static final int[] PRESSED_STATE_SET = new int[]{android.R.attr.state_pressed};
	public static final int[] CHECKED_STATE_SET = new int[]{android.R.attr.state_checked};
	public static final int[] EMPTY_STATE_SET = new int[0];

	/**
	 * A stateful list gives its color for the disabled state; otherwise the theme's disabledAlpha
	 * scales the color's alpha, e.g. alpha 255 and 0.5 give Math.round(127.5) = 128.
	 */
	public static int getDisabledThemeColor(Context context, int argb) {
		ColorStateList baseColor = resolveThemeColorStateList(context, argb);
		if (baseColor != null && baseColor.isStateful()) {
			return baseColor.getColorForState(DISABLED_STATE_SET, baseColor.getDefaultColor());
		} else {
			TypedValue value = (TypedValue) TYPED_VALUE.get();
			if (value == null) {
				value = new TypedValue();
				TYPED_VALUE.set(value);
			}

			context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, value, true);
			float disabledAlpha = value.getFloat();
			int color = resolveThemeColor(context, argb);
			return ColorUtils.setAlphaComponent(color, Math.round((float) Color.alpha(color) * disabledAlpha));
		}
	}

	/**
	 * Single-slot attribute array, overwritten on each resolver call.
	 */
	public static final int[] TEMP_ARRAY = new int[1];

	public static int resolveThemeColor(Context context, int arg) {
		TEMP_ARRAY[0] = arg;
		TypedArray a = context.obtainStyledAttributes(null, TEMP_ARRAY);

		int color;
		try {
			// An unset attribute yields 0.
			color = a.getColor(0, 0);
		} finally {
			a.recycle();
		}

		return color;
	}

	public static ColorStateList resolveThemeColorStateList(Context context, int argb) {
		TEMP_ARRAY[0] = argb;
		TypedArray a = context.obtainStyledAttributes(null, TEMP_ARRAY);

		ColorStateList list;
		try {
			if (!a.hasValue(0)) {
				return a.getColorStateList(0);
			}

			// When the attribute refers to a resource, AppCompatResources loads the list, with the
			// TypedArray's getColorStateList as fallback if that returns null.
			int id = a.getResourceId(0, 0);
			if (id != 0) {
				ColorStateList stateList = AppCompatResources.getColorStateList(context, id);
				if (stateList != null) {
					return stateList;
				}
			}

			list = a.getColorStateList(0);
		} finally {
			a.recycle();
		}

		return list;
	}
}
