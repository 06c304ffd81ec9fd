/*
 * Maps text-entry names to fixed int identifiers, with one public static final constant per name,
 * so other code can refer to a string by a number instead of a literal. Callers pass these numbers
 * to the Android resource lookup, for example Context.getString(int), which returns the text for
 * the current configuration; the class itself holds and reads no text. It has no mutable state and
 * needs no call order, because every member is a constant. The values share the high half 0x7f10,
 * and their low half rises with the names in character-code order, from 0x7f100000 to 0x7f100171.
 */
package com.alvevel.reading;

/**
 * The class is final and holds only static constants, so callers read members through the class
 * name and never need an instance. Java treats each field as a constant expression because it is a
 * primitive initialized by a literal. Code that reads one gets the number inlined, so changing a
 * value here does not reach classes already built against the old number until they are rebuilt.
 */
public final class R$string {

    /**
     * This is the lowest value in the class. 0x7f100000 has a low half of zero and equals
     * 2131755008 in decimal. The top bit is clear because 0x7f is below 0x80, so every value in
     * the class is a positive int.
     */
    public static final int CS_ERR_for_cannot_conn_service=0x7f100000;

    /**
     * This name follows CS_ERR_for_cannot_conn_service because the fourth characters differ and
     * uppercase E (0x45) sorts before lowercase a (0x61). The same rule puts the whole uppercase
     * CS_ group ahead of every lowercase name.
     */
    public static final int CS_area_not_support_service=0x7f100001;

    public static final int CS_back=0x7f100002;

    public static final int CS_bind_devices_excess=0x7f100003;

    /**
     * The value steps from 0x7f100003 on the line above to 0x7f100005 here, so no constant in this
     * class holds 0x7f100004. Numbers are unique and rising but not strictly contiguous, so an
     * identifier found by adding an offset to a neighbour could be one that no name owns.
     */
    public static final int CS_email_already_verified=0x7f100005;

    public static final int CS_install=0x7f100006;

    public static final int CS_logout_apps=0x7f100007;

    public static final int CS_network_connect_error=0x7f100008;

    public static final int CS_next=0x7f100009;

    /**
     * This name comes after CS_next because the first difference is the second letter after the
     * prefix: e (0x65) in next sorts before o (0x6F) in no.
     */
    public static final int CS_no_network_content=0x7f10000a;

    public static final int CS_overload_message=0x7f10000b;

    public static final int CS_retry=0x7f10000c;

    public static final int CS_system_error_tip=0x7f10000d;

    /**
     * This is the last of the 14 CS_ constants. They span 0x7f100000 to 0x7f10000e, which is 15
     * slots less the one unassigned value.
     */
    public static final int CS_title_tips=0x7f10000e;

    /**
     * This opens the abc_ run, which covers 0x7f10000f through 0x7f100035. That is 0x35 − 0x0f + 1
     * = 39 constants with no gap. Its low half 0x000f is 15, one past the last CS_ value.
     */
    public static final int abc_action_bar_home_description=0x7f10000f;

    public static final int abc_action_bar_up_description=0x7f100010;

    public static final int abc_action_menu_overflow_description=0x7f100011;

    public static final int abc_action_mode_done=0x7f100012;

    public static final int abc_activity_chooser_view_see_all=0x7f100013;

    public static final int abc_activitychooserview_choose_application=0x7f100014;

    /**
     * abc_capital_off sorts ahead of abc_capital_on because the second letters of off and on
     * differ: f (0x66) comes before n (0x6E).
     */
    public static final int abc_capital_off=0x7f100015;

    public static final int abc_capital_on=0x7f100016;

    /**
     * This begins 12 consecutive abc_font_family_ constants, 0x7f100017 through 0x7f100022. Within
     * them body_1 precedes body_2 because the digit 1 (0x31) sorts below 2 (0x32).
     */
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

