/*
 * Maps drawable names to fixed integer resource IDs, one public static final int per name, so that
 * other code can refer to an image by name rather than by its number. Most fields get their value
 * inline, which makes them compile-time constants that the Java compiler copies into any class
 * that reads them. Twenty fields are declared without a value and are assigned in the static block
 * at the end, so reads of those go through this class at run time and start its initialization.
 * Across both kinds, the values rise strictly in declaration order, so no two names share an ID.
 * The class has no methods and no mutable state.
 */
package com.obvalia.login;

/**
 * Holds only static final fields, so the class carries no per-instance data. Being final, it
 * cannot be subclassed to add or shadow names.
 */
public final class DrawableRes2 {
  /**
   * The abc_ fields run without a gap from 0x7f080006 to 0x7f080059, one step per field:
   * abc_action_bar_item_background_material 0x7f080007 follows this one, and
   * abc_btn_borderless_material 0x7f080008 comes next. Because these are inline constants, a class
   * compiled against them keeps the literal number, so changing a value here only reaches callers
   * once they are recompiled.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080006;

  public static final int abc_action_bar_item_background_material = 0x7f080007;

  public static final int abc_btn_borderless_material = 0x7f080008;

  public static final int abc_btn_check_material = 0x7f080009;

  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000a;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000b;

  public static final int abc_btn_colored_material = 0x7f08000c;

  public static final int abc_btn_default_mtrl_shape = 0x7f08000d;

  public static final int abc_btn_radio_material = 0x7f08000e;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08000f;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080010;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080011;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080012;

  public static final int abc_cab_background_internal_bg = 0x7f080013;

  public static final int abc_cab_background_top_material = 0x7f080014;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080015;

  public static final int abc_control_background_material = 0x7f080016;

  public static final int abc_dialog_material_background = 0x7f080017;

  public static final int abc_edit_text_material = 0x7f080018;

  public static final int abc_ic_ab_back_material = 0x7f080019;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001a;

  public static final int abc_ic_clear_material = 0x7f08001b;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001c;

  public static final int abc_ic_go_search_api_material = 0x7f08001d;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001e;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08001f;

  public static final int abc_ic_menu_overflow_material = 0x7f080020;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080021;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080022;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080023;

  public static final int abc_ic_search_api_material = 0x7f080024;

  public static final int abc_ic_star_black_16dp = 0x7f080025;

  public static final int abc_ic_star_black_36dp = 0x7f080026;

  public static final int abc_ic_star_black_48dp = 0x7f080027;

  public static final int abc_ic_star_half_black_16dp = 0x7f080028;

  public static final int abc_ic_star_half_black_36dp = 0x7f080029;

  public static final int abc_ic_star_half_black_48dp = 0x7f08002a;

  public static final int abc_ic_voice_search_api_material = 0x7f08002b;

  public static final int abc_item_background_holo_dark = 0x7f08002c;

  public static final int abc_item_background_holo_light = 0x7f08002d;

  public static final int abc_list_divider_material = 0x7f08002e;

  public static final int abc_list_divider_mtrl_alpha = 0x7f08002f;

  public static final int abc_list_focused_holo = 0x7f080030;

  public static final int abc_list_longpressed_holo = 0x7f080031;

  public static final int abc_list_pressed_holo_dark = 0x7f080032;

  public static final int abc_list_pressed_holo_light = 0x7f080033;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080034;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f080035;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f080036;

  public static final int abc_list_selector_disabled_holo_light = 0x7f080037;

  public static final int abc_list_selector_holo_dark = 0x7f080038;

  public static final int abc_list_selector_holo_light = 0x7f080039;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003a;

  public static final int abc_popup_background_mtrl_mult = 0x7f08003b;

  public static final int abc_ratingbar_indicator_material = 0x7f08003c;

  public static final int abc_ratingbar_material = 0x7f08003d;

  public static final int abc_ratingbar_small_material = 0x7f08003e;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003f;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080040;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080041;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080042;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080043;

  public static final int abc_seekbar_thumb_material = 0x7f080044;

  public static final int abc_seekbar_tick_mark_material = 0x7f080045;

  public static final int abc_seekbar_track_material = 0x7f080046;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f080047;

  public static final int abc_spinner_textfield_background_material = 0x7f080048;

  public static final int abc_switch_thumb_material = 0x7f080049;

  public static final int abc_switch_track_mtrl_alpha = 0x7f08004a;

  public static final int abc_tab_indicator_material = 0x7f08004b;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004c;

  public static final int abc_text_cursor_material = 0x7f08004d;

  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08004e;

  public static final int abc_text_select_handle_left_mtrl_light = 0x7f08004f;

  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080050;

  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080051;

  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080052;

  public static final int abc_text_select_handle_right_mtrl_light = 0x7f080053;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080054;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f080055;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080056;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080057;

  public static final int abc_textfield_search_material = 0x7f080058;

  /**
   * abc_vector_test ends the contiguous abc_ run at 0x7f080059, and the next field,
   * add_avatar_flag, jumps to 0x7f080064. From here on, the values have gaps, so a field's ID
   * cannot be worked out by counting fields from the top.
   */
  public static final int abc_vector_test = 0x7f080059;

