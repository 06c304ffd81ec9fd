/*
 * Defines named int constants, each a public static final field with a literal initializer, and no
 * methods or other state. Because every initializer is a literal, each field is a compile-time
 * constant that javac copies into any class that reads it. Editing a value here therefore changes
 * nothing in already-compiled callers until they are rebuilt, and reading a field does not
 * initialize this class. All values are distinct and lie between 2131230726 and 2131233772, so any
 * mix of them can be case labels in one switch without a duplicate-label error.
 */
package app.chat.card;

/**
 * The fields from abc_ab_share_pack_mtrl_alpha through wx_logo are declared in strictly ascending
 * value order. The fields after wx_logo are in no order, and each fills a gap left in that first
 * sequence. Any reasoning that relies on declaration order matching value order holds only for the
 * first block. Adding a field means picking a value not already used, or switch statements over
 * these constants stop compiling.
 */
public final class DrawableIds {
  /**
   * This field opens an unbroken run of 84 values, from 2131230726 up to abc_vector_test at
   * 2131230809, each one higher than the field before it. Inside this run, offsets between fields
   * are exact: abc_ab_share_pack_mtrl_alpha + 83 is 2131230809, which is abc_vector_test.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;

  public static final int abc_action_bar_item_background_material = 2131230727;

  public static final int abc_btn_borderless_material = 2131230728;

  public static final int abc_btn_check_material = 2131230729;

  /**
   * The numeric suffixes here do not step the values. _000 is 2131230730 and _015 is 2131230731,
   * so the two differ by 1, not by 15.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;

  public static final int abc_btn_colored_material = 2131230732;

  public static final int abc_btn_default_mtrl_shape = 2131230733;

  public static final int abc_btn_radio_material = 2131230734;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;

  /**
   * As with the check-box pair, suffixes 00001 and 00012 map to neighbouring values, 2131230737
   * and 2131230738.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;

  public static final int abc_cab_background_internal_bg = 2131230739;

  public static final int abc_cab_background_top_material = 2131230740;

  public static final int abc_cab_background_top_mtrl_alpha = 2131230741;

  public static final int abc_control_background_material = 2131230742;

  public static final int abc_dialog_material_background = 2131230743;

  public static final int abc_edit_text_material = 2131230744;

  public static final int abc_ic_ab_back_material = 2131230745;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;

  public static final int abc_ic_clear_material = 2131230747;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;

  public static final int abc_ic_go_search_api_material = 2131230749;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;

  public static final int abc_ic_menu_overflow_material = 2131230752;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;

  public static final int abc_ic_search_api_material = 2131230756;

  public static final int abc_ic_star_black_16dp = 2131230757;

  public static final int abc_ic_star_black_36dp = 2131230758;

  public static final int abc_ic_star_black_48dp = 2131230759;

  public static final int abc_ic_star_half_black_16dp = 2131230760;

  public static final int abc_ic_star_half_black_36dp = 2131230761;

  public static final int abc_ic_star_half_black_48dp = 2131230762;

  public static final int abc_ic_voice_search_api_material = 2131230763;

  public static final int abc_item_background_holo_dark = 2131230764;

  public static final int abc_item_background_holo_light = 2131230765;

  public static final int abc_list_divider_material = 2131230766;

  public static final int abc_list_divider_mtrl_alpha = 2131230767;

  public static final int abc_list_focused_holo = 2131230768;

  public static final int abc_list_longpressed_holo = 2131230769;

  public static final int abc_list_pressed_holo_dark = 2131230770;

  public static final int abc_list_pressed_holo_light = 2131230771;

  public static final int abc_list_selector_background_transition_holo_dark = 2131230772;

  public static final int abc_list_selector_background_transition_holo_light = 2131230773;

  public static final int abc_list_selector_disabled_holo_dark = 2131230774;

  public static final int abc_list_selector_disabled_holo_light = 2131230775;

  public static final int abc_list_selector_holo_dark = 2131230776;

  public static final int abc_list_selector_holo_light = 2131230777;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230778;

  public static final int abc_popup_background_mtrl_mult = 2131230779;

  public static final int abc_ratingbar_indicator_material = 2131230780;

  public static final int abc_ratingbar_material = 2131230781;

  public static final int abc_ratingbar_small_material = 2131230782;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230783;

  /**
   * Suffixes _000 and _005 are again adjacent values, 2131230784 and 2131230785. The suffix gives
   * no offset to add.
   */
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230784;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230785;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131230786;

  public static final int abc_scrubber_track_mtrl_alpha = 2131230787;

  public static final int abc_seekbar_thumb_material = 2131230788;

  public static final int abc_seekbar_tick_mark_material = 2131230789;

  public static final int abc_seekbar_track_material = 2131230790;

