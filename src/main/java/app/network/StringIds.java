/*
 * Gathers string resource ids into one class of int constants, each taken from the R.string field
 * with exactly the same name, so callers can write StringIds.ok instead of R.string.ok. The
 * constants hold resource ids, not text, so showing one still needs a Context or Resources lookup
 * such as getString, which picks the text for the current locale. Blank lines only split the
 * fields into loose groups and mean nothing at runtime. Every initializer names an R.string field,
 * so deleting or renaming a string resource stops this class from compiling until the matching
 * field here is changed too.
 */
package app.network;

public final class StringIds {
    /**
     * Field order has no effect, because each value is bound by name to its R.string field and not
     * by position.
     */
    public static final int qq = R.string.qq;
    public static final int wx_friend = R.string.wx_friend;
    public static final int wx_circle = R.string.wx_circle;
    public static final int sina = R.string.sina;
    public static final int weibo = R.string.weibo;
    public static final int select_one_pic_at_least = R.string.select_one_pic_at_least;
    /**
     * Names containing x, such as select_x_pics_at_most, are kept as they stand; whether the text
     * takes a format argument depends on the resource itself, so check it before passing values to
     * getString(id, args).
     */
    public static final int select_x_pics_at_most = R.string.select_x_pics_at_most;
    public static final int rename_file_failed = R.string.rename_file_failed;
    public static final int select_x_videos_at_most = R.string.select_x_videos_at_most;
    public static final int single_selection = R.string.single_selection;
    public static final int multi_selection = R.string.multi_selection;
    public static final int start_record_failed = R.string.start_record_failed;
    public static final int search = R.string.search;
    /**
     * ok, success and the confirm field further down are separate ids; two fields can point at
     * strings with the same wording, and editing one resource leaves the other unchanged.
     */
    public static final int ok = R.string.ok;
    public static final int success = R.string.success;
    public static final int share_count_limit = R.string.share_count_limit;
    public static final int record_time_too_short = R.string.record_time_too_short;
    public static final int read_network_error = R.string.read_network_error;

    public static final int share_err = R.string.share_err;
    public static final int send_success = R.string.send_success;
    /**
     * send_num is a plain string id, not a plurals id, so any number it shows has to be formatted
     * in by the caller.
     */
    public static final int send_num = R.string.send_num;
    public static final int record_view_release_to_cancel = R.string.record_view_release_to_cancel;
    public static final int record_view_slide_up_to_cancel = R.string.record_view_slide_up_to_cancel;
    public static final int blank_white_board_title = R.string.blank_white_board_title;
    public static final int share_weixin_gen_pic_err = R.string.share_weixin_gen_pic_err;

    public static final int copy_text_success = R.string.copy_text_success;
    public static final int rendavel_class = R.string.rendavel_class;
    public static final int all_pictures = R.string.all_pictures;
    public static final int all_videos = R.string.all_videos;
    public static final int dialog_button_i_see = R.string.dialog_button_i_see;
    public static final int login_get_verify_code = R.string.login_get_verify_code;
    public static final int login_verify_code = R.string.login_verify_code;
    public static final int app_name = R.string.app_name;

    public static final int loading = R.string.loading;

    /**
     * Nothing in this class checks or requests permissions; these permission fields only supply
     * the ids of their messages.
     */
    public static final int permission_storage_deny_for_picture = R.string.permission_storage_deny_for_picture;
    public static final int permission_camera_deny = R.string.permission_camera_deny;

    public static final int permission_storage_deny_for_save = R.string.permission_storage_deny_for_save;


    public static final int record_has_not_start = R.string.record_has_not_start;
    public static final int rendavel_lib_audio_is_idle_or_recording = R.string.rendavel_lib_audio_is_idle_or_recording;
    public static final int rendavel_lib_upload_audio_fail_net_error = R.string.rendavel_lib_upload_audio_fail_net_error;

    /**
     * The eng_ ids and web_record_is_reccrding keep their resource spelling exactly; correcting a
     * name here without renaming the resource breaks compilation.
     */
    public static final int eng_data_error_content = R.string.eng_data_error_content;
    public static final int web_record_is_reccrding = R.string.web_record_is_reccrding;

    public static final int eng_data_error_share_content = R.string.eng_data_error_share_content;
    public static final int eng_no_data_content = R.string.eng_no_data_content;
    public static final int eng_no_network_content = R.string.eng_no_network_content;

