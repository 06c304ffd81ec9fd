/*
 * Maps names to fixed int values through public static final fields, so other code can refer to an
 * identifier by name instead of by number. Most fields get a literal in their declaration, which
 * makes them compile-time constants that javac copies into any class that reads them. The rest are
 * blank finals that receive their values once in the static initializer at the end, so readers
 * load those from this class at run time. Checked entry by entry, the values strictly increase in
 * declaration order, so no two names share a value, but the sequence has gaps, so no value can be
 * found from a neighbour by offset.
 */
package com.obvalia.login;

/**
 * Holds only static constants, so callers read them as StringResources.name and need no instance;
 * final stops a subclass from adding names under this type. Because every value is distinct, a
 * caller holding one of these ints can compare it with == against the fields to tell which name it
 * came from.
 */
public final class StringResources {
    /**
     * The CS_ names open the table at 2131755008 and end at 2131755022, skipping 2131755012:
     * CS_bind_devices_excess is 2131755011 and CS_email_already_verified is 2131755013. Like every
     * field initialized inline, this is a compile-time constant, so a changed value reaches a
     * caller only once that caller is recompiled.
     */
    public static final int CS_ERR_for_cannot_conn_service = 2131755008;
    public static final int CS_area_not_support_service = 2131755009;
    public static final int CS_back = 2131755010;
    public static final int CS_bind_devices_excess = 2131755011;
    public static final int CS_email_already_verified = 2131755013;
    public static final int CS_install = 2131755014;
    public static final int CS_logout_apps = 2131755015;
    public static final int CS_network_connect_error = 2131755016;
    /**
     * CS_next (2131755017) and the later next (2131756698) are separate fields with different
     * values. Only CS_next is a compile-time constant, because next is assigned in the static
     * initializer, so only CS_next can be used as a case label in a switch.
     */
    public static final int CS_next = 2131755017;
    public static final int CS_no_network_content = 2131755018;
    public static final int CS_overload_message = 2131755019;
    public static final int CS_retry = 2131755020;
    public static final int CS_system_error_tip = 2131755021;
    public static final int CS_title_tips = 2131755022;
    /**
     * The abc_ names run without a gap from 2131755023 to 2131755061, directly after CS_title_tips
     * at 2131755022, one value per name.
     */
    public static final int abc_action_bar_home_description = 2131755023;
    public static final int abc_action_bar_up_description = 2131755024;
    public static final int abc_action_menu_overflow_description = 2131755025;
    public static final int abc_action_mode_done = 2131755026;
    public static final int abc_activity_chooser_view_see_all = 2131755027;
    public static final int abc_activitychooserview_choose_application = 2131755028;
    public static final int abc_capital_off = 2131755029;
    public static final int abc_capital_on = 2131755030;
    /**
     * The twelve abc_font_family_ names take consecutive values: body_1 is 2131755031, and adding
     * eleven gives title at 2131755042.
     */
    public static final int abc_font_family_body_1_material = 2131755031;
    public static final int abc_font_family_body_2_material = 2131755032;
    public static final int abc_font_family_button_material = 2131755033;
    public static final int abc_font_family_caption_material = 2131755034;
    public static final int abc_font_family_display_1_material = 2131755035;
    public static final int abc_font_family_display_2_material = 2131755036;
    public static final int abc_font_family_display_3_material = 2131755037;
    public static final int abc_font_family_display_4_material = 2131755038;
    public static final int abc_font_family_headline_material = 2131755039;
    public static final int abc_font_family_menu_material = 2131755040;
    public static final int abc_font_family_subhead_material = 2131755041;
    public static final int abc_font_family_title_material = 2131755042;
    /**
     * The nine abc_menu_*_shortcut_label names are consecutive from 2131755043 (alt) to 2131755051
     * (sym), and abc_prepend_shortcut_label continues at 2131755052.
     */
    public static final int abc_menu_alt_shortcut_label = 2131755043;
    public static final int abc_menu_ctrl_shortcut_label = 2131755044;
    public static final int abc_menu_delete_shortcut_label = 2131755045;
    public static final int abc_menu_enter_shortcut_label = 2131755046;
    public static final int abc_menu_function_shortcut_label = 2131755047;
    public static final int abc_menu_meta_shortcut_label = 2131755048;
    public static final int abc_menu_shift_shortcut_label = 2131755049;
    public static final int abc_menu_space_shortcut_label = 2131755050;
    public static final int abc_menu_sym_shortcut_label = 2131755051;
    public static final int abc_prepend_shortcut_label = 2131755052;
    public static final int abc_search_hint = 2131755053;
    public static final int abc_searchview_description_clear = 2131755054;
    public static final int abc_searchview_description_query = 2131755055;
    public static final int abc_searchview_description_search = 2131755056;
    public static final int abc_searchview_description_submit = 2131755057;
    public static final int abc_searchview_description_voice = 2131755058;
    public static final int abc_shareactionprovider_share_with = 2131755059;
    public static final int abc_shareactionprovider_share_with_application = 2131755060;
    public static final int abc_toolbar_collapse_description = 2131755061;
    /**
     * The account_ names use 2131755062 through 2131755066. The next value,
     * activity_transfer_title at 2131755075, leaves the eight values 2131755067 to 2131755074
     * unused.
     */
    public static final int account_cancel = 2131755062;
    public static final int account_info_change_password = 2131755063;
    public static final int account_info_phone_number = 2131755064;
    public static final int account_logout = 2131755065;
    public static final int account_manager = 2131755066;
    public static final int activity_transfer_title = 2131755075;
    /**
     * age_mon, age_mons and age_year are three separate consecutive values, 2131755099 to
     * 2131755101, so code that picks a singular or plural form must pick the matching field.
     */
    public static final int age_mon = 2131755099;
    public static final int age_mons = 2131755100;
    public static final int age_year = 2131755101;
    public static final int album_share_title = 2131755103;
    public static final int alert_dlg_default_title = 2131755106;
    public static final int all_images = 2131755112;
    public static final int all_pictures = 2131755114;
    public static final int all_videos = 2131755116;
    public static final int alllevel = 2131755117;
    public static final int apk_raw_finger = 2131755121;
    public static final int app_name = 2131755122;
    public static final int auth_btn_text = 2131755137;
    public static final int auth_content_mobile_text = 2131755138;
    public static final int auth_content_text = 2131755139;
    public static final int auth_reload_btn_text = 2131755140;
    public static final int auth_tip_text = 2131755141;
    /**
     * This is the first blank final. It has no initializer here and gets 2131755147 in the static
     * block, which puts it between auth_tip_text at 2131755141 and bind_phone_number_title at
     * 2131755150. Since it is not a compile-time constant, a reader loads it from this class at
     * run time, and it cannot serve as a switch case label.
     */
    public static final int bind_phone_and_login;
    public static final int bind_phone_number;
    public static final int bind_phone_number_prompt;
    /**
     * 2131755150 follows directly after the three blank finals above, which hold 2131755147,
     * 2131755148 and 2131755149, so the inline and static-block values form one unbroken run.
     */
    public static final int bind_phone_number_title = 2131755150;
    public static final int bindphone = 2131755151;
    public static final int blank_white_board_title = 2131755153;
    public static final int call_start_pormpt_confirm = 2131755161;
    public static final int camera_attach = 2131755162;
    public static final int camera_cancel = 2131755163;
    public static final int camera_crop = 2131755164;
    public static final int camera_label = 2131755165;
    public static final int camera_pick_wallpaper = 2131755166;
    public static final int camera_play = 2131755167;
    public static final int camera_set = 2131755168;
    public static final int camera_setas_wallpaper = 2131755169;
    public static final int camera_share = 2131755170;
    public static final int camera_toss = 2131755171;
    public static final int camerasettings = 2131755172;
    /**
     * Several names end in cancel, each with its own value: camera_cancel is 2131755163, cancel
     * 2131755174, force_bind_cancel 2131756213, cs_cancel 2131756080 and multiselect_cancel
     * 2131756672. A caller must pick the exact field, since none of them share a value.
     */
    public static final int cancel = 2131755174;
    public static final int capture_picture = 2131755177;
    public static final int capture_video = 2131755178;
    public static final int change_phone = 2131755202;
    public static final int chat_message_check_in_prompt = 2131755206;
    public static final int chat_message_check_in_red_paper = 2131755207;
    public static final int chat_message_picture_prompt = 2131755208;
    public static final int chat_message_prepare_finish_prompt = 2131755209;
    public static final int chat_message_shell_red_pager = 2131755210;
    public static final int chat_message_shell_red_pager_notice = 2131755211;
    public static final int chat_message_talent_show = 2131755212;
    public static final int chat_message_voice_prompt = 2131755213;
    public static final int chet_message_course_share = 2131755216;
    public static final int chet_message_direct_broadcasting_share = 2131755217;
    public static final int chet_message_note_share = 2131755218;
    public static final int chet_message_rendavel_link = 2131755219;
    public static final int chet_message_podcast_share = 2131755220;
    public static final int chet_message_share_teacher = 2131755221;
    /**
     * Assigned 2131755222 in the static block, between chet_message_share_teacher at 2131755221
     * and chkpwd_host_name at 2131755224.
     */
    public static final int child_privacy_policy;
    public static final int chkpwd_host_name = 2131755224;
    public static final int class_course_title = 2131755242;
    /**
     * commit and confirm are blank finals set to 2131756041 and 2131756056. The step from
     * class_course_title at 2131755242 up to commit spans 799 values, the largest jump near the
     * start of the table.
     */
    public static final int commit;
    public static final int confirm;
    /**
     * Inline and static-block fields sit side by side: confirm is a blank final at 2131756056,
     * while this field is a compile-time constant at 2131756057, so the two behave differently in
     * switch labels and in how callers bind to them.
     */
    public static final int confirm_delete_message = 2131756057;
    public static final int confirm_delete_multiple_message = 2131756058;
    public static final int confirm_delete_title = 2131756059;
    public static final int confirm_delete_video_message = 2131756060;
    public static final int context_menu_header = 2131756062;
    public static final int copy_text_success = 2131756066;
    public static final int crop_discard_text = 2131756077;
    public static final int crop_label = 2131756078;
    public static final int crop_save_text = 2131756079;
    /**
     * cs_ and CS_ are different Java identifiers because names are case-sensitive. This lower-case
     * run covers 2131756080 to 2131756089, far from the CS_ run at the top, so cs_confirm
     * (2131756083) and confirm (2131756056) are different values too.
     */
    public static final int cs_cancel = 2131756080;
    public static final int cs_check_honorapk_failure = 2131756081;
    public static final int cs_checking = 2131756082;
    public static final int cs_confirm = 2131756083;
    public static final int cs_download_honorapk_failure = 2131756084;
    public static final int cs_download_no_space = 2131756085;
    public static final int cs_download_retry = 2131756086;
    public static final int cs_downloading_honor_new = 2131756087;
    public static final int cs_update_honor_title = 2131756088;
    public static final int cs_update_message_new = 2131756089;
    /**
     * The nine cube_ptr_ names are consecutive from 2131756090 to 2131756098.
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
    public static final int default_value_pref_gallery_size = 2131756109;
    public static final int default_value_pref_gallery_slideshow_interval = 2131756110;
    public static final int default_value_pref_gallery_slideshow_transition = 2131756111;
    public static final int default_value_pref_gallery_sort = 2131756112;
    public static final int delete_data = 2131756114;
    public static final int delete_images_message = 2131756115;
    public static final int details = 2131756118;
    /**
     * details_ runs without a gap from details at 2131756118 through details_panel_title at
     * 2131756140, twenty-three names in a row.
     */
    public static final int details_bit_rate = 2131756119;
    public static final int details_codec = 2131756120;
    public static final int details_date_taken = 2131756121;
    public static final int details_dimension_x = 2131756122;
    public static final int details_duration = 2131756123;
    public static final int details_file_size = 2131756124;
    public static final int details_format = 2131756125;
    public static final int details_fps = 2131756126;
    public static final int details_frame_rate = 2131756127;
    public static final int details_hms = 2131756128;
    public static final int details_image_latitude = 2131756129;
    public static final int details_image_location = 2131756130;
    public static final int details_image_longitude = 2131756131;
    public static final int details_image_make = 2131756132;
    public static final int details_image_model = 2131756133;
    public static final int details_image_resolution = 2131756134;
    public static final int details_image_whitebalance = 2131756135;
    public static final int details_kbps = 2131756136;
    public static final int details_mbps = 2131756137;
    public static final int details_ms = 2131756138;
    public static final int details_ok = 2131756139;
    public static final int details_panel_title = 2131756140;
    public static final int dialog_button_i_see = 2131756141;
    public static final int downloaded = 2131756163;
    public static final int downloading = 2131756164;
    public static final int edit_avatar = 2131756171;
    public static final int eng_data_error_content = 2131756174;
    public static final int eng_data_error_share_content = 2131756175;
    public static final int eng_no_data_content = 2131756182;
    public static final int eng_no_network_content = 2131756183;
    public static final int file_chooser = 2131756198;
    public static final int file_info_title = 2131756199;
    /**
     * finish_register and finish_register_title are blank finals set to 2131756205 and 2131756206,
     * placed between file_info_title at 2131756199 and force_bind_cancel at 2131756213.
     */
    public static final int finish_register;
    public static final int finish_register_title;
    public static final int force_bind_cancel = 2131756213;
    public static final int force_bind_confirm = 2131756214;
    public static final int force_bind_phone_desc = 2131756215;
    public static final int force_bind_phone_title = 2131756216;
    /**
     * A blank final set to 2131756219, between force_bind_phone_title at 2131756216 and
     * gadget_title at 2131756222.
     */
    public static final int format_send_verify_code_desc;
    public static final int gadget_title = 2131756222;
    public static final int gallery_camera_bucket_name = 2131756223;
    public static final int gallery_camera_media_bucket_name = 2131756224;
    public static final int gallery_camera_videos_bucket_name = 2131756225;
    public static final int gallery_label = 2131756226;
    public static final int gallery_picker_label = 2131756227;
    /**
     * Each gender_ name has its own value: gender_female 2131756229, gender_female_text
     * 2131756230, gender_male 2131756231, gender_male_text 2131756232 and gender_unknow
     * 2131756233. The _text variants are not aliases of the plain names.
     */
    public static final int gender_female = 2131756229;
    public static final int gender_female_text = 2131756230;
    public static final int gender_male = 2131756231;
    public static final int gender_male_text = 2131756232;
    public static final int gender_unknow = 2131756233;
    public static final int get_country_code_activity_title = 2131756235;
    public static final int group_notification = 2131756244;
    public static final int guest = 2131756312;
    /**
     * Together with guest at 2131756312 and guest_mode_login at 2131756315, these two blank finals
     * (2131756313 and 2131756314) complete an unbroken run, even though half of it is assigned in
     * the static block.
     */
    public static final int guest_login_dlg_shanyan_btn;
    public static final int guest_login_dlg_title;
    public static final int guest_mode_login = 2131756315;
    /**
     * The four hint_input_ names are all blank finals, with consecutive values 2131756329 to
     * 2131756332.
     */
    public static final int hint_input_birthday;
    public static final int hint_input_nickname;
    public static final int hint_input_password_register;
    public static final int hint_input_verify_code;
    public static final int honor_opengateway = 2131756380;
    public static final int hours = 2131756390;
    public static final int im_camera = 2131756401;
    public static final int im_group_invite = 2131756411;
    public static final int im_photo = 2131756426;
    public static final int image_gallery_NoImageView_text = 2131756430;
    /**
     * The input_ names fill 2131756435 to 2131756440. Only input_phone_number_11, at 2131756438,
     * is a compile-time constant. The other five get their values in the static block, so a switch
     * can name only that one as a case label.
     */
    public static final int input_new_password_desc;
    public static final int input_new_password_tip;
    public static final int input_password_hint;
    public static final int input_phone_number_11 = 2131756438;
    public static final int input_phone_number_hint;
    public static final int input_verify_code_activity_title;
    public static final int invite_msg_title = 2131756443;
    public static final int latest_version = 2131756462;
    public static final int loading = 2131756468;
    public static final int loading_video = 2131756469;
    /**
     * The login_ names fill 2131756470 to 2131756497 with one gap at 2131756486, between
     * login_get_verify_code (2131756485) and login_picture_code_error (2131756487). Ten of the
     * twenty-seven are blank finals assigned in the static block.
     */
    public static final int login_account_hint = 2131756470;
    public static final int login_activity_forgot_password = 2131756471;
    public static final int login_activity_guest_experience = 2131756472;
    public static final int login_activity_guest_experience_register = 2131756473;
    public static final int login_activity_guest_login = 2131756474;
    public static final int login_activity_logging;
    public static final int login_activity_login;
    public static final int login_activity_login_and_register = 2131756477;
    public static final int login_activity_login_experience_more = 2131756478;
    public static final int login_activity_register;
    public static final int login_and_register = 2131756480;
    public static final int login_bind_and_login;
    public static final int login_bind_notice_title;
    public static final int login_bind_other_phone;
    public static final int login_btn_text = 2131756484;
    public static final int login_get_verify_code;
    /**
     * login_picture_code_error (2131756487) differs from the later picture_code_error
     * (2131756897), and only this one is a compile-time constant.
     */
    public static final int login_picture_code_error = 2131756487;
    public static final int login_privacy_negative = 2131756488;
    public static final int login_privacy_positive = 2131756489;
    public static final int login_pw_hint = 2131756490;
    public static final int login_pwd_login;
    public static final int login_shanyan_ohter_phone_login;
    public static final int login_use_current_phone_login = 2131756493;
    public static final int login_user_register = 2131756494;
    public static final int login_verify_code = 2131756495;
    public static final int login_verify_code_err;
    public static final int login_warm_notice = 2131756497;
    public static final int mins_unit = 2131756516;
    public static final int modify_mobile_description;
    public static final int moments_message_default_content = 2131756527;
    public static final int moments_message_title = 2131756528;
    public static final int movieviewlabel = 2131756541;
    /**
     * The nine msg_ names are consecutive from 2131756659 to 2131756667. They come after
     * movieviewlabel at 2131756541, leaving 117 values unused in between.
     */
    public static final int msg_auth_net_login_token_expire = 2131756659;
    public static final int msg_auth_net_service_data_empty = 2131756660;
    public static final int msg_auth_net_service_time_out = 2131756661;
    public static final int msg_login_net_service_data_empty = 2131756662;
    public static final int msg_login_net_service_info_empty = 2131756663;
    public static final int msg_login_net_service_time_out = 2131756664;
    public static final int msg_not_support_content = 2131756665;
    public static final int msg_ps_no_auth_version = 2131756666;
    public static final int msg_ps_no_login = 2131756667;
    public static final int multi_selection = 2131756669;
    public static final int multiface_crop_help = 2131756670;
    public static final int multiselect = 2131756671;
    public static final int multiselect_cancel = 2131756672;
    public static final int multiselect_delete = 2131756673;
    public static final int multiselect_share = 2131756674;
    /**
     * next and next_time_to_say are blank finals set to 2131756698 and 2131756699.
     */
    public static final int next;
    public static final int next_time_to_say;
    public static final int no_location_image = 2131756705;
    public static final int no_storage = 2131756707;
    public static final int no_way_to_share = 2131756708;
    public static final int no_way_to_share_image = 2131756709;
    public static final int no_way_to_share_video = 2131756710;
    public static final int not_enough_space = 2131756711;
    /**
     * The notify_channel_ names alternate between a base name and a _desc-suffixed name at the
     * next value, from 2131756712 to 2131756719. The last pair's description is
     * notify_channel_pmsg_operate_notice_desc, not notify_channel_pmsg_operate_desc, so it cannot
     * be found by appending _desc to the base name.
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
    public static final int ok = 2131756721;
    public static final int or = 2131756740;
    /**
     * The three rendavel_ names take 2131756746 to 2131756748. The permission_ run then starts at
     * 2131756848, leaving 99 values unused.
     */
    public static final int rendavel_class = 2131756746;
    public static final int rendavel_lib_audio_is_idle_or_recording = 2131756747;
    public static final int rendavel_lib_upload_audio_fail_net_error = 2131756748;
    /**
     * The permission_ run spans 2131756848 to 2131756866 but skips 2131756861 and 2131756863.
     */
    public static final int permission_camera_deny = 2131756848;
    public static final int permission_grant_audio_prompt = 2131756849;
    public static final int permission_grant_confirm = 2131756850;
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
    public static final int permission_require = 2131756862;
    public static final int permission_storage_deny_for_picture = 2131756864;
    public static final int permission_storage_deny_for_save = 2131756865;
    public static final int permission_storage_take_photo = 2131756866;
    public static final int photos_gallery_title = 2131756882;
    public static final int picbase_click_to_refresh = 2131756889;
    public static final int picbase_server_error = 2131756890;
    public static final int picbase_server_error_click_retry = 2131756891;
    public static final int pick_photos_gallery_title = 2131756892;
    public static final int pick_videos_gallery_title = 2131756893;
    /**
     * picture_code_error and picture_code_hint are blank finals set to 2131756897 and 2131756898.
     */
    public static final int picture_code_error;
    public static final int picture_code_hint;
    public static final int podcast_comment_name = 2131756922;
    /**
     * The pref_gallery_ names are consecutive from 2131756935 to 2131756953, and
     * pref_slideshow_category follows at 2131756954.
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
    public static final int privacy_check_notice = 2131756960;
    /**
     * A blank final set to 2131756962. It is distinct from privacy_check_notice (2131756960) and
     * from child_privacy_policy (2131755222).
     */
    public static final int privacy_policy;
    public static final int product_share_title = 2131756967;
    public static final int program_share_title = 2131756968;
    public static final int prompt = 2131756970;
    public static final int pull_to_find_more = 2131756978;
    public static final int pull_to_refresh_from_bottom_pull_label = 2131756979;
    public static final int pull_to_refresh_from_bottom_refreshing_label = 2131756980;
    public static final int pull_to_refresh_from_bottom_release_label = 2131756981;
    public static final int pull_to_refresh_pull_label = 2131756982;
    public static final int pull_to_refresh_refreshing_label = 2131756983;
    public static final int pull_to_refresh_release_label = 2131756984;
    public static final int qq = 2131756987;
    public static final int read_follow = 2131756996;
    public static final int read_follow_product = 2131756997;
    public static final int read_followed = 2131756998;
    /**
     * The read_ names mix both kinds: read_limit_for_teacher (2131757002), read_student_login
     * (2131757029) and read_teacher_login (2131757030) come from the static block, while
     * read_network_error (2131757005) and read_unclaimed (2131757031) are compile-time constants.
     */
    public static final int read_limit_for_teacher;
    public static final int read_network_error = 2131757005;
    public static final int read_student_login;
    public static final int read_teacher_login;
    public static final int read_unclaimed = 2131757031;
    public static final int read_unread = 2131757033;
    public static final int read_unrecorded = 2131757034;
    public static final int record_audio_permission_tip_content = 2131757081;
    public static final int record_failed = 2131757082;
    public static final int record_has_not_start = 2131757083;
    public static final int record_time_too_short = 2131757085;
    public static final int record_view_release_to_cancel = 2131757086;
    public static final int record_view_slide_up_to_cancel = 2131757087;
    public static final int refresh = 2131757090;
    /**
     * A blank final set to 2131757091, right after refresh at 2131757090. It is separate from
     * login_activity_register (2131756479) and login_user_register (2131756494).
     */
    public static final int register;
    public static final int release_to_find_more = 2131757094;
    public static final int rename_file_failed = 2131757099;
    public static final int request_net_text = 2131757108;
    /**
     * A blank final set to 2131757109, between request_net_text at 2131757108 and
     * resume_playing_message at 2131757112.
     */
    public static final int resend;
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
     * The send_ values are 2131757155, 2131757156, 2131757157 and 2131757159, and the blank final
     * send_v_code continues at 2131757160, leaving 2131757158 unused.
     */
    public static final int send_failed = 2131757155;
    public static final int send_media_files = 2131757156;
    public static final int send_num = 2131757157;
    public static final int send_success = 2131757159;
    public static final int send_v_code;
    public static final int setImage = 2131757166;
    /**
     * A blank final at 2131757169, directly before the compile-time constant set_password_tips at
     * 2131757170.
     */
    public static final int set_password_hint;
    public static final int set_password_tips = 2131757170;
    public static final int share_count_limit = 2131757184;
    public static final int share_err = 2131757185;
    public static final int share_open_box = 2131757187;
    public static final int share_weixin_gen_pic_err = 2131757204;
    public static final int show_on_map = 2131757235;
    public static final int sina = 2131757241;
    public static final int single_selection = 2131757242;
    public static final int skip = 2131757244;
    public static final int slide_show = 2131757247;
    public static final int splash_skip = 2131757248;
    public static final int start_record_failed = 2131757267;
    public static final int status_bar_notification_info_overflow = 2131757269;
    public static final int study_count = 2131757280;
    public static final int success = 2131757285;
    public static final int third_log_in_title = 2131757325;
    public static final int third_login_title_new = 2131757326;
    /**
     * The tip_ and tips_ names are blank finals. tip_ takes 2131757329 to 2131757332, and tips_
     * runs from 2131757339 to 2131757360, apart from one inline field.
     */
    public static final int tip_confirm_your_phone_registered;
    public static final int tip_confirm_your_phone_registered_verify;
    public static final int tip_fetch_pass_word;
    public static final int tip_fetch_pass_word_verify;
    public static final int tips_change_nick_name;
    public static final int tips_change_nickname_success;
    public static final int tips_change_phone_number;
    public static final int tips_input_birthday;
    public static final int tips_input_new_phone;
    public static final int tips_input_nickname;
    public static final int tips_input_password;
    public static final int tips_nickname_not_null;
    public static final int tips_password_invalid;
    public static final int tips_password_length_limit_prompt;
    public static final int tips_password_long;
    public static final int tips_password_normal;
    public static final int tips_password_short;
    public static final int tips_password_style;
    public static final int tips_phone_invalid;
    /**
     * This is the only compile-time constant inside the tips_ run. At 2131757354 it sits between
     * tips_phone_invalid (2131757353) and tips_select_avatar (2131757355), both assigned in the
     * static block.
     */
    public static final int tips_save_photo_failed = 2131757354;
    public static final int tips_select_avatar;
    public static final int tips_select_gender;
    public static final int tips_set_password_error;
    public static final int tips_set_password_success;
    public static final int tips_verify_code_error;
    public static final int title_input_password;
    /**
     * The eight ucrop_ names are consecutive from 2131757374 to 2131757381.
     */
    public static final int ucrop_crop = 2131757374;
    public static final int ucrop_error_input_data_is_absent = 2131757375;
    public static final int ucrop_label_edit_photo = 2131757376;
    public static final int ucrop_label_original = 2131757377;
    public static final int ucrop_menu_crop = 2131757378;
    public static final int ucrop_mutate_exception_hint = 2131757379;
    public static final int ucrop_rotate = 2131757380;
    public static final int ucrop_scale = 2131757381;
    /**
     * A blank final set to 2131757430. It is the highest value assigned in the static block.
     */
    public static final int user_service;
    public static final int video_context_menu_header = 2131757433;
    public static final int video_exceed_mms_limit = 2131757434;
    public static final int video_play = 2131757435;
    public static final int videos_gallery_title = 2131757440;
    public static final int view = 2131757441;
    public static final int view_download_manager_downloading = 2131757442;
    public static final int view_download_manager_downloading_app = 2131757443;
    public static final int view_download_manager_failure = 2131757444;
    public static final int view_label = 2131757445;
    public static final int wait = 2131757500;
    public static final int wallpaper = 2131757501;
    public static final int web_record_is_reccrding = 2131757504;
    public static final int weibo = 2131757512;
    public static final int wx_circle = 2131757514;
    public static final int wx_friend = 2131757515;
    /**
     * wx_login_title is 2131757516 and wx_qr_login_title is 2131757518, leaving 2131757517 unused.
     * The latter is the largest value in the table.
     */
    public static final int wx_login_title = 2131757516;
    public static final int wx_qr_login_title = 2131757518;

