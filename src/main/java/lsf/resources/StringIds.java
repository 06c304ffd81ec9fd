/*
 * Holds a fixed table of named int constants and no behaviour: there are no methods, no mutable
 * state and no calls, so nothing here depends on call order. Each of the 735 fields is public
 * static final with a literal initializer, which makes it a compile-time constant. javac copies
 * such a constant into every class that reads it, so a changed value reaches those classes only
 * when they are compiled again. Fields appear in ascending character order of their names, and
 * each value is larger than the value above it. Values climb by exactly one inside two long runs,
 * while six other fields stand alone with unused stretches of numbers around them.
 */
package lsf.resources;

/**
 * The class is final, so no subclass can declare same-named fields that hide these. No two fields
 * share a value, so any group of them can be case labels of one switch statement without a
 * duplicate-label compile error, and mapping a value back to a name finds at most one field. Only
 * literals appear, so no value depends on the order in which fields are initialized.
 */
public final class StringIds {

    /**
     * First field of the first consecutive run: 39 fields from 2131755023 to 2131755061. The field
     * k places below this one, counting from zero, holds 2131755023 + k. For example,
     * abc_capital_off is six places down and holds 2131755029, and
     * abc_toolbar_collapse_description is 38 places down and holds 2131755061, the last value of
     * the run.
     */
    public static final int abc_action_bar_home_description = 2131755023;

    /**
     * Follows abc_action_bar_home_description because the two names first differ at 'u' against
     * 'h', and the value follows the name order: 2131755024 after 2131755023. The same rule places
     * abc_action_menu_overflow_description next, since 'm' comes after 'b' at the first position
     * where they differ.
     */
    public static final int abc_action_bar_up_description = 2131755024;

    public static final int abc_action_menu_overflow_description = 2131755025;

    public static final int abc_action_mode_done = 2131755026;

    /**
     * After the shared abc_activity, this name has '_' (code 95) where the next name has 'c' (code
     * 99). So this field takes 2131755027 and abc_activitychooserview_choose_application takes
     * 2131755028. Underscores sorting below lowercase letters decides the order in many places
     * further down.
     */
    public static final int abc_activity_chooser_view_see_all = 2131755027;

    public static final int abc_activitychooserview_choose_application = 2131755028;

    /**
     * abc_capital_off comes before abc_capital_on because 'f' sorts before 'n'. Their values are
     * 2131755029 and 2131755030, one apart, like every neighbouring pair in this run.
     */
    public static final int abc_capital_off = 2131755029;

    public static final int abc_capital_on = 2131755030;

    /**
     * Twelve abc_font_family_ fields take 2131755031 to 2131755042. Their single-digit suffixes
     * give the same order whether read as strings or as numbers, so display_1 to display_4 sit at
     * 2131755035 to 2131755038, one apart. That match holds only because no suffix here reaches
     * two digits, unlike groups further down.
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
     * Nine abc_menu_ fields ending in _shortcut_label run from 2131755043 to 2131755051, alt
     * through sym in letter order. abc_prepend_shortcut_label follows at 2131755052 only because
     * 'p' sorts after 'm', not because it shares their name pattern.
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

    /**
     * abc_search_hint comes before the abc_searchview_ fields because '_' sorts below 'v'. It
     * holds 2131755053, and the five searchview fields hold 2131755054 to 2131755058: clear,
     * query, search, submit and voice, in letter order.
     */
    public static final int abc_search_hint = 2131755053;

    public static final int abc_searchview_description_clear = 2131755054;

    public static final int abc_searchview_description_query = 2131755055;

    public static final int abc_searchview_description_search = 2131755056;

    public static final int abc_searchview_description_submit = 2131755057;

    public static final int abc_searchview_description_voice = 2131755058;

    public static final int abc_shareactionprovider_share_with = 2131755059;

    /**
     * A name that contains another whole name as its start sorts right after it.
     * abc_shareactionprovider_share_with holds 2131755059 and this longer name holds 2131755060.
     * The same rule recurs further down for pairs such as getting_captcha and
     * getting_captcha_with_point.
     */
    public static final int abc_shareactionprovider_share_with_application = 2131755060;

    /**
     * Last field of the first run, at 2131755061. The next field holds 2131755066, so the four
     * values 2131755062 to 2131755065 belong to no field in this class. A field whose name sorts
     * between here and account_manager could take one of them without moving any other value.
     */
    public static final int abc_toolbar_collapse_description = 2131755061;

    /**
     * Stands alone: it is 5 above the end of the first run and 56 below app_name, so the 55 values
     * from 2131755067 to 2131755121 belong to no field here. Its name sorts after every abc_ name
     * because its second letter, 'c', follows 'b'.
     */
    public static final int account_manager = 2131755066;

    /**
     * Stands alone; the next value is 2131755348, 226 higher, so the 225 values between are held
     * by no field here. app_name sorts before every com_ name because 'a' precedes 'c' as the
     * first letter. It sorts after account_manager because 'p' follows 'c' as the second letter.
     */
    public static final int app_name = 2131755122;

    /**
     * First field of the second consecutive run: 690 fields from 2131755348 to 2131756037. Names
     * in this run share a long common prefix, and the notes below cite them by what follows that
     * prefix. The field k places below this one holds 2131755348 + k; for example,
     * sso_qq_login_progress is 456 places down at 2131755804, and thirdbind_bind_qq is 606 places
     * down at 2131755954.
     */
    public static final int com_lenovo_lsf_about = 2131755348;

    public static final int com_lenovo_lsf_account_binding_description = 2131755349;

    public static final int com_lenovo_lsf_account_binding_error = 2131755350;

    public static final int com_lenovo_lsf_account_binding_exists_account_description = 2131755351;

    public static final int com_lenovo_lsf_account_binding_input_description = 2131755352;

    public static final int com_lenovo_lsf_account_binding_password = 2131755353;

    public static final int com_lenovo_lsf_account_binding_progress_description = 2131755354;

    public static final int com_lenovo_lsf_account_binding_welcome = 2131755355;

    public static final int com_lenovo_lsf_account_has_binding_antheor = 2131755356;

    public static final int com_lenovo_lsf_account_link_third_accout_timeout = 2131755357;

    public static final int com_lenovo_lsf_account_manager = 2131755358;

    public static final int com_lenovo_lsf_account_profile_gender_female = 2131755359;

    public static final int com_lenovo_lsf_account_profile_gender_male = 2131755360;

    public static final int com_lenovo_lsf_account_settings = 2131755361;

    /**
     * accountinfo_realname, at 2131755362, follows account_settings at 2131755361. After the
     * shared "account", '_' sorts below 'i', so every account_ field comes before it. A new
     * account_ field would land before this one and push it, and every later field in the run, up
     * by one.
     */
    public static final int com_lenovo_lsf_accountinfo_realname = 2131755362;

    /**
     * The active fields come before activing because "active" and "activi" first differ at 'e'
     * against 'i'. active, active_account and the two active_string_verifycode_sms fields hold
     * 2131755363 to 2131755366, and activing and activing_success hold 2131755367 and 2131755368.
     */
    public static final int com_lenovo_lsf_active = 2131755363;

    public static final int com_lenovo_lsf_active_account = 2131755364;

    public static final int com_lenovo_lsf_active_string_verifycode_sms = 2131755365;

    public static final int com_lenovo_lsf_active_string_verifycode_sms_union = 2131755366;

    public static final int com_lenovo_lsf_activing = 2131755367;

    public static final int com_lenovo_lsf_activing_success = 2131755368;

    /**
     * Five address_ fields take 2131755369 to 2131755373: all, choose, gps, locating and title, in
     * letter order. alias_not_null follows at 2131755374 because 'd' sorts before 'l' in the
     * second letter of the word after the prefix.
     */
    public static final int com_lenovo_lsf_address_all = 2131755369;

    public static final int com_lenovo_lsf_address_choose = 2131755370;

    public static final int com_lenovo_lsf_address_gps = 2131755371;

    public static final int com_lenovo_lsf_address_locating = 2131755372;

    public static final int com_lenovo_lsf_address_title = 2131755373;

    public static final int com_lenovo_lsf_alias_not_null = 2131755374;

    public static final int com_lenovo_lsf_alias_used = 2131755375;

    public static final int com_lenovo_lsf_app_copyright = 2131755376;

    public static final int com_lenovo_lsf_app_copyright_bottom = 2131755377;

    public static final int com_lenovo_lsf_auto_oneKeyLogin_application_no_permissions = 2131755378;

    public static final int com_lenovo_lsf_auto_oneKeyLogin_times_more_than_limit = 2131755379;

    public static final int com_lenovo_lsf_avatartoo_often = 2131755380;

    public static final int com_lenovo_lsf_bind_email = 2131755381;

    public static final int com_lenovo_lsf_bind_phone = 2131755382;