    public static final int record_audio_permission_tip_content = R.string.record_audio_permission_tip_content;
    public static final int record_failed = R.string.record_failed;
    public static final int send_failed = R.string.send_failed;
    public static final int permission_grant_audio_prompt = R.string.permission_grant_audio_prompt;

    public static final int permission_grant_confirm = R.string.permission_grant_confirm;
    public static final int permission_require = R.string.permission_require; //权限申请
    public static final int permission_storage_take_photo = R.string.permission_storage_take_photo;
    public static final int permission_name_accounts = R.string.permission_name_accounts; //账户
    public static final int permission_name_calendar = R.string.permission_name_calendar; //日历
    public static final int permission_name_camera = R.string.permission_name_camera; //相机
    public static final int permission_name_contacts = R.string.permission_name_contacts; //通信录
    public static final int permission_name_location = R.string.permission_name_location; //位置
    public static final int permission_name_microphone = R.string.permission_name_microphone; //麦克风
    public static final int permission_name_phone = R.string.permission_name_phone; //电话
    public static final int permission_name_sensors = R.string.permission_name_sensors; //传感器
    public static final int permission_name_sms = R.string.permission_name_sms; //短信
    public static final int permission_name_storage = R.string.permission_name_storage; //存储
 
    /**
     * The default_value_pref_ fields are R.string ids, so whatever default they hold comes back
     * from getString as text and must be parsed before any numeric use.
     */
    public static final int default_value_pref_gallery_size = R.string.default_value_pref_gallery_size;
    public static final int default_value_pref_gallery_slideshow_interval = R.string.default_value_pref_gallery_slideshow_interval;
    public static final int default_value_pref_gallery_slideshow_transition = R.string.default_value_pref_gallery_slideshow_transition;
    public static final int default_value_pref_gallery_sort = R.string.default_value_pref_gallery_sort;
    public static final int alert_dlg_default_title = R.string.alert_dlg_default_title;
    public static final int camera_attach = R.string.camera_attach;
    public static final int camera_set = R.string.camera_set;
    public static final int camera_cancel = R.string.camera_cancel;
    public static final int camera_play = R.string.camera_play;
    public static final int camera_toss = R.string.camera_toss;
    public static final int camera_label = R.string.camera_label;
    public static final int camera_share = R.string.camera_share;
    public static final int camera_setas_wallpaper = R.string.camera_setas_wallpaper;
    public static final int camera_crop = R.string.camera_crop;
    public static final int camera_pick_wallpaper = R.string.camera_pick_wallpaper;
    public static final int camerasettings = R.string.camerasettings;
    public static final int delete_data = R.string.delete_data;
    public static final int preparing_sd = R.string.preparing_sd;
    /**
     * The cube_ptr_ ids are independent constants; choosing between seconds_ago, minutes_ago and
     * hours_ago for an elapsed time is left to the caller.
     */
    public static final int cube_ptr_pull_down_to_refresh = R.string.cube_ptr_pull_down_to_refresh;
    public static final int cube_ptr_pull_down = R.string.cube_ptr_pull_down;
    public static final int cube_ptr_release_to_refresh = R.string.cube_ptr_release_to_refresh;
    public static final int cube_ptr_refreshing = R.string.cube_ptr_refreshing;
    public static final int cube_ptr_refresh_complete = R.string.cube_ptr_refresh_complete;
    public static final int cube_ptr_last_update = R.string.cube_ptr_last_update;
    public static final int cube_ptr_seconds_ago = R.string.cube_ptr_seconds_ago;
    public static final int cube_ptr_minutes_ago = R.string.cube_ptr_minutes_ago;
    public static final int cube_ptr_hours_ago = R.string.cube_ptr_hours_ago;
    public static final int splash_skip = R.string.splash_skip;
    public static final int all_images = R.string.all_images;
    /**
     * Each notify_channel_ name is followed by its _desc id; adding or removing one of a pair
     * without the other leaves the pair incomplete.
     */
    public static final int notify_channel_chat_msg_chan = R.string.notify_channel_chat_msg_chan;
    public static final int notify_channel_chat_msg_chan_desc = R.string.notify_channel_chat_msg_chan_desc;
    public static final int notify_channel_pmsg_operate = R.string.notify_channel_pmsg_operate;
    public static final int notify_channel_pmsg_operate_notice_desc = R.string.notify_channel_pmsg_operate_notice_desc;
    public static final int notify_channel_pmsg_interact = R.string.notify_channel_pmsg_interact;
    public static final int notify_channel_pmsg_interact_desc = R.string.notify_channel_pmsg_interact_desc;
    public static final int notify_channel_pmsg_app_notice = R.string.notify_channel_pmsg_app_notice;
    public static final int notify_channel_pmsg_app_notice_desc = R.string.notify_channel_pmsg_app_notice_desc;

