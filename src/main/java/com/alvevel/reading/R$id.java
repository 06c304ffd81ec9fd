package com.alvevel.reading;

/**
 * View ids for the reading package, one int constant per id name. Every constant is a plain int,
 * so the compiler cannot catch an id passed where another resource kind or an arbitrary number is
 * expected. Each constant set to a literal is a compile-time constant and is copied into every
 * class that reads it, so changing a value here has no effect on those classes until they are
 * recompiled.
 */
public final class R$id {
  public static final int clContainer;

  public static final int flEmptyContainer;

  public static final int flOvertimeContainer;

  public static final int et_more_label_input;

  /**
   * This line sits out of alphabetical order, but its value 2131297135 falls between fl_label
   * (2131297134) and flex_end (2131297136). The order of declarations in this class has no effect;
   * only the values matter. Lookups and switch cases match on the number, not on where the field
   * is declared.
   */
  public static final int flag_iv = 2131297135;

  public static final int flow_layout_label;

  /**
   * From here on the names run alphabetically and the values rise with them, mostly in steps of
   * one. For example, choose_tv is 2131296705, chronometer is 2131296706 and circleProgress is
   * 2131296707.
   */
  public static final int choose_tv = 2131296705;

  public static final int chronometer = 2131296706;

  public static final int circleProgress = 2131296707;

  public static final int circle_bottom = 2131296708;

  public static final int circle_progress = 2131296709;

  public static final int circle_top = 2131296710;

  public static final int city = 2131296711;

  public static final int city_indication = 2131296712;

  public static final int civ_bottom = 2131296713;

  public static final int civ_cover = 2131296714;

  public static final int civ_preview = 2131296715;

  public static final int civ_top = 2131296716;

  public static final int clAdRoot = 2131296717;

  public static final int clAward = 2131296718;

  public static final int clBottom = 2131296719;

  public static final int clChangeSentence = 2131296720;

  public static final int clCommentBottom = 2131296721;

  public static final int clConfirmBuyRoot = 2131296722;

  /**
   * The run skips a value here: clConfirmBuyRoot is 2131296722 and clCountDown is 2131296724. The
   * sequence is not contiguous, so an id must never be found by adding an offset to a neighbouring
   * id.
   */
  public static final int clCountDown = 2131296724;

  public static final int clCover = 2131296725;

  public static final int clEndShare = 2131296726;

  public static final int clFullContainer = 2131296727;

  public static final int clGo = 2131296728;

  public static final int clInput = 2131296729;

  public static final int clLike = 2131296730;

  public static final int clLoading = 2131296731;

  public static final int clMiddle = 2131296732;

  public static final int clMiddle2 = 2131296733;

  public static final int clMyLevel = 2131296734;

  public static final int clNewVideo = 2131296735;

  public static final int clRecordBottom = 2131296736;

  public static final int clRoot = 2131296737;

  public static final int clSendShell = 2131296738;

  public static final int clShell = 2131296739;

  public static final int clTitleBar = 2131296740;

  public static final int clTop = 2131296741;

  public static final int clTop2 = 2131296742;

  public static final int clUserAction = 2131296743;

  public static final int clWebViewContainer = 2131296744;

  /**
   * The head, left and right ids in this group are consecutive, but code must still refer to each
   * one by name. Deriving one from another by arithmetic breaks as soon as another id name sorts
   * between them.
   */
  public static final int cl_animation_video_head = 2131296745;

  public static final int cl_animation_video_left = 2131296746;

  public static final int cl_animation_video_right = 2131296747;

  public static final int cl_bg = 2131296748;

  public static final int cl_free_zone_list = 2131296749;

  public static final int cl_function_card = 2131296750;

  public static final int cl_group = 2131296751;

  public static final int cl_group_left_bottom = 2131296752;

  public static final int cl_group_left_top = 2131296753;

  public static final int cl_group_right_bottom = 2131296754;

  public static final int cl_group_right_top = 2131296755;

  public static final int cl_ip_album_head = 2131296756;

  public static final int cl_more_label_search = 2131296757;

  public static final int cl_parent = 2131296758;

  public static final int cl_pay_container = 2131296759;

  public static final int cl_senior_four = 2131296760;

  public static final int cl_senior_one = 2131296761;

  public static final int cl_senior_three = 2131296762;

  public static final int cl_senior_two = 2131296763;

  public static final int class_no_net_img = 2131296764;

  public static final int class_no_net_reload = 2131296765;

  public static final int class_no_net_sub_tips = 2131296766;

  public static final int class_no_net_tips = 2131296767;