    public static final int com_lenovo_lsf_bind_third = 2131755383;

    /**
     * The four binding_account_name_ fields, 2131755384 to 2131755387, are ordered facebook,
     * google, qq, sina by first letter. binding_account_phone_num follows at 2131755388 because
     * "name" sorts before "phone".
     */
    public static final int com_lenovo_lsf_binding_account_name_facebook = 2131755384;

    public static final int com_lenovo_lsf_binding_account_name_google = 2131755385;

    public static final int com_lenovo_lsf_binding_account_name_qq = 2131755386;

    public static final int com_lenovo_lsf_binding_account_name_sina = 2131755387;

    public static final int com_lenovo_lsf_binding_account_phone_num = 2131755388;

    public static final int com_lenovo_lsf_binding_another_account = 2131755389;

    public static final int com_lenovo_lsf_binding_string_account = 2131755390;

    public static final int com_lenovo_lsf_camera_failure = 2131755391;

    /**
     * Seven change_string_ fields take 2131755392 to 2131755398. The words after change_string_
     * are joined without separators (changepassword, modifyccount, newpassword and so on), so they
     * sort letter by letter as single words.
     */
    public static final int com_lenovo_lsf_change_string_changepassword = 2131755392;

    public static final int com_lenovo_lsf_change_string_completed = 2131755393;

    public static final int com_lenovo_lsf_change_string_confirm = 2131755394;

    public static final int com_lenovo_lsf_change_string_modifyccount = 2131755395;

    public static final int com_lenovo_lsf_change_string_newpassword = 2131755396;

    public static final int com_lenovo_lsf_change_string_oldpassword = 2131755397;

    public static final int com_lenovo_lsf_change_string_setpassword = 2131755398;

    /**
     * The four check_password_ fields take 2131755399 to 2131755402. space_first_last comes before
     * special because "spa" sorts before "spe", so the value order mirrors the name order even
     * where names share a long stem.
     */
    public static final int com_lenovo_lsf_check_password_repeat = 2131755399;

    public static final int com_lenovo_lsf_check_password_rules = 2131755400;

    public static final int com_lenovo_lsf_check_password_space_first_last = 2131755401;

    public static final int com_lenovo_lsf_check_password_special = 2131755402;

    public static final int com_lenovo_lsf_check_text_provicy = 2131755403;

    public static final int com_lenovo_lsf_choose_location_title = 2131755404;

    public static final int com_lenovo_lsf_commit_login = 2131755405;

    public static final int com_lenovo_lsf_common_msg_loading = 2131755406;

    public static final int com_lenovo_lsf_common_msg_recode = 2131755407;

    public static final int com_lenovo_lsf_common_msg_recode_send = 2131755408;

    public static final int com_lenovo_lsf_common_msg_revoicecode = 2131755409;

    public static final int com_lenovo_lsf_common_msg_smscode = 2131755410;

    public static final int com_lenovo_lsf_common_msg_voicecode = 2131755411;

    public static final int com_lenovo_lsf_common_save_success = 2131755412;

    public static final int com_lenovo_lsf_country_area = 2131755413;

    public static final int com_lenovo_lsf_country_area_text = 2131755414;

    public static final int com_lenovo_lsf_country_select_title = 2131755415;

    public static final int com_lenovo_lsf_deputy_unset = 2131755416;

    public static final int com_lenovo_lsf_device_management = 2131755417;

    public static final int com_lenovo_lsf_dialog_title_tip = 2131755418;

    public static final int com_lenovo_lsf_email_login = 2131755419;

    public static final int com_lenovo_lsf_email_send_prefix = 2131755420;

    public static final int com_lenovo_lsf_email_send_suffix = 2131755421;

    /**
     * erro_password, at 2131755422, sits before every error_ field because after "erro" it has '_'
     * where they have 'r'. The name is used exactly as written, so a search for names starting
     * with error_ will not find it.
     */
    public static final int com_lenovo_lsf_erro_password = 2131755422;

    public static final int com_lenovo_lsf_error_account_used = 2131755423;

    public static final int com_lenovo_lsf_error_email = 2131755424;

    public static final int com_lenovo_lsf_error_email_format = 2131755425;

    public static final int com_lenovo_lsf_error_empty_phone = 2131755426;

    public static final int com_lenovo_lsf_error_empty_verycode = 2131755427;

    public static final int com_lenovo_lsf_error_hadbind = 2131755428;

    public static final int com_lenovo_lsf_error_net_exception = 2131755429;

    public static final int com_lenovo_lsf_error_phone = 2131755430;

    public static final int com_lenovo_lsf_error_phone_detail = 2131755431;

    public static final int com_lenovo_lsf_error_pwd_format = 2131755432;

    public static final int com_lenovo_lsf_error_regist_default = 2131755433;

    public static final int com_lenovo_lsf_error_smscode_format = 2131755434;

    public static final int com_lenovo_lsf_error_uname_psw = 2131755435;

    public static final int com_lenovo_lsf_error_update_account_name_default = 2131755436;

    /**
     * First of 68 error_uss_ fields, 2131755437 to 2131755504. Their suffixes are zero-padded to
     * four digits, so string order matches numeric order. The suffixes skip numbers while the
     * values do not: 0100, 0101 and 0103 hold 2131755437, 2131755438 and 2131755439. A value
     * therefore cannot be computed from its suffix and must be read from its own field.
     */
    public static final int com_lenovo_lsf_error_uss_0100 = 2131755437;

    public static final int com_lenovo_lsf_error_uss_0101 = 2131755438;

    public static final int com_lenovo_lsf_error_uss_0103 = 2131755439;

    public static final int com_lenovo_lsf_error_uss_0104 = 2131755440;

    public static final int com_lenovo_lsf_error_uss_0105 = 2131755441;

    public static final int com_lenovo_lsf_error_uss_0106 = 2131755442;

    public static final int com_lenovo_lsf_error_uss_0107 = 2131755443;

    public static final int com_lenovo_lsf_error_uss_0108 = 2131755444;

    public static final int com_lenovo_lsf_error_uss_0110 = 2131755445;

    public static final int com_lenovo_lsf_error_uss_0111 = 2131755446;

    public static final int com_lenovo_lsf_error_uss_0112 = 2131755447;

    public static final int com_lenovo_lsf_error_uss_0113 = 2131755448;

    public static final int com_lenovo_lsf_error_uss_0120 = 2131755449;

    public static final int com_lenovo_lsf_error_uss_0121 = 2131755450;

    public static final int com_lenovo_lsf_error_uss_0122 = 2131755451;

    public static final int com_lenovo_lsf_error_uss_0123 = 2131755452;

    public static final int com_lenovo_lsf_error_uss_0124 = 2131755453;

    public static final int com_lenovo_lsf_error_uss_0125 = 2131755454;

    public static final int com_lenovo_lsf_error_uss_0126 = 2131755455;

    public static final int com_lenovo_lsf_error_uss_0127 = 2131755456;

    public static final int com_lenovo_lsf_error_uss_0131 = 2131755457;

    public static final int com_lenovo_lsf_error_uss_0135 = 2131755458;

    public static final int com_lenovo_lsf_error_uss_0140 = 2131755459;

    public static final int com_lenovo_lsf_error_uss_0141 = 2131755460;

    public static final int com_lenovo_lsf_error_uss_0150 = 2131755461;

    public static final int com_lenovo_lsf_error_uss_0151 = 2131755462;

    public static final int com_lenovo_lsf_error_uss_0160 = 2131755463;

    public static final int com_lenovo_lsf_error_uss_0161 = 2131755464;

    public static final int com_lenovo_lsf_error_uss_0162 = 2131755465;

    public static final int com_lenovo_lsf_error_uss_0163 = 2131755466;

    public static final int com_lenovo_lsf_error_uss_0164 = 2131755467;

    public static final int com_lenovo_lsf_error_uss_0170 = 2131755468;

    public static final int com_lenovo_lsf_error_uss_0180 = 2131755469;

    public static final int com_lenovo_lsf_error_uss_0181 = 2131755470;

    public static final int com_lenovo_lsf_error_uss_0190 = 2131755471;

    public static final int com_lenovo_lsf_error_uss_0191 = 2131755472;

    public static final int com_lenovo_lsf_error_uss_0193 = 2131755473;

    public static final int com_lenovo_lsf_error_uss_0194 = 2131755474;

    public static final int com_lenovo_lsf_error_uss_0195 = 2131755475;

    public static final int com_lenovo_lsf_error_uss_0200 = 2131755476;

    public static final int com_lenovo_lsf_error_uss_0201 = 2131755477;

    public static final int com_lenovo_lsf_error_uss_0210 = 2131755478;

    public static final int com_lenovo_lsf_error_uss_0211 = 2131755479;

    public static final int com_lenovo_lsf_error_uss_0212 = 2131755480;

    public static final int com_lenovo_lsf_error_uss_0213 = 2131755481;