    /**
     * The abc_ ids are copied from R.string the same way as all the other fields; the class does
     * not separate them from the rest.
     */
    public static final int abc_action_mode_done = R.string.abc_action_mode_done;
    public static final int abc_action_bar_home_description = R.string.abc_action_bar_home_description;
    public static final int abc_action_bar_up_description = R.string.abc_action_bar_up_description;
    public static final int abc_action_menu_overflow_description = R.string.abc_action_menu_overflow_description;
    public static final int abc_toolbar_collapse_description = R.string.abc_toolbar_collapse_description;
    public static final int abc_activity_chooser_view_see_all = R.string.abc_activity_chooser_view_see_all;
    public static final int abc_capital_off = R.string.abc_capital_off;
    public static final int abc_capital_on = R.string.abc_capital_on;
    public static final int abc_font_family_body_1_material = R.string.abc_font_family_body_1_material;
    public static final int abc_font_family_body_2_material = R.string.abc_font_family_body_2_material;
    public static final int abc_font_family_button_material = R.string.abc_font_family_button_material;
    public static final int abc_font_family_caption_material = R.string.abc_font_family_caption_material;
    public static final int abc_font_family_display_1_material = R.string.abc_font_family_display_1_material;
    public static final int abc_font_family_display_2_material = R.string.abc_font_family_display_2_material;
    public static final int abc_font_family_display_3_material = R.string.abc_font_family_display_3_material;
    public static final int abc_font_family_display_4_material = R.string.abc_font_family_display_4_material;
    public static final int abc_font_family_headline_material = R.string.abc_font_family_headline_material;
    public static final int abc_font_family_menu_material = R.string.abc_font_family_menu_material;
    public static final int abc_font_family_subhead_material = R.string.abc_font_family_subhead_material;
    public static final int abc_font_family_title_material = R.string.abc_font_family_title_material;
    public static final int abc_menu_alt_shortcut_label = R.string.abc_menu_alt_shortcut_label;
    public static final int abc_menu_ctrl_shortcut_label = R.string.abc_menu_ctrl_shortcut_label;
    public static final int abc_menu_delete_shortcut_label = R.string.abc_menu_delete_shortcut_label;
    public static final int abc_menu_enter_shortcut_label = R.string.abc_menu_enter_shortcut_label;
    public static final int abc_menu_function_shortcut_label = R.string.abc_menu_function_shortcut_label;
    public static final int abc_menu_meta_shortcut_label = R.string.abc_menu_meta_shortcut_label;
    public static final int abc_menu_shift_shortcut_label = R.string.abc_menu_shift_shortcut_label;
    public static final int abc_menu_space_shortcut_label = R.string.abc_menu_space_shortcut_label;
    public static final int abc_menu_sym_shortcut_label = R.string.abc_menu_sym_shortcut_label;
    public static final int abc_prepend_shortcut_label = R.string.abc_prepend_shortcut_label;
    public static final int abc_search_hint = R.string.abc_search_hint;
    public static final int abc_searchview_description_clear = R.string.abc_searchview_description_clear;
    public static final int abc_searchview_description_query = R.string.abc_searchview_description_query;
    public static final int abc_searchview_description_search = R.string.abc_searchview_description_search;
    public static final int abc_searchview_description_submit = R.string.abc_searchview_description_submit;
    public static final int abc_searchview_description_voice = R.string.abc_searchview_description_voice;
    public static final int abc_shareactionprovider_share_with = R.string.abc_shareactionprovider_share_with;
    public static final int abc_shareactionprovider_share_with_application = R.string.abc_shareactionprovider_share_with_application;
    public static final int abc_activitychooserview_choose_application = R.string.abc_activitychooserview_choose_application;
    public static final int picbase_click_to_refresh = R.string.picbase_click_to_refresh;
    public static final int picbase_server_error = R.string.picbase_server_error;
    public static final int picbase_server_error_click_retry = R.string.picbase_server_error_click_retry;

    public static final int file_info_title = R.string.file_info_title;
    public static final int activity_transfer_title = R.string.activity_transfer_title;

