/*
 * Gives each color name in the program a fixed int identifier. Each one is a public static final
 * field with a literal initializer, and the class has no methods, no instance state and no lookup
 * logic, so callers read a field by name and pass the number on. Because every initializer is a
 * constant expression, the Java compiler copies the value into each class that names the field.
 * Editing a value here therefore takes effect in those classes only after they are recompiled as
 * well.
 */
package app.res.color;

/**
 * Being final, the class cannot be extended, yet it keeps the implicit public no-argument
 * constructor. An instance would carry no fields of its own, so every use goes through the static
 * constants.
 */
public final class ColorRes {
    /**
     * This first run is written in decimal and the later runs in hexadecimal. Both are ordinary
     * int literals, so the mix changes nothing at run time. To compare across the two forms,
     * convert one of them: 2131099688 here equals 0x7F060028, and the hex run further down starts
     * at 0x7f06004d, which is 2131099725.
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
     * From the first field down to this one the values rise by exactly one per line, 2131099688
     * through 2131099716, but the next field jumps to 2131099718. No identifier can be reached by
     * adding an offset to a neighbouring constant; read each field by name.
     */
    public static final int b2_000000 = 2131099716;
    public static final int background_floating_material_dark = 2131099718;
    public static final int background_floating_material_light = 2131099719;
    public static final int background_material_dark = 2131099720;
    public static final int background_material_light = 2131099721;
    
    public static final int bg_32D1ff = 0x7f06004d;
    public static final int bg_32c5ff = 0x7f06004f;
    public static final int bg_32deff = 0x7f060052;
    public static final int bg_33 = 0x7f060053;
    public static final int bg_66 = 0x7f060056;
    public static final int bg_99 = 0x7f060058;
    /**
     * Field names are case-sensitive Java identifiers, so the upper-case letters in names like
     * this one must be written exactly as declared. A lower-case spelling fails to compile rather
     * than falling back to some other field.
     */
    public static final int bg_FBEBCD = 0x7f060059;
    public static final int bg_FFC66A = 0x7f06005a;
    public static final int bg_bb = 0x7f06005e;
    public static final int bg_black_alpha_20 = 0x7f06005f;
    public static final int bg_black_alpha_70 = 0x7f060060;
    public static final int bg_black_transparent = 0x7f060061;
    public static final int bg_black_transparent_press = 0x7f060062;
    public static final int bg_cc = 0x7f060063;
    public static final int bg_chat_item = 0x7f060064;
    public static final int bg_content = 0x7f060065;
    public static final int bg_d4d4d4 = 0x7f060066;
    public static final int bg_divider = 0x7f060068;
    public static final int bg_divider2 = 0x7f060069;
    public static final int bg_divider_fa = 0x7f06006a;
    public static final int bg_e5f6fa = 0x7f06006c;
    public static final int bg_ff6600 = 0x7f060070;
    public static final int bg_item_press_night = 0x7f060078;
    public static final int bg_navbar = 0x7f060079;
    public static final int bg_navbar_blue = 0x7f06007a;
    public static final int bg_navbar_divider = 0x7f06007b;
    public static final int bg_picture_catalog_normal = 0x7f06007c;
    public static final int bg_picture_catalog_pressed = 0x7f06007d;
    /**
     * Every field is a plain int, so the compiler cannot tell a constant from this class apart
     * from any other int. Passing one where a different kind of number is expected compiles
     * without complaint, and only the receiving code can notice.
     */
    public static final int black = 0x7f06007e;
    
    public static final int black_00 = 0x7f06007f;
    /**
     * Declaration order here does not follow value order. black_1 is declared before black_01 and
     * black_02 yet holds 0x7f060082, above their 0x7f060080 and 0x7f060081. Each constant takes
     * its value from its own literal, so reordering or sorting these lines moves no value.
     */
    public static final int black_1 = 0x7f060082;
    public static final int black_10 = 0x7f060083;
    public static final int black_01 = 0x7f060080;
    public static final int black_02 = 0x7f060081;
    public static final int black_2 = 0x7f060084;
    public static final int black_20 = 0x7f060085;
    public static final int black_3 = 0x7f060086;
    public static final int black_30 = 0x7f060087;
    public static final int black_40 = 0x7f060088;
    public static final int black_5 = 0x7f060089;
    public static final int black_50 = 0x7f06008a;
    public static final int black_60 = 0x7f06008b;
    public static final int black_7 = 0x7f06008c;
    public static final int black_70 = 0x7f06008d;
    public static final int black_8 = 0x7f06008e;
    public static final int black_80 = 0x7f06008f;
    public static final int black_90 = 0x7f060090;
    public static final int black_b3 = 0x7f060091;
    