  public static final int abc_spinner_mtrl_am_alpha = 2131230791;

  public static final int abc_spinner_textfield_background_material = 2131230792;

  public static final int abc_switch_thumb_material = 2131230793;

  public static final int abc_switch_track_mtrl_alpha = 2131230794;

  public static final int abc_tab_indicator_material = 2131230795;

  public static final int abc_tab_indicator_mtrl_alpha = 2131230796;

  public static final int abc_text_cursor_material = 2131230797;

  public static final int abc_text_select_handle_left_mtrl_dark = 2131230798;

  public static final int abc_text_select_handle_left_mtrl_light = 2131230799;

  public static final int abc_text_select_handle_middle_mtrl_dark = 2131230800;

  public static final int abc_text_select_handle_middle_mtrl_light = 2131230801;

  public static final int abc_text_select_handle_right_mtrl_dark = 2131230802;

  public static final int abc_text_select_handle_right_mtrl_light = 2131230803;

  public static final int abc_textfield_activated_mtrl_alpha = 2131230804;

  public static final int abc_textfield_default_mtrl_alpha = 2131230805;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230806;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131230807;

  public static final int abc_textfield_search_material = 2131230808;

  public static final int abc_vector_test = 2131230809;

  /**
   * The contiguous run ends here. The value jumps from 2131230809 to 2131230823, so arithmetic
   * that crosses from abc_vector_test to add_photo_news is off by 14 from a simple +1.
   */
  public static final int add_photo_news = 2131230823;

  public static final int arrorw_up = 2131230833;

  public static final int arrow_down = 2131230834;

  public static final int audio_permission_alert = 2131230836;

  public static final int base_icon_vip = 2131230852;

  public static final int base_icon_vip_grey = 2131230853;

  /**
   * From here the bg_ fields still rise, but with uneven gaps. For example, 2131230883 is followed
   * by 2131230888 and then 2131230891, so no field can be derived from its neighbour.
   */
  public static final int bg_blue_corner_24 = 2131230883;

  public static final int bg_bottom_corner_white_24 = 2131230888;

  public static final int bg_check_box = 2131230891;

  public static final int bg_corner_black_16 = 2131230912;

  public static final int bg_corner_black_35 = 2131230913;

  public static final int bg_corner_black_70 = 2131230914;

  public static final int bg_corner_blue_20 = 2131230916;

  public static final int bg_corner_content_20 = 2131230921;

  public static final int bg_corner_ff9b37_25 = 2131230928;

  public static final int bg_corner_orange_25 = 2131230942;

  public static final int bg_corner_orange_35 = 2131230945;

  public static final int bg_corner_white_12 = 2131230959;

  public static final int bg_corner_white_24 = 2131230964;

  public static final int bg_corner_white_35 = 2131230967;

  public static final int bg_custom_toast = 2131230974;

  public static final int bg_editor = 2131230985;

  public static final int bg_f0_stroke_corner_24 = 2131230992;

  public static final int bg_guest_corner_blue_24 = 2131231036;

  public static final int bg_item_normal = 2131231043;

  public static final int bg_item_pressed = 2131231044;

  public static final int bg_light_blue_btn = 2131231058;

  public static final int bg_orange_corner_15 = 2131231083;

  public static final int bg_orange_stroke_corner_24 = 2131231090;

  public static final int bg_rect_corner_white_12 = 2131231119;

  public static final int bg_rect_round_32d1ff = 2131231120;

  public static final int bg_rect_round_homeerror = 2131231121;

  public static final int bg_red = 2131231122;

  public static final int bg_red_fe6300_corner_25 = 2131231126;

  public static final int bg_select_holy = 2131231136;

  public static final int bg_selector_picture = 2131231140;

  public static final int bg_start_record_voice_message = 2131231156;

  public static final int bg_take_photo = 2131231162;

  public static final int bg_take_photo_press = 2131231163;

  public static final int bg_take_video = 2131231164;

  public static final int bg_take_video_press = 2131231165;

  public static final int bg_white_circle = 2131231186;

  public static final int bg_white_corner_5 = 2131231199;

  public static final int bg_white_large_round_corner = 2131231201;

  public static final int bg_white_round_corner_25 = 2131231206;

  /**
   * pop_down and pop_up are adjacent, 2131231212 and 2131231213, with down declared first and one
   * lower.
   */
  public static final int bg_window_pop_down = 2131231212;

  public static final int bg_window_pop_up = 2131231213;

  public static final int bgbase_corner_ffda77 = 2131231215;

  public static final int bgbase_yellow_corner_12 = 2131231216;

  /**
   * big_box_close and big_box_open are 2131231217 and 2131231218. The shorter box_close and
   * box_open further down are a separate pair, 2131231243 and 2131231244.
   */
  public static final int big_box_close = 2131231217;