  public static final int class_no_netordata_container = 2131296768;

  public static final int class_share_list = 2131296769;

  public static final int class_share_no_data = 2131296770;

  public static final int class_share_no_net = 2131296771;

  public static final int classtext = 2131296772;

  public static final int click_text = 2131296773;

  public static final int clip_horizontal = 2131296774;

  public static final int clip_vertical = 2131296775;

  public static final int close = 2131296776;

  public static final int close_img = 2131296777;

  public static final int codeLoginView = 2131296778;

  public static final int codeRoot = 2131296779;

  public static final int collapseActionView = 2131296780;

  public static final int collect = 2131296781;

  public static final int column = 2131296782;

  public static final int column_reverse = 2131296783;

  public static final int com_lenovo_iv_qr = 2131296784;

  public static final int com_lenovo_iv_qr_close_back = 2131296785;

  public static final int com_lenovo_ll_qr = 2131296786;

  public static final int com_lenovo_pay_alone_dialog_pb = 2131296787;

  public static final int com_lenovo_pay_alone_dialog_tv = 2131296788;

  public static final int com_lenovo_pay_cv_pay_type = 2131296789;

  public static final int com_lenovo_pay_dialog_ff = 2131296790;

  public static final int com_lenovo_pay_dialog_ic = 2131296791;

  public static final int com_lenovo_pay_dialog_pb = 2131296792;

  public static final int com_lenovo_pay_dialog_tv = 2131296793;

  public static final int com_lenovo_pay_iv_center_back = 2131296794;

  public static final int com_lenovo_pay_iv_pay_type = 2131296795;

  public static final int com_lenovo_pay_lv_type = 2131296796;

  public static final int com_lenovo_pay_tv_amount = 2131296797;

  public static final int com_lenovo_pay_tv_goods = 2131296798;

  public static final int com_lenovo_pay_tv_pay_type = 2131296799;

  public static final int com_lenovo_pay_tv_pay_type_des = 2131296800;

  public static final int com_lenovo_tv_pay_charge = 2131296801;

  public static final int com_lenovo_tv_pay_qr_tip = 2131296802;

  public static final int commentDivider = 2131296803;

  public static final int commit_login = 2131296804;

  public static final int commonView = 2131296805;

  public static final int common_dlg_close = 2131296806;

  public static final int common_title_back = 2131296807;

  public static final int common_title_text = 2131296808;

  public static final int confirm = 2131296809;

  public static final int congratulate_text = 2131296810;

  public static final int contain_space_left = 2131296811;

  public static final int contain_space_middle = 2131296812;

  public static final int contain_space_right = 2131296813;

  /**
   * Generic names such as container, content and close are likely reused across several layouts.
   * findViewById returns the first view with that id in the hierarchy it searches. That result
   * depends on which root the call is made on.
   */
  public static final int container = 2131296814;

  public static final int container_head = 2131296815;

  public static final int container_ll = 2131296816;

  public static final int container_vip = 2131296817;

  public static final int container_vip_little = 2131296818;

  public static final int content = 2131296819;

  public static final int content1 = 2131296820;

  public static final int content1_add = 2131296821;

  public static final int content1_pre = 2131296822;

  public static final int content2 = 2131296823;

  public static final int content3 = 2131296824;

  public static final int content4 = 2131296825;

  public static final int contentBottomActionLayout = 2131296826;

  public static final int contentLabelLayout = 2131296827;

  public static final int contentPanel = 2131296828;

  public static final int content_bg = 2131296829;

  public static final int content_et = 2131296830;

  public static final int content_gv = 2131296831;

  public static final int content_hvp = 2131296832;

  public static final int content_label = 2131296833;

  public static final int content_layout = 2131296834;

  public static final int content_lv = 2131296835;

  public static final int content_pic = 2131296836;

  public static final int content_pic_iv = 2131296837;

  public static final int content_summary_tv = 2131296838;

  public static final int content_sv = 2131296839;

  public static final int content_text = 2131296840;

  public static final int content_tip = 2131296841;

  public static final int content_tv = 2131296842;

  public static final int controlRecordView = 2131296843;

  public static final int controlVideoView = 2131296844;

  public static final int controlView = 2131296845;

  public static final int controls_shadow = 2131296846;

  public static final int controls_wrapper = 2131296847;

  public static final int conver = 2131296848;

  public static final int conversation_voice_img = 2131296849;

  public static final int conversation_voice_indicator = 2131296850;

  public static final int coordinator = 2131296851;

  public static final int cornerImg = 2131296852;

  public static final int count = 2131296853;

