/*
 * Maps each field name to a fixed int identifier, published as public static final fields of one
 * final class so other code can refer to an identifier by name instead of by its number. Every
 * value shares the upper sixteen bits 0x7f06 and differs only in the lower sixteen bits. Fields
 * are declared in ascending character-code order of their names, and the numbers rise strictly in
 * that same order, so no two fields share a value. The class holds no state beyond these
 * constants, and no call order applies: readers just reference a field through the class name.
 */
package app.res3;

/**
 * Declared final so it cannot be subclassed, and every member is static, so no instance is needed
 * to read anything. Each field is a static final int set from a constant expression, so Java
 * treats it as a compile-time constant. The compiler copies the number into every class that reads
 * the field, so a changed value reaches those classes only after they are recompiled, not merely
 * when this class is.
 */
public final class ColorId {
  /**
   * This is the first and smallest value. Worked: 0x7f060028 is 0x7f000000 (2130706432) plus
   * 0x60000 (393216) plus 0x28 (40), that is 2131099688 in decimal, the form Integer.toString
   * prints. The largest, yellow_vip at 0x7f060286, works out to 2131100294. That is still below
   * Integer.MAX_VALUE of 2147483647, so every value in the class is a positive int with no
   * overflow.
   */
  public static final int abc_background_cache_hint_selector_material_dark = 0x7f060028;
  public static final int abc_background_cache_hint_selector_material_light = 0x7f060029;
  public static final int abc_btn_colored_borderless_text_material = 0x7f06002a;
  public static final int abc_btn_colored_text_material = 0x7f06002b;
  public static final int abc_color_highlight_material = 0x7f06002c;
  public static final int abc_hint_foreground_material_dark = 0x7f06002d;
  public static final int abc_hint_foreground_material_light = 0x7f06002e;
  public static final int abc_input_method_navigation_guard = 0x7f06002f;
  public static final int abc_primary_text_disable_only_material_dark = 0x7f060030;
  public static final int abc_primary_text_disable_only_material_light = 0x7f060031;
  public static final int abc_primary_text_material_dark = 0x7f060032;
  public static final int abc_primary_text_material_light = 0x7f060033;
  public static final int abc_search_url_text = 0x7f060034;
  public static final int abc_search_url_text_normal = 0x7f060035;
  public static final int abc_search_url_text_pressed = 0x7f060036;
  public static final int abc_search_url_text_selected = 0x7f060037;
  public static final int abc_secondary_text_material_dark = 0x7f060038;
  public static final int abc_secondary_text_material_light = 0x7f060039;
  public static final int abc_tint_btn_checkable = 0x7f06003a;
  public static final int abc_tint_default = 0x7f06003b;
  public static final int abc_tint_edittext = 0x7f06003c;
  public static final int abc_tint_seek_thumb = 0x7f06003d;
  public static final int abc_tint_spinner = 0x7f06003e;
  public static final int abc_tint_switch_track = 0x7f06003f;
  /**
   * Every value is distinct, so any set of these fields can serve as case labels in one switch
   * statement without a duplicate-label compile error. Compile-time constants are allowed there,
   * whereas a non-final or computed field would not be.
   */
  public static final int accent_material_dark = 0x7f060040;
  public static final int accent_material_light = 0x7f060041;
  public static final int androidx_core_ripple_material_light = 0x7f060042;
  public static final int androidx_core_secondary_text_default_material_light = 0x7f060043;
  /**
   * The lower half goes from 0x0044 on this line to 0x0046 on the next. Steps between neighbours
   * are often larger than one, so an identifier has to be read from its own field and cannot be
   * computed by adding to an adjacent one.
   */
  public static final int b2_000000 = 0x7f060044;
  public static final int background_floating_material_dark = 0x7f060046;
  public static final int background_floating_material_light = 0x7f060047;
  public static final int background_material_dark = 0x7f060048;
  public static final int background_material_light = 0x7f060049;

  /**
   * Ordering is by character code, not case-insensitive. 'D' (0x44) comes before 'c' (0x63), so
   * bg_32D1ff at 0x7f06004d is declared ahead of bg_32c5ff at 0x7f06004f, and its number is the
   * smaller of the two as well.
   */
  public static final int bg_32D1ff = 0x7f06004d;

