/*
 * Maps names to fixed int values: every member is a public static final int set from an int
 * literal, so each is a compile-time constant that javac folds into any class that names it, and
 * callers use the field name rather than the number. The class has no methods, no mutable state
 * and no call order to respect. Across its 575 fields the values rise strictly from first to last,
 * 2131230726 to 2131233772, so no two fields share a value. That range holds 3047 integers, so
 * most steps skip numbers, and an offset between two fields means nothing unless the run is
 * checked value by value.
 */
package app.res3;

/**
 * Declared final so it cannot be extended. With no constructor written, Java gives it an implicit
 * public no-argument one, but every member is static, so an instance would carry nothing and all
 * access goes through the class name. Because the fields are constant variables, a class that
 * reads one gets the literal copied in when that class is compiled. Editing a number here
 * therefore reaches an already compiled caller only after that caller is compiled again. The same
 * rule lets these names serve as switch case labels.
 */
public final class DrawableIds {
  /**
   * First and smallest value, 2131230726. From here down to abc_vector_test each field is exactly
   * one more than the one above it. Those 84 fields cover 2131230726 through 2131230809, since
   * 2131230809 - 2131230726 + 1 = 84, so this opening block is one gapless run.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;

  public static final int abc_action_bar_item_background_material = 2131230727;

  public static final int abc_btn_borderless_material = 2131230728;

  public static final int abc_btn_check_material = 2131230729;

  /**
   * The name suffixes 000 and 015 differ by 15, but the two values, 2131230730 and 2131230731,
   * differ by 1, so a digit tail in a name is not an offset into the values.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;

  public static final int abc_btn_colored_material = 2131230732;

  public static final int abc_btn_default_mtrl_shape = 2131230733;

  public static final int abc_btn_radio_material = 2131230734;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;

  /**
   * Same rule with the suffixes 00001 and 00012: the values are 2131230737 and 2131230738, one
   * apart, so neither frame can be reached from the other by adding the suffix difference of 11.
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
   * Suffixes 000 and 005 map to 2131230784 and 2131230785; again the names differ by 5 while the
   * values differ by 1.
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
   * add_photo_news at 2131230823 sits 14 above abc_vector_test at 2131230809, the first break in
   * the sequence. From here the steps vary from field to field. For example, the step is 10 up to
   * arrorw_up at 2131230833 and then 1 to arrow_down at 2131230834, so two adjacent declarations
   * need not hold adjacent numbers.
   */
  public static final int add_photo_news = 2131230823;

  public static final int arrorw_up = 2131230833;

  public static final int arrow_down = 2131230834;

  public static final int audio_permission_alert = 2131230836;

  /**
   * The hide and show pair sit at 2131230840 and 2131230841, adjacent values, with hide first just
   * as the two names sort.
   */
  public static final int avd_hide_password = 2131230840;

  public static final int avd_show_password = 2131230841;

  public static final int base_icon_vip = 2131230852;

  public static final int base_icon_vip_grey = 2131230853;

  /**
   * The bg_ fields from here on climb in uneven steps: 2131230888, then 2131230891, then
   * 2131230905. Even inside one family the values need not be consecutive. bg_corner_black_16, _35
   * and _70 take 2131230912 to 2131230914, while bg_corner_blue_20 takes 2131230916.
   */
  public static final int bg_bottom_corner_white_24 = 2131230888;

  public static final int bg_check_box = 2131230891;

  public static final int bg_corner_32d1ff_24 = 2131230905;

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

  /**
   * bg_red is 2131231122 and bg_red_fe6300_corner_25 is 2131231126; a shared prefix says nothing
   * about the distance between two values, which here is 4.
   */
  public static final int bg_red = 2131231122;

  public static final int bg_red_fe6300_corner_25 = 2131231126;

  public static final int bg_selector_picture = 2131231140;

  public static final int bg_take_photo = 2131231162;

  public static final int bg_take_photo_press = 2131231163;