    public static final int podcast_comment_name = R.string.podcast_comment_name;
    public static final int share_open_box = R.string.share_open_box;
 
    public static final int search_menu_title = R.string.search_menu_title;

    public static final int resume_playing_title = R.string.resume_playing_title;
    public static final int resume_playing_message = R.string.resume_playing_message;
    public static final int resume_playing_resume = R.string.resume_playing_resume;
    public static final int resume_playing_restart = R.string.resume_playing_restart;
    public static final int context_menu_header = R.string.context_menu_header;
    public static final int confirm_delete_multiple_message = R.string.confirm_delete_multiple_message;
    public static final int confirm_delete_title = R.string.confirm_delete_title;
    public static final int confirm_delete_message = R.string.confirm_delete_message;
    public static final int confirm_delete_video_message = R.string.confirm_delete_video_message;
    public static final int multiselect = R.string.multiselect;
    public static final int select_pictures = R.string.select_pictures;

    public static final int file_chooser = R.string.file_chooser;
    public static final int view = R.string.view;
    public static final int wallpaper = R.string.wallpaper;
    public static final int details = R.string.details;
    public static final int save_to = R.string.save_to;
    public static final int details_ok = R.string.details_ok;
    public static final int details_file_size = R.string.details_file_size;
    public static final int details_image_resolution = R.string.details_image_resolution;
    /**
     * details_dimension_x and the unit ids below, such as details_mbps and details_kbps, are
     * separate constants, so the caller picks the unit and supplies any values.
     */
    public static final int details_dimension_x = R.string.details_dimension_x;
    public static final int details_date_taken = R.string.details_date_taken;
    public static final int details_codec = R.string.details_codec;
    /**
     * details_hms and details_ms are distinct ids; which one fits a given duration is decided by
     * the caller.
     */
    public static final int details_hms = R.string.details_hms;
    public static final int details_ms = R.string.details_ms;
    public static final int details_mbps = R.string.details_mbps;
    public static final int details_kbps = R.string.details_kbps;

    public static final int details_bit_rate = R.string.details_bit_rate;
    public static final int details_fps = R.string.details_fps;
    public static final int details_frame_rate = R.string.details_frame_rate;

    public static final int wait = R.string.wait;
    public static final int no_storage = R.string.no_storage;
    /**
     * Mixed-case names such as savingImage and setImage match their resource names exactly, since
     * each initializer must name an existing R.string field.
     */
    public static final int savingImage = R.string.savingImage;
    public static final int setImage = R.string.setImage;
    public static final int sendImage = R.string.sendImage;
    public static final int no_way_to_share_image = R.string.no_way_to_share_image;
    public static final int show_on_map = R.string.show_on_map;
    public static final int no_location_image = R.string.no_location_image;
    public static final int no_way_to_share_video = R.string.no_way_to_share_video;
    public static final int sendVideo = R.string.sendVideo;
    public static final int details_image_whitebalance = R.string.details_image_whitebalance;
    public static final int details_image_make = R.string.details_image_make;
    public static final int details_image_model = R.string.details_image_model;
    public static final int details_panel_title = R.string.details_panel_title;
    public static final int save_picture = R.string.save_picture;
    public static final int details_image_location = R.string.details_image_location;
    public static final int details_image_latitude = R.string.details_image_latitude;
    public static final int details_image_longitude = R.string.details_image_longitude;
    public static final int details_duration = R.string.details_duration;
    public static final int details_format = R.string.details_format;

    public static final int multiselect_delete = R.string.multiselect_delete;
    public static final int multiselect_cancel = R.string.multiselect_cancel;
    public static final int multiselect_share = R.string.multiselect_share;
    public static final int send_media_files = R.string.send_media_files;

    public static final int runningFaceDetection = R.string.runningFaceDetection;
    public static final int rotate_left = R.string.rotate_left;
    public static final int rotate_right = R.string.rotate_right;
    public static final int rotate = R.string.rotate;
    public static final int movieviewlabel = R.string.movieviewlabel;
    public static final int status_bar_notification_info_overflow = R.string.status_bar_notification_info_overflow;
    public static final int view_label = R.string.view_label;

