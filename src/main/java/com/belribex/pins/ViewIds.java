/*
 * Holds one int view identifier per name, for lookups such as findViewById. Because they are
 * static final primitives, the values are copied into each class that uses them at compile time.
 * Changing one therefore needs a rebuild of every user.
 */
package com.belribex.pins;

/**
 * Holds only constants.
 */
public final class ViewIds {
    /**
     * Values rise in name order but skip numbers, and none is derived from another.
     */
    public static final int action_container = 2131230736;
    public static final int action_divider = 2131230738;
    public static final int action_image = 2131230739;
    public static final int action_text = 2131230745;
    public static final int actions = 2131230746;
    public static final int async = 2131230761;
    public static final int blocking = 2131230766;
    public static final int bottom = 2131230767;
    public static final int chronometer = 2131230795;
    public static final int end = 2131230826;
    public static final int forever = 2131230841;
    public static final int icon = 2131230864;
    public static final int icon_group = 2131230865;
    public static final int info = 2131230886;
    public static final int italic = 2131230887;
    public static final int item_touch_helper_previous_elevation = 2131230888;
    public static final int left = 2131230970;
    public static final int line1 = 2131230972;
    public static final int line3 = 2131230973;
    public static final int none = 2131231002;
    public static final int normal = 2131231003;
    public static final int notification_background = 2131231004;
    public static final int notification_main_column = 2131231005;
    public static final int notification_main_column_container = 2131231006;
    public static final int right = 2131231026;
    public static final int right_icon = 2131231027;
    public static final int right_side = 2131231028;
    public static final int start = 2131231097;
    public static final int tag_transition_group = 2131231106;
    public static final int text = 2131231107;
    public static final int text2 = 2131231108;
    public static final int time = 2131231122;
    public static final int title = 2131231125;
    public static final int top = 2131231130;
}