  public static final int add_avatar_flag = 0x7f080064;

  public static final int add_photo_news = 0x7f080067;

  public static final int age_level_not_select_hint = 0x7f080069;

  /**
   * This is a blank final field. It must be assigned exactly once in the static block below, or
   * the class will not compile. Its value 0x7f08006a lies between age_level_not_select_hint
   * 0x7f080069 and arrorw_up 0x7f080071, so it keeps the ascending order even though it is set
   * elsewhere.
   */
  public static final int age_level_select_hint;

  public static final int arrorw_up = 0x7f080071;

  public static final int arrow_down = 0x7f080072;

  public static final int audio_permission_alert = 0x7f080074;

  public static final int base_icon_vip = 0x7f080084;

  public static final int base_icon_vip_grey = 0x7f080085;

  public static final int bg_blue_corner_14 = 0x7f0800a1;

  public static final int bg_blue_corner_24 = 0x7f0800a3;

  public static final int bg_bottom_corner_white_24 = 0x7f0800a8;

  public static final int bg_check_box = 0x7f0800ab;

  public static final int bg_corner_02a4ff_10 = 0x7f0800b8;

  public static final int bg_corner_3389ff_100 = 0x7f0800ba;

  public static final int bg_corner_black_16 = 0x7f0800c0;

  public static final int bg_corner_black_35 = 0x7f0800c1;

  public static final int bg_corner_black_70 = 0x7f0800c2;

  public static final int bg_corner_blue_20 = 0x7f0800c4;

  public static final int bg_corner_blue_24 = 0x7f0800c6;

  public static final int bg_corner_blue_25 = 0x7f0800c7;

  public static final int bg_corner_content_20 = 0x7f0800c9;

  public static final int bg_corner_ff9b37_25 = 0x7f0800d0;

  public static final int bg_corner_orange_24 = 0x7f0800dd;

  public static final int bg_corner_orange_25 = 0x7f0800de;

  public static final int bg_corner_orange_35 = 0x7f0800e1;

  public static final int bg_corner_red_10 = 0x7f0800e4;

  public static final int bg_corner_white_12 = 0x7f0800ef;

  public static final int bg_corner_white_24 = 0x7f0800f4;

  public static final int bg_corner_white_35 = 0x7f0800f7;

  public static final int bg_custom_toast = 0x7f0800fe;

  /**
   * Blank final field set in the static block to 0x7f080102. That value falls between
   * bg_custom_toast 0x7f0800fe and bg_edittext_focused 0x7f08010a. Since it is not a constant
   * expression, it cannot be used as a case label in a switch, and the same holds for every other
   * field assigned in the static block.
   */
  public static final int bg_dd_3389ff_100_selector;

  public static final int bg_edittext_focused = 0x7f08010a;

  public static final int bg_edittext_normal = 0x7f08010b;

  public static final int bg_edittext_select = 0x7f08010c;

  public static final int bg_f0_stroke_corner_24 = 0x7f080110;

  public static final int bg_gray_corner_24 = 0x7f08012e;

  public static final int bg_gray_dd_corner_100 = 0x7f080130;

  public static final int bg_gray_dd_corner_14 = 0x7f080131;

  public static final int bg_gray_dd_corner_24 = 0x7f080134;

  public static final int bg_guest_corner_blue_24 = 0x7f08013c;

  public static final int bg_item_normal = 0x7f080143;

  public static final int bg_item_pressed = 0x7f080144;

  public static final int bg_light_blue_btn = 0x7f080152;

  public static final int bg_main_yellow_corner_24 = 0x7f080159;

  public static final int bg_orange_corner_15 = 0x7f08016b;

  public static final int bg_orange_stroke_corner_24 = 0x7f080172;

  public static final int bg_rect_corner_white_12 = 0x7f08018f;

  public static final int bg_rect_round_32d1ff = 0x7f080190;

  public static final int bg_rect_round_homeerror = 0x7f080191;

  public static final int bg_red = 0x7f080192;

  public static final int bg_red_fe6300_corner_25 = 0x7f080196;

  public static final int bg_selector_picture = 0x7f0801a4;

  public static final int bg_take_photo = 0x7f0801ba;

  public static final int bg_take_photo_press = 0x7f0801bb;

  public static final int bg_take_video = 0x7f0801bc;

  public static final int bg_take_video_press = 0x7f0801bd;

  /**
   * Blank final field assigned 0x7f0801c2 in the static block. That value sits between
   * bg_take_video_press 0x7f0801bd and bg_white_corner_24 0x7f0801dc.
   */
  public static final int bg_top_corner_white_24;

  public static final int bg_white_corner_24 = 0x7f0801dc;

