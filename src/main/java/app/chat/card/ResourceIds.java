/*
 * Holds one flat table of 726 named int constants and no logic: there are no methods, no mutable
 * state and no order in which anything must be called. Each field is a compile-time constant, so
 * Java copies its literal into every class that reads it and allows it in switch case labels.
 * Values rise strictly from the first entry to the last, so each one is unique within the table.
 * They are not contiguous, and the step between neighbours means nothing across groups. Callers
 * read the fields directly; nothing here converts between a name and a value.
 */
package app.chat.card;

/**
 * As a final class it cannot be subclassed. It declares no constructor, so Java supplies an
 * implicit public no-argument one, but an instance would hold nothing because every member is
 * static. Each field is a constant variable, so a class that reads one keeps the literal it was
 * compiled with. Editing a value here reaches such a class only once that class is recompiled too.
 */
public final class ResourceIds {
    /**
     * This is the smallest value in the table, 2131296285. The last entry, zoom_image_view, holds
     * the largest, 2131300639. Every value in between is greater than the one above it, so no two
     * fields share a value, and a reverse lookup from value to name finds at most one match in
     * this class.
     */
    public static final int accessibility_action_clickable_span = 2131296285;
    /**
     * The accessibility_custom_action entries follow the string order of their suffix, not its
     * numeric order: _0, _1, _10 through _19, then _2, _20 and so on. Their values climb by one in
     * that listed order, so each value tracks the entry's position in this list rather than the
     * number in its name.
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
    /**
     * Worked example of that ordering: _19 holds 2131296297 and _2 comes next at 2131296298.
     * Computing _n as _0 plus n gives 2131296286 + 2 = 2131296288 for _2, but that value is _10.
     * Each entry therefore has to be referenced by name, never derived from _0.
     */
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
    /**
     * _9 closes the run at 2131296317. The 32 entries from _0 to _9 fill the closed range
     * 2131296286 to 2131296317 with no gaps. A range test on that span matches exactly these
     * constants, but mapping a value back to its suffix still needs the table itself.
     */
    public static final int accessibility_custom_action_9 = 2131296317;
    /**
     * The value jumps here from 2131296317 to 2131296329, leaving eleven integers with no name.
     * Gaps like this recur throughout, so the difference between neighbouring constants counts
     * nothing. Code must not step from one field to the next by adding one across group
     * boundaries.
     */
    public static final int achieve1 = 2131296329;
    public static final int achieve1_bg = 2131296330;
    public static final int achieve1_bg_pic = 2131296331;
    public static final int achieve1_bg_text = 2131296332;
    public static final int achieve1_bg_title = 2131296333;
    public static final int achieve1_bottom_button = 2131296334;
    public static final int achieve1_bottom_container = 2131296335;
    public static final int achieve1_bottom_desc = 2131296336;
    public static final int achieve1_bottom_iv1 = 2131296337;
    public static final int achieve1_bottom_iv2 = 2131296338;
    public static final int achieve1_bottom_iv3 = 2131296339;
    public static final int achieve1_bottom_texttip = 2131296340;
    public static final int achieve1_bottom_tv = 2131296341;
    public static final int achieve1_little_container = 2131296342;
    public static final int achieve_space1 = 2131296343;
    /**
     * action0 (2131296346) and the action_ entries below it, such as action_container
     * (2131296354), are separate fields with separate values. The similar spelling does not make
     * any of them an alias of another.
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
    public static final int adBottomAction = 2131296366;
    public static final int adBottomVip = 2131296367;
    public static final int adVipAction = 2131296368;
    /**
     * adVipPrompt sits at 2131296370 while adVipAction above holds 2131296368, so 2131296369
     * belongs to no constant even inside this short run.
     */
    public static final int adVipPrompt = 2131296370;
    public static final int add = 2131296381;
    public static final int alertDlgFrame = 2131296390;
    public static final int alertDlgRoot = 2131296391;
    public static final int alertTitle = 2131296392;
    public static final int async = 2131296408;
    public static final int auto_customer_report_tag = 2131296429;
    public static final int auto_report_scroll = 2131296430;
    public static final int auto_report_scroll_item_postion = 2131296431;
    public static final int automatic = 2131296432;
    /**
     * blocking at 2131296510 follows automatic at 2131296432, a step of 78. bnCancel through
     * bnNavbarRight then take the next four integers, 2131296511 to 2131296514.
     */
    public static final int blocking = 2131296510;
    public static final int bnCancel = 2131296511;
    public static final int bnConfirm = 2131296512;
    public static final int bnNavbarLeft = 2131296513;
    public static final int bnNavbarRight = 2131296514;
    public static final int bnSend = 2131296516;
    public static final int body = 2131296517;
    /**
     * The body entries skip 2131296521 and 2131296523, so even this short group is not contiguous.
     * Only body_title at 2131296524 closes it.
     */
    public static final int body_content = 2131296518;
    public static final int body_left_button = 2131296519;
    public static final int body_right_button = 2131296520;
    public static final int body_single_button = 2131296522;
    public static final int body_title = 2131296524;
    public static final int bottom = 2131296550;
    public static final int bottomActionContainer = 2131296551;
    public static final int btnOk = 2131296581;
    public static final int btnPrepareCommand = 2131296584;
    public static final int btnReConnect = 2131296586;
    public static final int btnReLoad = 2131296587;
    public static final int btnRecord = 2131296589;
    public static final int buttonHorizontalDivider = 2131296611;
    public static final int buttonPanel = 2131296613;
    public static final int buttonVerticalDivider = 2131296615;
    public static final int cancel = 2131296627;
    public static final int cancelButton = 2131296628;
    public static final int cancel_action = 2131296629;
    public static final int center = 2131296669;
    public static final int centerCrop = 2131296670;
    public static final int centerInside = 2131296671;
    /**
     * checkBox (2131296683) and checkbox (2131296684) differ only in letter case. Java treats them
     * as two fields, so writing one where the other was meant still compiles but yields the other
     * value.
     */
    public static final int checkBox = 2131296683;
    public static final int checkbox = 2131296684;
    public static final int chronometer = 2131296706;
    public static final int civ_preview = 2131296715;
    public static final int cl_parent = 2131296758;
    public static final int class_share_list = 2131296769;
    public static final int class_share_no_data = 2131296770;
    public static final int class_share_no_net = 2131296771;
    public static final int common_dlg_close = 2131296806;
    public static final int content = 2131296819;
    public static final int contentPanel = 2131296828;
    public static final int controls_shadow = 2131296846;
    public static final int controls_wrapper = 2131296847;
    public static final int custom = 2131296871;
    public static final int customPanel = 2131296874;
    public static final int customTab = 2131296875;
    public static final int datePicker = 2131296879;
    public static final int decor_content_parent = 2131296885;
    public static final int default_activity_button = 2131296886;
    public static final int delete = 2131296887;
    /**
     * Each details_*_row constant pairs with a details_*_value that is exactly one higher, for
     * instance bit_rate row 2131296897 and value 2131296898. That holds for every row listed.
     * details_file_size_value at 2131296905 has no _row partner, though, so code that pairs them
     * cannot assume each value has a row.
     */
    public static final int details_bit_rate_row = 2131296897;
    public static final int details_bit_rate_value = 2131296898;
    public static final int details_codec_row = 2131296899;
    public static final int details_codec_value = 2131296900;
    public static final int details_date_taken_row = 2131296901;
    public static final int details_date_taken_value = 2131296902;
    public static final int details_duration_row = 2131296903;
    public static final int details_duration_value = 2131296904;
    public static final int details_file_size_value = 2131296905;
    public static final int details_format_row = 2131296906;
    public static final int details_format_value = 2131296907;
    public static final int details_frame_rate_row = 2131296908;
    public static final int details_frame_rate_value = 2131296909;
    /**
     * details_image_title (2131296910) and details_thumbnail_image (2131296923) sit among the
     * row/value pairs but follow neither naming pattern and have no partner.
     */
    public static final int details_image_title = 2131296910;
    public static final int details_latitude_row = 2131296911;
    public static final int details_latitude_value = 2131296912;
    public static final int details_location_row = 2131296913;
    public static final int details_location_value = 2131296914;
    public static final int details_longitude_row = 2131296915;
    public static final int details_longitude_value = 2131296916;
    public static final int details_make_row = 2131296917;
    public static final int details_make_value = 2131296918;
    public static final int details_model_row = 2131296919;
    public static final int details_model_value = 2131296920;
    public static final int details_resolution_row = 2131296921;
    public static final int details_resolution_value = 2131296922;
    public static final int details_thumbnail_image = 2131296923;
    public static final int details_whitebalance_row = 2131296924;
    public static final int details_whitebalance_value = 2131296925;
    public static final int dialog_button = 2131296926;
    public static final int discard = 2131296946;
    public static final int divider = 2131296947;
    public static final int dividerExtend = 2131296950;
    public static final int dividerLine = 2131296951;
    public static final int dlgFrame = 2131296952;
    public static final int dlg_share = 2131296963;
    /**
     * The dlg_tip_ entries skip 2131296966: dlg_tip_close is 2131296965 and dlg_tip_left is
     * 2131296967. The remaining dlg_tip_ entries run on consecutively to 2131296969.
     */
    public static final int dlg_tip_close = 2131296965;
    public static final int dlg_tip_left = 2131296967;
    public static final int dlg_tip_middleview = 2131296968;
    public static final int dlg_tip_right = 2131296969;
    public static final int edit_query = 2131296979;
    public static final int empty_group = 2131296985;
    public static final int enable_service_text = 2131296986;
    public static final int end = 2131296987;
    public static final int end_padder = 2131296989;
    /**
     * The eng_ entries start after a jump from end_padder at 2131296989 to 2131297007, then jump
     * again to 2131297029. The three eng_no_net_ entries and eng_no_data_text fill 2131297029 to
     * 2131297032 in a row.
     */
    public static final int eng_data_error_icon = 2131297007;
    public static final int eng_no_data_text = 2131297029;
    public static final int eng_no_net_img = 2131297030;
    public static final int eng_no_net_refresh = 2131297031;
    public static final int eng_no_net_title = 2131297032;
    public static final int error_group = 2131297039;
    public static final int etInput = 2131297046;
    public static final int etTitle = 2131297055;
    public static final int et_input_v1 = 2131297065;
    public static final int exp_open_box = 2131297100;
    public static final int expand_activities_button = 2131297101;
    public static final int expanded_menu = 2131297102;
    /**
     * The five fit* constants fill 2131297120 to 2131297124 back to back. centerCrop, centerInside
     * and focusCrop, which have similar-sounding names, hold unrelated values elsewhere in the
     * table.
     */
    public static final int fitBottomStart = 2131297120;
    public static final int fitCenter = 2131297121;
    public static final int fitEnd = 2131297122;
    public static final int fitStart = 2131297123;
    public static final int fitXY = 2131297124;
    public static final int fl2 = 2131297126;
    public static final int fl_inner = 2131297133;
    public static final int focusCrop = 2131297145;
    public static final int forever = 2131297148;
    public static final int ghost_view = 2131297163;
    public static final int gone = 2131297167;
    public static final int gridview = 2131297171;
    public static final int group_category = 2131297176;
    public static final int group_divider = 2131297177;
    public static final int guest_dia_close = 2131297191;
    public static final int guest_icon = 2131297193;
    public static final int guide = 2131297194;
    public static final int hardware = 2131297229;
    public static final int holder_pk_1_content = 2131297248;
    public static final int holder_pk_1_image = 2131297249;
    public static final int holder_pk_1_title = 2131297250;
    public static final int home = 2131297251;
    public static final int icon = 2131297411;
    public static final int icon_group = 2131297412;
    public static final int id_progress_for_homeyear = 2131297415;
    public static final int id_progress_for_white = 2131297416;
    /**
     * The four id_stickynavlayout_ constants fill 2131297417 to 2131297420 and follow directly
     * after the two id_progress_ entries at 2131297415 and 2131297416.
     */
    public static final int id_stickynavlayout_indicator = 2131297417;
    public static final int id_stickynavlayout_innerscrollview = 2131297418;
    public static final int id_stickynavlayout_topview = 2131297419;
    public static final int id_stickynavlayout_viewpager = 2131297420;
    public static final int image = 2131297424;
    public static final int imageNoData = 2131297427;
    public static final int imageProgress = 2131297428;
    public static final int imageView = 2131297431;
    public static final int image_verify_code = 2131297434;
    public static final int image_view_crop = 2131297435;
    public static final int image_view_logo = 2131297436;
    /**
     * The three image_view_state_ entries take 2131297437 to 2131297439. state_aspect_ratio,
     * state_rotate and state_scale further down hold 2131299072 to 2131299074, so the shared
     * suffixes do not make the values related.
     */
    public static final int image_view_state_aspect_ratio = 2131297437;
    public static final int image_view_state_rotate = 2131297438;
    public static final int image_view_state_scale = 2131297439;
    public static final int imgSplashImage = 2131297460;
    public static final int imgThumbnail = 2131297462;
    public static final int img_avator = 2131297473;
    public static final int img_close = 2131297496;
    public static final int img_corner_top = 2131297501;
    public static final int img_decoration = 2131297509;
    public static final int img_head = 2131297521;
    public static final int img_icon = 2131297523;
    public static final int img_logo = 2131297534;
    public static final int img_open = 2131297541;
    public static final int img_pk = 2131297553;
    public static final int img_pk_hot = 2131297554;
    public static final int img_shell_pager = 2131297572;
    public static final int img_shell_paper_hot = 2131297573;
    public static final int img_top = 2131297585;
    public static final int imvClose = 2131297611;
    public static final int imvExtraIcon = 2131297625;
    public static final int imvIcon = 2131297635;
    public static final int imvInNote = 2131297637;
    public static final int imvLoading = 2131297642;
    public static final int imvLogo = 2131297643;
    public static final int imvMask = 2131297646;
    public static final int imvMute = 2131297650;
    public static final int imvPictureInNote = 2131297654;
    public static final int imvTitleIcon = 2131297673;
    public static final int imvVip = 2131297680;
    public static final int imvVoiceControl = 2131297684;
    public static final int imvVoiceRead = 2131297685;
    public static final int imvWave = 2131297686;
    public static final int indicator = 2131297690;
    public static final int info = 2131297693;
    public static final int input_view = 2131297706;
    public static final int invisible = 2131297708;
    public static final int italic = 2131297710;
    public static final int item_touch_helper_previous_elevation = 2131297713;
    public static final int ivAddPhoto = 2131297718;
    public static final int ivBack = 2131297725;
    public static final int ivBoxClose = 2131297735;
    public static final int ivBoxOpen = 2131297736;
    public static final int ivClose = 2131297740;
    public static final int ivCustomRight = 2131297753;
    public static final int ivCustomRight2 = 2131297754;
    public static final int ivDownload = 2131297757;
    public static final int ivHint = 2131297787;
    public static final int ivIcon = 2131297788;
    public static final int ivIconEmpty = 2131297790;
    public static final int ivLeft = 2131297795;
    public static final int ivLoading = 2131297802;
    public static final int ivPendant = 2131297828;
    public static final int ivPiece = 2131297833;
    public static final int ivPlayStatus = 2131297837;
    public static final int ivRecordCancelFlag = 2131297853;
    public static final int ivRecordVolume = 2131297854;
    public static final int ivRight = 2131297863;
    public static final int ivRight2 = 2131297864;
    public static final int ivRightBadge = 2131297865;
    public static final int ivShare = 2131297875;
    public static final int ivStatus = 2131297889;
    public static final int ivStuUnionEnter = 2131297896;
    public static final int ivV = 2131297912;
    public static final int ivVipFlag = 2131297922;
    /**
     * iv_icon (2131297991), ivIcon (2131297788) and imvIcon (2131297635) are three constants with
     * three values. A comparison against one never matches the others.
     */
    public static final int iv_icon = 2131297991;
    public static final int layoutRoot = 2131298121;
    public static final int layout_aspect_ratio = 2131298124;
    public static final int layout_rotate_wheel = 2131298142;
    public static final int layout_scale_wheel = 2131298143;
    public static final int left = 2131298148;
    public static final int line1 = 2131298169;
    public static final int line3 = 2131298171;
    public static final int list = 2131298179;
    public static final int listCatalog = 2131298181;
    public static final int listMode = 2131298182;
    public static final int list_item = 2131298184;
    public static final int llContainer = 2131298193;
    public static final int llOperatorContainer = 2131298199;
    public static final int ll_bottom_bar = 2131298206;
    public static final int lottiePendant = 2131298262;
    public static final int lottieProgress = 2131298263;
    public static final int lottieUpload = 2131298265;
    public static final int lottie_click = 2131298266;
    public static final int lottie_layer_name = 2131298270;
    public static final int lottie_shake = 2131298275;
    public static final int lvCountry = 2131298278;
    public static final int lvMessage = 2131298286;
    public static final int lvReport = 2131298296;
    public static final int media_actions = 2131298311;
    public static final int menu_crop = 2131298315;
    public static final int menu_loader = 2131298316;
    public static final int message = 2131298317;
    public static final int middle_view = 2131298328;
    public static final int multiply = 2131298346;
    public static final int named = 2131298377;
    public static final int named_fans = 2131298378;
    public static final int named_follow = 2131298379;
    public static final int named_iv = 2131298380;
    public static final int named_iv_icon = 2131298381;
    public static final int named_name = 2131298382;
    public static final int navBar = 2131298384;
    public static final int nav_img_back = 2131298388;
    public static final int nav_img_right_one = 2131298389;
    public static final int nav_img_right_two = 2131298390;
    public static final int nav_text_right = 2131298392;
    public static final int nav_text_title = 2131298393;
    public static final int navigator = 2131298396;
    public static final int none = 2131298411;
    public static final int normal = 2131298412;
    /**
     * notification_background through notify_msg_info take six consecutive values, 2131298415 to
     * 2131298420, even though their prefixes differ.
     */
    public static final int notification_background = 2131298415;
    public static final int notification_main_column = 2131298416;
    public static final int notification_main_column_container = 2131298417;
    public static final int notify_at_info = 2131298418;
    public static final int notify_button = 2131298419;
    public static final int notify_msg_info = 2131298420;
    public static final int okButton = 2131298425;
    public static final int openIconView = 2131298451;
    public static final int pBar = 2131298457;
    public static final int packed = 2131298458;
    public static final int parent = 2131298462;
    public static final int parentPanel = 2131298464;
    public static final int parent_matrix = 2131298465;
    /**
     * pendantView10 comes before pendantView8 because the names compare as strings. Its value
     * 2131298547 is also lower than pendantView8's 2131298557, so the digits in a name say nothing
     * about value order.
     */
    public static final int pendantView10 = 2131298547;
    public static final int pendantView8 = 2131298557;
    public static final int perDlgRoot = 2131298558;
    public static final int perRoot = 2131298559;
    public static final int per_middle_view = 2131298560;
    public static final int percent = 2131298561;
    public static final int picbook_dlg_vip_tip = 2131298571;
    /**
     * pk1, its four pk1_ entries and the three pk2_ entries fill 2131298577 to 2131298584 with no
     * gaps. pk_unlock then resumes at 2131298597.
     */
    public static final int pk1 = 2131298577;
    public static final int pk1_button = 2131298578;
    public static final int pk1_little_contain = 2131298579;
    public static final int pk1_little_title = 2131298580;
    public static final int pk1_title = 2131298581;
    public static final int pk2_iv = 2131298582;
    public static final int pk2_title1 = 2131298583;
    public static final int pk2_title2 = 2131298584;
    public static final int pk_unlock = 2131298597;
    public static final int pk_unlock_bottomtext = 2131298598;
    public static final int progress_circular = 2131298632;
    public static final int progress_horizontal = 2131298634;
    /**
     * The five ptr_classic_header_rotate_view entries fill 2131298646 to 2131298650.
     * pull_to_refresh_image resumes at 2131298658, leaving seven integers unnamed between them.
     */
    public static final int ptr_classic_header_rotate_view = 2131298646;
    public static final int ptr_classic_header_rotate_view_header_last_update = 2131298647;
    public static final int ptr_classic_header_rotate_view_header_text = 2131298648;
    public static final int ptr_classic_header_rotate_view_header_title = 2131298649;
    public static final int ptr_classic_header_rotate_view_progressbar = 2131298650;
    public static final int pull_to_refresh_image = 2131298658;
    public static final int pull_to_refresh_progress = 2131298659;
    public static final int pull_to_refresh_sub_text = 2131298660;
    public static final int pull_to_refresh_text = 2131298661;
    /**
     * pvAvatar through pvMessage take 2131298662 to 2131298668 in a row. pvRole then skips one
     * integer and lands on 2131298670.
     */
    public static final int pvAvatar = 2131298662;
    public static final int pvCard = 2131298663;
    public static final int pvCheckInAvatar = 2131298664;
    public static final int pvCover = 2131298665;
    public static final int pvGroupAvatar = 2131298666;
    public static final int pvImage = 2131298667;
    public static final int pvMessage = 2131298668;
    public static final int pvRole = 2131298670;
    public static final int qvMemberInfo = 2131298684;
    public static final int qvMessages = 2131298685;
    public static final int qvServicerCourse = 2131298688;
    public static final int radio = 2131298691;
    public static final int rbSelection = 2131298713;
    /**
     * readed through readed_iv fill 2131298737 to 2131298741. readed_title and readed_top_text
     * resume at 2131298744, so two integers in the middle of this group are unnamed.
     */
    public static final int readed = 2131298737;
    public static final int readed_bottom_button = 2131298738;
    public static final int readed_container = 2131298739;
    public static final int readed_desc = 2131298740;
    public static final int readed_iv = 2131298741;
    public static final int readed_title = 2131298744;
    public static final int readed_top_text = 2131298745;
    public static final int recordView = 2131298749;
    public static final int recycler_contaier = 2131298765;
    public static final int recycler_view = 2131298769;
    public static final int refre_img = 2131298772;
    public static final int refresh_view = 2131298774;
    /**
     * From report at 2131298783 the report_ entries run unbroken to report_word_progress_tv at
     * 2131298797. The single exception is 2131298784, which lies unnamed between report and
     * report_button.
     */
    public static final int report = 2131298783;
    public static final int report_button = 2131298785;
    public static final int report_container = 2131298786;
    public static final int report_container_bottomtv = 2131298787;
    public static final int report_container_space = 2131298788;
    public static final int report_container_toptv = 2131298789;
    /**
     * report_read, report_read_progress and report_read_progress_tv sit at offsets 0, 1 and 2 from
     * 2131298790. report_word repeats the same shape from 2131298795. That matching shape is only
     * a fact of these values, so each field should still be named rather than reached by adding an
     * offset.
     */
    public static final int report_read = 2131298790;
    public static final int report_read_progress = 2131298791;
    public static final int report_read_progress_tv = 2131298792;
    public static final int report_space = 2131298793;
    public static final int report_title = 2131298794;
    public static final int report_word = 2131298795;
    public static final int report_word_progress = 2131298796;
    public static final int report_word_progress_tv = 2131298797;
    public static final int restart = 2131298798;
    public static final int reverse = 2131298800;
    public static final int right = 2131298803;
    public static final int right_icon = 2131298809;
    public static final int right_side = 2131298812;
    public static final int rl_guide_junior_container = 2131298821;
    public static final int rl_title_container = 2131298830;
    public static final int root = 2131298834;
    public static final int rootView = 2131298839;
    public static final int rotate_scroll_wheel = 2131298849;
    public static final int save = 2131298889;
    public static final int save_non_transition_alpha = 2131298891;
    public static final int scale_scroll_wheel = 2131298895;
    public static final int screen = 2131298897;
    public static final int scrollIndicatorDown = 2131298900;
    public static final int scrollIndicatorUp = 2131298901;
    /**
     * scrollView (2131298903) and scroll_view (2131298918) are distinct values. The same split
     * holds for tvLeft/tv_left, tvRight/tv_right and tvContent/tv_content, where the underscore
     * spelling always carries the higher value.
     */
    public static final int scrollView = 2131298903;
    public static final int scroll_view = 2131298918;
    /**
     * The ten search_ entries fill 2131298923 to 2131298932 with no gaps.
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
     * The 23 shanyan_view_ entries fill 2131298963 to 2131298985 without a break, so their count
     * equals the width of that range.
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
    public static final int sharePvCover = 2131298987;
    public static final int share_item = 2131298989;
    public static final int share_recycle = 2131298990;
    public static final int shortcut = 2131298993;
    public static final int slidingTabLayout = 2131299009;
    public static final int software = 2131299016;
    public static final int space = 2131299019;
    public static final int spacer = 2131299047;
    public static final int split_action_bar = 2131299049;
    public static final int spread = 2131299051;
    public static final int spread_inside = 2131299052;
    /**
     * src_atop, src_in and src_over hold three consecutive values, 2131299056 to 2131299058. The
     * start entry below jumps to 2131299071.
     */
    public static final int src_atop = 2131299056;
    public static final int src_in = 2131299057;
    public static final int src_over = 2131299058;
    public static final int start = 2131299071;
    public static final int state_aspect_ratio = 2131299072;
    public static final int state_rotate = 2131299073;
    public static final int state_scale = 2131299074;
    public static final int status_bar_latest_event_content = 2131299076;
    public static final int sticky_header_group = 2131299080;
    public static final int stu_notify = 2131299107;
    public static final int stu_tell_owner = 2131299108;
    public static final int submenuarrow = 2131299134;
    public static final int submit_area = 2131299136;
    public static final int surface_guide_video = 2131299145;
    public static final int tabMode = 2131299155;
    public static final int tabText = 2131299157;
    /**
     * tag_accessibility_actions through tag_accessibility_pane_title fill 2131299167 to
     * 2131299170. tag_screen_reader_focusable jumps to 2131299173, and the three tag_ entries
     * after it are consecutive again up to 2131299176.
     */
    public static final int tag_accessibility_actions = 2131299167;
    public static final int tag_accessibility_clickable_spans = 2131299168;
    public static final int tag_accessibility_heading = 2131299169;
    public static final int tag_accessibility_pane_title = 2131299170;
    public static final int tag_screen_reader_focusable = 2131299173;
    public static final int tag_transition_group = 2131299174;
    public static final int tag_unhandled_key_event_manager = 2131299175;
    public static final int tag_unhandled_key_listeners = 2131299176;
    public static final int tell_at_info = 2131299179;
    public static final int tell_msg_info = 2131299180;
    public static final int tell_pic = 2131299181;
    public static final int text = 2131299183;
    public static final int text2 = 2131299184;
    public static final int textCatalogName = 2131299186;
    public static final int textConform = 2131299189;
    public static final int textErrMsg = 2131299192;
    public static final int textMessage = 2131299194;
    public static final int textNetSetting = 2131299196;
    public static final int textNoData = 2131299197;
    public static final int textPictureCount = 2131299199;
    public static final int textProgress = 2131299201;
    public static final int textSpacerNoButtons = 2131299204;
    public static final int textSpacerNoTitle = 2131299205;
    public static final int textTipNoNetwork = 2131299208;
    public static final int textTipReconnect = 2131299209;
    public static final int text_best = 2131299225;
    public static final int text_cancel = 2131299231;
    public static final int text_circle = 2131299232;
    public static final int text_code = 2131299234;
    public static final int text_count = 2131299236;
    public static final int text_desc = 2131299239;
    public static final int text_detail = 2131299240;
    public static final int text_follow = 2131299247;
    public static final int text_friends = 2131299251;
    public static final int text_get_desc = 2131299253;
    public static final int text_hb_desc = 2131299255;
    public static final int text_info = 2131299258;
    public static final int text_name = 2131299274;
    /**
     * text_rendavel appears before text_pk even though text_pk sorts first as a string. Its value
     * 2131299283 is still below text_pk's 2131299290. Position in this list follows value, not
     * name; view_rendavel_select_sheet ahead of view_progress_hub shows the same pattern.
     */
    public static final int text_rendavel = 2131299283;
    public static final int text_pk = 2131299290;
    public static final int text_qq = 2131299297;
    public static final int text_send_confirm = 2131299314;
    /**
     * The nine text_shell_ entries run without a break from 2131299321 to 2131299329.
     */
    public static final int text_shell_count = 2131299321;
    public static final int text_shell_have = 2131299322;
    public static final int text_shell_item = 2131299323;
    public static final int text_shell_part = 2131299324;
    public static final int text_shell_part_count = 2131299325;
    public static final int text_shell_part_item = 2131299326;
    public static final int text_shell_random_desc = 2131299327;
    public static final int text_shell_title = 2131299328;
    public static final int text_shell_total_people = 2131299329;
    public static final int text_time = 2131299333;
    public static final int text_tips = 2131299335;
    /**
     * text_title (2131299336), title (2131299396) and tvTitle (2131299902) are three separate
     * values, so code comparing against one will not match the others.
     */
    public static final int text_title = 2131299336;
    public static final int text_verify_code = 2131299345;
    public static final int text_view_crop = 2131299347;
    public static final int text_view_rotate = 2131299348;
    public static final int text_view_scale = 2131299349;
    public static final int text_weibo = 2131299360;
    public static final int text_wish_text = 2131299361;
    public static final int time = 2131299373;
    public static final int timePicker = 2131299374;
    public static final int title = 2131299396;
    public static final int titleDivider = 2131299398;
    public static final int titleDividerNoCustom = 2131299399;
    public static final int title_label = 2131299403;
    public static final int title_template = 2131299406;
    public static final int toolbar = 2131299416;
    public static final int toolbar_title = 2131299420;
    public static final int top = 2131299421;
    public static final int topPanel = 2131299423;
    /**
     * The five transition_ entries fill 2131299443 to 2131299447 back to back.
     */
    public static final int transition_current_scene = 2131299443;
    public static final int transition_layout_save = 2131299444;
    public static final int transition_position = 2131299445;
    public static final int transition_scene_layoutid_cache = 2131299446;
    public static final int transition_transform = 2131299447;
    public static final int tvAdd = 2131299459;
    public static final int tvBtn = 2131299483;
    public static final int tvButton = 2131299484;
    public static final int tvButtonText = 2131299485;
    public static final int tvCamera = 2131299489;
    public static final int tvCardPrompt = 2131299495;
    public static final int tvCenter = 2131299496;
    public static final int tvCheckInName = 2131299503;
    public static final int tvCheckInTimes = 2131299504;
    public static final int tvCheckInTimes2 = 2131299505;
    public static final int tvComplete = 2131299521;
    public static final int tvContent = 2131299526;
    public static final int tvDesc = 2131299558;
    public static final int tvDuration = 2131299577;
    public static final int tvEmpty = 2131299578;
    public static final int tvGroupDesc = 2131299634;
    public static final int tvHint = 2131299653;
    public static final int tvIndicator = 2131299658;
    public static final int tvItem = 2131299661;
    public static final int tvLeft = 2131299674;
    public static final int tvMessage = 2131299701;
    public static final int tvName = 2131299712;
    public static final int tvNickname = 2131299723;
    public static final int tvNotice = 2131299727;
    public static final int tvNotifyAllow = 2131299728;
    public static final int tvNotifyContent = 2131299729;
    public static final int tvNotifyTitle = 2131299730;
    public static final int tvPerDlgTitle = 2131299751;
    public static final int tvPerLeft = 2131299752;
    public static final int tvPerRight = 2131299753;
    public static final int tvPhoto = 2131299762;
    public static final int tvPk = 2131299768;
    public static final int tvPlayTimes = 2131299776;
    public static final int tvReconnect = 2131299808;
    public static final int tvRecordingTips = 2131299809;
    public static final int tvReport = 2131299818;
    public static final int tvRight = 2131299827;
    public static final int tvSelect = 2131299841;
    public static final int tvSharePrompt = 2131299851;
    public static final int tvShellPaper = 2131299858;
    public static final int tvShellPaperNotice = 2131299859;
    public static final int tvSplashMute = 2131299868;
    public static final int tvSplashSkip = 2131299869;
    public static final int tvTabTitle = 2131299887;
    public static final int tvTabTitleContain = 2131299888;
    public static final int tvTime = 2131299896;
    public static final int tvTitle = 2131299902;
    public static final int tvToastCommon = 2131299906;
    public static final int tvTranslating = 2131299922;
    public static final int tvTranslation = 2131299923;
    /**
     * The value leaps from tvTranslation at 2131299923 to tv_content at 2131300012, leaving 88
     * integers unnamed. This is the widest step in this part of the table.
     */
    public static final int tv_content = 2131300012;
    public static final int tv_country = 2131300016;
    public static final int tv_left = 2131300067;
    public static final int tv_right = 2131300128;
    public static final int tv_shell_pager_desc = 2131300149;
    public static final int tv_shell_pager_foot_title = 2131300150;
    public static final int tv_shell_pager_title = 2131300151;
    public static final int txshare = 2131300197;
    /**
     * ucrop, ucrop_frame and ucrop_photobox take 2131300205 to 2131300207, and uniform directly
     * follows at 2131300208. Next, up jumps to 2131300220.
     */
    public static final int ucrop = 2131300205;
    public static final int ucrop_frame = 2131300206;
    public static final int ucrop_photobox = 2131300207;
    public static final int uniform = 2131300208;
    public static final int up = 2131300220;
    public static final int vBackReserved = 2131300240;
    public static final int vMask = 2131300253;
    public static final int vShadow = 2131300262;
    public static final int vTitleDivider = 2131300265;
    public static final int vUnreadCount = 2131300266;
    /**
     * The vg and vg_ spellings are separate sets: vgContent (2131300305) and vg_body (2131300420),
     * for example, are unrelated values.
     */
    public static final int vgAction = 2131300278;
    public static final int vgActionContainer = 2131300279;
    public static final int vgAllDivider = 2131300282;
    public static final int vgAvatar = 2131300285;
    public static final int vgBottom = 2131300294;
    public static final int vgButton = 2131300296;
    public static final int vgCard = 2131300298;
    public static final int vgCheckIn = 2131300300;
    public static final int vgCheckInShare = 2131300301;
    public static final int vgContent = 2131300305;
    public static final int vgCover = 2131300307;
    public static final int vgCustomRight = 2131300309;
    public static final int vgDivider = 2131300314;
    public static final int vgFragment = 2131300322;
    public static final int vgInput = 2131300331;
    public static final int vgItem = 2131300333;
    public static final int vgLoading = 2131300340;
    public static final int vgMessage = 2131300346;
    public static final int vgName = 2131300348;
    public static final int vgNavbarTitle = 2131300350;
    public static final int vgNotice = 2131300351;
    public static final int vgPicture = 2131300360;
    public static final int vgPiece = 2131300361;
    public static final int vgPrepareCommand = 2131300367;
    public static final int vgRecord = 2131300378;
    public static final int vgRecording = 2131300380;
    public static final int vgResult = 2131300387;
    public static final int vgRight = 2131300388;
    public static final int vgShare = 2131300392;
    public static final int vgTextMessage = 2131300398;
    public static final int vgTitle = 2131300399;
    public static final int vgTop = 2131300400;
    public static final int vgTranslation = 2131300401;
    public static final int vgUserInfo = 2131300406;
    public static final int vgVoiceMessage = 2131300414;
    public static final int vgWebViewContainer = 2131300415;
    public static final int vg_body = 2131300420;
    public static final int vg_part = 2131300431;
    public static final int vg_pk = 2131300435;
    public static final int vg_root = 2131300442;
    public static final int vg_shell = 2131300446;
    public static final int vg_shell_count = 2131300447;
    public static final int vg_shell_paper = 2131300448;
    /**
     * The eight video_pic entries are consecutive, from 2131300466 to 2131300473.
     */
    public static final int video_pic = 2131300466;
    public static final int video_pic_iv = 2131300467;
    public static final int video_pic_iv_awatar = 2131300468;
    public static final int video_pic_iv_comment = 2131300469;
    public static final int video_pic_iv_icon = 2131300470;
    public static final int video_pic_iv_name = 2131300471;
    public static final int video_pic_iv_play = 2131300472;
    public static final int video_pic_title = 2131300473;
    public static final int viewActionSheet = 2131300481;
    public static final int viewAudioPermission = 2131300482;
    public static final int viewButtonDivider = 2131300487;
    public static final int viewDivider = 2131300492;
    public static final int viewEditSheet = 2131300496;
    public static final int viewItemGroup = 2131300501;
    public static final int viewNoTitleAlert = 2131300503;
    public static final int viewPager = 2131300505;
    public static final int viewPictures = 2131300511;
    /**
     * viewProgressHub (2131300513) and view_progress_hub (2131300555) are two constants with
     * different values despite the matching words.
     */
    public static final int viewProgressHub = 2131300513;
    public static final int viewTipsDlg = 2131300518;
    public static final int viewWavingProcessDialog = 2131300520;
    public static final int view_alert_dlg = 2131300522;
    public static final int view_bg = 2131300525;
    public static final int view_desc = 2131300534;
    public static final int view_divider = 2131300535;
    public static final int view_input_alert_dlg = 2131300538;
    public static final int view_overlay = 2131300547;
    public static final int view_rendavel_select_sheet = 2131300549;
    public static final int view_progress_hub = 2131300555;
    public static final int voiceMessageView = 2131300582;
    /**
     * vs_pk1 and its nine vs_pk1_ companions take ten consecutive values, 2131300594 to
     * 2131300603.
     */
    public static final int vs_pk1 = 2131300594;
    public static final int vs_pk1_contain = 2131300595;
    public static final int vs_pk1_cover = 2131300596;
    public static final int vs_pk1_desc = 2131300597;
    public static final int vs_pk1_middle = 2131300598;
    public static final int vs_pk1_middle_left = 2131300599;
    public static final int vs_pk1_middle_right = 2131300600;
    public static final int vs_pk1_title = 2131300601;
    public static final int vs_pk1_title2 = 2131300602;
    public static final int vs_pk1_toptip = 2131300603;
    /**
     * wrap and wrap_content hold 2131300616 and 2131300617. Then 2131300618 is skipped, and the
     * four wrapper_ entries fill 2131300619 to 2131300622.
     */
    public static final int wrap = 2131300616;
    public static final int wrap_content = 2131300617;
    public static final int wrapper_controls = 2131300619;
    public static final int wrapper_reset_rotate = 2131300620;
    public static final int wrapper_rotate_by_angle = 2131300621;
    public static final int wrapper_states = 2131300622;
    public static final int wvWebPage = 2131300624;
    public static final int wx_bind_bottom_button = 2131300626;
    /**
     * This is the last and largest value, 2131300639, still well under Integer.MAX_VALUE
     * (2147483647), so every constant here is a positive int. The table spans 4355 integers from
     * 2131296285 but names only 726 of them, so most integers in that span have no constant.
     */
    public static final int zoom_image_view = 2131300639;
}
