/*
 * Holds a flat table of named int values in one final class with no methods, read by other code as
 * StringIds.name. Most fields get a literal where they are declared, which makes them compile-time
 * constants that javac copies into every class that uses them. The rest are declared blank and
 * assigned once each in the static initializer at the end, so reads of those go through the field
 * at run time and first trigger initialization of this class. No field reads another and nothing
 * is computed. Blank and literal fields share one numbering and interleave in it, and neighbouring
 * names often hold consecutive numbers.
 */
package app.drawable;

/**
 * Every member is static and there is no instance state, so callers only ever use the class name.
 * All values are int, so none can exceed 2147483647. The largest shown, 2131757515 for wx_friend,
 * leaves 15726132 of room, and a literal above the limit would fail to compile.
 */
public final class StringIds {


	/**
	 * A literal initializer makes this a compile-time constant. javac copies 2131755075 into each
	 * class that names it, so a changed value here does not reach those classes until they are
	 * recompiled.
	 */
	public final static int activity_transfer_title = 2131755075;

	/**
	 * confirm holds 2131756056, one below confirm_delete_message at 2131756057. The confirm_
	 * fields declared below fill 2131756057 through 2131756060 in the alphabetical order of their
	 * names, not in the order they are declared here.
	 */
	public final static int confirm = 2131756056;

	/**
	 * ok and details_ok are separate fields holding 2131756721 and 2131756139, so a comparison
	 * between them is always false. Code must name the exact field it means.
	 */
	public final static int ok = 2131756721;

	/**
	 * cancel's 2131755174 falls between can_compose at 2131755173 and capture_picture at
	 * 2131755177, both declared far below. Where a field sits in this source has no bearing on its
	 * number.
	 */
	public final static int cancel = 2131755174;

	// Delete Confirmation
	public final static int confirm_delete_title = 2131756059;
	/**
	 * Written as static final while most neighbours use final static. Java treats both modifier
	 * orders the same, so the difference has no effect.
	 */
	public static final int confirm_delete_message = 2131756057;
	public static final int confirm_delete_video_message = 2131756060;
	/**
	 * delete_images_message sits with the confirm_ fields in the source but is numbered next to
	 * delete_data. That gives it 2131756115 against delete_data's 2131756114, so the grouping
	 * above describes layout only.
	 */
	public static final int delete_images_message = 2131756115;

	public final static int confirm_delete_multiple_message = 2131756058;

	/**
	 * From here through abc_toolbar_collapse_description the values run without a gap from
	 * 2131755023 to 2131755061, one per field in declaration order. That is 39 fields on 39
	 * consecutive numbers, so every number in that range is taken and a new field needs one
	 * outside it.
	 */
	public final static int abc_action_bar_home_description = 2131755023;
	public final static int abc_action_bar_up_description = 2131755024;
	public final static int abc_action_menu_overflow_description = 2131755025;
	public final static int abc_action_mode_done = 2131755026;
	public final static int abc_activity_chooser_view_see_all = 2131755027;
	public final static int abc_activitychooserview_choose_application = 2131755028;
	public final static int abc_capital_off = 2131755029;
	public final static int abc_capital_on = 2131755030;
	public final static int abc_font_family_body_1_material = 2131755031;
	public final static int abc_font_family_body_2_material = 2131755032;
	public final static int abc_font_family_button_material = 2131755033;
	public final static int abc_font_family_caption_material = 2131755034;
	public final static int abc_font_family_display_1_material = 2131755035;
	public final static int abc_font_family_display_2_material = 2131755036;
	public final static int abc_font_family_display_3_material = 2131755037;
	public final static int abc_font_family_display_4_material = 2131755038;
	public final static int abc_font_family_headline_material = 2131755039;
	public final static int abc_font_family_menu_material = 2131755040;
	public final static int abc_font_family_subhead_material = 2131755041;
	public final static int abc_font_family_title_material = 2131755042;
	public final static int abc_menu_alt_shortcut_label = 2131755043;
	public final static int abc_menu_ctrl_shortcut_label = 2131755044;
	public final static int abc_menu_delete_shortcut_label = 2131755045;
	public final static int abc_menu_enter_shortcut_label = 2131755046;
	public final static int abc_menu_function_shortcut_label = 2131755047;
	public final static int abc_menu_meta_shortcut_label = 2131755048;
	public final static int abc_menu_shift_shortcut_label = 2131755049;
	public final static int abc_menu_space_shortcut_label = 2131755050;
	public final static int abc_menu_sym_shortcut_label = 2131755051;
	public final static int abc_prepend_shortcut_label = 2131755052;
	public final static int abc_search_hint = 2131755053;
	public final static int abc_searchview_description_clear = 2131755054;
	public final static int abc_searchview_description_query = 2131755055;
	public final static int abc_searchview_description_search = 2131755056;
	public final static int abc_searchview_description_submit = 2131755057;
	public final static int abc_searchview_description_voice = 2131755058;
	public final static int abc_shareactionprovider_share_with = 2131755059;
	public final static int abc_shareactionprovider_share_with_application = 2131755060;
	public final static int abc_toolbar_collapse_description = 2131755061;

	public final static int app_name = 2131755122;

	/**
	 * Blank final whose value, 2131756468, comes from the static block. Reading StringIds.loading
	 * from another class therefore runs this class's initializer first. The field also cannot be a
	 * switch case label or an annotation element, because both need a constant expression.
	 */
	public final static int loading;

