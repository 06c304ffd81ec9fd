/*
 * Defines 481 named static final int ids and no methods, so other code only reads values from it
 * by name. 431 fields get their value in the declaration as a constant expression. The other 50
 * are blank finals that the static block fills, one assignment each, when the class is
 * initialized. Across both groups each value is strictly larger than the one declared before it,
 * so no two fields share a value and the values rise from 0x7f10000f to 0x7f1009d2. Callers see
 * the two groups differently: constant values are copied into their code at compile time, while
 * blank ones are read from this class at run time.
 */
package app.chat.card;

/**
 * Being final, the class cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but every member is static, so an instance holds no state and every
 * value is read through the class name.
 */
public final class StringResources {

    /**
     * Initialized with a constant expression, so it is a compile-time constant. javac copies
     * 0x7f10000f into each class that reads it, and such a class may use it as a switch case
     * label. A changed value here reaches those classes only when they are recompiled. This is the
     * smallest value in the class.
     */
    public static final int abc_action_bar_home_description=0x7f10000f;

    public static final int abc_action_bar_up_description=0x7f100010;

    public static final int abc_action_menu_overflow_description=0x7f100011;

    public static final int abc_action_mode_done=0x7f100012;

    public static final int abc_activity_chooser_view_see_all=0x7f100013;

    public static final int abc_activitychooserview_choose_application=0x7f100014;

    public static final int abc_capital_off=0x7f100015;

    public static final int abc_capital_on=0x7f100016;

    public static final int abc_font_family_body_1_material=0x7f100017;

    public static final int abc_font_family_body_2_material=0x7f100018;

    public static final int abc_font_family_button_material=0x7f100019;

    public static final int abc_font_family_caption_material=0x7f10001a;

    public static final int abc_font_family_display_1_material=0x7f10001b;

    public static final int abc_font_family_display_2_material=0x7f10001c;

    public static final int abc_font_family_display_3_material=0x7f10001d;

    public static final int abc_font_family_display_4_material=0x7f10001e;

    public static final int abc_font_family_headline_material=0x7f10001f;

    public static final int abc_font_family_menu_material=0x7f100020;

    public static final int abc_font_family_subhead_material=0x7f100021;

    public static final int abc_font_family_title_material=0x7f100022;

    public static final int abc_menu_alt_shortcut_label=0x7f100023;

    public static final int abc_menu_ctrl_shortcut_label=0x7f100024;

    public static final int abc_menu_delete_shortcut_label=0x7f100025;

    public static final int abc_menu_enter_shortcut_label=0x7f100026;

    public static final int abc_menu_function_shortcut_label=0x7f100027;

    public static final int abc_menu_meta_shortcut_label=0x7f100028;

    public static final int abc_menu_shift_shortcut_label=0x7f100029;

    public static final int abc_menu_space_shortcut_label=0x7f10002a;

    public static final int abc_menu_sym_shortcut_label=0x7f10002b;

    public static final int abc_prepend_shortcut_label=0x7f10002c;

    public static final int abc_search_hint=0x7f10002d;

    public static final int abc_searchview_description_clear=0x7f10002e;

    public static final int abc_searchview_description_query=0x7f10002f;

    public static final int abc_searchview_description_search=0x7f100030;

    public static final int abc_searchview_description_submit=0x7f100031;

    public static final int abc_searchview_description_voice=0x7f100032;

    public static final int abc_shareactionprovider_share_with=0x7f100033;

    public static final int abc_shareactionprovider_share_with_application=0x7f100034;

    /**
     * Ends a run of 39 fields with no holes from 0x7f10000f to 0x7f100035: 0x35 minus 0x0f is
     * 0x26, which is 38, plus one for the first field gives 39, one per declaration from the top
     * down to here.
     */
    public static final int abc_toolbar_collapse_description=0x7f100035;

    /**
     * The values jump here from 0x7f100035 to 0x7f10003d, so ids are not consecutive across the
     * class. No id can be found by adding one to its neighbour; for example, all_images below is
     * 0x7f100068 and all_pictures is 0x7f10006a.
     */
    public static final int activity_servicer_photo_count=0x7f10003d;

    public static final int activity_servicer_picture=0x7f10003e;

    public static final int activity_servicer_picture_delete_prompt=0x7f10003f;

    public static final int activity_servicer_picture_edit=0x7f100040;

    public static final int activity_servicer_picture_title=0x7f100041;

    public static final int activity_servicer_picture_title_student=0x7f100042;

    public static final int activity_transfer_title=0x7f100043;

    public static final int age_mon=0x7f10005b;

    public static final int age_mons=0x7f10005c;

    public static final int age_year=0x7f10005d;