  public static final int bg_32c5ff = 0x7f06004f;

  public static final int bg_32deff = 0x7f060052;
  public static final int bg_33 = 0x7f060053;
  public static final int bg_66 = 0x7f060056;
  public static final int bg_99 = 0x7f060058;
  /**
   * Digits (0x30 to 0x39) sort before uppercase letters (0x41 to 0x5a), which sort before
   * lowercase ones (0x61 to 0x7a). That is why bg_99 at 0x7f060058 comes first, then bg_FBEBCD and
   * bg_FFC66A, then bg_bb at 0x7f06005e, with the numbers rising alongside.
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
  public static final int black = 0x7f06007e;
  /**
   * Digit suffixes are compared one character at a time, not as numbers. So black_00, black_01,
   * black_02, black_1, black_10 and black_2 follow each other, and black_10 at 0x7f060083 gets a
   * smaller value than black_2 at 0x7f060084. The identifiers here do not rise with the suffix
   * read as a number.
   */
  public static final int black_00 = 0x7f06007f;
  public static final int black_01 = 0x7f060080;
  public static final int black_02 = 0x7f060081;
  public static final int black_1 = 0x7f060082;
  public static final int black_10 = 0x7f060083;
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
  public static final int blue = 0x7f060092;

  public static final int blue_2022 = 0x7f060093;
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
   * '3' (0x33) sorts before '_' (0x5f), which sorts before 'a' (0x61). Hence c32d2ff at 0x7f0600a7
   * comes first, then the c_ fields from 0x7f0600bd, then cardview_dark_background at 0x7f0600e8.
   * The lower half jumps by 22 between the first two of these.
   */
  public static final int c32d2ff = 0x7f0600a7;
  public static final int c_FE6600 = 0x7f0600bd;
  public static final int c_cccccc = 0x7f0600c4;
  public static final int c_dddddd = 0x7f0600c6;
  public static final int c_f0f0f0 = 0x7f0600c8;
  public static final int c_ff9900 = 0x7f0600d9;
  public static final int c_ffb503 = 0x7f0600dc;
  public static final int c_ffe9cb = 0x7f0600e2;
  public static final int cardview_dark_background = 0x7f0600e8;
  public static final int cardview_light_background = 0x7f0600e9;
  public static final int cardview_shadow_end_color = 0x7f0600ea;
  public static final int cardview_shadow_start_color = 0x7f0600eb;
  public static final int class_notice_red_bg = 0x7f0600ed;
  public static final int color_d0 = 0x7f0600f1;
  public static final int color_divider = 0x7f0600f2;
  public static final int color_red = 0x7f0600f3;
  public static final int color_vip_text = 0x7f0600f4;
  /**
   * The lower half jumps from 0x00f4 on the previous line to 0x0136 here, a step of 66. Gaps of
   * any size occur, so the number of fields says nothing about the span of values they cover.
   */
  public static final int d8d8d8 = 0x7f060136;
  public static final int dark_50 = 0x7f060137;
  public static final int decorate_divider_gray = 0x7f060138;
  public static final int design_bottom_navigation_shadow_color = 0x7f060139;
  public static final int design_default_color_primary = 0x7f06013a;
  public static final int design_default_color_primary_dark = 0x7f06013b;
  public static final int design_error = 0x7f06013c;
  public static final int design_fab_shadow_end_color = 0x7f06013d;
  public static final int design_fab_shadow_mid_color = 0x7f06013e;
  public static final int design_fab_shadow_start_color = 0x7f06013f;
  public static final int design_fab_stroke_end_inner_color = 0x7f060140;
  public static final int design_fab_stroke_end_outer_color = 0x7f060141;
  public static final int design_fab_stroke_top_inner_color = 0x7f060142;
  public static final int design_fab_stroke_top_outer_color = 0x7f060143;
  public static final int design_snackbar_background_color = 0x7f060144;
  public static final int design_tint_password_toggle = 0x7f060145;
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
  public static final int gray_holo_dark = 0x7f060166;
  public static final int gray_holo_light = 0x7f060167;
  public static final int gray_supplementary = 0x7f060168;
  public static final int gray_supplementary_translucent = 0x7f060169;
  public static final int gray_voice_press = 0x7f06016a;
  /**
   * green follows gray_voice_press because 'a' precedes 'e' at the third character. Here the step
   * is exactly one, 0x7f06016a to 0x7f06016b, which shows that consecutive runs and gaps both
   * occur in the same class.
   */
  public static final int green = 0x7f06016b;
  public static final int green_00d166 = 0x7f06016c;
  public static final int green_02da6b = 0x7f06016d;
  public static final int green_text = 0x7f06016e;
  public static final int guide_blue = 0x7f06016f;
  public static final int highlighted_text_material_dark = 0x7f060170;
  public static final int highlighted_text_material_light = 0x7f060171;
  public static final int indicator_text_blue = 0x7f06017a;
  /**
   * level_0 through level_6 take seven consecutive values, 0x7f06017b to 0x7f060181. Within this
   * run only, the value equals 0x7f06017b plus the digit: for level_4 that is 0x7f06017b plus 4,
   * or 0x7f06017f. Nothing in the class keeps such runs consecutive, so fields are still the only
   * dependable source.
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
  public static final int media_tab_text_selector = 0x7f06019c;
  /**
   * Between media_tab_text_selector at 0x7f06019c and this field at 0x7f0601d4 the lower half
   * grows by 56. This is one of the widest steps between neighbouring declarations.
   */
  public static final int mtrl_bottom_nav_colored_item_tint = 0x7f0601d4;
  public static final int mtrl_bottom_nav_item_tint = 0x7f0601d5;
  public static final int mtrl_btn_bg_color_disabled = 0x7f0601d6;
  public static final int mtrl_btn_bg_color_selector = 0x7f0601d7;
  public static final int mtrl_btn_ripple_color = 0x7f0601d8;
  public static final int mtrl_btn_stroke_color_selector = 0x7f0601d9;
  public static final int mtrl_btn_text_btn_ripple_color = 0x7f0601da;
  public static final int mtrl_btn_text_color_disabled = 0x7f0601db;
  public static final int mtrl_btn_text_color_selector = 0x7f0601dc;
  public static final int mtrl_btn_transparent_bg_color = 0x7f0601dd;
  public static final int mtrl_chip_background_color = 0x7f0601de;
  public static final int mtrl_chip_close_icon_tint = 0x7f0601df;
  public static final int mtrl_chip_ripple_color = 0x7f0601e0;
  public static final int mtrl_chip_text_color = 0x7f0601e1;
  public static final int mtrl_fab_ripple_color = 0x7f0601e2;
  public static final int mtrl_scrim_color = 0x7f0601e3;
  public static final int mtrl_tabs_colored_ripple_color = 0x7f0601e4;
  public static final int mtrl_tabs_icon_color_selector = 0x7f0601e5;
  public static final int mtrl_tabs_icon_color_selector_colored = 0x7f0601e6;
  public static final int mtrl_tabs_legacy_text_color_selector = 0x7f0601e7;
  public static final int mtrl_tabs_ripple_color = 0x7f0601e8;
  public static final int mtrl_text_btn_text_color_selector = 0x7f0601e9;
  public static final int mtrl_textinput_default_box_stroke_color = 0x7f0601ea;
  public static final int mtrl_textinput_disabled_color = 0x7f0601eb;
  public static final int mtrl_textinput_filled_box_default_background_color = 0x7f0601ec;
  public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f0601ed;
  public static final int navigator_color = 0x7f0601ee;
  public static final int navpage = 0x7f0601ef;
  public static final int normal_text_blue = 0x7f0601f0;
  public static final int notification_action_color_filter = 0x7f0601f1;
  public static final int notification_icon_bg_color = 0x7f0601f2;
  public static final int notification_material_background_media_default_color = 0x7f0601f3;
  public static final int orange = 0x7f0601f4;
  public static final int orange_ff5534 = 0x7f0601f5;
  /**
   * After orange_ff5534 at 0x7f0601f5, the value jumps 14 to 0x7f060203 here. The next three names
   * are still in character order: "perusal" before "player" before "poster", since 'e' < 'l' < 'o'
   * at the second character.
   */
  public static final int perusal_bottom_bg_color = 0x7f060203;
  public static final int perusal_select_text = 0x7f060204;
  public static final int perusal_title_color = 0x7f060205;
  public static final int player_yellow = 0x7f06020f;
  public static final int poster_blue = 0x7f060210;
  public static final int primary_dark_material_dark = 0x7f060211;
  public static final int primary_dark_material_light = 0x7f060212;
  public static final int primary_material_dark = 0x7f060213;
  public static final int primary_material_light = 0x7f060214;
  public static final int primary_text_default_material_dark = 0x7f060215;
  public static final int primary_text_default_material_light = 0x7f060216;
  public static final int primary_text_disabled_material_dark = 0x7f060217;
  public static final int primary_text_disabled_material_light = 0x7f060218;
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