	/**
	 * all_images, all_pictures and all_videos take 2131755112, 2131755114 and 2131755116. The
	 * number 2131755115 between the last two belongs to all_record_compose, which is assigned in
	 * the static block.
	 */
	public final static int all_images = 2131755112;

	public final static int all_videos = 2131755116;

	public final static int all_pictures = 2131755114;

	public final static int appbar_scrolling_view_behavior = 2131755124;

	public final static int bottom_sheet_behavior = 2131755159;

	/**
	 * camera_attach through camera_toss hold 2131755162 to 2131755171 with no gap, and
	 * camerasettings continues the run at 2131755172.
	 */
	public final static int camera_attach = 2131755162;

	public final static int camera_cancel = 2131755163;

	public final static int camera_crop = 2131755164;

	public final static int camera_label = 2131755165;

	public final static int camera_pick_wallpaper = 2131755166;

	public final static int camera_play = 2131755167;

	public final static int camera_set = 2131755168;

	public final static int camera_setas_wallpaper = 2131755169;

	public final static int camera_share = 2131755170;

	public final static int camera_toss = 2131755171;

	public final static int camerasettings = 2131755172;

	public final static int capture_picture = 2131755177;

	public final static int capture_video = 2131755178;

	public final static int character_counter_content_description = 2131755204;

	public final static int character_counter_pattern = 2131755205;

	/**
	 * Blank final, set to 2131755129 in the static block. While class initialization is still
	 * running, code reached from that initialization would read it as 0, the int default. Literal
	 * fields never show that 0 because their value is fixed at compile time.
	 */
	public final static int appoint_position;

	public final static int movieviewlabel = 2131756541;

	public final static int video_play = 2131757435;

	public final static int msg_not_support_content = 2131756665;

	public final static int mtrl_chip_close_icon_content_description = 2131756668;

	public final static int multiface_crop_help = 2131756670;

	public final static int multiselect = 2131756671;

	public final static int multiselect_cancel = 2131756672;

	public final static int multiselect_delete = 2131756673;

	public final static int multiselect_share = 2131756674;

	public final static int origin_audio = 2131756742;

	/**
	 * no_storage, no_way_to_share, no_way_to_share_image and no_way_to_share_video hold 2131756707
	 * through 2131756710 in name order. not_enough_space follows at 2131756711, even though the
	 * declarations list these fields in a different order.
	 */
	public final static int not_enough_space = 2131756711;

	public final static int no_way_to_share = 2131756708;

	public final static int no_way_to_share_video = 2131756710;

	public final static int no_way_to_share_image = 2131756709;

	public final static int no_storage = 2131756707;

	/**
	 * details through details_panel_title form one unbroken run from 2131756118 to 2131756140, so
	 * every number inside that range is already used by this group.
	 */
	public final static int details = 2131756118;

	public final static int details_bit_rate = 2131756119;

	public final static int details_codec = 2131756120;

	public final static int details_date_taken = 2131756121;

	public final static int details_dimension_x = 2131756122;

	public final static int details_duration = 2131756123;

	public final static int details_file_size = 2131756124;

	public final static int details_format = 2131756125;

	public final static int details_fps = 2131756126;

	public final static int details_frame_rate = 2131756127;

	public final static int details_hms = 2131756128;

	public final static int details_image_latitude = 2131756129;

	public final static int details_image_location = 2131756130;

	public final static int details_image_longitude = 2131756131;

	public final static int details_image_make = 2131756132;

	public final static int details_image_model = 2131756133;

	public final static int details_image_resolution = 2131756134;

	public final static int details_image_whitebalance = 2131756135;

	public final static int details_kbps = 2131756136;

	public final static int details_mbps = 2131756137;

	public final static int details_ms = 2131756138;

	public final static int details_ok = 2131756139;

	public final static int details_panel_title = 2131756140;

	public final static int downloaded = 2131756163;

	public final static int alert_dlg_default_title = 2131755106;

	public final static int no_location_image = 2131756705;
	public final static int complete_all_sentence = 2131756053;

	public final static int to_dub = 2131757365;

	public final static int to_study = 2131757368;

	public final static int read_network_error = 2131757005;

	/**
	 * pgc_video_end_content is blank and receives 2131756880 in the static block.
	 * pgc_perusal_compose_err, declared much later, is also blank and takes the number just below,
	 * 2131756879.
	 */
	public final static int pgc_video_end_content;

	/**
	 * dup_start_record and dup_recording are blank and get 2131756170 and 2131756169 in the static
	 * block. dup_composing_tip and dup_publishing_tip below take 2131756167 and 2131756168 as
	 * literals. A new value must avoid numbers used in the declarations and in the static block
	 * alike.
	 */
	public final static int dup_start_record;

	public final static int dup_recording;

	public final static int progress_loading;

	public final static int record_failed = 2131757082;

	public final static int start_record_failed = 2131757267;

	public final static int no_friend_study = 2131756703;

	public final static int invite_friend_study = 2131756442;

	public final static int invite_to_study = 2131756449;

	public final static int no_dub_video = 2131756702;

	public final static int no_collect_video = 2131756701;

	public final static int my_collect = 2131756680;

