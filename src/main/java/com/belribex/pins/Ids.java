/*
 * Holds only static final int constants, with no methods or instances. Each is a compile-time
 * constant, so javac copies its value into every class that reads it, and a changed value reaches
 * only classes compiled again against it.
 */
package com.belribex.pins;

public final class Ids {

    /**
     * As listed, names run in ASCII order (listMode before list_item, titleDividerNoCustom before
     * title_template) and values rise strictly with them, so no two constants share a value.
     */
    public static final int action_bar = 2131230729;
    public static final int action_bar_activity_content = 2131230730;
    public static final int action_bar_container = 2131230731;
    public static final int action_bar_root = 2131230732;
    public static final int action_bar_spinner = 2131230733;
    public static final int action_bar_subtitle = 2131230734;
    public static final int action_bar_title = 2131230735;
    public static final int action_container = 2131230736;
    public static final int action_context_bar = 2131230737;
    public static final int action_divider = 2131230738;
    public static final int action_image = 2131230739;
    public static final int action_menu_divider = 2131230740;
    public static final int action_menu_presenter = 2131230741;
    public static final int action_mode_bar = 2131230742;
    public static final int action_mode_bar_stub = 2131230743;
    public static final int action_mode_close_button = 2131230744;
    public static final int action_text = 2131230745;
    public static final int actions = 2131230746;
    /**
     * action_bar through activity_chooser_view_content form one unbroken run of nineteen
     * consecutive values, 2131230729 to 2131230747; add then skips one value.
     */
    public static final int activity_chooser_view_content = 2131230747;
    public static final int add = 2131230749;
    public static final int alertTitle = 2131230756;
    public static final int async = 2131230761;
    public static final int blocking = 2131230766;
    public static final int bottom = 2131230767;
    public static final int buttonPanel = 2131230787;
    public static final int checkbox = 2131230794;
    public static final int chronometer = 2131230795;
    public static final int contentPanel = 2131230806;
    public static final int custom = 2131230809;
    public static final int customPanel = 2131230810;
    public static final int decor_content_parent = 2131230811;
    public static final int default_activity_button = 2131230812;
    public static final int edit_query = 2131230824;
    public static final int end = 2131230826;
    public static final int expand_activities_button = 2131230831;
    public static final int expanded_menu = 2131230832;
    public static final int forever = 2131230841;
    public static final int home = 2131230861;
    public static final int icon = 2131230864;
    public static final int icon_group = 2131230865;
    public static final int image = 2131230877;
    public static final int info = 2131230886;
    public static final int italic = 2131230887;
    /**
     * left follows italic after a step of 83 (2131230887 to 2131230970), the widest step between
     * neighbours in the list.
     */
    public static final int left = 2131230970;
    public static final int line1 = 2131230972;
    public static final int line3 = 2131230973;
    public static final int listMode = 2131230974;
    public static final int list_item = 2131230975;
    public static final int message = 2131230993;
    public static final int multiply = 2131230997;
    public static final int none = 2131231002;
    public static final int normal = 2131231003;
    public static final int notification_background = 2131231004;
    public static final int notification_main_column = 2131231005;
    public static final int notification_main_column_container = 2131231006;
    public static final int parentPanel = 2131231012;
    public static final int progress_circular = 2131231019;
    public static final int progress_horizontal = 2131231020;
    public static final int radio = 2131231022;
    public static final int right = 2131231026;
    public static final int right_icon = 2131231027;
    public static final int right_side = 2131231028;
    public static final int screen = 2131231052;
    public static final int scrollIndicatorDown = 2131231054;
    public static final int scrollIndicatorUp = 2131231055;
    public static final int scrollView = 2131231056;
    /**
     * search_badge through search_voice_btn take ten consecutive values, 2131231059 to 2131231068.
     */
    public static final int search_badge = 2131231059;
    public static final int search_bar = 2131231060;
    public static final int search_button = 2131231061;
    public static final int search_close_btn = 2131231062;
    public static final int search_edit_frame = 2131231063;
    public static final int search_go_btn = 2131231064;
    public static final int search_mag_icon = 2131231065;
    public static final int search_plate = 2131231066;
    public static final int search_src_text = 2131231067;
    public static final int search_voice_btn = 2131231068;
    public static final int select_dialog_listview = 2131231075;
    public static final int shortcut = 2131231081;
    public static final int spacer = 2131231090;
    public static final int split_action_bar = 2131231091;
    public static final int src_atop = 2131231094;
    public static final int src_in = 2131231095;
    public static final int src_over = 2131231096;
    public static final int start = 2131231097;
    public static final int submenuarrow = 2131231101;
    public static final int submit_area = 2131231102;
    public static final int tabMode = 2131231105;
    public static final int tag_transition_group = 2131231106;
    public static final int text = 2131231107;
    public static final int text2 = 2131231108;
    public static final int textSpacerNoButtons = 2131231109;
    public static final int textSpacerNoTitle = 2131231110;
    public static final int time = 2131231122;
    public static final int title = 2131231125;
    public static final int titleDividerNoCustom = 2131231126;
    public static final int title_template = 2131231128;
    public static final int top = 2131231130;
    public static final int topPanel = 2131231131;
    /**
     * uniform sits 80 past topPanel, the second-widest step between neighbours.
     */
    public static final int uniform = 2131231211;
    public static final int up = 2131231212;
    public static final int wrap_content = 2131231240;

}