  public static final int bg_white_large_round_corner = 0x7f0801e1;

  public static final int bg_white_line = 0x7f0801e3;

  public static final int bg_white_round_corner_25 = 0x7f0801e6;

  public static final int bg_white_translucent_line = 0x7f0801eb;

  /**
   * The pop-down and pop-up backgrounds have adjacent IDs, 0x7f0801ec and 0x7f0801ed.
   */
  public static final int bg_window_pop_down = 0x7f0801ec;

  public static final int bg_window_pop_up = 0x7f0801ed;

  public static final int bgbase_corner_ffda77 = 0x7f0801ef;

  public static final int bgbase_yellow_corner_12 = 0x7f0801f0;

  public static final int big_box_close = 0x7f0801f1;

  public static final int big_box_open = 0x7f0801f2;

  public static final int black_point_banner = 0x7f0801f3;

  public static final int bn_green_selector = 0x7f0801f8;

  public static final int border_979797_corner_8 = 0x7f080209;

  public static final int box_close = 0x7f08020b;

  public static final int box_open = 0x7f08020c;

  public static final int business_bg_white_line = 0x7f080222;

  public static final int business_btn_close = 0x7f080223;

  public static final int business_group_apply_info = 0x7f080224;

  public static final int business_icon_radio_btn_gray = 0x7f080225;

  public static final int business_icon_radio_btn_green = 0x7f080226;

  public static final int business_icon_read_loading_white = 0x7f080227;

  public static final int business_icon_search = 0x7f080228;

  public static final int business_icon_search_white = 0x7f080229;

  public static final int business_icon_share_dlg_circle = 0x7f08022a;

  public static final int business_icon_share_dlg_friend = 0x7f08022b;

  public static final int business_icon_share_dlg_rendavel = 0x7f08022c;

  public static final int business_icon_share_dlg_qq = 0x7f08022d;

  public static final int business_icon_share_dlg_weibo = 0x7f08022e;

  public static final int business_qq_logo = 0x7f08022f;

  public static final int business_sina_logo = 0x7f080230;

  public static final int camera_crop_height = 0x7f080237;

  public static final int camera_crop_width = 0x7f080238;

  /**
   * The five check_box_ fields are consecutive, from 0x7f0802bc for checked to 0x7f0802c0 for
   * unselected. The next field, check_privacy, skips to 0x7f0802c2.
   */
  public static final int check_box_checked = 0x7f0802bc;

  public static final int check_box_selected = 0x7f0802bd;

  public static final int check_box_selector = 0x7f0802be;

  public static final int check_box_uncheck = 0x7f0802bf;

  public static final int check_box_unselected = 0x7f0802c0;

  public static final int check_privacy = 0x7f0802c2;

  public static final int check_privacy_not_select = 0x7f0802c3;

  public static final int check_privacy_selected = 0x7f0802c4;

  public static final int closebtn_select = 0x7f0802e6;

  public static final int color_cursor = 0x7f0802e7;

  public static final int commodity_background = 0x7f080356;

  public static final int common_item_pressed = 0x7f080367;

  public static final int data_pick_icon_close = 0x7f080378;

  /**
   * Blank final field assigned 0x7f08037a in the static block. It fills the slot between
   * data_pick_icon_close 0x7f080378 and default_ptr_flip 0x7f08037b. It is a separate ID from
   * login_default_avatar, which is 0x7f080773.
   */
  public static final int default_avatar;

  public static final int default_ptr_flip = 0x7f08037b;

  public static final int default_ptr_rotate = 0x7f08037c;

  public static final int detail_photo_border = 0x7f080384;

  public static final int dialog_bg = 0x7f080386;

  public static final int dlg_bg_white_vip = 0x7f08038a;

  /**
   * dlg_item_bg_left, dlg_item_bg_left_ with its trailing underscore, and dlg_item_bg_left_pressed
   * are three distinct fields with consecutive IDs 0x7f080392 to 0x7f080394. The right-hand set
   * repeats the pattern at 0x7f080395 to 0x7f080397.
   */
  public static final int dlg_item_bg_left = 0x7f080392;

  public static final int dlg_item_bg_left_ = 0x7f080393;

  public static final int dlg_item_bg_left_pressed = 0x7f080394;

  public static final int dlg_item_bg_right = 0x7f080395;

  public static final int dlg_item_bg_right_ = 0x7f080396;

  public static final int dlg_item_bg_right_pressed = 0x7f080397;

  public static final int dlg_item_click_selector = 0x7f080398;

  public static final int dlg_item_normal = 0x7f080399;

  /**
   * The dlg_permission_ fields occupy 0x7f08039b through 0x7f0803a5 with no gaps, from the two
   * arrow images through the four second_ variants.
   */
  public static final int dlg_permission_arrow_blue = 0x7f08039b;

  public static final int dlg_permission_arrow_gray = 0x7f08039c;

  public static final int dlg_permission_camera = 0x7f08039d;