    /**
     * Values go from 0x7f060092 here to 0x7f060097 on the next line, with four numbers between
     * them that no field in this class is given.
     */
    public static final int blue = 0x7f060092;
    public static final int blue_50d8ff = 0x7f060097;
    public static final int blue_88e0ff = 0x7f060099;
    public static final int blue_new = 0x7f06009c;
    public static final int bottom_btn_disable = 0x7f06009d;
    public static final int bright_foreground_disabled_material_dark = 0x7f06009e;
    public static final int bright_foreground_disabled_material_light = 0x7f06009f;
    public static final int bright_foreground_inverse_material_dark = 0x7f0600a0;
    public static final int bright_foreground_inverse_material_light = 0x7f0600a1;
    public static final int bright_foreground_material_dark = 0x7f0600a2;
    public static final int bright_foreground_material_light = 0x7f0600a3;
    public static final int button_material_dark = 0x7f0600a4;
    public static final int button_material_light = 0x7f0600a5;
    
    /**
     * After button_material_light at 0x7f0600a5 the values jump to 0x7f0600bd, 24 higher. The
     * characters in a field's name have no effect on its value; only the literal decides it.
     */
    public static final int c_FE6600 = 0x7f0600bd;
    public static final int c_cccccc = 0x7f0600c4;
    public static final int c_dddddd = 0x7f0600c6;
    public static final int c_f0f0f0 = 0x7f0600c8;
    public static final int c_ff9900 = 0x7f0600d9;
    public static final int c_ffe9cb = 0x7f0600e2;
    public static final int class_notice_red_bg = 0x7f0600ed;
    public static final int color_d0 = 0x7f0600f1;
    public static final int color_divider = 0x7f0600f2;
    public static final int color_red = 0x7f0600f3;
    public static final int color_vip_text = 0x7f0600f4;
    /**
     * color_vip_text above ends at 0x7f0600f4 and this field sits at 0x7f060137, leaving 66
     * numbers between them unassigned here.
     */
    public static final int dark_50 = 0x7f060137;
    
    public static final int decorate_divider_gray = 0x7f060138;
    
    /**
     * Since each initializer is a compile-time constant, these fields can serve as case labels in
     * a switch over an int. Two labels in one switch may not share a value, so such a switch
     * compiles only while the constants it names keep distinct literals.
     */
    public static final int dim_foreground_disabled_material_dark = 0x7f060146;
    public static final int dim_foreground_disabled_material_light = 0x7f060147;
    public static final int dim_foreground_material_dark = 0x7f060148;
    public static final int dim_foreground_material_light = 0x7f060149;
    