  public static final int big_box_open = 2131231218;

  public static final int black_point_banner = 2131231219;

  public static final int bn_green_selector = 2131231224;

  /**
   * bn_im_camera through bn_im_shell hold 2131231226 to 2131231229. bn_im_add, declared near the
   * end of the class, holds 2131231225, so the five bn_im_ values together form the unbroken range
   * 2131231225 to 2131231229.
   */
  public static final int bn_im_camera = 2131231226;

  public static final int bn_im_image = 2131231227;

  public static final int bn_im_pk = 2131231228;

  public static final int bn_im_shell = 2131231229;

  public static final int bottom_orange_button = 2131231242;

  public static final int box_close = 2131231243;

  public static final int box_open = 2131231244;

  /**
   * The fifteen business_ fields take the unbroken range 2131231266 to 2131231280, one per field
   * in declaration order.
   */
  public static final int business_bg_white_line = 2131231266;

  public static final int business_btn_close = 2131231267;

  public static final int business_group_apply_info = 2131231268;

  public static final int business_icon_radio_btn_gray = 2131231269;

  public static final int business_icon_radio_btn_green = 2131231270;

  public static final int business_icon_read_loading_white = 2131231271;

  public static final int business_icon_search = 2131231272;

  public static final int business_icon_search_white = 2131231273;

  public static final int business_icon_share_dlg_circle = 2131231274;

  public static final int business_icon_share_dlg_friend = 2131231275;

  public static final int business_icon_share_dlg_rendavel = 2131231276;

  public static final int business_icon_share_dlg_qq = 2131231277;

  public static final int business_icon_share_dlg_weibo = 2131231278;

  public static final int business_qq_logo = 2131231279;

  public static final int business_sina_logo = 2131231280;

  public static final int camera_crop_height = 2131231287;

  public static final int camera_crop_width = 2131231288;

  /**
   * chat_message_left_bg (2131231418) and chat_message_right_bg (2131231419) sit directly before
   * the check_box_ fields (2131231420 to 2131231424) and check_in_group (2131231425). Together
   * they form one contiguous block. The call_chat_ left and right fields near the end of the class
   * hold different values, 2131231285 and 2131231286.
   */
  public static final int chat_message_left_bg = 2131231418;

  public static final int chat_message_right_bg = 2131231419;

  public static final int check_box_checked = 2131231420;

  public static final int check_box_selected = 2131231421;

  public static final int check_box_selector = 2131231422;

  public static final int check_box_uncheck = 2131231423;

  public static final int check_box_unselected = 2131231424;

  public static final int check_in_group = 2131231425;

  public static final int class_chat_notice_icon = 2131231439;

  public static final int class_icon = 2131231440;

  public static final int commodity_background = 2131231574;

  public static final int common_item_pressed = 2131231591;

  public static final int data_pick_icon_close = 2131231608;

  public static final int default_ptr_flip = 2131231611;

  public static final int default_ptr_rotate = 2131231612;

  public static final int detail_photo_border = 2131231620;

  public static final int dialog_bg = 2131231622;

  public static final int dlg_bg_white_vip = 2131231626;

  /**
   * dlg_item_bg_left and dlg_item_bg_left_ are different constants, 2131231634 and 2131231635, and
   * so are the right pair, 2131231637 and 2131231638. The block from dlg_item_bg_left to
   * dlg_item_normal covers 2131231634 to 2131231641 with no gaps.
   */
  public static final int dlg_item_bg_left = 2131231634;

  public static final int dlg_item_bg_left_ = 2131231635;

  public static final int dlg_item_bg_left_pressed = 2131231636;

  public static final int dlg_item_bg_right = 2131231637;

  public static final int dlg_item_bg_right_ = 2131231638;

  public static final int dlg_item_bg_right_pressed = 2131231639;

  public static final int dlg_item_click_selector = 2131231640;

  public static final int dlg_item_normal = 2131231641;

  /**
   * The eleven dlg_permission_ fields cover 2131231643 to 2131231653 without gaps. 2131231642 is
   * not used, so this block does not continue from dlg_item_normal.
   */
  public static final int dlg_permission_arrow_blue = 2131231643;

  public static final int dlg_permission_arrow_gray = 2131231644;

  public static final int dlg_permission_camera = 2131231645;

  public static final int dlg_permission_location = 2131231646;

  public static final int dlg_permission_meiqia_camera = 2131231647;

  public static final int dlg_permission_photo = 2131231648;

  public static final int dlg_permission_record = 2131231649;

  public static final int dlg_permission_second_location = 2131231650;

  public static final int dlg_permission_second_manycamera = 2131231651;