    public static final int album_share_title=0x7f10005f;

    public static final int alert_dlg_default_title=0x7f100062;

    public static final int all_images=0x7f100068;

    public static final int all_pictures=0x7f10006a;

    public static final int all_videos=0x7f10006c;

    /**
     * Blank final: it has no value at its declaration, so the compiler demands exactly one
     * assignment, which the static block gives as 0x7f10006e. That keeps the rising order between
     * all_videos (0x7f10006c) and already_followed_each_other (0x7f10006f). Since it is not a
     * constant variable, a switch over ids cannot name it in a case label; an if chain comparing
     * with == can.
     */
    public static final int already_followed;

    public static final int already_followed_each_other=0x7f10006f;

    public static final int app_name=0x7f100072;

    /**
     * Gets 0x7f10007d from the static block, inside the gap from app_name (0x7f100072) to
     * blank_white_board_title (0x7f100091). A read of this field from another class is a real
     * static field access, not an inlined literal, so by the Java rules it makes this class
     * initialize first if it has not already.
     */
    public static final int at_all;

    public static final int blank_white_board_title=0x7f100091;

    public static final int block_confirm=0x7f100092;

    public static final int block_prompt=0x7f100093;

    public static final int block_success=0x7f100094;

    public static final int buy_course_expired=0x7f100098;

    public static final int call_start_pormpt_confirm=0x7f100099;

    public static final int camera_attach=0x7f10009a;

    public static final int camera_cancel=0x7f10009b;

    public static final int camera_crop=0x7f10009c;

    public static final int camera_label=0x7f10009d;

    public static final int camera_pick_wallpaper=0x7f10009e;

    public static final int camera_play=0x7f10009f;

    public static final int camera_set=0x7f1000a0;

    public static final int camera_setas_wallpaper=0x7f1000a1;

    public static final int camera_share=0x7f1000a2;

    public static final int camera_toss=0x7f1000a3;

    public static final int camerasettings=0x7f1000a4;

    public static final int cancel=0x7f1000a6;

    /**
     * Together with cancel_topped_successfully it fills the span between cancel (0x7f1000a6) and
     * capture_picture (0x7f1000a9). The static block gives them 0x7f1000a7 and 0x7f1000a8, so four
     * neighbouring fields hold consecutive values even though only two of them are compile-time
     * constants.
     */
    public static final int cancel_top;

    public static final int cancel_topped_successfully;

    public static final int capture_picture=0x7f1000a9;

    public static final int capture_video=0x7f1000aa;

    public static final int chat_message_check_in_prompt=0x7f1000c6;

    public static final int chat_message_check_in_red_paper=0x7f1000c7;

    public static final int chat_message_picture_prompt=0x7f1000c8;

    public static final int chat_message_prepare_finish_prompt=0x7f1000c9;

    public static final int chat_message_shell_red_pager=0x7f1000ca;

    public static final int chat_message_shell_red_pager_notice=0x7f1000cb;

    public static final int chat_message_talent_show=0x7f1000cc;

    public static final int chat_message_voice_prompt=0x7f1000cd;

    /**
     * Assigned 0x7f1000ce, one above chat_message_voice_prompt (0x7f1000cd). The next field starts
     * at 0x7f1000d0, so no field in the class holds 0x7f1000cf.
     */
    public static final int chat_report;

    public static final int chet_message_course_share=0x7f1000d0;

    public static final int chet_message_direct_broadcasting_share=0x7f1000d1;

    public static final int chet_message_note_share=0x7f1000d2;

    public static final int chet_message_rendavel_link=0x7f1000d3;

    public static final int chet_message_podcast_share=0x7f1000d4;

    public static final int chet_message_share_teacher=0x7f1000d5;

    public static final int class_course_title=0x7f1000ea;

    public static final int class_desc_apply=0x7f1000f0;

    public static final int class_name_apply=0x7f100129;

    public static final int class_owner_apply=0x7f100130;

    /**
     * The static block gives this 0x7f100149 and class_share_title 0x7f10014a. Both fall between
     * class_owner_apply (0x7f100130) and close (0x7f100152), so the ascending order holds across
     * the mix of constant and blank fields.
     */
    public static final int class_share_content;

    public static final int class_share_title;

    public static final int close=0x7f100152;

    /**
     * The largest step in the class comes between close and this field: 0x409 minus 0x152 is
     * 0x2b7, which is 695. No other pair of neighbouring fields is that far apart.
     */
    public static final int commit=0x7f100409;

    public static final int confirm=0x7f100418;

    public static final int confirm_delete_message=0x7f100419;

    public static final int confirm_delete_multiple_message=0x7f10041a;

