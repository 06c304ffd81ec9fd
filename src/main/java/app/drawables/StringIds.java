/*
 * Gathers 342 named int constants in one final class, with no methods and no state that changes.
 * Each field is a public static final int set from a literal, so it is a compile-time constant.
 * The compiler copies its value into every class that reads it, and reading one does not even load
 * StringIds. Values rise strictly from the first field down to the last, so no two fields share a
 * value. They do not form one unbroken run, and the gaps mean a constant's position in the file
 * says nothing fixed about its number.
 */
package app.drawables;

/**
 * Because every member is a compile-time constant, editing a value here changes nothing in
 * already-built callers until they are recompiled too. Until then, callers keep the old number
 * they copied in. Callers can also use these names directly as switch case labels. Since no two
 * values are equal, any set of them in one switch compiles without a duplicate-label error.
 */
public final class StringIds {
    /**
     * Lowest value in the class. The whole set spans 2131755023 to 2131757519, a range of 2497
     * numbers holding 342 fields. Every value is close to Integer.MAX_VALUE (2147483647). Adding
     * an offset above 15726128 to the largest value wraps to a negative int without any error.
     */
    public static final int abc_action_bar_home_description = 2131755023;
    public static final int abc_action_bar_up_description = 2131755024;
    public static final int abc_action_menu_overflow_description = 2131755025;
    public static final int abc_action_mode_done = 2131755026;
    public static final int abc_activity_chooser_view_see_all = 2131755027;
    public static final int abc_activitychooserview_choose_application = 2131755028;
    /**
     * Values follow name order here: abc_capital_off gets 2131755029 and abc_capital_on gets
     * 2131755030, because "f" sorts before "n".
     */
    public static final int abc_capital_off = 2131755029;
    public static final int abc_capital_on = 2131755030;
    /**
     * The twelve abc_font_family_* fields take the unbroken run 2131755031 to 2131755042, so
     * inside this group the next field is exactly one higher.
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
     * The nine abc_menu_*_shortcut_label fields run from 2131755043 to 2131755051.
     * abc_prepend_shortcut_label follows at 2131755052 because its name sorts after "abc_menu".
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
    /**
     * The five searchview description fields are consecutive, 2131755054 to 2131755058, ordered
     * clear, query, search, submit, voice.
     */
    public static final int abc_searchview_description_clear = 2131755054;
    public static final int abc_searchview_description_query = 2131755055;
    public static final int abc_searchview_description_search = 2131755056;
    public static final int abc_searchview_description_submit = 2131755057;
    public static final int abc_searchview_description_voice = 2131755058;
    public static final int abc_shareactionprovider_share_with = 2131755059;
    public static final int abc_shareactionprovider_share_with_application = 2131755060;
    public static final int abc_toolbar_collapse_description = 2131755061;
    /**
     * First gap in the numbering. The previous field holds 2131755061 and this one holds
     * 2131755067, a step of 6. So adding 1 to a field's value does not always give the next
     * declared field.
     */
    public static final int achievement = 2131755067;
    public static final int activity_transfer_title = 2131755075;
    /**
     * age_mon and age_mons are adjacent values, 2131755099 and 2131755100. The step from
     * activity_transfer_title at 2131755075 to here is 24.
     */
    public static final int age_mon = 2131755099;
    public static final int age_mons = 2131755100;
    public static final int age_year = 2131755101;
    public static final int album_share_title = 2131755103;
    public static final int alert_dlg_default_title = 2131755106;
    /**
     * all_images, all_pictures and all_videos step by 2 (2131755112, 2131755114, 2131755116), so
     * they are ordered but not adjacent.
     */
    public static final int all_images = 2131755112;
    public static final int all_pictures = 2131755114;
    public static final int all_videos = 2131755116;
    public static final int app_name = 2131755122;
    public static final int blank_white_board_title = 2131755153;
    public static final int call_start_pormpt_confirm = 2131755161;
    /**
     * The eleven camera_* fields fill 2131755162 to 2131755172 with no gaps. camerasettings takes
     * the last slot, since "s" sorts after the underscore in camera_toss.
     */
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
    public static final int cancel = 2131755174;
    public static final int capture_picture = 2131755177;
    public static final int capture_video = 2131755178;
    /**
     * The eight chat_message_* fields run 2131755206 to 2131755213. The chet_message_* group after
     * them starts at 2131755216, so two numbers are skipped between the groups.
     */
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
    public static final int class_course_title = 2131755242;
    /**
     * Largest single jump in the class. class_course_title holds 2131755242 and this field holds
     * 2131756039, a step of 797. The commidity_* and commodity_* fields then interleave by name
     * order: 2131756039, 2131756040, then 2131756042.
     */
    public static final int commidity_prompt_btn = 2131756039;
    public static final int commidity_read_book_get_it = 2131756040;
    public static final int commodity_buy_time = 2131756042;
    public static final int commodity_buyer = 2131756043;
    public static final int commodity_exchange_hint = 2131756044;
    public static final int commodity_get_it = 2131756045;
    public static final int commodity_poster_download_err = 2131756047;
    public static final int commodity_sell_count_format = 2131756049;
    public static final int commodity_share_poster = 2131756050;
    public static final int commodity_to_get_it = 2131756051;
    /**
     * The six confirm* fields take 2131756056 to 2131756061 in name order, starting with bare
     * confirm, then confirm_delete_message, confirm_delete_multiple_message, confirm_delete_title,
     * confirm_delete_video_message and confirm_i_know.
     */
    public static final int confirm = 2131756056;
    public static final int confirm_delete_message = 2131756057;
    public static final int confirm_delete_multiple_message = 2131756058;
    public static final int confirm_delete_title = 2131756059;
    public static final int confirm_delete_video_message = 2131756060;
    public static final int confirm_i_know = 2131756061;
    public static final int context_menu_header = 2131756062;
    public static final int copy_text_success = 2131756066;
    public static final int crop_discard_text = 2131756077;
    public static final int crop_label = 2131756078;
    public static final int crop_save_text = 2131756079;
    /**
     * The nine cube_ptr_* fields form the unbroken run 2131756090 to 2131756098.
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
     * The four default_value_pref_gallery_* fields are consecutive, 2131756109 to 2131756112.
     * Their suffixes match four of the pref_gallery_* fields further down, but the values are not
     * related by any fixed offset.
     */
    public static final int default_value_pref_gallery_size = 2131756109;
    public static final int default_value_pref_gallery_slideshow_interval = 2131756110;
    public static final int default_value_pref_gallery_slideshow_transition = 2131756111;
    public static final int default_value_pref_gallery_sort = 2131756112;
    public static final int delete_data = 2131756114;
    public static final int delete_images_message = 2131756115;
    /**
     * The 23 details* fields fill 2131756118 through 2131756140 with no gap. This is one of the
     * longest consecutive runs here, so code can walk this group by adding 1, but not past
     * details_panel_title.
     */
    public static final int details = 2131756118;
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
    public static final int discount_exchange = 2131756147;
    /**
     * The step from downloaded at 2131756163 to eng_data_error_content at 2131756174 is 11. The
     * eng_* fields that follow are only partly adjacent: 174 and 175, then 182 and 183.
     */
    public static final int downloaded = 2131756163;
    public static final int eng_data_error_content = 2131756174;
    public static final int eng_data_error_share_content = 2131756175;
    public static final int eng_no_data_content = 2131756182;
    public static final int eng_no_network_content = 2131756183;
    public static final int exchange = 2131756187;
    public static final int exchange_success = 2131756188;
    public static final int experience_remain = 2131756189;
    public static final int experience_rule = 2131756190;
    public static final int experience_total = 2131756191;
    public static final int file_chooser = 2131756198;
    public static final int file_info_title = 2131756199;
    public static final int gadget_title = 2131756222;
    /**
     * The three gallery_camera_* fields hold 2131756223 to 2131756225, and gallery_label and
     * gallery_picker_label continue the run to 2131756227.
     */
    public static final int gallery_camera_bucket_name = 2131756223;
    public static final int gallery_camera_media_bucket_name = 2131756224;
    public static final int gallery_camera_videos_bucket_name = 2131756225;
    public static final int gallery_label = 2131756226;
    public static final int gallery_picker_label = 2131756227;
    public static final int get_country_code_activity_title = 2131756235;
    public static final int go_to_see_see = 2131756239;
    public static final int group_notification = 2131756244;
    /**
     * Another wide step: group_notification holds 2131756244 and guest_mode_login holds
     * 2131756315, a difference of 71. hours then jumps a further 75, to 2131756390.
     */
    public static final int guest_mode_login = 2131756315;
    public static final int hours = 2131756390;
    public static final int im_camera = 2131756401;
    public static final int im_group_invite = 2131756411;
    public static final int im_photo = 2131756426;
    public static final int image_gallery_NoImageView_text = 2131756430;
    public static final int invite_msg_title = 2131756443;
    public static final int loading = 2131756468;
    public static final int loading_video = 2131756469;
    public static final int login_get_verify_code = 2131756485;
    public static final int login_verify_code = 2131756495;
    public static final int mins_unit = 2131756516;
    public static final int moments_message_default_content = 2131756527;
    public static final int moments_message_title = 2131756528;
    /**
     * movieviewlabel at 2131756541 and msg_not_support_content at 2131756665 differ by 124, one of
     * the larger gaps after the commidity jump.
     */
    public static final int movieviewlabel = 2131756541;
    public static final int msg_not_support_content = 2131756665;
    public static final int multi_selection = 2131756669;
    public static final int multiface_crop_help = 2131756670;
    /**
     * multiselect and its three sub-fields take 2131756671 to 2131756674. The bare name comes
     * first, before multiselect_cancel, multiselect_delete and multiselect_share.
     */
    public static final int multiselect = 2131756671;
    public static final int multiselect_cancel = 2131756672;
    public static final int multiselect_delete = 2131756673;
    public static final int multiselect_share = 2131756674;
    public static final int no_location_image = 2131756705;
    public static final int no_storage = 2131756707;
    public static final int no_way_to_share = 2131756708;
    public static final int no_way_to_share_image = 2131756709;
    public static final int no_way_to_share_video = 2131756710;
    public static final int not_enough_space = 2131756711;
    /**
     * The eight notify_channel_* fields are consecutive, 2131756712 to 2131756719. Each name is
     * followed by its _desc partner, because that name sorts right after it.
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
    public static final int open_box_has_check_in = 2131756738;
    public static final int origin_price_desc = 2131756743;
    public static final int other_achievement = 2131756744;
    /**
     * Order breaks from plain name order here. The three rendavel_* fields (2131756746 to
     * 2131756748) sit between other_achievement and the permission_* fields, and their values
     * follow that placement. Ascending value, not alphabetical name, is the order that holds
     * across the whole class.
     */
    public static final int rendavel_class = 2131756746;
    public static final int rendavel_lib_audio_is_idle_or_recording = 2131756747;
    public static final int rendavel_lib_upload_audio_fail_net_error = 2131756748;
    /**
     * permission_camera_deny at 2131756848 is 100 above rendavel_lib_upload_audio_fail_net_error
     * at 2131756748.
     */
    public static final int permission_camera_deny = 2131756848;
    public static final int permission_grant_audio_prompt = 2131756849;
    public static final int permission_grant_confirm = 2131756850;
    /**
     * The ten permission_name_* fields form the unbroken run 2131756851 to 2131756860.
     * permission_require then skips to 2131756862, and the storage fields skip again to
     * 2131756864.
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
    public static final int permission_require = 2131756862;
    public static final int permission_storage_deny_for_picture = 2131756864;
    public static final int permission_storage_deny_for_save = 2131756865;
    public static final int permission_storage_take_photo = 2131756866;
    public static final int photos_gallery_title = 2131756882;
    /**
     * The three picbase_* fields take 2131756889 to 2131756891. The two pick_*_gallery_title
     * fields continue the run at 2131756892 and 2131756893.
     */
    public static final int picbase_click_to_refresh = 2131756889;
    public static final int picbase_server_error = 2131756890;
    public static final int picbase_server_error_click_retry = 2131756891;
    public static final int pick_photos_gallery_title = 2131756892;
    public static final int pick_videos_gallery_title = 2131756893;
    public static final int podcast_comment_name = 2131756922;
    public static final int poster_title = 2131756934;
    /**
     * The nineteen pref_gallery_* fields fill 2131756935 to 2131756953 in name order, so each
     * *_dialogtitle, *_summary and *_title trio is adjacent. pref_slideshow_category and
     * preferences_label extend the run to 2131756955.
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
    public static final int pull_to_find_more = 2131756978;
    /**
     * The six pull_to_refresh_* fields are consecutive, 2131756979 to 2131756984. The from_bottom
     * trio comes first because "f" sorts before "p" and "r".
     */
    public static final int pull_to_refresh_from_bottom_pull_label = 2131756979;
    public static final int pull_to_refresh_from_bottom_refreshing_label = 2131756980;
    public static final int pull_to_refresh_from_bottom_release_label = 2131756981;
    public static final int pull_to_refresh_pull_label = 2131756982;
    public static final int pull_to_refresh_refreshing_label = 2131756983;
    public static final int pull_to_refresh_release_label = 2131756984;
    public static final int qq = 2131756987;
    /**
     * read_network_error holds 2131757005 and record_audio_permission_tip_content holds
     * 2131757081, a step of 76.
     */
    public static final int read_network_error = 2131757005;
    public static final int record_audio_permission_tip_content = 2131757081;
    /**
     * The record_* run skips one number. record_has_not_start is 2131757083 and
     * record_time_too_short is 2131757085.
     */
    public static final int record_failed = 2131757082;
    public static final int record_has_not_start = 2131757083;
    public static final int record_time_too_short = 2131757085;
    public static final int record_view_release_to_cancel = 2131757086;
    public static final int record_view_slide_up_to_cancel = 2131757087;
    public static final int refresh = 2131757090;
    public static final int release_to_find_more = 2131757094;
    public static final int rename_file_failed = 2131757099;
    /**
     * The four resume_playing_* fields run 2131757112 to 2131757115, and rotate, rotate_left and
     * rotate_right follow at 2131757117 to 2131757119.
     */
    public static final int resume_playing_message = 2131757112;
    public static final int resume_playing_restart = 2131757113;
    public static final int resume_playing_resume = 2131757114;
    public static final int resume_playing_title = 2131757115;
    public static final int rotate = 2131757117;
    public static final int rotate_left = 2131757118;
    public static final int rotate_right = 2131757119;
    public static final int runningFaceDetection = 2131757120;
    public static final int save = 2131757121;
    public static final int save_picture = 2131757123;
    public static final int save_poster_notice = 2131757124;
    public static final int save_to = 2131757125;
    public static final int savingImage = 2131757126;
    public static final int search = 2131757130;
    public static final int search_menu_title = 2131757136;
    public static final int select_one_pic_at_least = 2131757145;
    public static final int select_pictures = 2131757147;
    public static final int select_x_pics_at_most = 2131757148;
    public static final int select_x_videos_at_most = 2131757149;
    /**
     * Name order is by character code, so sendImage (2131757153) and sendVideo (2131757154) come
     * before send_failed (2131757155), because uppercase letters sort below the underscore.
     * send_num at 2131757157 and send_success at 2131757159 skip one number between them.
     */
    public static final int sendImage = 2131757153;
    public static final int sendVideo = 2131757154;
    public static final int send_failed = 2131757155;
    public static final int send_media_files = 2131757156;
    public static final int send_num = 2131757157;
    public static final int send_success = 2131757159;
    public static final int setImage = 2131757166;
    /**
     * The share* values are not all adjacent: 2131757184, 2131757185, then 2131757187 to
     * 2131757190. share_weixin_gen_pic_err jumps to 2131757204.
     */
    public static final int share_count_limit = 2131757184;
    public static final int share_err = 2131757185;
    public static final int share_open_box = 2131757187;
    public static final int share_poster_share = 2131757188;
    public static final int share_poster_succ = 2131757189;
    public static final int share_poster_title = 2131757190;
    public static final int share_weixin_gen_pic_err = 2131757204;
    public static final int show_off = 2131757234;
    public static final int show_on_map = 2131757235;
    public static final int sina = 2131757241;
    public static final int single_selection = 2131757242;
    public static final int slide_show = 2131757247;
    public static final int splash_skip = 2131757248;
    public static final int start_record_failed = 2131757267;
    public static final int status_bar_notification_info_overflow = 2131757269;
    public static final int success = 2131757285;
    public static final int tips_save_photo_failed = 2131757354;
    /**
     * The eight ucrop_* fields form the unbroken run 2131757374 to 2131757381.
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
     * The first three video_* fields are adjacent, 2131757433 to 2131757435, but
     * videos_gallery_title jumps to 2131757440. It still lies below view at 2131757441.
     */
    public static final int video_context_menu_header = 2131757433;
    public static final int video_exceed_mms_limit = 2131757434;
    public static final int video_play = 2131757435;
    public static final int videos_gallery_title = 2131757440;
    public static final int view = 2131757441;
    /**
     * view_download_manager_downloading, _downloading_app and _failure hold 2131757442 to
     * 2131757444, between view at 2131757441 and view_label at 2131757445.
     */
    public static final int view_download_manager_downloading = 2131757442;
    public static final int view_download_manager_downloading_app = 2131757443;
    public static final int view_download_manager_failure = 2131757444;
    public static final int view_label = 2131757445;
    /**
     * wait (2131757500) and wallpaper (2131757501) are adjacent, and the step from view_label to
     * wait is 55.
     */
    public static final int wait = 2131757500;
    public static final int wallpaper = 2131757501;
    public static final int web_record_is_reccrding = 2131757504;
    public static final int weibo = 2131757512;
    public static final int wx_circle = 2131757514;
    public static final int wx_friend = 2131757515;
    /**
     * Highest value in the class, 2131757519, 2496 above the lowest. Any field added with a larger
     * value extends the range, and one added mid-file with a value out of order would break the
     * rising order that lookups by value may rely on.
     */
    public static final int wx_share_fail_tips = 2131757519;
}