    /**
     * abc_prepend_shortcut_label sits after the abc_menu_ group because p (0x70) follows m (0x6D)
     * at the fifth character.
     */
    public static final int abc_prepend_shortcut_label=0x7f10002c;

    public static final int abc_search_hint=0x7f10002d;

    public static final int abc_searchview_description_clear=0x7f10002e;

    public static final int abc_searchview_description_query=0x7f10002f;

    public static final int abc_searchview_description_search=0x7f100030;

    public static final int abc_searchview_description_submit=0x7f100031;

    public static final int abc_searchview_description_voice=0x7f100032;

    public static final int abc_shareactionprovider_share_with=0x7f100033;

    public static final int abc_shareactionprovider_share_with_application=0x7f100034;

    public static final int abc_toolbar_collapse_description=0x7f100035;

    /**
     * This value follows the abc_ run because account_ differs from abc_ at the second character,
     * and c (0x63) sorts after b (0x62).
     */
    public static final int account_cancel=0x7f100036;

    public static final int account_info_change_password=0x7f100037;

    public static final int account_info_phone_number=0x7f100038;

    public static final int account_logout=0x7f100039;

    public static final int account_manager=0x7f10003a;

    public static final int achievement=0x7f10003b;

    public static final int achievement_i_see=0x7f10003c;

    public static final int activity_servicer_photo_count=0x7f10003d;

    public static final int activity_servicer_picture=0x7f10003e;

    public static final int activity_servicer_picture_delete_prompt=0x7f10003f;

    public static final int activity_servicer_picture_edit=0x7f100040;

    public static final int activity_servicer_picture_title=0x7f100041;

    public static final int activity_servicer_picture_title_student=0x7f100042;

    public static final int activity_transfer_title=0x7f100043;

    public static final int add_lable=0x7f100044;

    public static final int add_to_favorites_success=0x7f100045;

    public static final int add_to_favorites_success_player=0x7f100046;

    public static final int advertise_video_award_tip=0x7f100047;

    /**
     * This is the first of 19 agc_ constants, 0x7f100048 through 0x7f10005a, or 0x5a − 0x48 + 1 =
     * 19. Their suffixes are ordered by character code like every other name, so a suffix starting
     * with a digit (0x30–0x39) comes before one starting with an uppercase letter (0x41–0x46).
     */
    public static final int agc_039385256A8E064A3FBA0E5DC382B8F03961789D7A12A9D0BB248FFEDD6D1470=0x7f100048;

    public static final int agc_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F=0x7f100049;

    public static final int agc_1F79ACBA9BD8A7666759524C3052C88689CBB5873811854517CBBE65DC268EAA=0x7f10004a;

    public static final int agc_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E=0x7f10004b;

    public static final int agc_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3=0x7f10004c;

    public static final int agc_3D7A0A63AA0374539D58FF4B3034CF00D2353E3A780A0F85C35566E329358934=0x7f10004d;

    public static final int agc_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536=0x7f10004e;

    public static final int agc_4A1001369614B0D938752C6AB4967DE352A3ADD13CAE741A7DF78EE728F74136=0x7f10004f;

    public static final int agc_4D79CE1E9E81D44FFC3CBFEC80D073F18409AAC96E2DAFB11951005E99B02EDB=0x7f100050;

    public static final int agc_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5=0x7f100051;

    public static final int agc_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E=0x7f100052;

    public static final int agc_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890=0x7f100053;

    /**
     * The suffix beginning 7946 takes 0x7f100054, one below the suffix beginning B306 on the next
     * line. The digit 7 (0x37) sorts below the letter B (0x42).
     */
    public static final int agc_7946AE46AB6C7F8CBDCAF61B99109C7C5309E95125FEA7458FBF603EC34F79F0=0x7f100054;

    public static final int agc_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B=0x7f100055;

    public static final int agc_B9EAB77AB7FDFB9A9577EEAC5B15C13D00CD198883FD8D2BCF6CD048B1DB8EAC=0x7f100056;