    public static final int multiface_crop_help = R.string.multiface_crop_help;
    /**
     * The ucrop_ fields are ordinary string ids like the rest of the class.
     */
    public static final int ucrop_label_original = R.string.ucrop_label_original;
    public static final int ucrop_label_edit_photo = R.string.ucrop_label_edit_photo;
    public static final int ucrop_menu_crop = R.string.ucrop_menu_crop;
    public static final int ucrop_rotate = R.string.ucrop_rotate;
    public static final int ucrop_scale = R.string.ucrop_scale;
    public static final int ucrop_crop = R.string.ucrop_crop;
    public static final int ucrop_error_input_data_is_absent = R.string.ucrop_error_input_data_is_absent;
    public static final int ucrop_mutate_exception_hint = R.string.ucrop_mutate_exception_hint;

    public static final int pref_gallery_category = R.string.pref_gallery_category;
    public static final int pref_gallery_slideshow_interval_title = R.string.pref_gallery_slideshow_interval_title;
    public static final int pref_gallery_slideshow_interval_dialogtitle = R.string.pref_gallery_slideshow_interval_dialogtitle;
    public static final int pref_gallery_slideshow_interval_summary = R.string.pref_gallery_slideshow_interval_summary;
    public static final int pref_gallery_size_title = R.string.pref_gallery_size_title;
    public static final int pref_gallery_size_dialogtitle = R.string.pref_gallery_size_dialogtitle;
    public static final int pref_gallery_size_summary = R.string.pref_gallery_size_summary;
    public static final int pref_gallery_sort_title = R.string.pref_gallery_sort_title;
    public static final int pref_gallery_sort_dialogtitle = R.string.pref_gallery_sort_dialogtitle;
    public static final int pref_gallery_sort_summary = R.string.pref_gallery_sort_summary;
    public static final int pref_gallery_confirm_delete_title = R.string.pref_gallery_confirm_delete_title;
    public static final int pref_gallery_confirm_delete_summary = R.string.pref_gallery_confirm_delete_summary;
    public static final int pref_slideshow_category = R.string.pref_slideshow_category;
    public static final int pref_gallery_slideshow_shuffle_title = R.string.pref_gallery_slideshow_shuffle_title;
    public static final int pref_gallery_slideshow_shuffle_summary = R.string.pref_gallery_slideshow_shuffle_summary;
    public static final int pref_gallery_slideshow_repeat_title = R.string.pref_gallery_slideshow_repeat_title;
    public static final int pref_gallery_slideshow_repeat_summary = R.string.pref_gallery_slideshow_repeat_summary;
    public static final int pref_gallery_slideshow_transition_title = R.string.pref_gallery_slideshow_transition_title;
    public static final int pref_gallery_slideshow_transition_dialogtitle = R.string.pref_gallery_slideshow_transition_dialogtitle;
    public static final int pref_gallery_slideshow_transition_summary = R.string.pref_gallery_slideshow_transition_summary;
    public static final int tips_save_photo_failed = R.string.tips_save_photo_failed;
    public static final int photos_gallery_title = R.string.photos_gallery_title;
    public static final int pick_photos_gallery_title = R.string.pick_photos_gallery_title;
    public static final int pick_videos_gallery_title = R.string.pick_videos_gallery_title;

    public static final int no_way_to_share = R.string.no_way_to_share;
    public static final int video_context_menu_header = R.string.video_context_menu_header;
    public static final int video_exceed_mms_limit = R.string.video_exceed_mms_limit;
    public static final int video_play = R.string.video_play;
    public static final int not_enough_space = R.string.not_enough_space;

    public static final int view_download_manager_downloading_app = R.string.view_download_manager_downloading_app;
    public static final int default_personal_sign = R.string.default_personal_sign;

    public static final int official_course_title = R.string.official_course_title;
    public static final int class_course_title = R.string.class_course_title;

    public static final int pull_to_refresh_pull_label = R.string.pull_to_refresh_pull_label;
    public static final int pull_to_refresh_release_label = R.string.pull_to_refresh_release_label;
    public static final int pull_to_refresh_refreshing_label = R.string.pull_to_refresh_refreshing_label;
    public static final int pull_to_refresh_from_bottom_pull_label = R.string.pull_to_refresh_from_bottom_pull_label;
    public static final int pull_to_refresh_from_bottom_release_label = R.string.pull_to_refresh_from_bottom_release_label;
    public static final int pull_to_refresh_from_bottom_refreshing_label = R.string.pull_to_refresh_from_bottom_refreshing_label;
    public static final int pull_to_find_more = R.string.pull_to_find_more;
    /**
     * release_to_find_more pairs with pull_to_find_more on the line above.
     */
    public static final int release_to_find_more= R.string.release_to_find_more;

