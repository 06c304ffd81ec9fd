/*
 * Holds drawable resource ids as static final int fields, one field per drawable name, for other
 * code to pass wherever a drawable id is expected. Most fields get their value in their
 * declaration and are compile-time constants. Ten are blank finals set by the static initializer
 * at the end. Across all fields the values rise strictly in declaration order, so no two names
 * share an id. The class keeps no other state and has no methods, so nothing depends on call
 * order.
 */
package app.res2;

/**
 * Drawable resource ids.
 */
public final class DrawableRes2 {

    /**
     * The abc_ block runs without gaps from 2131230726 up to 2131230809, one higher per field, so
     * it holds 84 fields over 83 steps. Because these are constant expressions, other classes
     * compile the number itself into their own code, so changing a value here has no effect on
     * them until they are rebuilt.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
    public static final int abc_action_bar_item_background_material = 2131230727;
    public static final int abc_btn_borderless_material = 2131230728;
    public static final int abc_btn_check_material = 2131230729;
    /**
     * The _000 and _015 frames for the check button are adjacent ids, 2131230730 and 2131230731.
     * The radio pair and the switch pair below follow the same pattern.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;
    public static final int abc_btn_colored_material = 2131230732;
    public static final int abc_btn_default_mtrl_shape = 2131230733;
    public static final int abc_btn_radio_material = 2131230734;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;
    public static final int abc_cab_background_internal_bg = 2131230739;
    public static final int abc_cab_background_top_material = 2131230740;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230741;
    public static final int abc_control_background_material = 2131230742;
    public static final int abc_dialog_material_background = 2131230743;
    public static final int abc_edit_text_material = 2131230744;
    public static final int abc_ic_ab_back_material = 2131230745;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;
    public static final int abc_ic_clear_material = 2131230747;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;
    public static final int abc_ic_go_search_api_material = 2131230749;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;
    public static final int abc_ic_menu_overflow_material = 2131230752;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;
    public static final int abc_ic_search_api_material = 2131230756;
    public static final int abc_ic_star_black_16dp = 2131230757;
    public static final int abc_ic_star_black_36dp = 2131230758;
    public static final int abc_ic_star_black_48dp = 2131230759;
    public static final int abc_ic_star_half_black_16dp = 2131230760;
    public static final int abc_ic_star_half_black_36dp = 2131230761;
    public static final int abc_ic_star_half_black_48dp = 2131230762;
    public static final int abc_ic_voice_search_api_material = 2131230763;
    public static final int abc_item_background_holo_dark = 2131230764;
    public static final int abc_item_background_holo_light = 2131230765;
    public static final int abc_list_divider_material = 2131230766;
    public static final int abc_list_divider_mtrl_alpha = 2131230767;
    public static final int abc_list_focused_holo = 2131230768;
    public static final int abc_list_longpressed_holo = 2131230769;
    public static final int abc_list_pressed_holo_dark = 2131230770;
    public static final int abc_list_pressed_holo_light = 2131230771;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230772;
    public static final int abc_list_selector_background_transition_holo_light = 2131230773;
    public static final int abc_list_selector_disabled_holo_dark = 2131230774;
    public static final int abc_list_selector_disabled_holo_light = 2131230775;
    public static final int abc_list_selector_holo_dark = 2131230776;
    public static final int abc_list_selector_holo_light = 2131230777;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230778;
    public static final int abc_popup_background_mtrl_mult = 2131230779;
    public static final int abc_ratingbar_indicator_material = 2131230780;
    public static final int abc_ratingbar_material = 2131230781;
    public static final int abc_ratingbar_small_material = 2131230782;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230783;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230784;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230785;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230786;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230787;
    public static final int abc_seekbar_thumb_material = 2131230788;
    public static final int abc_seekbar_tick_mark_material = 2131230789;
    public static final int abc_seekbar_track_material = 2131230790;
    public static final int abc_spinner_mtrl_am_alpha = 2131230791;
    public static final int abc_spinner_textfield_background_material = 2131230792;
    public static final int abc_switch_thumb_material = 2131230793;
    public static final int abc_switch_track_mtrl_alpha = 2131230794;
    public static final int abc_tab_indicator_material = 2131230795;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230796;
    public static final int abc_text_cursor_material = 2131230797;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230798;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230799;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230800;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230801;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230802;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230803;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230804;
    public static final int abc_textfield_default_mtrl_alpha = 2131230805;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230806;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230807;
    public static final int abc_textfield_search_material = 2131230808;
    /**
     * abc_vector_test closes the run at 2131230809. The next field jumps to 2131230888, so the ids
     * in between belong to no name in this class.
     */
    public static final int abc_vector_test = 2131230809;