  public static final int bg_take_video = 2131231164;

  public static final int bg_take_video_press = 2131231165;

  public static final int bg_white_corner_12_top = 2131231190;

  public static final int bg_white_corner_24 = 2131231196;

  public static final int bg_white_large_round_corner = 2131231201;

  public static final int bg_white_round_corner_25 = 2131231206;

  public static final int bg_window_pop_down = 2131231212;

  public static final int bg_window_pop_up = 2131231213;

  public static final int bgbase_corner_ffda77 = 2131231215;

  public static final int bgbase_yellow_corner_12 = 2131231216;

  /**
   * The close and open pair here is 2131231217 and 2131231218, while box_close and box_open
   * further down are 2131231243 and 2131231244. Each pair is adjacent within itself, yet the two
   * pairs sit 26 apart.
   */
  public static final int big_box_close = 2131231217;

  public static final int big_box_open = 2131231218;

  public static final int black_point_banner = 2131231219;

  public static final int bn_green_selector = 2131231224;

  public static final int box_close = 2131231243;

  public static final int box_open = 2131231244;

  /**
   * Start of a gapless run of 15 business_ fields, 2131231266 through 2131231280, in name order;
   * camera_crop_height after it jumps to 2131231287.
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
   * Start of the longest gapless run in the class: 107 cartoon_ fields from 2131231290 to
   * 2131231396, each one above the previous, since 2131231396 - 2131231290 + 1 = 107. Within it a
   * field's value equals 2131231290 plus its position counted from zero. That relation holds only
   * for these exact declarations.
   */
  public static final int cartoon_add_follow_blue = 2131231290;

  public static final int cartoon_audio_check_normal = 2131231291;

  public static final int cartoon_audio_check_selected = 2131231292;

  public static final int cartoon_audio_control_bg = 2131231293;

  public static final int cartoon_audio_controller_play_list_bg_pad = 2131231294;

  public static final int cartoon_audio_controller_timer_bg = 2131231295;

  public static final int cartoon_audio_cycle_all_icon = 2131231296;

  public static final int cartoon_audio_entry_popo = 2131231297;

  public static final int cartoon_audio_home_play_list_bg = 2131231298;

  public static final int cartoon_audio_item_lock = 2131231299;

  public static final int cartoon_audio_next_icon = 2131231300;

  /**
   * The four note frames hold 2131231301 to 2131231304, so note_n equals 2131231300 + n for n from
   * 1 to 4. For example, note_3 gives 2131231300 + 3 = 2131231303, the value on its line.
   */
  public static final int cartoon_audio_note_1 = 2131231301;

  public static final int cartoon_audio_note_2 = 2131231302;

  public static final int cartoon_audio_note_3 = 2131231303;

  public static final int cartoon_audio_note_4 = 2131231304;

  public static final int cartoon_audio_pause_icon = 2131231305;

  public static final int cartoon_audio_play_icon = 2131231306;

  public static final int cartoon_audio_play_list_icon = 2131231307;

  public static final int cartoon_audio_player_option_bg = 2131231308;

  public static final int cartoon_audio_player_option_bg_pad = 2131231309;

  public static final int cartoon_audio_pre_icon = 2131231310;

  public static final int cartoon_audio_recommend_bg = 2131231311;

  public static final int cartoon_audio_repeat_current_icon = 2131231312;

  public static final int cartoon_audio_scrollbar = 2131231313;

  public static final int cartoon_audio_shuffle_all_icon = 2131231314;

  public static final int cartoon_audio_subtitles_hide_icon = 2131231315;

  public static final int cartoon_audio_subtitles_icon = 2131231316;

  public static final int cartoon_audio_subtitles_icon_pad = 2131231317;

  public static final int cartoon_audio_tape_icon = 2131231318;

  public static final int cartoon_audio_timer = 2131231319;

  public static final int cartoon_audio_timer_divider = 2131231320;

  public static final int cartoon_best_icon = 2131231321;