    public static final int agc_C614C7C98C4CAB19398311B2C2FE838A2E7F3C715B230710A5E58E3E578F45BB=0x7f100057;

    public static final int agc_C84FA3884427F8CBBA6C61F1A49F27195E388EEB48D06EBE4BF55B847BA24A19=0x7f100058;

    public static final int agc_D96112F0F656550C8068DE16CF313478D253DDAF4E18EEE01F6D94CA6DD5013F=0x7f100059;

    public static final int agc_F56D9E20C47154729D3F411FD73FA2BDDF0330EB0A9873ACC352CC371FC5A767=0x7f10005a;

    /**
     * age_mon follows the agc_ run because the third character c (0x63) precedes e (0x65). It also
     * comes before age_mons, since a name that is a prefix of another sorts first.
     */
    public static final int age_mon=0x7f10005b;

    public static final int age_mons=0x7f10005c;

    public static final int age_year=0x7f10005d;

    public static final int ai_course=0x7f10005e;

    public static final int album_share_title=0x7f10005f;

    public static final int album_type_name_picture_book=0x7f100060;

    public static final int album_type_name_viedo=0x7f100061;

    public static final int alert_dlg_default_title=0x7f100062;

    public static final int ali_qr_pay=0x7f100063;

    /**
     * all takes 0x7f100064 and all_book takes the next value. The shorter name is a prefix of the
     * longer one, so it sorts first.
     */
    public static final int all=0x7f100064;

    public static final int all_book=0x7f100065;

    public static final int all_book_list_title=0x7f100066;

    public static final int all_book_list_unrecord=0x7f100067;

    public static final int all_images=0x7f100068;

    public static final int all_picture=0x7f100069;

    public static final int all_pictures=0x7f10006a;

    public static final int all_record_compose=0x7f10006b;

    public static final int all_videos=0x7f10006c;

    /**
     * alllevel sorts after all_videos because the fourth characters differ: underscore is 0x5F and
     * l is 0x6C, so every all_ name precedes it.
     */
    public static final int alllevel=0x7f10006d;

    public static final int already_followed=0x7f10006e;

    public static final int already_followed_each_other=0x7f10006f;

    public static final int annul_position=0x7f100070;

    public static final int apk_raw_finger=0x7f100071;

    public static final int app_name=0x7f100072;

    public static final int app_show_name=0x7f100073;

    public static final int appbar_scrolling_view_behavior=0x7f100074;

    public static final int apply_title=0x7f100075;

    public static final int apply_truly_class_apply=0x7f100076;

    public static final int apply_truly_class_owner_desc=0x7f100077;

    public static final int apply_truly_class_owner_title=0x7f100078;

    public static final int appoint_position=0x7f100079;

    public static final int assign_award=0x7f10007a;

    public static final int assign_award_privallege=0x7f10007b;

    public static final int assign_homework_now=0x7f10007c;

    public static final int at_all=0x7f10007d;

    public static final int audio_compose_video=0x7f10007e;

    public static final int audio_score_get_freely=0x7f10007f;

    public static final int audio_score_life_long=0x7f100080;

    public static final int auth_btn_text=0x7f100081;

    public static final int auth_content_mobile_text=0x7f100082;

    public static final int auth_content_text=0x7f100083;

    public static final int auth_reload_btn_text=0x7f100084;

    public static final int auth_tip_text=0x7f100085;

    public static final int avatar=0x7f100086;

    public static final int award=0x7f100087;

    public static final int award_red_packet=0x7f100088;

    public static final int baby_work=0x7f100089;

    public static final int back_to_check=0x7f10008a;

    public static final int bind_phone_and_login=0x7f10008b;

    public static final int bind_phone_number=0x7f10008c;

    public static final int bind_phone_number_prompt=0x7f10008d;

    public static final int bind_phone_number_title=0x7f10008e;