	/**
	 * read_record_failed, read_record_too_short and read_record_uploading are all blank and
	 * receive 2131757016, 2131757018 and 2131757019 in the static block.
	 */
	public final static int read_record_failed;

	public final static int read_record_too_short;

	public final static int read_record_uploading;

	/**
	 * record_failed (2131757082), record_has_not_start (2131757083), record_time_too_short
	 * (2131757085) and the two record_view_ fields (2131757086, 2131757087) almost form a run. The
	 * break at 2131757084 is not assigned to any field here, and
	 * record_audio_permission_tip_content takes 2131757081 in the static block.
	 */
	public final static int record_has_not_start = 2131757083;

	public final static int record_time_too_short = 2131757085;

	public final static int record_view_slide_up_to_cancel = 2131757087;

	public final static int record_view_release_to_cancel = 2131757086;

	public final static int to_read_sentence = 2131757366;

	/**
	 * to_record_now is blank and set to 2131757367, between to_read_sentence (2131757366) and
	 * to_study (2131757368). Turning it into a literal with the same number would not change what
	 * callers read, only whether they copy the value at compile time.
	 */
	public final static int to_record_now;

	public final static int read_sentence = 2131757026;

	public final static int my_dub = 2131756682;

	public final static int change_sentence = 2131755203;
	public final static int can_compose = 2131755173;
	public final static int has_compose_chance = 2131756320;

	/**
	 * The eng_ fields come in pairs: eng_data_error_content and eng_data_error_share_content take
	 * 2131756174 and 2131756175, and eng_no_data_content and eng_no_network_content take
	 * 2131756182 and 2131756183.
	 */
	public final static int eng_no_data_content = 2131756182;
	public static final int eng_data_error_share_content = 2131756175;

	public final static int eng_no_network_content = 2131756183;

	public final static int eng_data_error_content = 2131756174;

	public final static int pull_compose_video = 2131756977;

	public final static int pull_to_find_more = 2131756978;

	public final static int release_to_find_more = 2131757094;

	/**
	 * hold_to_record is blank, assigned 2131756340 in the static block. Like every blank field
	 * here, it cannot be used where Java demands a constant expression.
	 */
	public final static int hold_to_record;

	public final static int success = 2131757285;

	/**
	 * The permission_ fields are numbered by name: permission_camera_deny 2131756848, the two
	 * permission_grant_ fields 2131756849 and 2131756850, then the permission_name_ run.
	 * permission_require takes 2131756862 and the permission_storage_ fields 2131756864 to
	 * 2131756866.
	 */
	public final static int permission_camera_deny = 2131756848;

	public final static int permission_storage_deny_for_picture = 2131756864;
	public final static int permission_storage_deny_for_save = 2131756865;
	public final static int permission_storage_take_photo = 2131756866;

	public final static int permission_grant_audio_prompt = 2131756849;

	public final static int permission_grant_confirm = 2131756850;

	public final static int call_start_pormpt_confirm = 2131755161;

	public final static int permission_require = 2131756862;

	public final static int student_union = 2131757279;
	public final static int current_shell_num = 2131756099;
	public final static int chat_message_voice_prompt = 2131755213;
	public final static int award = 2131755143;
	public final static int dear_vip;
	/**
	 * This run of growup_ fields is blank, and the static block sets each one. For example,
	 * growup_my_moments_empty_hint gets 2131756290 and growup_moments_passed gets 2131756286, so
	 * their numbers follow name order rather than declaration order.
	 */
	public final static int growup_my_moments_empty_hint;
	public final static int growup_moments_post_history;
	public final static int growup_moments_reviewing;
	public final static int growup_moments_passed;

	public final static int growup_moments_reject;

	public final static int growup_check_in;

	public final static int growup_check_in_count;

	public final static int growup_checked_in;
	public final static int growup_keep_desc = 2131756283;
	/**
	 * growup_check_in_7 is a literal 2131756263 sitting between two blank fields, growup_check_in
	 * (2131756262) and growup_check_in_count (2131756264). Literal and blank fields share the same
	 * numbering even within one name prefix.
	 */
	public final static int growup_check_in_7 = 2131756263;
	public final static int growup_comment_num_format;
	public final static int growup_comment_reply;
	public final static int growup_comment_reply_colon;
	public final static int growup_report;
	public final static int growup_recheck;
	public final static int growup_follow;
	public final static int growup_follow_success;
	public final static int growup_unfollow;
	public final static int growup_unfollow_success;
	public final static int growup_delete;

	public final static int growup_fold;

	public final static int growup_cancel_fold;

	public final static int view_download_manager_downloading = 2131757442;

	public final static int view_download_manager_downloading_app = 2131757443;

	public final static int view_download_manager_failure = 2131757444;

	public final static int invite_msg_title = 2131756443;

	public final static int fun_study = 2131756221;

	public final static int fab_transformation_scrim_behavior = 2131756194;

