/*
 * Holds a flat table of named int constants with no methods, so nothing in it reads or changes
 * them; other code uses them by name. Every value differs from every other. In the block declared
 * with initializers, both names and values rise together: names follow character order and values
 * ascend. The last three fields are blank finals, and the static block assigns them once when the
 * class is initialized.
 */
package com.obvalia.utils;

/**
 * The class is final and has only static members, so no subclass or instance state can change what
 * a name maps to.
 */
public final class ResourceIds {

    /**
     * Each field from here to yellow_vip is a constant expression. javac copies its value into
     * every class that uses it, so a changed value takes effect there only after those classes are
     * recompiled. These fields can also serve as switch case labels.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099688;
    public static final int abc_background_cache_hint_selector_material_light = 2131099689;
    public static final int abc_btn_colored_borderless_text_material = 2131099690;
    public static final int abc_btn_colored_text_material = 2131099691;
    public static final int abc_color_highlight_material = 2131099692;
    public static final int abc_hint_foreground_material_dark = 2131099693;
    public static final int abc_hint_foreground_material_light = 2131099694;
    public static final int abc_input_method_navigation_guard = 2131099695;
    public static final int abc_primary_text_disable_only_material_dark = 2131099696;
    public static final int abc_primary_text_disable_only_material_light = 2131099697;
    public static final int abc_primary_text_material_dark = 2131099698;
    public static final int abc_primary_text_material_light = 2131099699;
    public static final int abc_search_url_text = 2131099700;
    public static final int abc_search_url_text_normal = 2131099701;
    public static final int abc_search_url_text_pressed = 2131099702;
    public static final int abc_search_url_text_selected = 2131099703;
    public static final int abc_secondary_text_material_dark = 2131099704;
    public static final int abc_secondary_text_material_light = 2131099705;
    public static final int abc_tint_btn_checkable = 2131099706;
    public static final int abc_tint_default = 2131099707;
    public static final int abc_tint_edittext = 2131099708;
    public static final int abc_tint_seek_thumb = 2131099709;
    public static final int abc_tint_spinner = 2131099710;
    public static final int abc_tint_switch_track = 2131099711;
    public static final int accent_material_dark = 2131099712;
    public static final int accent_material_light = 2131099713;
    /**
     * The values are not contiguous. For example, accent_material_light is 2131099713 and the next
     * value, b2_000000, is 2131099716. A new entry can take an unused number in such a gap and
     * keep all values distinct and in order.
     */
    public static final int b2_000000 = 2131099716;
    public static final int background_floating_material_dark = 2131099718;
    public static final int background_floating_material_light = 2131099719;
    public static final int background_material_dark = 2131099720;
    public static final int background_material_light = 2131099721;
    /**
     * Names sort by character code, so uppercase letters come before lowercase ones. bg_32D1ff
     * (2131099725) therefore precedes bg_32c5ff (2131099727).
     */
    public static final int bg_32D1ff = 2131099725;
    public static final int bg_32c5ff = 2131099727;
    public static final int bg_32deff = 2131099730;
    public static final int bg_66 = 2131099734;
    public static final int bg_99 = 2131099736;
    public static final int bg_black_alpha_70 = 2131099744;
    public static final int bg_black_transparent = 2131099745;
    public static final int bg_black_transparent_press = 2131099746;
    public static final int bg_cc = 2131099747;
    public static final int bg_chat_item = 2131099748;
    public static final int bg_content = 2131099749;
    public static final int bg_d4d4d4 = 2131099750;
    public static final int bg_divider = 2131099752;
    public static final int bg_divider2 = 2131099753;
    public static final int bg_divider_fa = 2131099754;
    public static final int bg_e5f6fa = 2131099756;
    public static final int bg_ff6600 = 2131099760;
    public static final int bg_navbar = 2131099769;
    public static final int bg_picture_catalog_normal = 2131099772;
    public static final int bg_picture_catalog_pressed = 2131099773;
    public static final int black_b3 = 2131099793;
    public static final int blue = 2131099794;
    public static final int blue_50d8ff = 2131099799;
    public static final int blue_88e0ff = 2131099801;
    public static final int blue_new = 2131099804;
    public static final int bottom_btn_disable = 2131099805;
    public static final int bright_foreground_disabled_material_dark = 2131099806;
    public static final int bright_foreground_disabled_material_light = 2131099807;
    public static final int bright_foreground_inverse_material_dark = 2131099808;
    public static final int bright_foreground_inverse_material_light = 2131099809;
    public static final int bright_foreground_material_dark = 2131099810;
    public static final int bright_foreground_material_light = 2131099811;
    public static final int button_material_dark = 2131099812;
    public static final int button_material_light = 2131099813;
    /**
     * c_FE6600 (2131099837) sorts before c_cccccc (2131099844) because 'F' has a lower character
     * code than 'c'.
     */
    public static final int c_FE6600 = 2131099837;
    public static final int c_cccccc = 2131099844;
    public static final int c_dddddd = 2131099846;
    public static final int c_f0f0f0 = 2131099848;
    public static final int c_ff9900 = 2131099865;
    public static final int c_ffe9cb = 2131099874;
    public static final int class_notice_red_bg = 2131099885;
    public static final int color_d0 = 2131099889;
    public static final int color_divider = 2131099890;
    public static final int color_red = 2131099891;
    public static final int color_vip_text = 2131099892;
    public static final int decorate_divider_gray = 2131099960;
    public static final int dim_foreground_disabled_material_dark = 2131099974;
    public static final int dim_foreground_disabled_material_light = 2131099975;
    public static final int dim_foreground_material_dark = 2131099976;
    public static final int dim_foreground_material_light = 2131099977;
    public static final int dlg_bg = 2131099979;
    public static final int editor_enable = 2131099980;
    public static final int error_color_material_dark = 2131099986;
    public static final int error_color_material_light = 2131099987;
    public static final int fa6600 = 2131099989;
    public static final int foreground_material_dark = 2131099996;
    public static final int foreground_material_light = 2131099997;
    public static final int gray_99 = 2131100000;
    public static final int gray_bg = 2131100001;
    public static final int gray_dd = 2131100002;
    public static final int gray_disable = 2131100003;
    public static final int gray_fafafa = 2131100005;
    public static final int gray_supplementary = 2131100008;
    public static final int gray_supplementary_translucent = 2131100009;
    public static final int gray_voice_press = 2131100010;
    public static final int green = 2131100011;
    public static final int green_00d166 = 2131100012;
    public static final int green_02da6b = 2131100013;
    public static final int green_text = 2131100014;
    public static final int guide_blue = 2131100015;
    public static final int highlighted_text_material_dark = 2131100016;
    public static final int highlighted_text_material_light = 2131100017;
    public static final int indicator_text_blue = 2131100026;
    /**
     * level_0 through level_6 use consecutive values, so level_n equals level_0 + n for n from 0
     * to 6. For example, level_4 = 2131100027 + 4 = 2131100031. Code that computes one of these
     * from an index depends on that run staying unbroken.
     */
    public static final int level_0 = 2131100027;
    public static final int level_1 = 2131100028;
    public static final int level_2 = 2131100029;
    public static final int level_3 = 2131100030;
    public static final int level_4 = 2131100031;
    public static final int level_5 = 2131100032;
    public static final int level_6 = 2131100033;
    public static final int light_blue = 2131100034;
    public static final int light_blue_bg = 2131100035;
    public static final int light_green = 2131100036;
    public static final int light_yellow = 2131100037;
    public static final int line_divider = 2131100038;
    public static final int main_blue = 2131100039;
    public static final int main_gray = 2131100040;
    public static final int main_green = 2131100041;
    public static final int main_green_pressed = 2131100042;
    public static final int main_orange = 2131100043;
    public static final int main_orange_pressed = 2131100044;
    public static final int main_red = 2131100045;
    public static final int main_yellow = 2131100046;
    public static final int main_yellow_10 = 2131100047;
    public static final int material_blue_grey_800 = 2131100048;
    public static final int material_blue_grey_900 = 2131100049;
    public static final int material_blue_grey_950 = 2131100050;
    public static final int material_deep_teal_200 = 2131100051;
    public static final int material_deep_teal_500 = 2131100052;
    /**
     * The suffixes sort as text, not as numbers. material_grey_50 comes after material_grey_300
     * because '5' follows '3', and its value 2131100055 is the next after 2131100054.
     */
    public static final int material_grey_100 = 2131100053;
    public static final int material_grey_300 = 2131100054;
    public static final int material_grey_50 = 2131100055;
    public static final int material_grey_600 = 2131100056;
    public static final int material_grey_800 = 2131100057;
    public static final int material_grey_850 = 2131100058;
    public static final int material_grey_900 = 2131100059;
    public static final int navigator_color = 2131100142;
    public static final int navpage = 2131100143;
    public static final int normal_text_blue = 2131100144;
    public static final int notification_action_color_filter = 2131100145;
    public static final int notification_icon_bg_color = 2131100146;
    public static final int notification_material_background_media_default_color = 2131100147;
    public static final int orange = 2131100148;
    public static final int orange_ff5534 = 2131100149;
    public static final int perusal_bottom_bg_color = 2131100163;
    public static final int perusal_select_text = 2131100164;
    public static final int perusal_title_color = 2131100165;
    public static final int player_yellow = 2131100175;
    public static final int poster_blue = 2131100176;
    public static final int primary_dark_material_dark = 2131100177;
    public static final int primary_dark_material_light = 2131100178;
    public static final int primary_material_dark = 2131100179;
    public static final int primary_material_light = 2131100180;
    public static final int primary_text_default_material_dark = 2131100181;
    public static final int primary_text_default_material_light = 2131100182;
    public static final int primary_text_disabled_material_dark = 2131100183;
    public static final int primary_text_disabled_material_light = 2131100184;
    public static final int red_bg = 2131100185;
    public static final int red_bg_2 = 2131100186;
    public static final int red_coupon = 2131100187;
    public static final int red_fe6300 = 2131100188;
    public static final int red_ff5e5e = 2131100189;
    public static final int red_text = 2131100190;
    public static final int ripple_material_dark = 2131100191;
    public static final int ripple_material_light = 2131100192;
    public static final int secondary_text_default_material_dark = 2131100193;
    public static final int secondary_text_default_material_light = 2131100194;
    public static final int secondary_text_disabled_material_dark = 2131100195;
    public static final int secondary_text_disabled_material_light = 2131100196;
    public static final int splash_bg = 2131100198;
    public static final int stroke_gray = 2131100199;
    public static final int sub_gray = 2131100200;
    public static final int switch_thumb_disabled_material_dark = 2131100201;
    public static final int switch_thumb_disabled_material_light = 2131100202;
    public static final int switch_thumb_material_dark = 2131100203;
    public static final int switch_thumb_material_light = 2131100204;
    public static final int switch_thumb_normal_material_dark = 2131100205;
    public static final int switch_thumb_normal_material_light = 2131100206;
    public static final int text_blue = 2131100208;
    public static final int text_color_22 = 2131100209;
    public static final int text_color_33 = 2131100210;
    public static final int text_color_41 = 2131100211;
    /**
     * text_color_50 (2131100213) precedes text_color_5a (2131100214) because '0' has a lower
     * character code than 'a'. The number 2131100212 between text_color_41 and text_color_50 is
     * unused.
     */
    public static final int text_color_50 = 2131100213;
    public static final int text_color_5a = 2131100214;
    public static final int text_color_66 = 2131100215;
    public static final int text_color_80 = 2131100216;
    public static final int text_color_90 = 2131100217;
    public static final int text_color_92 = 2131100218;
    public static final int text_color_99 = 2131100219;
    public static final int text_color_9b = 2131100220;
    public static final int text_color_b2 = 2131100221;
    public static final int text_color_clickable = 2131100222;
    public static final int text_color_dd = 2131100224;
    public static final int text_color_empty_content = 2131100225;
    public static final int text_color_light_gray = 2131100227;
    public static final int text_color_supplement = 2131100230;
    public static final int text_color_warning = 2131100231;
    public static final int text_color_white_transparent = 2131100233;
    public static final int text_gray = 2131100234;
    public static final int text_light_blue = 2131100235;
    public static final int text_middle_gray = 2131100236;
    public static final int text_red = 2131100237;
    public static final int text_sub_title = 2131100238;
    public static final int text_title = 2131100239;
    public static final int text_yellow = 2131100240;
    public static final int tip_back_color = 2131100241;
    public static final int tooltip_background_dark = 2131100243;
    public static final int tooltip_background_light = 2131100244;
    public static final int transparent = 2131100245;
    public static final int url_color_clickable = 2131100271;
    public static final int vip_btn_tip = 2131100272;
    public static final int vip_ddb87f_bg = 2131100273;
    public static final int vip_ffda77_bg = 2131100274;
    public static final int vip_sub_tip = 2131100275;
    public static final int vip_tip = 2131100276;
    public static final int voice_message_time = 2131100277;
    public static final int white_vip = 2131100290;
    public static final int yellow = 2131100292;
    public static final int yellow_bg = 2131100293;
    public static final int yellow_vip = 2131100294;
    /**
     * These three fields are blank finals, not constant expressions. Other classes read them at
     * run time instead of inlining them, and they cannot be switch case labels. Each one must be
     * assigned exactly once in the static block below, or the class does not compile.
     */
    public static final int bg_bb;
    public static final int black;
    public static final int white;

    static {
        // 2131099742 lies between bg_99 (2131099736) and bg_black_alpha_70 (2131099744), so bg_bb
        // still fits the rising order of the names above.
        bg_bb = 2131099742;
        // 2131099774 lies between bg_picture_catalog_pressed (2131099773) and black_b3
        // (2131099793), matching where black sorts by name.
        black = 2131099774;
        // 2131100280 lies between voice_message_time (2131100277) and white_vip (2131100290),
        // matching where white sorts by name.
        white = 2131100280;
    }

}
