/*
 * Holds named int constants for dimension resources, grouped into compat button insets and
 * padding, fast-scroll sizes, item-touch-helper drag and swipe limits, and notification sizes and
 * margins.
 */
package com.belribex.pins;

/**
 * 数字资源
 */
public final class DimenRes {

    /**
     * Every field is a static final int with a literal value, so javac copies the value into each
     * class that reads it; changing a value here takes effect only after those callers are
     * recompiled.
     */
    public static final int compat_button_inset_horizontal_material = 2131099726;

    public static final int compat_button_inset_vertical_material = 2131099727;

    public static final int compat_button_padding_horizontal_material = 2131099728;

    public static final int compat_button_padding_vertical_material = 2131099729;

    public static final int compat_control_corner_material = 2131099730;

    public static final int fastscroll_default_thickness = 2131099771;
    public static final int fastscroll_margin = 2131099772;
    public static final int fastscroll_minimum_range = 2131099773;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131099783;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131099784;
    public static final int item_touch_helper_swipe_escape_velocity = 2131099785;

    public static final int notification_action_icon_size = 2131099786;

    public static final int notification_action_text_size = 2131099787;

    public static final int notification_big_circle_margin = 2131099788;

    public static final int notification_content_margin_start = 2131099789;

    public static final int notification_large_icon_height = 2131099790;

    public static final int notification_large_icon_width = 2131099791;

    public static final int notification_main_column_padding_top = 2131099792;

    public static final int notification_media_narrow_margin = 2131099793;

    public static final int notification_right_icon_size = 2131099794;

    public static final int notification_right_side_padding_top = 2131099795;

    public static final int notification_small_icon_background_padding = 2131099796;

    public static final int notification_small_icon_size_as_large = 2131099797;

    public static final int notification_subtext_size = 2131099798;

    public static final int notification_top_pad = 2131099799;

    public static final int notification_top_pad_large_text = 2131099800;

}
