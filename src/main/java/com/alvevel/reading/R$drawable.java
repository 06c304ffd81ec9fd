/*
 * Holds int ids for drawable resources, one public static final constant per drawable name, of the
 * kind Android resource lookups such as Resources.getDrawable take. The values rise by exactly one
 * from each field to the next, in the same order as the names sort, so no two fields share an id.
 * The class keeps no state and has no methods. Every field is a compile-time constant, so the Java
 * compiler copies each value into any class that reads it, and those classes must be rebuilt
 * whenever these values change.
 */
package com.alvevel.reading;

// Integer ids of drawable resources, from class_no_data through growup_bg_corner_half_white_24.
public final class R$drawable {
    /**
     * First id in this run. Android resource ids follow the well-known 0xPPTTEEEE layout, so
     * 0x7f0802db splits into package byte 0x7f, type byte 0x08 and entry index 0x02db. Every later
     * field keeps the same 0x7f08 high half and only the entry index grows. The n-th field after
     * this one holds 0x7f0802db + n. For example, close comes 9 fields later: 0x2db + 9 = 0x2e4,
     * which matches its value of 0x7f0802e4.
     */
    public static final int class_no_data=0x7f0802db;
    public static final int class_no_net=0x7f0802dc;
    public static final int class_request_location_bg=0x7f0802dd;
    public static final int class_request_location_close=0x7f0802de;
    public static final int class_search_no_data=0x7f0802df;
    public static final int class_select=0x7f0802e0;
    public static final int class_select_icon=0x7f0802e1;
    public static final int class_selector=0x7f0802e2;
    public static final int class_unselect=0x7f0802e3;
    /**
     * Ids follow plain string order of the names, not meaning. That is why close (0x7f0802e4) and
     * close_blue (0x7f0802e5) sit right after the class_ entries and before closebtn_select, since
     * "close" is a prefix of "close_blue" and '_' sorts before 'b'.
     */
    public static final int close=0x7f0802e4;
    public static final int close_blue=0x7f0802e5;
    public static final int closebtn_select=0x7f0802e6;
    public static final int color_cursor=0x7f0802e7;
    /**
     * A long run of ids shares one library-style prefix, from 0x7f0802e8 through 0x7f080354.
     * Because the ids have no gaps, adding or removing any drawable name earlier in sort order
     * would shift every id after it by one. Callers compiled against the old values would then
     * reach a different image.
     */
    public static final int com_lenovo_corner_blue_33_bg=0x7f0802e8;
    public static final int com_lenovo_corner_blue_7_bg=0x7f0802e9;
    public static final int com_lenovo_corner_blue_grid_item_select=0x7f0802ea;
    public static final int com_lenovo_corner_gray_bg=0x7f0802eb;
    public static final int com_lenovo_corner_white_10_bg=0x7f0802ec;
    public static final int com_lenovo_corner_white_7_bg=0x7f0802ed;
    public static final int com_lenovo_corner_white_bg=0x7f0802ee;
    public static final int com_lenovo_ic_pay_check_white_18dp=0x7f0802ef;
    public static final int com_lenovo_lsf_account_saferate=0x7f0802f0;
    public static final int com_lenovo_lsf_back_btn_vb_center_normal=0x7f0802f1;
    public static final int com_lenovo_lsf_back_btn_vb_center_pressed=0x7f0802f2;
    public static final int com_lenovo_lsf_btn_disabled=0x7f0802f3;
    public static final int com_lenovo_lsf_btn_inter_onekey_selector=0x7f0802f4;
    public static final int com_lenovo_lsf_btn_inter_onekey_selector_up=0x7f0802f5;
    public static final int com_lenovo_lsf_btn_inter_onekey_selector_up2=0x7f0802f6;
    public static final int com_lenovo_lsf_button_active_selector=0x7f0802f7;
    public static final int com_lenovo_lsf_button_font_style_white=0x7f0802f8;
    public static final int com_lenovo_lsf_check_box_false=0x7f0802f9;
    public static final int com_lenovo_lsf_check_box_selector=0x7f0802fa;
    public static final int com_lenovo_lsf_check_box_true=0x7f0802fb;
    public static final int com_lenovo_lsf_clear_edittext=0x7f0802fc;
    public static final int com_lenovo_lsf_cursor_color=0x7f0802fd;
    public static final int com_lenovo_lsf_custom_toast_background=0x7f0802fe;
    public static final int com_lenovo_lsf_default_avatar=0x7f0802ff;
    public static final int com_lenovo_lsf_default_listview_item_selector=0x7f080300;
    public static final int com_lenovo_lsf_deputy_account_icon_email=0x7f080301;
    public static final int com_lenovo_lsf_deputy_account_icon_phone=0x7f080302;
    public static final int com_lenovo_lsf_dialog_button_text_field_focus_selector=0x7f080303;
    public static final int com_lenovo_lsf_dialog_button_text_field_selector=0x7f080304;
    public static final int com_lenovo_lsf_down_icon=0x7f080305;
    public static final int com_lenovo_lsf_edit_background_null=0x7f080306;
    public static final int com_lenovo_lsf_edite_background=0x7f080307;
    public static final int com_lenovo_lsf_edite_background_error=0x7f080308;
    public static final int com_lenovo_lsf_edite_background_focus=0x7f080309;
    public static final int com_lenovo_lsf_edite_background_pressed=0x7f08030a;
    public static final int com_lenovo_lsf_edittext_background_selector=0x7f08030b;
    public static final int com_lenovo_lsf_facebook=0x7f08030c;
    public static final int com_lenovo_lsf_gender_checkbox_selector=0x7f08030d;
    public static final int com_lenovo_lsf_get_captcha_button_default=0x7f08030e;
    public static final int com_lenovo_lsf_get_captcha_button_disable=0x7f08030f;
    public static final int com_lenovo_lsf_get_captcha_button_focused=0x7f080310;
    public static final int com_lenovo_lsf_get_captcha_button_pressed=0x7f080311;
    public static final int com_lenovo_lsf_get_captcha_button_selector=0x7f080312;
    public static final int com_lenovo_lsf_go=0x7f080313;
    public static final int com_lenovo_lsf_google=0x7f080314;
    public static final int com_lenovo_lsf_guard_icon=0x7f080315;
    public static final int com_lenovo_lsf_list_item_selector=0x7f080316;
    public static final int com_lenovo_lsf_list_item_sub_text_field_selector=0x7f080317;
    public static final int com_lenovo_lsf_list_item_text_field_selector=0x7f080318;
    public static final int com_lenovo_lsf_list_item_text_field_selector1=0x7f080319;
    public static final int com_lenovo_lsf_list_item_text_field_selector2=0x7f08031a;
    /**
     * The bare name com_lenovo_lsf_loading (0x7f08031b) sorts before
     * com_lenovo_lsf_loading_style_pb_big (0x7f08031c) because a shorter name that is a prefix of
     * a longer one sorts first. The same rule orders the numbered variants below, such as
     * onekey_focused before onekey_focused1.
     */
    public static final int com_lenovo_lsf_loading=0x7f08031b;
    public static final int com_lenovo_lsf_loading_style_pb_big=0x7f08031c;
    public static final int com_lenovo_lsf_logo=0x7f08031d;
    public static final int com_lenovo_lsf_logo_new=0x7f08031e;
    public static final int com_lenovo_lsf_modify_password_icon=0x7f08031f;
    public static final int com_lenovo_lsf_onekey_disabled=0x7f080320;
    public static final int com_lenovo_lsf_onekey_focused=0x7f080321;
    public static final int com_lenovo_lsf_onekey_focused1=0x7f080322;
    public static final int com_lenovo_lsf_onekey_normal=0x7f080323;
    public static final int com_lenovo_lsf_onekey_normal2=0x7f080324;
    public static final int com_lenovo_lsf_onekey_pressed=0x7f080325;
    public static final int com_lenovo_lsf_onekey_pressed1=0x7f080326;
    public static final int com_lenovo_lsf_password_invisible_focuse_icon=0x7f080327;
    public static final int com_lenovo_lsf_password_invisible_icon=0x7f080328;
    public static final int com_lenovo_lsf_password_invisible_icon_selector=0x7f080329;
    public static final int com_lenovo_lsf_password_visible_focuse_icon=0x7f08032a;
    public static final int com_lenovo_lsf_password_visible_icon=0x7f08032b;
    public static final int com_lenovo_lsf_password_visible_icon_selector=0x7f08032c;
    public static final int com_lenovo_lsf_qq=0x7f08032d;
    public static final int com_lenovo_lsf_qrcode=0x7f08032e;
    public static final int com_lenovo_lsf_qrcode_scan_line=0x7f08032f;
    public static final int com_lenovo_lsf_realname=0x7f080330;
    public static final int com_lenovo_lsf_resent_text_field_selector=0x7f080331;
    public static final int com_lenovo_lsf_roundconner_white_lowwer=0x7f080332;
    public static final int com_lenovo_lsf_roundconner_white_upper=0x7f080333;
    public static final int com_lenovo_lsf_shape_arch_bg=0x7f080334;
    public static final int com_lenovo_lsf_text_active_selector=0x7f080335;
    public static final int com_lenovo_lsf_text_field_disabled=0x7f080336;
    public static final int com_lenovo_lsf_text_field_focused=0x7f080337;
    public static final int com_lenovo_lsf_text_field_normal=0x7f080338;
    public static final int com_lenovo_lsf_text_field_selector=0x7f080339;
    public static final int com_lenovo_lsf_text_field_selector1=0x7f08033a;
    public static final int com_lenovo_lsf_text_field_selector_register=0x7f08033b;
    public static final int com_lenovo_lsf_textview_background=0x7f08033c;
    public static final int com_lenovo_lsf_textview_ripple=0x7f08033d;
    public static final int com_lenovo_lsf_textview_ripple_count=0x7f08033e;
    public static final int com_lenovo_lsf_textview_ripple_white=0x7f08033f;
    public static final int com_lenovo_lsf_title_back=0x7f080340;
    public static final int com_lenovo_lsf_title_back_down=0x7f080341;
    public static final int com_lenovo_lsf_vb_center_title_back_selector=0x7f080342;
    public static final int com_lenovo_lsf_vcode_underline_selected=0x7f080343;
    public static final int com_lenovo_lsf_vcode_underline_selector=0x7f080344;
    public static final int com_lenovo_lsf_vcode_underline_unselected=0x7f080345;
    public static final int com_lenovo_lsf_weblogin=0x7f080346;
    public static final int com_lenovo_lsf_wechat=0x7f080347;
    public static final int com_lenovo_lsf_weibo=0x7f080348;
    public static final int com_lenovo_lsf_wheel_bg=0x7f080349;
    public static final int com_lenovo_lsf_wheel_val=0x7f08034a;
    /**
     * A check that the step of one holds across the whole run: this field is 112 places after
     * class_no_data. 0x2db + 112 = 0x2db + 0x70 = 0x34b, matching 0x7f08034b.
     */
    public static final int com_lenovo_pay_center_back=0x7f08034b;
    public static final int com_lenovo_pay_center_close=0x7f08034c;
    public static final int com_lenovo_pay_icon_ali=0x7f08034d;
    public static final int com_lenovo_pay_icon_qr=0x7f08034e;
    public static final int com_lenovo_pay_icon_weixin=0x7f08034f;
    public static final int com_lenovo_proxy_pay_loading=0x7f080350;
    public static final int com_lenovo_proxy_pay_progress_pb_circle=0x7f080351;
    public static final int com_lenovo_qr_refresh=0x7f080352;
    public static final int com_lenovo_qr_stroke_bg=0x7f080353;
    public static final int com_proxy_lenovo_pay_ic_pay_success=0x7f080354;
    /**
     * The prefixed run ends with com_proxy_lenovo_pay_ic_pay_success at 0x7f080354. The next name,
     * comment_button, takes 0x7f080355 with no gap. "com_" sorts before "comm" because '_' (0x5f)
     * is less than 'm' (0x6d).
     */
    public static final int comment_button=0x7f080355;
    public static final int commodity_background=0x7f080356;
    public static final int commodity_bg_white_line=0x7f080357;
    public static final int commodity_btn_close=0x7f080358;
    public static final int commodity_icon_back=0x7f080359;
    public static final int commodity_icon_close=0x7f08035a;
    public static final int commodity_icon_close_dlg=0x7f08035b;
    public static final int commodity_icon_nav_question=0x7f08035c;
    public static final int commodity_icon_read_loading_white=0x7f08035d;
    public static final int commodity_icon_share_right=0x7f08035e;
    public static final int commodity_nav_black_back=0x7f08035f;
    public static final int commodity_piece_four=0x7f080360;
    public static final int commodity_piece_one=0x7f080361;
    public static final int commodity_piece_three=0x7f080362;
    public static final int commodity_piece_two=0x7f080363;
    public static final int commodity_share=0x7f080364;
    public static final int commodity_shell=0x7f080365;
    public static final int commodity_top_background=0x7f080366;
    public static final int common_item_pressed=0x7f080367;
    public static final int corner_proxy_half_balck_3_bg=0x7f080368;
    public static final int course_lock=0x7f080369;
    public static final int course_tab_arrow=0x7f08036a;
    public static final int course_tab_bg=0x7f08036b;
    public static final int course_tab_bottom_img=0x7f08036c;
    public static final int course_tab_group_bg=0x7f08036d;
    public static final int course_tab_locked=0x7f08036e;
    public static final int course_tab_not_open=0x7f08036f;
    public static final int course_tab_selected=0x7f080370;
    public static final int course_tab_unselected=0x7f080371;
    public static final int course_welcome_img=0x7f080372;
    public static final int course_welcome_img_fake=0x7f080373;
    public static final int course_welcome_img_finger=0x7f080374;
    public static final int crazy_sampe_cn=0x7f080375;
    public static final int crazy_sampe_en=0x7f080376;
    public static final int crown=0x7f080377;
    public static final int data_pick_icon_close=0x7f080378;
    public static final int decoration_fish_1=0x7f080379;
    public static final int default_avatar=0x7f08037a;
    public static final int default_ptr_flip=0x7f08037b;
    public static final int default_ptr_rotate=0x7f08037c;
    public static final int delete_photo=0x7f08037d;
    /**
     * The design_ entries run from 0x7f08037e to 0x7f080383. They sit between delete_photo and
     * detail_photo_border purely by string order, like every other field here.
     */
    public static final int design_bottom_navigation_item_background=0x7f08037e;
    public static final int design_fab_background=0x7f08037f;
    public static final int design_ic_visibility=0x7f080380;
    public static final int design_ic_visibility_off=0x7f080381;
    public static final int design_password_eye=0x7f080382;
    public static final int design_snackbar_background=0x7f080383;
    public static final int detail_photo_border=0x7f080384;
    public static final int device_more=0x7f080385;
    public static final int dialog_bg=0x7f080386;
    public static final int direct_broadcasting_detail_playback=0x7f080387;
    public static final int direct_broadcasting_detail_playback_pressed=0x7f080388;
    public static final int dl_vip_unclock_bg=0x7f080389;
    public static final int dlg_bg_white_vip=0x7f08038a;
    public static final int dlg_book_icon_close=0x7f08038b;
    public static final int dlg_code_icon=0x7f08038c;
    public static final int dlg_coupon_bg=0x7f08038d;
    public static final int dlg_introduce_bottom=0x7f08038e;
    public static final int dlg_introduce_cancel_bg=0x7f08038f;
    public static final int dlg_introduce_confirm_bg=0x7f080390;
    public static final int dlg_introduce_iconbg=0x7f080391;
    /**
     * dlg_item_bg_left and dlg_item_bg_left_ differ only by a trailing underscore. They are
     * separate constants with separate ids (0x7f080392 and 0x7f080393), so a caller that picks the
     * wrong one silently gets the other drawable and no compile error. The same pairing repeats
     * for the right-hand entries at 0x7f080395 and 0x7f080396.
     */
    public static final int dlg_item_bg_left=0x7f080392;
    public static final int dlg_item_bg_left_=0x7f080393;
    public static final int dlg_item_bg_left_pressed=0x7f080394;
    public static final int dlg_item_bg_right=0x7f080395;
    public static final int dlg_item_bg_right_=0x7f080396;
    public static final int dlg_item_bg_right_pressed=0x7f080397;
    public static final int dlg_item_click_selector=0x7f080398;
    public static final int dlg_item_normal=0x7f080399;
    public static final int dlg_notice_bg=0x7f08039a;
    public static final int dlg_permission_arrow_blue=0x7f08039b;
    public static final int dlg_permission_arrow_gray=0x7f08039c;
    /**
     * Example of the mid-range arithmetic: dlg_permission_camera is 194 fields after
     * class_no_data. 0x2db + 194 = 0x2db + 0xc2 = 0x39d, matching 0x7f08039d.
     */
    public static final int dlg_permission_camera=0x7f08039d;
    public static final int dlg_permission_location=0x7f08039e;
    public static final int dlg_permission_meiqia_camera=0x7f08039f;
    public static final int dlg_permission_photo=0x7f0803a0;
    public static final int dlg_permission_record=0x7f0803a1;
    public static final int dlg_permission_second_location=0x7f0803a2;
    public static final int dlg_permission_second_manycamera=0x7f0803a3;
    public static final int dlg_permission_second_photo=0x7f0803a4;
    public static final int dlg_permission_second_record=0x7f0803a5;
    public static final int dlg_phone_icon=0x7f0803a6;
    public static final int dlg_pk_left_win=0x7f0803a7;
    public static final int dlg_pk_lose=0x7f0803a8;
    public static final int dlg_pk_right_win=0x7f0803a9;
    public static final int dlg_pk_start=0x7f0803aa;
    public static final int dlg_pk_win=0x7f0803ab;
    public static final int dlg_postcard_bg=0x7f0803ac;
    public static final int dlg_recite_word_back=0x7f0803ad;
    public static final int dlg_recite_word_back_land=0x7f0803ae;
    public static final int dlg_record_icon_close=0x7f0803af;
    public static final int dlg_record_viptip=0x7f0803b0;
    public static final int dlg_recordbg_white_vip=0x7f0803b1;
    public static final int dlg_share_to_wx_bg=0x7f0803b2;
    public static final int dlg_video_button_bg=0x7f0803b3;
    public static final int dlg_vip_pay_prompt=0x7f0803b4;
    public static final int dlg_wxbind_bg=0x7f0803b5;
    /**
     * Some names end in a hex-looking color code, as in dlna_btn_cancel_bg_eaf3ff and
     * dlna_btn_confirm_bg_3289ff. These are only part of the identifier, and the id value does not
     * depend on them; each still takes the next integer in sequence.
     */
    public static final int dlna_btn_cancel_bg=0x7f0803b6;
    public static final int dlna_btn_cancel_bg_eaf3ff=0x7f0803b7;
    public static final int dlna_btn_confirm_bg_3289ff=0x7f0803b8;
    public static final int dlna_ic_device=0x7f0803b9;
    public static final int dlna_ic_device_select=0x7f0803ba;
    public static final int dlna_shape_item_bg=0x7f0803bb;
    public static final int download_progress_color=0x7f0803bc;
    public static final int dragview_close=0x7f0803bd;
    public static final int dragview_icon_play=0x7f0803be;
    public static final int dragview_icon_stop=0x7f0803bf;
    public static final int dragview_replay=0x7f0803c0;
    public static final int edit_cursor=0x7f0803c1;
    public static final int empty_honor_decoration=0x7f0803c2;
    public static final int eng_big_album_title_bottom_icon=0x7f0803c3;
    public static final int eng_close_intro_icon=0x7f0803c4;
    public static final int eng_data_error_icon=0x7f0803c5;
    public static final int eng_default_banner=0x7f0803c6;
    public static final int eng_linear_book_diff_surffix=0x7f0803c7;
    public static final int eng_linear_read_times=0x7f0803c8;
    public static final int eng_no_network_icon=0x7f0803c9;
    public static final int eng_open_intro_icon=0x7f0803ca;
    public static final int eng_out_back=0x7f0803cb;
    public static final int eng_title_bar_back=0x7f0803cc;
    public static final int eng_title_intro_back10=0x7f0803cd;
    public static final int eng_title_intro_back11=0x7f0803ce;
    public static final int eng_title_text_background=0x7f0803cf;
    public static final int english_picture_level_current_read_left=0x7f0803d0;
    public static final int english_picture_level_current_read_right=0x7f0803d1;
    public static final int english_right_back=0x7f0803d2;
    public static final int equity_item_bg=0x7f0803d3;
    public static final int equity_time_limit_tag=0x7f0803d4;
    public static final int err_bg=0x7f0803d5;
    public static final int et_bg_blue_selector=0x7f0803d6;
    public static final int et_bg_normal=0x7f0803d7;
    public static final int et_bg_pressed=0x7f0803d8;
    public static final int et_bg_selector=0x7f0803d9;
    public static final int every_study_gold_complete=0x7f0803da;
    public static final int every_study_guide_area_tippic=0x7f0803db;
    public static final int every_study_open_bg=0x7f0803dc;
    public static final int exp_get_vip_anim=0x7f0803dd;
    public static final int experience_end_fish=0x7f0803de;
    /**
     * fa6600_round_rect is a legal Java identifier because it begins with a letter. Names that
     * begin with a digit could not appear as fields here.
     */
    public static final int fa6600_round_rect=0x7f0803df;
    public static final int fire_1=0x7f0803e0;
    public static final int fire_2=0x7f0803e1;
    public static final int fire_3=0x7f0803e2;
    public static final int flower2=0x7f0803e3;
    public static final int force_bind_dlg_bg=0x7f0803e4;
    public static final int four_line=0x7f0803e5;
    public static final int fragment_dialog_background=0x7f0803e6;
    public static final int fragment_dialog_indication_background=0x7f0803e7;
    public static final int fragment_dialog_list_item_bg_selector=0x7f0803e8;
    public static final int fragment_request_permission_dialog_background=0x7f0803e9;
    public static final int fragment_request_permission_dialog_to_setting_bg=0x7f0803ea;
    public static final int free_icon_homepad_media=0x7f0803eb;
    /**
     * grade_select, grade_selector and grade_unselect take three consecutive ids, 0x7f0803ec to
     * 0x7f0803ee, in string order. grade_select precedes grade_selector because it is a prefix of
     * it.
     */
    public static final int grade_select=0x7f0803ec;
    public static final int grade_selector=0x7f0803ed;
    public static final int grade_unselect=0x7f0803ee;
    public static final int gray_corner_10=0x7f0803ef;
    public static final int gray_transparent_placeholder=0x7f0803f0;
    public static final int gray_transparent_placeholder_pad=0x7f0803f1;
    public static final int green_corner_btn=0x7f0803f2;
    public static final int green_corner_btn_click=0x7f0803f3;
    public static final int green_corner_btn_selector=0x7f0803f4;
    public static final int green_playing_1=0x7f0803f5;
    public static final int green_playing_2=0x7f0803f6;
    public static final int group_apply_info=0x7f0803f7;
    public static final int group_icon=0x7f0803f8;
    public static final int group_info_arrow_right=0x7f0803f9;
    public static final int group_owner_mask=0x7f0803fa;
    public static final int grow_name=0x7f0803fb;
    public static final int grow_name_paid=0x7f0803fc;
    /**
     * The growup_ entries fill the rest of the class, from 0x7f0803fd to the end. Like the earlier
     * groups, they are ordered by full string comparison, so growup_b2000000_shap (0x7f080400)
     * falls between growup_audio_input and growup_bg_80ffffff_corner_14.
     */
    public static final int growup_add_bg=0x7f0803fd;
    public static final int growup_add_follow_blue=0x7f0803fe;
    public static final int growup_audio_input=0x7f0803ff;
    public static final int growup_b2000000_shap=0x7f080400;
    public static final int growup_bg_80ffffff_corner_14=0x7f080401;
    public static final int growup_bg_apply1=0x7f080402;
    public static final int growup_bg_apply2=0x7f080403;
    public static final int growup_bg_avatar=0x7f080404;
    public static final int growup_bg_blue_corner_16=0x7f080405;
    public static final int growup_bg_blue_corner_20=0x7f080406;
    public static final int growup_bg_blue_new_corner_20=0x7f080407;
    public static final int growup_bg_btn_know=0x7f080408;
    public static final int growup_bg_btn_pgc_share=0x7f080409;
    public static final int growup_bg_btn_send=0x7f08040a;
    public static final int growup_bg_c_32d2ff_22=0x7f08040b;
    public static final int growup_bg_c_33333333_4=0x7f08040c;
    public static final int growup_bg_c_ff5532_22=0x7f08040d;
    public static final int growup_bg_circle_white_84=0x7f08040e;
    public static final int growup_bg_corner_1a32d2ff_20=0x7f08040f;
    public static final int growup_bg_corner_1acccccc_20=0x7f080410;
    public static final int growup_bg_corner_32d1ff_24=0x7f080411;
    public static final int growup_bg_corner_32d2ff_4=0x7f080412;
    public static final int growup_bg_corner_4_black_70=0x7f080413;
    public static final int growup_bg_corner_4d333333_20=0x7f080414;
    public static final int growup_bg_corner_999999_border_15=0x7f080415;
    public static final int growup_bg_corner_blue_15=0x7f080416;
    public static final int growup_bg_corner_blue_24=0x7f080417;
    public static final int growup_bg_corner_blue_28=0x7f080418;
    public static final int growup_bg_corner_blue_28_border=0x7f080419;
    public static final int growup_bg_corner_blue_29=0x7f08041a;
    public static final int growup_bg_corner_blue_3332d2ff_50=0x7f08041b;
    public static final int growup_bg_corner_blue_9=0x7f08041c;
    public static final int growup_bg_corner_cccccc_24=0x7f08041d;
    public static final int growup_bg_corner_e5e5e5_28=0x7f08041e;
    public static final int growup_bg_corner_f0f0f0_6=0x7f08041f;
    public static final int growup_bg_corner_fafafa_8=0x7f080420;
    public static final int growup_bg_corner_ff8a66_50=0x7f080421;
    public static final int growup_bg_corner_ff9b36_24=0x7f080422;
    public static final int growup_bg_corner_ff9b37_28=0x7f080423;
    public static final int growup_bg_corner_ff9f5b_28=0x7f080424;
    /**
     * growup_bg_corner_fffff_4 and growup_bg_corner_fffff_50 are distinct names with adjacent ids,
     * 0x7f080425 and 0x7f080426. Both come before growup_bg_corner_ffffff_24 because at the sixth
     * hex-looking character '_' sorts before 'f'.
     */
    public static final int growup_bg_corner_fffff_4=0x7f080425;
    public static final int growup_bg_corner_fffff_50=0x7f080426;
    public static final int growup_bg_corner_ffffff_24=0x7f080427;
    public static final int growup_bg_corner_go_dub=0x7f080428;
    public static final int growup_bg_corner_gray_10_with_border=0x7f080429;
    public static final int growup_bg_corner_gray_24=0x7f08042a;
    public static final int growup_bg_corner_gray_28=0x7f08042b;
    public static final int growup_bg_corner_green_9=0x7f08042c;
    public static final int growup_bg_corner_grey_9=0x7f08042d;
    public static final int growup_bg_corner_half_000000_12=0x7f08042e;
    public static final int growup_bg_corner_half_blue_12=0x7f08042f;
    public static final int growup_bg_corner_half_blue_20=0x7f080430;
    public static final int growup_bg_corner_half_blue_6=0x7f080431;
    public static final int growup_bg_corner_half_light_blue_6=0x7f080432;
    public static final int growup_bg_corner_half_top_blue_12=0x7f080433;
    /**
     * Last id in this run. 0x434 - 0x2db = 345 steps from class_no_data, which means 346 fields in
     * all with no gap and no repeated value. The next drawable name in sort order, if one exists,
     * would take 0x7f080435.
     */
    public static final int growup_bg_corner_half_white_24=0x7f080434;
}
