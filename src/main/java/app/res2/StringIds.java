/*
 * Maps each name to a fixed int identifier through public static final int fields, with no
 * methods, no mutable state and no call order. Values rise strictly in declaration order from
 * 2131755023 to 2131757444, so no two names share a number. The sequence has gaps, and it does not
 * always follow the names' alphabetical order. Every value lies above the largest number in
 * ViewIds (2131300624), so an id from one table never equals one from the other.
 */
package app.res2;

/**
 * The class is final, so it cannot be subclassed. It has only the implicit public no-argument
 * constructor, and an instance holds no instance fields, so every read goes through the class
 * name.
 */
public final class StringIds {

	/**
	 * Each field is a constant variable, so Java copies its value into the bytecode of any class
	 * that reads it. Editing a number here therefore reaches a caller only once that caller is
	 * recompiled. The values may also serve as switch case labels.
	 */
	public static final int abc_action_bar_home_description = 2131755023;

	public static final int abc_action_bar_up_description = 2131755024;

	public static final int abc_action_menu_overflow_description = 2131755025;

	public static final int abc_action_mode_done = 2131755026;

	public static final int abc_activity_chooser_view_see_all = 2131755027;

	public static final int abc_activitychooserview_choose_application = 2131755028;

	public static final int abc_capital_off = 2131755029;

	public static final int abc_capital_on = 2131755030;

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

	/**
	 * The 39 fields from abc_action_bar_home_description down to here fill the unbroken run
	 * 2131755023 to 2131755061 (2131755061 - 2131755023 + 1 = 39). The next value, 2131755099 at
	 * age_mon, jumps by 38, so adding 1 to an id does not reliably give the next field.
	 */
	public static final int abc_toolbar_collapse_description = 2131755061;

	public static final int age_mon = 2131755099;

	public static final int age_mons = 2131755100;

	public static final int age_year = 2131755101;

	public static final int alert_dlg_default_title = 2131755106;

	public static final int app_name = 2131755122;

	public static final int cancel = 2131755174;

	/**
	 * cancel (2131755174), confirm (2131756056) and ok (2131756721) are three separate numbers,
	 * even though two of them read alike.
	 */
	public static final int confirm = 2131756056;

	public static final int default_personal_sign = 2131756108;

	public static final int delete_data = 2131756114;

	public static final int downloaded = 2131756163;

	public static final int file_chooser = 2131756198;

	public static final int hours = 2131756390;

	public static final int im_camera = 2131756401;

	public static final int im_photo = 2131756426;

	public static final int mins_unit = 2131756516;

	public static final int ok = 2131756721;

	/**
	 * By value, the two rendavel_lib_ ids (2131756747 and 2131756748) sit between ok (2131756721)
	 * and permission_camera_deny (2131756848). By name, they sort after every permission_ name, so
	 * ordering by number and ordering by name disagree here.
	 */
	public static final int rendavel_lib_audio_is_idle_or_recording = 2131756747;

	public static final int rendavel_lib_upload_audio_fail_net_error = 2131756748;

	/**
	 * permission_camera_deny through permission_name_storage form the consecutive run 2131756848
	 * to 2131756860, 13 names. permission_require then skips to 2131756862, and the three storage
	 * entries skip again to start at 2131756864, so no permission_ id is a base plus a fixed
	 * offset.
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

	public static final int playback_error = 2131756911;

	public static final int playback_error_network = 2131756912;

	/**
	 * pull_to_find_more and the six pull_to_refresh_ labels are consecutive, from 2131756978 to
	 * 2131756984. release_to_find_more sits apart at 2131757094, which is 110 above the last of
	 * them.
	 */
	public static final int pull_to_find_more = 2131756978;

	public static final int pull_to_refresh_from_bottom_pull_label = 2131756979;

	public static final int pull_to_refresh_from_bottom_refreshing_label = 2131756980;

	public static final int pull_to_refresh_from_bottom_release_label = 2131756981;

	public static final int pull_to_refresh_pull_label = 2131756982;

	public static final int pull_to_refresh_refreshing_label = 2131756983;

	public static final int pull_to_refresh_release_label = 2131756984;

	public static final int release_to_find_more = 2131757094;

	public static final int save_picture = 2131757123;

	public static final int save_to = 2131757125;

	public static final int search_menu_title = 2131757136;

	public static final int splash_skip = 2131757248;

	public static final int status_bar_notification_info_overflow = 2131757269;

	/**
	 * The three view_download_manager_ ids close the table with its highest value, 2131757444.
	 */
	public static final int view_download_manager_downloading = 2131757442;

	public static final int view_download_manager_downloading_app = 2131757443;

	public static final int view_download_manager_failure = 2131757444;
}