    public static final int com_lenovo_lsf_error_uss_0214 = 2131755482;

    public static final int com_lenovo_lsf_error_uss_0215 = 2131755483;

    public static final int com_lenovo_lsf_error_uss_0220 = 2131755484;

    public static final int com_lenovo_lsf_error_uss_0221 = 2131755485;

    public static final int com_lenovo_lsf_error_uss_0222 = 2131755486;

    public static final int com_lenovo_lsf_error_uss_0230 = 2131755487;

    public static final int com_lenovo_lsf_error_uss_0231 = 2131755488;

    /**
     * uss_0404 holds 2131755489, only one above uss_0231 at 2131755488, even though the suffix
     * jumps by 173. The one-step values count fields in sorted order, not suffix numbers.
     */
    public static final int com_lenovo_lsf_error_uss_0404 = 2131755489;

    public static final int com_lenovo_lsf_error_uss_0530 = 2131755490;

    public static final int com_lenovo_lsf_error_uss_0531 = 2131755491;

    public static final int com_lenovo_lsf_error_uss_0532 = 2131755492;

    public static final int com_lenovo_lsf_error_uss_0540 = 2131755493;

    public static final int com_lenovo_lsf_error_uss_0542 = 2131755494;

    public static final int com_lenovo_lsf_error_uss_0550 = 2131755495;

    public static final int com_lenovo_lsf_error_uss_0551 = 2131755496;

    public static final int com_lenovo_lsf_error_uss_0560 = 2131755497;

    public static final int com_lenovo_lsf_error_uss_0605 = 2131755498;

    public static final int com_lenovo_lsf_error_uss_0606 = 2131755499;

    public static final int com_lenovo_lsf_error_uss_0607 = 2131755500;

    public static final int com_lenovo_lsf_error_uss_0608 = 2131755501;

    public static final int com_lenovo_lsf_error_uss_0700 = 2131755502;

    public static final int com_lenovo_lsf_error_uss_0701 = 2131755503;

    /**
     * uss_0801 closes the error_uss_ group at 2131755504. error_verifycode_exception follows at
     * 2131755505 because 'v' sorts after 'u'.
     */
    public static final int com_lenovo_lsf_error_uss_0801 = 2131755504;

    public static final int com_lenovo_lsf_error_verifycode_exception = 2131755505;

    public static final int com_lenovo_lsf_error_wrong_answer = 2131755506;

    public static final int com_lenovo_lsf_error_wrong_email = 2131755507;

    public static final int com_lenovo_lsf_error_wrong_phone = 2131755508;

    public static final int com_lenovo_lsf_feed_commit = 2131755509;

    public static final int com_lenovo_lsf_feed_has_commit = 2131755510;

    public static final int com_lenovo_lsf_feedback = 2131755511;

    public static final int com_lenovo_lsf_feedback_not_null = 2131755512;

    public static final int com_lenovo_lsf_feedback_title = 2131755513;

    public static final int com_lenovo_lsf_findpwd_mail_subtitle = 2131755514;

    public static final int com_lenovo_lsf_findpwd_phone_subtitle = 2131755515;

    public static final int com_lenovo_lsf_findpwd_pwd_hint = 2131755516;

    public static final int com_lenovo_lsf_findpwd_subtitle = 2131755517;

    public static final int com_lenovo_lsf_findpwd_subtitle2 = 2131755518;

    public static final int com_lenovo_lsf_findpwd_subtitle3 = 2131755519;

    public static final int com_lenovo_lsf_findpwd_title = 2131755520;

    public static final int com_lenovo_lsf_forgetfail_string_empty_verify_code = 2131755521;

    public static final int com_lenovo_lsf_forgetsuccess_string_login = 2131755522;

    public static final int com_lenovo_lsf_gallery_failure = 2131755523;

    public static final int com_lenovo_lsf_get_appkey_error = 2131755524;

    public static final int com_lenovo_lsf_get_appkey_progress = 2131755525;

    public static final int com_lenovo_lsf_get_email_verifycode = 2131755526;

    public static final int com_lenovo_lsf_get_phone_verifycode = 2131755527;

    public static final int com_lenovo_lsf_get_third_token_fail = 2131755528;

    public static final int com_lenovo_lsf_i_know = 2131755529;

    public static final int com_lenovo_lsf_idauth_auth_guide = 2131755530;

    public static final int com_lenovo_lsf_idauth_auth_mail = 2131755531;

    public static final int com_lenovo_lsf_idauth_auth_phone = 2131755532;

    public static final int com_lenovo_lsf_idauth_auth_subguide = 2131755533;

    public static final int com_lenovo_lsf_idauth_subtitle = 2131755534;

    public static final int com_lenovo_lsf_idauth_subtitle_tip = 2131755535;

    public static final int com_lenovo_lsf_idauth_title = 2131755536;

    public static final int com_lenovo_lsf_info_auth = 2131755537;

    public static final int com_lenovo_lsf_info_change_pwd = 2131755538;

    public static final int com_lenovo_lsf_info_guard = 2131755539;

    public static final int com_lenovo_lsf_info_guard_highlight = 2131755540;

    public static final int com_lenovo_lsf_info_guard_subtitle = 2131755541;

    public static final int com_lenovo_lsf_info_modify = 2131755542;

    public static final int com_lenovo_lsf_info_profile = 2131755543;

    /**
     * Each info_rate_ level is followed directly by its _tip field: normal at 2131755544 and
     * normal_tip at 2131755545, strong at 2131755546 and strong_tip at 2131755547, weak at
     * 2131755548 and weak_tip at 2131755549. This is the whole-prefix rule applied three times.
     */
    public static final int com_lenovo_lsf_info_rate_normal = 2131755544;

    public static final int com_lenovo_lsf_info_rate_normal_tip = 2131755545;

    public static final int com_lenovo_lsf_info_rate_strong = 2131755546;

    public static final int com_lenovo_lsf_info_rate_strong_tip = 2131755547;

    public static final int com_lenovo_lsf_info_rate_weak = 2131755548;

    public static final int com_lenovo_lsf_info_rate_weak_tip = 2131755549;

    public static final int com_lenovo_lsf_info_realname = 2131755550;

    public static final int com_lenovo_lsf_info_safemail = 2131755551;

    public static final int com_lenovo_lsf_info_safephone = 2131755552;

    public static final int com_lenovo_lsf_info_saferate = 2131755553;

    public static final int com_lenovo_lsf_info_set = 2131755554;

    public static final int com_lenovo_lsf_info_subtitle_bind_tip = 2131755555;

    public static final int com_lenovo_lsf_info_title = 2131755556;

    public static final int com_lenovo_lsf_info_unbind = 2131755557;

    public static final int com_lenovo_lsf_init_countdown_text = 2131755558;

    public static final int com_lenovo_lsf_input_email = 2131755559;

    public static final int com_lenovo_lsf_input_imgcode = 2131755560;

    public static final int com_lenovo_lsf_input_password = 2131755561;

    public static final int com_lenovo_lsf_input_verify_code = 2131755562;

    public static final int com_lenovo_lsf_lenovo_address = 2131755563;

    public static final int com_lenovo_lsf_lenovo_alias = 2131755564;

    public static final int com_lenovo_lsf_lenovo_avatar = 2131755565;

    public static final int com_lenovo_lsf_lenovo_avatar_camera = 2131755566;

    public static final int com_lenovo_lsf_lenovo_avatar_gallery = 2131755567;

    public static final int com_lenovo_lsf_lenovo_birthday = 2131755568;

    public static final int com_lenovo_lsf_lenovo_gender = 2131755569;

    public static final int com_lenovo_lsf_lenovo_name = 2131755570;

    public static final int com_lenovo_lsf_lenovo_service = 2131755571;

    public static final int com_lenovo_lsf_lenovouser_app_name = 2131755572;

    public static final int com_lenovo_lsf_lenovouser_btn_cancel = 2131755573;

    public static final int com_lenovo_lsf_lenovouser_btn_ok = 2131755574;

    public static final int com_lenovo_lsf_lenovouser_btn_retry = 2131755575;

    public static final int com_lenovo_lsf_lenovouser_email_format_error = 2131755576;

    /**
     * First of the login_error fields. Their suffixes are not padded, so string order differs from
     * numeric order. error1 holds 2131755577, error10 to error13 hold 2131755578 to 2131755581,
     * and error2 holds 2131755582. error20 to error23 hold 2131755583 to 2131755586, and error3 to
     * error8 hold 2131755587 to 2131755592. Stepping the suffix from 1 to 2 moves the value by 5,
     * not by 1.
     */
    public static final int com_lenovo_lsf_lenovouser_login_error1 = 2131755577;

    public static final int com_lenovo_lsf_lenovouser_login_error10 = 2131755578;

    public static final int com_lenovo_lsf_lenovouser_login_error11 = 2131755579;

