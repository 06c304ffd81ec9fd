/*
 * Binds fixed integer identifiers to names, one field per name, for callers to read instead of
 * writing the numbers themselves; the names follow Android drawable resource naming. Nothing here
 * computes, looks up or checks anything. Taken in declaration order, and counting the fifteen
 * blank finals at the point where they are declared, the values strictly increase from top to
 * bottom. The only ordering the code depends on is Java's: the static block at the end runs once,
 * when the class is first initialized.
 */
package com.alvevel.phonics.course;

/**
 * Every member is static, so callers use the class name and never need an instance. The file holds
 * two kinds of field. Those with an inline initializer are constant variables, which javac copies
 * into each class that reads them, so changing one here means recompiling those callers. The blank
 * finals are read at run time instead, and the first such read initializes this class.
 */
public final class DrawableRes2 {
   /**
    * The abc_ run has no gaps: values rise by one from 2131230726 here to 2131230809 at
    * abc_vector_test, which is 84 entries. A name inserted inside this run would force its
    * neighbours to be renumbered to keep the strictly increasing order.
    */
   public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
   public static final int abc_action_bar_item_background_material = 2131230727;
   public static final int abc_btn_borderless_material = 2131230728;
   public static final int abc_btn_check_material = 2131230729;
   /**
    * Each _000/_015 pair (check here, radio just below) is two separate ids one apart, 2131230730
    * and 2131230731 for check. The numeric tails belong only to the names; nothing in this class
    * derives a value from them.
    */
   public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;
   public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;
   public static final int abc_btn_colored_material = 2131230732;
   public static final int abc_btn_default_mtrl_shape = 2131230733;
   public static final int abc_btn_radio_material = 2131230734;
   public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;
   public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;
   /**
    * The two switch frames are also one apart, 2131230737 and 2131230738. Unlike the check and
    * radio pairs, no _material entry sits next to them.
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
    * Six star entries, full and half at three size tails each, run 2131230757 to 2131230762 in
    * name order. Choosing a size means choosing a different field, because each is its own
    * constant.
    */
   public static final int abc_ic_star_black_16dp = 2131230757;
   public static final int abc_ic_star_black_36dp = 2131230758;
   public static final int abc_ic_star_black_48dp = 2131230759;
   public static final int abc_ic_star_half_black_16dp = 2131230760;
   public static final int abc_ic_star_half_black_36dp = 2131230761;
   public static final int abc_ic_star_half_black_48dp = 2131230762;
   public static final int abc_ic_voice_search_api_material = 2131230763;
   /**
    * Because _dark sorts before _light, in every holo pair the dark value is exactly one less than
    * the light one, for example 2131230764 and 2131230765 here, or 2131230776 and 2131230777 for
    * abc_list_selector_holo.
    */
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
   /**
    * The six text select handle entries run 2131230798 to 2131230803: left, middle and right, each
    * with dark first and light second.
    */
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
    * The sequence jumps from 2131230809 to 2131230823 here. Values across the file are ordered but
    * not dense, so code must not assume that adjacent fields differ by one.
    */
   public static final int add_photo_news = 2131230823;
   public static final int arrorw_up = 2131230833;
   public static final int arrow_down = 2131230834;
   public static final int arrow_right = 2131230835;
   public static final int audio_permission_alert = 2131230836;
   public static final int b2000000_shap = 2131230842;
   /**
    * The female selector comes first, 2131230843, and male follows at 2131230844. The same
    * female-then-male order holds for bg_sex_text_selected below and for the kidinfo_guide pairs.
    */
   public static final int background_sex_text_selector_female = 2131230843;
   public static final int background_sex_text_selector_male = 2131230844;
   /**
    * The bg_ block covers 2131230856 to 2131231213 with many gaps. Numeric tails such as _8 or _24
    * are part of the names only; no code here reads them as sizes.
    */
   public static final int bg_301100_corner_8 = 2131230856;
   public static final int bg_32d1ff_corner_24 = 2131230858;
   public static final int bg_bbbbbb_corner_24 = 2131230874;
   public static final int bg_black80_corner_8 = 2131230875;
   public static final int bg_black_60 = 2131230876;
   public static final int bg_blue_50d8ff_corner_16 = 2131230878;
   public static final int bg_blue_corner_14 = 2131230881;
   public static final int bg_blue_corner_24 = 2131230883;
   public static final int bg_book_shadow = 2131230887;
   public static final int bg_bottom_corner_white_24 = 2131230888;
   public static final int bg_check_box = 2131230891;
   public static final int bg_collection_level = 2131230897;
   public static final int bg_comment_reply = 2131230898;
   public static final int bg_commodity_exchange_card = 2131230899;
   public static final int bg_corner_59black_18 = 2131230908;
   public static final int bg_corner_black_16 = 2131230912;
   public static final int bg_corner_black_70 = 2131230914;
   public static final int bg_corner_blue_20 = 2131230916;
   public static final int bg_corner_blue_24 = 2131230918;
   public static final int bg_corner_content_20 = 2131230921;
   public static final int bg_corner_ff4747_24 = 2131230927;
   public static final int bg_corner_ffaf00_14 = 2131230929;
   public static final int bg_corner_gray = 2131230931;
   /**
    * This blank final gets 2131230935 in the static block. That value lies between bg_corner_gray
    * (2131230931) and bg_corner_gray_large (2131230936), so the increasing order holds even though
    * no literal appears on this line.
    */
   public static final int bg_corner_gray_dd_35;
   public static final int bg_corner_gray_large = 2131230936;
   /**
    * This field is assigned 2131230939 in the static block, one below bg_corner_main_yellow_38 on
    * the next line (2131230940).
    */
   public static final int bg_corner_main_yellow_35;
   public static final int bg_corner_main_yellow_38 = 2131230940;
   public static final int bg_corner_orange_25 = 2131230942;
   public static final int bg_corner_orange_35 = 2131230945;
   public static final int bg_corner_red_22 = 2131230952;
   public static final int bg_corner_red_25 = 2131230953;
   public static final int bg_corner_white_12 = 2131230959;
   public static final int bg_corner_white_20 = 2131230963;
   public static final int bg_corner_white_24 = 2131230964;
   public static final int bg_corner_white_35 = 2131230967;
   public static final int bg_corner_yellow_4 = 2131230972;
   public static final int bg_dark_gray_corner_5 = 2131230976;
   public static final int bg_dddddd_corner_24 = 2131230979;
   public static final int bg_editor = 2131230985;
   public static final int bg_f0_stroke_corner_24 = 2131230992;
   public static final int bg_f6_stroke_corner_24 = 2131230995;
   public static final int bg_f7f7f7_corner_24 = 2131230996;
   public static final int bg_gray_border_corner_22 = 2131231019;
   public static final int bg_gray_corner_14 = 2131231020;
   public static final int bg_gray_corner_24 = 2131231022;
   public static final int bg_gray_corner_25_with_boader = 2131231023;
   public static final int bg_gray_dd_corner_14 = 2131231025;
   public static final int bg_gray_dd_corner_16_border = 2131231027;
   public static final int bg_gray_dd_corner_24 = 2131231028;
   public static final int bg_green_share_corner_24 = 2131231032;
   public static final int bg_item_normal = 2131231043;
   public static final int bg_item_pressed = 2131231044;
   public static final int bg_light_blue_btn = 2131231058;
   public static final int bg_list_seek_bar = 2131231061;
   public static final int bg_main_yellow_corner_18 = 2131231063;
   public static final int bg_main_yellow_corner_24 = 2131231065;
   public static final int bg_orange_corner_15 = 2131231083;
   public static final int bg_orange_stroke_corner_24 = 2131231090;
   public static final int bg_rect_round_32d1ff = 2131231120;
   public static final int bg_red = 2131231122;
   public static final int bg_red_fe6300_corner_25 = 2131231126;
   public static final int bg_round_black = 2131231130;
   public static final int bg_selector_picture = 2131231140;
   /**
    * The four bg_sex_text entries run confirm 2131231142, normal 2131231143, then female
    * 2131231144 and male 2131231145.
    */
   public static final int bg_sex_text_confirm = 2131231142;
   public static final int bg_sex_text_normal = 2131231143;
   public static final int bg_sex_text_selected_female = 2131231144;
   public static final int bg_sex_text_selected_male = 2131231145;
   public static final int bg_skip = 2131231153;
   public static final int bg_start_record_voice_message = 2131231156;
   public static final int bg_start_text_message = 2131231157;
   public static final int bg_start_voice_message = 2131231158;
   /**
    * The _press variant is exactly one above its base here, 2131231162 and 2131231163, and the
    * same holds for retry_btn_default and retry_btn_press further down.
    */
   public static final int bg_take_photo = 2131231162;
   public static final int bg_take_photo_press = 2131231163;
   public static final int bg_top_corner_white = 2131231168;
   public static final int bg_top_corner_white_20 = 2131231169;
   public static final int bg_video_list_num = 2131231173;
   public static final int bg_voice_control_view = 2131231180;
   public static final int bg_voice_play = 2131231181;
   public static final int bg_voice_stop = 2131231182;
   public static final int bg_white_circle = 2131231186;
   public static final int bg_white_corner_11 = 2131231187;
   public static final int bg_white_corner_15 = 2131231191;
   public static final int bg_white_corner_16 = 2131231192;
   public static final int bg_white_corner_18 = 2131231193;
   public static final int bg_white_corner_20 = 2131231194;
   public static final int bg_white_corner_40 = 2131231198;
   /**
    * Names sort as text, not as numbers, so bg_white_corner_5 gets 2131231199, larger than
    * bg_white_corner_40 at 2131231198, while bg_white_corner_11 is 2131231187. The value order
    * follows the characters of the name, not the number in it.
    */
   public static final int bg_white_corner_5 = 2131231199;
   public static final int bg_white_large_round_corner = 2131231201;
   public static final int bg_white_large_round_corner_sex = 2131231202;
   public static final int bg_white_line = 2131231203;
   public static final int bg_white_round_corner = 2131231204;
   public static final int bg_white_topleft_topright_corner_20 = 2131231210;
   public static final int bg_white_translucent_line = 2131231211;
   public static final int bg_window_pop_down = 2131231212;
   public static final int bg_window_pop_up = 2131231213;
   /**
    * In both box pairs, close comes one below open: 2131231217 and 2131231218 here, and 2131231243
    * and 2131231244 for box_close and box_open.
    */
   public static final int big_box_close = 2131231217;
   public static final int big_box_open = 2131231218;
   public static final int black_point_banner = 2131231219;
   public static final int bn_green_selector = 2131231224;
   /**
    * The bn_im_ values are 2131231225, 2131231226 and 2131231227, then skip to 2131231229 for
    * shell, so stepping by one from bn_im_add does not reach bn_im_shell.
    */
   public static final int bn_im_add = 2131231225;
   public static final int bn_im_camera = 2131231226;
   public static final int bn_im_image = 2131231227;
   public static final int bn_im_shell = 2131231229;
   public static final int bn_round_green_selector = 2131231230;
   public static final int bn_round_orange_selector = 2131231231;
   public static final int bottom_orange_button = 2131231242;
   public static final int box_close = 2131231243;
   public static final int box_open = 2131231244;
   /**
    * Fifteen business_ entries take 2131231266 through 2131231280 with no gaps. The c_ entries
    * that follow continue straight on from 2131231281.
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
   public static final int c_fff9f9f9_r_14 = 2131231281;
   public static final int c_fff9f9f9_r_20 = 2131231282;
   public static final int c_ffff4747_c_fff9f9f9_r_14 = 2131231283;
   public static final int c_ffff4747_r_24 = 2131231284;
   /**
    * These two continue the same increasing sequence as their neighbours, 2131231287 and
    * 2131231288, so nothing here treats them as measurements.
    */
   public static final int camera_crop_height = 2131231287;
   public static final int camera_crop_width = 2131231288;
   /**
    * After a jump from 2131231288, the five check_box entries run 2131231420 to 2131231424 in name
    * order.
    */
   public static final int check_box_checked = 2131231420;
   public static final int check_box_selected = 2131231421;
   public static final int check_box_selector = 2131231422;
   public static final int check_box_uncheck = 2131231423;
   public static final int check_box_unselected = 2131231424;
   public static final int commodity_background = 2131231574;
   /**
    * This field is assigned 2131231588 in the static block, between commodity_background
    * (2131231574) and common_item_pressed (2131231591).
    */
   public static final int commodity_share;
   public static final int common_item_pressed = 2131231591;
   /**
    * The course_ entries from here to course_tab_unselected cover 2131231593 to 2131231601 with no
    * gaps. Seven of the nine come from the static block, and course_tab_group_bg is the only
    * inline one in that stretch.
    */
   public static final int course_lock;
   public static final int course_tab_arrow;
   public static final int course_tab_bg;
   public static final int course_tab_bottom_img;
   /**
    * Inline at 2131231597. The static block sets course_tab_bottom_img to 2131231596 and
    * course_tab_locked to 2131231598, so this literal is what fills the slot between them.
    */
   public static final int course_tab_group_bg = 2131231597;
   public static final int course_tab_locked;
   public static final int course_tab_not_open;
   public static final int course_tab_selected = 2131231600;
   public static final int course_tab_unselected = 2131231601;
   /**
    * The course_welcome_ entries go on from the tab run without a break: 2131231602, 2131231603,
    * 2131231604.
    */
   public static final int course_welcome_img = 2131231602;
   public static final int course_welcome_img_fake = 2131231603;
   public static final int course_welcome_img_finger = 2131231604;
   public static final int data_pick_icon_close = 2131231608;
   public static final int default_avatar = 2131231610;
   public static final int default_ptr_flip = 2131231611;
   public static final int default_ptr_rotate = 2131231612;
   public static final int detail_photo_border = 2131231620;
   public static final int dialog_bg = 2131231622;
   /**
    * Each side lists base, trailing-underscore and pressed entries, 2131231634 to 2131231636 on
    * the left and 2131231637 to 2131231639 on the right. The selector and normal entries then take
    * 2131231640 and 2131231641.
    */
   public static final int dlg_item_bg_left = 2131231634;
   public static final int dlg_item_bg_left_ = 2131231635;
   public static final int dlg_item_bg_left_pressed = 2131231636;
   public static final int dlg_item_bg_right = 2131231637;
   public static final int dlg_item_bg_right_ = 2131231638;
   public static final int dlg_item_bg_right_pressed = 2131231639;
   public static final int dlg_item_click_selector = 2131231640;
   public static final int dlg_item_normal = 2131231641;
   public static final int dlg_wxbind_bg = 2131231669;
   public static final int download_progress_color = 2131231676;
   public static final int edit_cursor = 2131231681;
   public static final int err_bg = 2131231701;
   public static final int et_bg_blue_selector = 2131231702;
   public static final int et_bg_normal = 2131231703;
   public static final int et_bg_pressed = 2131231704;
   public static final int fa6600_round_rect = 2131231711;
   /**
    * The growup_ values are widely spread: 2131231741, then 2131231840 to 2131231842, 2131231879,
    * 2131231987, and 2131232051 to 2131232052. Their distances say nothing about how the entries
    * relate to each other.
    */
   public static final int growup_add_bg = 2131231741;
   public static final int growup_checked_bg = 2131231840;
   public static final int growup_circle_checked = 2131231841;
   public static final int growup_circle_uncheck = 2131231842;
   public static final int growup_fg_pic_publish = 2131231879;
   public static final int growup_normal_bg = 2131231987;
   public static final int growup_tag_bg = 2131232051;
   public static final int growup_text_color = 2131232052;
   public static final int guide_arrow_down = 2131232073;
   public static final int guide_kidinfo_selected = 2131232074;
   public static final int ic_check = 2131232202;
   public static final int ic_menu_3d_globe = 2131232205;
   public static final int ic_menu_camera_video_view = 2131232206;
   public static final int ic_menu_view_details = 2131232207;
   public static final int icon_add = 2131232239;
   public static final int icon_add_photo_oval = 2131232242;
   public static final int icon_add_photo_oval_press = 2131232243;
   public static final int icon_back = 2131232249;
   public static final int icon_back_nav = 2131232251;
   /**
    * This field is assigned 2131232274 in the static block, between icon_back_nav (2131232251) and
    * icon_download_round (2131232291).
    */
   public static final int icon_close_dlg;
   public static final int icon_download_round = 2131232291;
   public static final int icon_go_to_score = 2131232301;
   public static final int icon_hint = 2131232316;
   public static final int icon_picture_selected = 2131232382;
   public static final int icon_picture_unselect = 2131232383;
   /**
    * These three blank finals get consecutive values in the static block: buy 2131232395, invalid
    * 2131232396 and notbuy 2131232397. icon_publish_delete then follows at 2131232399.
    */
   public static final int icon_product_list_buy;
   public static final int icon_product_list_invalid;
   public static final int icon_product_list_notbuy;
   public static final int icon_publish_delete = 2131232399;
   public static final int icon_read_like_gray = 2131232418;
   public static final int icon_read_like_red = 2131232419;
   public static final int icon_refresh = 2131232428;
   public static final int icon_search = 2131232441;
   public static final int icon_search_white = 2131232444;
   public static final int icon_selected_img_mask = 2131232448;
   public static final int icon_share_right = 2131232456;
   public static final int icon_share_round = 2131232457;
   /**
    * The tab bar selectors are 2131232479 for course, then 2131232481 to 2131232483 for home, mall
    * and my, so the course selector is not one below home.
    */
   public static final int icon_tab_bar_course_selector = 2131232479;
   public static final int icon_tab_bar_home_selector = 2131232481;
   public static final int icon_tab_bar_mall_selector = 2131232482;
   public static final int icon_tab_bar_my_selector = 2131232483;
   public static final int icon_unlock_close = 2131232497;
   public static final int icon_user_not_vip = 2131232503;
   public static final int icon_user_vip = 2131232505;
   /**
    * Each im_ base name is followed by its _press partner one value higher, 2131232530 and
    * 2131232531 for im_add. After im_image_press at 2131232535 the sequence jumps to 2131232538
    * for im_shell.
    */
   public static final int im_add = 2131232530;
   public static final int im_add_press = 2131232531;
   public static final int im_camera = 2131232532;
   public static final int im_camera_press = 2131232533;
   public static final int im_image = 2131232534;
   public static final int im_image_press = 2131232535;
   public static final int im_shell = 2131232538;
   public static final int im_shell_press = 2131232539;
   public static final int img_launcher = 2131232546;
   /**
    * Ten indicator_ entries take 2131232563 through 2131232572, and input_cursor directly follows
    * at 2131232573.
    */
   public static final int indicator_arrow = 2131232563;
   public static final int indicator_autocrop = 2131232564;
   public static final int indicator_bg = 2131232565;
   public static final int indicator_bg_bottom = 2131232566;
   public static final int indicator_bg_rect = 2131232567;
   public static final int indicator_bg_top = 2131232568;
   public static final int indicator_bg_v2 = 2131232569;
   public static final int indicator_bg_white40 = 2131232570;
   public static final int indicator_rect_selected = 2131232571;
   public static final int indicator_rect_unselected = 2131232572;
   public static final int input_cursor = 2131232573;
   public static final int item_click_selector = 2131232582;
   public static final int item_sheet_selector = 2131232584;
   public static final int item_sheet_selector_night = 2131232585;
   /**
    * The six kidinfo_guide entries run 2131232588 to 2131232593 in three female/male pairs: plain,
    * selectable, then un.
    */
   public static final int kidinfo_guide_female = 2131232588;
   public static final int kidinfo_guide_male = 2131232589;
   public static final int kidinfo_guide_selectable_female = 2131232590;
   public static final int kidinfo_guide_selectable_male = 2131232591;
   public static final int kidinfo_guide_un_female = 2131232592;
   public static final int kidinfo_guide_un_male = 2131232593;
   public static final int line_stroke = 2131232612;
   public static final int little_fish = 2131232617;
   public static final int load_fail = 2131232618;
   public static final int loading = 2131232619;
   public static final int login_bg = 2131232623;
   public static final int login_green_bg = 2131232628;
   public static final int nav_back_blue = 2131232930;
   public static final int nav_back_icon = 2131232931;
   public static final int no_data = 2131232941;
   public static final int no_network = 2131232944;
   public static final int no_red = 2131232945;
   /**
    * Eleven notification_ entries take 2131232946 through 2131232956 without gaps, and
    * notify_panel_notification_icon_bg follows at 2131232958.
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
   /**
    * This entry sits by value rather than by name. 2131232978 lies between 2131232958 above and
    * 2131232979 below, and value order is the order this file keeps throughout.
    */
   public static final int rendavel_webview_img_back = 2131232978;
   public static final int parent_control_hint = 2131232979;
   public static final int parent_control_inputed_bg_hint = 2131232980;
   public static final int pic_default = 2131233130;
   public static final int pic_default_blur = 2131233131;
   public static final int picbase_bg_corner_blue_29 = 2131233186;
   public static final int picture_catalog_selector = 2131233216;
   public static final int play_list_lock_icon = 2131233274;
   public static final int play_number = 2131233278;
   public static final int play_small = 2131233282;
   /**
    * The podcast_ values are 2131233287, 2131233288 and then 2131233291, leaving a gap before the
    * video length background.
    */
   public static final int podcast_comment_message = 2131233287;
   public static final int podcast_create_messge = 2131233288;
   public static final int podcast_video_length_bg = 2131233291;
   public static final int ptr_rotate_arrow = 2131233307;
   public static final int rectangle_ffaff00_2 = 2131233399;
   public static final int red_point = 2131233403;
   public static final int retry_btn_default = 2131233408;
   public static final int retry_btn_press = 2131233409;
   public static final int retry_btn_selector = 2131233410;
   public static final int select_video_icon = 2131233424;
   public static final int selected_point_banner = 2131233425;
   public static final int selection_divider = 2131233426;
   public static final int selector_add_photo = 2131233427;
   public static final int selector_audio_play_icon = 2131233428;
   public static final int selector_gender = 2131233438;
   public static final int selector_orange_round = 2131233444;
   public static final int selector_radio_button_green = 2131233449;
   public static final int selector_take_photo_bg = 2131233457;
   public static final int selector_transparent_blue_line = 2131233459;
   public static final int selector_white_line = 2131233460;
   public static final int servicer_profile_unfollow = 2131233462;
   /**
    * All nine tails are single digits, so name order matches numeric order and set_like_n equals
    * 2131233463 + (n - 1). For example, set_like_5 is 2131233463 + 4 = 2131233467.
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
   public static final int shape_avatar_stroke_bg_1dp = 2131233483;
   public static final int shape_view_progress_hud = 2131233509;
   public static final int shape_view_splash_skip = 2131233510;
   public static final int shape_view_splash_skip_horizontal = 2131233511;
   /**
    * share_circle is 2131233519, and the other share_ entries follow at 2131233529 to 2131233535,
    * skipping 2131233531 between share_huiben and share_open_box_tx.
    */
   public static final int share_circle = 2131233519;
   public static final int share_friend = 2131233529;
   public static final int share_huiben = 2131233530;
   public static final int share_open_box_tx = 2131233532;
   public static final int share_qqfriend = 2131233533;
   public static final int share_qzone = 2131233534;
   public static final int share_sina = 2131233535;
   /**
    * The three sheet_bg entries take 2131233540 to 2131233542, ahead of shell_paper_confirm_bg at
    * 2131233543.
    */
   public static final int sheet_bg = 2131233540;
   public static final int sheet_bg2 = 2131233541;
   public static final int sheet_bg_night = 2131233542;
   public static final int shell_paper_confirm_bg = 2131233543;
   /**
    * This field is assigned 2131233548 in the static block, between shell_paper_confirm_bg
    * (2131233543) and song_ad_bg (2131233550).
    */
   public static final int small_more;
   public static final int song_ad_bg = 2131233550;
   public static final int splash_bitmap = 2131233555;
   public static final int splash_view_mute = 2131233557;
   public static final int splash_view_sound = 2131233558;
   public static final int start_text_message = 2131233559;
   public static final int start_text_message_pressed = 2131233560;
   public static final int start_voice_message = 2131233561;
   public static final int start_voice_message_pressed = 2131233562;
   public static final int stop_small = 2131233564;
   public static final int stroke_round_rect = 2131233565;
   /**
    * The zero-padded tails sort in numeric order, so the ten frames are consecutive: submarine_n
    * is 2131233579 + n, for example submarine_07 = 2131233586.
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
    * The eight tab_ entries run 2131233591 to 2131233598. In each pair, click is one below normal,
    * for example 2131233593 and 2131233594 for home.
    */
   public static final int tab_course_click = 2131233591;
   public static final int tab_course_normal = 2131233592;
   public static final int tab_home_click = 2131233593;
   public static final int tab_home_normal = 2131233594;
   public static final int tab_mall_click = 2131233595;
   public static final int tab_mall_normal = 2131233596;
   public static final int tab_my_click = 2131233597;
   public static final int tab_my_normal = 2131233598;
   public static final int tooltip_frame_dark = 2131233619;
   public static final int tooltip_frame_light = 2131233620;
   /**
    * The twelve umcsdk_ entries cover 2131233642 through 2131233653 without gaps, in name order.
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
   /**
    * This field is assigned 2131233657 in the static block, between umcsdk_uncheck_image
    * (2131233653) and unselected_point_banner (2131233661).
    */
   public static final int unlock_course;
   public static final int unselected_point_banner = 2131233661;
   /**
    * Tails without padding sort as text, so the eleven values go _1, _10, _11, _2 … _9 across
    * 2131233663 to 2131233673. That makes uploading_record_2 equal to 2131233666, not
    * uploading_record_1 + 1, so frames must be picked by field, not by adding an offset.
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
   public static final int user_pricacy_no = 2131233675;
   public static final int user_pricacy_red = 2131233676;
   public static final int vertical_scroll_bar_white60 = 2131233677;
   public static final int video_play_list_select = 2131233683;
   public static final int video_play_node = 2131233684;
   public static final int video_share_icon = 2131233692;
   public static final int view_recyclerview_error_icon = 2131233695;
   /**
    * Twenty voice_ entries, from voice_play through voice_recording_flag, cover 2131233724 to
    * 2131233743 without gaps.
    */
   public static final int voice_play = 2131233724;
   public static final int voice_play_bg = 2131233725;
   public static final int voice_play_loading = 2131233726;
   public static final int voice_play_pressed = 2131233727;
   public static final int voice_playing0 = 2131233728;
   public static final int voice_playing1 = 2131233729;
   public static final int voice_playing2 = 2131233730;
   public static final int voice_record_bg = 2131233731;
   public static final int voice_record_cancel_flag = 2131233732;
   /**
    * These tails are single digits, so voice_record_volumen equals 2131233733 + n, for example
    * volume7 = 2131233740. voice_playing0 to voice_playing2 above follow the same pattern from
    * 2131233728.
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
    * voice_stop starts a new run at 2131233747, and voice_stop_pressed is one above at 2131233748.
    */
   public static final int voice_stop = 2131233747;
   public static final int voice_stop_pressed = 2131233748;
   /**
    * The web_ entries are 2131233750, 2131233751 and 2131233753, with webview_pbar later at
    * 2131233758.
    */
   public static final int web_full_screen_close = 2131233750;
   public static final int web_icon_share_right = 2131233751;
   public static final int web_nav_back_blue = 2131233753;
   public static final int webview_pbar = 2131233758;
   public static final int weibosdk_common_shadow_top = 2131233760;
   public static final int weibosdk_empty_failed = 2131233761;
   public static final int white_button_bg = 2131233762;
   public static final int white_point_banner = 2131233765;
   public static final int wx_circle_logo = 2131233771;
   public static final int wx_logo = 2131233772;
   /**
    * This is the largest value in the class. Any inline field added after it needs a value above
    * 2131233773 to keep the increasing order.
    */
   public static final int yes_red = 2131233773;