  public static final int dlg_permission_location = 0x7f08039e;

  public static final int dlg_permission_meiqia_camera = 0x7f08039f;

  public static final int dlg_permission_photo = 0x7f0803a0;

  public static final int dlg_permission_record = 0x7f0803a1;

  public static final int dlg_permission_second_location = 0x7f0803a2;

  public static final int dlg_permission_second_manycamera = 0x7f0803a3;

  public static final int dlg_permission_second_photo = 0x7f0803a4;

  public static final int dlg_permission_second_record = 0x7f0803a5;

  public static final int dlg_wxbind_bg = 0x7f0803b5;

  public static final int edit_cursor = 0x7f0803c1;

  public static final int eng_data_error_icon = 0x7f0803c5;

  public static final int eng_no_network_icon = 0x7f0803c9;

  public static final int et_bg_blue_selector = 0x7f0803d6;

  public static final int et_bg_normal = 0x7f0803d7;

  public static final int et_bg_pressed = 0x7f0803d8;

  /**
   * Blank final field assigned 0x7f0803e4 in the static block, between et_bg_pressed 0x7f0803d8
   * and green_corner_btn 0x7f0803f2.
   */
  public static final int force_bind_dlg_bg;

  public static final int green_corner_btn = 0x7f0803f2;

  public static final int green_corner_btn_click = 0x7f0803f3;

  public static final int green_corner_btn_selector = 0x7f0803f4;

  public static final int growup_add_bg = 0x7f0803fd;

  public static final int growup_fg_pic_publish = 0x7f080487;

  /**
   * Blank final field assigned 0x7f080548 in the static block, between growup_fg_pic_publish
   * 0x7f080487 and iamge_verify_close 0x7f0805c6.
   */
  public static final int guest_login_dlg_close_icon;

  public static final int iamge_verify_close = 0x7f0805c6;

  public static final int ic_check = 0x7f0805ca;

  public static final int ic_menu_3d_globe = 0x7f0805cd;

  public static final int ic_menu_camera_video_view = 0x7f0805ce;

  public static final int ic_menu_view_details = 0x7f0805cf;

  public static final int icon_add = 0x7f0805ef;

  public static final int icon_back = 0x7f0805f9;

  public static final int icon_back_nav = 0x7f0805fb;

  public static final int icon_close_dlg = 0x7f080612;

  public static final int icon_download_round = 0x7f080623;

  /**
   * The four icon_head_ fields and icon_hint are consecutive, running from 0x7f080638 to
   * 0x7f08063c.
   */
  public static final int icon_head_cvip = 0x7f080638;

  public static final int icon_head_not_vip = 0x7f080639;

  public static final int icon_head_svip = 0x7f08063a;

  public static final int icon_head_vip = 0x7f08063b;

  public static final int icon_hint = 0x7f08063c;

  public static final int icon_picture_selected = 0x7f08067e;

  public static final int icon_picture_unselect = 0x7f08067f;

  public static final int icon_publish_delete = 0x7f08068f;

  public static final int icon_read_like_gray = 0x7f0806a2;

  public static final int icon_read_like_red = 0x7f0806a3;

  public static final int icon_selected_img_mask = 0x7f0806c0;

  public static final int icon_share_right = 0x7f0806c8;

  public static final int icon_share_round = 0x7f0806c9;

  /**
   * Blank final field assigned 0x7f0806d6 in the static block, between icon_share_round 0x7f0806c9
   * and icon_unlock_close 0x7f0806f1.
   */
  public static final int icon_small_more;

  public static final int icon_unlock_close = 0x7f0806f1;

  public static final int icon_user_not_vip = 0x7f0806f7;

  public static final int icon_user_vip = 0x7f0806f9;

  public static final int icon_wx_loginin_btn = 0x7f080710;

  public static final int indicator_arrow = 0x7f080733;

  public static final int indicator_autocrop = 0x7f080734;

  public static final int indicator_bg = 0x7f080735;

  public static final int indicator_bg_bottom = 0x7f080736;

  public static final int indicator_bg_top = 0x7f080738;

  /**
   * Blank final field assigned 0x7f08073e in the static block, between indicator_bg_top 0x7f080738
   * and item_click_selector 0x7f080746.
   */
  public static final int input_phone_country_icon;

  public static final int item_click_selector = 0x7f080746;

  public static final int item_sheet_selector = 0x7f080748;

  public static final int item_sheet_selector_night = 0x7f080749;

  public static final int landing_bg = 0x7f080755;

  public static final int landing_bg_big = 0x7f080756;

  public static final int landing_bg_land = 0x7f080757;

  public static final int landing_bg_logo = 0x7f080758;

  public static final int landing_big_bg_logo = 0x7f080759;

  public static final int lightbase2 = 0x7f080763;

  public static final int little_fish = 0x7f080769;

  public static final int load_fail = 0x7f08076a;

  public static final int loading = 0x7f08076b;

  public static final int loading_fish_holder = 0x7f08076c;