    public static final int com_lenovo_lsf_lenovouser_login_error12 = 2131755580;

    public static final int com_lenovo_lsf_lenovouser_login_error13 = 2131755581;

    public static final int com_lenovo_lsf_lenovouser_login_error2 = 2131755582;

    public static final int com_lenovo_lsf_lenovouser_login_error20 = 2131755583;

    public static final int com_lenovo_lsf_lenovouser_login_error21 = 2131755584;

    public static final int com_lenovo_lsf_lenovouser_login_error22 = 2131755585;

    public static final int com_lenovo_lsf_lenovouser_login_error23 = 2131755586;

    public static final int com_lenovo_lsf_lenovouser_login_error3 = 2131755587;

    public static final int com_lenovo_lsf_lenovouser_login_error4 = 2131755588;

    public static final int com_lenovo_lsf_lenovouser_login_error5 = 2131755589;

    public static final int com_lenovo_lsf_lenovouser_login_error6 = 2131755590;

    public static final int com_lenovo_lsf_lenovouser_login_error7 = 2131755591;

    public static final int com_lenovo_lsf_lenovouser_login_error8 = 2131755592;

    public static final int com_lenovo_lsf_lenovouser_login_networkfailure = 2131755593;

    public static final int com_lenovo_lsf_lenovouser_login_progess = 2131755594;

    public static final int com_lenovo_lsf_lenovouser_login_resends = 2131755595;

    public static final int com_lenovo_lsf_lenovouser_login_resendst = 2131755596;

    public static final int com_lenovo_lsf_lenovouser_login_resendst1 = 2131755597;

    public static final int com_lenovo_lsf_lenovouser_login_resendst2 = 2131755598;

    public static final int com_lenovo_lsf_lenovouser_onekey_error_titlt = 2131755599;

    public static final int com_lenovo_lsf_lenovouser_onekey_imeiinvalid = 2131755600;

    public static final int com_lenovo_lsf_lenovouser_phonenumber_format_error = 2131755601;

    /**
     * register_error1, 3, 5 and 6 hold four consecutive values, 2131755602 to 2131755605, even
     * though the suffixes skip 2 and 4. So suffix n does not give 2131755601 + n.
     */
    public static final int com_lenovo_lsf_lenovouser_register_error1 = 2131755602;

    public static final int com_lenovo_lsf_lenovouser_register_error3 = 2131755603;

    public static final int com_lenovo_lsf_lenovouser_register_error5 = 2131755604;

    public static final int com_lenovo_lsf_lenovouser_register_error6 = 2131755605;

    public static final int com_lenovo_lsf_lenovouser_register_sendfailure = 2131755606;

    public static final int com_lenovo_lsf_lenovouser_userinfo_and = 2131755607;

    public static final int com_lenovo_lsf_lenovouser_userinfo_logouting = 2131755608;

    public static final int com_lenovo_lsf_lenovouser_userinfo_logouts = 2131755609;

    public static final int com_lenovo_lsf_lenovouser_userinfo_privacy = 2131755610;

    public static final int com_lenovo_lsf_lenovouser_userinfo_registerlegalt = 2131755611;

    /**
     * login, at 2131755612, is the shortest name in a block that ends with
     * login_string_sendrequest at 2131755670, 59 fields in all. Because it is the whole start of
     * every other name in the block, it sorts first.
     */
    public static final int com_lenovo_lsf_login = 2131755612;

    public static final int com_lenovo_lsf_login_by_phonecode = 2131755613;

    public static final int com_lenovo_lsf_login_common_at_hint_account = 2131755614;

    public static final int com_lenovo_lsf_login_common_button_login = 2131755615;

    public static final int com_lenovo_lsf_login_common_emaillogin = 2131755616;

    public static final int com_lenovo_lsf_login_common_et_hint_email = 2131755617;

    public static final int com_lenovo_lsf_login_common_et_hint_loginedit = 2131755618;

    public static final int com_lenovo_lsf_login_common_et_hint_password = 2131755619;

    public static final int com_lenovo_lsf_login_common_et_hint_phone = 2131755620;

    public static final int com_lenovo_lsf_login_common_et_hint_sms_authen_code = 2131755621;

    public static final int com_lenovo_lsf_login_common_findpassword = 2131755622;

    public static final int com_lenovo_lsf_login_common_forgetpassword = 2131755623;

    public static final int com_lenovo_lsf_login_common_logining = 2131755624;

    public static final int com_lenovo_lsf_login_common_loginsuccess_toast = 2131755625;

    public static final int com_lenovo_lsf_login_common_msg_code = 2131755626;

    public static final int com_lenovo_lsf_login_common_msgonkeylogin = 2131755627;

    public static final int com_lenovo_lsf_login_common_msgonkeytips = 2131755628;

    public static final int com_lenovo_lsf_login_common_msgtip = 2131755629;

    public static final int com_lenovo_lsf_login_common_phonelogin = 2131755630;

    public static final int com_lenovo_lsf_login_country_city = 2131755631;

    /**
     * Twenty login_entrance_ fields take 2131755632 to 2131755651. The onekey_ names inside sort
     * by the words that follow: authentication_tips and authentication_title, infor,
     * logining_dialog_cancle, logining_tips, logining_title, show1 to show3, text, tips1 and
     * tips2. They hold 2131755636 to 2131755647.
     */
    public static final int com_lenovo_lsf_login_entrance_cooperationaccountlogin_text = 2131755632;

    public static final int com_lenovo_lsf_login_entrance_emaillogin_text = 2131755633;

    public static final int com_lenovo_lsf_login_entrance_loginsuccess_toast = 2131755634;

    public static final int com_lenovo_lsf_login_entrance_next_text = 2131755635;

    public static final int com_lenovo_lsf_login_entrance_onekey_authentication_tips = 2131755636;

    public static final int com_lenovo_lsf_login_entrance_onekey_authentication_title = 2131755637;

    public static final int com_lenovo_lsf_login_entrance_onekey_infor = 2131755638;

    public static final int com_lenovo_lsf_login_entrance_onekey_logining_dialog_cancle = 2131755639;

    public static final int com_lenovo_lsf_login_entrance_onekey_logining_tips = 2131755640;

    public static final int com_lenovo_lsf_login_entrance_onekey_logining_title = 2131755641;

    public static final int com_lenovo_lsf_login_entrance_onekey_show1 = 2131755642;

    public static final int com_lenovo_lsf_login_entrance_onekey_show2 = 2131755643;

    public static final int com_lenovo_lsf_login_entrance_onekey_show3 = 2131755644;

    public static final int com_lenovo_lsf_login_entrance_onekey_text = 2131755645;

    public static final int com_lenovo_lsf_login_entrance_onekey_tips1 = 2131755646;

    public static final int com_lenovo_lsf_login_entrance_onekey_tips2 = 2131755647;

    public static final int com_lenovo_lsf_login_entrance_otherlogin_text = 2131755648;

    public static final int com_lenovo_lsf_login_entrance_phonelogin_text = 2131755649;

    public static final int com_lenovo_lsf_login_entrance_qqlogin_text = 2131755650;

    public static final int com_lenovo_lsf_login_entrance_sinalogin_text = 2131755651;

    public static final int com_lenovo_lsf_login_get_smscode = 2131755652;

    public static final int com_lenovo_lsf_login_lenovo = 2131755653;

    public static final int com_lenovo_lsf_login_mail = 2131755654;

    public static final int com_lenovo_lsf_login_mail_hint_input = 2131755655;

    public static final int com_lenovo_lsf_login_msg_tip = 2131755656;

    public static final int com_lenovo_lsf_login_num_msg_error = 2131755657;

    public static final int com_lenovo_lsf_login_password_error = 2131755658;

    public static final int com_lenovo_lsf_login_phone_number = 2131755659;

    public static final int com_lenovo_lsf_login_phone_number_hint = 2131755660;

    public static final int com_lenovo_lsf_login_psw = 2131755661;

    public static final int com_lenovo_lsf_login_psw_hint_input = 2131755662;

    public static final int com_lenovo_lsf_login_regist_tips = 2131755663;

    public static final int com_lenovo_lsf_login_smscode = 2131755664;

    public static final int com_lenovo_lsf_login_smscode_hint = 2131755665;

    public static final int com_lenovo_lsf_login_smscode_text = 2131755666;

    public static final int com_lenovo_lsf_login_smscode_tips = 2131755667;

    public static final int com_lenovo_lsf_login_string_forgetpwd = 2131755668;

    public static final int com_lenovo_lsf_login_string_registration = 2131755669;

    public static final int com_lenovo_lsf_login_string_sendrequest = 2131755670;

    /**
     * loginpage_privcay, at 2131755671, comes after every login_ field because '_' sorts below
     * 'p'. The logout_ fields follow at 2131755672 and 2131755673.
     */
    public static final int com_lenovo_lsf_loginpage_privcay = 2131755671;