  public static final int dlg_permission_second_photo = 2131231652;

  public static final int dlg_permission_second_record = 2131231653;

  /**
   * The dlg_pk_ fields cover 2131231655 to 2131231659. 2131231654 is unused, which separates them
   * from the permission block.
   */
  public static final int dlg_pk_left_win = 2131231655;

  public static final int dlg_pk_lose = 2131231656;

  public static final int dlg_pk_right_win = 2131231657;

  public static final int dlg_pk_start = 2131231658;

  public static final int dlg_pk_win = 2131231659;

  public static final int dlg_wxbind_bg = 2131231669;

  public static final int eng_data_error_icon = 2131231685;

  public static final int eng_no_network_icon = 2131231689;

  public static final int et_bg_blue_selector = 2131231702;

  public static final int et_bg_normal = 2131231703;

  public static final int et_bg_pressed = 2131231704;

  public static final int group_icon = 2131231736;

  public static final int growup_add_bg = 2131231741;

  public static final int growup_fg_pic_publish = 2131231879;

  public static final int growup_stu_union_enter = 2131232038;

  public static final int ic_check = 2131232202;

  public static final int ic_menu_3d_globe = 2131232205;

  public static final int ic_menu_camera_video_view = 2131232206;

  public static final int ic_menu_view_details = 2131232207;

  public static final int icon_add = 2131232239;

  public static final int icon_add_photo = 2131232241;

  public static final int icon_add_photo_oval = 2131232242;

  public static final int icon_add_photo_oval_press = 2131232243;

  public static final int icon_back = 2131232249;

  public static final int icon_back_nav = 2131232251;

  public static final int icon_clean = 2131232271;

  public static final int icon_close_dlg = 2131232274;

  public static final int icon_download_round = 2131232291;

  public static final int icon_head_cvip = 2131232312;

  public static final int icon_head_not_vip = 2131232313;

  public static final int icon_head_svip = 2131232314;

  public static final int icon_head_vip = 2131232315;

  public static final int icon_hint = 2131232316;

  public static final int icon_picture_selected = 2131232382;

  public static final int icon_picture_unselect = 2131232383;

  public static final int icon_publish_delete = 2131232399;

  public static final int icon_random_shell_paper = 2131232411;

  public static final int icon_read_like_gray = 2131232418;

  public static final int icon_read_like_red = 2131232419;

  public static final int icon_search_grey = 2131232443;

  public static final int icon_selected_img_mask = 2131232448;

  public static final int icon_share_right = 2131232456;

  public static final int icon_share_round = 2131232457;

  public static final int icon_shell_paper_most_count = 2131232463;

  public static final int icon_shell_paper_right = 2131232466;

  public static final int icon_shell_paper_shell = 2131232467;

  public static final int icon_shell_paper_shell_small = 2131232468;

  public static final int icon_unlock_close = 2131232497;

  public static final int icon_vip = 2131232508;

  /**
   * The im_ fields come in base and pressed pairs, and each pressed value is its base value + 1.
   * For example, im_pk is 2131232536 and im_pk_pressed is 2131232537. The ten fields together
   * cover 2131232530 to 2131232539.
   */
  public static final int im_add = 2131232530;

  public static final int im_add_press = 2131232531;

  public static final int im_camera = 2131232532;

  public static final int im_camera_press = 2131232533;

  public static final int im_image = 2131232534;

  public static final int im_image_press = 2131232535;

  public static final int im_pk = 2131232536;

  public static final int im_pk_pressed = 2131232537;

  public static final int im_shell = 2131232538;

  public static final int im_shell_press = 2131232539;

  public static final int in_note = 2131232562;

  /**
   * indicator_arrow through indicator_bg_bottom hold 2131232563 to 2131232566. indicator_bg_top
   * skips to 2131232568, so indicator_bg_bottom + 1 is not indicator_bg_top.
   */
  public static final int indicator_arrow = 2131232563;

  public static final int indicator_autocrop = 2131232564;

  public static final int indicator_bg = 2131232565;

  public static final int indicator_bg_bottom = 2131232566;

  public static final int indicator_bg_top = 2131232568;

  public static final int item_click_selector = 2131232582;

  public static final int item_sheet_selector = 2131232584;

  public static final int item_sheet_selector_night = 2131232585;

  public static final int lightbase2 = 2131232611;

  public static final int little_fish = 2131232617;

  public static final int load_fail = 2131232618;

  public static final int loading = 2131232619;

  public static final int loading_fish_holder = 2131232620;

  public static final int login_input_phone_more_pad = 2131232634;

  public static final int login_input_phone_more_phone = 2131232635;

  public static final int login_input_with_close_cursor = 2131232636;

  public static final int message_bg_dark_gray_corner_5 = 2131232725;