    public static final int confirm_delete_title=0x7f10041b;

    public static final int confirm_delete_video_message=0x7f10041c;

    public static final int confirm_i_know=0x7f10041d;

    public static final int context_menu_header=0x7f10041e;

    /**
     * Assigned 0x7f100420, between context_menu_header (0x7f10041e) and copy_text_success
     * (0x7f100422). The values one either side of it, 0x7f10041f and 0x7f100421, belong to no
     * field.
     */
    public static final int copy;

    public static final int copy_text_success=0x7f100422;

    /**
     * Assigned 0x7f100427, between copy_text_success (0x7f100422) and create (0x7f100429).
     */
    public static final int course_servicer_send_course_tip;

    public static final int create=0x7f100429;

    public static final int crop_discard_text=0x7f10042d;

    public static final int crop_label=0x7f10042e;

    public static final int crop_save_text=0x7f10042f;

    public static final int cube_ptr_hours_ago=0x7f10043a;

    public static final int cube_ptr_last_update=0x7f10043b;

    public static final int cube_ptr_minutes_ago=0x7f10043c;

    public static final int cube_ptr_pull_down=0x7f10043d;

    public static final int cube_ptr_pull_down_to_refresh=0x7f10043e;

    public static final int cube_ptr_refresh_complete=0x7f10043f;

    public static final int cube_ptr_refreshing=0x7f100440;

    public static final int cube_ptr_release_to_refresh=0x7f100441;

    public static final int cube_ptr_seconds_ago=0x7f100442;

    public static final int default_personal_sign=0x7f10044c;

    public static final int default_value_pref_gallery_size=0x7f10044d;

    public static final int default_value_pref_gallery_slideshow_interval=0x7f10044e;

    public static final int default_value_pref_gallery_slideshow_transition=0x7f10044f;

    public static final int default_value_pref_gallery_sort=0x7f100450;

    /**
     * Assigned 0x7f100451, so default_value_pref_gallery_sort, delete and delete_data hold three
     * consecutive values, 0x7f100450 to 0x7f100452.
     */
    public static final int delete;

    public static final int delete_data=0x7f100452;

    public static final int delete_images_message=0x7f100453;

    public static final int details=0x7f100456;

    public static final int details_bit_rate=0x7f100457;

    public static final int details_codec=0x7f100458;

    public static final int details_date_taken=0x7f100459;

    public static final int details_dimension_x=0x7f10045a;

    public static final int details_duration=0x7f10045b;

    public static final int details_file_size=0x7f10045c;

    public static final int details_format=0x7f10045d;

    public static final int details_fps=0x7f10045e;

    public static final int details_frame_rate=0x7f10045f;

    public static final int details_hms=0x7f100460;

    public static final int details_image_latitude=0x7f100461;

    public static final int details_image_location=0x7f100462;

    public static final int details_image_longitude=0x7f100463;

    public static final int details_image_make=0x7f100464;

    public static final int details_image_model=0x7f100465;

    public static final int details_image_resolution=0x7f100466;

    public static final int details_image_whitebalance=0x7f100467;

    public static final int details_kbps=0x7f100468;

    public static final int details_mbps=0x7f100469;

    public static final int details_ms=0x7f10046a;

    public static final int details_ok=0x7f10046b;

    public static final int details_panel_title=0x7f10046c;

    public static final int dialog_button_i_see=0x7f10046d;

    public static final int done=0x7f100480;

    public static final int download_finished=0x7f100482;

    public static final int downloaded=0x7f100483;

    /**
     * Assigned 0x7f100485, two above downloaded (0x7f100483). Further down, favourite gets
     * 0x7f1004a4, two below file_chooser (0x7f1004a6).
     */
    public static final int draft;

    public static final int eng_data_error_content=0x7f10048e;

    public static final int eng_data_error_share_content=0x7f10048f;

    public static final int eng_no_data_content=0x7f100496;

    public static final int eng_no_network_content=0x7f100497;

    public static final int favourite;

    public static final int file_chooser=0x7f1004a6;

    public static final int file_info_title=0x7f1004a7;

    public static final int follow=0x7f1004af;

    public static final int gadget_title=0x7f1004be;

    public static final int gallery_camera_bucket_name=0x7f1004bf;

    public static final int gallery_camera_media_bucket_name=0x7f1004c0;

    public static final int gallery_camera_videos_bucket_name=0x7f1004c1;

    public static final int gallery_label=0x7f1004c2;

    public static final int gallery_picker_label=0x7f1004c3;

    public static final int ge=0x7f1004c4;

    public static final int get_country_code_activity_title=0x7f1004cb;

    public static final int go_to_see_see=0x7f1004cf;