    public static final int com_lenovo_lsf_logout_are_you_sure_logout_lenovo_account = 2131755672;

    public static final int com_lenovo_lsf_logout_forgetpassword = 2131755673;

    public static final int com_lenovo_lsf_mail_input = 2131755674;

    public static final int com_lenovo_lsf_mail_unrigest = 2131755675;

    public static final int com_lenovo_lsf_modify_account_text = 2131755676;

    public static final int com_lenovo_lsf_modify_mail_subtitle = 2131755677;

    public static final int com_lenovo_lsf_modify_mail_title = 2131755678;

    public static final int com_lenovo_lsf_modify_newmail_hint = 2131755679;

    public static final int com_lenovo_lsf_modify_newphone_hint = 2131755680;

    public static final int com_lenovo_lsf_modify_oversea_mail_subtitle = 2131755681;

    public static final int com_lenovo_lsf_modify_oversea_phone_subtitle = 2131755682;

    public static final int com_lenovo_lsf_modify_password_change_tip = 2131755683;

    public static final int com_lenovo_lsf_modify_password_oldpassword_hint = 2131755684;

    public static final int com_lenovo_lsf_modify_password_subtitle = 2131755685;

    public static final int com_lenovo_lsf_modify_password_text = 2131755686;

    public static final int com_lenovo_lsf_modify_password_title = 2131755687;

    public static final int com_lenovo_lsf_modify_phone_subtitle = 2131755688;

    public static final int com_lenovo_lsf_modify_phone_title = 2131755689;

    public static final int com_lenovo_lsf_modify_setting = 2131755690;

    public static final int com_lenovo_lsf_modify_verify_rightnow = 2131755691;

    public static final int com_lenovo_lsf_modify_verifycode_mail = 2131755692;

    public static final int com_lenovo_lsf_modify_verifycode_phone = 2131755693;

    public static final int com_lenovo_lsf_more_safe = 2131755694;

    public static final int com_lenovo_lsf_my_account = 2131755695;

    public static final int com_lenovo_lsf_myaccount_string_currentaccount = 2131755696;

    public static final int com_lenovo_lsf_myaccount_string_logout = 2131755697;

    public static final int com_lenovo_lsf_myaccount_string_myaccount = 2131755698;

    public static final int com_lenovo_lsf_network_blocked = 2131755699;

    public static final int com_lenovo_lsf_network_check = 2131755700;

    public static final int com_lenovo_lsf_network_check_agree_continue = 2131755701;

    public static final int com_lenovo_lsf_network_check_exit = 2131755702;

    public static final int com_lenovo_lsf_network_checkdialog_title_tip = 2131755703;

    public static final int com_lenovo_lsf_network_content = 2131755704;

    public static final int com_lenovo_lsf_new_email_number = 2131755705;

    public static final int com_lenovo_lsf_new_phone_number = 2131755706;

    public static final int com_lenovo_lsf_newemail_confirm_text = 2131755707;

    public static final int com_lenovo_lsf_newphone_confirm_text = 2131755708;

    public static final int com_lenovo_lsf_no_getverifycode = 2131755709;

    public static final int com_lenovo_lsf_no_getverifycode1 = 2131755710;

    public static final int com_lenovo_lsf_no_getvoicecode = 2131755711;

    public static final int com_lenovo_lsf_no_such_permission = 2131755712;

    public static final int com_lenovo_lsf_no_such_permission_camera = 2131755713;

    public static final int com_lenovo_lsf_no_such_permission_location = 2131755714;

    public static final int com_lenovo_lsf_no_such_permission_phone = 2131755715;

    public static final int com_lenovo_lsf_no_such_permission_sms = 2131755716;

    public static final int com_lenovo_lsf_normal_login = 2131755717;

    public static final int com_lenovo_lsf_notification = 2131755718;

    public static final int com_lenovo_lsf_notification_content = 2131755719;

    public static final int com_lenovo_lsf_notification_msg = 2131755720;

    public static final int com_lenovo_lsf_notification_set_pwd = 2131755721;

    /**
     * Five onekey_ fields hold 2131755722 to 2131755726. They are separate from the
     * login_entrance_onekey_ fields, which sort under login and sit 86 values lower, so the two
     * groups share no values.
     */
    public static final int com_lenovo_lsf_onekey_airplanemode = 2131755722;

    public static final int com_lenovo_lsf_onekey_authenticating = 2131755723;

    public static final int com_lenovo_lsf_onekey_authorizing = 2131755724;

    public static final int com_lenovo_lsf_onekey_connecting_server = 2131755725;

    public static final int com_lenovo_lsf_onekey_logining = 2131755726;

    public static final int com_lenovo_lsf_password_not_null = 2131755727;

    /**
     * Seven pay_ fields inside this run hold 2131755728 to 2131755734. They differ from the pay
     * group near the end of the class, whose names lack the lsf_ segment and therefore sort much
     * later.
     */
    public static final int com_lenovo_lsf_pay_alipay_needinstall_text = 2131755728;

    public static final int com_lenovo_lsf_pay_charge_error = 2131755729;

    public static final int com_lenovo_lsf_pay_charge_no_result = 2131755730;

    public static final int com_lenovo_lsf_pay_charge_success = 2131755731;

    public static final int com_lenovo_lsf_pay_un_login_error = 2131755732;

    public static final int com_lenovo_lsf_pay_un_login_info_error = 2131755733;

    public static final int com_lenovo_lsf_pay_weixin_needinstall_text = 2131755734;

    public static final int com_lenovo_lsf_period = 2131755735;

    public static final int com_lenovo_lsf_phone_area_code = 2131755736;

    public static final int com_lenovo_lsf_phone_login = 2131755737;

    public static final int com_lenovo_lsf_phone_login_authen_code = 2131755738;

    /**
     * The psauthen_error fields follow the unpadded-suffix pattern: error1 at 2131755739, error10
     * at 2131755740, then error2 to error9 at 2131755741 to 2131755748. psauthen_text20 follows at
     * 2131755749 because 't' sorts after 'e'.
     */
    public static final int com_lenovo_lsf_psauthen_error1 = 2131755739;

    public static final int com_lenovo_lsf_psauthen_error10 = 2131755740;

    public static final int com_lenovo_lsf_psauthen_error2 = 2131755741;

    public static final int com_lenovo_lsf_psauthen_error3 = 2131755742;

    public static final int com_lenovo_lsf_psauthen_error4 = 2131755743;

    public static final int com_lenovo_lsf_psauthen_error5 = 2131755744;

    public static final int com_lenovo_lsf_psauthen_error6 = 2131755745;

    public static final int com_lenovo_lsf_psauthen_error7 = 2131755746;

    public static final int com_lenovo_lsf_psauthen_error8 = 2131755747;

    public static final int com_lenovo_lsf_psauthen_error9 = 2131755748;

    public static final int com_lenovo_lsf_psauthen_text20 = 2131755749;

    public static final int com_lenovo_lsf_pwd = 2131755750;

    public static final int com_lenovo_lsf_qq_login = 2131755751;

    public static final int com_lenovo_lsf_qr_code_bottom_tip = 2131755752;

    public static final int com_lenovo_lsf_qr_code_top_tip = 2131755753;

    /**
     * qr_scanner_hint_1 to qr_scanner_hint_4 hold 2131755754 to 2131755757. qr_scanner_scan_scan
     * follows at 2131755758 because 'h' sorts before 's', and qr_tgt_error follows at 2131755759
     * because 's' sorts before 't'.
     */
    public static final int com_lenovo_lsf_qr_scanner_hint_1 = 2131755754;

    public static final int com_lenovo_lsf_qr_scanner_hint_2 = 2131755755;

    public static final int com_lenovo_lsf_qr_scanner_hint_3 = 2131755756;

    public static final int com_lenovo_lsf_qr_scanner_hint_4 = 2131755757;

    public static final int com_lenovo_lsf_qr_scanner_scan_scan = 2131755758;

    public static final int com_lenovo_lsf_qr_tgt_error = 2131755759;

    /**
     * Thirteen realname_ fields take 2131755760 to 2131755772, from already to unauth_tips in
     * letter order. auth_tips at 2131755762 comes before authenticate_fail at 2131755763 because
     * '_' sorts below 'e'. authenticate_success at 2131755764 comes before authing at 2131755765
     * because "authe" sorts before "authi".
     */
    public static final int com_lenovo_lsf_realname_already = 2131755760;

    public static final int com_lenovo_lsf_realname_auth = 2131755761;

    public static final int com_lenovo_lsf_realname_auth_tips = 2131755762;

    public static final int com_lenovo_lsf_realname_authenticate_fail = 2131755763;

    public static final int com_lenovo_lsf_realname_authenticate_success = 2131755764;

    public static final int com_lenovo_lsf_realname_authing = 2131755765;