    public static final int divide_line_day = 0x7f06014a;
    public static final int dlg_bg = 0x7f06014b;
    public static final int editor_enable = 0x7f06014c;
    public static final int error_color_material_dark = 0x7f060152;
    public static final int error_color_material_light = 0x7f060153;
    public static final int fa6600 = 0x7f060155;
    public static final int foreground_material_dark = 0x7f06015c;
    public static final int foreground_material_light = 0x7f06015d;
    public static final int gray_80 = 0x7f06015f;
    public static final int gray_99 = 0x7f060160;
    public static final int gray_bg = 0x7f060161;
    public static final int gray_dd = 0x7f060162;
    public static final int gray_disable = 0x7f060163;
    public static final int gray_fafafa = 0x7f060165;
    public static final int gray_supplementary = 0x7f060168;
    public static final int gray_supplementary_translucent = 0x7f060169;
    public static final int gray_voice_press = 0x7f06016a;
    public static final int green = 0x7f06016b;
    public static final int green_00d166 = 0x7f06016c;
    public static final int green_02da6b = 0x7f06016d;
    public static final int green_text = 0x7f06016e;
    public static final int guide_blue = 0x7f06016f;
    public static final int highlighted_text_material_dark = 0x7f060170;
    public static final int highlighted_text_material_light = 0x7f060171;
    public static final int indicator_text_blue = 0x7f06017a;
    /**
     * The seven level_ values are consecutive, 0x7f06017b to 0x7f060181, so level_0 plus 6 equals
     * level_6 as written. Nothing in the class enforces that spacing, so arithmetic across these
     * fields holds only while the literals stay as they are.
     */
    public static final int level_0 = 0x7f06017b;
    public static final int level_1 = 0x7f06017c;
    public static final int level_2 = 0x7f06017d;
    public static final int level_3 = 0x7f06017e;
    public static final int level_4 = 0x7f06017f;
    public static final int level_5 = 0x7f060180;
    public static final int level_6 = 0x7f060181;
    public static final int light_blue = 0x7f060182;
    public static final int light_blue_bg = 0x7f060183;
    public static final int light_green = 0x7f060184;
    public static final int light_yellow = 0x7f060185;
    public static final int line_divider = 0x7f060186;
    public static final int main_blue = 0x7f060187;
    public static final int main_gray = 0x7f060188;
    public static final int main_green = 0x7f060189;
    public static final int main_green_pressed = 0x7f06018a;
    public static final int main_orange = 0x7f06018b;
    public static final int main_orange_pressed = 0x7f06018c;
    public static final int main_red = 0x7f06018d;
    public static final int main_yellow = 0x7f06018e;
    public static final int main_yellow_10 = 0x7f06018f;
    public static final int material_blue_grey_800 = 0x7f060190;
    public static final int material_blue_grey_900 = 0x7f060191;
    public static final int material_blue_grey_950 = 0x7f060192;
    public static final int material_deep_teal_200 = 0x7f060193;
    public static final int material_deep_teal_500 = 0x7f060194;
    public static final int material_grey_100 = 0x7f060195;
    public static final int material_grey_300 = 0x7f060196;
    public static final int material_grey_50 = 0x7f060197;
    public static final int material_grey_600 = 0x7f060198;
    public static final int material_grey_800 = 0x7f060199;
    public static final int material_grey_850 = 0x7f06019a;
    public static final int material_grey_900 = 0x7f06019b;
    /**
     * Between material_grey_900 at 0x7f06019b and this field at 0x7f0601ee lie 82 numbers that no
     * field here holds, the widest gap in the class.
     */
    public static final int navigator_color = 0x7f0601ee;
    public static final int navpage = 0x7f0601ef;
    public static final int normal_text_blue = 0x7f0601f0;
    public static final int notification_action_color_filter = 0x7f0601f1;
    public static final int notification_icon_bg_color = 0x7f0601f2;
    public static final int notification_material_background_media_default_color = 0x7f0601f3;
    public static final int orange = 0x7f0601f4;
    public static final int orange_ff5534 = 0x7f0601f5;
    public static final int perusal_bottom_bg_color = 0x7f060203;
    public static final int perusal_select_text = 0x7f060204;
    public static final int perusal_title_color = 0x7f060205;
    public static final int player_yellow = 0x7f06020f;
    public static final int poster_blue = 0x7f060210;
    
