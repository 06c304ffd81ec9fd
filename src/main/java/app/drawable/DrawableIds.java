/*
 * Holds a flat table of named int identifiers, one public static final field per entry, read
 * directly as DrawableIds.name; there are no methods and no mutable state. Most fields get their
 * number on the declaration, which makes them compile-time constants that the compiler copies into
 * each class that reads them. The rest are blank finals that the static block assigns once each
 * when the class is initialized, so readers fetch those at run time. Read in declaration order the
 * numbers climb, often by exactly one, but with jumps between some neighbours, so arithmetic
 * between entries only holds inside unbroken runs.
 */
package app.drawable;

/**
 * Declared final so no subclass can add or shadow entries; all members are static, so callers
 * never need an instance. Because initialized fields are inlined into the classes that use them,
 * changing one of those numbers reaches another class only once that class is recompiled as well;
 * a class compiled earlier keeps the old number.
 */
public final class DrawableIds {
    /**
     * Opens a run where each line is exactly one above the last: from 2131230726 here to
     * 2131230809 at abc_vector_test, 84 fields cover 84 consecutive values. Inside this run a
     * field equals this one plus its position, for example abc_btn_borderless_material, two lines
     * down, is 2131230726 + 2 = 2131230728.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
    public static final int abc_action_bar_item_background_material = 2131230727;
    public static final int abc_btn_borderless_material = 2131230728;
    public static final int abc_btn_check_material = 2131230729;
    /**
     * The numeric suffixes are not offsets: the field ending in 015 is only one above the one
     * ending in 000 (2131230731 against 2131230730), so a value cannot be computed from a suffix.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;
    public static final int abc_btn_colored_material = 2131230732;
    public static final int abc_btn_default_mtrl_shape = 2131230733;
    public static final int abc_btn_radio_material = 2131230734;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;
    /**
     * Same pattern with larger suffixes: the 00001 entry is 2131230737 and the 00012 entry
     * 2131230738, a step of one rather than eleven.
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
    /**
     * The six star entries run 2131230757 to 2131230762, the three full sizes first and the three
     * half sizes after, so a full entry and its half counterpart of the same size differ by 3; for
     * the 16dp pair, 2131230757 + 3 = 2131230760.
     */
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
     * The values jump here from 2131230809 to 2131230823, a step of 14, so an offset taken across
     * this line is not a count of entries; subtraction between fields only gives a position when
     * no jump lies between them.
     */
    public static final int add_photo_news = 2131230823;
    public static final int arrorw_up = 2131230833;
    public static final int arrow_down = 2131230834;
    public static final int audio_permission_alert = 2131230836;
    public static final int avd_hide_password = 2131230840;
    public static final int avd_show_password = 2131230841;
    public static final int base_icon_vip = 2131230852;
    public static final int base_icon_vip_grey = 2131230853;
    public static final int bg_bottom_corner_white_24 = 2131230888;
    public static final int bg_check_box = 2131230891;
    /**
     * Name suffixes do not feed the values: bg_corner_black_16, _35 and _70 are 2131230912,
     * 2131230913 and 2131230914, one apart whatever the suffixes say.
     */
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
    /**
     * Paired states sit next to each other, the pressed entry one above its base: 2131231043 and
     * 2131231044 here, and likewise 2131231162/2131231163 and 2131231164/2131231165 for the
     * take_photo and take_video pairs further down.
     */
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
    public static final int bg_selector_picture = 2131231140;
    public static final int bg_take_photo = 2131231162;
    public static final int bg_take_photo_press = 2131231163;
    public static final int bg_take_video = 2131231164;
    public static final int bg_take_video_press = 2131231165;
    public static final int bg_white_large_round_corner = 2131231201;
    public static final int bg_white_round_corner_25 = 2131231206;
    public static final int bg_window_pop_down = 2131231212;
    public static final int bg_window_pop_up = 2131231213;
    public static final int bgbase_corner_ffda77 = 2131231215;
    public static final int bgbase_yellow_corner_12 = 2131231216;
    /**
     * Each close entry is one below its open partner: 2131231217 and 2131231218 for the big pair,
     * 2131231243 and 2131231244 for the plain pair.
     */
    public static final int big_box_close = 2131231217;
    public static final int big_box_open = 2131231218;
    public static final int black_point_banner = 2131231219;
    public static final int bn_green_selector = 2131231224;
    public static final int box_close = 2131231243;
    public static final int box_open = 2131231244;
    /**
     * The business entries form one unbroken run of 15 fields, 2131231266 through 2131231280, one
     * value per line.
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
    /**
     * These two follow the sequence of their neighbours, 2131231287 and 2131231288, like every
     * other entry; nothing in this class sets them apart from the rest.
     */
    public static final int camera_crop_height = 2131231287;
    public static final int camera_crop_width = 2131231288;
    /**
     * Five check_box fields take 2131231420 to 2131231424 with no jump, so each equals
     * check_box_checked plus its position, e.g. check_box_uncheck is 2131231420 + 3.
     */
    public static final int check_box_checked = 2131231420;
    public static final int check_box_selected = 2131231421;
    public static final int check_box_selector = 2131231422;
    public static final int check_box_uncheck = 2131231423;
    public static final int check_box_unselected = 2131231424;
    public static final int commodity_background = 2131231574;
    public static final int common_item_pressed = 2131231591;
    public static final int data_pick_icon_close = 2131231608;
    public static final int default_avatar = 2131231610;
    public static final int default_ptr_flip = 2131231611;
    public static final int default_ptr_rotate = 2131231612;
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
     * The left trio is 2131231634 to 2131231636 and the right trio 2131231637 to 2131231639; the
     * spelling with a trailing underscore is a separate field with its own value, so it cannot
     * stand in for the plain spelling.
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
     * The permission entries climb by one from 2131231643 here through 2131231652 on
     * dlg_permission_second_photo, and the static block continues the run with 2131231653 for the
     * next field, so eleven values follow without a jump.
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
    /**
     * A blank final: the static block gives it 2131231653, between its neighbours 2131231652 and
     * 2131231669. Unlike the initialized lines around it, it is not a compile-time constant, so
     * readers load it at run time, a read starts initialization of this class, and it cannot be a
     * switch case label or an annotation element value.
     */
    public static final int dlg_permission_second_record;
    public static final int dlg_wxbind_bg = 2131231669;
    public static final int dragview_close = 2131231677;
    public static final int dragview_icon_play = 2131231678;
    public static final int dragview_icon_stop = 2131231679;
    public static final int dragview_replay = 2131231680;
    public static final int eng_data_error_icon = 2131231685;
    public static final int eng_no_network_icon = 2131231689;
    public static final int et_bg_blue_selector = 2131231702;
    public static final int et_bg_normal = 2131231703;
    public static final int et_bg_pressed = 2131231704;
    /**
     * The growup entries span 2131231741 here to 2131232071 on growup_view_student_count. Fields
     * with and without initializers interleave yet keep rising in declaration order: 2131231741
     * here, 2131231742 to 2131231744 from the static block, then 2131231745 on
     * growup_bg_80ffffff_corner_14.
     */
    public static final int growup_add_bg = 2131231741;
    /**
     * Java requires a blank final to be assigned exactly once, in the static block here. Adding an
     * initializer on this line while the block still assigns it fails to compile, and so does
     * deleting the block's assignment without adding an initializer.
     */
    public static final int growup_add_follow_blue;
    public static final int growup_audio_input;
    public static final int growup_b2000000_shap;
    public static final int growup_bg_80ffffff_corner_14 = 2131231745;
    public static final int growup_bg_apply1;
    public static final int growup_bg_apply2;
    public static final int growup_bg_avatar = 2131231748;
    public static final int growup_bg_blue_corner_16 = 2131231749;
    public static final int growup_bg_blue_corner_20 = 2131231750;
    public static final int growup_bg_blue_new_corner_20;
    public static final int growup_bg_btn_know = 2131231752;
    public static final int growup_bg_btn_pgc_share = 2131231753;
    public static final int growup_bg_btn_send = 2131231754;
    public static final int growup_bg_c_32d2ff_22;
    public static final int growup_bg_c_33333333_4 = 2131231756;
    public static final int growup_bg_c_ff5532_22;
    public static final int growup_bg_circle_white_84 = 2131231758;
    public static final int growup_bg_corner_1a32d2ff_20;
    public static final int growup_bg_corner_1acccccc_20;
    public static final int growup_bg_corner_32d1ff_24 = 2131231761;
    public static final int growup_bg_corner_32d2ff_4 = 2131231762;
    public static final int growup_bg_corner_4_black_70 = 2131231763;
    public static final int growup_bg_corner_4d333333_20 = 2131231764;
    public static final int growup_bg_corner_999999_border_15 = 2131231765;
    public static final int growup_bg_corner_blue_15 = 2131231766;
    public static final int growup_bg_corner_blue_24 = 2131231767;
    /**
     * The blank growup_bg_corner_blue_28 gets 2131231768 from the static block, and its border
     * variant on the next line is 2131231769, so by value the blank one still sorts first even
     * though its number is written further down the file.
     */
    public static final int growup_bg_corner_blue_28;
    public static final int growup_bg_corner_blue_28_border = 2131231769;
    public static final int growup_bg_corner_blue_29 = 2131231770;
    public static final int growup_bg_corner_blue_3332d2ff_50 = 2131231771;
    public static final int growup_bg_corner_blue_9 = 2131231772;
    public static final int growup_bg_corner_cccccc_24 = 2131231773;
    public static final int growup_bg_corner_e5e5e5_28;
    public static final int growup_bg_corner_f0f0f0_6 = 2131231775;
    public static final int growup_bg_corner_fafafa_8 = 2131231776;
    public static final int growup_bg_corner_ff8a66_50 = 2131231777;
    public static final int growup_bg_corner_ff9b36_24 = 2131231778;
    public static final int growup_bg_corner_ff9b37_28 = 2131231779;
    public static final int growup_bg_corner_ff9f5b_28;
    public static final int growup_bg_corner_fffff_4 = 2131231781;
    public static final int growup_bg_corner_fffff_50 = 2131231782;
    public static final int growup_bg_corner_ffffff_24 = 2131231783;
    public static final int growup_bg_corner_go_dub = 2131231784;
    public static final int growup_bg_corner_gray_10_with_border = 2131231785;
    public static final int growup_bg_corner_gray_24;
    public static final int growup_bg_corner_gray_28 = 2131231787;
    public static final int growup_bg_corner_green_9;
    public static final int growup_bg_corner_grey_9;
    /**
     * Seven half entries run without a jump from 2131231790 to 2131231796, each one above the line
     * before.
     */
    public static final int growup_bg_corner_half_000000_12 = 2131231790;
    public static final int growup_bg_corner_half_blue_12 = 2131231791;
    public static final int growup_bg_corner_half_blue_20 = 2131231792;
    public static final int growup_bg_corner_half_blue_6 = 2131231793;
    public static final int growup_bg_corner_half_light_blue_6 = 2131231794;
    public static final int growup_bg_corner_half_top_blue_12 = 2131231795;
    public static final int growup_bg_corner_half_white_24 = 2131231796;
    public static final int growup_bg_corner_orange_50 = 2131231797;
    public static final int growup_bg_corner_orange_9;
    public static final int growup_bg_corner_white_12 = 2131231799;
    public static final int growup_bg_corner_white_12_all = 2131231800;
    public static final int growup_bg_corner_white_24 = 2131231801;
    public static final int growup_bg_corner_white_border_22 = 2131231802;
    public static final int growup_bg_corner_yellow = 2131231803;
    public static final int growup_bg_f7f8f9_corner_12 = 2131231804;
    public static final int growup_bg_ffffff_corner_12 = 2131231805;
    public static final int growup_bg_fold_comment = 2131231806;
    public static final int growup_bg_fold_state = 2131231807;
    public static final int growup_bg_gray_corner_20;
    public static final int growup_bg_guide_comment = 2131231809;
    public static final int growup_bg_input = 2131231810;
    public static final int growup_bg_input_2 = 2131231811;
    public static final int growup_bg_level = 2131231812;
    public static final int growup_bg_menu_reward = 2131231813;
    public static final int growup_bg_new_tip = 2131231814;
    public static final int growup_bg_pgc_keep_dlg = 2131231815;
    public static final int growup_bg_pgc_share = 2131231816;
    public static final int growup_bg_rank_dub = 2131231817;
    public static final int growup_bg_rank_dub2 = 2131231818;
    public static final int growup_bg_rect3 = 2131231819;
    public static final int growup_bg_sign_week_text = 2131231820;
    public static final int growup_bg_square_bar = 2131231821;
    public static final int growup_bg_square_bar4 = 2131231822;
    public static final int growup_bg_subtitle_image_1 = 2131231823;
    public static final int growup_bg_subtitle_image_2 = 2131231824;
    public static final int growup_bg_super_topic;
    public static final int growup_bg_title_bar_gradient_color;
    public static final int growup_bg_top_corner_white_12 = 2131231827;
    public static final int growup_bg_topic;
    public static final int growup_bg_tvfollow;
    public static final int growup_bg_tvfollowed;
    public static final int growup_bg_video_control = 2131231831;
    public static final int growup_bg_view_reward = 2131231832;
    public static final int growup_bg_week_sign = 2131231833;
    public static final int growup_botton_dlg_icon_close = 2131231834;
    public static final int growup_box_pgc_share = 2131231835;
    public static final int growup_card_label;
    public static final int growup_card_like = 2131231837;
    public static final int growup_card_liked = 2131231838;
    /**
     * Here the growup run jumps by four, from 2131231839 on the progress bar entry to 2131231843
     * on growup_close_icon, so distances measured across this point overstate the number of
     * fields.
     */
    public static final int growup_card_video_progressbar = 2131231839;
    public static final int growup_close_icon = 2131231843;
    public static final int growup_collect_net_error = 2131231844;
    /**
     * The three count-down digits and the start entry are all blank finals that the static block
     * sets to 2131231845, 2131231846, 2131231847 and 2131231848, so growup_count_down_k equals
     * 2131231844 + k for k from 1 to 3, with start one above the third.
     */
    public static final int growup_count_down_1;
    public static final int growup_count_down_2;
    public static final int growup_count_down_3;
    public static final int growup_count_down_start;
    public static final int growup_default_avatar;
    public static final int growup_dlg_coin = 2131231850;
    public static final int growup_dlg_sign_bg = 2131231851;
    public static final int growup_down_fold;
    public static final int growup_dub_audio_record_icon = 2131231853;
    public static final int growup_dub_audio_record_publish_icon;
    public static final int growup_dub_net_error = 2131231855;
    public static final int growup_dub_record_pause_icon;
    public static final int growup_dub_score_bg = 2131231857;
    public static final int growup_dub_switch_bg = 2131231858;
    /**
     * The switch background, checked and unchecked entries are 2131231858, 2131231859 and
     * 2131231860, so checked and unchecked differ by one.
     */
    public static final int growup_dub_switch_checked = 2131231859;
    public static final int growup_dub_switch_uncheck = 2131231860;
    public static final int growup_dup_audio_record = 2131231861;
    public static final int growup_dup_audio_record_icon;
    public static final int growup_dup_audio_record_publish_icon = 2131231863;
    public static final int growup_dup_back_icon = 2131231864;
    public static final int growup_dup_list_back = 2131231865;
    public static final int growup_dup_origin_video_icon = 2131231866;
    public static final int growup_dup_public = 2131231867;
    public static final int growup_dup_replay = 2131231868;
    public static final int growup_dup_reply_icon = 2131231869;
    public static final int growup_dup_stop = 2131231870;
    public static final int growup_dup_video_play = 2131231871;
    /**
     * Five endshare entries run 2131231872 to 2131231876 with no jump.
     */
    public static final int growup_endshare_blog = 2131231872;
    public static final int growup_endshare_qq = 2131231873;
    public static final int growup_endshare_qq_moments = 2131231874;
    public static final int growup_endshare_wechat = 2131231875;
    public static final int growup_endshare_wechat_moments = 2131231876;
    public static final int growup_fa6600_round_rect = 2131231877;
    public static final int growup_fg_corner = 2131231878;
    public static final int growup_fg_pic_publish = 2131231879;
    public static final int growup_foreground_card = 2131231880;
    public static final int growup_gradient_gray = 2131231881;
    public static final int growup_ic_back_arrow = 2131231882;
    public static final int growup_ic_close = 2131231883;
    /**
     * Eight blank finals in a row; the static block gives them 2131231884 through 2131231891 in
     * the same order, and growup_ic_play_2 below continues with 2131231892.
     */
    public static final int growup_ic_collect_check;
    public static final int growup_ic_collect_grey;
    public static final int growup_ic_collect_grey_fill;
    public static final int growup_ic_collect_uncheck;
    public static final int growup_ic_collect_unselect;
    public static final int growup_ic_more;
    public static final int growup_ic_my_record_grey;
    public static final int growup_ic_my_record_yellow;
    /**
     * The play series starts at _2: growup_ic_play_2, _3 and _4 are 2131231892, 2131231893 and
     * 2131231894, so each equals 2131231890 plus its suffix.
     */
    public static final int growup_ic_play_2 = 2131231892;
    public static final int growup_ic_play_3 = 2131231893;
    public static final int growup_ic_play_4 = 2131231894;
    public static final int growup_ic_rank = 2131231895;
    public static final int growup_ic_read_sentence = 2131231896;
    public static final int growup_ic_share = 2131231897;
    public static final int growup_ic_share_unselect = 2131231898;
    public static final int growup_ic_subtitle_select;
    public static final int growup_ic_subtitle_unselect;
    public static final int growup_ic_to_dub = 2131231901;
    public static final int growup_icon_action;
    public static final int growup_icon_award = 2131231903;
    /**
     * The three back icons are consecutive, 2131231904, 2131231905 and 2131231906, although the
     * first and third come from the static block and only the middle one from its declaration.
     */
    public static final int growup_icon_back_black;
    public static final int growup_icon_back_white = 2131231905;
    public static final int growup_icon_back_white_2;
    public static final int growup_icon_big_shell = 2131231907;
    public static final int growup_icon_blue_comment;
    public static final int growup_icon_blue_heart_empty = 2131231909;
    public static final int growup_icon_blue_topic_moce = 2131231910;
    public static final int growup_icon_book_count = 2131231911;
    public static final int growup_icon_bottom_refresh = 2131231912;
    public static final int growup_icon_chairman;
    public static final int growup_icon_class = 2131231914;
    public static final int growup_icon_close = 2131231915;
    public static final int growup_icon_close_grey = 2131231916;
    public static final int growup_icon_close_white = 2131231917;
    public static final int growup_icon_coin = 2131231918;
    public static final int growup_icon_cvip;
    public static final int growup_icon_dup_duration = 2131231920;
    public static final int growup_icon_dup_watch = 2131231921;
    public static final int growup_icon_empty = 2131231922;
    /**
     * growup_icon_false is 2131231923 and growup_icon_true, much further down, is 2131231967, a
     * difference of 44, so this pair is not adjacent and one cannot be reached from the other by a
     * step of one.
     */
    public static final int growup_icon_false;
    public static final int growup_icon_fire;
    public static final int growup_icon_get_like;
    public static final int growup_icon_get_rewards;
    public static final int growup_icon_gray_comment;
    public static final int growup_icon_left_arrow_white = 2131231929;
    /**
     * The four like entries are blank finals set to 2131231930 through 2131231933 in declaration
     * order.
     */
    public static final int growup_icon_like;
    public static final int growup_icon_like_grey;
    public static final int growup_icon_like_orange;
    public static final int growup_icon_liked;
    public static final int growup_icon_media_play = 2131231934;
    public static final int growup_icon_more = 2131231935;
    public static final int growup_icon_more_white = 2131231936;
    public static final int growup_icon_mute;
    public static final int growup_icon_pb_level = 2131231938;
    public static final int growup_icon_publish_dub = 2131231939;
    public static final int growup_icon_publish_video_pic = 2131231940;
    public static final int growup_icon_question = 2131231941;
    /**
     * All three rank icons are blank finals with values 2131231942, 2131231943 and 2131231944, so
     * growup_icon_rank_k equals 2131231941 + k; for k = 2 that gives 2131231943.
     */
    public static final int growup_icon_rank_1;
    public static final int growup_icon_rank_2;
    public static final int growup_icon_rank_3;
    public static final int growup_icon_replay = 2131231945;
    public static final int growup_icon_reward_close = 2131231946;
    public static final int growup_icon_right_arrow = 2131231947;
    /**
     * The checked entry is 2131231948 and the unchecked one 2131231949, one apart.
     */
    public static final int growup_icon_right_checked = 2131231948;
    public static final int growup_icon_right_unchecked = 2131231949;
    public static final int growup_icon_share;
    public static final int growup_icon_share_white = 2131231951;
    public static final int growup_icon_small_shell = 2131231952;
    public static final int growup_icon_super_tag_black;
    public static final int growup_icon_super_tag_white;
    public static final int growup_icon_super_topic;
    public static final int growup_icon_super_topic_detail_holder;
    public static final int growup_icon_super_topic_holder;
    /**
     * Eight blank finals in a row, set by the static block to 2131231958 through 2131231964,
     * followed by growup_icon_true at 2131231967.
     */
    public static final int growup_icon_svip;
    public static final int growup_icon_tag_black;
    public static final int growup_icon_tag_white;
    public static final int growup_icon_topic;
    public static final int growup_icon_topic_detail_holder;
    public static final int growup_icon_topic_holder;
    public static final int growup_icon_topic_square;
    public static final int growup_icon_true;
    public static final int growup_icon_unlock_close = 2131231968;
    public static final int growup_icon_unmute;
    public static final int growup_icon_vice_chairman;
    public static final int growup_icon_video_sign = 2131231971;
    public static final int growup_icon_vip;
    public static final int growup_icon_vip_friend_right = 2131231973;
    public static final int growup_icon_wechat = 2131231974;
    public static final int growup_icon_wechat_moments = 2131231975;
    public static final int growup_img_app_logo;
    public static final int growup_img_grade_bg = 2131231977;
    public static final int growup_input_cursor = 2131231978;
    /**
     * Suffix order and value order disagree here: the field ending in _2 gets 2131231979 and the
     * one ending in _1 gets 2131231980. The two names also differ in spelling, so each must be
     * referred to exactly as written.
     */
    public static final int growup_internaltion_green_playing_2;
    public static final int growup_international_green_playing_1;
    public static final int growup_msg_del_pic;
    public static final int growup_msg_notify = 2131231984;
    /**
     * Both record-state entries are blank finals, 2131231985 for idle and 2131231986 for stop, and
     * growup_pb_learn below resumes at 2131231988.
     */
    public static final int growup_new_icon_read_record_idle;
    public static final int growup_new_icon_read_record_stop;
    public static final int growup_pb_learn = 2131231988;
    public static final int growup_pc_ot_img = 2131231989;
    public static final int growup_pdcoast_comment_audio_icon = 2131231990;
    /**
     * The two score icons are 2131231991 and 2131231992, so each equals 2131231990 plus its
     * suffix.
     */
    public static final int growup_pgc_dub_score_icon_1 = 2131231991;
    public static final int growup_pgc_dub_score_icon_2 = 2131231992;
    public static final int growup_pgc_record_guide = 2131231993;
    public static final int growup_pgc_share_dlg_shell = 2131231994;
    public static final int growup_pgc_share_shell = 2131231995;
    public static final int growup_pgc_share_title;
    public static final int growup_pgc_share_title2;
    public static final int growup_pic_default;
    public static final int growup_pic_label = 2131231999;
    public static final int growup_pic_record_oval_bg;
    /**
     * The three podcast play frames are blank finals set to 2131232001, 2131232002 and 2131232003,
     * so frame k is 2131232000 + k, and the default avatar after them is 2131232004.
     */
    public static final int growup_podcast_audio_play_1;
    public static final int growup_podcast_audio_play_2;
    public static final int growup_podcast_audio_play_3;
    public static final int growup_podcast_default_avatar;
    public static final int growup_podcast_like_default = 2131232005;
    public static final int growup_podcast_like_selected = 2131232006;
    public static final int growup_pop_sentence_bg = 2131232007;
    public static final int growup_pop_sentence_bg_2 = 2131232008;
    public static final int growup_progressbar_bg = 2131232009;
    public static final int growup_publish_enter = 2131232010;
    public static final int growup_rank_empty_fish = 2131232011;
    public static final int growup_rank_head_desc = 2131232012;
    public static final int growup_rank_head_fish = 2131232013;
    public static final int growup_right_arrow = 2131232015;
    public static final int growup_right_arrow_2 = 2131232016;
    /**
     * The two rim reward entries are 2131232017 and 2131232018, each equal to 2131232016 plus its
     * trailing digit.
     */
    public static final int growup_rim_reward1 = 2131232017;
    public static final int growup_rim_reward2 = 2131232018;
    /**
     * Nine selector entries cover 2131232019 to 2131232027 without a jump, though three of them
     * get their value from the static block (2131232022, 2131232024 and 2131232025).
     */
    public static final int growup_selector_blue_dot = 2131232019;
    public static final int growup_selector_like_gray = 2131232020;
    public static final int growup_selector_liked_gray = 2131232021;
    public static final int growup_selector_podcast_collect;
    public static final int growup_selector_podcast_like = 2131232023;
    public static final int growup_selector_podcast_like_blue;
    public static final int growup_selector_podcast_like_gray;
    public static final int growup_selector_report_reason_commit = 2131232026;
    public static final int growup_selector_right_check_blue = 2131232027;
    public static final int growup_shape_oval_bg = 2131232028;
    public static final int growup_shape_red_dot = 2131232029;
    public static final int growup_share_class_icon = 2131232031;
    public static final int growup_sign_shell = 2131232032;
    public static final int growup_sign_success_text = 2131232033;
    public static final int growup_sign_week_lock = 2131232034;
    public static final int growup_stu_empty = 2131232035;
    public static final int growup_stu_no_data = 2131232036;
    /**
     * The chairman label is a blank final with 2131232037; the track and thumb entries below take
     * 2131232039 to 2131232045, and the vice chairman label, also blank, gets 2131232046.
     */
    public static final int growup_stu_union_chairman_label;
    public static final int growup_stu_union_gray_thumb = 2131232039;
    public static final int growup_stu_union_gray_track = 2131232040;
    public static final int growup_stu_union_green_thumb = 2131232041;
    public static final int growup_stu_union_green_track = 2131232042;
    public static final int growup_stu_union_nohave_network = 2131232043;
    public static final int growup_stu_union_thumb = 2131232044;
    public static final int growup_stu_union_track = 2131232045;
    public static final int growup_stu_union_vice_chairman_label;
    /**
     * A blank final whose static-block value 2131232053 jumps seven above the previous entry's
     * 2131232046, so nothing between those two numbers belongs to any field in this class.
     */
    public static final int growup_text_input;
    public static final int growup_text_menu_reward = 2131232054;
    public static final int growup_topic_bg = 2131232055;
    public static final int growup_topic_bg_new = 2131232056;
    public static final int growup_topic_icon;
    public static final int growup_topic_more;
    public static final int growup_up_fold;
    public static final int growup_video_close_icon = 2131232063;
    public static final int growup_video_full = 2131232064;
    public static final int growup_video_label = 2131232065;
    /**
     * Mute, pause and play are blank finals with 2131232066, 2131232067 and 2131232068; the
     * declared recommend_play entry is 2131232069, and the blank unmute entry after it is
     * 2131232070.
     */
    public static final int growup_video_mute;
    public static final int growup_video_pause;
    public static final int growup_video_play;
    public static final int growup_video_recommend_play = 2131232069;
    public static final int growup_video_unmute;
    public static final int growup_view_student_count = 2131232071;
    /**
     * The values jump from 2131232071 to 2131232202 here, the end of the growup span, so the
     * growup entries occupy a closed range that no later field falls into.
     */
    public static final int ic_check = 2131232202;
    public static final int ic_menu_3d_globe = 2131232205;
    public static final int ic_menu_camera_video_view = 2131232206;
    public static final int ic_menu_view_details = 2131232207;
    public static final int ic_mtrl_chip_checked_black = 2131232210;
    public static final int ic_mtrl_chip_checked_circle = 2131232211;
    public static final int ic_mtrl_chip_close_circle = 2131232212;
    public static final int icon_add = 2131232239;
    public static final int icon_add_podcast = 2131232244;
    public static final int icon_back = 2131232249;
    public static final int icon_back_nav = 2131232251;
    public static final int icon_close_dlg = 2131232274;
    public static final int icon_download_round = 2131232291;
    public static final int icon_growup_nohave_network = 2131232309;
    public static final int icon_head_cvip = 2131232312;
    public static final int icon_head_not_vip = 2131232313;
    /**
     * The four head badge entries take 2131232312 through 2131232315 with no jump.
     */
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
    public static final int icon_user_not_vip = 2131232503;
    public static final int icon_user_vip = 2131232505;
    /**
     * The indicator entries climb by one from 2131232563 to 2131232566 and then skip to
     * 2131232568, so indicator_bg_top is not indicator_arrow plus its position.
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
    /**
     * Eight media icon entries run 2131232694 to 2131232701 without a jump, and
     * media_player_loading_small then steps to 2131232705.
     */
    public static final int media_icon_close = 2131232694;
    public static final int media_icon_fullscreen = 2131232695;
    public static final int media_icon_loading_white = 2131232696;
    public static final int media_icon_pause = 2131232697;
    public static final int media_icon_pause_fullscreen = 2131232698;
    public static final int media_icon_play = 2131232699;
    public static final int media_icon_play_current = 2131232700;
    public static final int media_icon_play_fullscreen = 2131232701;
    public static final int media_player_loading_small = 2131232705;
    public static final int media_seekbar_bg = 2131232715;
    public static final int media_seekbar_progress_icon = 2131232716;
    public static final int media_seekbar_style = 2131232717;
    public static final int media_video_close_icon = 2131232721;
    public static final int media_video_pause_icon = 2131232722;
    public static final int media_video_play_icon = 2131232723;
    public static final int media_video_play_node = 2131232724;
    public static final int mtrl_snackbar_background = 2131232915;
    public static final int mtrl_tabs_default_indicator = 2131232916;
    public static final int nav_back_blue = 2131232930;
    public static final int navigation_empty_icon = 2131232940;
    public static final int no_data = 2131232941;
    public static final int no_data_2 = 2131232942;
    public static final int no_data_3 = 2131232943;
    public static final int no_network = 2131232944;
    /**
     * The notification entries rise by one from 2131232946 to 2131232956, then
     * notify_panel_notification_icon_bg jumps to 2131232958.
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
    public static final int old2new_checkbox_selector = 2131232962;
    public static final int old2new_select_drawable = 2131232963;
    public static final int old2new_unselect_drawable = 2131232964;
    public static final int openad_shellcount_icon = 2131232965;
    /**
     * Though it is placed between the o and p names, its value 2131232978 still lies between
     * openad_shellcount_icon at 2131232965 and pc_bg_detail_blue at 2131233074, so declaration
     * order and value order still agree here.
     */
    public static final int rendavel_webview_img_back = 2131232978;
    /**
     * The six pc_bg_detail entries take 2131233074 to 2131233079, the two blank pc_cc entries
     * continue with 2131233080 and 2131233081, and pc_close_gray_icon resumes at 2131233082.
     */
    public static final int pc_bg_detail_blue = 2131233074;
    public static final int pc_bg_detail_blue_10 = 2131233075;
    public static final int pc_bg_detail_blue_corner = 2131233076;
    public static final int pc_bg_detail_white24dp_all = 2131233077;
    public static final int pc_bg_detail_white24dp_bottom = 2131233078;
    public static final int pc_bg_detail_white24dp_top = 2131233079;
    public static final int pc_cc_not_select;
    public static final int pc_cc_select;
    public static final int pc_close_gray_icon = 2131233082;
    public static final int pc_close_icon = 2131233083;
    public static final int pc_guide_top_icon = 2131233084;
    public static final int pc_overtime_top_icon = 2131233085;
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
     * Nine set_like entries are consecutive: set_like_k equals 2131233462 + k, so set_like_5 is
     * 2131233467 and set_like_9 is 2131233471.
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
    /**
     * The share entries are not one run: 2131233519 and 2131233520 come first, then a jump to
     * 2131233529, so share_friend is not share_circle plus two.
     */
    public static final int share_circle = 2131233519;
    public static final int share_class_icon = 2131233520;
    public static final int share_friend = 2131233529;
    public static final int share_huiben = 2131233530;
    public static final int share_open_box_tx = 2131233532;
    public static final int share_qqfriend = 2131233533;
    public static final int share_qzone = 2131233534;
    public static final int share_sina = 2131233535;
    public static final int sheet_bg = 2131233540;
    public static final int sheet_bg2 = 2131233541;
    public static final int sheet_bg_night = 2131233542;
    public static final int splash_view_mute = 2131233557;
    public static final int splash_view_sound = 2131233558;
    /**
     * Ten submarine entries are consecutive, so submarine_nn equals 2131233579 + nn; submarine_07
     * gives 2131233586.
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
    public static final int toast_background = 2131233617;
    public static final int tooltip_frame_dark = 2131233619;
    public static final int tooltip_frame_light = 2131233620;
    /**
     * The crop entries form an unbroken run of 19 fields, 2131233623 to 2131233641, and the next
     * run continues straight on from 2131233642.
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
    /**
     * These entries continue the same unbroken sequence up to 2131233654 on
     * union_dialog_close_icon, after which the two blank union_growp entries take 2131233655 and
     * 2131233656.
     */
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
    public static final int union_dialog_close_icon = 2131233654;
    public static final int union_growp_dlg_disso;
    public static final int union_growp_dlg_exit;
    /**
     * Values follow the text order of the names, not the numbers: _1 is 2131233663, _10 is
     * 2131233664, _11 is 2131233665, and _2 through _9 follow, so for k from 2 to 9 the value is
     * 2131233664 + k (k = 2 gives 2131233666), while an animation indexed 1, 2, 3 cannot simply
     * add one each step.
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
    public static final int vipbase_bottom_icon_new = 2131233718;
    public static final int voice_play_bg = 2131233725;
    public static final int voice_play_loading = 2131233726;
    /**
     * The three playing frames are 2131233728, 2131233729 and 2131233730, so frame k is 2131233728
     * + k; voice_play_loading above is 2131233726, leaving 2131233727 unused by this class.
     */
    public static final int voice_playing0 = 2131233728;
    public static final int voice_playing1 = 2131233729;
    public static final int voice_playing2 = 2131233730;
    public static final int voice_record_bg = 2131233731;
    public static final int voice_record_cancel_flag = 2131233732;
    /**
     * Ten volume steps are consecutive, voice_record_volumek equal to 2131233733 + k, so level 9
     * is 2131233742 and the recording flag after them is 2131233743.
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
     * The web entries run one per line from 2131233750 to 2131233758.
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
    /**
     * Last and largest value, 2131233772, which is 3046 above the first entry's 2131230726 and
     * well under the int maximum of 2147483647, so every value fits an int with no overflow.
     */
    public static final int wx_logo = 2131233772;