    public static final int view_download_manager_downloading = R.string.view_download_manager_downloading;
    public static final int view_download_manager_failure = R.string.view_download_manager_failure;
    public static final int loading_video = R.string.loading_video;

    public static final int gadget_title = R.string.gadget_title;

    //相册
    public static final int gallery_label = R.string.gallery_label;
    /**
     * The gallery bucket name ids are three separate strings; which one applies to a bucket is
     * chosen outside this class.
     */
    public static final int gallery_picker_label = R.string.gallery_picker_label;
    public static final int gallery_camera_videos_bucket_name =R.string.gallery_camera_videos_bucket_name;
    public static final int gallery_camera_bucket_name =R.string.gallery_camera_bucket_name;
    public static final int gallery_camera_media_bucket_name =R.string.gallery_camera_media_bucket_name;



    /**
     * cancel and confirm are general ids, separate from the camera_cancel and multiselect_cancel
     * ids above.
     */
    public static final int cancel = R.string.cancel;
    public static final int confirm = R.string.confirm;



    public static final int image_gallery_NoImageView_text = R.string.image_gallery_NoImageView_text;

    public static final int guest_mode_login = R.string.guest_mode_login;

    public static final int get_country_code_activity_title = R.string.get_country_code_activity_title;

    /**
     * age_mon and age_mons are two plain string ids rather than one plurals resource, so picking
     * between them for a count is done by the caller.
     */
    public static final int age_year = R.string.age_year;
    public static final int age_mon = R.string.age_mon;
    public static final int age_mons = R.string.age_mons;

    public static final int album_share_title = R.string.album_share_title;
    public static final int call_start_pormpt_confirm = R.string.call_start_pormpt_confirm;
    public static final int capture_picture = R.string.capture_picture;
    public static final int capture_video = R.string.capture_video;
    public static final int chat_message_check_in_prompt = R.string.chat_message_check_in_prompt;
    public static final int chat_message_check_in_red_paper = R.string.chat_message_check_in_red_paper;
    public static final int chat_message_picture_prompt = R.string.chat_message_picture_prompt;
    public static final int chat_message_prepare_finish_prompt = R.string.chat_message_prepare_finish_prompt;
    public static final int chat_message_shell_red_pager = R.string.chat_message_shell_red_pager;
    public static final int chat_message_shell_red_pager_notice = R.string.chat_message_shell_red_pager_notice;
    public static final int chat_message_talent_show = R.string.chat_message_talent_show;
    public static final int chat_message_voice_prompt = R.string.chat_message_voice_prompt;
    public static final int chet_message_course_share = R.string.chet_message_course_share;
    public static final int chet_message_direct_broadcasting_share = R.string.chet_message_direct_broadcasting_share;
    public static final int chet_message_note_share = R.string.chet_message_note_share;
    public static final int chet_message_rendavel_link = R.string.chet_message_rendavel_link;
    public static final int chet_message_podcast_share = R.string.chet_message_podcast_share;
    public static final int chet_message_share_teacher = R.string.chet_message_share_teacher;
    public static final int crop_discard_text = R.string.crop_discard_text;
    public static final int crop_label = R.string.crop_label;
    public static final int crop_save_text = R.string.crop_save_text;
    public static final int delete_images_message = R.string.delete_images_message;
    public static final int downloaded = R.string.downloaded;
    public static final int group_notification = R.string.group_notification;
    /**
     * hours and mins_unit are plain strings; joining them with numbers happens where they are
     * used.
     */
    public static final int hours = R.string.hours;
    public static final int im_camera = R.string.im_camera;
    public static final int im_group_invite = R.string.im_group_invite;
    public static final int im_photo = R.string.im_photo;
    public static final int invite_msg_title = R.string.invite_msg_title;
    public static final int mins_unit = R.string.mins_unit;
    public static final int moments_message_default_content = R.string.moments_message_default_content;
    public static final int moments_message_title = R.string.moments_message_title;
    public static final int msg_not_support_content = R.string.msg_not_support_content;
    public static final int preferences_label = R.string.preferences_label;
    public static final int product_share_title = R.string.product_share_title;
    public static final int program_share_title = R.string.program_share_title;
    public static final int refresh = R.string.refresh;
    public static final int slide_show = R.string.slide_show;
    public static final int videos_gallery_title = R.string.videos_gallery_title;
}