  /**
   * This begins the login_ range. From 0x7f08076e to 0x7f080794, every value is used, and
   * static-block fields are interleaved with inline ones: this field takes 0x7f08076e, login_bg
   * 0x7f08076f follows inline, and login_input_bg later takes 0x7f080777. Which way a field is
   * initialized has no bearing on where its ID falls.
   */
  public static final int login_back_icon;

  public static final int login_bg = 0x7f08076f;

  public static final int login_bg_white_corner_24 = 0x7f080770;

  public static final int login_code_def_bg = 0x7f080771;

  public static final int login_code_sel_bg = 0x7f080772;

  public static final int login_default_avatar = 0x7f080773;

  public static final int login_green_bg = 0x7f080774;

  public static final int login_icon_modify_user_name = 0x7f080775;

  public static final int login_img_back = 0x7f080776;

  public static final int login_input_bg;

  public static final int login_input_clean = 0x7f080778;

  public static final int login_input_phone_more = 0x7f080779;

  /**
   * login_input_phone_more_pad and login_input_phone_more_phone are both blank finals. They
   * receive 0x7f08077a and 0x7f08077b, directly after the inline login_input_phone_more
   * 0x7f080779.
   */
  public static final int login_input_phone_more_pad;

  public static final int login_input_phone_more_phone;

  public static final int login_input_with_close_cursor = 0x7f08077c;

  /**
   * These three blank finals receive 0x7f08077d, 0x7f08077e and 0x7f08077f in the static block.
   * That places login_landing_logo_portrait immediately before its inline _v2 variant at
   * 0x7f080780.
   */
  public static final int login_landing_bg_landscape;

  public static final int login_landing_bg_portrait;

  public static final int login_landing_logo_portrait;

  /**
   * The version suffixes do not match the ID offsets. _v2 through _v5 take 0x7f080780 to
   * 0x7f080783, and _v7 takes 0x7f080784, one step after _v5, because no _v6 field exists.
   */
  public static final int login_landing_logo_portrait_v2 = 0x7f080780;

  public static final int login_landing_logo_portrait_v3 = 0x7f080781;

  public static final int login_landing_logo_portrait_v4 = 0x7f080782;

  public static final int login_landing_logo_portrait_v5 = 0x7f080783;

  public static final int login_landing_logo_portrait_v7 = 0x7f080784;

  public static final int login_line = 0x7f080785;

  public static final int login_must_fill_icon = 0x7f080786;

  /**
   * The two static-block privacy icons, 0x7f080787 and 0x7f080789, sit on either side of the
   * inline login_privacy_check_box_bg at 0x7f080788.
   */
  public static final int login_privacy_agree_icon;

  public static final int login_privacy_check_box_bg = 0x7f080788;

  public static final int login_privacy_not_agree_icon;

  public static final int login_privacy_positive_bg = 0x7f08078a;

  public static final int login_privavy_negative_bg = 0x7f08078b;

  public static final int login_qr_logo = 0x7f08078c;

  public static final int login_quick_def_icon = 0x7f08078d;

  public static final int login_quick_enable_icon = 0x7f08078e;

  public static final int login_shanyan_guest_tab_dlg = 0x7f08078f;

  public static final int login_skip = 0x7f080790;

  /**
   * The four third-party login icons fill 0x7f080791 to 0x7f080794. This closes the gap-free
   * login_ range that starts at 0x7f08076e.
   */
  public static final int login_third_login_honor = 0x7f080791;

  public static final int login_third_login_dralatro = 0x7f080792;

  public static final int login_third_login_wx = 0x7f080793;

  public static final int login_thrid_login_qq = 0x7f080794;

  public static final int nav_back_blue = 0x7f0808a2;

  public static final int no_data = 0x7f0808ad;

  public static final int no_data_2 = 0x7f0808ae;

  public static final int no_data_3 = 0x7f0808af;

  public static final int no_network = 0x7f0808b0;

  /**
   * The notification_ fields run without a gap from 0x7f0808b2 to 0x7f0808bc.
   * notify_panel_notification_icon_bg follows at 0x7f0808be.
   */
  public static final int notification_action_background = 0x7f0808b2;

  public static final int notification_bg = 0x7f0808b3;

  public static final int notification_bg_low = 0x7f0808b4;

  public static final int notification_bg_low_normal = 0x7f0808b5;

  public static final int notification_bg_low_pressed = 0x7f0808b6;

  public static final int notification_bg_normal = 0x7f0808b7;

  public static final int notification_bg_normal_pressed = 0x7f0808b8;

  public static final int notification_icon_background = 0x7f0808b9;

  public static final int notification_template_icon_bg = 0x7f0808ba;

  public static final int notification_template_icon_low_bg = 0x7f0808bb;

  public static final int notification_tile_bg = 0x7f0808bc;

  public static final int notify_panel_notification_icon_bg = 0x7f0808be;

  public static final int openad_shellcount_icon = 0x7f0808c5;