   // Assigned at class initialization, so these are not compile-time constants.
   static {
      // Each blank final must be assigned exactly once here, or javac rejects the class. Because
      // none of these lines reads another field, their order inside the block does not change any
      // value. Not being constant variables, these fifteen cannot serve as switch case labels or
      // annotation values, while the inline fields can.
      bg_corner_gray_dd_35 = 2131230935;
      bg_corner_main_yellow_35 = 2131230939;
      commodity_share = 2131231588;
      // From here to course_tab_not_open the values are 2131231593 to 2131231599, skipping only
      // 2131231597, which course_tab_group_bg takes inline.
      course_lock = 2131231593;
      course_tab_arrow = 2131231594;
      course_tab_bg = 2131231595;
      course_tab_bottom_img = 2131231596;
      course_tab_locked = 2131231598;
      course_tab_not_open = 2131231599;
      icon_close_dlg = 2131232274;
      // These three are consecutive, 2131232395 to 2131232397, matching their name order.
      icon_product_list_buy = 2131232395;
      icon_product_list_invalid = 2131232396;
      icon_product_list_notbuy = 2131232397;
      // small_more and unlock_course are the last two assignments and also the two largest values
      // the static block sets, 2131233548 and 2131233657.
      small_more = 2131233548;
      unlock_course = 2131233657;
   }
}