    public static final int goto_check=0x7f1004d0;

    public static final int group_apply_notice=0x7f1004d2;

    public static final int group_dismiss_prompt=0x7f1004d3;

    public static final int group_notification=0x7f1004d4;

    public static final int group_owner=0x7f1004d5;

    public static final int group_quit_prompt=0x7f1004d6;

    public static final int growup=0x7f1004db;

    public static final int guest_mode_login=0x7f10051b;

    public static final int hms_apk_not_installed_hints=0x7f10052d;

    public static final int hms_bindfaildlg_message=0x7f10052e;

    public static final int hms_bindfaildlg_title=0x7f10052f;

    public static final int hms_confirm=0x7f100530;

    public static final int hms_is_spoof=0x7f100531;

    public static final int hms_push_channel=0x7f100532;

    public static final int hms_spoof_hints=0x7f100533;

    /**
     * Assigned 0x7f100534, directly after hms_spoof_hints (0x7f100533). The run from
     * hms_apk_not_installed_hints at 0x7f10052d therefore extends one further, through this blank
     * final.
     */
    public static final int hold_to_record;

    public static final int honor_create_success=0x7f10055a;

    public static final int honor_roll=0x7f10055f;

    public static final int hours=0x7f100566;

    public static final int im_already_in_class=0x7f10056d;

    public static final int im_already_in_group=0x7f10056e;

    public static final int im_apply_join_group=0x7f10056f;

    public static final int im_apply_success_prompt=0x7f100570;

    public static final int im_camera=0x7f100571;

    public static final int im_change_group_name=0x7f100572;

    public static final int im_change_group_sign=0x7f100573;

    public static final int im_group_avatar=0x7f100574;

    public static final int im_group_dismiss=0x7f100575;

    public static final int im_group_fast_join_in=0x7f100576;

    public static final int im_group_id=0x7f100579;

    public static final int im_group_info_title=0x7f10057a;

    public static final int im_group_invite=0x7f10057b;

    public static final int im_group_member_all=0x7f10057c;

    public static final int im_group_member_manage=0x7f10057d;

    public static final int im_group_mute=0x7f10057e;

    public static final int im_group_name=0x7f10057f;

    public static final int im_group_quit=0x7f100580;

    public static final int im_group_report=0x7f100581;

    public static final int im_group_report_desc=0x7f100582;

    public static final int im_group_search_hint=0x7f100583;

    public static final int im_group_search_setting=0x7f100584;

    public static final int im_group_share_to_friends=0x7f100585;

    public static final int im_group_sign=0x7f100586;

    public static final int im_group_type_check_in=0x7f100587;

    public static final int im_group_type_simple=0x7f100588;

    public static final int im_join_group=0x7f100589;

    public static final int im_photo=0x7f10058a;

    public static final int im_pk=0x7f10058b;

    /**
     * With im_share_a_group_to_you it takes 0x7f10058c and 0x7f10058d, closing the gap between
     * im_pk (0x7f10058b) and image_gallery_NoImageView_text (0x7f10058e) into four consecutive
     * values.
     */
    public static final int im_pk_notice;

    public static final int im_share_a_group_to_you;

    public static final int image_gallery_NoImageView_text=0x7f10058e;

    public static final int invite_msg_title=0x7f10059b;

    public static final int loading=0x7f1005b4;

    public static final int loading_video=0x7f1005b5;

    public static final int login_get_verify_code=0x7f1005c5;

    public static final int login_verify_code=0x7f1005cf;

    public static final int make_sure_report=0x7f1005da;

    public static final int message_activity_title=0x7f1005df;

    public static final int message_prepare_button=0x7f1005e0;

    public static final int message_prepare_title=0x7f1005e1;

    /**
     * Assigned 0x7f1005e2. The next field, mins_unit, is 0x7f1005e4, so 0x7f1005e3 belongs to no
     * field.
     */
    public static final int message_refresh_unread_count;

    public static final int mins_unit=0x7f1005e4;

    /**
     * Assigned 0x7f1005ef, one below moments_message_title (0x7f1005f0). Likewise
     * msg_not_support_content gets 0x7f100679, four below multi_selection (0x7f10067d).
     */
    public static final int moments_message_default_content;

    public static final int moments_message_title=0x7f1005f0;

    public static final int more_go2=0x7f1005f9;

    public static final int movieviewlabel=0x7f1005fd;

    public static final int msg_not_support_content;

    public static final int multi_selection=0x7f10067d;

    public static final int multiface_crop_help=0x7f10067e;

    public static final int multiselect=0x7f10067f;

    public static final int multiselect_cancel=0x7f100680;

    public static final int multiselect_delete=0x7f100681;