    public static final int bindphone=0x7f10008f;

    public static final int birthday=0x7f100090;

    public static final int blank_white_board_title=0x7f100091;

    public static final int block_confirm=0x7f100092;

    public static final int block_prompt=0x7f100093;

    public static final int block_success=0x7f100094;

    public static final int book_been_delete=0x7f100095;

    public static final int book_list_title=0x7f100096;

    public static final int bottom_sheet_behavior=0x7f100097;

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

    /**
     * camerasettings follows the camera_ group for the same reason. Underscore (0x5F) after camera
     * sorts below s (0x73), so all ten camera_ names, 0x7f10009a through 0x7f1000a3, come first.
     */
    public static final int camerasettings=0x7f1000a4;

    public static final int can_compose=0x7f1000a5;

    public static final int cancel=0x7f1000a6;

    /**
     * cancel_top directly follows cancel (0x7f1000a6) because cancel is its prefix. Both sort
     * ahead of cancel_topped_successfully, which extends cancel_top.
     */
    public static final int cancel_top=0x7f1000a7;

    public static final int cancel_topped_successfully=0x7f1000a8;

    public static final int capture_picture=0x7f1000a9;

    public static final int capture_video=0x7f1000aa;

    public static final int cartoon_audio_cycle_all=0x7f1000ab;

    public static final int cartoon_audio_cycle_random=0x7f1000ac;

    public static final int cartoon_audio_repeat_current=0x7f1000ad;

    public static final int cartoon_list_cycle=0x7f1000ae;

    public static final int cartoon_lock=0x7f1000af;

    public static final int cartoon_lock_need_playing=0x7f1000b0;

    public static final int cartoon_no_data=0x7f1000b1;

    public static final int cartoon_no_more_data=0x7f1000b2;

    public static final int cartoon_share=0x7f1000b3;

    public static final int cartoon_single_cycle=0x7f1000b4;

    public static final int cartoon_tv=0x7f1000b5;

    public static final int cartoon_unlock_notice=0x7f1000b6;

    /**
     * The cast_ group follows the cartoon_ group because the third characters differ: r (0x72)
     * sorts below s (0x73).
     */
    public static final int cast_activity_change_device=0x7f1000b7;

    public static final int cast_activity_connection=0x7f1000b8;

    public static final int cast_activity_connection_falure=0x7f1000b9;

    public static final int cast_activity_help=0x7f1000ba;

    public static final int cast_activity_playing=0x7f1000bb;

    public static final int cast_activity_volume=0x7f1000bc;

    public static final int cast_dlg_btn_cancel=0x7f1000bd;

    public static final int cast_dlg_btn_tip=0x7f1000be;

    public static final int cast_dlg_content_no_device=0x7f1000bf;

    public static final int cast_dlg_content_search=0x7f1000c0;

    public static final int cast_dlg_title=0x7f1000c1;

    public static final int change_phone=0x7f1000c2;

    public static final int change_sentence=0x7f1000c3;

    public static final int character_counter_content_description=0x7f1000c4;

    public static final int character_counter_pattern=0x7f1000c5;

    public static final int chat_message_check_in_prompt=0x7f1000c6;

    public static final int chat_message_check_in_red_paper=0x7f1000c7;

    public static final int chat_message_picture_prompt=0x7f1000c8;

    public static final int chat_message_prepare_finish_prompt=0x7f1000c9;

    public static final int chat_message_shell_red_pager=0x7f1000ca;

    public static final int chat_message_shell_red_pager_notice=0x7f1000cb;

    public static final int chat_message_talent_show=0x7f1000cc;

    public static final int chat_message_voice_prompt=0x7f1000cd;

    public static final int chat_report=0x7f1000ce;

    public static final int check_in=0x7f1000cf;