  public static final int message_bn_green_selector = 2131232726;

  public static final int message_input_cursor = 2131232727;

  public static final int message_item_click_selector = 2131232728;

  public static final int message_loading = 2131232729;

  /**
   * message_mask_left and message_mask_right are 2131232730 and 2131232731. The message_ block
   * runs from 2131232725 to 2131232735 (more_blue_white) without gaps only when counted with
   * message_sending, which is declared near the end of the class at 2131232733.
   */
  public static final int message_mask_left = 2131232730;

  public static final int message_mask_right = 2131232731;

  public static final int message_search_empty_decoration = 2131232732;

  public static final int message_white_button_bg = 2131232734;

  public static final int more_blue_white = 2131232735;

  public static final int mute = 2131232917;

  public static final int mute_off = 2131232918;

  public static final int mute_on = 2131232919;

  public static final int nav_back_blue = 2131232930;

  public static final int no_data = 2131232941;

  public static final int no_data_2 = 2131232942;

  public static final int no_data_3 = 2131232943;

  public static final int no_network = 2131232944;

  /**
   * The notification_ fields cover 2131232946 to 2131232956 in declaration order. 2131232957 is
   * unused, so notify_panel_notification_icon_bg at 2131232958 is not this block's next value.
   */
  public static final int notification_action_background = 2131232946;

  public static final int notification_bg = 2131232947;

  public static final int notification_bg_low = 2131232948;

  public static final int notification_bg_low_normal = 2131232949;

  public static final int notification_bg_low_pressed = 2131232950;

  public static final int notification_bg_normal = 2131232951;

  public static final int notification_bg_normal_pressed = 2131232952;

  public static final int notification_icon_background = 2131232953;

  public static final int notification_template_icon_bg = 2131232954;

  public static final int notification_template_icon_low_bg = 2131232955;

  public static final int notification_tile_bg = 2131232956;

  public static final int notify_panel_notification_icon_bg = 2131232958;

  public static final int openad_shellcount_icon = 2131232965;

  public static final int rendavel_webview_img_back = 2131232978;

  public static final int pc_close_gray_icon = 2131233082;

  public static final int pic_base_close = 2131233118;

  public static final int pic_default = 2131233130;

  public static final int pic_default_blur = 2131233131;

  public static final int picbase_bg_corner_blue_29 = 2131233186;

  public static final int picbase_light = 2131233187;

  public static final int picbookbase_vipad_bg = 2131233190;

  public static final int picture_book_vip_tip = 2131233214;

  public static final int picture_catalog_selector = 2131233216;

  public static final int pk_dialog_close = 2131233260;

  public static final int pk_dlg_icon = 2131233261;

  public static final int pk_loading_fail = 2131233262;

  public static final int pk_loading_success = 2131233263;

  public static final int pk_loading_up = 2131233264;

  public static final int play_number = 2131233278;

  public static final int podcast_comment_message = 2131233287;

  public static final int podcast_create_messge = 2131233288;

  public static final int ptr_rotate_arrow = 2131233307;

  public static final int red_point = 2131233403;

  public static final int register_pop = 2131233405;

  /**
   * retry_btn_default, retry_btn_press and retry_btn_selector hold 2131233408 to 2131233410.
   * report_container_bg (2131233406) and resend (2131233407), both declared near the end, sit
   * directly below them in value.
   */
  public static final int retry_btn_default = 2131233408;

  public static final int retry_btn_press = 2131233409;

  public static final int retry_btn_selector = 2131233410;

  public static final int role_service = 2131233413;

  public static final int select_holy_not_select = 2131233420;

  public static final int select_holy_selected = 2131233421;

  public static final int select_video_icon = 2131233424;

  public static final int selection_divider = 2131233426;

  public static final int selector_orange_round = 2131233444;

  public static final int selector_radio_button_green = 2131233449;

  public static final int selector_take_photo_bg = 2131233457;

  public static final int selector_take_video_bg = 2131233458;

  public static final int selector_transparent_blue_line = 2131233459;

  /**
   * set_like_1 to set_like_9 are consecutive, so set_like_n equals set_like_1 + (n - 1) for n from
   * 1 to 9. For example, set_like_1 + 4 is 2131233467, which is set_like_5.
   */
  public static final int set_like_1 = 2131233463;

  public static final int set_like_2 = 2131233464;

  public static final int set_like_3 = 2131233465;

  public static final int set_like_4 = 2131233466;

  public static final int set_like_5 = 2131233467;

  public static final int set_like_6 = 2131233468;

  public static final int set_like_7 = 2131233469;

  public static final int set_like_8 = 2131233470;

  public static final int set_like_9 = 2131233471;