    public static final int multiselect_share=0x7f100682;

    public static final int my_course_in_studying=0x7f100689;

    public static final int my_news_detail_comment_count=0x7f10068d;

    public static final int my_news_no_news_prompt_servicer=0x7f10068e;

    public static final int my_news_reply=0x7f10068f;

    public static final int my_news_update_action_delete_prompt=0x7f100693;

    public static final int net_err=0x7f100698;

    public static final int next=0x7f10069a;

    public static final int next_time_to_say=0x7f10069b;

    public static final int no_location_image=0x7f1006a1;

    public static final int no_storage=0x7f1006a3;

    public static final int no_way_to_share=0x7f1006a4;

    public static final int no_way_to_share_image=0x7f1006a5;

    public static final int no_way_to_share_video=0x7f1006a6;

    public static final int not_enough_space=0x7f1006a7;

    public static final int notify_channel_chat_msg_chan=0x7f1006a8;

    public static final int notify_channel_chat_msg_chan_desc=0x7f1006a9;

    public static final int notify_channel_pmsg_app_notice=0x7f1006aa;

    public static final int notify_channel_pmsg_app_notice_desc=0x7f1006ab;

    public static final int notify_channel_pmsg_interact=0x7f1006ac;

    public static final int notify_channel_pmsg_interact_desc=0x7f1006ad;

    public static final int notify_channel_pmsg_operate=0x7f1006ae;

    public static final int notify_channel_pmsg_operate_notice_desc=0x7f1006af;

    public static final int official_course_title=0x7f1006b0;

    /**
     * Assigned 0x7f1006b1, one above official_course_title (0x7f1006b0) and well below or
     * (0x7f1006c4).
     */
    public static final int ok;

    public static final int or=0x7f1006c4;

    /**
     * The fields follow value order, not name order: the rendavel_ group (0x7f1006ca to
     * 0x7f1006cd) is declared after or and before the permission_ group, which starts at
     * 0x7f100730.
     */
    public static final int rendavel_class=0x7f1006ca;

    public static final int rendavel_lib_audio_is_idle_or_recording=0x7f1006cb;

    public static final int rendavel_lib_upload_audio_fail_net_error=0x7f1006cc;

    public static final int rendavel_name=0x7f1006cd;

    public static final int permission_camera_deny=0x7f100730;

    public static final int permission_grant_audio_prompt=0x7f100731;

    public static final int permission_grant_confirm=0x7f100732;

    public static final int permission_name_accounts=0x7f100733;

    public static final int permission_name_calendar=0x7f100734;

    public static final int permission_name_camera=0x7f100735;

    public static final int permission_name_contacts=0x7f100736;

    public static final int permission_name_location=0x7f100737;

    public static final int permission_name_microphone=0x7f100738;

    public static final int permission_name_phone=0x7f100739;

    public static final int permission_name_sensors=0x7f10073a;

    public static final int permission_name_sms=0x7f10073b;

    public static final int permission_name_storage=0x7f10073c;

    public static final int permission_require=0x7f10073e;

    public static final int permission_storage_deny_for_picture=0x7f100740;

    public static final int permission_storage_deny_for_save=0x7f100741;

    public static final int permission_storage_take_photo=0x7f100742;

    public static final int photos_gallery_title=0x7f100752;

    public static final int picbase_click_to_refresh=0x7f100759;

    public static final int picbase_server_error=0x7f10075a;

    public static final int picbase_server_error_click_retry=0x7f10075b;

    public static final int pick_photos_gallery_title=0x7f10075c;

    public static final int pick_videos_gallery_title=0x7f10075d;

    /**
     * Assigned 0x7f10077a, in the span between pick_videos_gallery_title (0x7f10075d) and
     * pref_gallery_category (0x7f100787). It is the only field in that span.
     */
    public static final int podcast_comment_name;

    public static final int pref_gallery_category=0x7f100787;

    public static final int pref_gallery_confirm_delete_summary=0x7f100788;

    public static final int pref_gallery_confirm_delete_title=0x7f100789;

    public static final int pref_gallery_size_dialogtitle=0x7f10078a;

    public static final int pref_gallery_size_summary=0x7f10078b;

    public static final int pref_gallery_size_title=0x7f10078c;

    public static final int pref_gallery_slideshow_interval_dialogtitle=0x7f10078d;

    public static final int pref_gallery_slideshow_interval_summary=0x7f10078e;

    public static final int pref_gallery_slideshow_interval_title=0x7f10078f;

    public static final int pref_gallery_slideshow_repeat_summary=0x7f100790;

    public static final int pref_gallery_slideshow_repeat_title=0x7f100791;