    /**
     * The _dark and _light fields in this run come in adjacent pairs whose values differ by one,
     * dark first; for example 0x7f060211 and 0x7f060212. The class does not link the two, so
     * choosing between them is left to the caller.
     */
    public static final int primary_dark_material_dark = 0x7f060211;
    public static final int primary_dark_material_light = 0x7f060212;
    public static final int primary_material_dark = 0x7f060213;
    public static final int primary_material_light = 0x7f060214;
    public static final int primary_text_default_material_dark = 0x7f060215;
    public static final int primary_text_default_material_light = 0x7f060216;
    public static final int primary_text_disabled_material_dark = 0x7f060217;
    public static final int primary_text_disabled_material_light = 0x7f060218;
    
    
    /**
     * This value follows the last primary_ value directly: 0x7f060219 is one above 0x7f060218, so
     * the numbering continues here without a gap.
     */
    public static final int red_bg = 0x7f060219;
    public static final int red_bg_2 = 0x7f06021a;
    public static final int red_coupon = 0x7f06021b;
    public static final int red_fe6300 = 0x7f06021c;
    public static final int red_ff5e5e = 0x7f06021d;
    public static final int red_text = 0x7f06021e;
    public static final int ripple_material_dark = 0x7f06021f;
    public static final int ripple_material_light = 0x7f060220;
    public static final int secondary_text_default_material_dark = 0x7f060221;
    public static final int secondary_text_default_material_light = 0x7f060222;
    public static final int secondary_text_disabled_material_dark = 0x7f060223;
    public static final int secondary_text_disabled_material_light = 0x7f060224;
    /**
     * This field is 0x7f060226 while the field above is 0x7f060224, so 0x7f060225 belongs to no
     * field in this class. A number obtained at run time that falls in such a hole matches none of
     * these names.
     */
    public static final int splash_bg = 0x7f060226;
    public static final int stroke_gray = 0x7f060227;
    public static final int sub_gray = 0x7f060228;
    public static final int switch_thumb_disabled_material_dark = 0x7f060229;
    public static final int switch_thumb_disabled_material_light = 0x7f06022a;
    public static final int switch_thumb_material_dark = 0x7f06022b;
    public static final int switch_thumb_material_light = 0x7f06022c;
    public static final int switch_thumb_normal_material_dark = 0x7f06022d;
    public static final int switch_thumb_normal_material_light = 0x7f06022e;
    public static final int text_blue = 0x7f060230;
    public static final int text_color_22 = 0x7f060231;
    public static final int text_color_33 = 0x7f060232;
    public static final int text_color_41 = 0x7f060233;
    public static final int text_color_50 = 0x7f060235;
    public static final int text_color_5a = 0x7f060236;
    public static final int text_color_66 = 0x7f060237;
    public static final int text_color_80 = 0x7f060238;
    public static final int text_color_90 = 0x7f060239;
    public static final int text_color_92 = 0x7f06023a;
    public static final int text_color_99 = 0x7f06023b;
    public static final int text_color_9b = 0x7f06023c;
    public static final int text_color_b2 = 0x7f06023d;
    public static final int text_color_clickable = 0x7f06023e;
    /**
     * In the text_ run, 0x7f060234 (between text_color_41 and text_color_50) and 0x7f06023f (just
     * above) are skipped. So are 0x7f060242, 0x7f060244, 0x7f060245 and 0x7f060248 further down,
     * so these fields do not form a dense range either.
     */
    public static final int text_color_dd = 0x7f060240;
    public static final int text_color_empty_content = 0x7f060241;
    public static final int text_color_light_gray = 0x7f060243;
    public static final int text_color_supplement = 0x7f060246;
    public static final int text_color_warning = 0x7f060247;
    public static final int text_color_white_transparent = 0x7f060249;
    public static final int text_gray = 0x7f06024a;
    public static final int text_light_blue = 0x7f06024b;
    public static final int text_middle_gray = 0x7f06024c;
    public static final int text_red = 0x7f06024d;
    public static final int text_sub_title = 0x7f06024e;
    public static final int text_title = 0x7f06024f;
    public static final int text_yellow = 0x7f060250;
    
    public static final int tip_back_color = 0x7f060251;
    public static final int title_532C00 = 0x7f060252;
    
    
    /**
     * These two again form a dark-then-light pair one apart, 0x7f060253 and 0x7f060254, the same
     * layout as the primary_ pairs above.
     */
    public static final int tooltip_background_dark = 0x7f060253;
    public static final int tooltip_background_light = 0x7f060254;

    /**
     * transparent at 0x7f060255 is followed by url_color_clickable at 0x7f06026f, 26 higher.
     * Everything from there to the end of the class is consecutive except where noted below.
     */
    public static final int transparent = 0x7f060255;

    public static final int url_color_clickable = 0x7f06026f;
    public static final int vip_btn_tip = 0x7f060270;
    public static final int vip_ddb87f_bg = 0x7f060271;
    public static final int vip_ffda77_bg = 0x7f060272;
    public static final int vip_sub_tip = 0x7f060273;
    public static final int vip_tip = 0x7f060274;
    public static final int voice_message_time = 0x7f060275;

    public static final int webview_bg = 0x7f060276;
    public static final int webview_nav_bg = 0x7f060277;
    
    
    /**
     * The white run is consecutive from 0x7f060278 to 0x7f060282 across eleven fields. Then
     * 0x7f060283 is skipped before yellow at 0x7f060284.
     */
    public static final int white = 0x7f060278;
    public static final int white_20 = 0x7f060279;
    public static final int white_26 = 0x7f06027a;
    public static final int white_30 = 0x7f06027b;
    public static final int white_40 = 0x7f06027c;
    public static final int white_50 = 0x7f06027d;
    public static final int white_60 = 0x7f06027e;
    public static final int white_80 = 0x7f06027f;
    public static final int white_alpha_60 = 0x7f060280;
    public static final int white_pressed = 0x7f060281;
    public static final int white_vip = 0x7f060282;
    
    
    public static final int yellow = 0x7f060284;
    public static final int yellow_bg = 0x7f060285;
    /**
     * This field holds the highest value in the class, 0x7f060286, which is 2131100294 in decimal.
     * A new constant given a larger literal leaves every existing field unchanged, whereas reusing
     * an existing literal would make two names compare equal.
     */
    public static final int yellow_vip = 0x7f060286;
}