  /**
   * This field is declared before pc_close_gray_icon, against alphabetical order, and its ID
   * 0x7f0808d2 is also the lower of the two, next to 0x7f08093a. Declaration order follows the
   * values here, not the names.
   */
  public static final int rendavel_webview_img_back = 0x7f0808d2;

  public static final int pc_close_gray_icon = 0x7f08093a;

  public static final int pic_base_close = 0x7f08095e;

  public static final int pic_default = 0x7f08096a;

  public static final int pic_default_blur = 0x7f08096b;

  public static final int picbase_bg_corner_blue_29 = 0x7f0809a2;

  public static final int picbase_light = 0x7f0809a3;

  public static final int picbookbase_vipad_bg = 0x7f0809a6;

  public static final int picture_book_vip_tip = 0x7f0809be;

  public static final int picture_catalog_selector = 0x7f0809c0;

  public static final int play_number = 0x7f0809fe;

  public static final int podcast_comment_message = 0x7f080a07;

  public static final int podcast_create_messge = 0x7f080a08;

  public static final int ptr_rotate_arrow = 0x7f080a1b;

  /**
   * Blank final fields assigned 0x7f080a20 and 0x7f080a21 in the static block, so the portrait and
   * _land variants are adjacent.
   */
  public static final int qr_code_bg;

  public static final int qr_code_bg_land;

  public static final int rb_auth_close1 = 0x7f080a35;

  public static final int rb_auth_close2 = 0x7f080a36;

  public static final int rb_auth_correct_icon = 0x7f080a37;

  public static final int red_point = 0x7f080a7b;

  public static final int register_pop = 0x7f080a7d;

  public static final int retry_btn_default = 0x7f080a80;

  public static final int retry_btn_press = 0x7f080a81;

  public static final int retry_btn_selector = 0x7f080a82;

  public static final int select_video_icon = 0x7f080a90;

  public static final int selection_divider = 0x7f080a92;

  public static final int selector_gender = 0x7f080a9e;

  public static final int selector_login_code = 0x7f080aa2;

  public static final int selector_orange_round = 0x7f080aa4;

  public static final int selector_quick_login_icon = 0x7f080aa8;

  public static final int selector_radio_button_green = 0x7f080aa9;

  public static final int selector_take_photo_bg = 0x7f080ab1;

  public static final int selector_take_video_bg = 0x7f080ab2;

  public static final int selector_transparent_blue_line = 0x7f080ab3;

  public static final int selector_white_line = 0x7f080ab4;

  /**
   * set_like_1 to set_like_9 are consecutive, from 0x7f080ab7 to 0x7f080abf. With these values,
   * set_like_1 + 4 equals set_like_5, at 0x7f080abb. Any code that relies on that arithmetic
   * depends on the run staying unbroken.
   */
  public static final int set_like_1 = 0x7f080ab7;

  public static final int set_like_2 = 0x7f080ab8;

  public static final int set_like_3 = 0x7f080ab9;

  public static final int set_like_4 = 0x7f080aba;

  public static final int set_like_5 = 0x7f080abb;

  public static final int set_like_6 = 0x7f080abc;

  public static final int set_like_7 = 0x7f080abd;

  public static final int set_like_8 = 0x7f080abe;

  public static final int set_like_9 = 0x7f080abf;

  public static final int shan_yan_back = 0x7f080ac8;

  public static final int shan_yan_phone = 0x7f080ac9;

  public static final int shape_bg_rect_radius_20 = 0x7f080ad0;

  public static final int shape_bg_rect_radius_60 = 0x7f080ad2;

  public static final int shape_bg_rect_radius_60_blue = 0x7f080ad3;

  public static final int shape_ink_btn = 0x7f080ad9;

  public static final int shape_view_progress_hud = 0x7f080ae5;

  public static final int shape_view_splash_skip = 0x7f080ae6;

  public static final int shape_view_splash_skip_horizontal = 0x7f080ae7;

  public static final int share_circle = 0x7f080aef;

  public static final int share_class_icon = 0x7f080af0;

  public static final int share_friend = 0x7f080af9;

  public static final int share_huiben = 0x7f080afa;

  public static final int share_open_box_tx = 0x7f080afc;

  public static final int share_qqfriend = 0x7f080afd;

  public static final int share_qzone = 0x7f080afe;

  public static final int share_sina = 0x7f080aff;

  public static final int sheet_bg = 0x7f080b04;

  public static final int sheet_bg2 = 0x7f080b05;

  public static final int sheet_bg_night = 0x7f080b06;

  public static final int splash_view_mute = 0x7f080b15;

  public static final int splash_view_sound = 0x7f080b16;

  /**
   * submarine_00 to submarine_09 are consecutive, from 0x7f080b2b to 0x7f080b34. The numeric
   * suffix therefore equals the offset from submarine_00; for example, submarine_00 + 6 is
   * 0x7f080b31, which is submarine_06.
   */
  public static final int submarine_00 = 0x7f080b2b;