  /**
   * text_color_5a sorts between text_color_50 and text_color_66 because '5' < '6' at the
   * second-to-last character and '0' < 'a' at the last. Its value, 0x7f060236, sits between
   * theirs, 0x7f060235 and 0x7f060237.
   */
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
   * text_color_dd at 0x7f060240 is two above text_color_clickable at 0x7f06023e. Even inside one
   * run of related names the step is not fixed at one.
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
  public static final int tooltip_background_dark = 0x7f060253;
  public static final int tooltip_background_light = 0x7f060254;
  public static final int transparent = 0x7f060255;
  /**
   * The ucrop_ fields run without a break from 0x7f060256 to 0x7f06026e. That is 0x26e minus
   * 0x256, or 24 steps, so 25 fields with consecutive values, each one above the field before it.
   */
  public static final int ucrop_color_active_aspect_ratio = 0x7f060256;
  public static final int ucrop_color_active_controls_color = 0x7f060257;
  public static final int ucrop_color_black = 0x7f060258;
  public static final int ucrop_color_blaze_orange = 0x7f060259;
  public static final int ucrop_color_crop_background = 0x7f06025a;
  public static final int ucrop_color_default_crop_frame = 0x7f06025b;
  public static final int ucrop_color_default_crop_grid = 0x7f06025c;
  public static final int ucrop_color_default_dimmed = 0x7f06025d;
  public static final int ucrop_color_default_logo = 0x7f06025e;
  public static final int ucrop_color_ebony_clay = 0x7f06025f;
  public static final int ucrop_color_heather = 0x7f060260;
  public static final int ucrop_color_inactive_aspect_ratio = 0x7f060261;
  public static final int ucrop_color_inactive_controls_color = 0x7f060262;
  public static final int ucrop_color_progress_wheel_line = 0x7f060263;
  public static final int ucrop_color_statusbar = 0x7f060264;
  public static final int ucrop_color_toolbar = 0x7f060265;
  public static final int ucrop_color_toolbar_widget = 0x7f060266;
  public static final int ucrop_color_white = 0x7f060267;
  public static final int ucrop_color_widget = 0x7f060268;
  public static final int ucrop_color_widget_active = 0x7f060269;
  public static final int ucrop_color_widget_background = 0x7f06026a;
  public static final int ucrop_color_widget_rotate_angle = 0x7f06026b;
  public static final int ucrop_color_widget_rotate_mid_line = 0x7f06026c;
  public static final int ucrop_color_widget_text = 0x7f06026d;
  public static final int ucrop_scale_text_view_selector = 0x7f06026e;
  /**
   * url_color_clickable at 0x7f06026f continues directly after the ucrop_ run. 'r' in "url" sorts
   * after 'c' in "ucrop", so it follows the whole ucrop_ group by name as well as by number.
   */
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
   * white at 0x7f060278 through white_vip at 0x7f060282 are eleven consecutive values.
   * white_alpha_60 follows white_80 since 'a' (0x61) comes after '8' (0x38), even though the
   * numeric suffix 60 reads smaller than 80.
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
  /**
   * yellow at 0x7f060284 is two above white_vip. The last field, yellow_vip at 0x7f060286, holds
   * the largest value declared, so it marks the top of the range the class uses, just as
   * abc_background_cache_hint_selector_material_dark at 0x7f060028 marks the bottom.
   */
  public static final int yellow = 0x7f060284;
  public static final int yellow_bg = 0x7f060285;
  public static final int yellow_vip = 0x7f060286;
}
