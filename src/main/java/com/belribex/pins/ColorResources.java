/*
 * Re-exports the four card view colour IDs from R.color as constants of this class, each equal to
 * its R.color field.
 */
package com.belribex.pins;

public final class ColorResources {
    public static final int cardview_dark_background = R.color.cardview_dark_background;
    public static final int cardview_light_background = R.color.cardview_light_background;
    public static final int cardview_shadow_end_color = R.color.cardview_shadow_end_color;
    public static final int cardview_shadow_start_color = R.color.cardview_shadow_start_color;
}