    public static final int com_lenovo_lsf_realname_authorizing = 2131755766;

    public static final int com_lenovo_lsf_realname_bottom = 2131755767;

    public static final int com_lenovo_lsf_realname_finish = 2131755768;

    public static final int com_lenovo_lsf_realname_input_hint = 2131755769;

    public static final int com_lenovo_lsf_realname_subtitle = 2131755770;

    public static final int com_lenovo_lsf_realname_title = 2131755771;

    public static final int com_lenovo_lsf_realname_unauth_tips = 2131755772;

    /**
     * regist starts a stretch that shows three ordering steps. regist and the regist_ fields hold
     * 2131755773 to 2131755781, the register_ fields hold 2131755782 to 2131755789,
     * registersuccess_string_resend holds 2131755790, and registration_login holds 2131755791. '_'
     * below 'e' puts regist_ first, '_' below 's' puts register_ before registersuccess, and 'e'
     * before 'r' puts both before registration.
     */
    public static final int com_lenovo_lsf_regist = 2131755773;

    public static final int com_lenovo_lsf_regist_by_email = 2131755774;

    public static final int com_lenovo_lsf_regist_by_phone = 2131755775;

    public static final int com_lenovo_lsf_regist_lenovo_account = 2131755776;

    public static final int com_lenovo_lsf_regist_read_access = 2131755777;

    public static final int com_lenovo_lsf_regist_rightnow = 2131755778;

    public static final int com_lenovo_lsf_regist_subtitle_mail = 2131755779;

    public static final int com_lenovo_lsf_regist_subtitle_phone = 2131755780;

    public static final int com_lenovo_lsf_regist_used = 2131755781;

    public static final int com_lenovo_lsf_register_string_account = 2131755782;

    public static final int com_lenovo_lsf_register_string_accounthint = 2131755783;

    public static final int com_lenovo_lsf_register_string_accounthint_email = 2131755784;

    public static final int com_lenovo_lsf_register_string_getverifycode = 2131755785;

    public static final int com_lenovo_lsf_register_string_location_selection = 2131755786;

    public static final int com_lenovo_lsf_register_string_verifycode = 2131755787;

    public static final int com_lenovo_lsf_register_string_verifycode_sms = 2131755788;

    public static final int com_lenovo_lsf_register_time_out = 2131755789;

    public static final int com_lenovo_lsf_registersuccess_string_resend = 2131755790;

    public static final int com_lenovo_lsf_registration_login = 2131755791;

    public static final int com_lenovo_lsf_reset_password = 2131755792;

    public static final int com_lenovo_lsf_service_syncit = 2131755793;

    public static final int com_lenovo_lsf_set_mail_subtitle = 2131755794;

    public static final int com_lenovo_lsf_set_mail_title = 2131755795;

    public static final int com_lenovo_lsf_set_phone_subtitle = 2131755796;

    public static final int com_lenovo_lsf_set_phone_title = 2131755797;

    public static final int com_lenovo_lsf_setting_password = 2131755798;

    public static final int com_lenovo_lsf_sign_up = 2131755799;

    public static final int com_lenovo_lsf_sim_error = 2131755800;

    public static final int com_lenovo_lsf_sina_login = 2131755801;

    /**
     * Six sso_ fields hold 2131755802 to 2131755807, with the three qq fields before the three
     * sina fields. Each trio is ordered auth_cancel, auth_error, login_progress.
     */
    public static final int com_lenovo_lsf_sso_qq_auth_cancel = 2131755802;

    public static final int com_lenovo_lsf_sso_qq_auth_error = 2131755803;

    public static final int com_lenovo_lsf_sso_qq_login_progress = 2131755804;

    public static final int com_lenovo_lsf_sso_sina_auth_cancel = 2131755805;

    public static final int com_lenovo_lsf_sso_sina_auth_error = 2131755806;

    public static final int com_lenovo_lsf_sso_sina_login_progress = 2131755807;

    /**
     * First of 138 string_ fields, 2131755808 to 2131755945, the largest group in the class. The
     * field k places below this one holds 2131755808 + k; for example, string_google is 57 places
     * down and holds 2131755865.
     */
    public static final int com_lenovo_lsf_string_account_hint = 2131755808;

    public static final int com_lenovo_lsf_string_account_is_empty = 2131755809;

    public static final int com_lenovo_lsf_string_account_is_transferring = 2131755810;

    public static final int com_lenovo_lsf_string_account_no_match_pattern = 2131755811;

    public static final int com_lenovo_lsf_string_account_pattern_is_wrong = 2131755812;

    public static final int com_lenovo_lsf_string_account_setting_about = 2131755813;

    public static final int com_lenovo_lsf_string_account_setting_account = 2131755814;

    public static final int com_lenovo_lsf_string_account_setting_other = 2131755815;

    public static final int com_lenovo_lsf_string_account_setting_password = 2131755816;

    public static final int com_lenovo_lsf_string_associated_phone_description = 2131755817;

    public static final int com_lenovo_lsf_string_associated_phone_description1 = 2131755818;

    public static final int com_lenovo_lsf_string_associated_phone_function_description = 2131755819;

    public static final int com_lenovo_lsf_string_associated_phone_input_phone_number_hint = 2131755820;

    public static final int com_lenovo_lsf_string_associated_phone_number = 2131755821;

    public static final int com_lenovo_lsf_string_associated_phone_tips = 2131755822;

    public static final int com_lenovo_lsf_string_associated_with_phone_number = 2131755823;

    public static final int com_lenovo_lsf_string_bind_account = 2131755824;

    public static final int com_lenovo_lsf_string_bind_failure = 2131755825;

    public static final int com_lenovo_lsf_string_binging_failure = 2131755826;

    public static final int com_lenovo_lsf_string_captcha_checking = 2131755827;

    public static final int com_lenovo_lsf_string_captcha_email_has_sent_to_your_mailbox = 2131755828;

    public static final int com_lenovo_lsf_string_captcha_has_send_to_your_mailbox = 2131755829;

    public static final int com_lenovo_lsf_string_captcha_has_sent_to_your_new_phone = 2131755830;

    public static final int com_lenovo_lsf_string_captcha_is_empty = 2131755831;

    public static final int com_lenovo_lsf_string_captcha_message_has_sent_to_your_phone = 2131755832;

    public static final int com_lenovo_lsf_string_captcha_pattern_is_wrong = 2131755833;

    public static final int com_lenovo_lsf_string_captcha_pattern_is_wrong2 = 2131755834;

    public static final int com_lenovo_lsf_string_captcha_tips = 2131755835;

    public static final int com_lenovo_lsf_string_chang_password_failure = 2131755836;

    public static final int com_lenovo_lsf_string_change_account = 2131755837;

    public static final int com_lenovo_lsf_string_change_account_function_description = 2131755838;

    public static final int com_lenovo_lsf_string_change_account_last_step_function_description = 2131755839;

    public static final int com_lenovo_lsf_string_change_account_last_step_please_input_password = 2131755840;

    public static final int com_lenovo_lsf_string_change_account_success = 2131755841;

    public static final int com_lenovo_lsf_string_change_personal_information = 2131755842;

    public static final int com_lenovo_lsf_string_country_code = 2131755843;

    public static final int com_lenovo_lsf_string_country_code_us = 2131755844;

    public static final int com_lenovo_lsf_string_current_account = 2131755845;

    public static final int com_lenovo_lsf_string_current_email = 2131755846;

    public static final int com_lenovo_lsf_string_current_phone_number = 2131755847;

    public static final int com_lenovo_lsf_string_current_registed_phone_number = 2131755848;

    public static final int com_lenovo_lsf_string_current_version = 2131755849;

    public static final int com_lenovo_lsf_string_day = 2131755850;

    public static final int com_lenovo_lsf_string_email_is_empty = 2131755851;

    public static final int com_lenovo_lsf_string_email_patter_is_wrong = 2131755852;

    public static final int com_lenovo_lsf_string_empty_phone_number = 2131755853;

    /**
     * string_errortip_110004 holds 2131755854. The digits in its name have no arithmetic tie to
     * that value, which comes only from its sorted place after string_empty_phone_number, since
     * 'm' sorts before 'r'.
     */
    public static final int com_lenovo_lsf_string_errortip_110004 = 2131755854;

    public static final int com_lenovo_lsf_string_facebook = 2131755855;

    public static final int com_lenovo_lsf_string_failed_get_captcha = 2131755856;

    public static final int com_lenovo_lsf_string_failed_get_imgcode = 2131755857;

    public static final int com_lenovo_lsf_string_findpwd_new_pwd_tips = 2131755858;

    public static final int com_lenovo_lsf_string_get_back_password_failed = 2131755859;

    public static final int com_lenovo_lsf_string_get_smscode = 2131755860;

    public static final int com_lenovo_lsf_string_getting = 2131755861;