    /**
     * From here the ids are no longer contiguous: bg_custom_toast is 2131230974 while the field
     * before it is 2131230888, so a neighbour's id cannot be found by adding one.
     */
    public static final int bg_bottom_corner_white_24 = 2131230888;
    public static final int bg_custom_toast = 2131230974;
    public static final int bg_f0_stroke_corner_24 = 2131230992;
    public static final int bg_item_normal = 2131231043;
    /**
     * bg_item_normal and bg_item_pressed are consecutive, 2131231043 and 2131231044.
     */
    public static final int bg_item_pressed = 2131231044;

    public static final int bg_orange_stroke_corner_24 = 2131231090;
    /**
     * check_box_checked is 2131231420 and check_box_selector is 2131231422, skipping 2131231421,
     * which no field here uses.
     */
    public static final int check_box_checked = 2131231420;
    public static final int check_box_selector = 2131231422;
    public static final int check_box_uncheck = 2131231423;

    public static final int common_item_pressed = 2131231591;
    public static final int default_avatar = 2131231610;
    public static final int default_ptr_flip = 2131231611;
    public static final int default_ptr_rotate = 2131231612;

    public static final int dialog_bg = 2131231622;
    public static final int dlg_item_bg_left = 2131231634;
    /**
     * The names with a trailing underscore sit between their plain and _pressed siblings. On the
     * left side the ids run 2131231634, 2131231635, 2131231636, and on the right side 2131231637
     * through 2131231639.
     */
    public static final int dlg_item_bg_left_ = 2131231635;
    public static final int dlg_item_bg_left_pressed = 2131231636;
    public static final int dlg_item_bg_right = 2131231637;
    public static final int dlg_item_bg_right_ = 2131231638;
    public static final int dlg_item_bg_right_pressed = 2131231639;
    public static final int dlg_item_click_selector = 2131231640;
    public static final int dlg_item_normal = 2131231641;

    public static final int dragview_close = 2131231677;
    /**
     * Declared without a value, so Java requires this blank final to be assigned exactly once in a
     * static initializer, and removing its assignment below is a compile error. Its value,
     * 2131231678, falls between dragview_close at 2131231677 and dragview_icon_stop at 2131231679,
     * which keeps declaration order equal to value order.
     */
    public static final int dragview_icon_play;
    public static final int dragview_icon_stop = 2131231679;

    /**
     * Also a blank final. Its value, 2131231680, follows dragview_icon_stop at 2131231679.
     */
    public static final int dragview_replay;
    public static final int et_bg_blue_selector = 2131231702;
    public static final int et_bg_normal = 2131231703;
    public static final int et_bg_pressed = 2131231704;
    public static final int ic_check = 2131232202;
    public static final int icon_share_right = 2131232456;
    public static final int icon_unlock_close = 2131232497;
    public static final int indicator_arrow = 2131232563;
    public static final int indicator_bg_bottom = 2131232566;
    public static final int indicator_bg_top = 2131232568;
    public static final int item_sheet_selector = 2131232584;
    public static final int item_sheet_selector_night = 2131232585;

    public static final int load_fail = 2131232618;
    public static final int loading = 2131232619;
    public static final int loading_fish_holder = 2131232620;

    /**
     * Six media_icon_ fields in this group are blank finals, interleaved with constants. The ids
     * run close 2131232694, fullscreen 2131232695, loading_white 2131232696 (a constant), pause
     * 2131232697, pause_fullscreen 2131232698, play 2131232699, play_current 2131232700 (a
     * constant) and play_fullscreen 2131232701.
     */
    public static final int media_icon_close;
    public static final int media_icon_fullscreen;
    public static final int media_icon_loading_white = 2131232696;
    public static final int media_icon_pause;
    public static final int media_icon_pause_fullscreen;
    public static final int media_icon_play;