  public static final int submarine_01 = 0x7f080b2c;

  public static final int submarine_02 = 0x7f080b2d;

  public static final int submarine_03 = 0x7f080b2e;

  public static final int submarine_04 = 0x7f080b2f;

  public static final int submarine_05 = 0x7f080b30;

  public static final int submarine_06 = 0x7f080b31;

  public static final int submarine_07 = 0x7f080b32;

  public static final int submarine_08 = 0x7f080b33;

  public static final int submarine_09 = 0x7f080b34;

  public static final int third_login_wx_icon = 0x7f080b4e;

  public static final int thrid_login_qq_icon = 0x7f080b4f;

  public static final int toast_background = 0x7f080b51;

  public static final int toast_bg = 0x7f080b52;

  public static final int tooltip_frame_dark = 0x7f080b53;

  public static final int tooltip_frame_light = 0x7f080b54;

  public static final int ucrop_crop = 0x7f080b57;

  public static final int ucrop_ic_angle = 0x7f080b58;

  public static final int ucrop_ic_crop = 0x7f080b59;

  public static final int ucrop_ic_crop_unselected = 0x7f080b5a;

  public static final int ucrop_ic_cross = 0x7f080b5b;

  public static final int ucrop_ic_done = 0x7f080b5c;

  public static final int ucrop_ic_next = 0x7f080b5d;

  public static final int ucrop_ic_reset = 0x7f080b5e;

  public static final int ucrop_ic_rotate = 0x7f080b5f;

  public static final int ucrop_ic_rotate_unselected = 0x7f080b60;

  public static final int ucrop_ic_scale = 0x7f080b61;

  public static final int ucrop_ic_scale_unselected = 0x7f080b62;

  public static final int ucrop_rotate = 0x7f080b63;

  public static final int ucrop_scale = 0x7f080b64;

  public static final int ucrop_shadow_upside = 0x7f080b65;

  public static final int ucrop_vector_ic_crop = 0x7f080b66;

  public static final int ucrop_vector_loader = 0x7f080b67;

  public static final int ucrop_vector_loader_animated = 0x7f080b68;

  public static final int ucrop_wrapper_controls_shape = 0x7f080b69;

  /**
   * The umcsdk_ fields run without a gap from 0x7f080b6a to 0x7f080b75, directly after the ucrop_
   * run that ends at 0x7f080b69.
   */
  public static final int umcsdk_check_image = 0x7f080b6a;

  public static final int umcsdk_load_dot_white = 0x7f080b6b;

  public static final int umcsdk_login_btn_bg = 0x7f080b6c;

  public static final int umcsdk_mobile_logo = 0x7f080b6d;

  public static final int umcsdk_return_bg = 0x7f080b6e;

  public static final int umcsdk_shanyan_authbackground = 0x7f080b6f;

  public static final int umcsdk_shanyan_btn_normal = 0x7f080b70;

  public static final int umcsdk_shanyan_btn_press = 0x7f080b71;

  public static final int umcsdk_shanyan_loading_bg = 0x7f080b72;

  public static final int umcsdk_shanyan_progress_anim = 0x7f080b73;

  public static final int umcsdk_shanyan_progress_bar_states = 0x7f080b74;

  public static final int umcsdk_uncheck_image = 0x7f080b75;

  /**
   * These IDs follow text order, not numeric order: _1 is 0x7f080b7f, _10 is 0x7f080b80, _11 is
   * 0x7f080b81, and only then does _2 take 0x7f080b82. So uploading_record_1 + 1 yields _10, not
   * _2. Stepping through frames by adding to _1 would put them out of sequence, and a list of the
   * named fields keeps them in order.
   */
  public static final int uploading_record_1 = 0x7f080b7f;

  public static final int uploading_record_10 = 0x7f080b80;

  public static final int uploading_record_11 = 0x7f080b81;

  public static final int uploading_record_2 = 0x7f080b82;

  public static final int uploading_record_3 = 0x7f080b83;

  public static final int uploading_record_4 = 0x7f080b84;

  public static final int uploading_record_5 = 0x7f080b85;

  public static final int uploading_record_6 = 0x7f080b86;

  public static final int uploading_record_7 = 0x7f080b87;

  public static final int uploading_record_8 = 0x7f080b88;

  public static final int uploading_record_9 = 0x7f080b89;

  public static final int view_recyclerview_error_icon = 0x7f080b9f;

  public static final int vipbase_bottom_icon_new = 0x7f080bb6;

  public static final int voice_play_bg = 0x7f080bbd;

  public static final int voice_play_loading = 0x7f080bbe;

  /**
   * voice_playing0 to voice_playing2 are 0x7f080bc0 to 0x7f080bc2. The value 0x7f080bbf, between
   * voice_play_loading and voice_playing0, is not used in this class.
   */
  public static final int voice_playing0 = 0x7f080bc0;