    /**
     * string_getting, at 2131755861, is the whole start of getting_captcha at 2131755862, which in
     * turn is the whole start of getting_captcha_with_point at 2131755863. string_getting_failure
     * follows at 2131755864 because 'c' sorts before 'f'.
     */
    public static final int com_lenovo_lsf_string_getting_captcha = 2131755862;

    public static final int com_lenovo_lsf_string_getting_captcha_with_point = 2131755863;

    public static final int com_lenovo_lsf_string_getting_failure = 2131755864;

    public static final int com_lenovo_lsf_string_google = 2131755865;

    public static final int com_lenovo_lsf_string_has_already_set_safemail = 2131755866;

    public static final int com_lenovo_lsf_string_has_associated_phone = 2131755867;

    public static final int com_lenovo_lsf_string_has_band_safemail = 2131755868;

    public static final int com_lenovo_lsf_string_invalid_account = 2131755869;

    public static final int com_lenovo_lsf_string_invalid_param_request = 2131755870;

    public static final int com_lenovo_lsf_string_invalid_username = 2131755871;

    public static final int com_lenovo_lsf_string_is_binding = 2131755872;

    public static final int com_lenovo_lsf_string_is_registing = 2131755873;

    public static final int com_lenovo_lsf_string_is_setting = 2131755874;

    public static final int com_lenovo_lsf_string_is_unbanding = 2131755875;

    public static final int com_lenovo_lsf_string_login_failuer = 2131755876;

    public static final int com_lenovo_lsf_string_login_provicy_tip = 2131755877;

    public static final int com_lenovo_lsf_string_login_success = 2131755878;

    public static final int com_lenovo_lsf_string_modifying_password = 2131755879;

    public static final int com_lenovo_lsf_string_month = 2131755880;

    public static final int com_lenovo_lsf_string_msg_of_captcha_send_to_your_phone = 2131755881;

    public static final int com_lenovo_lsf_string_my_account = 2131755882;

    public static final int com_lenovo_lsf_string_my_account_with_title = 2131755883;

    public static final int com_lenovo_lsf_string_next_step = 2131755884;

    public static final int com_lenovo_lsf_string_no_account = 2131755885;

    public static final int com_lenovo_lsf_string_no_net_work = 2131755886;

    public static final int com_lenovo_lsf_string_offical_website = 2131755887;

    public static final int com_lenovo_lsf_string_ok_and_login = 2131755888;

    public static final int com_lenovo_lsf_string_password_hint_text = 2131755889;

    public static final int com_lenovo_lsf_string_password_hint_text1 = 2131755890;

    public static final int com_lenovo_lsf_string_password_is_empty = 2131755891;

    public static final int com_lenovo_lsf_string_password_pattern_is_wrong = 2131755892;

    public static final int com_lenovo_lsf_string_phone_sms_code = 2131755893;

    public static final int com_lenovo_lsf_string_phone_voice_code = 2131755894;

    public static final int com_lenovo_lsf_string_please_input_catcha = 2131755895;

    public static final int com_lenovo_lsf_string_please_input_lost_password_account = 2131755896;

    public static final int com_lenovo_lsf_string_please_input_new_email = 2131755897;

    public static final int com_lenovo_lsf_string_please_input_new_phone_number = 2131755898;

    public static final int com_lenovo_lsf_string_please_input_phone_number = 2131755899;

    public static final int com_lenovo_lsf_string_please_input_your_new_phone_number = 2131755900;

    public static final int com_lenovo_lsf_string_qq = 2131755901;

    public static final int com_lenovo_lsf_string_regist_sucess_and_login = 2131755902;

    public static final int com_lenovo_lsf_string_regist_sucess_and_login_with_point = 2131755903;

    public static final int com_lenovo_lsf_string_registed_done = 2131755904;

    public static final int com_lenovo_lsf_string_registed_send = 2131755905;

    public static final int com_lenovo_lsf_string_registed_tips = 2131755906;

    public static final int com_lenovo_lsf_string_registed_title = 2131755907;

    public static final int com_lenovo_lsf_string_repeated_request_failed = 2131755908;

    public static final int com_lenovo_lsf_string_resend = 2131755909;

    public static final int com_lenovo_lsf_string_same_password = 2131755910;

    public static final int com_lenovo_lsf_string_select_valid_date = 2131755911;

    public static final int com_lenovo_lsf_string_send_again = 2131755912;

    public static final int com_lenovo_lsf_string_send_sms_authen_code = 2131755913;

    public static final int com_lenovo_lsf_string_send_verify_email = 2131755914;

    public static final int com_lenovo_lsf_string_send_verify_message = 2131755915;

    public static final int com_lenovo_lsf_string_sending_captch = 2131755916;

    public static final int com_lenovo_lsf_string_set_password_for_your_lenovo_account = 2131755917;

    public static final int com_lenovo_lsf_string_set_safemail = 2131755918;

    public static final int com_lenovo_lsf_string_set_safemail_description = 2131755919;

    public static final int com_lenovo_lsf_string_set_safemail_description1 = 2131755920;

    public static final int com_lenovo_lsf_string_set_safemail_input_mail_hint = 2131755921;

    public static final int com_lenovo_lsf_string_set_safemail_ok = 2131755922;

    public static final int com_lenovo_lsf_string_set_safemail_tips = 2131755923;

    public static final int com_lenovo_lsf_string_set_your_new_password = 2131755924;

    public static final int com_lenovo_lsf_string_set_your_password_for_security = 2131755925;

    public static final int com_lenovo_lsf_string_setting_new_password_is = 2131755926;

    public static final int com_lenovo_lsf_string_setting_uki_info = 2131755927;

    public static final int com_lenovo_lsf_string_sina_webo = 2131755928;

    public static final int com_lenovo_lsf_string_title_regist_by_mail = 2131755929;

    public static final int com_lenovo_lsf_string_title_regist_by_phone = 2131755930;

    public static final int com_lenovo_lsf_string_unset_safemail = 2131755931;

    public static final int com_lenovo_lsf_string_use_email_registe = 2131755932;

    public static final int com_lenovo_lsf_string_user_not_exist = 2131755933;

    public static final int com_lenovo_lsf_string_user_save_info_successful = 2131755934;

    public static final int com_lenovo_lsf_string_username_has_exist = 2131755935;

    public static final int com_lenovo_lsf_string_verify_message_has_send_to_your_phone = 2131755936;

    public static final int com_lenovo_lsf_string_voice_code_fail_msg = 2131755937;

    public static final int com_lenovo_lsf_string_voice_code_msg = 2131755938;

    public static final int com_lenovo_lsf_string_voice_code_subtitle = 2131755939;

    public static final int com_lenovo_lsf_string_voice_code_title = 2131755940;

    public static final int com_lenovo_lsf_string_wrong_captcha = 2131755941;

    public static final int com_lenovo_lsf_string_wrong_password = 2131755942;

    public static final int com_lenovo_lsf_string_wrong_tgt = 2131755943;

    public static final int com_lenovo_lsf_string_wrong_verify_code = 2131755944;

    /**
     * string_year closes the string_ group at 2131755945. sure_password follows at 2131755946
     * because, after the shared 's', 't' sorts before 'u'.
     */
    public static final int com_lenovo_lsf_string_year = 2131755945;

    public static final int com_lenovo_lsf_sure_password = 2131755946;

    public static final int com_lenovo_lsf_tgt_error = 2131755947;

    public static final int com_lenovo_lsf_third_apps = 2131755948;

    public static final int com_lenovo_lsf_third_bind = 2131755949;

    public static final int com_lenovo_lsf_third_token_time_out = 2131755950;

    public static final int com_lenovo_lsf_third_unbind = 2131755951;

    public static final int com_lenovo_lsf_thirdaccount_has_binding_antheor_lenovoid = 2131755952;

    /**
     * Fourteen thirdbind_ fields hold 2131755953 to 2131755966. thirdbind_bind comes first, and
     * thirdbind_bind_qq, _reg, _sina and _wechat follow at 2131755954 to 2131755957, ahead of
     * change_account at 2131755958.
     */
    public static final int com_lenovo_lsf_thirdbind_bind = 2131755953;

    public static final int com_lenovo_lsf_thirdbind_bind_qq = 2131755954;

    public static final int com_lenovo_lsf_thirdbind_bind_reg = 2131755955;

    public static final int com_lenovo_lsf_thirdbind_bind_sina = 2131755956;

    public static final int com_lenovo_lsf_thirdbind_bind_wechat = 2131755957;

    public static final int com_lenovo_lsf_thirdbind_change_account = 2131755958;

    public static final int com_lenovo_lsf_thirdbind_had_bind = 2131755959;

    public static final int com_lenovo_lsf_thirdbind_phone_email = 2131755960;

    public static final int com_lenovo_lsf_thirdbind_registed = 2131755961;