    public static final int pref_gallery_slideshow_shuffle_summary=0x7f100792;

    public static final int pref_gallery_slideshow_shuffle_title=0x7f100793;

    public static final int pref_gallery_slideshow_transition_dialogtitle=0x7f100794;

    public static final int pref_gallery_slideshow_transition_summary=0x7f100795;

    public static final int pref_gallery_slideshow_transition_title=0x7f100796;

    public static final int pref_gallery_sort_dialogtitle=0x7f100797;

    public static final int pref_gallery_sort_summary=0x7f100798;

    public static final int pref_gallery_sort_title=0x7f100799;

    public static final int pref_slideshow_category=0x7f10079a;

    public static final int preferences_label=0x7f10079b;

    public static final int preparing_sd=0x7f10079d;

    public static final int privacy_negative=0x7f1007a1;

    public static final int privacy_positive=0x7f1007a3;

    public static final int product_share_title=0x7f1007a7;

    public static final int program_share_title=0x7f1007a8;

    /**
     * Assigned 0x7f1007b2, one below pull_to_refresh_from_bottom_pull_label (0x7f1007b3). That
     * lets the run go on without a hole up to qq at 0x7f1007bb.
     */
    public static final int pull_to_find_more;

    public static final int pull_to_refresh_from_bottom_pull_label=0x7f1007b3;

    public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f1007b4;

    public static final int pull_to_refresh_from_bottom_release_label=0x7f1007b5;

    public static final int pull_to_refresh_pull_label=0x7f1007b6;

    public static final int pull_to_refresh_refreshing_label=0x7f1007b7;

    public static final int pull_to_refresh_release_label=0x7f1007b8;

    public static final int push_cat_body=0x7f1007b9;

    public static final int push_cat_head=0x7f1007ba;

    public static final int qq=0x7f1007bb;

    public static final int read_network_error=0x7f1007cd;

    /**
     * Assigned 0x7f1007fc, the only field between read_network_error (0x7f1007cd) and recommend
     * (0x7f100817).
     */
    public static final int read_user_me_question;

    public static final int recommend=0x7f100817;

    public static final int record_audio_permission_tip_content=0x7f100819;

    public static final int record_failed=0x7f10081a;

    public static final int record_has_not_start=0x7f10081b;

    public static final int record_time_too_short=0x7f10081d;

    public static final int record_view_release_to_cancel=0x7f10081e;

    public static final int record_view_slide_up_to_cancel=0x7f10081f;

    public static final int refresh=0x7f100822;

    /**
     * This and release_to_end get 0x7f100824 and 0x7f100825 from the static block, and
     * release_to_find_more holds 0x7f100826 inline. So three consecutive values are split between
     * run-time reads and compile-time constants.
     */
    public static final int release_to_cancel;

    public static final int release_to_end;

    public static final int release_to_find_more=0x7f100826;

    public static final int rename_file_failed=0x7f10082b;

    public static final int reoprt_pic_desc=0x7f10082c;

    /**
     * Assigned 0x7f100830, just before report_user_no_desc (0x7f100831). Further down,
     * report_user_not_empty takes 0x7f100833 after report_user_no_pic (0x7f100832), and
     * resend_this_message takes 0x7f100836.
     */
    public static final int report_user_msg;

    public static final int report_user_no_desc=0x7f100831;

    public static final int report_user_no_pic=0x7f100832;

    public static final int report_user_not_empty;

    public static final int resend_this_message;

    public static final int resume_playing_message=0x7f100838;

    public static final int resume_playing_restart=0x7f100839;

    public static final int resume_playing_resume=0x7f10083a;

    public static final int resume_playing_title=0x7f10083b;

    public static final int rotate=0x7f10083d;

    public static final int rotate_left=0x7f10083e;

    public static final int rotate_right=0x7f10083f;

    public static final int runningFaceDetection=0x7f100840;

    public static final int save=0x7f100841;

    public static final int save_picture=0x7f100843;

    public static final int save_to=0x7f100845;

    public static final int savingImage=0x7f100846;

    public static final int score_excellent=0x7f100848;

    /**
     * Assigned 0x7f10084a, and search_message_list below gets 0x7f100851. Each sits in its own
     * hole among the inline search_ values 0x7f10084f and 0x7f100850.
     */
    public static final int search;

    public static final int search_group_no_match=0x7f10084f;

    public static final int search_menu_title=0x7f100850;

    public static final int search_message_list;

    public static final int select_one_pic_at_least=0x7f100859;

    public static final int select_pictures=0x7f10085b;

    public static final int select_x_pics_at_most=0x7f10085c;

    public static final int select_x_videos_at_most=0x7f10085d;

    public static final int send=0x7f100860;