    public static final int media_icon_play_current = 2131232700;
    public static final int media_icon_play_fullscreen;
    public static final int media_player_loading_small = 2131232705;
    public static final int media_seekbar_bg = 2131232715;
    /**
     * Blank final set to 2131232716, between media_seekbar_bg at 2131232715 and
     * media_seekbar_style at 2131232717.
     */
    public static final int media_seekbar_progress_icon;
    public static final int media_seekbar_style = 2131232717;
    public static final int media_video_close_icon = 2131232721;
    public static final int media_video_pause_icon = 2131232722;
    public static final int media_video_play_icon = 2131232723;
    /**
     * Blank final set to 2131232724, one above media_video_play_icon.
     */
    public static final int media_video_play_node;
    /**
     * The notification_ ids run from 2131232946 to 2131232956 with no gap.
     * notify_panel_notification_icon_bg then skips to 2131232958.
     */
    public static final int notification_action_background = 2131232946;
    public static final int notification_bg = 2131232947;
    public static final int notification_bg_low = 2131232948;
    public static final int notification_bg_low_normal = 2131232949;
    public static final int notification_bg_low_pressed = 2131232950;
    public static final int notification_bg_normal = 2131232951;
    public static final int notification_bg_normal_pressed = 2131232952;
    public static final int notification_icon_background = 2131232953;
    public static final int notification_template_icon_bg = 2131232954;
    public static final int notification_template_icon_low_bg = 2131232955;
    public static final int notification_tile_bg = 2131232956;
    public static final int notify_panel_notification_icon_bg = 2131232958;
    public static final int rendavel_webview_img_back = 2131232978;
    public static final int pic_default = 2131233130;
    public static final int pic_default_blur = 2131233131;
    public static final int shape_view_progress_hud = 2131233509;
    public static final int shape_view_splash_skip = 2131233510;
    public static final int shape_view_splash_skip_horizontal = 2131233511;
    public static final int sheet_bg = 2131233540;
    public static final int sheet_bg2 = 2131233541;
    public static final int sheet_bg_night = 2131233542;
    public static final int splash_view_mute = 2131233557;
    public static final int splash_view_sound = 2131233558;
    /**
     * submarine_00 through submarine_09 are ten consecutive ids, 2131233579 to 2131233588. For n
     * from 0 to 9, the id of submarine_0n equals submarine_00 plus n; for example, submarine_04 is
     * 2131233579 + 4 = 2131233583.
     */
    public static final int submarine_00 = 2131233579;
    public static final int submarine_01 = 2131233580;
    public static final int submarine_02 = 2131233581;
    public static final int submarine_03 = 2131233582;
    public static final int submarine_04 = 2131233583;
    public static final int submarine_05 = 2131233584;
    public static final int submarine_06 = 2131233585;
    public static final int submarine_07 = 2131233586;
    public static final int submarine_08 = 2131233587;
    public static final int submarine_09 = 2131233588;
    public static final int toast_background = 2131233617;
    public static final int tooltip_frame_dark = 2131233619;
    public static final int tooltip_frame_light = 2131233620;
    /**
     * The umcsdk_ group is contiguous from 2131233642 to 2131233653, twelve fields in all.
     */
    public static final int umcsdk_check_image = 2131233642;
    public static final int umcsdk_load_dot_white = 2131233643;
    public static final int umcsdk_login_btn_bg = 2131233644;
    public static final int umcsdk_mobile_logo = 2131233645;
    public static final int umcsdk_return_bg = 2131233646;
    public static final int umcsdk_shanyan_authbackground = 2131233647;
    public static final int umcsdk_shanyan_btn_normal = 2131233648;
    public static final int umcsdk_shanyan_btn_press = 2131233649;
    public static final int umcsdk_shanyan_loading_bg = 2131233650;
    public static final int umcsdk_shanyan_progress_anim = 2131233651;
    public static final int umcsdk_shanyan_progress_bar_states = 2131233652;
    public static final int umcsdk_uncheck_image = 2131233653;
    /**
     * The web_ fields and webview_pbar form one unbroken run from 2131233750 to 2131233758 and
     * hold the highest ids in the class.
     */
    public static final int web_full_screen_close = 2131233750;
    public static final int web_icon_share_right = 2131233751;
    public static final int web_icon_share_right_gold = 2131233752;
    public static final int web_nav_back_blue = 2131233753;
    public static final int web_navi_back_gold = 2131233754;
    public static final int web_navi_back_white = 2131233755;
    public static final int web_navi_close = 2131233756;
    public static final int web_navi_share_right_white = 2131233757;
    public static final int webview_pbar = 2131233758;

    // Assigned at class initialization, so these are not inlined as compile-time constants.
    static {
        // Each assignment here supplies the only value its blank final field ever gets. The block
        // runs once, when the class is initialized, before other classes can read these fields.
        // Because these fields are not constant expressions, they cannot serve as case labels in a
        // switch statement, so code that needs that must compare with if statements instead.
        dragview_icon_play = 2131231678;
        dragview_replay = 2131231680;
        // Nothing here checks for duplicates. Changing one of these values to a number another
        // field already holds would give two names the same id, and it would also break the
        // strictly rising order that the rest of the class keeps.
        media_icon_close = 2131232694;
        media_icon_fullscreen = 2131232695;
        media_icon_pause = 2131232697;
        media_icon_pause_fullscreen = 2131232698;
        media_icon_play = 2131232699;
        media_icon_play_fullscreen = 2131232701;
        media_seekbar_progress_icon = 2131232716;
        // This is the last assignment. Any new blank final added above also needs its single
        // assignment in this block.
        media_video_play_node = 2131232724;
    }
}