  public static final int shape_bg_rect_radius_20 = 2131233488;

  public static final int shape_bg_rect_radius_60 = 2131233490;

  public static final int shape_bg_rect_radius_60_blue = 2131233491;

  public static final int shape_view_progress_hud = 2131233509;

  public static final int shape_view_splash_skip = 2131233510;

  public static final int shape_view_splash_skip_horizontal = 2131233511;

  public static final int share_card_top_bg = 2131233515;

  public static final int share_check_in_wave = 2131233518;

  public static final int share_circle = 2131233519;

  public static final int share_class_icon = 2131233520;

  public static final int share_dialog_achieve_tip = 2131233522;

  public static final int share_dialog_gray_cover = 2131233523;

  public static final int share_friend = 2131233529;

  public static final int share_huiben = 2131233530;

  public static final int share_message_right_bg = 2131233531;

  public static final int share_open_box_tx = 2131233532;

  public static final int share_qqfriend = 2131233533;

  public static final int share_qzone = 2131233534;

  public static final int share_sina = 2131233535;

  public static final int sheet_bg = 2131233540;

  public static final int sheet_bg2 = 2131233541;

  public static final int sheet_bg_night = 2131233542;

  public static final int shell_paper_confirm_bg = 2131233543;

  public static final int splash_view_mute = 2131233557;

  public static final int splash_view_sound = 2131233558;

  public static final int start_text_message = 2131233559;

  public static final int start_text_message_pressed = 2131233560;

  public static final int start_voice_message = 2131233561;

  public static final int start_voice_message_pressed = 2131233562;

  /**
   * submarine_00 to submarine_09 are consecutive from 2131233579. submarine_0n equals submarine_00
   * + n; for example, submarine_00 + 7 is 2131233586, which is submarine_07.
   */
  public static final int submarine_00 = 2131233579;

  public static final int submarine_01 = 2131233580;

  public static final int submarine_02 = 2131233581;

  public static final int submarine_03 = 2131233582;

  public static final int submarine_04 = 2131233583;

  public static final int submarine_05 = 2131233584;

  public static final int submarine_06 = 2131233585;

  public static final int submarine_07 = 2131233586;

  public static final int submarine_08 = 2131233587;

  public static final int submarine_09 = 2131233588;

  public static final int text_message_right_bg = 2131233612;

  public static final int toast_background = 2131233617;

  public static final int tooltip_frame_dark = 2131233619;

  public static final int tooltip_frame_light = 2131233620;

  /**
   * The nineteen ucrop_ fields cover 2131233623 to 2131233641. The twelve umcsdk_ fields continue
   * straight on from 2131233642 to 2131233653, so the range 2131233623 to 2131233653 has no gaps.
   */
  public static final int ucrop_crop = 2131233623;

  public static final int ucrop_ic_angle = 2131233624;

  public static final int ucrop_ic_crop = 2131233625;

  public static final int ucrop_ic_crop_unselected = 2131233626;

  public static final int ucrop_ic_cross = 2131233627;

  public static final int ucrop_ic_done = 2131233628;

  public static final int ucrop_ic_next = 2131233629;

  public static final int ucrop_ic_reset = 2131233630;

  public static final int ucrop_ic_rotate = 2131233631;

  public static final int ucrop_ic_rotate_unselected = 2131233632;

  public static final int ucrop_ic_scale = 2131233633;

  public static final int ucrop_ic_scale_unselected = 2131233634;

  public static final int ucrop_rotate = 2131233635;

  public static final int ucrop_scale = 2131233636;

  public static final int ucrop_shadow_upside = 2131233637;

  public static final int ucrop_vector_ic_crop = 2131233638;

  public static final int ucrop_vector_loader = 2131233639;

  public static final int ucrop_vector_loader_animated = 2131233640;

  public static final int ucrop_wrapper_controls_shape = 2131233641;

  public static final int umcsdk_check_image = 2131233642;

  public static final int umcsdk_load_dot_white = 2131233643;

  public static final int umcsdk_login_btn_bg = 2131233644;

  public static final int umcsdk_mobile_logo = 2131233645;

  public static final int umcsdk_return_bg = 2131233646;

  public static final int umcsdk_shanyan_authbackground = 2131233647;

  public static final int umcsdk_shanyan_btn_normal = 2131233648;

  public static final int umcsdk_shanyan_btn_press = 2131233649;

  public static final int umcsdk_shanyan_loading_bg = 2131233650;

  public static final int umcsdk_shanyan_progress_anim = 2131233651;

  public static final int umcsdk_shanyan_progress_bar_states = 2131233652;

  public static final int umcsdk_uncheck_image = 2131233653;