  public static final int cartoon_bg_corner_1acccccc_20 = 2131231322;

  public static final int cartoon_bg_corner_1affb503_20 = 2131231323;

  public static final int cartoon_bg_corner_black_50 = 2131231324;

  public static final int cartoon_bg_corner_ffffff_20 = 2131231325;

  public static final int cartoon_bg_progress = 2131231326;

  public static final int cartoon_bg_tvfollow = 2131231327;

  public static final int cartoon_bg_tvfollowed = 2131231328;

  public static final int cartoon_card_label = 2131231329;

  public static final int cartoon_card_video_progressbar = 2131231330;

  public static final int cartoon_course_share = 2131231331;

  public static final int cartoon_default = 2131231332;

  public static final int cartoon_default_avatar = 2131231333;

  public static final int cartoon_foreground_card = 2131231334;

  public static final int cartoon_home_every_footer_text = 2131231335;

  public static final int cartoon_home_icon_back_arror = 2131231336;

  public static final int cartoon_home_more = 2131231337;

  public static final int cartoon_home_page_icon_set_arror = 2131231338;

  public static final int cartoon_home_play = 2131231339;

  public static final int cartoon_icon_all_categories_back = 2131231340;

  public static final int cartoon_icon_all_categories_eyes = 2131231341;

  public static final int cartoon_icon_all_categories_like = 2131231342;

  public static final int cartoon_icon_all_categories_time = 2131231343;

  public static final int cartoon_icon_all_categories_unlike = 2131231344;

  public static final int cartoon_icon_children_song_all_categories_animation_play = 2131231345;

  public static final int cartoon_icon_pause_grey = 2131231346;

  public static final int cartoon_icon_play_grey = 2131231347;

  public static final int cartoon_icon_usage_scenarios_close = 2131231348;

  public static final int cartoon_icon_usage_scenarios_more = 2131231349;

  public static final int cartoon_icon_usage_scenarios_more_pad = 2131231350;

  /**
   * hint_1 and hint_2 are 2131231351 and 2131231352, one apart, with the numbering in the names
   * starting at 1 rather than 0.
   */
  public static final int cartoon_icon_voice_play_hint_1 = 2131231351;

  public static final int cartoon_icon_voice_play_hint_2 = 2131231352;

  public static final int cartoon_img_app_logo = 2131231353;

  public static final int cartoon_no_data = 2131231354;

  public static final int cartoon_no_more = 2131231355;

  public static final int cartoon_progressbar_ct = 2131231356;

  public static final int cartoon_shadow = 2131231357;

  public static final int cartoon_shape_all_categories_label_bg = 2131231358;

  public static final int cartoon_shape_categories_dialog_bg = 2131231359;

  public static final int cartoon_shape_usage_scenarios_select_bg = 2131231360;

  public static final int cartoon_shape_usage_scenarios_select_bg_pad = 2131231361;

  public static final int cartoon_shape_usage_scenarios_unselect_bg = 2131231362;

  public static final int cartoon_song_ablum_list_time = 2131231363;

  public static final int cartoon_song_album = 2131231364;

  public static final int cartoon_song_album_list_cancel = 2131231365;

  public static final int cartoon_song_album_list_icon = 2131231366;

  public static final int cartoon_song_album_list_like = 2131231367;

  public static final int cartoon_song_album_list_playing = 2131231368;

  public static final int cartoon_song_album_list_unlike = 2131231369;

  public static final int cartoon_song_home_album_play = 2131231370;

  public static final int cartoon_song_home_album_play_bg = 2131231371;

  public static final int cartoon_song_home_album_play_bg_pad = 2131231372;

  public static final int cartoon_song_home_album_play_recycle = 2131231373;

  public static final int cartoon_song_home_album_play_shuffle = 2131231374;

  public static final int cartoon_song_home_album_play_single = 2131231375;

  public static final int cartoon_song_home_album_playing = 2131231376;