  public static final int count_label = 2131296854;

  public static final int count_label_text = 2131296855;

  public static final int count_tv = 2131296856;

  public static final int courseItem = 2131296857;

  public static final int courseRootView = 2131296858;

  public static final int courseWelcomeFake = 2131296859;

  public static final int courseWelcomeFinger = 2131296860;

  public static final int courseWelcomeImg = 2131296861;

  public static final int cover = 2131296862;

  public static final int coverImg = 2131296863;

  public static final int cover_2 = 2131296864;

  public static final int cover_3 = 2131296865;

  public static final int cover_guide = 2131296866;

  public static final int crazyPerRoot = 2131296867;

  public static final int cur_img = 2131296868;

  public static final int cur_level = 2131296869;

  public static final int current_location = 2131296870;

  public static final int custom = 2131296871;

  public static final int customKeyboardLayout = 2131296872;

  public static final int customNavBar = 2131296873;

  public static final int customPanel = 2131296874;

  public static final int customTab = 2131296875;

  public static final int custom_title = 2131296876;

  public static final int cvComment = 2131296877;

  public static final int data = 2131296878;

  public static final int datePicker = 2131296879;

  public static final int date_day = 2131296880;

  public static final int date_m_y = 2131296881;

  public static final int day_label = 2131296882;

  public static final int day_label_text = 2131296883;

  public static final int days = 2131296884;

  public static final int decor_content_parent = 2131296885;

  public static final int default_activity_button = 2131296886;

  public static final int delete = 2131296887;

  public static final int desc = 2131296888;

  public static final int descInfo = 2131296889;

  public static final int descr = 2131296890;

  public static final int descriptContent = 2131296891;

  public static final int design_bottom_sheet = 2131296892;

  public static final int design_menu_item_action_area = 2131296893;

  public static final int design_menu_item_action_area_stub = 2131296894;

  public static final int design_menu_item_text = 2131296895;

  public static final int design_navigation_view = 2131296896;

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

  public static final int dialog_lottie = 2131296927;

  public static final int dialog_pk_left = 2131296928;

  public static final int dialog_pk_left_gray_cover = 2131296929;

  public static final int dialog_pk_left_name = 2131296930;

  public static final int dialog_pk_left_win_cover = 2131296931;

  public static final int dialog_pk_middle = 2131296932;

  public static final int dialog_pk_progress_view = 2131296933;

  public static final int dialog_pk_right = 2131296934;

  public static final int dialog_pk_right_gray_cover = 2131296935;

  public static final int dialog_pk_right_name = 2131296936;

  public static final int dialog_pk_right_win_cover = 2131296937;

  public static final int diff_range = 2131296938;

  public static final int difficulty = 2131296939;

  public static final int difficulty_list = 2131296940;

  public static final int difficulty_view = 2131296941;

  public static final int dimensions = 2131296942;

  public static final int direct = 2131296943;

  public static final int disableHome = 2131296944;

  public static final int disabled = 2131296945;

  public static final int discard = 2131296946;

  public static final int divider = 2131296947;

  public static final int divider1 = 2131296948;

  public static final int divider2 = 2131296949;

  public static final int dividerExtend = 2131296950;

  public static final int dividerLine = 2131296951;

  public static final int dlgFrame = 2131296952;

  public static final int dlg_bind = 2131296953;

  public static final int dlg_commen = 2131296954;

  public static final int dlg_common = 2131296955;

  public static final int dlg_icon = 2131296956;

  public static final int dlg_icon_container = 2131296957;

  public static final int dlg_icon_middle_container = 2131296958;

  public static final int dlg_icon_view = 2131296959;

  public static final int dlg_icon_view_bleft = 2131296960;

  public static final int dlg_icon_view_right = 2131296961;

  public static final int dlg_privacy = 2131296962;

  public static final int dlg_share = 2131296963;

  public static final int dlg_tip_button = 2131296964;

  public static final int dlg_tip_close = 2131296965;

  public static final int dlg_tip_confirm = 2131296966;

  public static final int dlg_tip_left = 2131296967;

  public static final int dlg_tip_middleview = 2131296968;

  public static final int dlg_tip_right = 2131296969;

  public static final int download_iv = 2131296970;

  public static final int dragGrayView = 2131296971;

  public static final int dragview_close = 2131296972;

  public static final int dragview_play = 2131296973;

  public static final int dragview_stop = 2131296974;

  public static final int dubScoreView = 2131296975;

  public static final int dupInfoList = 2131296976;

  public static final int dupRootView = 2131296977;

  public static final int edit = 2131296978;