	public final static int fab_transformation_sheet_behavior = 2131756195;
    public final static int password_toggle_content_description = 2131756773;
    /**
     * pc_input_password_not_enough and pc_input_password_need_number are blank, receiving
     * 2131756809 and 2131756808. The literal pc_open_control (2131756810) and the blank
     * pc_opened_control (2131756811) follow directly.
     */
    public static final int pc_input_password_not_enough;
    public static final int pc_input_password_need_number;
    public static final int pc_open_control = 2131756810;
    public static final int pc_ot_frag_title = 2131756818;
    public static final int pc_ot_guide_content = 2131756819;
    public static final int pc_opened_control;
    public static final int pc_quit_content = 2131756825;
    public static final int pc_quit_i_see = 2131756826;
    public static final int pc_quit_ok = 2131756827;
    public static final int pc_quit_title = 2131756828;
    public static final int pc_cc_tech_intro = 2131756788;
    public static final int pc_cc_tech_mode = 2131756789;
    public static final int pc_cc_teen_intro = 2131756790;
    public static final int pc_cc_teen_mode = 2131756791;
    public static final int pc_cc_title = 2131756792;
    public static final int pc_cc_z_intro = 2131756793;
    public static final int pc_cc_z_mode = 2131756794;
    public static final int pc_guide_content = 2131756799;
    public static final int pc_guide_i_knew = 2131756800;
    public static final int pc_guide_title = 2131756801;
    /**
     * growup_fold_state1 and growup_fold_state2 take literals 2131756275 and 2131756276. These sit
     * just above the blank growup_fold (2131756274) and just below the blank growup_follow
     * (2131756277).
     */
    public static final int growup_fold_state1 = 2131756275;
    public static final int growup_fold_state2 = 2131756276;
    public static final int growup_card_user_guile_content1 = 2131756255;
    /**
     * content2 and content3 are blank and get 2131756256 and 2131756257 in the static block. That
     * fills the gap between the literal content1 (2131756255) and growup_card_user_guile_enter
     * (2131756258).
     */
    public static final int growup_card_user_guile_content2;
    public static final int growup_card_user_guile_content3;
    public static final int growup_card_user_guile_enter = 2131756258;
    public static final int growup_card_user_guile_setting_control = 2131756259;
    public static final int growup_card_user_guile_tips = 2131756260;
    public static final int growup_card_user_guile_title = 2131756261;
    public static final int pc_ct_title = 2131756797;
    public static final int growup_guide_got_it_btn = 2131756280;
	public static final int growup_guide_podcast_comment = 2131756281;
    public static final int slice_guide_desc = 2131757245;
    public static final int growup_time_just;
	public static final int pc_phone_get_verify = 2131756820;
    public static final int pc_guide_toast_content;
    public static final int pc_phone_title = 2131756823;
	public static final int pc_phone_verify_code = 2131756824;
	public static final int pc_phone_reget_verify = 2131756822;
	/**
	 * The six blank pc_ot_ content fields take 2131756812 through 2131756817. Their numbers follow
	 * name order, so pc_ot_content_10_clock gets the lowest and pc_ot_frag_content_timeout the
	 * highest. The literal pc_ot_frag_title continues at 2131756818.
	 */
	public static final int pc_ot_content_10s;
	public static final int pc_ot_content_10_clock;
	public static final int pc_ot_content_10m;
	public static final int pc_ot_frag_content_ten;
	public static final int pc_ot_frag_content_timeout;
	public static final int pc_ot_content_10s_clock;
	public static final int podcast_they_sent;
	public static final int podcast_they_liked;
	public static final int pc_phone_ok;
	public static final int guide_podcast_comment_focus_msg;
	public static final int growup_unlock_on_day;
	public static final int growup_have_not_follow_user;
	public static final int growup_time_minute_ago;
	/**
	 * The podcast_ fields mix literals and blanks in one run from 2131756926 to 2131756933.
	 * podcast_report_cancel (2131756926) is blank, podcast_report_comment (2131756927) is a
	 * literal, and podcast_report_commit (2131756928) is blank again.
	 */
	public static final int podcast_comment_name = 2131756922;
	public static final int podcast_report_comment = 2131756927;
	public static final int podcast_report_dlg_title = 2131756930;
	public static final int podcast_report_dlg_sub_title = 2131756929;
	public static final int growup_stu_notice_title = 2131756298;
	public static final int growup_stu_notice;
	public static final int growup_stu_msg_accept = 2131756295;
	public static final int growup_stu_msg_deny = 2131756296;
	public static final int podcast_report_commit;
	public static final int podcast_report_cancel;
	/**
	 * growup_today (2131756304) and growup_yesterday (2131756311) are literals. The growup_time_
	 * fields between them in numbering are all blank: growup_time_hour_ago, growup_time_just and
	 * growup_time_minute_ago get 2131756301 to 2131756303.
	 */
	public static final int growup_today = 2131756304;
	public static final int growup_yesterday = 2131756311;
	public static final int growup_time_hour_ago;
	public static final int growup_user_product_list_empty;
	public static final int growup_user_product_list_action;
	public static final int growup_locked;
	public static final int growup_watch_now = 2131756310;
	public static final int growup_next_time = 2131756291;
	public static final int growup_not_enough = 2131756292;
	public static final int growup_go_now;
	public static final int podcast_report_success;
	public static final int stu_msg_cancel;
	public static final int growup_limit_input;
	public static final int show_on_map = 2131757235;
	public static final int stu_parent_control_apply_password_err;
	public static final int stu_parent_control_input_password_need_number;
	public static final int stu_parent_control_input_password_not_enough;
	public static final int growup_they_have_more_than_1k_folloer;
	public static final int growup_they_recent_liked_you;
	public static final int compose_right_now;
	public static final int compose_no_use_chance;
	public static final int to_charge;
	public static final int to_charge_desc;
	/**
	 * annul_position is blank, assigned 2131755120 in the static block, nine below
	 * appoint_position's 2131755129.
	 */
	public static final int annul_position;
	public static final int all_record_compose;
	public static final int audio_compose_video;
	public static final int rec_video = 2131757063;
	public static final int click_to_replay_the_comment;
	public static final int kick_out;
	public static final int only_share;
	public static final int pgc_perusal_compose_err;
	public static final int latest;
	public static final int hot_recommend;
	/**
	 * The chat_message_ fields hold 2131755206 through 2131755213 and the chet_message_ fields
	 * 2131755216 through 2131755221. The two prefixes are distinct names with distinct numbers, so
	 * a field from one set never equals a field from the other.
	 */
	public static final int chet_message_rendavel_link = 2131755219;
	public static final int chat_message_picture_prompt = 2131755208;
	public static final int chat_message_talent_show = 2131755212;
	public static final int chet_message_note_share = 2131755218;
	public static final int chat_message_check_in_prompt = 2131755206;
	public static final int remain_compose_chance_count;
	public static final int remain_compose_chance_desc;
	public static final int chat_message_prepare_finish_prompt = 2131755209;
	public static final int chat_message_shell_red_pager = 2131755210;
	public static final int chat_message_shell_red_pager_notice = 2131755211;
	public static final int chat_message_check_in_red_paper = 2131755207;
	/**
	 * old_to_new_title (2131756729) sits amid blank siblings. old_to_new_single_select
	 * (2131756728) is just below it and old_to_new_upgrade_max_chars (2131756730) just above, both
	 * set in the static block. Old2new_submit takes 2131756723, just under the whole old_to_new_
	 * run.
	 */
	public static final int old_to_new_title = 2131756729;
	public static final int old_to_new_owner_sub_title;
	public static final int old_to_new_member_sub_title = 2131756724;
	public static final int old_to_new_upgrade_title = 2131756735;
	public static final int old_to_new_multi_select;
	public static final int old_to_new_single_select;
	public static final int old_to_new_multi_select_send;
	public static final int old_to_new_upgrade_max_chars;
	public static final int old_to_new_upgrade_stu_desc = 2131756731;
	public static final int old_to_new_upgrade_stu_desc_hint = 2131756732;
	public static final int old_to_new_upgrade_stu_title_hint = 2131756734;
	public static final int old_to_new_upgrade_stu_title = 2131756733;
	public static final int old2new_submit = 2131756723;
	public static final int chet_message_course_share = 2131755216;
	public static final int dub_score_get = 2131756166;
	public static final int sent = 2131757161;
	public static final int has_student_studied;
	public static final int has_count_student_studied;
	public static final int end_share = 2131756172;
	public static final int share;
	public static final int reply_to_title;
	public static final int i_want_say;
	public static final int wait = 2131757500;
	public static final int chet_message_share_teacher = 2131755221;
	public static final int chet_message_direct_broadcasting_share = 2131755217;
	/**
	 * age_mon, age_mons and age_year take 2131755099, 2131755100 and 2131755101. They are
	 * consecutive even though the last digit rolls over between the first two.
	 */
	public static final int age_mon = 2131755099;
	public static final int age_mons = 2131755100;
	public static final int age_year = 2131755101;
	public static final int album_share_title = 2131755103;
	public static final int award_red_packet = 2131755144;
	public static final int blank_white_board_title = 2131755153;
	public static final int chet_message_podcast_share = 2131755220;
	public static final int class_course_title = 2131755242;
	public static final int context_menu_header = 2131756062;
	public static final int copy_text_success = 2131756066;
	public static final int crop_discard_text = 2131756077;
	public static final int crop_label = 2131756078;
	public static final int crop_save_text = 2131756079;
	/**
	 * The cube_ptr_ fields use 2131756090 through 2131756098 in declaration order, nine numbers
	 * for nine fields.
	 */
	public static final int cube_ptr_hours_ago = 2131756090;
	public static final int cube_ptr_last_update = 2131756091;
	public static final int cube_ptr_minutes_ago = 2131756092;
	public static final int cube_ptr_pull_down = 2131756093;
	public static final int cube_ptr_pull_down_to_refresh = 2131756094;
	public static final int cube_ptr_refresh_complete = 2131756095;
	public static final int cube_ptr_refreshing = 2131756096;
	public static final int cube_ptr_release_to_refresh = 2131756097;
	public static final int cube_ptr_seconds_ago = 2131756098;
	public static final int default_personal_sign = 2131756108;
	/**
	 * The four default_value_pref_gallery_ fields take 2131756109 to 2131756112 directly after
	 * default_personal_sign at 2131756108.
	 */
	public static final int default_value_pref_gallery_size = 2131756109;
	public static final int default_value_pref_gallery_slideshow_interval = 2131756110;
	public static final int default_value_pref_gallery_slideshow_transition = 2131756111;
	public static final int default_value_pref_gallery_sort = 2131756112;
	public static final int delete_data = 2131756114;
	public static final int dialog_button_i_see = 2131756141;
	public static final int dup_composing_tip = 2131756167;
	public static final int dup_publishing_tip = 2131756168;
	public static final int file_chooser = 2131756198;
	public static final int file_info_title = 2131756199;
	public static final int friend_study;
	public static final int gadget_title = 2131756222;
	public static final int gallery_camera_bucket_name = 2131756223;
	public static final int gallery_camera_media_bucket_name = 2131756224;
	public static final int gallery_camera_videos_bucket_name = 2131756225;
	public static final int gallery_label = 2131756226;
	public static final int gallery_picker_label = 2131756227;
	public static final int get_country_code_activity_title = 2131756235;
	public static final int group_notification = 2131756244;
	public static final int growup_already_followed;
	public static final int growup_cancel = 2131756253;
	public static final int growup_comment_author = 2131756266;
	public static final int growup_comment_author_like = 2131756267;
	public static final int growup_comment_empty = 2131756268;
	public static final int growup_comment_load_more = 2131756269;
	public static final int guest_mode_login = 2131756315;
	public static final int has_scroll_end = 2131756323;
	public static final int hide_bottom_view_on_scroll_behavior = 2131756328;
	public static final int hours = 2131756390;
	public static final int im_camera = 2131756401;
	public static final int im_group_invite = 2131756411;
	public static final int im_photo = 2131756426;
	public static final int image_gallery_NoImageView_text = 2131756430;
	public static final int latest_video = 2131756463;
	public static final int loading_video = 2131756469;
	public static final int login_get_verify_code = 2131756485;
	public static final int login_verify_code = 2131756495;
	public static final int member_list = 2131756510;
	public static final int mine = 2131756515;
	public static final int mins_unit = 2131756516;
	public static final int moments_message_default_content = 2131756527;
	public static final int moments_message_title = 2131756528;
	public static final int more = 2131756534;
	public static final int multi_selection = 2131756669;
	public static final int no_need_now;
	/**
	 * notify_channel_ fields run unbroken from 2131756712 to 2131756719, alternating a channel
	 * field and its desc field.
	 */
	public static final int notify_channel_chat_msg_chan = 2131756712;
	public static final int notify_channel_chat_msg_chan_desc = 2131756713;
	public static final int notify_channel_pmsg_app_notice = 2131756714;
	public static final int notify_channel_pmsg_app_notice_desc = 2131756715;
	public static final int notify_channel_pmsg_interact = 2131756716;
	public static final int notify_channel_pmsg_interact_desc = 2131756717;
	public static final int notify_channel_pmsg_operate = 2131756718;
	public static final int notify_channel_pmsg_operate_notice_desc = 2131756719;
	public static final int official_course_title = 2131756720;
	public static final int rendavel_class = 2131756746;
	public static final int rendavel_lib_audio_is_idle_or_recording = 2131756747;
	public static final int rendavel_lib_upload_audio_fail_net_error = 2131756748;
	/**
	 * The path_password_ fields take 2131756774 to 2131756777. They follow
	 * password_toggle_content_description at 2131756773, which is declared much earlier.
	 */
	public static final int path_password_eye = 2131756774;
	public static final int path_password_eye_mask_strike_through = 2131756775;
	public static final int path_password_eye_mask_visible = 2131756776;
	public static final int path_password_strike_through = 2131756777;
	/**
	 * The permission_name_ fields occupy 2131756851 through 2131756860 without a gap, in the
	 * alphabetical order of their suffixes.
	 */
	public static final int permission_name_accounts = 2131756851;
	public static final int permission_name_calendar = 2131756852;
	public static final int permission_name_camera = 2131756853;
	public static final int permission_name_contacts = 2131756854;
	public static final int permission_name_location = 2131756855;
	public static final int permission_name_microphone = 2131756856;
	public static final int permission_name_phone = 2131756857;
	public static final int permission_name_sensors = 2131756858;
	public static final int permission_name_sms = 2131756859;
	public static final int permission_name_storage = 2131756860;
	public static final int photos_gallery_title = 2131756882;
	public static final int picbase_click_to_refresh = 2131756889;
	public static final int picbase_server_error = 2131756890;
	public static final int picbase_server_error_click_retry = 2131756891;
	public static final int pick_photos_gallery_title = 2131756892;
	public static final int pick_videos_gallery_title = 2131756893;
	public static final int playback_error = 2131756911;
	public static final int playback_error_network = 2131756912;
	/**
	 * The pref_gallery_ fields run from 2131756935 to 2131756953. pref_slideshow_category and
	 * preferences_label continue at 2131756954 and 2131756955.
	 */
	public static final int pref_gallery_category = 2131756935;
	public static final int pref_gallery_confirm_delete_summary = 2131756936;
	public static final int pref_gallery_confirm_delete_title = 2131756937;
	public static final int pref_gallery_size_dialogtitle = 2131756938;
	public static final int pref_gallery_size_summary = 2131756939;
	public static final int pref_gallery_size_title = 2131756940;
	public static final int pref_gallery_slideshow_interval_dialogtitle = 2131756941;
	public static final int pref_gallery_slideshow_interval_summary = 2131756942;
	public static final int pref_gallery_slideshow_interval_title = 2131756943;
	public static final int pref_gallery_slideshow_repeat_summary = 2131756944;
	public static final int pref_gallery_slideshow_repeat_title = 2131756945;
	public static final int pref_gallery_slideshow_shuffle_summary = 2131756946;
	public static final int pref_gallery_slideshow_shuffle_title = 2131756947;
	public static final int pref_gallery_slideshow_transition_dialogtitle = 2131756948;
	public static final int pref_gallery_slideshow_transition_summary = 2131756949;
	public static final int pref_gallery_slideshow_transition_title = 2131756950;
	public static final int pref_gallery_sort_dialogtitle = 2131756951;
	public static final int pref_gallery_sort_summary = 2131756952;
	public static final int pref_gallery_sort_title = 2131756953;
	public static final int pref_slideshow_category = 2131756954;
	public static final int preferences_label = 2131756955;
	public static final int preparing_sd = 2131756957;
	public static final int product_share_title = 2131756967;
	public static final int program_share_title = 2131756968;
	public static final int published_i_see = 2131756976;
	/**
	 * pull_to_refresh_ fields hold 2131756979 to 2131756984. They follow pull_compose_video
	 * (2131756977) and pull_to_find_more (2131756978), which are declared earlier in the class.
	 */
	public static final int pull_to_refresh_from_bottom_pull_label = 2131756979;
	public static final int pull_to_refresh_from_bottom_refreshing_label = 2131756980;
	public static final int pull_to_refresh_from_bottom_release_label = 2131756981;
	public static final int pull_to_refresh_pull_label = 2131756982;
	public static final int pull_to_refresh_refreshing_label = 2131756983;
	public static final int pull_to_refresh_release_label = 2131756984;
	public static final int qq = 2131756987;
	/**
	 * Blank final, set to 2131757081 in the static block. Any class reading it gets the current
	 * value at run time instead of a copy made when that class was compiled.
	 */
	public static final int record_audio_permission_tip_content;
	public static final int refresh = 2131757090;
	/**
	 * release_to_cancel and release_to_end are blank with 2131757092 and 2131757093. The literal
	 * release_to_find_more, declared near the top, continues at 2131757094.
	 */
	public static final int release_to_cancel;
	public static final int release_to_end;
	public static final int remain_record;
	public static final int rename_file_failed = 2131757099;
	public static final int replay = 2131757101;
	/**
	 * resume_playing_message through resume_playing_title take 2131757112 to 2131757115 in name
	 * order.
	 */
	public static final int resume_playing_message = 2131757112;
	public static final int resume_playing_restart = 2131757113;
	public static final int resume_playing_resume = 2131757114;
	public static final int resume_playing_title = 2131757115;
	public static final int rotate = 2131757117;
	public static final int rotate_left = 2131757118;
	public static final int rotate_right = 2131757119;
	public static final int runningFaceDetection = 2131757120;
	public static final int save_picture = 2131757123;
	public static final int save_to = 2131757125;
	public static final int savingImage = 2131757126;
	public static final int search = 2131757130;
	public static final int search_menu_title = 2131757136;
	public static final int select_one_pic_at_least = 2131757145;
	public static final int select_pictures = 2131757147;
	public static final int select_x_pics_at_most = 2131757148;
	public static final int select_x_videos_at_most = 2131757149;
	public static final int sendImage = 2131757153;
	public static final int sendVideo = 2131757154;
	/**
	 * send_failed is blank, assigned 2131757155, which falls between sendVideo (2131757154) and
	 * send_media_files (2131757156). The mixed spelling of these names does not affect their
	 * numbering.
	 */
	public static final int send_failed;
	public static final int send_media_files = 2131757156;
	public static final int send_num = 2131757157;
	public static final int send_success = 2131757159;
	public static final int setImage = 2131757166;
	public static final int share_count_limit = 2131757184;
	public static final int share_err = 2131757185;
	public static final int share_open_box = 2131757187;
	public static final int share_weixin_gen_pic_err = 2131757204;
	public static final int sina = 2131757241;
	public static final int single_selection = 2131757242;
	public static final int slide_close = 2131757246;
	public static final int slide_show = 2131757247;
	public static final int splash_skip = 2131757248;
	public static final int status_bar_notification_info_overflow = 2131757269;
	public static final int stu_msg_no_data = 2131757272;
	public static final int stu_parent_control_apply_desc = 2131757273;
	public static final int stu_parent_control_apply_tips = 2131757275;
	public static final int stu_parent_control_apply_title = 2131757276;
	public static final int tips_save_photo_failed = 2131757354;
	/**
	 * The ucrop_ fields use 2131757374 through 2131757381 consecutively, one per field in
	 * declaration order.
	 */
	public static final int ucrop_crop = 2131757374;
	public static final int ucrop_error_input_data_is_absent = 2131757375;
	public static final int ucrop_label_edit_photo = 2131757376;
	public static final int ucrop_label_original = 2131757377;
	public static final int ucrop_menu_crop = 2131757378;
	public static final int ucrop_mutate_exception_hint = 2131757379;
	public static final int ucrop_rotate = 2131757380;
	public static final int ucrop_scale = 2131757381;
	public static final int video_context_menu_header = 2131757433;
	public static final int video_exceed_mms_limit = 2131757434;
	public static final int videos_gallery_title = 2131757440;
	public static final int view = 2131757441;
	public static final int view_label = 2131757445;
	public static final int wallpaper = 2131757501;
	public static final int web_record_is_reccrding = 2131757504;
	public static final int weibo = 2131757512;
	public static final int wx_circle = 2131757514;
	/**
	 * wx_friend holds the largest value in the class, 2131757515, one above wx_circle.
	 */
	public static final int wx_friend = 2131757515;