    public static final int sendImage=0x7f100861;

    public static final int sendVideo=0x7f100862;

    public static final int send_failed=0x7f100863;

    public static final int send_media_files=0x7f100864;

    public static final int send_num=0x7f100865;

    public static final int send_shell_paper=0x7f100866;

    public static final int send_success=0x7f100867;

    public static final int server_points=0x7f10086a;

    public static final int servicer_follow_success=0x7f10086b;

    public static final int servicer_search_prompt=0x7f10086c;

    public static final int servicer_unfollow_success=0x7f10086d;

    public static final int setImage=0x7f10086e;

    public static final int set_alias=0x7f10086f;

    public static final int set_alias_hint=0x7f100870;

    public static final int share_common=0x7f10087e;

    public static final int share_count_limit=0x7f100880;

    public static final int share_err=0x7f100881;

    public static final int share_open_box=0x7f100883;

    public static final int share_weixin_gen_pic_err=0x7f100894;

    /**
     * Starts a run of 28 fields, through shell_paper_title, that holds every value from 0x7f100895
     * to 0x7f1008b0: 0x8b0 minus 0x895 is 0x1b, which is 27, plus one gives 28. Blank and constant
     * fields alternate inside the run, so its values come partly from the static block and partly
     * from the declarations.
     */
    public static final int shell_detail_info;

    public static final int shell_detail_info_finish;

    public static final int shell_detail_info_single_not_receive;

    public static final int shell_detail_info_single_received;

    public static final int shell_get_desc=0x7f100899;

    public static final int shell_owner_desc;

    public static final int shell_paper=0x7f10089b;

    public static final int shell_paper_best_count=0x7f10089c;

    public static final int shell_paper_count_hint=0x7f10089d;

    public static final int shell_paper_count_no_more;

    public static final int shell_paper_count_not_enough;

    public static final int shell_paper_count_too_much;

    /**
     * Assigned 0x7f1008a1, the last of four static-block values (0x7f10089e to 0x7f1008a1). The
     * inline shell_paper_detail follows at 0x7f1008a2.
     */
    public static final int shell_paper_current;

    public static final int shell_paper_detail=0x7f1008a2;

    public static final int shell_paper_expired;

    public static final int shell_paper_finished;

    public static final int shell_paper_group_wish_text;

    public static final int shell_paper_not_receive;

    public static final int shell_paper_notice;

    public static final int shell_paper_part_too_much;

    public static final int shell_paper_people_number;

    public static final int shell_paper_received;

    public static final int shell_paper_send_confirm=0x7f1008ab;

    public static final int shell_paper_send_part_count=0x7f1008ac;

    public static final int shell_paper_send_rand_desc=0x7f1008ad;

    public static final int shell_paper_send_shell_count=0x7f1008ae;

    /**
     * Assigned 0x7f1008af, the last blank final in the 28-value run. shell_paper_title at
     * 0x7f1008b0 is the run's final member.
     */
    public static final int shell_paper_single_wish_text;

    public static final int shell_paper_title=0x7f1008b0;

    public static final int show_on_map=0x7f1008b3;

    public static final int simple_group_desc_apply=0x7f1008b6;

    public static final int simple_group_name_apply=0x7f1008b7;

    public static final int simple_group_owner_apply=0x7f1008b8;

    public static final int sina=0x7f1008b9;

    public static final int single_selection=0x7f1008ba;

    public static final int slide_show=0x7f1008bf;

    public static final int splash_skip=0x7f1008c0;

    public static final int start_record_failed=0x7f1008d3;

    public static final int status_bar_notification_info_overflow=0x7f1008d5;

    public static final int success=0x7f1008e5;

    public static final int system_default_channel=0x7f1008e9;

    public static final int tab_home=0x7f1008ec;

    public static final int target_discard_tip=0x7f100902;

    public static final int teacher_invite_input_phone_number=0x7f100904;

    public static final int tips_save_photo_failed=0x7f10092a;

    /**
     * Assigned 0x7f100939, and topped_successfully gets 0x7f10093b. Both lie between
     * tips_save_photo_failed (0x7f10092a) and translating (0x7f10093d), with one free value
     * between them and one after.
     */
    public static final int top;

    public static final int topped_successfully;

    public static final int translating=0x7f10093d;

    public static final int ucrop_crop=0x7f10093e;

    public static final int ucrop_error_input_data_is_absent=0x7f10093f;

    public static final int ucrop_label_edit_photo=0x7f100940;

    public static final int ucrop_label_original=0x7f100941;

    public static final int ucrop_menu_crop=0x7f100942;

    public static final int ucrop_mutate_exception_hint=0x7f100943;