  public static final int voice_playing1 = 0x7f080bc1;

  public static final int voice_playing2 = 0x7f080bc2;

  public static final int voice_record_bg = 0x7f080bc3;

  public static final int voice_record_cancel_flag = 0x7f080bc4;

  /**
   * voice_record_volume0 to voice_record_volume9 are consecutive, from 0x7f080bc5 to 0x7f080bce,
   * and here the digit does match the offset: volume0 + 7 is 0x7f080bcc, which is
   * voice_record_volume7. The range is bracketed by voice_record_cancel_flag 0x7f080bc4 and
   * voice_recording_flag 0x7f080bcf.
   */
  public static final int voice_record_volume0 = 0x7f080bc5;

  public static final int voice_record_volume1 = 0x7f080bc6;

  public static final int voice_record_volume2 = 0x7f080bc7;

  public static final int voice_record_volume3 = 0x7f080bc8;

  public static final int voice_record_volume4 = 0x7f080bc9;

  public static final int voice_record_volume5 = 0x7f080bca;

  public static final int voice_record_volume6 = 0x7f080bcb;

  public static final int voice_record_volume7 = 0x7f080bcc;

  public static final int voice_record_volume8 = 0x7f080bcd;

  public static final int voice_record_volume9 = 0x7f080bce;

  public static final int voice_recording_flag = 0x7f080bcf;

  public static final int web_full_screen_close = 0x7f080bd6;

  public static final int web_icon_share_right = 0x7f080bd7;

  public static final int web_icon_share_right_gold = 0x7f080bd8;

  public static final int web_nav_back_blue = 0x7f080bd9;

  public static final int web_navi_back_gold = 0x7f080bda;

  public static final int web_navi_back_white = 0x7f080bdb;

  /**
   * Blank final field assigned 0x7f080bdc in the static block. It fills the slot between
   * web_navi_back_white 0x7f080bdb and web_navi_share_right_white 0x7f080bdd.
   */
  public static final int web_navi_close;

  public static final int web_navi_share_right_white = 0x7f080bdd;

  public static final int webview_pbar = 0x7f080bde;

  public static final int weibosdk_common_shadow_top = 0x7f080be0;

  public static final int weibosdk_empty_failed = 0x7f080be1;

  public static final int white_button_bg = 0x7f080be2;

  public static final int white_corner_bg = 0x7f080be3;

  public static final int white_point_banner = 0x7f080be5;

  public static final int wx_circle_logo = 0x7f080beb;

  /**
   * wx_logo, at 0x7f080bec, carries the highest ID in the class. Any new name added after it in
   * sorted order would need a larger value to keep the ascending sequence.
   */
  public static final int wx_logo = 0x7f080bec;

  // Assigned at class initialisation, so these are not compile-time constants.
  static {
    // The block runs once, when the class is initialized, and it completes before another class
    // can read any of these fields. Each statement assigns one field from a literal, and no
    // statement reads another field, so the assignments do not depend on their order. A caller
    // that reads a field set here compiles to a field access rather than a copied literal, so a
    // change made here reaches that caller without recompiling it.
    age_level_select_hint = 0x7f08006a;
    bg_dd_3389ff_100_selector = 0x7f080102;
    bg_top_corner_white_24 = 0x7f0801c2;
    default_avatar = 0x7f08037a;
    force_bind_dlg_bg = 0x7f0803e4;
    guest_login_dlg_close_icon = 0x7f080548;
    icon_small_more = 0x7f0806d6;
    input_phone_country_icon = 0x7f08073e;
    // login_back_icon gets 0x7f08076e, the lowest ID in the login_ range. It comes just before the
    // inline login_bg at 0x7f08076f.
    login_back_icon = 0x7f08076e;
    login_input_bg = 0x7f080777;
    login_input_phone_more_pad = 0x7f08077a;
    login_input_phone_more_phone = 0x7f08077b;
    // The three login_landing_ assignments are consecutive, 0x7f08077d to 0x7f08077f. They fit
    // between login_input_with_close_cursor 0x7f08077c and login_landing_logo_portrait_v2
    // 0x7f080780.
    login_landing_bg_landscape = 0x7f08077d;
    login_landing_bg_portrait = 0x7f08077e;
    login_landing_logo_portrait = 0x7f08077f;
    login_privacy_agree_icon = 0x7f080787;
    login_privacy_not_agree_icon = 0x7f080789;
    // These two assignments give qr_code_bg and qr_code_bg_land adjacent IDs, between
    // ptr_rotate_arrow 0x7f080a1b and rb_auth_close1 0x7f080a35.
    qr_code_bg = 0x7f080a20;
    qr_code_bg_land = 0x7f080a21;
    // This is the last of twenty assignments, matching the twenty fields declared without an
    // initializer one to one. Deleting any of these lines leaves a blank final unassigned, which
    // is a compile error. Declaring a new blank field requires adding its assignment here.
    web_navi_close = 0x7f080bdc;
  }
}
