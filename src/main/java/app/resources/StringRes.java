/*
 * Maps names to int identifiers of string resources, so calling code can request text by field
 * name. Inline-initialized fields are compile-time constants copied into the classes that read
 * them. Many fields, most of them in the chat, notify_channel and share-title groups, are blank
 * finals assigned in the static initializer, so their values are fetched from this class at run
 * time. Values from both kinds rise strictly as one sequence in declaration order, with gaps
 * between runs.
 */
package app.resources;

/**
 * 资源文件关联的工具类
 */
public final class StringRes {

	/**
	 * Starts a run of 39 consecutive values, 2131755023 here through 2131755061 at
	 * abc_toolbar_collapse_description (2131755023 + 38).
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
	public static final int abc_toolbar_collapse_description = 2131755061;
	/**
	 * Blank final whose value, 2131755075, is set in the static block. That value falls between
	 * abc_toolbar_collapse_description (2131755061) and age_mon (2131755099), so declaration order
	 * still matches value order. Because it is not a constant variable, it cannot serve as a
	 * switch case label.
	 */
	public static final int activity_transfer_title;
	/**
	 * age_mon, age_mons and age_year hold the consecutive values 2131755099, 2131755100 and
	 * 2131755101.
	 */
	public static final int age_mon = 2131755099;
	public static final int age_mons = 2131755100;
	public static final int age_year = 2131755101;
	public static final int album_share_title;
	public static final int alert_dlg_default_title = 2131755106;
	public static final int app_name = 2131755122;
	public static final int cancel = 2131755174;
	/**
	 * All eight chat_message fields are blank finals. The static block gives them the consecutive
	 * values 2131755206 through 2131755213 in this same order.
	 */
	public static final int chat_message_check_in_prompt;
	public static final int chat_message_check_in_red_paper;
	public static final int chat_message_picture_prompt;
	public static final int chat_message_prepare_finish_prompt;
	public static final int chat_message_shell_red_pager;
	public static final int chat_message_shell_red_pager_notice;
	public static final int chat_message_talent_show;
	public static final int chat_message_voice_prompt;
	/**
	 * The chet_message group follows with 2131755216 through 2131755221. The skip from 2131755213
	 * means the two groups cannot be treated as one range.
	 */
	public static final int chet_message_course_share;
	public static final int chet_message_direct_broadcasting_share;
	public static final int chet_message_note_share;
	public static final int chet_message_rendavel_link;
	public static final int chet_message_podcast_share;
	public static final int chet_message_share_teacher;
	public static final int class_course_title;
	/**
	 * Inline again, with a jump from class_course_title (2131755242) to 2131756056. That is why
	 * confirm and class_course_title are far apart in value.
	 */
	public static final int confirm = 2131756056;
	public static final int default_personal_sign = 2131756108;
	public static final int delete_data = 2131756114;
	public static final int downloaded = 2131756163;
	public static final int file_chooser = 2131756198;
	/**
	 * Blank final set to 2131756244 in the static block, between file_chooser (2131756198) and
	 * hours (2131756390).
	 */
	public static final int group_notification;
	public static final int hours = 2131756390;
	public static final int im_camera = 2131756401;
	public static final int im_group_invite;
	public static final int im_photo = 2131756426;
	public static final int invite_msg_title;
	public static final int mins_unit = 2131756516;
	public static final int moments_message_default_content;
	public static final int moments_message_title;
	public static final int msg_not_support_content;
	/**
	 * Eight notify_channel blank finals take the consecutive values 2131756712 through 2131756719.
	 * Each channel name field is directly followed by its description field, so each description's
	 * value is one above its name's.
	 */
	public static final int notify_channel_chat_msg_chan;
	public static final int notify_channel_chat_msg_chan_desc;
	public static final int notify_channel_pmsg_app_notice;
	public static final int notify_channel_pmsg_app_notice_desc;
	public static final int notify_channel_pmsg_interact;
	public static final int notify_channel_pmsg_interact_desc;
	public static final int notify_channel_pmsg_operate;
	public static final int notify_channel_pmsg_operate_notice_desc;
	public static final int official_course_title;
	/**
	 * ok is 2131756721, exactly one above official_course_title (2131756720), which is assigned in
	 * the static block. Inline and static-block values interleave in a single sequence, so a new
	 * value must be checked against both.
	 */
	public static final int ok = 2131756721;
	/**
	 * This field and the next are out of alphabetical order by name, but their values, 2131756747
	 * and 2131756748, still lie between ok and permission_camera_deny.
	 */
	public static final int rendavel_lib_audio_is_idle_or_recording = 2131756747;
	public static final int rendavel_lib_upload_audio_fail_net_error = 2131756748;
	/**
	 * Thirteen permission fields run consecutively from 2131756848 to 2131756860.
	 * permission_require then skips to 2131756862, and the storage fields resume at 2131756864.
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
	/**
	 * Blank final set to 2131756922 in the static block, between permission_storage_take_photo
	 * (2131756866) and product_share_title (2131756967).
	 */
	public static final int podcast_comment_name;
	public static final int product_share_title;
	public static final int program_share_title;
	/**
	 * pull_to_find_more and the six pull_to_refresh fields hold the consecutive values 2131756978
	 * through 2131756984.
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
	public static final int view_download_manager_downloading = 2131757442;
	public static final int view_download_manager_downloading_app = 2131757443;
	/**
	 * Last inline field, holding the highest value in the class, 2131757444.
	 */
	public static final int view_download_manager_failure = 2131757444;

	static {
		// Runs once, at class initialization, after every inline initializer. Each blank final
		// above is assigned exactly once here, as the compiler requires. The assignments follow
		// declaration order, so their values ascend as the fields do.
		activity_transfer_title = 2131755075;
		album_share_title = 2131755103;
		chat_message_check_in_prompt = 2131755206;
		chat_message_check_in_red_paper = 2131755207;
		chat_message_picture_prompt = 2131755208;
		chat_message_prepare_finish_prompt = 2131755209;
		chat_message_shell_red_pager = 2131755210;
		chat_message_shell_red_pager_notice = 2131755211;
		chat_message_talent_show = 2131755212;
		chat_message_voice_prompt = 2131755213;
		chet_message_course_share = 2131755216;
		chet_message_direct_broadcasting_share = 2131755217;
		chet_message_note_share = 2131755218;
		chet_message_rendavel_link = 2131755219;
		chet_message_podcast_share = 2131755220;
		chet_message_share_teacher = 2131755221;
		class_course_title = 2131755242;
		group_notification = 2131756244;
		im_group_invite = 2131756411;
		invite_msg_title = 2131756443;
		moments_message_default_content = 2131756527;
		moments_message_title = 2131756528;
		msg_not_support_content = 2131756665;
		notify_channel_chat_msg_chan = 2131756712;
		notify_channel_chat_msg_chan_desc = 2131756713;
		notify_channel_pmsg_app_notice = 2131756714;
		notify_channel_pmsg_app_notice_desc = 2131756715;
		notify_channel_pmsg_interact = 2131756716;
		notify_channel_pmsg_interact_desc = 2131756717;
		notify_channel_pmsg_operate = 2131756718;
		notify_channel_pmsg_operate_notice_desc = 2131756719;
		official_course_title = 2131756720;
		podcast_comment_name = 2131756922;
		product_share_title = 2131756967;
		// Last assignment. program_share_title gets 2131756968, one above product_share_title's
		// 2131756967 on the line before.
		program_share_title = 2131756968;
	}
}