  public static final int edit_query = 2131296979;

  public static final int emoji_select_btn = 2131296980;

  public static final int emoji_select_img = 2131296981;

  public static final int emoji_select_indicator = 2131296982;

  public static final int emotionKeyboardLayout = 2131296983;

  public static final int empty = 2131296984;

  public static final int empty_group = 2131296985;

  public static final int enable_service_text = 2131296986;

  public static final int end = 2131296987;

  public static final int endContentLayout = 2131296988;

  public static final int end_padder = 2131296989;

  public static final int eng_big_album_back_icon = 2131296990;

  public static final int eng_big_album_frag_list = 2131296991;

  public static final int eng_big_album_no_data = 2131296992;

  public static final int eng_big_album_title = 2131296993;

  public static final int eng_big_album_viewpager = 2131296994;

  public static final int eng_big_coll_toolbar_layout = 2131296995;

  public static final int eng_big_detail_image = 2131296996;

  public static final int eng_big_frag_item_icon = 2131296997;

  public static final int eng_big_intro_below_icon = 2131296998;

  public static final int eng_big_intro_out_layout = 2131296999;

  public static final int eng_big_introduction = 2131297000;

  public static final int eng_big_no_network = 2131297001;

  public static final int eng_big_sub_title = 2131297002;

  public static final int eng_big_title_item_icon = 2131297003;

  public static final int eng_big_title_item_title = 2131297004;

  public static final int eng_big_toolbar = 2131297005;

  public static final int eng_big_toolbar_layout = 2131297006;

  public static final int eng_data_error_icon = 2131297007;

  public static final int eng_left_holder = 2131297008;

  public static final int eng_linear_content = 2131297009;

  public static final int eng_linear_count_content = 2131297010;

  public static final int eng_linear_count_out = 2131297011;

  public static final int eng_linear_diff_content = 2131297012;

  public static final int eng_linear_diff_out = 2131297013;

  public static final int eng_linear_icon = 2131297014;

  public static final int eng_linear_title = 2131297015;

  public static final int eng_little_album_back_icon = 2131297016;

  public static final int eng_little_album_title = 2131297017;

  public static final int eng_little_books = 2131297018;

  public static final int eng_little_coll_toolbar_layout = 2131297019;

  public static final int eng_little_detail_image = 2131297020;

  public static final int eng_little_intro_diff = 2131297021;

  public static final int eng_little_intro_out_layout = 2131297022;

  public static final int eng_little_intro_title = 2131297023;

  public static final int eng_little_introduction = 2131297024;

  public static final int eng_little_no_network = 2131297025;

  public static final int eng_little_toolbar = 2131297026;

  public static final int eng_little_toolbar_layout = 2131297027;

  public static final int eng_little_total = 2131297028;

  public static final int eng_no_data_text = 2131297029;

  public static final int eng_no_net_img = 2131297030;

  public static final int eng_no_net_refresh = 2131297031;

  public static final int eng_no_net_title = 2131297032;

  public static final int eng_right_holder = 2131297033;

  public static final int eng_text = 2131297034;

  public static final int enterAlways = 2131297035;

  public static final int enterAlwaysCollapsed = 2131297036;

  public static final int errView = 2131297037;

  public static final int errorView = 2131297038;

  public static final int error_group = 2131297039;

  public static final int error_msg = 2131297040;

  public static final int error_view = 2131297041;

  public static final int etBirthday = 2131297042;

  public static final int etCode = 2131297043;

  public static final int etContent = 2131297044;

  public static final int etDescription = 2131297045;

  public static final int etInput = 2131297046;

  public static final int etName = 2131297047;

  public static final int etNickname = 2131297048;

  public static final int etPassword = 2131297049;

  public static final int etReason = 2131297050;

  public static final int etRemarkName = 2131297051;

  public static final int etSearch = 2131297052;

  public static final int etSign = 2131297053;

  public static final int etTextInput = 2131297054;

  public static final int etTitle = 2131297055;

  public static final int etVerifyCode = 2131297056;

  public static final int et_account = 2131297057;

  public static final int et_authen_code = 2131297058;

  public static final int et_common_input = 2131297059;

  public static final int et_common_input_confirm = 2131297060;

  public static final int et_countrycity = 2131297061;

  public static final int et_evaluate_content = 2131297062;

  public static final int et_image_code = 2131297063;

  public static final int et_input = 2131297064;

  public static final int et_input_v1 = 2131297065;

  public static final int et_login_or_psw_edit = 2131297066;