  public static final int cartoon_song_play_list_head_bottom = 2131231377;

  public static final int cartoon_tag_bg = 2131231378;

  public static final int cartoon_timer_config_bg = 2131231379;

  public static final int cartoon_video_act_bg = 2131231380;

  public static final int cartoon_video_back_icon = 2131231381;

  public static final int cartoon_video_bg = 2131231382;

  public static final int cartoon_video_home_recommend = 2131231383;

  public static final int cartoon_video_home_recommend_next_bg = 2131231384;

  public static final int cartoon_video_list_bg = 2131231385;

  public static final int cartoon_video_list_cycle_icon = 2131231386;

  public static final int cartoon_video_lock_icon = 2131231387;

  public static final int cartoon_video_pausing_icon = 2131231388;

  public static final int cartoon_video_playing_icon = 2131231389;

  public static final int cartoon_video_progress_icon = 2131231390;

  public static final int cartoon_video_progress_icon2 = 2131231391;

  public static final int cartoon_video_recommend_next = 2131231392;

  public static final int cartoon_video_share_icon = 2131231393;

  public static final int cartoon_video_single_cycle = 2131231394;

  public static final int cartoon_video_tv_icon = 2131231395;

  /**
   * Last of the 107-field cartoon_ run at 2131231396; check_box_checked below resumes at
   * 2131231420, a step of 24.
   */
  public static final int cartoon_video_unlock_icon = 2131231396;

  /**
   * The five check_box_ fields fill 2131231420 to 2131231424 in name order, so the selector sits
   * among the states. The order is checked 2131231420, selected 2131231421, selector 2131231422,
   * uncheck 2131231423 and unselected 2131231424.
   */
  public static final int check_box_checked = 2131231420;

  public static final int check_box_selected = 2131231421;

  public static final int check_box_selector = 2131231422;

  public static final int check_box_uncheck = 2131231423;

  public static final int check_box_unselected = 2131231424;

  /**
   * commodity_background at 2131231574 is 150 above check_box_unselected at 2131231424, one of the
   * wider steps between neighbouring declarations in this class.
   */
  public static final int commodity_background = 2131231574;

  public static final int common_item_pressed = 2131231591;

  public static final int data_pick_icon_close = 2131231608;

  /**
   * default_avatar, default_ptr_flip and default_ptr_rotate take 2131231610 to 2131231612, a short
   * run that follows data_pick_icon_close at 2131231608 with a step of 2.
   */
  public static final int default_avatar = 2131231610;

  public static final int default_ptr_flip = 2131231611;

  public static final int default_ptr_rotate = 2131231612;

  /**
   * Six design_ fields take 2131231614 to 2131231619, and detail_photo_border continues the same
   * run at 2131231620.
   */
  public static final int design_bottom_navigation_item_background = 2131231614;

  public static final int design_fab_background = 2131231615;

  public static final int design_ic_visibility = 2131231616;

  public static final int design_ic_visibility_off = 2131231617;

  public static final int design_password_eye = 2131231618;

  public static final int design_snackbar_background = 2131231619;

  public static final int detail_photo_border = 2131231620;

  public static final int dialog_bg = 2131231622;

  public static final int dlg_bg_white_vip = 2131231626;

  /**
   * dlg_item_bg_left, dlg_item_bg_left_ with its trailing underscore, and dlg_item_bg_left_pressed
   * are three separate names with the values 2131231634, 2131231635 and 2131231636. The right-hand
   * set repeats the pattern at 2131231637 to 2131231639. Only the underscore tells two of these
   * names apart, so trimming it would duplicate an existing field name, which Java rejects at
   * compile time.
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
   * Eleven dlg_permission_ fields run without a gap from 2131231643 to 2131231653. The second_
   * entries share that run and come after the plain ones because their names sort later.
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

  public static final int dlg_wxbind_bg = 2131231669;

  /**
   * Six dlna_ fields run from 2131231670 to 2131231675 with no gap. dragview_close then starts a
   * four-field run at 2131231677, and no field in this class holds 2131231676.
   */
  public static final int dlna_btn_cancel_bg = 2131231670;

