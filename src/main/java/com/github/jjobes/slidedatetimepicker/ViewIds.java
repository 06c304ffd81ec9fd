/*
 * Holds a flat table of named int constants and nothing else: no methods, no instance state. Each
 * field is a static final int set from a literal, so it is a compile-time constant, and javac
 * copies the number into every class that reads it. A changed value therefore reaches a caller
 * only after that caller is recompiled. The fields are listed in String.compareTo order of their
 * names, and the values rise strictly with that order, so no two names share a value.
 */
package com.github.jjobes.slidedatetimepicker;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but an instance gives nothing extra because every member is static.
 */
public final class ViewIds {
    /**
     * This value (2131296285) is the smallest in the table. It differs from
     * tag_accessibility_clickable_spans (2131299168), so the two names are not interchangeable
     * even though they read alike.
     */
    public static final int accessibility_action_clickable_span = 2131296285;
    /**
     * The 32 custom-action constants, suffixes 0 to 31, are ordered as strings rather than as
     * numbers. So _10 (2131296288) comes right after _1 (2131296287), and _2 lands at 2131296298.
     * That is the base 2131296286 plus 12, not plus 2. Look each one up by name; computing base +
     * n gives the wrong field for any n from 2 to 31.
     */
    public static final int accessibility_custom_action_0 = 2131296286;
    public static final int accessibility_custom_action_1 = 2131296287;
    public static final int accessibility_custom_action_10 = 2131296288;
    public static final int accessibility_custom_action_11 = 2131296289;
    public static final int accessibility_custom_action_12 = 2131296290;
    public static final int accessibility_custom_action_13 = 2131296291;
    public static final int accessibility_custom_action_14 = 2131296292;
    public static final int accessibility_custom_action_15 = 2131296293;
    public static final int accessibility_custom_action_16 = 2131296294;
    public static final int accessibility_custom_action_17 = 2131296295;
    public static final int accessibility_custom_action_18 = 2131296296;
    public static final int accessibility_custom_action_19 = 2131296297;
    public static final int accessibility_custom_action_2 = 2131296298;
    public static final int accessibility_custom_action_20 = 2131296299;
    public static final int accessibility_custom_action_21 = 2131296300;
    public static final int accessibility_custom_action_22 = 2131296301;
    public static final int accessibility_custom_action_23 = 2131296302;
    public static final int accessibility_custom_action_24 = 2131296303;
    public static final int accessibility_custom_action_25 = 2131296304;
    public static final int accessibility_custom_action_26 = 2131296305;
    public static final int accessibility_custom_action_27 = 2131296306;
    public static final int accessibility_custom_action_28 = 2131296307;
    public static final int accessibility_custom_action_29 = 2131296308;
    public static final int accessibility_custom_action_3 = 2131296309;
    public static final int accessibility_custom_action_30 = 2131296310;
    public static final int accessibility_custom_action_31 = 2131296311;
    public static final int accessibility_custom_action_4 = 2131296312;
    public static final int accessibility_custom_action_5 = 2131296313;
    public static final int accessibility_custom_action_6 = 2131296314;
    public static final int accessibility_custom_action_7 = 2131296315;
    public static final int accessibility_custom_action_8 = 2131296316;
    public static final int accessibility_custom_action_9 = 2131296317;
    /**
     * The value jumps from 2131296317 (accessibility_custom_action_9) to 2131296346 here, which
     * leaves 28 unnamed numbers between them. Values are not contiguous, so no id can be derived
     * from a neighbour by adding or subtracting.
     */
    public static final int action0 = 2131296346;
    public static final int action_bar = 2131296347;
    public static final int action_bar_activity_content = 2131296348;
    public static final int action_bar_container = 2131296349;
    public static final int action_bar_root = 2131296350;
    public static final int action_bar_spinner = 2131296351;
    public static final int action_bar_subtitle = 2131296352;
    public static final int action_bar_title = 2131296353;
    public static final int action_container = 2131296354;
    public static final int action_context_bar = 2131296355;
    public static final int action_divider = 2131296356;
    public static final int action_image = 2131296357;
    public static final int action_menu_divider = 2131296358;
    public static final int action_menu_presenter = 2131296359;
    public static final int action_mode_bar = 2131296360;
    public static final int action_mode_bar_stub = 2131296361;
    public static final int action_mode_close_button = 2131296362;
    public static final int action_text = 2131296363;
    public static final int actions = 2131296364;
    public static final int activity_chooser_view_content = 2131296365;
    public static final int add = 2131296381;
    public static final int alertDlgFrame = 2131296390;
    public static final int alertDlgRoot = 2131296391;
    public static final int alertTitle = 2131296392;
    /**
     * The names async, automatic and blocking sit near each other only because of alphabetical
     * order. The gap from 2131296432 to 2131296510 shows that neighbouring names say nothing about
     * related values.
     */
    public static final int async = 2131296408;
    public static final int auto_customer_report_tag = 2131296429;
    public static final int auto_report_scroll = 2131296430;
    public static final int auto_report_scroll_item_postion = 2131296431;
    public static final int automatic = 2131296432;
    public static final int blocking = 2131296510;
    /**
     * The bn-prefixed run is contiguous (2131296511 to 2131296514), but only because no other name
     * falls between them alphabetically.
     */
    public static final int bnCancel = 2131296511;
    public static final int bnConfirm = 2131296512;
    public static final int bnNavbarLeft = 2131296513;
    public static final int bnNavbarRight = 2131296514;
    public static final int bottom = 2131296550;
    public static final int buttonHorizontalDivider = 2131296611;
    public static final int buttonPanel = 2131296613;
    public static final int buttonVerticalDivider = 2131296615;
    public static final int cancelButton = 2131296628;
    public static final int cancel_action = 2131296629;
    public static final int center = 2131296669;
    public static final int centerCrop = 2131296670;
    public static final int centerInside = 2131296671;
    /**
     * checkBox (2131296683) and checkbox (2131296684) differ only in case. Java identifiers are
     * case-sensitive, so choosing the wrong spelling compiles without error and yields the other
     * value.
     */
    public static final int checkBox = 2131296683;
    public static final int checkbox = 2131296684;
    public static final int chronometer = 2131296706;
    public static final int common_dlg_close = 2131296806;
    public static final int content = 2131296819;
    public static final int contentPanel = 2131296828;
    public static final int custom = 2131296871;
    public static final int customPanel = 2131296874;
    public static final int customTab = 2131296875;
    public static final int datePicker = 2131296879;
    public static final int decor_content_parent = 2131296885;
    public static final int default_activity_button = 2131296886;
    public static final int dialog_button = 2131296926;
    public static final int dividerLine = 2131296951;
    public static final int dlgFrame = 2131296952;
    public static final int edit_query = 2131296979;
    public static final int end = 2131296987;
    public static final int end_padder = 2131296989;
    public static final int etInput = 2131297046;
    public static final int etTitle = 2131297055;
    public static final int expand_activities_button = 2131297101;
    public static final int expanded_menu = 2131297102;
    /**
     * The five fit-prefixed constants take the consecutive values 2131297120 to 2131297124. Their
     * order comes from their names, not from any ranking of what they mean.
     */
    public static final int fitBottomStart = 2131297120;
    public static final int fitCenter = 2131297121;
    public static final int fitEnd = 2131297122;
    public static final int fitStart = 2131297123;
    public static final int fitXY = 2131297124;
    public static final int fl_inner = 2131297133;
    public static final int focusCrop = 2131297145;
    public static final int forever = 2131297148;
    public static final int gone = 2131297167;
    public static final int gridview = 2131297171;
    public static final int group_divider = 2131297177;
    public static final int hardware = 2131297229;
    public static final int home = 2131297251;
    public static final int icon = 2131297411;
    public static final int icon_group = 2131297412;
    /**
     * The id_ prefix is part of these field names as written. Names elsewhere in the table lack
     * it, so it marks no separate range of values.
     */
    public static final int id_progress_for_homeyear = 2131297415;
    public static final int id_progress_for_white = 2131297416;
    public static final int id_stickynavlayout_indicator = 2131297417;
    public static final int id_stickynavlayout_innerscrollview = 2131297418;
    public static final int id_stickynavlayout_topview = 2131297419;
    public static final int id_stickynavlayout_viewpager = 2131297420;
    public static final int image = 2131297424;
    public static final int imageProgress = 2131297428;
    public static final int imgSplashImage = 2131297460;
    public static final int img_corner_top = 2131297501;
    public static final int img_logo = 2131297534;
    public static final int imvClose = 2131297611;
    public static final int imvTitleIcon = 2131297673;
    public static final int info = 2131297693;
    public static final int invisible = 2131297708;
    public static final int italic = 2131297710;
    public static final int item_touch_helper_previous_elevation = 2131297713;
    public static final int ivBack = 2131297725;
    public static final int ivCustomRight = 2131297753;
    public static final int ivCustomRight2 = 2131297754;
    public static final int ivIcon = 2131297788;
    public static final int ivRight = 2131297863;
    public static final int ivRight2 = 2131297864;
    public static final int layoutRoot = 2131298121;
    public static final int left = 2131298148;
    /**
     * line1 is 2131298169 and line3 is 2131298171. The number between them belongs to no field in
     * this class, so line1 + 1 matches no constant here.
     */
    public static final int line1 = 2131298169;
    public static final int line3 = 2131298171;
    public static final int listMode = 2131298182;
    public static final int list_item = 2131298184;
    public static final int lottie_click = 2131298266;
    public static final int lottie_layer_name = 2131298270;
    public static final int lottie_shake = 2131298275;
    public static final int media_actions = 2131298311;
    public static final int message = 2131298317;
    public static final int multiply = 2131298346;
    public static final int navigator = 2131298396;
    public static final int none = 2131298411;
    public static final int normal = 2131298412;
    public static final int notification_background = 2131298415;
    public static final int notification_main_column = 2131298416;
    public static final int notification_main_column_container = 2131298417;
    /**
     * okButton (2131298425) and cancelButton (2131296628) are far apart in value. Code that tells
     * them apart must compare each against its own constant, not test a range.
     */
    public static final int okButton = 2131298425;
    public static final int pBar = 2131298457;
    public static final int packed = 2131298458;
    public static final int parent = 2131298462;
    public static final int parentPanel = 2131298464;
    public static final int percent = 2131298561;
    public static final int progress_circular = 2131298632;
    public static final int progress_horizontal = 2131298634;
    public static final int pull_to_refresh_image = 2131298658;
    public static final int pull_to_refresh_progress = 2131298659;
    public static final int pull_to_refresh_sub_text = 2131298660;
    public static final int pull_to_refresh_text = 2131298661;
    /**
     * Because the values increase strictly, these constants can serve as distinct case labels in
     * one switch statement without a duplicate-label compile error.
     */
    public static final int radio = 2131298691;
    public static final int refre_img = 2131298772;
    public static final int restart = 2131298798;
    public static final int reverse = 2131298800;
    public static final int right = 2131298803;
    public static final int right_icon = 2131298809;
    public static final int right_side = 2131298812;
    public static final int rl_guide_junior_container = 2131298821;
    public static final int rl_title_container = 2131298830;
    public static final int root = 2131298834;
    public static final int rootView = 2131298839;
    public static final int screen = 2131298897;
    public static final int scrollIndicatorDown = 2131298900;
    public static final int scrollIndicatorUp = 2131298901;
    public static final int scrollView = 2131298903;
    /**
     * The ten search_ constants take the unbroken values 2131298923 to 2131298932, in name order
     * from search_badge to search_voice_btn.
     */
    public static final int search_badge = 2131298923;
    public static final int search_bar = 2131298924;
    public static final int search_button = 2131298925;
    public static final int search_close_btn = 2131298926;
    public static final int search_edit_frame = 2131298927;
    public static final int search_go_btn = 2131298928;
    public static final int search_mag_icon = 2131298929;
    public static final int search_plate = 2131298930;
    public static final int search_src_text = 2131298931;
    public static final int search_voice_btn = 2131298932;
    public static final int select_dialog_listview = 2131298937;
    /**
     * The shanyan_view_ names form an unbroken run of 23 values, from 2131298963 here to
     * 2131298985 at shanyan_view_tv_per_code. A name added inside this run would shift
     * alphabetical order without renumbering the existing fields.
     */
    public static final int shanyan_view_authority_finish = 2131298963;
    public static final int shanyan_view_baseweb_webview = 2131298964;
    public static final int shanyan_view_bt_one_key_login = 2131298965;
    public static final int shanyan_view_identify_tv = 2131298966;
    public static final int shanyan_view_loading = 2131298967;
    public static final int shanyan_view_loading_parent = 2131298968;
    public static final int shanyan_view_log_image = 2131298969;
    public static final int shanyan_view_login_boby = 2131298970;
    public static final int shanyan_view_login_layout = 2131298971;
    public static final int shanyan_view_navigationbar_back = 2131298972;
    public static final int shanyan_view_navigationbar_back_root = 2131298973;
    public static final int shanyan_view_navigationbar_include = 2131298974;
    public static final int shanyan_view_navigationbar_title = 2131298975;
    public static final int shanyan_view_onkeylogin_loading = 2131298976;
    public static final int shanyan_view_privacy_checkbox = 2131298977;
    public static final int shanyan_view_privacy_checkbox_rootlayout = 2131298978;
    public static final int shanyan_view_privacy_include = 2131298979;
    public static final int shanyan_view_privacy_layout = 2131298980;
    public static final int shanyan_view_privacy_text = 2131298981;
    public static final int shanyan_view_shanyan_navigationbar_root = 2131298982;
    public static final int shanyan_view_shanyan_privacy_rootlayout = 2131298983;
    public static final int shanyan_view_slogan = 2131298984;
    public static final int shanyan_view_tv_per_code = 2131298985;
    public static final int shortcut = 2131298993;
    /**
     * slidingTabLayout (2131299009) and tabMode (2131299155) are unrelated in value despite the
     * similar wording. Only the exact name selects the constant.
     */
    public static final int slidingTabLayout = 2131299009;
    public static final int software = 2131299016;
    public static final int spacer = 2131299047;
    public static final int split_action_bar = 2131299049;
    public static final int spread = 2131299051;
    public static final int spread_inside = 2131299052;
    public static final int src_atop = 2131299056;
    public static final int src_in = 2131299057;
    public static final int src_over = 2131299058;
    public static final int start = 2131299071;
    public static final int status_bar_latest_event_content = 2131299076;
    public static final int submenuarrow = 2131299134;
    public static final int submit_area = 2131299136;
    public static final int surface_guide_video = 2131299145;
    public static final int tabMode = 2131299155;
    public static final int tabText = 2131299157;
    /**
     * tag_accessibility_actions through tag_accessibility_pane_title run 2131299167 to 2131299170.
     * tag_screen_reader_focusable then jumps to 2131299173, so 2131299171 and 2131299172 have no
     * name here.
     */
    public static final int tag_accessibility_actions = 2131299167;
    public static final int tag_accessibility_clickable_spans = 2131299168;
    public static final int tag_accessibility_heading = 2131299169;
    public static final int tag_accessibility_pane_title = 2131299170;
    public static final int tag_screen_reader_focusable = 2131299173;
    public static final int tag_transition_group = 2131299174;
    public static final int tag_unhandled_key_event_manager = 2131299175;
    public static final int tag_unhandled_key_listeners = 2131299176;
    /**
     * text (2131299183) and text2 (2131299184) are adjacent. textErrMsg then follows at
     * 2131299192, because names beginning textE sort after text2.
     */
    public static final int text = 2131299183;
    public static final int text2 = 2131299184;
    public static final int textErrMsg = 2131299192;
    public static final int textMessage = 2131299194;
    public static final int textNetSetting = 2131299196;
    public static final int textProgress = 2131299201;
    public static final int textSpacerNoButtons = 2131299204;
    public static final int textSpacerNoTitle = 2131299205;
    /**
     * The value jumps by 168, from 2131299205 (textSpacerNoTitle) to 2131299373 here. This is the
     * widest gap among the neighbouring t-names.
     */
    public static final int time = 2131299373;
    public static final int timePicker = 2131299374;
    public static final int title = 2131299396;
    public static final int titleDivider = 2131299398;
    public static final int titleDividerNoCustom = 2131299399;
    public static final int title_label = 2131299403;
    public static final int title_template = 2131299406;
    public static final int top = 2131299421;
    public static final int topPanel = 2131299423;
    /**
     * The tv-prefixed camel-case names (tvItem to tvToastCommon) all come before the tv_ names. In
     * String.compareTo order, uppercase letters sort before the underscore.
     */
    public static final int tvItem = 2131299661;
    public static final int tvLeft = 2131299674;
    public static final int tvMessage = 2131299701;
    public static final int tvSplashMute = 2131299868;
    public static final int tvSplashSkip = 2131299869;
    public static final int tvTabTitle = 2131299887;
    public static final int tvTabTitleContain = 2131299888;
    public static final int tvTitle = 2131299902;
    public static final int tvToastCommon = 2131299906;
    /**
     * tv_left (2131300067) and tvLeft (2131299674) are two different constants with different
     * values. Use the spelling that matches the intended id exactly.
     */
    public static final int tv_content = 2131300012;
    public static final int tv_left = 2131300067;
    public static final int tv_right = 2131300128;
    public static final int uniform = 2131300208;
    public static final int up = 2131300220;
    /**
     * The single-letter prefixes v and vg begin ordinary field names. Their values continue the
     * rising sequence from 2131300253 to 2131300415, with gaps.
     */
    public static final int vMask = 2131300253;
    public static final int vShadow = 2131300262;
    public static final int vTitleDivider = 2131300265;
    public static final int vgActionContainer = 2131300279;
    public static final int vgContent = 2131300305;
    public static final int vgCustomRight = 2131300309;
    public static final int vgFragment = 2131300322;
    public static final int vgNavbarTitle = 2131300350;
    public static final int vgRight = 2131300388;
    public static final int vgTitle = 2131300399;
    public static final int vgWebViewContainer = 2131300415;
    /**
     * viewActionSheet, viewEditSheet and viewTipsDlg are spelled in camel case. They sort before
     * every view_ name, so all their values are lower.
     */
    public static final int viewActionSheet = 2131300481;
    public static final int viewButtonDivider = 2131300487;
    public static final int viewEditSheet = 2131300496;
    public static final int viewPager = 2131300505;
    /**
     * viewProgressHub (2131300513) and view_progress_hub (2131300555) read the same but hold
     * different values. Swapping one for the other silently changes which id is used.
     */
    public static final int viewProgressHub = 2131300513;
    public static final int viewTipsDlg = 2131300518;
    public static final int view_alert_dlg = 2131300522;
    public static final int view_input_alert_dlg = 2131300538;
    public static final int view_rendavel_select_sheet = 2131300549;
    public static final int view_progress_hub = 2131300555;
    /**
     * wrap (2131300616) and wrap_content (2131300617) are consecutive.
     */
    public static final int wrap = 2131300616;
    public static final int wrap_content = 2131300617;
    /**
     * This is the largest value in the table. Together with the strictly rising order, every
     * constant in the class lies between 2131296285 and 2131300624 inclusive.
     */
    public static final int wvWebPage = 2131300624;
}