  /**
   * This is a second gap: et_login_or_psw_edit is 2131297066 and et_msg_search is 2131297068.
   * Values must stay unique within this class, but they need not be dense.
   */
  public static final int et_msg_search = 2131297068;

  public static final int et_password = 2131297069;

  public static final int et_password_agian = 2131297070;

  public static final int et_phonenum = 2131297071;

  public static final int et_search = 2131297072;

  public static final int evaluate_select_btn = 2131297073;

  public static final int evaluate_select_iv = 2131297074;

  public static final int every_study_blue_contain = 2131297075;

  public static final int every_study_blue_tv = 2131297076;

  public static final int every_study_bottom_view = 2131297077;

  public static final int every_study_contain_bgview = 2131297078;

  public static final int every_study_gold_complete_view = 2131297079;

  public static final int every_study_gold_contain = 2131297080;

  public static final int every_study_gold_iv = 2131297081;

  public static final int every_study_gold_lock = 2131297082;

  public static final int every_study_gold_lottie = 2131297083;

  public static final int every_study_gold_open = 2131297084;

  public static final int every_study_gold_out_contain = 2131297085;

  public static final int every_study_iv_update = 2131297086;

  public static final int every_study_lottie_update = 2131297087;

  public static final int every_study_middle_view = 2131297088;

  public static final int every_study_prog_contain = 2131297089;

  public static final int every_study_progress_tv = 2131297090;

  public static final int every_study_progress_view = 2131297091;

  public static final int every_study_progress_view_pad = 2131297092;

  public static final int every_study_readed = 2131297093;

  public static final int every_study_top_view = 2131297094;

  public static final int every_study_unread = 2131297095;

  public static final int every_study_white_contain = 2131297096;

  public static final int excons_root = 2131297097;

  public static final int exitRoot = 2131297098;

  public static final int exitUntilCollapsed = 2131297099;

  public static final int exp_open_box = 2131297100;

  public static final int expand_activities_button = 2131297101;

  public static final int expanded_menu = 2131297102;

  public static final int fake_progress_container_iv = 2131297103;

  public static final int fake_study_container_iv = 2131297104;

  public static final int fakeyear_progress_container_iv = 2131297105;

  public static final int fakeyear_study_container_iv = 2131297106;

  public static final int feedBannerView = 2131297107;

  public static final int feedRecyclerView = 2131297108;

  public static final int feedback = 2131297109;

  public static final int file_container = 2131297110;

  public static final int fill = 2131297111;

  public static final int fill_horizontal = 2131297112;

  public static final int fill_vertical = 2131297113;

  public static final int filled = 2131297114;

  public static final int find_more_btn = 2131297115;

  public static final int finish1 = 2131297116;

  public static final int finish2 = 2131297117;

  public static final int finish3 = 2131297118;

  public static final int finish4 = 2131297119;

  public static final int fitBottomStart = 2131297120;

  public static final int fitCenter = 2131297121;

  public static final int fitEnd = 2131297122;

  public static final int fitStart = 2131297123;

  public static final int fitXY = 2131297124;

  public static final int fixed = 2131297125;

  public static final int fl2 = 2131297126;

  public static final int flContainer = 2131297127;

  public static final int flContainerResult = 2131297128;

  /**
   * Values jump from flContainerResult (2131297128) to flVideo (2131297131), a gap of three. A
   * loop over an id range would therefore hit numbers that no field here names.
   */
  public static final int flVideo = 2131297131;

  public static final int fl_container = 2131297132;

  public static final int fl_inner = 2131297133;

  public static final int fl_label = 2131297134;

  /**
   * 2131297135 is taken by flag_iv, declared near the top of the class. A duplicate value in this
   * class would make two names match the same view and the same switch case.
   */
  public static final int flex_end = 2131297136;

  public static final int flex_start = 2131297137;

  public static final int flip = 2131297138;

  public static final int flowLabelList = 2131297139;

  public static final int flowLayout = 2131297140;

  public static final int flowTagList = 2131297141;

  public static final int flowTgList = 2131297142;

  public static final int flowlayoutSearch = 2131297144;

  public static final int focusCrop = 2131297145;

  public static final int folder_ll = 2131297146;

  public static final int followAuthor = 2131297147;

  public static final int forever = 2131297148;

  public static final int forward = 2131297149;

  public static final int fps = 2131297150;

  public static final int frag_root = 2131297151;

  /**
   * fragment and fragment_commodity hold ids, not fragment instances or tags. The ids only resolve
   * to something when a layout in use declares a view or container with that id.
   */
  public static final int fragment = 2131297152;

  public static final int fragment_commodity = 2131297153;
}