  public static final int dlna_btn_cancel_bg_eaf3ff = 2131231671;

  public static final int dlna_btn_confirm_bg_3289ff = 2131231672;

  public static final int dlna_ic_device = 2131231673;

  public static final int dlna_ic_device_select = 2131231674;

  public static final int dlna_shape_item_bg = 2131231675;

  public static final int dragview_close = 2131231677;

  public static final int dragview_icon_play = 2131231678;

  public static final int dragview_icon_stop = 2131231679;

  public static final int dragview_replay = 2131231680;

  /**
   * eng_data_error_icon at 2131231685 and eng_no_network_icon at 2131231689 share a prefix but are
   * 4 apart.
   */
  public static final int eng_data_error_icon = 2131231685;

  public static final int eng_no_network_icon = 2131231689;

  /**
   * et_bg_blue_selector, et_bg_normal and et_bg_pressed take 2131231702 to 2131231704 in name
   * order, so the selector value comes before the two states it sits beside.
   */
  public static final int et_bg_blue_selector = 2131231702;

  public static final int et_bg_normal = 2131231703;

  public static final int et_bg_pressed = 2131231704;

  /**
   * The growup_ fields spread widely: 2131231741, 2131231831, 2131231879, then 2131232064, a step
   * of 185 from growup_fg_pic_publish to growup_video_full. Even the closing video controls are
   * not consecutive. full, mute, pause, play and unmute hold 2131232064, 2131232066, 2131232067,
   * 2131232068 and 2131232070.
   */
  public static final int growup_add_bg = 2131231741;

  public static final int growup_bg_video_control = 2131231831;

  public static final int growup_fg_pic_publish = 2131231879;

  public static final int growup_video_full = 2131232064;

  public static final int growup_video_mute = 2131232066;

  public static final int growup_video_pause = 2131232067;

  public static final int growup_video_play = 2131232068;

  public static final int growup_video_unmute = 2131232070;

  /**
   * The ic_ fields form three short runs. ic_check stands alone at 2131232202, three ic_menu_
   * fields take 2131232205 to 2131232207, and three ic_mtrl_chip_ fields take 2131232210 to
   * 2131232212.
   */
  public static final int ic_check = 2131232202;

  public static final int ic_menu_3d_globe = 2131232205;

  public static final int ic_menu_camera_video_view = 2131232206;

  public static final int ic_menu_view_details = 2131232207;

  public static final int ic_mtrl_chip_checked_black = 2131232210;

  public static final int ic_mtrl_chip_checked_circle = 2131232211;

  public static final int ic_mtrl_chip_close_circle = 2131232212;

  public static final int icon_add = 2131232239;

  public static final int icon_back = 2131232249;

  public static final int icon_back_nav = 2131232251;

  public static final int icon_close_dlg = 2131232274;

  public static final int icon_download_round = 2131232291;

  /**
   * Four icon_head_ variants occupy 2131232312 to 2131232315 in name order, with cvip first and
   * vip last, and icon_hint follows directly at 2131232316.
   */
  public static final int icon_head_cvip = 2131232312;

  public static final int icon_head_not_vip = 2131232313;

  public static final int icon_head_svip = 2131232314;

  public static final int icon_head_vip = 2131232315;

  public static final int icon_hint = 2131232316;

  public static final int icon_picture_selected = 2131232382;

  public static final int icon_picture_unselect = 2131232383;

  public static final int icon_publish_delete = 2131232399;

  public static final int icon_read_like_gray = 2131232418;

  public static final int icon_read_like_red = 2131232419;

  public static final int icon_selected_img_mask = 2131232448;

  public static final int icon_share_right = 2131232456;

  public static final int icon_share_round = 2131232457;

  public static final int icon_unlock_close = 2131232497;

