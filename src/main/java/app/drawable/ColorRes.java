/*
 * Maps 382 names to distinct int compile-time constants, declared so that numeric order matches
 * the names sorted character by character. Because each field is a constant variable, javac copies
 * its value into every class that reads it, so changing a number here has no effect on callers
 * until they are recompiled, and reading a field does not run this class's initialization. The
 * class is final and holds no instance state; its implicit public constructor yields an empty
 * object. Values span 2131099688 to 2131100294, with unused numbers between some neighbours.
 */
package app.drawable;

/**
 * 颜色资源
 */

public final class ColorRes {
    /**
     * The first run is unbroken: 28 names take 2131099688 through 2131099715, one apart, so each
     * _dark entry is exactly one below its _light partner, e.g. 2131099688 and 2131099689.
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
    public static final int androidx_core_ripple_material_light = 2131099714;
    public static final int androidx_core_secondary_text_default_material_light = 2131099715;
    /**
     * 2131099716 is followed by 2131099718 on the next line, so 2131099717 matches no name in this
     * class, and an equality test against it finds nothing here.
     */
    public static final int b2_000000 = 2131099716;
    /**
     * The background_floating_ and background_ pairs run from 2131099718 to 2131099721, each _dark
     * value one below its _light partner.
     */
    public static final int background_floating_material_dark = 2131099718;
    public static final int background_floating_material_light = 2131099719;
    public static final int background_material_dark = 2131099720;
    public static final int background_material_light = 2131099721;
    /**
     * Java identifiers are case sensitive, so the casing in suffixes such as 31D1ff is part of the
     * name and callers must match it exactly.
     */
    public static final int bg_31D1ff = 2131099724;
    public static final int bg_32D1ff = 2131099725;
    public static final int bg_32D2ff = 2131099726;
    public static final int bg_32c5ff = 2131099727;
    /**
     * bg_32deff jumps from 2131099727 to 2131099730, leaving two unused numbers in between.
     */
    public static final int bg_32deff = 2131099730;
    public static final int bg_33 = 2131099731;
    public static final int bg_66 = 2131099734;
    public static final int bg_99 = 2131099736;
    /**
     * Uppercase sorts before lowercase in this ordering, which is why bg_FBEBCD (2131099737) and
     * bg_FFC66A (2131099738) come ahead of bg_auatar (2131099739).
     */
    public static final int bg_FBEBCD = 2131099737;
    public static final int bg_FFC66A = 2131099738;
    public static final int bg_auatar = 2131099739;
    public static final int bg_bb = 2131099742;
    /**
     * bg_black_alpha_20 through bg_divider_fa hold twelve consecutive values, 2131099743 to
     * 2131099754.
     */
    public static final int bg_black_alpha_20 = 2131099743;
    public static final int bg_black_alpha_70 = 2131099744;
    public static final int bg_black_transparent = 2131099745;
    public static final int bg_black_transparent_press = 2131099746;
    public static final int bg_cc = 2131099747;
    public static final int bg_chat_item = 2131099748;
    public static final int bg_content = 2131099749;
    public static final int bg_d4d4d4 = 2131099750;
    public static final int bg_dddddd = 2131099751;
    public static final int bg_divider = 2131099752;
    public static final int bg_divider2 = 2131099753;
    public static final int bg_divider_fa = 2131099754;
    /**
     * From here the steps widen: 2131099754, then 2131099756, 2131099760, 2131099762 and
     * 2131099768, so adjacent lines cannot be assumed to differ by one.
     */
    public static final int bg_e5f6fa = 2131099756;
    public static final int bg_ff6600 = 2131099760;
    public static final int bg_ff9b37 = 2131099762;
    public static final int bg_item_press_night = 2131099768;
    public static final int bg_navbar = 2131099769;
    public static final int bg_navbar_blue = 2131099770;
    public static final int bg_navbar_divider = 2131099771;
    public static final int bg_picture_catalog_normal = 2131099772;
    public static final int bg_picture_catalog_pressed = 2131099773;
    /**
     * black and black_00 differ (2131099774 versus 2131099775), so code comparing a value against
     * one of them will not match the other.
     */
    public static final int black = 2131099774;
    public static final int black_00 = 2131099775;
    public static final int black_01 = 2131099776;
    public static final int black_02 = 2131099777;
    /**
     * Suffixes sort as text, not as numbers: black_1 is 2131099778, black_10 is 2131099779 and
     * black_2 is 2131099780, so black_1 + 1 equals black_10, not black_2.
     */
    public static final int black_1 = 2131099778;
    public static final int black_10 = 2131099779;
    public static final int black_2 = 2131099780;
    public static final int black_20 = 2131099781;
    public static final int black_3 = 2131099782;
    public static final int black_30 = 2131099783;
    public static final int black_40 = 2131099784;
    public static final int black_5 = 2131099785;
    public static final int black_50 = 2131099786;
    public static final int black_60 = 2131099787;
    public static final int black_7 = 2131099788;
    public static final int black_70 = 2131099789;
    public static final int black_8 = 2131099790;
    public static final int black_80 = 2131099791;
    public static final int black_90 = 2131099792;
    public static final int black_b3 = 2131099793;
    /**
     * blue and blue_2022 sit next to each other (2131099794, 2131099795), while the following
     * blue_ entries step by 4, 2 and 3.
     */
    public static final int blue = 2131099794;
    public static final int blue_2022 = 2131099795;
    public static final int blue_50d8ff = 2131099799;
    public static final int blue_88e0ff = 2131099801;
    public static final int blue_new = 2131099804;
    public static final int bottom_btn_disable = 2131099805;
    /**
     * Eight consecutive values, 2131099806 through 2131099813, pair each _dark name with the
     * _light name one above it.
     */
    public static final int bright_foreground_disabled_material_dark = 2131099806;
    public static final int bright_foreground_disabled_material_light = 2131099807;
    public static final int bright_foreground_inverse_material_dark = 2131099808;
    public static final int bright_foreground_inverse_material_light = 2131099809;
    public static final int bright_foreground_material_dark = 2131099810;
    public static final int bright_foreground_material_light = 2131099811;
    public static final int button_material_dark = 2131099812;
    public static final int button_material_light = 2131099813;
    /**
     * Digit characters sort before the underscore, so c0_1_ff9900 (2131099814) and c32d2ff
     * (2131099815) precede the c_ entries that start at 2131099816.
     */
    public static final int c0_1_ff9900 = 2131099814;
    public static final int c32d2ff = 2131099815;
    public static final int c_1AFF5532 = 2131099816;
    /**
     * c_32d2ff (2131099819) is a separate constant from c32d2ff (2131099815), bg_32D2ff
     * (2131099726) and pc_32d2ff (2131100157); despite their similar names, no two of these values
     * are equal.
     */
    public static final int c_32d2ff = 2131099819;
    public static final int c_444444 = 2131099821;
    public static final int c_814308 = 2131099829;
    public static final int c_96da14 = 2131099833;
    /**
     * Inside the c_ group, digits precede uppercase letters, which precede lowercase ones:
     * c_999999 (2131099834), c_FE6600 (2131099837), then c_cccccc (2131099844).
     */
    public static final int c_999999 = 2131099834;
    public static final int c_FE6600 = 2131099837;
    public static final int c_FF5532 = 2131099838;
    public static final int c_FF8206 = 2131099840;
    /**
     * c_cccccc through c_f1f1f1 run unbroken from 2131099844 to 2131099849, and the group then
     * skips to 2131099851.
     */
    public static final int c_cccccc = 2131099844;
    public static final int c_d8d8d8 = 2131099845;
    public static final int c_dddddd = 2131099846;
    public static final int c_e62626 = 2131099847;
    public static final int c_f0f0f0 = 2131099848;
    public static final int c_f1f1f1 = 2131099849;
    public static final int c_f5f5f5 = 2131099851;
    public static final int c_f6f6f6 = 2131099852;
    public static final int c_f9faf9 = 2131099854;
    public static final int c_fafafa = 2131099855;
    public static final int c_fcfc06 = 2131099856;
    public static final int c_fdfdfd = 2131099857;
    /**
     * The last c_ values step by 4, 7 and 2 (2131099861, 2131099865, 2131099872, 2131099874), then
     * cardview_ begins 6 higher at 2131099880.
     */
    public static final int c_ff4747 = 2131099861;
    public static final int c_ff9900 = 2131099865;
    public static final int c_ffdf33 = 2131099872;
    public static final int c_ffe9cb = 2131099874;
    /**
     * The four cardview_ names take 2131099880 to 2131099883, and class_notice_red_bg then skips
     * 2131099884 to land on 2131099885.
     */
    public static final int cardview_dark_background = 2131099880;
    public static final int cardview_light_background = 2131099881;
    public static final int cardview_shadow_end_color = 2131099882;
    public static final int cardview_shadow_start_color = 2131099883;
    public static final int class_notice_red_bg = 2131099885;
    public static final int color_d0 = 2131099889;
    public static final int color_divider = 2131099890;
    public static final int color_red = 2131099891;
    public static final int color_vip_text = 2131099892;
    /**
     * The widest gap in the class comes just before this line, from 2131099892 to 2131099958, so
     * the 65 numbers between match no name here; d8d8d8 (2131099958) and c_d8d8d8 (2131099845) are
     * distinct.
     */
    public static final int d8d8d8 = 2131099958;
    public static final int dark_50 = 2131099959;
    public static final int decorate_divider_gray = 2131099960;
    /**
     * Seventeen design_ and dim_ names follow without a break, from 2131099961 to 2131099977.
     */
    public static final int design_bottom_navigation_shadow_color = 2131099961;
    public static final int design_default_color_primary = 2131099962;
    public static final int design_default_color_primary_dark = 2131099963;
    public static final int design_error = 2131099964;
    public static final int design_fab_shadow_end_color = 2131099965;
    public static final int design_fab_shadow_mid_color = 2131099966;
    public static final int design_fab_shadow_start_color = 2131099967;
    public static final int design_fab_stroke_end_inner_color = 2131099968;
    public static final int design_fab_stroke_end_outer_color = 2131099969;
    public static final int design_fab_stroke_top_inner_color = 2131099970;
    public static final int design_fab_stroke_top_outer_color = 2131099971;
    public static final int design_snackbar_background_color = 2131099972;
    public static final int design_tint_password_toggle = 2131099973;
    public static final int dim_foreground_disabled_material_dark = 2131099974;
    public static final int dim_foreground_disabled_material_light = 2131099975;
    public static final int dim_foreground_material_dark = 2131099976;
    public static final int dim_foreground_material_light = 2131099977;
    /**
     * divide_line_day, dlg_bg and editor_enable continue the run at 2131099978 to 2131099980.
     */
    public static final int divide_line_day = 2131099978;
    public static final int dlg_bg = 2131099979;
    public static final int editor_enable = 2131099980;
    /**
     * After editor_enable (2131099980), five numbers are skipped before error_color_material_dark
     * at 2131099986.
     */
    public static final int error_color_material_dark = 2131099986;
    public static final int error_color_material_light = 2131099987;
    /**
     * fa6600 (2131099989) sorts after the error_color_ names because e precedes f, and
     * foreground_material_dark follows at 2131099996, with six unused numbers between.
     */
    public static final int fa6600 = 2131099989;
    public static final int foreground_material_dark = 2131099996;
    public static final int foreground_material_light = 2131099997;
    public static final int gray_80 = 2131099999;
    public static final int gray_99 = 2131100000;
    public static final int gray_bg = 2131100001;
    /**
     * gray_dd (2131100002) and gray_disable (2131100003) are adjacent, but gray_fafafa at
     * 2131100005 skips one value.
     */
    public static final int gray_dd = 2131100002;
    public static final int gray_disable = 2131100003;
    public static final int gray_fafafa = 2131100005;
    public static final int gray_holo_dark = 2131100006;
    public static final int gray_holo_light = 2131100007;
    public static final int gray_supplementary = 2131100008;
    public static final int gray_supplementary_translucent = 2131100009;
    public static final int gray_voice_press = 2131100010;
    /**
     * green through highlighted_text_material_light is one unbroken stretch, 2131100011 to
     * 2131100017.
     */
    public static final int green = 2131100011;
    public static final int green_00d166 = 2131100012;
    public static final int green_02da6b = 2131100013;
    public static final int green_text = 2131100014;
    public static final int guide_blue = 2131100015;
    public static final int highlighted_text_material_dark = 2131100016;
    public static final int highlighted_text_material_light = 2131100017;
    /**
     * indicator_text_blue opens at 2131100026 after 2131100017, leaving eight unused numbers.
     */
    public static final int indicator_text_blue = 2131100026;
    /**
     * level_0 to level_6 are consecutive, 2131100027 to 2131100033, so level_0 + n equals level_n
     * only for n from 0 to 6; level_0 + 7 is 2131100034, which is light_blue.
     */
    public static final int level_0 = 2131100027;
    public static final int level_1 = 2131100028;
    public static final int level_2 = 2131100029;
    public static final int level_3 = 2131100030;
    public static final int level_4 = 2131100031;
    public static final int level_5 = 2131100032;
    public static final int level_6 = 2131100033;
    /**
     * From light_blue to material_grey_900, 26 names take every value from 2131100034 to
     * 2131100059.
     */
    public static final int light_blue = 2131100034;
    public static final int light_blue_bg = 2131100035;
    public static final int light_green = 2131100036;
    public static final int light_yellow = 2131100037;
    public static final int line_divider = 2131100038;
    public static final int main_blue = 2131100039;
    public static final int main_gray = 2131100040;
    public static final int main_green = 2131100041;
    public static final int main_green_pressed = 2131100042;
    /**
     * main_orange (2131100043) and main_orange_pressed (2131100044) are one apart, as are
     * main_green and main_green_pressed; main_yellow_10 (2131100047) is its own constant, not
     * computed from main_yellow (2131100046).
     */
    public static final int main_orange = 2131100043;
    public static final int main_orange_pressed = 2131100044;
    public static final int main_red = 2131100045;
    public static final int main_yellow = 2131100046;
    public static final int main_yellow_10 = 2131100047;
    /**
     * material_grey_ suffixes sort as text, so material_grey_50 (2131100055) lands between
     * material_grey_300 (2131100054) and material_grey_600 (2131100056).
     */
    public static final int material_blue_grey_800 = 2131100048;
    public static final int material_blue_grey_900 = 2131100049;
    public static final int material_blue_grey_950 = 2131100050;
    public static final int material_deep_teal_200 = 2131100051;
    public static final int material_deep_teal_500 = 2131100052;
    public static final int material_grey_100 = 2131100053;
    public static final int material_grey_300 = 2131100054;
    public static final int material_grey_50 = 2131100055;
    public static final int material_grey_600 = 2131100056;
    public static final int material_grey_800 = 2131100057;
    public static final int material_grey_850 = 2131100058;
    public static final int material_grey_900 = 2131100059;
    /**
     * The mtrl_ block starts at 2131100116, 57 above material_grey_900 at 2131100059; the 56
     * numbers in between match no name here, and the block then runs unbroken to 2131100141.
     */
    public static final int mtrl_bottom_nav_colored_item_tint = 2131100116;
    public static final int mtrl_bottom_nav_item_tint = 2131100117;
    public static final int mtrl_btn_bg_color_disabled = 2131100118;
    public static final int mtrl_btn_bg_color_selector = 2131100119;
    public static final int mtrl_btn_ripple_color = 2131100120;
    public static final int mtrl_btn_stroke_color_selector = 2131100121;
    public static final int mtrl_btn_text_btn_ripple_color = 2131100122;
    public static final int mtrl_btn_text_color_disabled = 2131100123;
    public static final int mtrl_btn_text_color_selector = 2131100124;
    public static final int mtrl_btn_transparent_bg_color = 2131100125;
    public static final int mtrl_chip_background_color = 2131100126;
    public static final int mtrl_chip_close_icon_tint = 2131100127;
    public static final int mtrl_chip_ripple_color = 2131100128;
    public static final int mtrl_chip_text_color = 2131100129;
    public static final int mtrl_fab_ripple_color = 2131100130;
    public static final int mtrl_scrim_color = 2131100131;
    public static final int mtrl_tabs_colored_ripple_color = 2131100132;
    public static final int mtrl_tabs_icon_color_selector = 2131100133;
    public static final int mtrl_tabs_icon_color_selector_colored = 2131100134;
    public static final int mtrl_tabs_legacy_text_color_selector = 2131100135;
    public static final int mtrl_tabs_ripple_color = 2131100136;
    public static final int mtrl_text_btn_text_color_selector = 2131100137;
    public static final int mtrl_textinput_default_box_stroke_color = 2131100138;
    public static final int mtrl_textinput_disabled_color = 2131100139;
    public static final int mtrl_textinput_filled_box_default_background_color = 2131100140;
    public static final int mtrl_textinput_hovered_box_stroke_color = 2131100141;
    /**
     * navigator_color through orange_ff5534 continue the same unbroken run, ending at 2131100149.
     */
    public static final int navigator_color = 2131100142;
    public static final int navpage = 2131100143;
    public static final int normal_text_blue = 2131100144;
    public static final int notification_action_color_filter = 2131100145;
    public static final int notification_icon_bg_color = 2131100146;
    public static final int notification_material_background_media_default_color = 2131100147;
    public static final int orange = 2131100148;
    public static final int orange_ff5534 = 2131100149;
    /**
     * pc_ starts at 2131100157, leaving seven unused numbers after 2131100149; pc_999999
     * (2131100159) and c_999999 (2131099834) are separate values, as are pc_ff6600 (2131100162)
     * and bg_ff6600 (2131099760).
     */
    public static final int pc_32d2ff = 2131100157;
    public static final int pc_333333 = 2131100158;
    public static final int pc_999999 = 2131100159;
    public static final int pc_e632d2ff = 2131100160;
    public static final int pc_f0f0f0 = 2131100161;
    public static final int pc_ff6600 = 2131100162;
    public static final int perusal_bottom_bg_color = 2131100163;
    public static final int perusal_select_text = 2131100164;
    public static final int perusal_title_color = 2131100165;
    /**
     * pickerview_bgColor_default precedes pickerview_bg_topbar because uppercase C sorts before
     * the underscore, giving 2131100166 against 2131100168.
     */
    public static final int pickerview_bgColor_default = 2131100166;
    public static final int pickerview_bgColor_overlay = 2131100167;
    public static final int pickerview_bg_topbar = 2131100168;
    public static final int pickerview_timebtn_nor = 2131100169;
    public static final int pickerview_timebtn_pre = 2131100170;
    public static final int pickerview_topbar_title = 2131100171;
    public static final int pickerview_wheelview_textcolor_center = 2131100172;
    public static final int pickerview_wheelview_textcolor_divider = 2131100173;
    public static final int pickerview_wheelview_textcolor_out = 2131100174;
    public static final int player_yellow = 2131100175;
    public static final int poster_blue = 2131100176;
    /**
     * player_yellow and poster_blue at 2131100175 and 2131100176 precede the primary_ pairs, where
     * each _dark value is one below its _light partner.
     */
    public static final int primary_dark_material_dark = 2131100177;
    public static final int primary_dark_material_light = 2131100178;
    public static final int primary_material_dark = 2131100179;
    public static final int primary_material_light = 2131100180;
    public static final int primary_text_default_material_dark = 2131100181;
    public static final int primary_text_default_material_light = 2131100182;
    public static final int primary_text_disabled_material_dark = 2131100183;
    public static final int primary_text_disabled_material_light = 2131100184;
    /**
     * red_bg (2131100185) and red_bg_2 (2131100186) are adjacent, inside a stretch of 40 values
     * from 2131100157 to 2131100196 that has no gap.
     */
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
    /**
     * splash_bg at 2131100198 skips 2131100197, which no name here uses.
     */
    public static final int splash_bg = 2131100198;
    public static final int stroke_gray = 2131100199;
    public static final int sub_gray = 2131100200;
    public static final int switch_thumb_disabled_material_dark = 2131100201;
    public static final int switch_thumb_disabled_material_light = 2131100202;
    public static final int switch_thumb_material_dark = 2131100203;
    public static final int switch_thumb_material_light = 2131100204;
    public static final int switch_thumb_normal_material_dark = 2131100205;
    public static final int switch_thumb_normal_material_light = 2131100206;
    /**
     * text_blue at 2131100208 skips 2131100207 after switch_thumb_normal_material_light.
     */
    public static final int text_blue = 2131100208;
    /**
     * The text_color_ suffixes sort as text: text_color_41 is 2131100211, text_color_50 is
     * 2131100213 with 2131100212 unused, and text_color_clickable (2131100222) follows
     * text_color_b2 (2131100221).
     */
    public static final int text_color_22 = 2131100209;
    public static final int text_color_33 = 2131100210;
    public static final int text_color_41 = 2131100211;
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
    public static final int text_color_csendnum = 2131100223;
    public static final int text_color_dd = 2131100224;
    public static final int text_color_empty_content = 2131100225;
    /**
     * text_color_light_gray (2131100227) and text_color_shellum (2131100229) each skip one value,
     * so the text_color_ entries are not contiguous.
     */
    public static final int text_color_light_gray = 2131100227;
    public static final int text_color_shellum = 2131100229;
    /**
     * From text_color_supplement at 2131100230 onward, 61 names run without a gap up to white_vip
     * at 2131100290.
     */
    public static final int text_color_supplement = 2131100230;
    public static final int text_color_warning = 2131100231;
    public static final int text_color_white = 2131100232;
    public static final int text_color_white_transparent = 2131100233;
    public static final int text_gray = 2131100234;
    public static final int text_light_blue = 2131100235;
    public static final int text_middle_gray = 2131100236;
    /**
     * text_red, text_sub_title and text_title occupy 2131100237 to 2131100239; Java matches names
     * exactly, so text_title and title_532C00 (2131100242) are unrelated fields.
     */
    public static final int text_red = 2131100237;
    public static final int text_sub_title = 2131100238;
    public static final int text_title = 2131100239;
    public static final int text_yellow = 2131100240;
    public static final int tip_back_color = 2131100241;
    public static final int title_532C00 = 2131100242;
    public static final int tooltip_background_dark = 2131100243;
    public static final int tooltip_background_light = 2131100244;
    public static final int transparent = 2131100245;
    /**
     * The 25 ucrop_ names are consecutive, 2131100246 to 2131100270, so their order here matches
     * their numeric order.
     */
    public static final int ucrop_color_active_aspect_ratio = 2131100246;
    public static final int ucrop_color_active_controls_color = 2131100247;
    public static final int ucrop_color_black = 2131100248;
    public static final int ucrop_color_blaze_orange = 2131100249;
    public static final int ucrop_color_crop_background = 2131100250;
    public static final int ucrop_color_default_crop_frame = 2131100251;
    public static final int ucrop_color_default_crop_grid = 2131100252;
    public static final int ucrop_color_default_dimmed = 2131100253;
    public static final int ucrop_color_default_logo = 2131100254;
    public static final int ucrop_color_ebony_clay = 2131100255;
    public static final int ucrop_color_heather = 2131100256;
    public static final int ucrop_color_inactive_aspect_ratio = 2131100257;
    public static final int ucrop_color_inactive_controls_color = 2131100258;
    public static final int ucrop_color_progress_wheel_line = 2131100259;
    public static final int ucrop_color_statusbar = 2131100260;
    public static final int ucrop_color_toolbar = 2131100261;
    public static final int ucrop_color_toolbar_widget = 2131100262;
    public static final int ucrop_color_white = 2131100263;
    public static final int ucrop_color_widget = 2131100264;
    public static final int ucrop_color_widget_active = 2131100265;
    public static final int ucrop_color_widget_background = 2131100266;
    public static final int ucrop_color_widget_rotate_angle = 2131100267;
    public static final int ucrop_color_widget_rotate_mid_line = 2131100268;
    public static final int ucrop_color_widget_text = 2131100269;
    public static final int ucrop_scale_text_view_selector = 2131100270;
    /**
     * url_color_clickable (2131100271) and text_color_clickable (2131100222) are distinct
     * constants, so swapping one for the other changes the value a caller passes along.
     */
    public static final int url_color_clickable = 2131100271;
    public static final int vip_btn_tip = 2131100272;
    /**
     * vip_ddb87f_bg (2131100273) and vip_ffda77_bg (2131100274) keep the text ordering: d sorts
     * before f and the values rise by one.
     */
    public static final int vip_ddb87f_bg = 2131100273;
    public static final int vip_ffda77_bg = 2131100274;
    public static final int vip_sub_tip = 2131100275;
    public static final int vip_tip = 2131100276;
    public static final int voice_message_time = 2131100277;
    public static final int webview_bg = 2131100278;
    public static final int webview_nav_bg = 2131100279;
    /**
     * white + 60 is not white_60: white is 2131100280 and white_60 is 2131100286, with white_20
     * through white_80 taking 2131100281 to 2131100287.
     */
    public static final int white = 2131100280;
    public static final int white_20 = 2131100281;
    public static final int white_26 = 2131100282;
    public static final int white_30 = 2131100283;
    public static final int white_40 = 2131100284;
    public static final int white_50 = 2131100285;
    public static final int white_60 = 2131100286;
    public static final int white_80 = 2131100287;
    public static final int white_alpha_60 = 2131100288;
    public static final int white_pressed = 2131100289;
    public static final int white_vip = 2131100290;
    /**
     * yellow at 2131100292 skips 2131100291, after which the last three values rise by one.
     */
    public static final int yellow = 2131100292;
    public static final int yellow_bg = 2131100293;
    /**
     * yellow_vip holds the largest value, 2131100294, which is 16383353 below Integer.MAX_VALUE,
     * so adding any offset above 16383353 to it overflows; from 2131099688 up to here, 382 of the
     * 607 numbers are named and 225 are unused.
     */
    public static final int yellow_vip = 2131100294;

}