    /**
     * chet_ names follow check_in because they first differ at the fourth character, where c
     * (0x63) precedes t (0x74). They stay ahead of child_ because e (0x65) sorts below i (0x69).
     */
    public static final int chet_message_course_share=0x7f1000d0;

    public static final int chet_message_direct_broadcasting_share=0x7f1000d1;

    public static final int chet_message_note_share=0x7f1000d2;

    public static final int chet_message_rendavel_link=0x7f1000d3;

    public static final int chet_message_podcast_share=0x7f1000d4;

    public static final int chet_message_share_teacher=0x7f1000d5;

    public static final int child_privacy_policy=0x7f1000d6;

    public static final int child_text_private=0x7f1000d7;

    public static final int chkpwd_host_name=0x7f1000d8;

    public static final int choice_word_book=0x7f1000d9;

    /**
     * This opens the class_ run, which ends with class_user_homework_not_finish at 0x7f10014d.
     * That makes 0x14d − 0xda + 1 = 116 consecutive constants, the largest group here.
     */
    public static final int class_add_class=0x7f1000da;

    public static final int class_admin=0x7f1000db;

    public static final int class_assign_already_format=0x7f1000dc;

    public static final int class_assign_fail=0x7f1000dd;

    public static final int class_assign_homework=0x7f1000de;

    public static final int class_assign_homework_with_drawable=0x7f1000df;

    public static final int class_assign_suc=0x7f1000e0;

    public static final int class_award_success=0x7f1000e1;

    public static final int class_be_admin=0x7f1000e2;

    /**
     * class_below_20 follows class_be_admin because be_ and bel differ at the third character, and
     * underscore (0x5F) sorts below l (0x6C).
     */
    public static final int class_below_20=0x7f1000e3;

    public static final int class_cancel=0x7f1000e4;

    public static final int class_change=0x7f1000e5;

    public static final int class_check_history_homework=0x7f1000e6;

    public static final int class_check_homework=0x7f1000e7;

    public static final int class_class=0x7f1000e8;

    public static final int class_confirm=0x7f1000e9;

    public static final int class_course_title=0x7f1000ea;

    public static final int class_create=0x7f1000eb;

    public static final int class_create_suc=0x7f1000ec;

    public static final int class_create_success=0x7f1000ed;

    public static final int class_create_time=0x7f1000ee;

    public static final int class_current_location=0x7f1000ef;

    public static final int class_desc_apply=0x7f1000f0;

    public static final int class_dismiss=0x7f1000f1;

    public static final int class_dlg_be_admin=0x7f1000f2;

    public static final int class_dlg_fetch_admin=0x7f1000f3;

    public static final int class_empty_create=0x7f1000f4;

    public static final int class_find_public_class=0x7f1000f5;

    public static final int class_finished=0x7f1000f6;

    public static final int class_group_chat=0x7f1000f7;

    public static final int class_group_fast_join_in=0x7f1000f8;

    public static final int class_group_homework_noone_finish=0x7f1000f9;

    public static final int class_group_weak_rank=0x7f1000fa;

    public static final int class_has_homework=0x7f1000fb;

    public static final int class_has_pk=0x7f1000fc;

    public static final int class_has_shell_message=0x7f1000fd;

    public static final int class_history_homework=0x7f1000fe;

    /**
     * The name is used exactly as spelled. It sorts before class_homework because at the fifth
     * character of homeowrk, o (0x6F) precedes w (0x77). Renaming it to match its neighbour would
     * move it in the order.
     */
    public static final int class_homeowrk_award_status=0x7f1000ff;

    public static final int class_homework=0x7f100100;

    public static final int class_homework_complete=0x7f100101;

    public static final int class_homework_deadline=0x7f100102;

    public static final int class_homework_empty=0x7f100103;

    public static final int class_homework_encourage=0x7f100104;

    public static final int class_homework_flower_and_shell_count=0x7f100105;

    public static final int class_homework_has_check=0x7f100106;

    public static final int class_homework_has_reward=0x7f100107;