  /**
   * icon_user_not_vip is 2131232503 and icon_user_vip is 2131232505, two apart, while the head
   * variants above are one apart, so paired names do not share a fixed spacing.
   */
  public static final int icon_user_not_vip = 2131232503;

  public static final int icon_user_vip = 2131232505;

  /**
   * indicator_arrow through indicator_bg_bottom fill 2131232563 to 2131232566. indicator_bg_top
   * takes 2131232568, 2 above its neighbour rather than 1.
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

  /**
   * little_fish, load_fail, loading and loading_fish_holder form one gapless run from 2131232617
   * to 2131232620.
   */
  public static final int little_fish = 2131232617;

  public static final int load_fail = 2131232618;

  public static final int loading = 2131232619;

  public static final int loading_fish_holder = 2131232620;

  public static final int login_input_phone_more_pad = 2131232634;

  public static final int login_input_phone_more_phone = 2131232635;

  public static final int login_input_with_close_cursor = 2131232636;

  /**
   * Start of a 41-field gapless media_ run from 2131232684 to 2131232724, since 2131232724 -
   * 2131232684 + 1 = 41. Inside it, the normal and selected age choice items are neighbours at
   * 2131232690 and 2131232691.
   */
  public static final int media_age_choice_bg = 2131232684;

  public static final int media_age_choice_bg_item = 2131232685;

  public static final int media_age_choice_cancel = 2131232686;

  public static final int media_age_choice_item_age_bg = 2131232687;

  public static final int media_age_choice_item_explain_bg = 2131232688;

  public static final int media_age_choice_item_explain_indicator = 2131232689;

  public static final int media_age_choice_item_normal = 2131232690;

  public static final int media_age_choice_item_selected = 2131232691;

  public static final int media_class_free_bg = 2131232692;

  public static final int media_class_free_pad_bg = 2131232693;

  public static final int media_icon_close = 2131232694;

  public static final int media_icon_fullscreen = 2131232695;

  public static final int media_icon_loading_white = 2131232696;

  public static final int media_icon_pause = 2131232697;

  public static final int media_icon_pause_fullscreen = 2131232698;

  public static final int media_icon_play = 2131232699;

  public static final int media_icon_play_current = 2131232700;

  public static final int media_icon_play_fullscreen = 2131232701;

  public static final int media_nav_age_indicator = 2131232702;

  public static final int media_nav_back_blue = 2131232703;

  public static final int media_nav_bar_age_bg = 2131232704;

  public static final int media_player_loading_small = 2131232705;

  public static final int media_recommend_album_more = 2131232706;

  public static final int media_recommend_album_more_pad = 2131232707;

  public static final int media_recommend_album_play = 2131232708;

  public static final int media_recommend_album_read_count = 2131232709;

  public static final int media_recommend_album_tag_bg = 2131232710;

  public static final int media_recommend_main_cover_bg = 2131232711;

  public static final int media_recommend_quality_bg = 2131232712;

  public static final int media_recommend_quality_bg_pad = 2131232713;

  public static final int media_recommend_quality_icon = 2131232714;

  public static final int media_seekbar_bg = 2131232715;

  public static final int media_seekbar_progress_icon = 2131232716;

  public static final int media_seekbar_style = 2131232717;

  public static final int media_tab_indicator_normal = 2131232718;

  public static final int media_tab_indicator_selected = 2131232719;

  public static final int media_tab_indicator_selector = 2131232720;

  public static final int media_video_close_icon = 2131232721;

  public static final int media_video_pause_icon = 2131232722;

  public static final int media_video_play_icon = 2131232723;

  public static final int media_video_play_node = 2131232724;

  /**
   * mtrl_snackbar_background at 2131232915 is 191 above media_video_play_node at 2131232724, the
   * widest step between any two neighbouring declarations in this class.
   */
  public static final int mtrl_snackbar_background = 2131232915;