    static {
        // The static block runs once, when the class is first initialized, and assigns each blank
        // final declared above exactly once; it holds 111 assignments whose values climb from
        // 2131231653 here to 2131233656 at the end. Initialized fields are compile-time constants
        // whose values are already set before any code runs, so nothing in this block depends on
        // them.
        dlg_permission_second_record = 2131231653;
        growup_add_follow_blue = 2131231742;
        growup_audio_input = 2131231743;
        growup_b2000000_shap = 2131231744;
        growup_bg_apply1 = 2131231746;
        growup_bg_apply2 = 2131231747;
        growup_bg_blue_new_corner_20 = 2131231751;
        growup_bg_c_32d2ff_22 = 2131231755;
        growup_bg_c_ff5532_22 = 2131231757;
        growup_bg_corner_1a32d2ff_20 = 2131231759;
        growup_bg_corner_1acccccc_20 = 2131231760;
        growup_bg_corner_blue_28 = 2131231768;
        growup_bg_corner_e5e5e5_28 = 2131231774;
        growup_bg_corner_ff9f5b_28 = 2131231780;
        growup_bg_corner_gray_24 = 2131231786;
        growup_bg_corner_green_9 = 2131231788;
        growup_bg_corner_grey_9 = 2131231789;
        growup_bg_corner_orange_9 = 2131231798;
        growup_bg_gray_corner_20 = 2131231808;
        growup_bg_super_topic = 2131231825;
        growup_bg_title_bar_gradient_color = 2131231826;
        growup_bg_topic = 2131231828;
        growup_bg_tvfollow = 2131231829;
        growup_bg_tvfollowed = 2131231830;
        growup_card_label = 2131231836;
        // These four assignments give the count-down fields the consecutive values 2131231845 to
        // 2131231848, the run used for growup_count_down_k = 2131231844 + k.
        growup_count_down_1 = 2131231845;
        growup_count_down_2 = 2131231846;
        growup_count_down_3 = 2131231847;
        growup_count_down_start = 2131231848;
        growup_default_avatar = 2131231849;
        growup_down_fold = 2131231852;
        growup_dub_audio_record_publish_icon = 2131231854;
        growup_dub_record_pause_icon = 2131231856;
        growup_dup_audio_record_icon = 2131231862;
        growup_ic_collect_check = 2131231884;
        growup_ic_collect_grey = 2131231885;
        growup_ic_collect_grey_fill = 2131231886;
        growup_ic_collect_uncheck = 2131231887;
        growup_ic_collect_unselect = 2131231888;
        growup_ic_more = 2131231889;
        growup_ic_my_record_grey = 2131231890;
        growup_ic_my_record_yellow = 2131231891;
        growup_ic_subtitle_select = 2131231899;
        growup_ic_subtitle_unselect = 2131231900;
        growup_icon_action = 2131231902;
        growup_icon_back_black = 2131231904;
        growup_icon_back_white_2 = 2131231906;
        growup_icon_blue_comment = 2131231908;
        growup_icon_chairman = 2131231913;
        growup_icon_cvip = 2131231919;
        growup_icon_false = 2131231923;
        growup_icon_fire = 2131231924;
        growup_icon_get_like = 2131231925;
        growup_icon_get_rewards = 2131231926;
        growup_icon_gray_comment = 2131231927;
        growup_icon_like = 2131231930;
        growup_icon_like_grey = 2131231931;
        growup_icon_like_orange = 2131231932;
        growup_icon_liked = 2131231933;
        growup_icon_mute = 2131231937;
        // The rank icons are set here as 2131231942, 2131231943 and 2131231944, one apart in
        // suffix order.
        growup_icon_rank_1 = 2131231942;
        growup_icon_rank_2 = 2131231943;
        growup_icon_rank_3 = 2131231944;
        growup_icon_share = 2131231950;
        growup_icon_super_tag_black = 2131231953;
        growup_icon_super_tag_white = 2131231954;
        growup_icon_super_topic = 2131231955;
        growup_icon_super_topic_detail_holder = 2131231956;
        growup_icon_super_topic_holder = 2131231957;
        growup_icon_svip = 2131231958;
        growup_icon_tag_black = 2131231959;
        growup_icon_tag_white = 2131231960;
        growup_icon_topic = 2131231961;
        growup_icon_topic_detail_holder = 2131231962;
        growup_icon_topic_holder = 2131231963;
        growup_icon_topic_square = 2131231964;
        growup_icon_true = 2131231967;
        growup_icon_unmute = 2131231969;
        growup_icon_vice_chairman = 2131231970;
        growup_icon_vip = 2131231972;
        growup_img_app_logo = 2131231976;
        // The field ending in _2 is assigned the lower number, 2131231979, and the one ending in
        // _1 the higher, 2131231980; reordering these two lines changes nothing, since each names
        // its own field.
        growup_internaltion_green_playing_2 = 2131231979;
        growup_international_green_playing_1 = 2131231980;
        growup_msg_del_pic = 2131231983;
        growup_new_icon_read_record_idle = 2131231985;
        growup_new_icon_read_record_stop = 2131231986;
        growup_pgc_share_title = 2131231996;
        growup_pgc_share_title2 = 2131231997;
        growup_pic_default = 2131231998;
        growup_pic_record_oval_bg = 2131232000;
        growup_podcast_audio_play_1 = 2131232001;
        growup_podcast_audio_play_2 = 2131232002;
        growup_podcast_audio_play_3 = 2131232003;
        growup_podcast_default_avatar = 2131232004;
        growup_selector_podcast_collect = 2131232022;
        growup_selector_podcast_like_blue = 2131232024;
        growup_selector_podcast_like_gray = 2131232025;
        growup_stu_union_chairman_label = 2131232037;
        growup_stu_union_vice_chairman_label = 2131232046;
        growup_text_input = 2131232053;
        growup_topic_icon = 2131232058;
        growup_topic_more = 2131232059;
        growup_up_fold = 2131232062;
        growup_video_mute = 2131232066;
        growup_video_pause = 2131232067;
        growup_video_play = 2131232068;
        growup_video_unmute = 2131232070;
        // The pc_cc pair gets 2131233080 for not_select and 2131233081 for select, filling the
        // values between pc_bg_detail_white24dp_top at 2131233079 and pc_close_gray_icon at
        // 2131233082.
        pc_cc_not_select = 2131233080;
        pc_cc_select = 2131233081;
        union_growp_dlg_disso = 2131233655;
        // Final assignment; once the block finishes, every blank final holds its number, and each
        // later read of any field returns the same value for the life of the class.
        union_growp_dlg_exit = 2131233656;
    }
}