  /**
   * These values follow the names sorted as text, not the numeric suffix: _1 is 2131233663, _10 is
   * 2131233664, _11 is 2131233665, then _2 is 2131233666. So uploading_record_1 + 1 gives
   * uploading_record_10, not _2. For suffixes 2 to 9, the value is 2131233664 + n; for example, _9
   * is 2131233673.
   */
  public static final int uploading_record_1 = 2131233663;

  public static final int uploading_record_10 = 2131233664;

  public static final int uploading_record_11 = 2131233665;

  public static final int uploading_record_2 = 2131233666;

  public static final int uploading_record_3 = 2131233667;

  public static final int uploading_record_4 = 2131233668;

  public static final int uploading_record_5 = 2131233669;

  public static final int uploading_record_6 = 2131233670;

  public static final int uploading_record_7 = 2131233671;

  public static final int uploading_record_8 = 2131233672;

  public static final int uploading_record_9 = 2131233673;

  public static final int view_recyclerview_error_icon = 2131233695;

  public static final int vip = 2131233696;

  public static final int vip_white_bg = 2131233717;

  public static final int vipbase_bottom_icon_new = 2131233718;

  public static final int voice_message_downloading = 2131233723;

  public static final int voice_play_bg = 2131233725;

  public static final int voice_play_loading = 2131233726;

  /**
   * voice_playing0 to voice_playing2 are 2131233728 to 2131233730. voice_record_bg (2131233731)
   * and voice_record_cancel_flag (2131233732) come next, then the volume fields.
   */
  public static final int voice_playing0 = 2131233728;

  public static final int voice_playing1 = 2131233729;

  public static final int voice_playing2 = 2131233730;

  public static final int voice_record_bg = 2131233731;

  public static final int voice_record_cancel_flag = 2131233732;

  /**
   * voice_record_volumeN equals 2131233733 + N for N from 0 to 9. For example,
   * voice_record_volume7 is 2131233740. voice_recording_flag follows at 2131233743.
   */
  public static final int voice_record_volume0 = 2131233733;

  public static final int voice_record_volume1 = 2131233734;

  public static final int voice_record_volume2 = 2131233735;

  public static final int voice_record_volume3 = 2131233736;

  public static final int voice_record_volume4 = 2131233737;

  public static final int voice_record_volume5 = 2131233738;

  public static final int voice_record_volume6 = 2131233739;

  public static final int voice_record_volume7 = 2131233740;

  public static final int voice_record_volume8 = 2131233741;

  public static final int voice_record_volume9 = 2131233742;

  public static final int voice_recording_flag = 2131233743;

  /**
   * The web_ fields and webview_pbar cover the unbroken range 2131233750 to 2131233758.
   * weibosdk_common_shadow_top at 2131233760 leaves 2131233759 unused.
   */
  public static final int web_full_screen_close = 2131233750;

  public static final int web_icon_share_right = 2131233751;

  public static final int web_icon_share_right_gold = 2131233752;

  public static final int web_nav_back_blue = 2131233753;

  public static final int web_navi_back_gold = 2131233754;

  public static final int web_navi_back_white = 2131233755;

  public static final int web_navi_close = 2131233756;

  public static final int web_navi_share_right_white = 2131233757;

  public static final int webview_pbar = 2131233758;

  public static final int weibosdk_common_shadow_top = 2131233760;

  public static final int weibosdk_empty_failed = 2131233761;

  public static final int white_button_bg = 2131233762;

  public static final int white_point_banner = 2131233765;

  public static final int wx_circle_logo = 2131233771;

  public static final int wx_logo = 2131233772;

  /**
   * The ascending order ends here. This value, 2131231023, lies between bg_f0_stroke_corner_24
   * (2131230992) and bg_guest_corner_blue_24 (2131231036) in the first block. Every later field
   * likewise slots into a gap earlier in the sequence.
   */
  public static final int bg_gray_corner_25_with_boader = 2131231023;

  /**
   * In both the left and right pairs, the clicked field is one lower than the not_click field:
   * left is 2131231047 against 2131231048, and right is 2131231127 against 2131231128. So clicked
   * is not_click - 1, even though not_click is declared first.
   */
  public static final int bg_left_shell_paper_not_click = 2131231048;

  public static final int bg_left_shell_pager_clicked = 2131231047;

  public static final int bg_right_shell_paper_not_click = 2131231128;

  public static final int bg_right_shell_paper_clicked = 2131231127;

  /**
   * 2131230953 falls between bg_corner_orange_35 (2131230945) and bg_corner_white_12 (2131230959).
   */
  public static final int bg_corner_red_25 = 2131230953;

  /**
   * bg_shell_detail_large (2131231147) is lower than bg_shell_detail_short (2131231148). Together
   * with bg_shell_paper (2131231149) they form the contiguous range 2131231147 to 2131231149.
   */
  public static final int bg_shell_detail_short = 2131231148;