    public static final int class_homework_instruction=0x7f100108;

    public static final int class_homework_owner_empty=0x7f100109;

    public static final int class_homework_product_list=0x7f10010a;

    public static final int class_homework_reward=0x7f10010b;

    public static final int class_homework_student_status=0x7f10010c;

    public static final int class_homework_to_check=0x7f10010d;

    public static final int class_homework_view_student=0x7f10010e;

    public static final int class_info=0x7f10010f;

    public static final int class_input_avatar=0x7f100110;

    public static final int class_input_instruction=0x7f100111;

    public static final int class_input_name=0x7f100112;

    public static final int class_input_school_name=0x7f100113;

    public static final int class_instruction=0x7f100114;

    public static final int class_invite=0x7f100115;

    public static final int class_invite_fetch_admin=0x7f100116;

    public static final int class_invite_goto_class=0x7f100117;

    public static final int class_invite_tip=0x7f100118;

    public static final int class_invite_tip_cancel_btn=0x7f100119;

    public static final int class_invite_tip_confirm_btn=0x7f10011a;

    public static final int class_location_service=0x7f10011b;

    public static final int class_mall=0x7f10011c;

    public static final int class_manager_count=0x7f10011d;

    public static final int class_manager_rule_1=0x7f10011e;

    public static final int class_manager_rule_2=0x7f10011f;

    public static final int class_manager_rule_3=0x7f100120;

    public static final int class_manager_rule_title=0x7f100121;

    public static final int class_manager_search=0x7f100122;

    public static final int class_manager_select_over=0x7f100123;

    public static final int class_manager_setting_manager=0x7f100124;

    public static final int class_member_check=0x7f100125;

    public static final int class_member_count=0x7f100126;

    public static final int class_member_manage=0x7f100127;

    public static final int class_name=0x7f100128;

    public static final int class_name_apply=0x7f100129;

    public static final int class_no_data_tips=0x7f10012a;

    public static final int class_no_net_sub_tips=0x7f10012b;

    public static final int class_no_net_tips=0x7f10012c;

    public static final int class_normal_invite_friends=0x7f10012d;

    public static final int class_number=0x7f10012e;

    public static final int class_over_20=0x7f10012f;

    public static final int class_owner_apply=0x7f100130;

    public static final int class_permission_sub_tips=0x7f100131;

    public static final int class_permission_tips=0x7f100132;

    public static final int class_please_select=0x7f100133;

    public static final int class_public_class_admin_empty=0x7f100134;

    public static final int class_public_class_invite_student=0x7f100135;

    public static final int class_public_class_not_admin_empty=0x7f100136;

    public static final int class_quit=0x7f100137;

    /**
     * class_rank is followed by class_rank_sevenday and class_rank_total, in that order. The bare
     * name is a prefix of both, and s (0x73) sorts before t (0x74).
     */
    public static final int class_rank=0x7f100138;

    public static final int class_rank_sevenday=0x7f100139;

    public static final int class_rank_total=0x7f10013a;

    public static final int class_read_together_share_title=0x7f10013b;

    public static final int class_recomend_list=0x7f10013c;

    public static final int class_recommend_rank=0x7f10013d;

    public static final int class_refresh_recommend=0x7f10013e;

    public static final int class_reload=0x7f10013f;

    public static final int class_room_has_homework=0x7f100140;

    public static final int class_rules=0x7f100141;

    public static final int class_search_no_data_tips=0x7f100142;

    public static final int class_search_public_school_class=0x7f100143;

    public static final int class_select_book=0x7f100144;

    public static final int class_select_pkg=0x7f100145;

    public static final int class_select_pkg_label=0x7f100146;

    public static final int class_select_school=0x7f100147;

    public static final int class_select_school_address=0x7f100148;

    public static final int class_share_content=0x7f100149;

    public static final int class_share_title=0x7f10014a;

    public static final int class_to_setting=0x7f10014b;