  public static final int mtrl_tabs_default_indicator = 2131232916;

  public static final int nav_back_blue = 2131232930;

  public static final int navigation_empty_icon = 2131232940;

  /**
   * no_data, no_data_2, no_data_3 and no_network take 2131232941 to 2131232944; the unsuffixed
   * name comes first and the numbered ones follow in order.
   */
  public static final int no_data = 2131232941;

  public static final int no_data_2 = 2131232942;

  public static final int no_data_3 = 2131232943;

  public static final int no_network = 2131232944;

  /**
   * notification_action_background through notification_tile_bg run without a gap from 2131232946
   * to 2131232956, eleven fields. notify_panel_notification_icon_bg comes next at 2131232958, 2
   * above.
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

  /**
   * rendavel_webview_img_back at 2131232978 comes before pc_close_gray_icon at 2131233082, even
   * though its name sorts after it. The declarations therefore follow rising values, not a strict
   * alphabetical order of names. Values ascending from top to bottom is the order the whole class
   * keeps.
   */
  public static final int rendavel_webview_img_back = 2131232978;

  public static final int pc_close_gray_icon = 2131233082;

  /**
   * pic_base_close is 2131233118, while pic_default and pic_default_blur are 2131233130 and
   * 2131233131, so a base name and its variant can be adjacent even where their family is not.
   */
  public static final int pic_base_close = 2131233118;

  public static final int pic_default = 2131233130;

  public static final int pic_default_blur = 2131233131;

  public static final int picbase_bg_corner_blue_29 = 2131233186;

  public static final int picbase_light = 2131233187;

  public static final int picbookbase_vipad_bg = 2131233190;

  public static final int picture_book_vip_tip = 2131233214;

  public static final int picture_catalog_selector = 2131233216;

  public static final int play_number = 2131233278;

  public static final int podcast_comment_message = 2131233287;

  public static final int podcast_create_messge = 2131233288;

  public static final int ptr_rotate_arrow = 2131233307;

  public static final int red_point = 2131233403;

  public static final int register_pop = 2131233405;

  /**
   * retry_btn_default, retry_btn_press and retry_btn_selector take 2131233408 to 2131233410 in
   * name order.
   */
  public static final int retry_btn_default = 2131233408;

  public static final int retry_btn_press = 2131233409;

  public static final int retry_btn_selector = 2131233410;

  public static final int select_video_icon = 2131233424;

  public static final int selection_divider = 2131233426;

  public static final int selector_orange_round = 2131233444;

  public static final int selector_radio_button_green = 2131233449;

  public static final int selector_take_photo_bg = 2131233457;

  public static final int selector_take_video_bg = 2131233458;

  public static final int selector_transparent_blue_line = 2131233459;

  /**
   * set_like_1 through set_like_9 hold 2131233463 to 2131233471, so set_like_n equals 2131233462 +
   * n for n from 1 to 9. For example, set_like_5 gives 2131233462 + 5 = 2131233467.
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

  /**
   * shape_bg_rect_radius_20 is 2131233488, while the two radius_60 fields are 2131233490 and
   * 2131233491, so the radius in a name plays no part in its value.
   */
  public static final int shape_bg_rect_radius_20 = 2131233488;

  public static final int shape_bg_rect_radius_60 = 2131233490;

  public static final int shape_bg_rect_radius_60_blue = 2131233491;

  public static final int shape_view_progress_hud = 2131233509;

  public static final int shape_view_splash_skip = 2131233510;

  public static final int shape_view_splash_skip_horizontal = 2131233511;

  /**
   * The share_ fields split into runs: 2131233519 and 2131233520, then 2131233529 and 2131233530,
   * then 2131233532 through 2131233535. A single family here has gaps of 9 and 2.
   */
  public static final int share_circle = 2131233519;

  public static final int share_class_icon = 2131233520;

  public static final int share_friend = 2131233529;

  public static final int share_huiben = 2131233530;

  public static final int share_open_box_tx = 2131233532;