	// Assigned at class init rather than inlined as compile-time constants
	static {
		// Each line here is the single assignment its blank final allows. Java rejects a second
		// assignment, or a blank field still unassigned at the end of this block, so adding a
		// blank field above means adding its line here. No line reads another field, so their
		// order does not matter, though each value is larger than the one before it.
		all_record_compose = 2131755115;
		annul_position = 2131755120;
		appoint_position = 2131755129;
		audio_compose_video = 2131755134;
		click_to_replay_the_comment = 2131755344;
		compose_no_use_chance = 2131756054;
		compose_right_now = 2131756055;
		dear_vip = 2131756107;
		dup_recording = 2131756169;
		dup_start_record = 2131756170;
		friend_study = 2131756220;
		growup_already_followed = 2131756252;
		growup_cancel_fold = 2131756254;
		growup_card_user_guile_content2 = 2131756256;
		growup_card_user_guile_content3 = 2131756257;
		growup_check_in = 2131756262;
		growup_check_in_count = 2131756264;
		growup_checked_in = 2131756265;
		growup_comment_num_format = 2131756270;
		growup_comment_reply = 2131756271;
		growup_comment_reply_colon = 2131756272;
		growup_delete = 2131756273;
		growup_fold = 2131756274;
		growup_follow = 2131756277;
		growup_follow_success = 2131756278;
		growup_go_now = 2131756279;
		growup_have_not_follow_user = 2131756282;
		growup_limit_input = 2131756284;
		growup_locked = 2131756285;
		growup_moments_passed = 2131756286;
		growup_moments_post_history = 2131756287;
		growup_moments_reject = 2131756288;
		growup_moments_reviewing = 2131756289;
		growup_my_moments_empty_hint = 2131756290;
		growup_recheck = 2131756293;
		growup_report = 2131756294;
		growup_stu_notice = 2131756297;
		growup_they_have_more_than_1k_folloer = 2131756299;
		growup_they_recent_liked_you = 2131756300;
		growup_time_hour_ago = 2131756301;
		// growup_time_just gets 2131756302, between growup_time_hour_ago (2131756301) and
		// growup_time_minute_ago (2131756303), matching the alphabetical order of the three names.
		growup_time_just = 2131756302;
		growup_time_minute_ago = 2131756303;
		growup_unfollow = 2131756305;
		growup_unfollow_success = 2131756306;
		growup_unlock_on_day = 2131756307;
		growup_user_product_list_action = 2131756308;
		growup_user_product_list_empty = 2131756309;
		guide_podcast_comment_focus_msg = 2131756318;
		has_count_student_studied = 2131756321;
		has_student_studied = 2131756324;
		hold_to_record = 2131756340;
		hot_recommend = 2131756388;
		i_want_say = 2131756396;
		kick_out = 2131756456;
		latest = 2131756461;
		// loading gets 2131756468, one below the literal loading_video (2131756469). Because code
		// can only tell fields apart by value, two fields must never be given the same number.
		loading = 2131756468;
		no_need_now = 2131756706;
		old_to_new_multi_select = 2131756725;
		old_to_new_multi_select_send = 2131756726;
		old_to_new_owner_sub_title = 2131756727;
		old_to_new_single_select = 2131756728;
		old_to_new_upgrade_max_chars = 2131756730;
		only_share = 2131756737;
		pc_guide_toast_content = 2131756802;
		pc_input_password_need_number = 2131756808;
		pc_input_password_not_enough = 2131756809;
		pc_opened_control = 2131756811;
		pc_ot_content_10_clock = 2131756812;
		pc_ot_content_10m = 2131756813;
		pc_ot_content_10s = 2131756814;
		pc_ot_content_10s_clock = 2131756815;
		pc_ot_frag_content_ten = 2131756816;
		pc_ot_frag_content_timeout = 2131756817;
		pc_phone_ok = 2131756821;
		pgc_perusal_compose_err = 2131756879;
		pgc_video_end_content = 2131756880;
		podcast_report_cancel = 2131756926;
		podcast_report_commit = 2131756928;
		podcast_report_success = 2131756931;
		podcast_they_liked = 2131756932;
		podcast_they_sent = 2131756933;
		progress_loading = 2131756969;
		read_record_failed = 2131757016;
		read_record_too_short = 2131757018;
		read_record_uploading = 2131757019;
		record_audio_permission_tip_content = 2131757081;
		release_to_cancel = 2131757092;
		release_to_end = 2131757093;
		remain_compose_chance_count = 2131757095;
		remain_compose_chance_desc = 2131757096;
		remain_record = 2131757097;
		reply_to_title = 2131757102;
		send_failed = 2131757155;
		// share gets 2131757177. The literal share_ fields above sit slightly higher, with
		// share_count_limit at 2131757184 and share_err at 2131757185.
		share = 2131757177;
		stu_msg_cancel = 2131757271;
		stu_parent_control_apply_password_err = 2131757274;
		stu_parent_control_input_password_need_number = 2131757277;
		stu_parent_control_input_password_not_enough = 2131757278;
		to_charge = 2131757363;
		to_charge_desc = 2131757364;
		// to_record_now is the last assignment and completes initialization of the class. Only
		// after this line do all blank fields hold their final values for readers outside the
		// initializer.
		to_record_now = 2131757367;
	}


}
