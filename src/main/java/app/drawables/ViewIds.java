/*
 * Holds int identifiers as public static final fields of one final class, so other code can name
 * views and tags by a readable constant instead of a bare number. There are no methods, instances
 * or mutable state: each field is fixed once and read wherever it is imported. All but the last
 * two fields are integer literals, which makes them constant expressions that the Java compiler
 * copies into each class that uses them. Because of that copying, changing a literal here only
 * reaches callers that are recompiled as well. The last two fields read their values from another
 * class instead of holding literals.
 */
package app.drawables;

/**
 * Marked final so it cannot be subclassed, and every field is static, so callers refer to
 * ViewIds.name directly and never need an instance; a constant with a literal value can also serve
 * as a case label in a switch.
 */
public final class ViewIds {
  /**
   * These seven lead the class out of name order, and their values are out of numeric order too,
   * from 2131296447 up to 2131299146 and back down. The file's position of a field says nothing
   * about its value, so an id has to be found by name rather than by scanning the numbers.
   */
  public static final int back_pic = 2131296447;
  public static final int img_photo = 2131297550;
  public static final int img_poster = 2131297557;
  public static final int surface_poster = 2131299146;
  public static final int share = 2131298986;
  public static final int record = 2131298748;
  public static final int navBar = 2131298384;
  /**
   * Its value, 2131296285, is the smallest literal in the class and sits exactly one below
   * accessibility_custom_action_0 at 2131296286. It is the lower bound of the literal range, and
   * each later literal in the file is larger.
   */
  public static final int accessibility_action_clickable_span = 2131296285;
  /**
   * The thirty-two custom action ids run from suffix 0 through 31 over the contiguous values
   * 2131296286 to 2131296317. They are numbered in the text order of their names rather than by
   * the number in the suffix, so _1 is 2131296287, the next value 2131296288 belongs to _10, and
   * _2 only comes at 2131296298. Adding a suffix number to the value of _0 therefore gives the
   * wrong field for any suffix from 2 up. For example, _0 plus 2 is 2131296288, which is _10.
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
   * From action0 through activity_chooser_view_content there are twenty fields, and they take the
   * twenty consecutive values 2131296346 to 2131296365 in the same order as the file. That range
   * runs right up to the ad fields that follow.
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
  /**
   * add is listed before the four ad fields, yet its value 2131296381 is higher than theirs, and
   * those four sit in the file in the order 2131296370, 2131296368, 2131296366, 2131296367. Code
   * that walks this list must not expect values to rise from line to line.
   */
  public static final int add = 2131296381;
  public static final int adVipPrompt = 2131296370;
  public static final int adVipAction = 2131296368;
  public static final int adBottomAction = 2131296366;
  public static final int adBottomVip = 2131296367;
  public static final int alertDlgRoot = 2131296391;
  public static final int alertDlgFrame = 2131296390;
  public static final int alertTitle = 2131296392;
  public static final int async = 2131296408;
  public static final int auto_customer_report_tag = 2131296429;
  public static final int auto_report_scroll = 2131296430;
  public static final int auto_report_scroll_item_postion = 2131296431;
  public static final int automatic = 2131296432;
  public static final int blocking = 2131296510;
  public static final int bnCancel = 2131296511;
  public static final int bnConfirm = 2131296512;
  public static final int bnNavbarLeft = 2131296513;
  public static final int bnNavbarRight = 2131296514;
  public static final int bnSend = 2131296516;
  public static final int body = 2131296517;
  public static final int body_content = 2131296518;
  public static final int body_left_button = 2131296519;
  public static final int body_right_button = 2131296520;
  public static final int body_single_button = 2131296522;
  public static final int body_title = 2131296524;
  public static final int bottom = 2131296550;
  public static final int bottomActionContainer = 2131296551;
  public static final int btnOk = 2131296581;
  public static final int btnReConnect = 2131296586;
  public static final int btnReLoad = 2131296587;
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
   * checkBox and checkbox are two separate fields, because Java names are case-sensitive, and they
   * hold different values, 2131296683 and 2131296684. Using the wrong spelling still compiles but
   * refers to a different id.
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
  public static final int container = 2131296814;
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
   * The details fields, from bit rate row through whitebalance value, fill the unbroken range
   * 2131296897 to 2131296925, twenty-nine values in file order. Most row and value names come in
   * pairs one apart, for example codec_row 2131296899 and codec_value 2131296900.
   * details_file_size_value, at 2131296905, has no row partner in this list, so each pair after it
   * is shifted by one against the ones before.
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
  public static final int dlg_tip_close = 2131296965;
  public static final int dlg_tip_left = 2131296967;
  public static final int dlg_tip_middleview = 2131296968;
  public static final int dlg_tip_right = 2131296969;
  public static final int edit_query = 2131296979;
  public static final int empty_group = 2131296985;
  public static final int end = 2131296987;
  public static final int end_padder = 2131296989;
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
   * The five fit fields take the consecutive values 2131297120 through 2131297124 in file order.
   * They are plain int ids here, whatever their names suggest.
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
  public static final int fragment_commodity = 2131297153;
  public static final int ghost_view = 2131297163;
  public static final int gone = 2131297167;
  public static final int gridview = 2131297171;
  public static final int group_divider = 2131297177;
  public static final int guest_dia_close = 2131297191;
  public static final int guest_icon = 2131297193;
  public static final int guide = 2131297194;
  public static final int hardware = 2131297229;
  public static final int home = 2131297251;
  public static final int icon = 2131297411;
  public static final int icon_group = 2131297412;
  public static final int id_progress_for_homeyear = 2131297415;
  public static final int id_progress_for_white = 2131297416;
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
  public static final int image_view_state_aspect_ratio = 2131297437;
  public static final int image_view_state_rotate = 2131297438;
  public static final int image_view_state_scale = 2131297439;
  public static final int imgSplashImage = 2131297460;
  public static final int imgThumbnail = 2131297462;
  public static final int img_back = 2131297478;
  public static final int img_close = 2131297496;
  public static final int img_corner_top = 2131297501;
  public static final int img_head = 2131297521;
  public static final int img_logo = 2131297534;
  public static final int img_switch = 2131297577;
  public static final int img_top = 2131297585;
  public static final int imgshell = 2131297595;
  public static final int imvAvatar = 2131297598;
  public static final int imvBackGround = 2131297602;
  public static final int imvClose = 2131297611;
  public static final int imvCommodity = 2131297613;
  public static final int imvDecoration = 2131297617;
  public static final int imvExtraIcon = 2131297625;
  public static final int imvFirst = 2131297630;
  public static final int imvIcon = 2131297635;
  public static final int imvLoading = 2131297642;
  public static final int imvMore = 2131297648;
  public static final int imvRope = 2131297662;
  public static final int imvSecond = 2131297666;
  public static final int imvStar = 2131297669;
  public static final int imvTitleIcon = 2131297673;
  public static final int imvVip = 2131297680;
  public static final int indicator = 2131297690;
  public static final int info = 2131297693;
  public static final int input_view = 2131297706;
  public static final int invisible = 2131297708;
  public static final int italic = 2131297710;
  public static final int item_touch_helper_previous_elevation = 2131297713;
  public static final int ivBack = 2131297725;
  public static final int ivBoxClose = 2131297735;
  public static final int ivBoxOpen = 2131297736;
  public static final int ivClose = 2131297740;
  public static final int ivCustomRight = 2131297753;
  public static final int ivCustomRight2 = 2131297754;
  public static final int ivDownload = 2131297757;
  public static final int ivHint = 2131297787;
  /**
   * ivIcon, at 2131297788, and iv_icon, at 2131297991 a few lines below, are distinct fields with
   * distinct values. Code has to use the same spelling as the view it looks for.
   */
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
  public static final int iv_icon = 2131297991;
  public static final int layoutRoot = 2131298121;
  public static final int layout_aspect_ratio = 2131298124;
  public static final int layout_rotate_wheel = 2131298142;
  public static final int layout_scale_wheel = 2131298143;
  public static final int left = 2131298148;
  public static final int line1 = 2131298169;
  public static final int line3 = 2131298171;
  public static final int listCatalog = 2131298181;
  public static final int listMode = 2131298182;
  public static final int list_item = 2131298184;
  public static final int listen = 2131298187;
  public static final int listen_text = 2131298188;
  public static final int llContainer = 2131298193;
  public static final int llObtain = 2131298198;
  public static final int llOperatorContainer = 2131298199;
  public static final int llOption = 2131298200;
  public static final int ll_bottom_bar = 2131298206;
  public static final int lottiePendant = 2131298262;
  public static final int lottieProgress = 2131298263;
  public static final int lottieUpload = 2131298265;
  public static final int lottie_click = 2131298266;
  public static final int lottie_layer_name = 2131298270;
  public static final int lottie_shake = 2131298275;
  public static final int lvCountry = 2131298278;
  public static final int lvMessage = 2131298286;
  public static final int mBackGround = 2131298301;
  public static final int media_actions = 2131298311;
  public static final int menu_crop = 2131298315;
  public static final int menu_loader = 2131298316;
  public static final int message = 2131298317;
  public static final int middle_view = 2131298328;
  public static final int money = 2131298332;
  public static final int money_text = 2131298333;
  public static final int multiply = 2131298346;
  public static final int nav_img_back = 2131298388;
  public static final int nav_img_right_one = 2131298389;
  public static final int nav_img_right_two = 2131298390;
  public static final int nav_text_right = 2131298392;
  public static final int nav_text_title = 2131298393;
  public static final int navigator = 2131298396;
  public static final int none = 2131298411;
  public static final int normal = 2131298412;
  public static final int notification_background = 2131298415;
  public static final int notification_main_column = 2131298416;
  public static final int notification_main_column_container = 2131298417;
  public static final int okButton = 2131298425;
  public static final int openIconView = 2131298451;
  public static final int pBar = 2131298457;
  public static final int packed = 2131298458;
  public static final int parent = 2131298462;
  public static final int parentPanel = 2131298464;
  public static final int parent_matrix = 2131298465;
  public static final int perDlgRoot = 2131298558;
  public static final int perRoot = 2131298559;
  public static final int per_middle_view = 2131298560;
  public static final int percent = 2131298561;
  public static final int picbook_dlg_vip_tip = 2131298571;
  public static final int pick = 2131298572;
  public static final int pick_text = 2131298573;
  public static final int progress_circular = 2131298632;
  public static final int progress_horizontal = 2131298634;
  /**
   * The five ptr_classic_header_rotate_view fields take the consecutive values 2131298646 to
   * 2131298650. Pull_to_refresh_image through pull_to_refresh_text likewise cover 2131298658 to
   * 2131298661.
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
  public static final int pvCover = 2131298665;
  public static final int pvImage = 2131298667;
  public static final int qvBuyList = 2131298679;
  public static final int radio = 2131298691;
  public static final int rbSelection = 2131298713;
  public static final int record_text = 2131298755;
  public static final int recycler_contaier = 2131298765;
  public static final int recycler_view = 2131298769;
  public static final int refre_img = 2131298772;
  public static final int refresh_view = 2131298774;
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
   * scrollView (2131298903) and scroll_view (2131298918) are separate ids. Matching one will not
   * match the other.
   */
  public static final int scrollView = 2131298903;
  public static final int scroll_view = 2131298918;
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
   * The twenty-three fields from here that share one name prefix cover the unbroken range
   * 2131298963 to 2131298985, one value per line in file order. The next field, share, takes
   * 2131298986, straight after that block.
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
  public static final int space_shell = 2131299041;
  public static final int spacer = 2131299047;
  public static final int split_action_bar = 2131299049;
  public static final int spread = 2131299051;
  public static final int spread_inside = 2131299052;
  public static final int src_atop = 2131299056;
  public static final int src_in = 2131299057;
  public static final int src_over = 2131299058;
  public static final int start = 2131299071;
  public static final int state_aspect_ratio = 2131299072;
  public static final int state_rotate = 2131299073;
  public static final int state_scale = 2131299074;
  public static final int status_bar_latest_event_content = 2131299076;
  public static final int sticky_header_group = 2131299080;
  public static final int submenuarrow = 2131299134;
  public static final int submit_area = 2131299136;
  public static final int surface_guide_video = 2131299145;
  public static final int tabMode = 2131299155;
  public static final int tabText = 2131299157;
  /**
   * Among these tag fields the values skip from 2131299170 to 2131299173. Neighbouring fields in
   * one named group are therefore not always one apart, so no value can be derived from another by
   * adding an offset.
   */
  public static final int tag_accessibility_actions = 2131299167;
  public static final int tag_accessibility_clickable_spans = 2131299168;
  public static final int tag_accessibility_heading = 2131299169;
  public static final int tag_accessibility_pane_title = 2131299170;
  public static final int tag_screen_reader_focusable = 2131299173;
  public static final int tag_transition_group = 2131299174;
  public static final int tag_unhandled_key_event_manager = 2131299175;
  public static final int tag_unhandled_key_listeners = 2131299176;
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
  public static final int text_cancel = 2131299231;
  public static final int text_circle = 2131299232;
  public static final int text_code = 2131299234;
  public static final int text_friend = 2131299250;
  public static final int text_friends = 2131299251;
  public static final int text_rendavel = 2131299283;
  public static final int text_qq = 2131299297;
  public static final int text_save = 2131299308;
  public static final int text_share = 2131299316;
  public static final int text_title = 2131299336;
  public static final int text_verify_code = 2131299345;
  public static final int text_view_crop = 2131299347;
  public static final int text_view_rotate = 2131299348;
  public static final int text_view_scale = 2131299349;
  public static final int text_wb = 2131299358;
  public static final int text_weibo = 2131299360;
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
  public static final int transition_current_scene = 2131299443;
  public static final int transition_layout_save = 2131299444;
  public static final int transition_position = 2131299445;
  public static final int transition_scene_layoutid_cache = 2131299446;
  public static final int transition_transform = 2131299447;
  public static final int tvAdd = 2131299459;
  public static final int tvBtn = 2131299483;
  public static final int tvButton = 2131299484;
  public static final int tvButtonText = 2131299485;
  /**
   * tvCount (2131299535) is listed before tvComplete (2131299521) even though its value and name
   * both sort later. This is another place where file order and value order differ.
   */
  public static final int tvCenter = 2131299496;
  public static final int tvCount = 2131299535;
  public static final int tvComplete = 2131299521;
  public static final int tvDesc = 2131299558;
  public static final int tvDescription = 2131299561;
  public static final int tvDuration = 2131299577;
  public static final int tvExchange = 2131299592;
  public static final int tvExchangeHint = 2131299593;
  public static final int tvExpCount = 2131299594;
  public static final int tvHint = 2131299653;
  public static final int tvIndicator = 2131299658;
  public static final int tvItem = 2131299661;
  public static final int tvLeft = 2131299674;
  public static final int tvMessage = 2131299701;
  public static final int tvMsg = 2131299707;
  public static final int tvName = 2131299712;
  public static final int tvNotice = 2131299727;
  public static final int tvOriginDesc = 2131299740;
  public static final int tvPerDlgTitle = 2131299751;
  public static final int tvPerLeft = 2131299752;
  public static final int tvPerRight = 2131299753;
  public static final int tvPieceCount = 2131299767;
  public static final int tvPlayTimes = 2131299776;
  public static final int tvPoster = 2131299780;
  public static final int tvReconnect = 2131299808;
  public static final int tvRecordingTips = 2131299809;
  public static final int tvRemainNum = 2131299813;
  public static final int tvRight = 2131299827;
  public static final int tvSellCount = 2131299842;
  public static final int tvSplashMute = 2131299868;
  public static final int tvSplashSkip = 2131299869;
  public static final int tvTabTitle = 2131299887;
  public static final int tvTabTitleContain = 2131299888;
  public static final int tvTitle = 2131299902;
  public static final int tvToastCommon = 2131299906;
  public static final int tv_content = 2131300012;
  public static final int tv_country = 2131300016;
  public static final int tv_left = 2131300067;
  public static final int tv_right = 2131300128;
  public static final int tvshellnum = 2131300187;
  public static final int txshare = 2131300197;
  public static final int ucrop = 2131300205;
  public static final int ucrop_frame = 2131300206;
  public static final int ucrop_photobox = 2131300207;
  public static final int uniform = 2131300208;
  public static final int up = 2131300220;
  public static final int vBackReserved = 2131300240;
  public static final int vMask = 2131300253;
  public static final int vShadow = 2131300262;
  public static final int vTitleDivider = 2131300265;
  public static final int vgActionContainer = 2131300279;
  public static final int vgBottom = 2131300294;
  public static final int vgBoxOpenRoot = 2131300295;
  public static final int vgButton = 2131300296;
  public static final int vgCommodity = 2131300303;
  public static final int vgContent = 2131300305;
  public static final int vgCustomRight = 2131300309;
  public static final int vgExchangeDlg = 2131300317;
  public static final int vgExchangePrompt = 2131300318;
  public static final int vgFragment = 2131300322;
  public static final int vgNavbarTitle = 2131300350;
  public static final int vgPicture = 2131300360;
  public static final int vgPiece = 2131300361;
  public static final int vgRecording = 2131300380;
  public static final int vgRemain = 2131300383;
  public static final int vgResult = 2131300387;
  public static final int vgRight = 2131300388;
  public static final int vgShellContainer = 2131300393;
  public static final int vgTitle = 2131300399;
  public static final int vgTop = 2131300400;
  public static final int vgUsers = 2131300410;
  public static final int vgWebViewContainer = 2131300415;
  public static final int vg_body = 2131300420;
  public static final int vg_root = 2131300442;
  public static final int vg_share = 2131300445;
  public static final int vg_title = 2131300450;
  public static final int viewActionSheet = 2131300481;
  public static final int viewAudioPermission = 2131300482;
  public static final int viewButtonDivider = 2131300487;
  public static final int viewEditSheet = 2131300496;
  public static final int viewNoTitleAlert = 2131300503;
  public static final int viewPager = 2131300505;
  public static final int viewPictures = 2131300511;
  /**
   * viewProgressHub (2131300513) and view_progress_hub (2131300555) further down are two separate
   * constants. A view laid out under one of them will not be found with the other.
   */
  public static final int viewProgressHub = 2131300513;
  public static final int viewTipsDlg = 2131300518;
  public static final int viewWavingProcessDialog = 2131300520;
  public static final int view_alert_dlg = 2131300522;
  public static final int view_bg = 2131300525;
  public static final int view_commodity_head = 2131300529;
  public static final int view_input_alert_dlg = 2131300538;
  public static final int view_overlay = 2131300547;
  public static final int view_rendavel_select_sheet = 2131300549;
  public static final int view_progress_hub = 2131300555;
  public static final int wrap = 2131300616;
  public static final int wrap_content = 2131300617;
  public static final int wrapper_controls = 2131300619;
  public static final int wrapper_reset_rotate = 2131300620;
  public static final int wrapper_rotate_by_angle = 2131300621;
  public static final int wrapper_states = 2131300622;
  public static final int wvWebPage = 2131300624;
  public static final int wx_bind_bottom_button = 2131300626;
  /**
   * At 2131300639 this is the largest literal in the class. Every literal lies between 2131296285
   * and this value, so each is positive and fits well under Integer.MAX_VALUE, 2147483647.
   * Arithmetic that adds a small offset to any of them cannot overflow an int.
   */
  public static final int zoom_image_view = 2131300639;
  /** Not pinned in public.xml, so they take the values of the app's R. */
  public static final int btn_save = com.alvevel.reading.R.id.btn_save;
  /**
   * Unlike the literal fields, this value is the one held by the referenced field of the other
   * class. It counts as a constant expression here, and so can be used as a switch case label,
   * only if that referenced field is itself a static final field with a constant initializer.
   */
  public static final int img_btn_back = com.alvevel.reading.R.id.img_btn_back;
}