  public static final int share_qqfriend = 2131233533;

  public static final int share_qzone = 2131233534;

  public static final int share_sina = 2131233535;

  /**
   * sheet_bg, sheet_bg2 and sheet_bg_night take 2131233540 to 2131233542. Putting sheet_bg2 before
   * sheet_bg_night matches character order, where the digit 2 comes before the underscore.
   */
  public static final int sheet_bg = 2131233540;

  public static final int sheet_bg2 = 2131233541;

  public static final int sheet_bg_night = 2131233542;

  public static final int splash_view_mute = 2131233557;

  public static final int splash_view_sound = 2131233558;

  /**
   * submarine_00 to submarine_09 fill 2131233579 to 2131233588, ten values in step with their
   * two-digit suffixes, so submarine_0k equals 2131233579 + k. For example, submarine_07 gives
   * 2131233579 + 7 = 2131233586.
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

  /**
   * toast_background is 2131233617, and the two tooltip_frame_ fields take 2131233619 and
   * 2131233620, leaving 2131233618 to no field here.
   */
  public static final int toast_background = 2131233617;

  public static final int tooltip_frame_dark = 2131233619;

  public static final int tooltip_frame_light = 2131233620;

  /**
   * Start of a 31-field gapless run from 2131233623 to 2131233653. The nineteen fields sharing
   * this prefix end at 2131233641, and the twelve that follow continue the count without a break.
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
   * uploading_record_1 to _11 take 2131233663 to 2131233673 in name order, not number order: _1,
   * _10, _11, then _2 to _9. So the frame number cannot be added to a base. uploading_record_2 is
   * 2131233666, while 2131233663 + 1 = 2131233664 is uploading_record_10. Code that walks these
   * frames by number has to pick each one by name.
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

  /**
   * view_recyclerview_error_icon at 2131233695 and vipbase_bottom_icon_new at 2131233718 stand
   * alone, 22 and 23 above their neighbours.
   */
  public static final int view_recyclerview_error_icon = 2131233695;

  public static final int vipbase_bottom_icon_new = 2131233718;

  public static final int voice_play_bg = 2131233725;

  public static final int voice_play_loading = 2131233726;

  /**
   * voice_playing0 to voice_playing2 hold 2131233728 to 2131233730. voice_play_loading above is
   * 2131233726, and no field in this class holds 2131233727.
   */
  public static final int voice_playing0 = 2131233728;

  public static final int voice_playing1 = 2131233729;

  public static final int voice_playing2 = 2131233730;

  public static final int voice_record_bg = 2131233731;

  public static final int voice_record_cancel_flag = 2131233732;

  /**
   * voice_record_volume0 to voice_record_volume9 run from 2131233733 to 2131233742. With
   * single-digit suffixes, name order and number order agree, so volumek equals 2131233733 + k.
   * For example, volume4 gives 2131233737, unlike the uploading_record set above.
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

  /**
   * voice_recording_flag at 2131233743 follows voice_record_volume9 directly. Together with
   * voice_playing0 onward, the values from 2131233728 to 2131233743 form one unbroken run of 16.
   */
  public static final int voice_recording_flag = 2131233743;

  /**
   * web_full_screen_close through webview_pbar form a nine-field run from 2131233750 to 2131233758
   * in name order, with the _gold and _white variants placed beside their base names.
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

  /**
   * white_button_bg is 2131233762 and white_point_banner is 2131233765, 3 apart despite the shared
   * white_ prefix.
   */
  public static final int white_button_bg = 2131233762;

  public static final int white_point_banner = 2131233765;

  public static final int wx_circle_logo = 2131233771;

  /**
   * Last and largest value, 2131233772. It is 3046 above the first field's 2131230726 and 16249875
   * below Integer.MAX_VALUE, 2147483647. Every value here is therefore positive and fits in an int
   * with room to spare.
   */
  public static final int wx_logo = 2131233772;
}