    public static final int ucrop_rotate=0x7f100944;

    public static final int ucrop_scale=0x7f100945;

    public static final int unblock_success=0x7f100947;

    public static final int unknown=0x7f100949;

    public static final int use_now=0x7f100959;

    public static final int user_report_hint=0x7f100974;

    public static final int user_report_title=0x7f100975;

    public static final int video_context_menu_header=0x7f100979;

    public static final int video_exceed_mms_limit=0x7f10097a;

    public static final int video_play=0x7f10097b;

    public static final int videos_gallery_title=0x7f100980;

    public static final int view=0x7f100981;

    public static final int view_download_manager_downloading=0x7f100982;

    public static final int view_download_manager_downloading_app=0x7f100983;

    public static final int view_download_manager_failure=0x7f100984;

    public static final int view_label=0x7f100985;

    public static final int wait=0x7f1009bc;

    public static final int wallpaper=0x7f1009bd;

    public static final int warm_notice=0x7f1009be;

    public static final int web_record_is_reccrding=0x7f1009c0;

    public static final int weibo=0x7f1009c8;

    public static final int wx_circle=0x7f1009ca;

    public static final int wx_friend=0x7f1009cb;

    /**
     * Assigned 0x7f1009d0, the last blank final by value. It is followed by yuan (0x7f1009d1) and
     * zero (0x7f1009d2), so the last three values are consecutive.
     */
    public static final int you_are_mentioned;

    public static final int yuan=0x7f1009d1;

    /**
     * Largest value in the class. From 0x7f10000f to 0x7f1009d2 is 0x9c3, which is 2499 steps, or
     * 2500 possible values. Only 481 fields use them, so most values in that range belong to no
     * field.
     */
    public static final int zero=0x7f1009d2;

    // Assigned here rather than inline, so these ids are not compile-time constants
    static {
        // Runs once, during class initialization. A read of any of these 50 fields from outside
        // the class therefore sees its assigned value. The assignments follow declaration order,
        // and none reads another field, so their order does not change any result. Deleting a line
        // leaves its blank final unassigned, and a second assignment to the same field is also
        // rejected; both stop compilation. The 431 constant fields do not depend on this block,
        // because callers use their inlined literals.
        already_followed=0x7f10006e;
        at_all=0x7f10007d;
        cancel_top=0x7f1000a7;
        cancel_topped_successfully=0x7f1000a8;
        chat_report=0x7f1000ce;
        class_share_content=0x7f100149;
        class_share_title=0x7f10014a;
        copy=0x7f100420;
        course_servicer_send_course_tip=0x7f100427;
        delete=0x7f100451;
        draft=0x7f100485;
        favourite=0x7f1004a4;
        hold_to_record=0x7f100534;
        im_pk_notice=0x7f10058c;
        im_share_a_group_to_you=0x7f10058d;
        message_refresh_unread_count=0x7f1005e2;
        moments_message_default_content=0x7f1005ef;
        msg_not_support_content=0x7f100679;
        ok=0x7f1006b1;
        podcast_comment_name=0x7f10077a;
        pull_to_find_more=0x7f1007b2;
        read_user_me_question=0x7f1007fc;
        release_to_cancel=0x7f100824;
        release_to_end=0x7f100825;
        report_user_msg=0x7f100830;
        report_user_not_empty=0x7f100833;
        resend_this_message=0x7f100836;
        search=0x7f10084a;
        search_message_list=0x7f100851;
        shell_detail_info=0x7f100895;
        shell_detail_info_finish=0x7f100896;
        shell_detail_info_single_not_receive=0x7f100897;
        shell_detail_info_single_received=0x7f100898;
        shell_owner_desc=0x7f10089a;
        shell_paper_count_no_more=0x7f10089e;
        shell_paper_count_not_enough=0x7f10089f;
        shell_paper_count_too_much=0x7f1008a0;
        shell_paper_current=0x7f1008a1;
        shell_paper_expired=0x7f1008a3;
        shell_paper_finished=0x7f1008a4;
        shell_paper_group_wish_text=0x7f1008a5;
        shell_paper_not_receive=0x7f1008a6;
        shell_paper_notice=0x7f1008a7;
        shell_paper_part_too_much=0x7f1008a8;
        shell_paper_people_number=0x7f1008a9;
        shell_paper_received=0x7f1008aa;
        shell_paper_single_wish_text=0x7f1008af;
        top=0x7f100939;
        topped_successfully=0x7f10093b;
        // Last assignment in the block. Once it completes, every blank final holds its value. A
        // new field declared without an initializer needs its own line in this block, or the class
        // will not compile.
        you_are_mentioned=0x7f1009d0;
    }

}