    public static final int class_total_flower=0x7f10014c;

    public static final int class_user_homework_not_finish=0x7f10014d;

    public static final int clean_message_cache_tip=0x7f10014e;

    public static final int click_to_create_class=0x7f10014f;

    public static final int click_to_replay_the_comment=0x7f100150;

    public static final int click_unlock_circle=0x7f100151;

    /**
     * close takes 0x7f100152 and close_now the next value, because close is a prefix. The com_
     * group follows, since o (0x6F) comes after l (0x6C) at the second character.
     */
    public static final int close=0x7f100152;

    public static final int close_now=0x7f100153;

    /**
     * This opens the com_ run of 30 constants, 0x7f100154 through 0x7f100171, which is 0x171 −
     * 0x154 + 1 = 30.
     */
    public static final int com_lenovo_lsf_about=0x7f100154;

    public static final int com_lenovo_lsf_account_binding_description=0x7f100155;

    public static final int com_lenovo_lsf_account_binding_error=0x7f100156;

    public static final int com_lenovo_lsf_account_binding_exists_account_description=0x7f100157;

    public static final int com_lenovo_lsf_account_binding_input_description=0x7f100158;

    public static final int com_lenovo_lsf_account_binding_password=0x7f100159;

    public static final int com_lenovo_lsf_account_binding_progress_description=0x7f10015a;

    public static final int com_lenovo_lsf_account_binding_welcome=0x7f10015b;

    public static final int com_lenovo_lsf_account_has_binding_antheor=0x7f10015c;

    public static final int com_lenovo_lsf_account_link_third_accout_timeout=0x7f10015d;

    public static final int com_lenovo_lsf_account_manager=0x7f10015e;

    public static final int com_lenovo_lsf_account_profile_gender_female=0x7f10015f;

    public static final int com_lenovo_lsf_account_profile_gender_male=0x7f100160;

    public static final int com_lenovo_lsf_account_settings=0x7f100161;

    public static final int com_lenovo_lsf_accountinfo_realname=0x7f100162;

    public static final int com_lenovo_lsf_active=0x7f100163;

    /**
     * com_lenovo_lsf_active_account follows com_lenovo_lsf_active because the shorter name is its
     * prefix. The active_string_ entries come after it because a (0x61) sorts below s (0x73).
     */
    public static final int com_lenovo_lsf_active_account=0x7f100164;

    public static final int com_lenovo_lsf_active_string_verifycode_sms=0x7f100165;

    public static final int com_lenovo_lsf_active_string_verifycode_sms_union=0x7f100166;

    /**
     * com_lenovo_lsf_activing sorts after every active_ name, since activi differs from active at
     * the sixth character, where e (0x65) precedes i (0x69).
     */
    public static final int com_lenovo_lsf_activing=0x7f100167;

    public static final int com_lenovo_lsf_activing_success=0x7f100168;

    public static final int com_lenovo_lsf_address_all=0x7f100169;

    public static final int com_lenovo_lsf_address_choose=0x7f10016a;

    public static final int com_lenovo_lsf_address_gps=0x7f10016b;

    public static final int com_lenovo_lsf_address_locating=0x7f10016c;

    public static final int com_lenovo_lsf_address_title=0x7f10016d;

    public static final int com_lenovo_lsf_alias_not_null=0x7f10016e;

    public static final int com_lenovo_lsf_alias_used=0x7f10016f;

    public static final int com_lenovo_lsf_app_copyright=0x7f100170;

    /**
     * This is the highest value: 0x7f100171, or 2131755008 + 369 = 2131755377 in decimal. The low
     * halves 0 through 369 give 370 slots, and with the one unassigned value that leaves 369
     * constants. Each number must stay distinct from every other so that a lookup resolves to
     * exactly one text entry.
     */
    public static final int com_lenovo_lsf_app_copyright_bottom=0x7f100171;
}