    public static final int com_lenovo_lsf_thirdbind_sub_mail = 2131755962;

    public static final int com_lenovo_lsf_thirdbind_sub_phone = 2131755963;

    public static final int com_lenovo_lsf_thirdbind_subtitle = 2131755964;

    public static final int com_lenovo_lsf_thirdbind_title = 2131755965;

    public static final int com_lenovo_lsf_thirdbind_unregisted = 2131755966;

    public static final int com_lenovo_lsf_tip_input_phone = 2131755967;

    /**
     * Seven title_ fields hold 2131755968 to 2131755974. bindthird_qq and bindthird_sina take
     * 2131755971 and 2131755972, between account_setting and regist.
     */
    public static final int com_lenovo_lsf_title_about = 2131755968;

    public static final int com_lenovo_lsf_title_account_info = 2131755969;

    public static final int com_lenovo_lsf_title_account_setting = 2131755970;

    public static final int com_lenovo_lsf_title_bindthird_qq = 2131755971;

    public static final int com_lenovo_lsf_title_bindthird_sina = 2131755972;

    public static final int com_lenovo_lsf_title_regist = 2131755973;

    public static final int com_lenovo_lsf_title_update_account_name = 2131755974;

    public static final int com_lenovo_lsf_toast_provicy = 2131755975;

    public static final int com_lenovo_lsf_tobindtips_qq = 2131755976;

    public static final int com_lenovo_lsf_tobindtips_sina = 2131755977;

    public static final int com_lenovo_lsf_ui_name = 2131755978;

    /**
     * unbind, at 2131755979, leads three orderings. The unbind_ names, cancel through success, sit
     * at 2131755980 to 2131755986. unbindaccount_title follows at 2131755987 because '_' sorts
     * below 'a'. unbindtips_qq and unbindtips_sina follow at 2131755988 and 2131755989 because 'a'
     * sorts before 't'.
     */
    public static final int com_lenovo_lsf_unbind = 2131755979;

    public static final int com_lenovo_lsf_unbind_cancel = 2131755980;

    public static final int com_lenovo_lsf_unbind_confirm = 2131755981;

    public static final int com_lenovo_lsf_unbind_content_mail = 2131755982;

    public static final int com_lenovo_lsf_unbind_content_phone = 2131755983;

    public static final int com_lenovo_lsf_unbind_doing = 2131755984;

    public static final int com_lenovo_lsf_unbind_failed = 2131755985;

    public static final int com_lenovo_lsf_unbind_success = 2131755986;

    public static final int com_lenovo_lsf_unbindaccount_title = 2131755987;

    public static final int com_lenovo_lsf_unbindtips_qq = 2131755988;

    public static final int com_lenovo_lsf_unbindtips_sina = 2131755989;

    public static final int com_lenovo_lsf_unrealname = 2131755990;

    public static final int com_lenovo_lsf_update = 2131755991;

    public static final int com_lenovo_lsf_username_not_null = 2131755992;

    public static final int com_lenovo_lsf_vb_center = 2131755993;

    public static final int com_lenovo_lsf_verify = 2131755994;

    public static final int com_lenovo_lsf_verify1 = 2131755995;

    public static final int com_lenovo_lsf_verify2 = 2131755996;

    public static final int com_lenovo_lsf_verify_lenovo_email = 2131755997;

    public static final int com_lenovo_lsf_verify_lenovo_email_tips = 2131755998;

    /**
     * verifycode at 2131755999 is followed by verifycode1 at 2131756000 and verifycode1_detail at
     * 2131756001. verifycode2 and its _detail come next at 2131756002 and 2131756003, then
     * verifycode3 and its _detail at 2131756004 and 2131756005. verifycode_common follows all of
     * them because digits sort below '_'.
     */
    public static final int com_lenovo_lsf_verifycode = 2131755999;

    public static final int com_lenovo_lsf_verifycode1 = 2131756000;

    public static final int com_lenovo_lsf_verifycode1_detail = 2131756001;

    public static final int com_lenovo_lsf_verifycode2 = 2131756002;

    public static final int com_lenovo_lsf_verifycode2_detail = 2131756003;

    public static final int com_lenovo_lsf_verifycode3 = 2131756004;

    public static final int com_lenovo_lsf_verifycode3_detail = 2131756005;

    public static final int com_lenovo_lsf_verifycode_common = 2131756006;

    public static final int com_lenovo_lsf_verifycode_sended_to_email = 2131756007;

    public static final int com_lenovo_lsf_verifycode_sended_to_phone = 2131756008;

    public static final int com_lenovo_lsf_verifylink = 2131756009;

    public static final int com_lenovo_lsf_verifylink_login = 2131756010;

    /**
     * weblogin and its cancel and confirm fields, 2131756011 to 2131756013, come before the
     * webview_ fields because 'l' sorts before 'v'. The seven webview_ fields hold 2131756014 to
     * 2131756020.
     */
    public static final int com_lenovo_lsf_weblogin = 2131756011;

    public static final int com_lenovo_lsf_weblogin_cancel = 2131756012;

    public static final int com_lenovo_lsf_weblogin_confirm = 2131756013;

    public static final int com_lenovo_lsf_webview_error_text1 = 2131756014;

    public static final int com_lenovo_lsf_webview_error_text2 = 2131756015;

    public static final int com_lenovo_lsf_webview_error_text3 = 2131756016;

    public static final int com_lenovo_lsf_webview_error_text4 = 2131756017;

    public static final int com_lenovo_lsf_webview_refresh = 2131756018;

    public static final int com_lenovo_lsf_webview_ssl_continue = 2131756019;

    public static final int com_lenovo_lsf_webview_ssl_invalid = 2131756020;

    /**
     * Sorts after every lsf_ name because '_' (95) is below 't' (116). It therefore lands apart
     * from the string_my_account fields at 2131755882 and 2131755883, at 2131756021, which is 138
     * values higher.
     */
    public static final int com_lenovo_lsft_string_my_account_unset = 2131756021;

    /**
     * Fourteen pay fields without the lsf segment hold 2131756022 to 2131756035. 'p' sorting after
     * 'l' places them after all the lsf and lsft names.
     */
    public static final int com_lenovo_pay_back_game = 2131756022;

    public static final int com_lenovo_pay_center_shop_title = 2131756023;

    public static final int com_lenovo_pay_do_loading = 2131756024;

    public static final int com_lenovo_pay_do_query_loading = 2131756025;

    public static final int com_lenovo_pay_immediate = 2131756026;

    public static final int com_lenovo_pay_load_error = 2131756027;

    public static final int com_lenovo_pay_qr_tip = 2131756028;

    /**
     * pay_rnb, at 2131756029, comes before pay_rnb_flag at 2131756030 by the whole-prefix rule.
     * pay_type_ali, _qr, _qr_dsc and _weixin follow the same rules at 2131756032 to 2131756035.
     */
    public static final int com_lenovo_pay_rnb = 2131756029;

    public static final int com_lenovo_pay_rnb_flag = 2131756030;

    public static final int com_lenovo_pay_select_pay_type = 2131756031;

    public static final int com_lenovo_pay_type_ali = 2131756032;

    public static final int com_lenovo_pay_type_qr = 2131756033;

    public static final int com_lenovo_pay_type_qr_dsc = 2131756034;

    public static final int com_lenovo_pay_type_weixin = 2131756035;

    /**
     * These two names depart from the long shared prefix at one letter, where they have 'v' (118)
     * and the others have 'o' (111). So they sort after all of those names, hold 2131756036 and
     * 2131756037, and close the second run.
     */
    public static final int com_lenvo_lsf_string_current_email = 2131756036;

    /**
     * Last field of the second run, at 2131756037. The next value is 2131756453, 416 higher, so
     * the 415 values between belong to no field here. A field whose name sorts at this point could
     * take one of them without shifting the fields below.
     */
    public static final int com_lenvo_lsf_string_please_input_new_email = 2131756037;

    /**
     * keylogin_loading stands alone at 2131756453 and sorts after every com_ name because 'k'
     * follows 'c'. The next field is 2131756465, 12 higher, which leaves 11 values unheld.
     */
    public static final int keylogin_loading = 2131756453;

    /**
     * Stands alone. The next field is 671 higher at 2131757136, which leaves 670 values between
     * them with no field in this class.
     */
    public static final int lenovouser_quick_welcome = 2131756465;

    /**
     * search_menu_title comes before status_bar_notification_info_overflow because 'e' precedes
     * 't' as the second letter. Their values, 2131757136 and 2131757269, are 133 apart.
     */
    public static final int search_menu_title = 2131757136;

    /**
     * Largest value in the class. Integer.MAX_VALUE is 2147483647, so int arithmetic that adds
     * more than 15726378 to this value wraps to a negative number. Every value as written here is
     * positive.
     */
    public static final int status_bar_notification_info_overflow = 2131757269;
}