  public static final int bg_shell_detail_large = 2131231147;

  /**
   * icon_shell_paper_hot (2131232462), icon_shell_paper_notice_message (2131232464) and
   * icon_shell_paper_open (2131232465) interleave with the first block's icon_shell_paper_ fields.
   * Together they cover 2131232462 to 2131232468 without gaps.
   */
  public static final int icon_shell_paper_hot = 2131232462;

  public static final int icon_shell_paper_open = 2131232465;

  public static final int bg_shell_paper = 2131231149;

  public static final int icon_shell_paper_notice_message = 2131232464;

  /**
   * group_apply_info (2131231735) is a different constant from business_group_apply_info
   * (2131231268). It sits directly below group_icon (2131231736).
   */
  public static final int group_apply_info = 2131231735;

  public static final int default_avatar = 2131231610;

  public static final int icon_group_info = 2131232306;

  public static final int resend = 2131233407;

  public static final int icon_v = 2131232506;

  public static final int bn_im_add = 2131231225;

  /**
   * The share_card_ fields span 2131233513 to 2131233517 without gaps. share_card_top_bg
   * (2131233515) comes from the first block, and the other four are declared here out of order.
   */
  public static final int share_card_yellow_bg = 2131233517;

  public static final int share_card_pk_bg = 2131233513;

  public static final int share_card_pk_lock = 2131233514;

  /**
   * icon_user_not_vip is 2131232503 and icon_user_vip is 2131232505. 2131232504 is unused, so the
   * two are not one apart.
   */
  public static final int icon_user_not_vip = 2131232503;

  public static final int icon_user_vip = 2131232505;

  public static final int share_card_top_bgblue = 2131233516;

  /**
   * The three pk_message_ fields are declared in descending order but hold the contiguous range
   * 2131233265 to 2131233267, with bg_left lowest.
   */
  public static final int pk_message_icon = 2131233267;

  public static final int pk_message_bg_right = 2131233266;

  public static final int pk_message_bg_left = 2131233265;

  /**
   * share_dialog_achieve_bg (2131233521) through share_dialog_zan_red (2131233528), together with
   * the first block's achieve_tip (2131233522) and gray_cover (2131233523), form a contiguous
   * block of eight values.
   */
  public static final int share_dialog_zan_red = 2131233528;

  public static final int share_dialog_achieve_bg = 2131233521;

  public static final int share_dialog_zan_gray = 2131233527;

  public static final int share_dialog_yellow_bg = 2131233526;

  public static final int share_dialog_play_icon = 2131233525;

  public static final int share_dialog_middle_pic = 2131233524;

  public static final int shared_dialog_readed_bg = 2131233537;

  public static final int close = 2131231460;

  public static final int icon_close_white_thin = 2131232276;

  public static final int teacher = 2131233608;

  /**
   * voice_right_0N equals 2131233744 + N, and voice_left_0N equals 2131233720 + N, for N from 0 to
   * 2. Both sets are declared from 02 down to 00.
   */
  public static final int voice_right_02 = 2131233746;

  public static final int voice_right_01 = 2131233745;

  public static final int voice_right_00 = 2131233744;

  public static final int voice_left_02 = 2131233722;

  public static final int voice_left_01 = 2131233721;

  public static final int voice_left_00 = 2131233720;

  /**
   * text_message_right_bag (2131233611), text_message_left_bg (2131233610) and the first block's
   * text_message_right_bg (2131233612) are three distinct constants. right_bag and right_bg cannot
   * replace one another.
   */
  public static final int text_message_right_bag = 2131233611;

  public static final int text_message_left_bg = 2131233610;

  public static final int report_container_bg = 2131233406;

  public static final int message_sending = 2131232733;

  /**
   * The call_chat_ pair, 2131231285 for left and 2131231286 for right, sits just below
   * camera_crop_height (2131231287). It holds different values from chat_message_left_bg and
   * chat_message_right_bg.
   */
  public static final int call_chat_message_right_bg = 2131231286;

  public static final int call_chat_message_left_bg = 2131231285;

  /**
   * shell_paper_dlg_decoration (2131233544) and shell_paper_notice_hint (2131233545) continue
   * straight on from shell_paper_confirm_bg (2131233543).
   */
  public static final int shell_paper_notice_hint = 2131233545;

  public static final int shell_paper_dlg_decoration = 2131233544;

  /**
   * These two follow bg_start_record_voice_message (2131231156) as 2131231157 and 2131231158.
   * Together the three form the range 2131231156 to 2131231158.
   */
  public static final int bg_start_text_message = 2131231157;

  public static final int bg_start_voice_message = 2131231158;
}
