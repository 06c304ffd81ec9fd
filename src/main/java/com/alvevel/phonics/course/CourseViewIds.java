/*
 * Gives a flat table of named int constants that other code reads through the class name, since
 * the class holds no instance state and has no methods. Most fields get their value right where
 * they are declared. Twenty-three are declared blank and get their values in the static block at
 * the end. That split affects callers. A constant set where it is declared is inlined at compile
 * time and can be a switch case label. A blank field is read at run time and starts class
 * initialization on first use.
 */
package com.alvevel.phonics.course;

/**
 * The annotation is kept in source only, so it changes nothing at run time and does not change any
 * value below.
 */
@SuppressWarnings("ALL")
public final class CourseViewIds {
    /**
     * The first twenty constants run in unbroken steps of one, from action0 at 2131296346 to
     * activity_chooser_view_content at 2131296365, which is 365 − 346 + 1 = 20 values.
     */
    public static final int action0 = 2131296346;
    /**
     * A static final int set to a literal is a compile-time constant, so javac copies the number
     * into every class that uses it. If this value changes, those classes must be recompiled, or
     * they keep the old number.
     */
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
     * The run of single steps breaks here: add is 2131296381, sixteen past the 2131296365 just
     * before it. So never compute an id by adding an offset to a neighbour; always name the
     * constant.
     */
    public static final int add = 2131296381;
    public static final int ageTV = 2131296387;
    public static final int alertDlgFrame = 2131296390;
    public static final int alertDlgRoot = 2131296391;
    public static final int alertTitle = 2131296392;
    public static final int async = 2131296408;
    public static final int auto = 2131296427;
    public static final int automatic = 2131296432;
    /**
     * Blank final: it has no initializer, and the static block assigns it 2131296453. It is not a
     * constant expression, so `case CourseViewIds.banner:` will not compile. Reading it runs this
     * class's static initializer if that has not run yet.
     */
    public static final int banner;
    public static final int baseline = 2131296468;
    public static final int birth = 2131296496;
    public static final int birthHint = 2131296497;
    public static final int blocking = 2131296510;
    public static final int bnCancel = 2131296511;
    public static final int bnConfirm = 2131296512;
    public static final int bnNavbarLeft = 2131296513;
    public static final int bnNavbarRight = 2131296514;
    public static final int bnSend = 2131296516;
    public static final int body = 2131296517;
    public static final int bookview = 2131296546;
    public static final int bottom = 2131296550;
    public static final int btnOk = 2131296581;
    public static final int btnReConnect = 2131296586;
    public static final int btnReLoad = 2131296587;
    public static final int buttonHorizontalDivider = 2131296611;
    public static final int buttonLeft = 2131296612;
    public static final int buttonPanel = 2131296613;
    public static final int buttonRight = 2131296614;
    public static final int buttonVerticalDivider = 2131296615;
    /**
     * Blank final, set to 2131296616 in the static block. Like every field without an initializer,
     * it can't be a switch label or an annotation argument.
     */
    public static final int buyHint;
    public static final int cancel = 2131296627;
    public static final int cancelButton = 2131296628;
    public static final int cancel_action = 2131296629;
    /**
     * Blank final, set to 2131296631 in the static block. To make it a compile-time constant, move
     * that literal into the declaration and remove the assignment from the block; keeping both is
     * a compile error.
     */
    public static final int card;
    public static final int center = 2131296669;
    public static final int centerCrop = 2131296670;
    public static final int centerInside = 2131296671;
    /**
     * checkBox and checkbox differ only in the case of one letter, yet they hold different values
     * (2131296683 and 2131296684). A typo between them compiles and quietly yields the other id.
     */
    public static final int checkBox = 2131296683;
    public static final int checkbox = 2131296684;
    public static final int chronometer = 2131296706;
    public static final int close = 2131296776;
    public static final int column = 2131296782;
    public static final int column_reverse = 2131296783;
    public static final int common_dlg_close = 2131296806;
    public static final int content = 2131296819;
    public static final int content1 = 2131296820;
    public static final int content1_add = 2131296821;
    public static final int content1_pre = 2131296822;
    public static final int content2 = 2131296823;
    public static final int content3 = 2131296824;
    public static final int content4 = 2131296825;
    public static final int contentPanel = 2131296828;
    /**
     * Blank final, set to 2131296858 in the static block. The courseWelcome constants that follow
     * are set where they are declared, so only this one of the course-prefixed group makes callers
     * start class initialization.
     */
    public static final int courseRootView;
    public static final int courseWelcomeFake = 2131296859;
    public static final int courseWelcomeFinger = 2131296860;
    public static final int courseWelcomeImg = 2131296861;
    /**
     * Blank final, set to 2131296862 in the static block. Its value sits among the courseWelcome
     * ones, which run from 2131296859 to 2131296861.
     */
    public static final int cover;
    public static final int custom = 2131296871;
    public static final int customPanel = 2131296874;
    public static final int customTab = 2131296875;
    public static final int data = 2131296878;
    public static final int datePicker = 2131296879;
    public static final int decor_content_parent = 2131296885;
    public static final int default_activity_button = 2131296886;
    public static final int delete = 2131296887;
    /**
     * In each row/value pair declared in the details group, the value constant is the row constant
     * plus one, for example 2131296897 and 2131296898 here. Callers should still name both fields
     * and not add one, because nothing in this class enforces that pairing.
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
    public static final int discard = 2131296946;
    public static final int divider = 2131296947;
    public static final int dividerExtend = 2131296950;
    public static final int dividerLine = 2131296951;
    public static final int dlgFrame = 2131296952;
    public static final int dlg_commen = 2131296954;
    public static final int dlg_share = 2131296963;
    public static final int edit_query = 2131296979;
    public static final int empty_group = 2131296985;
    public static final int end = 2131296987;
    public static final int end_padder = 2131296989;
    public static final int errView = 2131297037;
    public static final int error_group = 2131297039;
    public static final int etInput = 2131297046;
    public static final int etTitle = 2131297055;
    public static final int exp_open_box = 2131297100;
    public static final int expand_activities_button = 2131297101;
    public static final int expanded_menu = 2131297102;
    public static final int fitBottomStart = 2131297120;
    public static final int fitCenter = 2131297121;
    public static final int fitEnd = 2131297122;
    public static final int fitStart = 2131297123;
    public static final int fitXY = 2131297124;
    public static final int fl2 = 2131297126;
    public static final int fl_inner = 2131297133;
    public static final int flex_end = 2131297136;
    public static final int flex_start = 2131297137;
    public static final int flowLayout = 2131297140;
    public static final int flowTagList = 2131297141;
    public static final int flowTgList = 2131297142;
    public static final int focusCrop = 2131297145;
    public static final int forever = 2131297148;
    public static final int goToSetting = 2131297166;
    public static final int gone = 2131297167;
    public static final int gridview = 2131297171;
    public static final int group_divider = 2131297177;
    public static final int hardware = 2131297229;
    /**
     * Blank final, set to 2131297231 in the static block. Don't confuse it with img_head or
     * imgHead, which are separate fields.
     */
    public static final int head;
    public static final int hintImg = 2131297243;
    public static final int hint_text = 2131297244;
    public static final int hints = 2131297246;
    public static final int home = 2131297251;
    public static final int icon = 2131297411;
    public static final int icon_group = 2131297412;
    public static final int id_stickynavlayout_indicator = 2131297417;
    public static final int id_stickynavlayout_innerscrollview = 2131297418;
    public static final int id_stickynavlayout_topview = 2131297419;
    public static final int id_stickynavlayout_viewpager = 2131297420;
    public static final int image = 2131297424;
    public static final int imageNoData = 2131297427;
    public static final int imageProgress = 2131297428;
    public static final int imageView = 2131297431;
    /**
     * Blank final, set to 2131297445 in the static block. The neighbouring imgBg (2131297446) is
     * set where it is declared, so a switch over these two can use imgBg as a case label but not
     * img.
     */
    public static final int img;
    public static final int imgBg = 2131297446;
    /**
     * Blank final, set to 2131297447 in the static block. It lies between imgBg (2131297446) and
     * imgCover (2131297449).
     */
    public static final int imgBuy;
    public static final int imgCover = 2131297449;
    public static final int imgErr = 2131297450;
    /**
     * Blank final, set to 2131297453 in the static block. It is not the same as img_head, which is
     * 2131297521; the two names differ only by an underscore and letter case.
     */
    public static final int imgHead;
    /**
     * Blank final, set to 2131297455 in the static block.
     */
    public static final int imgLock;
    public static final int imgSplashImage = 2131297460;
    public static final int imgThumbnail = 2131297462;
    public static final int img_close = 2131297496;
    public static final int img_corner_top = 2131297501;
    /**
     * Separate from imgHead; it holds 2131297521, compared with 2131297453 for imgHead.
     */
    public static final int img_head = 2131297521;
    public static final int img_logo = 2131297534;
    public static final int img_read = 2131297562;
    public static final int img_top = 2131297585;
    public static final int img_vip = 2131297590;
    public static final int imvClose = 2131297611;
    public static final int imvExtraIcon = 2131297625;
    public static final int imvFemale = 2131297627;
    public static final int imvFemaleSelected = 2131297628;
    public static final int imvIcon = 2131297635;
    public static final int imvMale = 2131297644;
    public static final int imvMaleSelected = 2131297645;
    public static final int imvTitleIcon = 2131297673;
    public static final int imvWave = 2131297686;
    /**
     * indicator is set where it is declared (2131297690). indicator1 and indicator2 below are
     * blank finals set to 2131297691 and 2131297692, so only the first can be a case label.
     */
    public static final int indicator = 2131297690;
    public static final int indicator1;
    public static final int indicator2;
    public static final int info = 2131297693;
    public static final int inputLinear = 2131297698;
    public static final int inputedHintLinear = 2131297707;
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
    public static final int ivIcon = 2131297788;
    public static final int ivLeft = 2131297795;
    public static final int ivLoading = 2131297802;
    public static final int ivPiece = 2131297833;
    public static final int ivPlayStatus = 2131297837;
    public static final int ivRecordCancelFlag = 2131297853;
    public static final int ivRecordVolume = 2131297854;
    public static final int ivRight = 2131297863;
    public static final int ivRight2 = 2131297864;
    public static final int ivRightBadge = 2131297865;
    public static final int ivShare = 2131297875;
    public static final int layoutRoot = 2131298121;
    public static final int left = 2131298148;
    public static final int line1 = 2131298169;
    public static final int line3 = 2131298171;
    public static final int listCatalog = 2131298181;
    public static final int listMode = 2131298182;
    public static final int list_item = 2131298184;
    public static final int llContainer = 2131298193;
    public static final int llOperatorContainer = 2131298199;
    public static final int ll_bottom_bar = 2131298206;
    /**
     * Blank final, set to 2131298231 in the static block. It is distinct from imgLock, which is
     * 2131297455.
     */
    public static final int lock;
    public static final int lottieUpload = 2131298265;
    public static final int lottie_layer_name = 2131298270;
    public static final int lvMessage = 2131298286;
    public static final int media_actions = 2131298311;
    public static final int message = 2131298317;
    public static final int mfwrecyclerview_foot_view = 2131298320;
    public static final int mfwrecyclerview_head_view = 2131298321;
    public static final int mfwrecyclerview_recycler_view = 2131298322;
    public static final int mfwrecyclerview_viewstub = 2131298323;
    public static final int multiply = 2131298346;
    public static final int navBar = 2131298384;
    /**
     * Blank final, set to 2131298397 in the static block. It is one past navigator (2131298396)
     * and separate from navBar (2131298384), so these three similar names cannot be swapped for
     * each other.
     */
    public static final int navigatorBar;
    public static final int nav_img_back = 2131298388;
    public static final int nav_img_right_one = 2131298389;
    public static final int nav_img_right_two = 2131298390;
    public static final int nav_text_right = 2131298392;
    public static final int nav_text_title = 2131298393;
    public static final int navigator = 2131298396;
    public static final int negative = 2131298399;
    public static final int none = 2131298411;
    public static final int normal = 2131298412;
    public static final int notification_background = 2131298415;
    public static final int notification_main_column = 2131298416;
    public static final int notification_main_column_container = 2131298417;
    public static final int nowrap = 2131298421;
    public static final int okButton = 2131298425;
    public static final int pBar = 2131298457;
    public static final int packed = 2131298458;
    public static final int parent = 2131298462;
    public static final int parentControlView = 2131298463;
    public static final int parentPanel = 2131298464;
    public static final int percent = 2131298561;
    public static final int positive = 2131298609;
    public static final int profile = 2131298625;
    public static final int progress_circular = 2131298632;
    public static final int progress_horizontal = 2131298634;
    public static final int ptr_classic_header_rotate_view = 2131298646;
    public static final int ptr_classic_header_rotate_view_header_last_update = 2131298647;
    public static final int ptr_classic_header_rotate_view_header_text = 2131298648;
    public static final int ptr_classic_header_rotate_view_header_title = 2131298649;
    public static final int ptr_classic_header_rotate_view_progressbar = 2131298650;
    public static final int pull_to_refresh_foot_progress_wheel = 2131298656;
    public static final int pull_to_refresh_foot_textview = 2131298657;
    public static final int pull_to_refresh_image = 2131298658;
    public static final int pull_to_refresh_progress = 2131298659;
    public static final int pull_to_refresh_sub_text = 2131298660;
    public static final int pull_to_refresh_text = 2131298661;
    public static final int pvCover = 2131298665;
    public static final int pvImage = 2131298667;
    public static final int radio = 2131298691;
    public static final int rbSelection = 2131298713;
    public static final int reasonView = 2131298746;
    /**
     * Blank final, set to 2131298764 in the static block. recycler_view on the next line is a
     * different constant with the value 2131298769.
     */
    public static final int recyclerView;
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
    /**
     * Blank final, set to 2131298834 in the static block. rootView (2131298839) and vg_root
     * (2131300442) are separate fields with their own values.
     */
    public static final int root;
    public static final int rootView = 2131298839;
    public static final int row = 2131298850;
    public static final int row_reverse = 2131298851;
    public static final int rvRec = 2131298861;
    public static final int save = 2131298889;
    public static final int screen = 2131298897;
    public static final int scrollIndicatorDown = 2131298900;
    public static final int scrollIndicatorUp = 2131298901;
    /**
     * scrollView (2131298903) and scroll_view (2131298918) are separate constants that differ by
     * fifteen.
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
    public static final int shanyan_view_privacy_text = 2131298981;
    public static final int shanyan_view_shanyan_navigationbar_root = 2131298982;
    public static final int shanyan_view_shanyan_privacy_rootlayout = 2131298983;
    public static final int shanyan_view_slogan = 2131298984;
    public static final int shanyan_view_tv_per_code = 2131298985;
    public static final int share_item = 2131298989;
    public static final int share_recycle = 2131298990;
    public static final int shortcut = 2131298993;
    public static final int slidingTabLayout = 2131299009;
    public static final int small = 2131299010;
    public static final int software = 2131299016;
    public static final int space_around = 2131299025;
    public static final int space_between = 2131299028;
    public static final int space_evenly = 2131299034;
    public static final int space_vip = 2131299046;
    public static final int spacer = 2131299047;
    public static final int split_action_bar = 2131299049;
    public static final int spread = 2131299051;
    public static final int spread_inside = 2131299052;
    public static final int src_atop = 2131299056;
    public static final int src_in = 2131299057;
    public static final int src_over = 2131299058;
    public static final int start = 2131299071;
    public static final int status_bar_latest_event_content = 2131299076;
    public static final int stickLayout = 2131299079;
    public static final int sticky_header_group = 2131299080;
    public static final int stretch = 2131299081;
    /**
     * Blank final, set to 2131299130 in the static block.
     */
    public static final int subTitle;
    public static final int submenuarrow = 2131299134;
    public static final int submit_area = 2131299136;
    public static final int surface_guide_video = 2131299145;
    public static final int tabMode = 2131299155;
    public static final int tabTag = 2131299156;
    public static final int tabText = 2131299157;
    public static final int tabcontent = 2131299163;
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
    public static final int textTips = 2131299211;
    public static final int text_cancel = 2131299231;
    public static final int text_circle = 2131299232;
    public static final int text_err = 2131299244;
    public static final int text_friends = 2131299251;
    public static final int text_rendavel = 2131299283;
    public static final int text_qq = 2131299297;
    public static final int text_title = 2131299336;
    public static final int text_weibo = 2131299360;
    public static final int time = 2131299373;
    public static final int timePicker = 2131299374;
    /**
     * Blank final, set to 2131299396 in the static block. text_title (2131299336) and tvTitle
     * (2131299902) are different fields, and titleDivider, at 2131299398, follows two values
     * later.
     */
    public static final int title;
    public static final int titleDivider = 2131299398;
    public static final int titleDividerNoCustom = 2131299399;
    public static final int title_label = 2131299403;
    public static final int title_template = 2131299406;
    public static final int top = 2131299421;
    public static final int topPanel = 2131299423;
    public static final int tvAdd = 2131299459;
    /**
     * Blank final, set to 2131299483 in the static block. The next field, tvButton, is 2131299484
     * and is set where it is declared.
     */
    public static final int tvBtn;
    public static final int tvButton = 2131299484;
    public static final int tvBuy = 2131299486;
    public static final int tvCenter = 2131299496;
    public static final int tvComplete = 2131299521;
    /**
     * Blank final, set to 2131299558 in the static block. tvDesc2 is the next value (2131299559)
     * but is set where it is declared.
     */
    public static final int tvDesc;
    public static final int tvDesc2 = 2131299559;
    public static final int tvDuration = 2131299577;
    public static final int tvFemale = 2131299598;
    public static final int tvHint = 2131299653;
    public static final int tvIndicator = 2131299658;
    public static final int tvItem = 2131299661;
    public static final int tvLeft = 2131299674;
    public static final int tvMale = 2131299698;
    public static final int tvMessage = 2131299701;
    public static final int tvName = 2131299712;
    public static final int tvNickname = 2131299723;
    public static final int tvNicknameHint = 2131299724;
    public static final int tvPlayTimes = 2131299776;
    public static final int tvRecordingTips = 2131299809;
    public static final int tvRight = 2131299827;
    public static final int tvSplashMute = 2131299868;
    public static final int tvSplashSkip = 2131299869;
    public static final int tvTabTitle = 2131299887;
    public static final int tvTabTitleContain = 2131299888;
    /**
     * Blank final, set to 2131299889 in the static block. tvTagText follows at 2131299890.
     */
    public static final int tvTag;
    public static final int tvTagText = 2131299890;
    public static final int tvTitle = 2131299902;
    public static final int tv_content = 2131300012;
    public static final int tv_left = 2131300067;
    public static final int tv_right = 2131300128;
    public static final int txshare = 2131300197;
    public static final int uniform = 2131300208;
    public static final int up = 2131300220;
    public static final int vBackReserved = 2131300240;
    public static final int vMask = 2131300253;
    public static final int vShadow = 2131300262;
    public static final int vTitleDivider = 2131300265;
    public static final int vgActionContainer = 2131300279;
    public static final int vgBottom = 2131300294;
    public static final int vgButton = 2131300296;
    public static final int vgContent = 2131300305;
    public static final int vgCustomRight = 2131300309;
    public static final int vgExchangeDlg = 2131300317;
    public static final int vgFragment = 2131300322;
    /**
     * Blank final, set to 2131300330 in the static block.
     */
    public static final int vgIndicator;
    public static final int vgNavbarTitle = 2131300350;
    public static final int vgPicture = 2131300360;
    public static final int vgPiece = 2131300361;
    public static final int vgRecording = 2131300380;
    public static final int vgResult = 2131300387;
    public static final int vgRight = 2131300388;
    public static final int vgTitle = 2131300399;
    public static final int vgTop = 2131300400;
    public static final int vgWebViewContainer = 2131300415;
    public static final int vg_body = 2131300420;
    public static final int vg_root = 2131300442;
    /**
     * Blank final, set to 2131300505 in the static block. It is not the same as
     * id_stickynavlayout_viewpager (2131297420).
     */
    public static final int viewPager;
    public static final int view1 = 2131300480;
    public static final int viewActionSheet = 2131300481;
    public static final int viewAudioPermission = 2131300482;
    public static final int viewButtonDivider = 2131300487;
    public static final int viewEditSheet = 2131300496;
    public static final int viewNoTitleAlert = 2131300503;
    public static final int viewPictures = 2131300511;
    /**
     * viewProgressHub (2131300513) and view_progress_hub (2131300555) are two separate constants,
     * even though their names differ only in style.
     */
    public static final int viewProgressHub = 2131300513;
    public static final int viewTipsDlg = 2131300518;
    public static final int viewWavingProcessDialog = 2131300520;
    public static final int view_alert_dlg = 2131300522;
    public static final int view_input_alert_dlg = 2131300538;
    public static final int view_rendavel_select_sheet = 2131300549;
    public static final int view_progress_hub = 2131300555;
    public static final int wrap = 2131300616;
    public static final int wrap_content = 2131300617;
    public static final int wrap_reverse = 2131300618;
    public static final int wvWebPage = 2131300624;
    public static final int wx_bind_bottom_button = 2131300626;
    public static final int yesOrNo = 2131300636;
    /**
     * At 2131300639 this is the largest value in the class. That leaves 2147483647 − 2131300639 =
     * 16183008 below Integer.MAX_VALUE; any int literal above that limit would not compile.
     */
    public static final int zoom_image_view = 2131300639;

    // Assigned at class initialization, so these ids are not compile-time constants.
    static {
        // Each blank final declared above must be assigned exactly once in this block. If an
        // assignment is dropped, javac reports that the field is never initialized. If a line is
        // repeated, javac reports it may already have been assigned.
        banner = 2131296453;
        buyHint = 2131296616;
        card = 2131296631;
        courseRootView = 2131296858;
        cover = 2131296862;
        head = 2131297231;
        img = 2131297445;
        imgBuy = 2131297447;
        imgHead = 2131297453;
        imgLock = 2131297455;
        indicator1 = 2131297691;
        indicator2 = 2131297692;
        lock = 2131298231;
        navigatorBar = 2131298397;
        recyclerView = 2131298764;
        root = 2131298834;
        subTitle = 2131299130;
        title = 2131299396;
        tvBtn = 2131299483;
        tvDesc = 2131299558;
        tvTag = 2131299889;
        vgIndicator = 2131300330;
        // The block reads no other field or class, so the order of the assignments does not
        // matter, and once the block finishes, all twenty-three blank fields hold their values.
        viewPager = 2131300505;
    }
}