    static {
        // Gives each blank final declared above its value exactly once. Java's definite-assignment
        // rules reject the class if any blank final is left unassigned here or assigned twice, so
        // a new blank final needs its own line in this block. None of these assignments reads
        // another field, so their order does not matter. The block runs once, when the class is
        // initialized on the first read of a blank final. Reads of the inline fields are resolved
        // at compile time and do not trigger it.
        bind_phone_and_login = 2131755147;
        bind_phone_number = 2131755148;
        bind_phone_number_prompt = 2131755149;
        child_privacy_policy = 2131755222;
        commit = 2131756041;
        confirm = 2131756056;
        finish_register = 2131756205;
        finish_register_title = 2131756206;
        format_send_verify_code_desc = 2131756219;
        guest_login_dlg_shanyan_btn = 2131756313;
        guest_login_dlg_title = 2131756314;
        hint_input_birthday = 2131756329;
        hint_input_nickname = 2131756330;
        hint_input_password_register = 2131756331;
        hint_input_verify_code = 2131756332;
        input_new_password_desc = 2131756435;
        input_new_password_tip = 2131756436;
        input_password_hint = 2131756437;
        input_phone_number_hint = 2131756439;
        input_verify_code_activity_title = 2131756440;
        login_activity_logging = 2131756475;
        login_activity_login = 2131756476;
        login_activity_register = 2131756479;
        login_bind_and_login = 2131756481;
        login_bind_notice_title = 2131756482;
        login_bind_other_phone = 2131756483;
        login_get_verify_code = 2131756485;
        login_pwd_login = 2131756491;
        login_shanyan_ohter_phone_login = 2131756492;
        login_verify_code_err = 2131756496;
        modify_mobile_description = 2131756517;
        // With next set to 2131756698, switch (id) { case StringResources.CS_next: } compiles,
        // while a case using StringResources.next would not, because next is not a constant
        // expression.
        next = 2131756698;
        next_time_to_say = 2131756699;
        picture_code_error = 2131756897;
        picture_code_hint = 2131756898;
        privacy_policy = 2131756962;
        read_limit_for_teacher = 2131757002;
        read_student_login = 2131757029;
        read_teacher_login = 2131757030;
        register = 2131757091;
        resend = 2131757109;
        send_v_code = 2131757160;
        set_password_hint = 2131757169;
        // These four tip_ values, 2131757329 to 2131757332, sit directly after
        // third_login_title_new at 2131757326, with 2131757327 and 2131757328 unused.
        tip_confirm_your_phone_registered = 2131757329;
        tip_confirm_your_phone_registered_verify = 2131757330;
        tip_fetch_pass_word = 2131757331;
        tip_fetch_pass_word_verify = 2131757332;
        tips_change_nick_name = 2131757339;
        tips_change_nickname_success = 2131757340;
        tips_change_phone_number = 2131757341;
        tips_input_birthday = 2131757342;
        tips_input_new_phone = 2131757343;
        tips_input_nickname = 2131757344;
        tips_input_password = 2131757345;
        tips_nickname_not_null = 2131757346;
        tips_password_invalid = 2131757347;
        tips_password_length_limit_prompt = 2131757348;
        tips_password_long = 2131757349;
        tips_password_normal = 2131757350;
        tips_password_short = 2131757351;
        tips_password_style = 2131757352;
        tips_phone_invalid = 2131757353;
        tips_select_avatar = 2131757355;
        tips_select_gender = 2131757356;
        tips_set_password_error = 2131757357;
        tips_set_password_success = 2131757358;
        tips_verify_code_error = 2131757359;
        title_input_password = 2131757360;
        // The last assignment. Its value 2131757430 falls between ucrop_scale at 2131757381 and
        // video_context_menu_header at 2131757433, keeping the declaration order ascending.
        user_service = 2131757430;
    }
}
