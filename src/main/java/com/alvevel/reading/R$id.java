/*
 * Gives each view and id entry a name-to-int mapping that Android code passes to calls such as
 * findViewById and View.setTag(int, Object); the class holds only public static final int fields,
 * so there is no state, no behaviour and no call order to respect. Every value lies between
 * 0x7f090000 (2131296256) and 0x7f09ffff, so the upper half of each int is 0x7f09 and only the low
 * 16 bits tell entries apart. Values are written in decimal in some stretches and in hexadecimal
 * in others. The two notations are the same int type and continue one numbering across the
 * switches. Within each stretch, values mostly rise by one per entry, in character-by-character
 * name order.
 */
package com.alvevel.reading;

/**
 * Declared final and given only static members, so callers read a constant as R$id.name and never
 * need an instance. Because the dollar sign is part of the declared top-level name, Java source
 * must write R$id, not R.id. Each field is a compile-time constant. javac therefore copies the
 * value into every class that reads it, and those copies can appear in switch case labels.
 * Changing a value here without recompiling the readers leaves them holding the old number.
 */
public final class R$id {
  /**
   * 2131296723 minus 2131296256 is 467, which is 0x1d3, so this is 0x7f0901d3. It stands first in
   * the class, but its value belongs between clConfirmBuyRoot (2131296722) and clCountDown
   * (2131296724) further down. Only the value matters to lookups; the declaration's position in
   * the class has no effect on which view is found.
   */
  public static final int clContainer = 2131296723;

  /**
   * 2131297129 is 0x7f090369, with low part 873. By value it sits between flContainerResult
   * (2131297128) and flVideo (2131297131) further down, together with flOvertimeContainer. By name
   * order it also fits there, because "flE" and "flO" sort after "flC" and before "flV".
   */
  public static final int flEmptyContainer = 2131297129;

  /**
   * One above flEmptyContainer, so 0x7f09036a. The pair takes the two values 2131297129 and
   * 2131297130 that flVideo's neighbours leave between 2131297128 and 2131297131.
   */
  public static final int flOvertimeContainer = 2131297130;

  /**
   * 2131297067 is 0x7f09032b. It takes the single value between et_login_or_psw_edit (2131297066)
   * and et_msg_search (2131297068). The name agrees with that place: "et_mo" sorts after "et_lo"
   * and before "et_ms".
   */
  public static final int et_more_label_input = 2131297067;

  /**
   * 2131297135, or 0x7f09036f, lies between fl_label (2131297134) and flex_end (2131297136). The
   * names agree: underscore (95) sorts below 'a' (97), and 'a' below 'e', so fl_label, flag_iv,
   * flex_end is the character order.
   */
  public static final int flag_iv = 2131297135;

  /**
   * 2131297143 (0x7f090377) falls between flowTgList (2131297142) and flowlayoutSearch
   * (2131297144). After "flow", capital 'T' (84) sorts below underscore (95), which sorts below
   * lower-case 'l' (108). That is why the three names line up the same way as their values.
   */
  public static final int flow_layout_label = 2131297143;

  /**
   * 2131296705 (0x7f0901c1) is the smallest value in the class. The entries after it rise by
   * exactly one each, through chronometer (706) and circleProgress (707), up to clAdRoot at
   * 2131296717.
   */
  public static final int choose_tv = 2131296705;

  /**
   * A plain one-step successor of choose_tv. Any layout or code that refers to this name receives
   * 2131296706 at compile time.
   */
  public static final int chronometer = 2131296706;

  public static final int circleProgress = 2131296707;

  /**
   * circleProgress (2131296707) and circle_progress (2131296709) are separate ids that differ only
   * in the separator. A view declared with one of them is not found when code looks up the other.
   * The camel-case form comes first because capital 'P' sorts below underscore.
   */
  public static final int circle_bottom = 2131296708;

  public static final int circle_progress = 2131296709;

  public static final int circle_top = 2131296710;

  /**
   * city (2131296711) is followed by city_indication (2131296712). A name that is a prefix of
   * another always sorts first, and the same pattern recurs for province and province_indication
   * later in the class.
   */
  public static final int city = 2131296711;

  public static final int city_indication = 2131296712;

  public static final int civ_bottom = 2131296713;

  public static final int civ_cover = 2131296714;

  public static final int civ_preview = 2131296715;

  public static final int civ_top = 2131296716;

  /**
   * 2131296717 minus the base 2131296256 gives 461, so the hexadecimal form is 0x7f0901cd. From
   * here the cl camel-case names run without a break, except that the value 723 belongs to
   * clContainer, which is declared at the top.
   */
  public static final int clAdRoot = 2131296717;

  public static final int clAward = 2131296718;

  public static final int clBottom = 2131296719;

  public static final int clChangeSentence = 2131296720;

  public static final int clCommentBottom = 2131296721;

  /**
   * clConfirmBuyRoot is 2131296722. The next value, 2131296723, is clContainer, which is declared
   * at the head of the class, so the next declared entry, clCountDown, jumps to 2131296724.
   */
  public static final int clConfirmBuyRoot = 2131296722;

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

  /**
   * clRoot (2131296737) is one of several root-like names in this class, including root, rootView,
   * rootview, root_cl and root_ll further down. Each has its own value, so finding a view requires
   * the exact spelling used in its layout.
   */
  public static final int clRoot = 2131296737;

  public static final int clSendShell = 2131296738;

  public static final int clShell = 2131296739;

  public static final int clTitleBar = 2131296740;

  public static final int clTop = 2131296741;

  public static final int clTop2 = 2131296742;

  public static final int clUserAction = 2131296743;

  public static final int clWebViewContainer = 2131296744;

  /**
   * This is the first underscore-style "cl_" name, at 2131296745, directly after
   * clWebViewContainer (2131296744). Underscore (95) sorts above every capital letter (65 to 90),
   * so all camel-case "cl" names come before any "cl_" name.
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

  /**
   * cl_ip_album_head is 2131296756. Its neighbours cl_group_right_top (755) and
   * cl_more_label_search (757) show the one-step numbering that continues through the underscore
   * names.
   */
  public static final int cl_ip_album_head = 2131296756;

  public static final int cl_more_label_search = 2131296757;

  public static final int cl_parent = 2131296758;

  public static final int cl_pay_container = 2131296759;

  public static final int cl_senior_four = 2131296760;

  public static final int cl_senior_one = 2131296761;

  public static final int cl_senior_three = 2131296762;

  public static final int cl_senior_two = 2131296763;

  /**
   * class_no_net_img (2131296764) follows cl_senior_two (2131296763). After "cl", the letter 'a'
   * (97) sorts above underscore (95), so every "class" name comes after every "cl_" name.
   */
  public static final int class_no_net_img = 2131296764;

  public static final int class_no_net_reload = 2131296765;

  public static final int class_no_net_sub_tips = 2131296766;

  public static final int class_no_net_tips = 2131296767;

  public static final int class_no_netordata_container = 2131296768;

  public static final int class_share_list = 2131296769;

  public static final int class_share_no_data = 2131296770;

  public static final int class_share_no_net = 2131296771;

  /**
   * classtext (2131296772) follows class_share_no_net (2131296771). The seventh character decides
   * the order: underscore sorts below 't'.
   */
  public static final int classtext = 2131296772;

  public static final int click_text = 2131296773;

  public static final int clip_horizontal = 2131296774;

  public static final int clip_vertical = 2131296775;

  /**
   * close (2131296776) and close_img (2131296777) are distinct. Later names such as tvClose and
   * common_dlg_close are separate entries again, each with its own number.
   */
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

  /**
   * 2131296803 continues directly from the previous entry at 2131296802. After the "co" prefix,
   * the comparison continues at 'm' versus 'm' and then 'm' versus 'e'.
   */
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

  public static final int container = 2131296814;

  public static final int container_head = 2131296815;

  public static final int container_ll = 2131296816;

  public static final int container_vip = 2131296817;

  public static final int container_vip_little = 2131296818;

  /**
   * content is 2131296819 (0x7f090233) and belongs to this app's own table. The platform's
   * android.R.id.content is a different constant in the platform class, whose package byte is 0x01
   * rather than 0x7f, so the two never compare equal.
   */
  public static final int content = 2131296819;

  public static final int content1 = 2131296820;

  /**
   * content1 (2131296820) precedes content1_add (2131296821) and content1_pre (2131296822),
   * because a name that is a prefix of another sorts first. content2 then takes 2131296823.
   */
  public static final int content1_add = 2131296821;

  public static final int content1_pre = 2131296822;

  public static final int content2 = 2131296823;

  public static final int content3 = 2131296824;

  public static final int content4 = 2131296825;

  /**
   * contentBottomActionLayout (2131296826) comes after content4 (2131296825). Digits (48 to 57)
   * sort below capital letters, so all the numbered content entries come before the camel-case
   * ones.
   */
  public static final int contentBottomActionLayout = 2131296826;

  public static final int contentLabelLayout = 2131296827;

  public static final int contentPanel = 2131296828;

  /**
   * content_bg (2131296829) starts the "content_" names, which follow contentPanel (828) because
   * underscore sorts above capital 'P'.
   */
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

  /**
   * conver (2131296848) and cover (2131296862) are separate ids with separate values. A view
   * declared under one spelling is found only through that spelling.
   */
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

  /**
   * 2131296862 minus 2131296256 is 606, or 0x25e, giving 0x7f09025e. coverImg, cover_2, cover_3
   * and cover_guide follow at 863 to 866.
   */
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

  /**
   * date_day (2131296880) and date_m_y (2131296881) sort after datePicker (2131296879), because
   * capital 'P' is below underscore.
   */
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

  /**
   * Each details_*_row here has its details_*_value exactly one above it. Examples are bit_rate
   * 897 and 898, codec 899 and 900, and whitebalance 924 and 925. The suffix "_row" sorts before
   * "_value" because 'r' is below 'v'.
   */
  public static final int details_bit_rate_row = 2131296897;

  public static final int details_bit_rate_value = 2131296898;

  public static final int details_codec_row = 2131296899;

  public static final int details_codec_value = 2131296900;

  public static final int details_date_taken_row = 2131296901;

  public static final int details_date_taken_value = 2131296902;

  public static final int details_duration_row = 2131296903;

  public static final int details_duration_value = 2131296904;

  /**
   * details_file_size_value is 2131296905, directly after details_duration_value (904) and before
   * details_format_row (906). Any code that relies on the row-plus-one relation should name both
   * constants rather than add 1.
   */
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

  /**
   * dialog_button (2131296926) and dialog_lottie (2131296927) come first. The dialog_pk names that
   * follow are numbered 928 to 937.
   */
  public static final int dialog_button = 2131296926;

  public static final int dialog_lottie = 2131296927;

  /**
   * In the dialog_pk_ group, each right-side name is six above the left-side name with the same
   * suffix. For example, dialog_pk_left 928 pairs with dialog_pk_right 934, and left_win_cover 931
   * pairs with right_win_cover 937. dialog_pk_middle (932) and progress_view (933) sit between the
   * two sets.
   */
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

  /**
   * divider (2131296947) is followed by divider1 (948) and divider2 (949), then dividerExtend
   * (950) and dividerLine (951). Digits sort below capitals, so the numbered forms come before the
   * camel-case ones.
   */
  public static final int divider = 2131296947;

  public static final int divider1 = 2131296948;

  public static final int divider2 = 2131296949;

  public static final int dividerExtend = 2131296950;

  public static final int dividerLine = 2131296951;

  public static final int dlgFrame = 2131296952;

  public static final int dlg_bind = 2131296953;

  /**
   * dlg_commen (2131296954) and dlg_common (2131296955) differ by one letter and are adjacent,
   * distinct ids. Looking up one never returns a view declared with the other.
   */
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

  /**
   * dragGrayView (2131296971) precedes dragview_close, dragview_play and dragview_stop (972 to
   * 974). Capital 'G' sorts below lower-case 'v'.
   */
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

  /**
   * empty (2131296984) is followed by empty_group (2131296985). The shorter name takes the lower
   * value.
   */
  public static final int empty = 2131296984;

  public static final int empty_group = 2131296985;

  public static final int enable_service_text = 2131296986;

  public static final int end = 2131296987;

  public static final int endContentLayout = 2131296988;

  public static final int end_padder = 2131296989;

  /**
   * The eng_big_ names run from 2131296990 to 2131297006. They are followed by eng_data_error_icon
   * (2131297007) and then the eng_linear_ and eng_little_ groups, in character order.
   */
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

  /**
   * eng_little_album_back_icon is 2131297016, ten above eng_linear_content (2131297009). The seven
   * eng_linear_ names fill 2131297009 to 2131297015.
   */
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

  /**
   * errView (2131297037), errorView (2131297038) and error_view (2131297041) are three separate
   * ids for similar names. error_group (039) and error_msg (040) lie between them in character
   * order.
   */
  public static final int errView = 2131297037;

  public static final int errorView = 2131297038;

  public static final int error_group = 2131297039;

  public static final int error_msg = 2131297040;

  public static final int error_view = 2131297041;

  /**
   * The camel-case "et" names (etBirthday at 2131297042 through etVerifyCode at 2131297056) all
   * precede the "et_" names, which start with et_account at 2131297057.
   */
  public static final int etBirthday = 2131297042;

  public static final int etCode = 2131297043;

  public static final int etContent = 2131297044;

  public static final int etDescription = 2131297045;

  /**
   * etInput is 2131297046, while et_input is 2131297064 and et_input_v1 is 2131297065. The three
   * are different ints, so a layout's spelling decides which constant reaches its view.
   */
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

  /**
   * et_login_or_psw_edit is 2131297066. The next value, 2131297067, belongs to et_more_label_input
   * at the head of the class, so et_msg_search resumes at 2131297068.
   */
  public static final int et_login_or_psw_edit = 2131297066;

  public static final int et_msg_search = 2131297068;

  public static final int et_password = 2131297069;

  /**
   * et_password (2131297069) and et_password_agian (2131297070) are distinct. The longer name gets
   * the next value because it shares the shorter one as a prefix.
   */
  public static final int et_password_agian = 2131297070;

  public static final int et_phonenum = 2131297071;

  public static final int et_search = 2131297072;

  public static final int evaluate_select_btn = 2131297073;

  public static final int evaluate_select_iv = 2131297074;

  /**
   * The every_study_ names occupy 2131297075 to 2131297096 in one unbroken run, from
   * every_study_blue_contain to every_study_white_contain.
   */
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

  /**
   * fake_progress_container_iv (2131297103) and fake_study_container_iv (2131297104) come before
   * the fakeyear_ pair (105, 106). Underscore sorts below 'y'.
   */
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

  /**
   * finish1 to finish4 take 2131297116 to 2131297119, one each, in digit order.
   */
  public static final int finish1 = 2131297116;

  public static final int finish2 = 2131297117;

  public static final int finish3 = 2131297118;

  public static final int finish4 = 2131297119;

  /**
   * The fit names run from fitBottomStart (2131297120) to fitXY (2131297124). fitCenter and fitEnd
   * sit between them in capital-letter order.
   */
  public static final int fitBottomStart = 2131297120;

  public static final int fitCenter = 2131297121;

  public static final int fitEnd = 2131297122;

  public static final int fitStart = 2131297123;

  public static final int fitXY = 2131297124;

  public static final int fixed = 2131297125;

  /**
   * fl2 is 2131297126 (0x7f090366), the first "fl" entry. A digit sorts below both capitals and
   * underscore, so it precedes flContainer.
   */
  public static final int fl2 = 2131297126;

  public static final int flContainer = 2131297127;

  /**
   * flContainerResult is 2131297128. The next two values, 129 and 130, belong to flEmptyContainer
   * and flOvertimeContainer at the top of the class, so flVideo continues at 2131297131.
   */
  public static final int flContainerResult = 2131297128;

  public static final int flVideo = 2131297131;

  public static final int fl_container = 2131297132;

  public static final int fl_inner = 2131297133;

  /**
   * fl_label (2131297134) is followed by flag_iv at 2131297135, which is declared near the head of
   * the class, and then by flex_end at 2131297136.
   */
  public static final int fl_label = 2131297134;

  public static final int flex_end = 2131297136;

  public static final int flex_start = 2131297137;

  public static final int flip = 2131297138;

  public static final int flowLabelList = 2131297139;

  /**
   * flowLabelList (139), flowLayout (140), flowTagList (141) and flowTgList (142) are four
   * separate ids. Code must use the exact one that its layout declares.
   */
  public static final int flowLayout = 2131297140;

  public static final int flowTagList = 2131297141;

  /**
   * flowTgList is 2131297142. 2131297143 is flow_layout_label, declared near the head, so
   * flowlayoutSearch resumes at 2131297144.
   */
  public static final int flowTgList = 2131297142;

  public static final int flowlayoutSearch = 2131297144;

  public static final int focusCrop = 2131297145;

  public static final int folder_ll = 2131297146;

  public static final int followAuthor = 2131297147;

  public static final int forever = 2131297148;

  public static final int forward = 2131297149;

  public static final int fps = 2131297150;

  public static final int frag_root = 2131297151;

  public static final int fragment = 2131297152;

  /**
   * 2131297153 minus the base is 897, which is 0x381, so this is 0x7f090381, the largest of the
   * decimal values before the first switch to hexadecimal.
   */
  public static final int fragment_commodity = 2131297153;

    /**
     * From here the values are written in hexadecimal. 0x7f0908d1 equals 2131296256 plus 2257,
     * which is 2131298513. The top bit is clear, so the literal is an ordinary positive int, not a
     * negative one.
     */
    public static final int pc_phone_bottom_view = 0x7f0908d1;
    public static final int pc_phone_close = 0x7f0908d2;
    public static final int pc_phone_commit = 0x7f0908d3;
    public static final int pc_phone_image_verify = 0x7f0908d4;
    public static final int pc_phone_number = 0x7f0908d5;
    public static final int pc_phone_title = 0x7f0908d6;
    public static final int pc_phone_verify_code = 0x7f0908d7;
    public static final int pc_quit_content = 0x7f0908d8;
    public static final int pc_quit_i_see = 0x7f0908d9;
    public static final int pc_quit_ok = 0x7f0908da;
    public static final int pc_setting_c_content = 0x7f0908db;
    public static final int pc_setting_class_content = 0x7f0908dc;
    public static final int pc_setting_class_switch = 0x7f0908dd;
    public static final int pc_setting_commit = 0x7f0908de;
    public static final int pc_setting_content_can_content = 0x7f0908df;
    public static final int pc_setting_content_group = 0x7f0908e0;
    public static final int pc_setting_content_item = 0x7f0908e1;
    public static final int pc_setting_content_switch = 0x7f0908e2;
    public static final int pc_setting_content_title = 0x7f0908e3;
    public static final int pc_setting_item_intro = 0x7f0908e4;
    public static final int pc_setting_item_more = 0x7f0908e5;
    public static final int pc_setting_item_title = 0x7f0908e6;
    public static final int pc_setting_time_content = 0x7f0908e7;
    public static final int pc_setting_time_group = 0x7f0908e8;
    public static final int pc_setting_time_no_work_item = 0x7f0908e9;
    public static final int pc_setting_time_switch = 0x7f0908ea;
    public static final int pc_setting_time_work_item = 0x7f0908eb;
    public static final int pc_time_bottom = 0x7f0908ec;
    public static final int pc_top_icon_out = 0x7f0908ed;
    public static final int pc_top_of_c = 0x7f0908ee;
    public static final int pc_top_of_t = 0x7f0908ef;
    public static final int pdocast_title = 0x7f0908f0;
    public static final int pdocast_view = 0x7f0908f1;
    /**
     * pendantView1 (0x7f0908f2) is followed by pendantView10 to pendantView13 (0x8f3 to 0x8f6),
     * and only then by pendantView2 (0x8f7). Names are compared character by character, so "10"
     * sorts before "2".
     */
    public static final int pendantView1 = 0x7f0908f2;
    public static final int pendantView10 = 0x7f0908f3;
    public static final int pendantView11 = 0x7f0908f4;
    public static final int pendantView12 = 0x7f0908f5;
    public static final int pendantView13 = 0x7f0908f6;
    public static final int pendantView2 = 0x7f0908f7;
    public static final int pendantView3 = 0x7f0908f8;
    public static final int pendantView4 = 0x7f0908f9;
    public static final int pendantView5 = 0x7f0908fa;
    public static final int pendantView6 = 0x7f0908fb;
    public static final int pendantView7 = 0x7f0908fc;
    public static final int pendantView8 = 0x7f0908fd;
    /**
     * perDlgRoot (0x7f0908fe) follows pendantView8 (0x8fd). Capital 'D' after "per" compares above
     * 'd' in "pendant" at the third character only after 'r' beats 'n', which is what places it
     * here.
     */
    public static final int perDlgRoot = 0x7f0908fe;
    public static final int perRoot = 0x7f0908ff;
    public static final int per_middle_view = 0x7f090900;
    public static final int percent = 0x7f090901;
    public static final int personal_root_view = 0x7f090902;
    public static final int perusal_bookView = 0x7f090903;
    public static final int perusal_container = 0x7f090904;
    public static final int photo_iv = 0x7f090905;
    public static final int photo_select_btn = 0x7f090906;
    public static final int photo_select_iv = 0x7f090907;
    public static final int pic0_rootview = 0x7f090908;
    public static final int picBanner = 0x7f090909;
    public static final int picSign = 0x7f09090a;
    public static final int picbook_dlg_vip_tip = 0x7f09090b;
    public static final int pick = 0x7f09090c;
    public static final int pick_text = 0x7f09090d;
    public static final int picture_book_holder_container = 0x7f09090e;
    /**
     * daltenixSimpledescript has 0x7f09090f, exactly one above picture_book_holder_container
     * (0x90e) and one below pin (0x910). Its name does not sort there, but its value does. Lookups
     * use only the value, so its position has no effect on them.
     */
    public static final int daltenixSimpledescript = 0x7f09090f;
    public static final int pin = 0x7f090910;
    public static final int pk1 = 0x7f090911;
    public static final int pk1_button = 0x7f090912;
    public static final int pk1_little_contain = 0x7f090913;
    public static final int pk1_little_title = 0x7f090914;
    public static final int pk1_title = 0x7f090915;
    /**
     * pk2_iv (0x7f090916) comes after the five pk1 names (0x911 to 0x915). pk_bottom_left_iv
     * follows at 0x919, because underscore sorts above the digits.
     */
    public static final int pk2_iv = 0x7f090916;
    public static final int pk2_title1 = 0x7f090917;
    public static final int pk2_title2 = 0x7f090918;
    public static final int pk_bottom_left_iv = 0x7f090919;
    public static final int pk_bottom_lefttv = 0x7f09091a;
    public static final int pk_bottom_right_iv = 0x7f09091b;
    public static final int pk_bottom_righttv = 0x7f09091c;
    public static final int pk_button = 0x7f09091d;
    public static final int pk_dialog_closeview = 0x7f09091e;
    public static final int pk_dialog_contain = 0x7f09091f;
    public static final int pk_dialog_contain_top = 0x7f090920;
    public static final int pk_top = 0x7f090921;
    public static final int pk_top_space = 0x7f090922;
    public static final int pk_top_space2 = 0x7f090923;
    public static final int pk_top_space3 = 0x7f090924;
    public static final int pk_unlock = 0x7f090925;
    public static final int pk_unlock_bottomtext = 0x7f090926;
    /**
     * pkgPhotos, pkgSelector, pkgType and pkgTypeName take 0x927 to 0x92a. pkgType is a prefix of
     * pkgTypeName and so has the lower value.
     */
    public static final int pkgPhotos = 0x7f090927;
    public static final int pkgSelector = 0x7f090928;
    public static final int pkgType = 0x7f090929;
    public static final int pkgTypeName = 0x7f09092a;
    public static final int placeImg = 0x7f09092b;
    public static final int play = 0x7f09092c;
    public static final int playImg = 0x7f09092d;
    public static final int playListRecyclerView = 0x7f09092e;
    public static final int play_guide = 0x7f09092f;
    public static final int popView = 0x7f090930;
    public static final int positive = 0x7f090931;
    public static final int preview_view = 0x7f090932;
    public static final int priceDes1 = 0x7f090933;
    public static final int priceDes2 = 0x7f090934;
    /**
     * privacy_content (0x7f090935) begins the privacy_ names, which run to privacy_view_title at
     * 0x93e. privateText (0x93f) follows, since underscore sorts below 't' after "privat".
     */
    public static final int privacy_content = 0x7f090935;
    public static final int privacy_dlg_root = 0x7f090936;
    public static final int privacy_state_tv = 0x7f090937;
    public static final int privacy_update_content = 0x7f090938;
    public static final int privacy_update_content_tip = 0x7f090939;
    public static final int privacy_update_content_title = 0x7f09093a;
    public static final int privacy_update_ok = 0x7f09093b;
    public static final int privacy_update_title = 0x7f09093c;
    public static final int privacy_view_arrow = 0x7f09093d;
    public static final int privacy_view_title = 0x7f09093e;
    public static final int privateText = 0x7f09093f;
    public static final int processing = 0x7f090940;
    public static final int profile = 0x7f090941;
    /**
     * progress (0x942), progressBar (0x943), progress_bar (0x947) and progressbar (0x950) are four
     * different ints. A view found through one spelling is not found through the others.
     */
    public static final int progress = 0x7f090942;
    public static final int progressBar = 0x7f090943;
    public static final int progressCardVideo = 0x7f090944;
    public static final int progressShell = 0x7f090945;
    public static final int progressVideo = 0x7f090946;
    public static final int progress_bar = 0x7f090947;
    public static final int progress_circular = 0x7f090948;
    public static final int progress_count = 0x7f090949;
    public static final int progress_horizontal = 0x7f09094a;
    public static final int progress_label = 0x7f09094b;
    public static final int progress_text = 0x7f09094c;
    public static final int progress_title = 0x7f09094d;
    public static final int progress_tx = 0x7f09094e;
    public static final int progress_view = 0x7f09094f;
    public static final int progressbar = 0x7f090950;
    public static final int prove_img = 0x7f090951;
    public static final int prove_progress_watch = 0x7f090952;
    public static final int prove_tip = 0x7f090953;
    public static final int province = 0x7f090954;
    public static final int province_indication = 0x7f090955;
    /**
     * The five ptr_classic_header_rotate_view names take 0x956 to 0x95a. The bare name comes first
     * and the suffixed forms follow in character order.
     */
    public static final int ptr_classic_header_rotate_view = 0x7f090956;
    public static final int ptr_classic_header_rotate_view_header_last_update = 0x7f090957;
    public static final int ptr_classic_header_rotate_view_header_text = 0x7f090958;
    public static final int ptr_classic_header_rotate_view_header_title = 0x7f090959;
    public static final int ptr_classic_header_rotate_view_progressbar = 0x7f09095a;
    public static final int publish_task = 0x7f09095b;
    public static final int pullDownFromTop = 0x7f09095c;
    public static final int pullFromEnd = 0x7f09095d;
    public static final int pullFromStart = 0x7f09095e;
    public static final int pullUpFromBottom = 0x7f09095f;
    public static final int pull_to_refresh_foot_progress_wheel = 0x7f090960;
    public static final int pull_to_refresh_foot_textview = 0x7f090961;
    public static final int pull_to_refresh_image = 0x7f090962;
    public static final int pull_to_refresh_progress = 0x7f090963;
    public static final int pull_to_refresh_sub_text = 0x7f090964;
    public static final int pull_to_refresh_text = 0x7f090965;
    public static final int pvAvatar = 0x7f090966;
    public static final int pvCard = 0x7f090967;
    public static final int pvCheckInAvatar = 0x7f090968;
    public static final int pvCover = 0x7f090969;
    public static final int pvGroupAvatar = 0x7f09096a;
    public static final int pvImage = 0x7f09096b;
    public static final int pvMessage = 0x7f09096c;
    public static final int pvPicture = 0x7f09096d;
    public static final int pvRole = 0x7f09096e;
    public static final int pv_progress = 0x7f09096f;
    public static final int pwRoot = 0x7f090970;
    public static final int qg_videos = 0x7f090971;
    public static final int qlComments = 0x7f090972;
    public static final int qlv = 0x7f090973;
    public static final int qr_img = 0x7f090974;
    public static final int question_title = 0x7f090975;
    public static final int qvBooks = 0x7f090976;
    public static final int qvBuyList = 0x7f090977;
    public static final int qvClassHomeworkProduct = 0x7f090978;
    public static final int qvDiscovery = 0x7f090979;
    public static final int qvGroups = 0x7f09097a;
    public static final int qvList = 0x7f09097b;
    public static final int qvMemberInfo = 0x7f09097c;
    public static final int qvMessages = 0x7f09097d;
    public static final int qvPics = 0x7f09097e;
    public static final int qvPodcast = 0x7f09097f;
    public static final int qvServicerCourse = 0x7f090980;
    public static final int qv_list = 0x7f090981;
    public static final int qv_recommend = 0x7f090982;
    public static final int radio = 0x7f090983;
    public static final int radio_btn_container = 0x7f090984;
    public static final int radio_cartoon = 0x7f090985;
    public static final int radio_class = 0x7f090986;
    public static final int radio_group = 0x7f090987;
    public static final int radio_group_tab = 0x7f090988;
    public static final int radio_recommend = 0x7f090989;
    public static final int radio_song = 0x7f09098a;
    public static final int radio_story = 0x7f09098b;
    public static final int radio_switch = 0x7f09098c;
    public static final int rankEmptyLayout = 0x7f09098d;
    public static final int rankHeadLayout = 0x7f09098e;
    public static final int rankMyDubLayout = 0x7f09098f;
    public static final int rankUnDubLayout = 0x7f090990;
    public static final int rbHomeAnim = 0x7f090991;
    public static final int rbPersonalize = 0x7f090992;
    /**
     * rbRewardKind1 to rbRewardKind6 are consecutive, 0x7f090993 to 0x7f090998. Nothing in this
     * class requires them to stay adjacent, so code that maps a choice to one of them should name
     * each constant rather than add an offset to rbRewardKind1.
     */
    public static final int rbRewardKind1 = 0x7f090993;
    public static final int rbRewardKind2 = 0x7f090994;
    public static final int rbRewardKind3 = 0x7f090995;
    public static final int rbRewardKind4 = 0x7f090996;
    public static final int rbRewardKind5 = 0x7f090997;
    public static final int rbRewardKind6 = 0x7f090998;
    public static final int rbSelection = 0x7f090999;
    public static final int rbTypeCheckInGroup = 0x7f09099a;
    public static final int rbTypeSimpleGroup = 0x7f09099b;
    public static final int rbVibrate = 0x7f09099c;
    /**
     * rb_evaluate_bad (0x99d), rb_evaluate_good (0x99e) and rb_evaluate_medium (0x99f) are ordered
     * by name, not by meaning. Any code that compares them numerically gets alphabetical order.
     */
    public static final int rb_evaluate_bad = 0x7f09099d;
    public static final int rb_evaluate_good = 0x7f09099e;
    public static final int rb_evaluate_medium = 0x7f09099f;
    /**
     * rcView (0x9a0) and rcyView (0x9a1) are distinct despite their similar names.
     */
    public static final int rcView = 0x7f0909a0;
    public static final int rcyView = 0x7f0909a1;
    public static final int re_accountname = 0x7f0909a2;
    public static final int re_accountname_or_psw = 0x7f0909a3;
    public static final int re_authen_code = 0x7f0909a4;
    public static final int re_binding_accountname = 0x7f0909a5;
    public static final int re_binding_password = 0x7f0909a6;
    public static final int re_city_or_email = 0x7f0909a7;
    public static final int re_errorlayout = 0x7f0909a8;
    public static final int re_findandreg = 0x7f0909a9;
    public static final int re_login_down = 0x7f0909aa;
    public static final int re_login_up = 0x7f0909ab;
    public static final int re_password = 0x7f0909ac;
    public static final int re_password_agian = 0x7f0909ad;
    public static final int re_verify_code = 0x7f0909ae;
    /**
     * readded_count (0x9af) precedes readed (0x9b1), because the fourth character 'd' sorts below
     * 'e'. readded_count2 sits at 0x9b0 between them.
     */
    public static final int readded_count = 0x7f0909af;
    public static final int readded_count2 = 0x7f0909b0;
    public static final int readed = 0x7f0909b1;
    public static final int readed_bottom_button = 0x7f0909b2;
    public static final int readed_container = 0x7f0909b3;
    public static final int readed_desc = 0x7f0909b4;
    public static final int readed_iv = 0x7f0909b5;
    public static final int readed_text = 0x7f0909b6;
    public static final int readed_text2 = 0x7f0909b7;
    public static final int readed_title = 0x7f0909b8;
    public static final int readed_top_text = 0x7f0909b9;
    public static final int reasonView = 0x7f0909ba;
    public static final int recite_word_label = 0x7f0909bb;
    public static final int record = 0x7f0909bc;
    public static final int recordView = 0x7f0909bd;
    public static final int recordView2 = 0x7f0909be;
    public static final int record_dlg_bottom_view = 0x7f0909bf;
    public static final int record_dlg_vip_tip = 0x7f0909c0;
    public static final int record_left_tips = 0x7f0909c1;
    public static final int record_right_tips = 0x7f0909c2;
    public static final int record_text = 0x7f0909c3;
    public static final int record_tip_content = 0x7f0909c4;
    public static final int recorded_count = 0x7f0909c5;
    public static final int recorded_count2 = 0x7f0909c6;
    public static final int recorded_text = 0x7f0909c7;
    public static final int recorded_text2 = 0x7f0909c8;
    public static final int recorderKeyboardLayout = 0x7f0909c9;
    public static final int recycleback = 0x7f0909ca;
    public static final int recycler = 0x7f0909cb;
    /**
     * recyclerView (0x9cc), recycler_view (0x9d1) and recycleview (0x9d2) are separate ids.
     * recycler_contaier, recycler_my_class, recycler_option and recycler_tag lie between the first
     * two.
     */
    public static final int recyclerView = 0x7f0909cc;
    public static final int recycler_contaier = 0x7f0909cd;
    public static final int recycler_my_class = 0x7f0909ce;
    public static final int recycler_option = 0x7f0909cf;
    public static final int recycler_tag = 0x7f0909d0;
    public static final int recycler_view = 0x7f0909d1;
    public static final int recycleview = 0x7f0909d2;
    public static final int redirect_human_tv = 0x7f0909d3;
    public static final int refre_img = 0x7f0909d4;
    public static final int refreshLayout = 0x7f0909d5;
    public static final int refresh_view = 0x7f0909d6;
    public static final int refreshview = 0x7f0909d7;
    public static final int regist_email_clearAccountName = 0x7f0909d8;
    public static final int registerButton = 0x7f0909d9;
    public static final int registerButtonWithoutWx = 0x7f0909da;
    public static final int register_by_phone = 0x7f0909db;
    public static final int register_term = 0x7f0909dc;
    public static final int relativeLayout = 0x7f0909dd;
    public static final int renderView = 0x7f0909de;
    public static final int report = 0x7f0909df;
    public static final int reportRoot = 0x7f0909e0;
    public static final int report_button = 0x7f0909e1;
    public static final int report_container = 0x7f0909e2;
    public static final int report_container_bottomtv = 0x7f0909e3;
    public static final int report_container_space = 0x7f0909e4;
    public static final int report_container_toptv = 0x7f0909e5;
    public static final int report_read = 0x7f0909e6;
    public static final int report_read_progress = 0x7f0909e7;
    public static final int report_read_progress_tv = 0x7f0909e8;
    public static final int report_space = 0x7f0909e9;
    public static final int report_title = 0x7f0909ea;
    public static final int report_word = 0x7f0909eb;
    public static final int report_word_progress = 0x7f0909ec;
    public static final int report_word_progress_tv = 0x7f0909ed;
    public static final int restart = 0x7f0909ee;
    public static final int retry = 0x7f0909ef;
    public static final int reverse = 0x7f0909f0;
    public static final int rgRewardKind = 0x7f0909f1;
    public static final int rg_evaluate_content = 0x7f0909f2;
    public static final int right = 0x7f0909f3;
    public static final int rightLottile = 0x7f0909f4;
    public static final int rightRoot = 0x7f0909f5;
    public static final int right_arror = 0x7f0909f6;
    public static final int right_back = 0x7f0909f7;
    public static final int right_btn = 0x7f0909f8;
    public static final int right_icon = 0x7f0909f9;
    public static final int right_letter = 0x7f0909fa;
    public static final int right_share = 0x7f0909fb;
    public static final int right_side = 0x7f0909fc;
    public static final int right_space = 0x7f0909fd;
    public static final int rlMember = 0x7f0909fe;
    public static final int rlMyStuUion = 0x7f0909ff;
    public static final int rlReply = 0x7f090a00;
    public static final int rlRewardTab = 0x7f090a01;
    public static final int rl_account_safe = 0x7f090a02;
    public static final int rl_common_rl = 0x7f090a03;
    public static final int rl_common_rl_confirm = 0x7f090a04;
    public static final int rl_guide_junior_container = 0x7f090a05;
    public static final int rl_info_changepwd = 0x7f090a06;
    public static final int rl_info_guard = 0x7f090a07;
    public static final int rl_info_morethings = 0x7f090a08;
    public static final int rl_info_realname = 0x7f090a09;
    public static final int rl_info_safemail = 0x7f090a0a;
    public static final int rl_info_safephone = 0x7f090a0b;
    public static final int rl_subtitle = 0x7f090a0c;
    public static final int rl_title = 0x7f090a0d;
    public static final int rl_title_container = 0x7f090a0e;
    public static final int rl_user = 0x7f090a0f;
    public static final int rl_verifyCode = 0x7f090a10;
    public static final int rl_voice_container = 0x7f090a11;
    /**
     * root is 0x7f090a12. rootView (0xa17) and rootview (0xa1f) differ only in the case of one
     * letter and are different Java fields with different values.
     */
    public static final int root = 0x7f090a12;
    public static final int rootDiscount = 0x7f090a13;
    public static final int rootPrice = 0x7f090a14;
    public static final int rootSubtitles = 0x7f090a15;
    public static final int rootUserInfo = 0x7f090a16;
    public static final int rootView = 0x7f090a17;
    public static final int rootVip = 0x7f090a18;
    public static final int root_child = 0x7f090a19;
    public static final int root_cl = 0x7f090a1a;
    public static final int root_grading_system = 0x7f090a1b;
    public static final int root_ll = 0x7f090a1c;
    public static final int root_parent = 0x7f090a1d;
    public static final int root_report = 0x7f090a1e;
    public static final int rootview = 0x7f090a1f;
    public static final int rotate = 0x7f090a20;
    public static final int rotate_scroll_wheel = 0x7f090a21;
    /**
     * row (0xa22) and row_reverse (0xa23) follow rotate_scroll_wheel, in plain character order.
     */
    public static final int row = 0x7f090a22;
    public static final int row_reverse = 0x7f090a23;
    public static final int rt_boutique_view = 0x7f090a24;
    public static final int rtv_msg_tip = 0x7f090a25;
    public static final int rvBubble = 0x7f090a26;
    public static final int rvCourseFeedList = 0x7f090a27;
    public static final int rvFriendStudy = 0x7f090a28;
    public static final int rvHotSearch = 0x7f090a29;
    public static final int rvKeyRec = 0x7f090a2a;
    public static final int rvLikeUser = 0x7f090a2b;
    public static final int rvReadRecord = 0x7f090a2c;
    public static final int rvRec = 0x7f090a2d;
    public static final int rvRecFeedList = 0x7f090a2e;
    public static final int rvRecUserDyn = 0x7f090a2f;
    public static final int rvSendUser = 0x7f090a30;
    public static final int rvStuUnionDetail = 0x7f090a31;
    public static final int rvSubtitle = 0x7f090a32;
    public static final int rvSubtitle2 = 0x7f090a33;
    public static final int rvTagList = 0x7f090a34;
    public static final int rvTopicList = 0x7f090a35;
    public static final int rvTopicSelectList = 0x7f090a36;
    public static final int rvUsers = 0x7f090a37;
    public static final int rv_age = 0x7f090a38;
    public static final int rv_album_list = 0x7f090a39;
    public static final int rv_animation_video = 0x7f090a3a;
    public static final int rv_content_type = 0x7f090a3b;
    public static final int rv_free_zone_list = 0x7f090a3c;
    public static final int rv_label_list = 0x7f090a3d;
    public static final int rv_language = 0x7f090a3e;
    public static final int rv_list = 0x7f090a3f;
    public static final int rv_topic_list = 0x7f090a40;
    public static final int rv_usage_scenarios = 0x7f090a41;
    public static final int rv_week_plan_list = 0x7f090a42;
    /**
     * sapce1 to sapceh1 take 0xa43 to 0xa48. The order sapce1, sapce4, sapce42, sapce5, sapce52,
     * sapceh1 follows the character-by-character rule, in which a shorter prefix comes before its
     * extensions.
     */
    public static final int sapce1 = 0x7f090a43;
    public static final int sapce4 = 0x7f090a44;
    public static final int sapce42 = 0x7f090a45;
    public static final int sapce5 = 0x7f090a46;
    public static final int sapce52 = 0x7f090a47;
    public static final int sapceh1 = 0x7f090a48;
    public static final int save = 0x7f090a49;
    public static final int save_image_matrix = 0x7f090a4a;
    public static final int save_non_transition_alpha = 0x7f090a4b;
    public static final int save_scale_type = 0x7f090a4c;
    /**
     * sbProgress is 0x7f090a4d, and sc_background follows at 0xa4e. Lower-case 'b' sorts below 'c'
     * in the second character.
     */
    public static final int sbProgress = 0x7f090a4d;
    public static final int sc_background = 0x7f090a4e;
    public static final int scale_scroll_wheel = 0x7f090a4f;
    public static final int scorespace = 0x7f090a50;
    public static final int screen = 0x7f090a51;
    public static final int scroll = 0x7f090a52;
    public static final int scrollContainer = 0x7f090a53;
    public static final int scrollIndicatorDown = 0x7f090a54;
    public static final int scrollIndicatorUp = 0x7f090a55;
    public static final int scrollText = 0x7f090a56;
    public static final int scrollView = 0x7f090a57;
    public static final int scroll_iv = 0x7f090a58;
    public static final int scroll_iv1 = 0x7f090a59;
    public static final int scroll_iv2 = 0x7f090a5a;
    public static final int scroll_iv3 = 0x7f090a5b;
    public static final int scroll_iv4 = 0x7f090a5c;
    public static final int scroll_tv = 0x7f090a5d;
    public static final int scroll_tv1 = 0x7f090a5e;
    public static final int scroll_tv2 = 0x7f090a5f;
    public static final int scroll_tv3 = 0x7f090a60;
    public static final int scroll_tv4 = 0x7f090a61;
    public static final int scroll_uptv1 = 0x7f090a62;
    public static final int scroll_uptv2 = 0x7f090a63;
    public static final int scroll_uptv3 = 0x7f090a64;
    public static final int scroll_uptv4 = 0x7f090a65;
    public static final int scroll_view = 0x7f090a66;
    public static final int scrollable = 0x7f090a67;
    /**
     * searchHistoryLayout, searchLayout and searchRecLayout (0xa68 to 0xa6a) precede every
     * "search_" name, because capitals sort below underscore.
     */
    public static final int searchHistoryLayout = 0x7f090a68;
    public static final int searchLayout = 0x7f090a69;
    public static final int searchRecLayout = 0x7f090a6a;
    public static final int search_badge = 0x7f090a6b;
    public static final int search_bar = 0x7f090a6c;
    public static final int search_button = 0x7f090a6d;
    public static final int search_close_btn = 0x7f090a6e;
    public static final int search_edit_frame = 0x7f090a6f;
    public static final int search_go_btn = 0x7f090a70;
    public static final int search_mag_icon = 0x7f090a71;
    public static final int search_plate = 0x7f090a72;
    public static final int search_src_text = 0x7f090a73;
    public static final int search_voice_btn = 0x7f090a74;
    /**
     * select (0xa75) begins the select group, and select_button follows at 0xa76.
     * select_scholl_item (0xa7b) sorts before select_school_change (0xa7c) because 'l' is below
     * 'o'.
     */
    public static final int select = 0x7f090a75;
    public static final int select_button = 0x7f090a76;
    public static final int select_center_img = 0x7f090a77;
    public static final int select_class_item = 0x7f090a78;
    public static final int select_dialog_listview = 0x7f090a79;
    public static final int select_label = 0x7f090a7a;
    public static final int select_scholl_item = 0x7f090a7b;
    public static final int select_school_change = 0x7f090a7c;
    public static final int select_school_search_bg = 0x7f090a7d;
    public static final int select_school_top_bg = 0x7f090a7e;
    public static final int select_table = 0x7f090a7f;
    public static final int selected = 0x7f090a80;
    public static final int selected_class_label = 0x7f090a81;
    public static final int send_state = 0x7f090a82;
    public static final int send_text_btn = 0x7f090a83;
    public static final int sensitive_words_tip_tv = 0x7f090a84;
    public static final int serviceTv = 0x7f090a85;
    /**
     * The setting_ names run 0xa86 to 0xa91. settingbg (0xa92) comes after all of them, since
     * underscore sorts below 'b'.
     */
    public static final int setting_cover = 0x7f090a86;
    public static final int setting_desc = 0x7f090a87;
    public static final int setting_home_bottom_txtview = 0x7f090a88;
    public static final int setting_line = 0x7f090a89;
    public static final int setting_ok = 0x7f090a8a;
    public static final int setting_root = 0x7f090a8b;
    public static final int setting_scroll_homechange = 0x7f090a8c;
    public static final int setting_switch = 0x7f090a8d;
    public static final int setting_tip_tv = 0x7f090a8e;
    public static final int setting_tips = 0x7f090a8f;
    public static final int setting_title = 0x7f090a90;
    public static final int setting_viewpager = 0x7f090a91;
    public static final int settingbg = 0x7f090a92;
    public static final int shanyan_view_authority_finish = 0x7f090a93;
    public static final int shanyan_view_baseweb_webview = 0x7f090a94;


    /**
     * 0x7f090a94, declared just above in hexadecimal, equals 2131298964. This entry is the decimal
     * 2131298965, so the numbering continues by one across the change of notation.
     */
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
    /**
     * 2131298986 minus the base is 2730, or 0xaaa, so share is 0x7f090aaa. sharePvCover
     * (2131298987) comes next, then the share_ names from 2131298988.
     */
    public static final int share = 2131298986;
    public static final int sharePvCover = 2131298987;
    public static final int share_class = 2131298988;
    public static final int share_item = 2131298989;
    public static final int share_recycle = 2131298990;
    public static final int share_wechat = 2131298991;
    public static final int share_wechat_moments = 2131298992;
    public static final int shortcut = 2131298993;
    public static final int showCustom = 2131298994;
    public static final int showHome = 2131298995;
    public static final int showTitle = 2131298996;
    /**
     * sign (2131298997) is followed by the six sign_chance_ names, 2131298998 to 2131299003.
     * simpleDescript (2131299004) comes after them.
     */
    public static final int sign = 2131298997;
    public static final int sign_chance_close_icon = 2131298998;
    public static final int sign_chance_confirm = 2131298999;
    public static final int sign_chance_tip = 2131299000;
    public static final int sign_chance_tip_middletext = 2131299001;
    public static final int sign_chance_tip_middletext2 = 2131299002;
    public static final int sign_chance_vg_body = 2131299003;
    public static final int simpleDescript = 2131299004;
    public static final int simple_intro = 2131299005;
    public static final int sl_chinese_ablum_list = 2131299006;
    public static final int sl_ip_ablum_list = 2131299007;
    public static final int sl_refresh = 2131299008;
    public static final int slidingTabLayout = 2131299009;
    public static final int small = 2131299010;
    public static final int smallLabel = 2131299011;
    public static final int snackbar_action = 2131299012;
    public static final int snackbar_text = 2131299013;
    public static final int snap = 2131299014;
    public static final int snapMargins = 2131299015;
    public static final int software = 2131299016;
    public static final int song = 2131299017;
    public static final int spIndicator = 2131299018;
    /**
     * space is 2131299019 (0x7f090acb). space1 and space2 follow, then the camel-case space names,
     * then the "space_" names from space_around at 2131299025.
     */
    public static final int space = 2131299019;
    public static final int space1 = 2131299020;
    public static final int space2 = 2131299021;
    public static final int spaceAvatar = 2131299022;
    public static final int spaceBottom = 2131299023;
    public static final int spaceRedPoint = 2131299024;
    /**
     * space_around (2131299025), space_between (2131299028) and space_evenly (2131299034) are
     * interleaved with unrelated space_ names, because the order is purely by characters.
     */
    public static final int space_around = 2131299025;
    public static final int space_avatar = 2131299026;
    public static final int space_back = 2131299027;
    public static final int space_between = 2131299028;
    public static final int space_book = 2131299029;
    public static final int space_btn = 2131299030;
    public static final int space_container = 2131299031;
    public static final int space_discount_1 = 2131299032;
    public static final int space_discount_2 = 2131299033;
    public static final int space_evenly = 2131299034;
    public static final int space_h = 2131299035;
    public static final int space_interpret = 2131299036;
    public static final int space_perusal_avatar = 2131299037;
    public static final int space_perusal_decoration = 2131299038;
    public static final int space_perusal_link = 2131299039;
    public static final int space_score = 2131299040;
    public static final int space_shell = 2131299041;
    public static final int space_top_cover = 2131299042;
    public static final int space_top_right = 2131299043;
    public static final int space_tv_reading_program = 2131299044;
    public static final int space_v = 2131299045;
    public static final int space_vip = 2131299046;
    public static final int spacer = 2131299047;
    public static final int splash_view = 2131299048;
    public static final int split_action_bar = 2131299049;
    public static final int sprayView = 2131299050;
    public static final int spread = 2131299051;
    public static final int spread_inside = 2131299052;
    public static final int squareItem = 2131299053;
    public static final int squareLevelEnter = 2131299054;
    public static final int squareLevelEnter2 = 2131299055;
    /**
     * src_atop, src_in and src_over take 2131299056 to 2131299058. srlReadRecord (2131299059)
     * follows, since underscore sorts below 'l'.
     */
    public static final int src_atop = 2131299056;
    public static final int src_in = 2131299057;
    public static final int src_over = 2131299058;
    public static final int srlReadRecord = 2131299059;
    public static final int srl_classics_arrow = 2131299060;
    public static final int srl_classics_center = 2131299061;
    public static final int srl_classics_progress = 2131299062;
    public static final int srl_classics_title = 2131299063;
    public static final int srl_classics_update = 2131299064;
    public static final int srl_layout = 2131299065;
    public static final int srl_tag = 2131299066;
    public static final int standard = 2131299067;
    public static final int starView = 2131299068;
    public static final int star_container = 2131299069;
    public static final int starsView = 2131299070;
    public static final int start = 2131299071;
    public static final int state_aspect_ratio = 2131299072;
    public static final int state_rotate = 2131299073;
    public static final int state_scale = 2131299074;
    public static final int state_text = 2131299075;
    public static final int status_bar_latest_event_content = 2131299076;
    public static final int step_to_study = 2131299077;
    public static final int step_to_vip = 2131299078;
    public static final int stickLayout = 2131299079;
    public static final int sticky_header_group = 2131299080;
    public static final int stretch = 2131299081;
    /**
     * stuUnionDetailBar (2131299082) precedes all the stu_ names, which start at 2131299083 with
     * stu_chairman_constraintlayout.
     */
    public static final int stuUnionDetailBar = 2131299082;
    public static final int stu_chairman_constraintlayout = 2131299083;
    public static final int stu_chairman_recyclerView = 2131299084;
    public static final int stu_chairman_title = 2131299085;
    public static final int stu_footer_root = 2131299086;
    public static final int stu_loading_view = 2131299087;
    public static final int stu_members_avatar = 2131299088;
    public static final int stu_members_count = 2131299089;
    public static final int stu_members_flag = 2131299090;
    public static final int stu_members_img = 2131299091;
    public static final int stu_members_recyclerView = 2131299092;
    public static final int stu_members_root = 2131299093;
    public static final int stu_members_title = 2131299094;
    public static final int stu_msg_error_view = 2131299095;
    public static final int stu_msg_item1_avatar = 2131299096;
    public static final int stu_msg_item1_content = 2131299097;
    public static final int stu_msg_item1_guide = 2131299098;
    public static final int stu_msg_item2_accept = 2131299099;
    public static final int stu_msg_item2_avatar = 2131299100;
    public static final int stu_msg_item2_deny = 2131299101;
    public static final int stu_msg_item2_stu_info = 2131299102;
    public static final int stu_msg_item2_user_name = 2131299103;
    public static final int stu_msg_list = 2131299104;
    public static final int stu_msg_no_data_view = 2131299105;
    public static final int stu_no_member_tip = 2131299106;
    public static final int stu_notify = 2131299107;
    public static final int stu_tell_owner = 2131299108;
    /**
     * stu_union_avatar to stu_union_transTitleBar take 2131299109 to 2131299118, ten values in
     * character order.
     */
    public static final int stu_union_avatar = 2131299109;
    public static final int stu_union_button = 2131299110;
    public static final int stu_union_date = 2131299111;
    public static final int stu_union_desc = 2131299112;
    public static final int stu_union_id = 2131299113;
    public static final int stu_union_name = 2131299114;
    public static final int stu_union_no_net = 2131299115;
    public static final int stu_union_recyclerView = 2131299116;
    public static final int stu_union_title = 2131299117;
    public static final int stu_union_transTitleBar = 2131299118;
    public static final int study_guide_area_top_iv = 2131299119;
    public static final int study_lottie_bottom_view = 2131299120;
    public static final int study_progress_test_button = 2131299121;
    public static final int study_progress_test_tip = 2131299122;
    public static final int study_start_test_iv = 2131299123;
    public static final int study_update_fail_container = 2131299124;
    public static final int study_update_fail_tv = 2131299125;
    public static final int studyed_count = 2131299126;
    public static final int studyed_count2 = 2131299127;
    public static final int studyed_text = 2131299128;
    public static final int studyed_text2 = 2131299129;
    public static final int subTitle = 2131299130;
    public static final int sub_tips = 2131299131;
    public static final int sub_title = 2131299132;
    public static final int submarine = 2131299133;
    public static final int submenuarrow = 2131299134;
    public static final int submit = 2131299135;
    public static final int submit_area = 2131299136;
    public static final int submit_tv = 2131299137;
    public static final int subsRoot = 2131299138;
    public static final int subtilesRc = 2131299139;
    public static final int subtitlesBottom = 2131299140;
    public static final int subtitles_guide = 2131299141;
    public static final int sure = 2131299142;
    public static final int surfaceView = 2131299143;
    public static final int surfaceViewVideo = 2131299144;
    public static final int surface_guide_video = 2131299145;
    public static final int surface_poster = 2131299146;
    public static final int svIndicator = 2131299147;
    public static final int svIndicatorRead = 2131299148;
    public static final int svMemberIndicator = 2131299149;
    public static final int svPagerIndicator = 2131299150;
    public static final int swipe_layout = 2131299151;
    public static final int swipe_refresh_layout = 2131299152;
    /**
     * tab (2131299153) is followed by tabLayout (2131299154), and tablayout appears at 2131299164.
     * Java treats the two as different fields, and their values differ by 10.
     */
    public static final int tab = 2131299153;
    public static final int tabLayout = 2131299154;
    public static final int tabMode = 2131299155;
    public static final int tabTag = 2131299156;
    public static final int tabText = 2131299157;
    public static final int tab_four = 2131299158;
    public static final int tab_one = 2131299159;
    public static final int tab_three = 2131299160;
    public static final int tab_two = 2131299161;
    public static final int tab_zero = 2131299162;
    public static final int tabcontent = 2131299163;
    public static final int tablayout = 2131299164;
    public static final int tag = 2131299165;
    public static final int tagContainer = 2131299166;
    /**
     * The tag_ names (2131299167 to 2131299176) are ints like the rest. View.setTag(int, Object)
     * accepts only keys whose top byte marks an application or platform resource id, and every
     * value here has 0x7f in that byte, so any of them meets that condition.
     */
    public static final int tag_accessibility_actions = 2131299167;
    public static final int tag_accessibility_clickable_spans = 2131299168;
    public static final int tag_accessibility_heading = 2131299169;
    public static final int tag_accessibility_pane_title = 2131299170;
    public static final int tag_icon = 2131299171;
    public static final int tag_layout_helper_bg = 2131299172;
    public static final int tag_screen_reader_focusable = 2131299173;
    public static final int tag_transition_group = 2131299174;
    public static final int tag_unhandled_key_event_manager = 2131299175;
    public static final int tag_unhandled_key_listeners = 2131299176;
    public static final int tagsView = 2131299177;
    public static final int teach_read_guide = 2131299178;
    public static final int tell_at_info = 2131299179;
    public static final int tell_msg_info = 2131299180;
    public static final int tell_pic = 2131299181;
    public static final int test_flow_text = 2131299182;
    /**
     * text (2131299183) and text2 (2131299184) come before every camel-case text name. The digit
     * sorts below capitals, and the shorter name comes first.
     */
    public static final int text = 2131299183;
    public static final int text2 = 2131299184;
    public static final int textCancel = 2131299185;
    public static final int textCatalogName = 2131299186;
    public static final int textClick = 2131299187;
    public static final int textConfirm = 2131299188;
    public static final int textConform = 2131299189;
    public static final int textCurrentTime = 2131299190;
    public static final int textDesc = 2131299191;
    public static final int textErrMsg = 2131299192;
    public static final int textFlower = 2131299193;
    public static final int textMessage = 2131299194;
    public static final int textNegative = 2131299195;
    public static final int textNetSetting = 2131299196;
    public static final int textNoData = 2131299197;
    public static final int textOriginVideo = 2131299198;
    public static final int textPictureCount = 2131299199;
    public static final int textPositive = 2131299200;
    public static final int textProgress = 2131299201;
    public static final int textReplay = 2131299202;
    public static final int textSlogan = 2131299203;
    public static final int textSpacerNoButtons = 2131299204;
    public static final int textSpacerNoTitle = 2131299205;
    public static final int textStart = 2131299206;
    public static final int textTip = 2131299207;
    public static final int textTipNoNetwork = 2131299208;
    public static final int textTipReconnect = 2131299209;
    public static final int textTipStatus = 2131299210;
    public static final int textTips = 2131299211;
    public static final int textTitle = 2131299212;
    public static final int textTotalTime = 2131299213;
    /**
     * textView (2131299214), text_view (2131299346) and textview (2131299367) are three ids more
     * than 150 apart. Lookups must use the spelling from the layout.
     */
    public static final int textView = 2131299214;
    public static final int textVoiceTip = 2131299215;
    public static final int text_1 = 2131299216;
    public static final int text_2 = 2131299217;
    public static final int text_3 = 2131299218;
    public static final int text_4 = 2131299219;
    public static final int text_action = 2131299220;
    public static final int text_action_finish = 2131299221;
    public static final int text_ad = 2131299222;
    public static final int text_admin_invite = 2131299223;
    public static final int text_all = 2131299224;
    public static final int text_best = 2131299225;
    public static final int text_bind = 2131299226;
    public static final int text_birthday = 2131299227;
    public static final int text_book_list_title = 2131299228;
    public static final int text_book_name = 2131299229;
    public static final int text_bottom_right = 2131299230;
    public static final int text_cancel = 2131299231;
    public static final int text_circle = 2131299232;
    public static final int text_class_name = 2131299233;
    public static final int text_code = 2131299234;
    public static final int text_confirm = 2131299235;
    public static final int text_count = 2131299236;
    public static final int text_current = 2131299237;
    public static final int text_days = 2131299238;
    public static final int text_desc = 2131299239;
    public static final int text_detail = 2131299240;
    public static final int text_duration = 2131299241;
    public static final int text_empty = 2131299242;
    public static final int text_enter = 2131299243;
    public static final int text_err = 2131299244;
    public static final int text_error = 2131299245;
    public static final int text_find_public_class = 2131299246;
    public static final int text_follow = 2131299247;
    public static final int text_forget = 2131299248;
    public static final int text_forget_password = 2131299249;
    public static final int text_friend = 2131299250;
    public static final int text_friends = 2131299251;
    public static final int text_get_code = 2131299252;
    public static final int text_get_desc = 2131299253;
    public static final int text_guide = 2131299254;
    public static final int text_hb_desc = 2131299255;
    public static final int text_hint = 2131299256;
    public static final int text_img = 2131299257;
    public static final int text_info = 2131299258;
    public static final int text_input = 2131299259;
    public static final int text_input_password_toggle = 2131299260;
    public static final int text_invite = 2131299261;
    public static final int text_label = 2131299262;
    public static final int text_label_left = 2131299263;
    public static final int text_label_right = 2131299264;
    public static final int text_left = 2131299265;
    public static final int text_level_desc = 2131299266;
    public static final int text_listen_read_vip = 2131299267;
    public static final int text_liveness = 2131299268;
    public static final int text_login = 2131299269;
    public static final int text_more = 2131299270;
    public static final int text_msg = 2131299271;
    public static final int text_my_class_name = 2131299272;
    public static final int text_my_class_refresh = 2131299273;
    public static final int text_name = 2131299274;
    public static final int text_next = 2131299275;
    public static final int text_next_time = 2131299276;
    public static final int text_no_score_desc = 2131299277;
    public static final int text_not_listen = 2131299278;
    public static final int text_not_record = 2131299279;
    public static final int text_notice = 2131299280;
    public static final int text_number = 2131299281;
    public static final int text_or = 2131299282;
    /**
     * text_rendavel (2131299283) has the value between text_or (282) and text_password (284). Its
     * name does not sort between them, but lookups depend only on the value.
     */
    public static final int text_rendavel = 2131299283;
    public static final int text_password = 2131299284;
    public static final int text_perusal_cheer = 2131299285;
    public static final int text_perusal_name = 2131299286;
    public static final int text_perusal_score = 2131299287;
    public static final int text_perusal_score_desc = 2131299288;
    public static final int text_phone = 2131299289;
    public static final int text_pk = 2131299290;
    public static final int text_private = 2131299291;
    public static final int text_promt = 2131299292;
    public static final int text_provicy = 2131299293;
    public static final int text_publish = 2131299294;
    public static final int text_pwd_login = 2131299295;
    public static final int text_pwd_rule = 2131299296;
    public static final int text_qq = 2131299297;
    public static final int text_rank = 2131299298;
    public static final int text_rank_class_name = 2131299299;
    public static final int text_read = 2131299300;
    public static final int text_read_breakthrough = 2131299301;
    public static final int text_read_title = 2131299302;
    public static final int text_read_vip = 2131299303;
    public static final int text_recommend_class_name = 2131299304;
    public static final int text_recommend_refresh = 2131299305;
    public static final int text_register = 2131299306;
    public static final int text_right = 2131299307;
    public static final int text_save = 2131299308;
    public static final int text_school_name = 2131299309;
    public static final int text_score = 2131299310;
    public static final int text_score_desc = 2131299311;
    public static final int text_search = 2131299312;
    public static final int text_select = 2131299313;
    public static final int text_send_confirm = 2131299314;
    public static final int text_setting = 2131299315;
    public static final int text_share = 2131299316;
    public static final int text_share_circle = 2131299317;
    public static final int text_share_friends = 2131299318;
    public static final int text_share_left = 2131299319;
    public static final int text_shell = 2131299320;
    public static final int text_shell_count = 2131299321;
    public static final int text_shell_have = 2131299322;
    public static final int text_shell_item = 2131299323;
    public static final int text_shell_part = 2131299324;
    public static final int text_shell_part_count = 2131299325;
    public static final int text_shell_part_item = 2131299326;
    public static final int text_shell_random_desc = 2131299327;
    public static final int text_shell_title = 2131299328;
    public static final int text_shell_total_people = 2131299329;
    public static final int text_skip = 2131299330;
    public static final int text_sub_name = 2131299331;
    public static final int text_teacher_login = 2131299332;
    public static final int text_time = 2131299333;
    public static final int text_tip = 2131299334;
    public static final int text_tips = 2131299335;
    public static final int text_title = 2131299336;
    public static final int text_title2 = 2131299337;
    public static final int text_title3 = 2131299338;
    public static final int text_title_extra = 2131299339;
    public static final int text_title_hint = 2131299340;
    public static final int text_top_left = 2131299341;
    public static final int text_top_tip = 2131299342;
    public static final int text_unlock_all_tv = 2131299343;
    public static final int text_user_register = 2131299344;
    public static final int text_verify_code = 2131299345;
    public static final int text_view = 2131299346;
    public static final int text_view_crop = 2131299347;
    public static final int text_view_rotate = 2131299348;
    public static final int text_view_scale = 2131299349;
    public static final int text_vip_button = 2131299350;
    public static final int text_vip_button_with_remind = 2131299351;
    public static final int text_vip_desc = 2131299352;
    public static final int text_vip_desc_with_remind = 2131299353;
    public static final int text_vip_remind = 2131299354;
    public static final int text_watch_num = 2131299355;
    public static final int text_watch_num_one = 2131299356;
    public static final int text_watch_num_two = 2131299357;
    public static final int text_wb = 2131299358;
    public static final int text_wechat_qr_login = 2131299359;
    public static final int text_weibo = 2131299360;
    public static final int text_wish_text = 2131299361;
    /**
     * textinput_counter, textinput_error and textinput_helper_text take 2131299362 to 2131299364,
     * after every "text_" name, since underscore sorts below 'i'.
     */
    public static final int textinput_counter = 2131299362;
    public static final int textinput_error = 2131299363;
    public static final int textinput_helper_text = 2131299364;
    public static final int textureRenderView = 2131299365;
    public static final int textureRenderView2 = 2131299366;
    public static final int textview = 2131299367;
    public static final int textview2 = 2131299368;
    public static final int theme_holder_container = 2131299369;
    public static final int theme_holder_root = 2131299370;
    public static final int theme_media_container = 2131299371;
    public static final int theparent = 2131299372;
    public static final int time = 2131299373;
    public static final int timePicker = 2131299374;
    public static final int timeTv = 2131299375;
    public static final int time_label = 2131299376;
    public static final int time_layout = 2131299377;
    public static final int timer_bg = 2131299378;
    public static final int timer_guide = 2131299379;
    public static final int tipText = 2131299380;
    public static final int tip_item = 2131299381;
    public static final int tip_keep_days = 2131299382;
    public static final int tip_label = 2131299383;
    public static final int tip_label1 = 2131299384;
    public static final int tip_label2 = 2131299385;
    public static final int tip_page = 2131299386;
    public static final int tip_progress_root = 2131299387;
    public static final int tip_speak_louder = 2131299388;
    public static final int tip_state = 2131299389;
    public static final int tip_text = 2131299390;
    public static final int tip_to_start = 2131299391;
    public static final int tip_tv = 2131299392;
    public static final int tipdlg_body = 2131299393;
    public static final int tipimg = 2131299394;
    public static final int tips = 2131299395;
    /**
     * title (2131299396) and titleBar (397) differ from title_bar (402). Likewise titleText (400)
     * differs from title_text (407), so each pair gives two different views.
     */
    public static final int title = 2131299396;
    public static final int titleBar = 2131299397;
    public static final int titleDivider = 2131299398;
    public static final int titleDividerNoCustom = 2131299399;
    public static final int titleText = 2131299400;
    public static final int title_back = 2131299401;
    public static final int title_bar = 2131299402;
    public static final int title_label = 2131299403;
    public static final int title_layout = 2131299404;
    public static final int title_rl = 2131299405;
    public static final int title_template = 2131299406;
    public static final int title_text = 2131299407;
    public static final int title_tip_tv = 2131299408;
    public static final int title_tv = 2131299409;
    public static final int tl_book_type = 2131299410;
    public static final int tl_function_card = 2131299411;
    public static final int tl_sub_title = 2131299412;
    public static final int toSetting = 2131299413;
    public static final int toast = 2131299414;
    public static final int tool_container = 2131299415;
    /**
     * toolbar (2131299416) begins the toolbar names. toolbarTitle (419) and toolbar_title (420)
     * are adjacent but distinct.
     */
    public static final int toolbar = 2131299416;
    public static final int toolbarBack = 2131299417;
    public static final int toolbarLayout = 2131299418;
    public static final int toolbarTitle = 2131299419;
    public static final int toolbar_title = 2131299420;
    public static final int top = 2131299421;
    public static final int topImg = 2131299422;
    public static final int topPanel = 2131299423;
    public static final int top_back = 2131299424;
    public static final int top_container = 2131299425;
    /**
     * 2131299426 minus the base is 3170, or 0xc62, so this is 0x7f090c62. The next entry switches
     * back to hexadecimal at 0x7f090c63, one step on.
     */
    public static final int top_content_left = 2131299426;

    /**
     * 0x7f090c63 equals 2131299427, exactly one above top_content_left, so the hexadecimal run
     * continues the same numbering.
     */
    public static final int top_content_left_2 = 0x7f090c63;
    public static final int top_content_right = 0x7f090c64;
    public static final int top_content_right_2 = 0x7f090c65;
    public static final int top_img = 0x7f090c66;
    public static final int top_of_content = 0x7f090c67;
    public static final int top_of_title = 0x7f090c68;
    public static final int top_summary = 0x7f090c69;
    public static final int topback = 0x7f090c6a;
    public static final int topicDetailNavLayout = 0x7f090c6b;
    public static final int topicHeaderLayout = 0x7f090c6c;
    public static final int topicPbCardLayout = 0x7f090c6d;
    public static final int topicSelectLayout = 0x7f090c6e;
    public static final int topic_label_select_layout = 0x7f090c6f;
    public static final int touch_outside = 0x7f090c70;
    public static final int transTitleBar = 0x7f090c71;
    public static final int trans_title_bar = 0x7f090c72;
    public static final int transition_current_scene = 0x7f090c73;
    public static final int transition_layout_save = 0x7f090c74;
    public static final int transition_position = 0x7f090c75;
    public static final int transition_scene_layoutid_cache = 0x7f090c76;
    public static final int transition_transform = 0x7f090c77;
    public static final int trophy = 0x7f090c78;
    public static final int trumpet = 0x7f090c79;
    /**
     * tv (0xc7a) and tv1 to tv3 (0xc7b to 0xc7d) precede every camel-case tv name, since digits
     * sort below capitals.
     */
    public static final int tv = 0x7f090c7a;
    public static final int tv1 = 0x7f090c7b;
    public static final int tv2 = 0x7f090c7c;
    public static final int tv3 = 0x7f090c7d;
    public static final int tvAccept = 0x7f090c7e;
    public static final int tvAction = 0x7f090c7f;
    public static final int tvActivity = 0x7f090c80;
    public static final int tvActivity2 = 0x7f090c81;
    public static final int tvAdVideoButton = 0x7f090c82;
    public static final int tvAdd = 0x7f090c83;
    public static final int tvAddAmdinTips = 0x7f090c84;
    public static final int tvAge = 0x7f090c85;
    public static final int tvAlbumDesc = 0x7f090c86;
    public static final int tvAlbumLevel = 0x7f090c87;
    public static final int tvAlbumName = 0x7f090c88;
    public static final int tvAlbumTitle = 0x7f090c89;
    public static final int tvAliPay = 0x7f090c8a;
    public static final int tvAnchor = 0x7f090c8b;
    public static final int tvAudioDes = 0x7f090c8c;
    public static final int tvAudioInfo = 0x7f090c8d;
    public static final int tvAudioRecord = 0x7f090c8e;
    public static final int tvAudioTitle = 0x7f090c8f;
    public static final int tvAuthorName = 0x7f090c90;
    public static final int tvAward = 0x7f090c91;
    public static final int tvAwardCount = 0x7f090c92;
    public static final int tvBalance = 0x7f090c93;
    public static final int tvBirthDay = 0x7f090c94;
    public static final int tvBook = 0x7f090c95;
    public static final int tvBookChina = 0x7f090c96;
    public static final int tvBookCount = 0x7f090c97;
    public static final int tvBookSelect = 0x7f090c98;
    public static final int tvBottomAction = 0x7f090c99;
    public static final int tvBottomConfirm = 0x7f090c9a;
    public static final int tvBtn = 0x7f090c9b;
    public static final int tvButton = 0x7f090c9c;
    public static final int tvButtonText = 0x7f090c9d;
    public static final int tvBuy = 0x7f090c9e;
    public static final int tvBuyTitle = 0x7f090c9f;
    public static final int tvCN = 0x7f090ca0;
    public static final int tvCamera = 0x7f090ca1;
    public static final int tvCameraDes = 0x7f090ca2;
    public static final int tvCameraTitle = 0x7f090ca3;
    public static final int tvCancel = 0x7f090ca4;
    public static final int tvCancelAccount = 0x7f090ca5;
    public static final int tvCaptions = 0x7f090ca6;
    public static final int tvCardPrompt = 0x7f090ca7;
    public static final int tvCenter = 0x7f090ca8;
    public static final int tvChallengeCount = 0x7f090ca9;
    public static final int tvChangeSentence = 0x7f090caa;
    public static final int tvChangeSentence2 = 0x7f090cab;
    public static final int tvChannel = 0x7f090cac;
    public static final int tvChatRoom = 0x7f090cad;
    public static final int tvCheck = 0x7f090cae;
    public static final int tvCheckInName = 0x7f090caf;
    public static final int tvCheckInTimes = 0x7f090cb0;
    public static final int tvCheckInTimes2 = 0x7f090cb1;
    public static final int tvCheckName = 0x7f090cb2;
    public static final int tvCheckUpdate = 0x7f090cb3;
    public static final int tvChineseSubtitle = 0x7f090cb4;
    public static final int tvClass = 0x7f090cb5;
    public static final int tvClassNum = 0x7f090cb6;
    public static final int tvClassParentControl = 0x7f090cb7;
    public static final int tvClassify = 0x7f090cb8;
    public static final int tvClearIm = 0x7f090cb9;
    public static final int tvClose = 0x7f090cba;
    public static final int tvCoastTime = 0x7f090cbb;
    public static final int tvCollectCount = 0x7f090cbc;
    public static final int tvComment = 0x7f090cbd;
    public static final int tvCommentCount = 0x7f090cbe;
    public static final int tvCommentTitle = 0x7f090cbf;
    public static final int tvCommentTitle_num = 0x7f090cc0;
    public static final int tvComplete = 0x7f090cc1;
    public static final int tvConfirm = 0x7f090cc2;
    public static final int tvConfirmBuy = 0x7f090cc3;
    public static final int tvConfirmContent = 0x7f090cc4;
    public static final int tvConfirmTitle = 0x7f090cc5;
    public static final int tvContent = 0x7f090cc6;
    public static final int tvContent2 = 0x7f090cc7;
    public static final int tvContent3 = 0x7f090cc8;
    public static final int tvContent4 = 0x7f090cc9;
    public static final int tvContent5 = 0x7f090cca;
    public static final int tvContent6 = 0x7f090ccb;
    public static final int tvContentDesc = 0x7f090ccc;
    public static final int tvContentDesc2 = 0x7f090ccd;
    public static final int tvContentDesc3 = 0x7f090cce;
    public static final int tvCount = 0x7f090ccf;
    public static final int tvCountIndactor = 0x7f090cd0;
    public static final int tvCoupon = 0x7f090cd1;
    public static final int tvCouponBottom = 0x7f090cd2;
    public static final int tvCouponInfo = 0x7f090cd3;
    public static final int tvCouponInfoBottom = 0x7f090cd4;
    public static final int tvCourseShare = 0x7f090cd5;
    public static final int tvCreateTime = 0x7f090cd6;
    public static final int tvCur = 0x7f090cd7;
    public static final int tvCurDes = 0x7f090cd8;
    public static final int tvCurLevel = 0x7f090cd9;
    public static final int tvCurLevelDesc = 0x7f090cda;
    public static final int tvCurName = 0x7f090cdb;
    public static final int tvCurPage = 0x7f090cdc;
    public static final int tvCurrent = 0x7f090cdd;
    public static final int tvDate = 0x7f090cde;
    public static final int tvDeadline = 0x7f090cdf;
    public static final int tvDelete = 0x7f090ce0;
    public static final int tvDes = 0x7f090ce1;
    /**
     * tvDes1 (0xce2) is followed by tvDes10 (0xce3) and then tvDes2 (0xce4). This is the same
     * character-by-character ordering seen with the pendantView names.
     */
    public static final int tvDes1 = 0x7f090ce2;
    public static final int tvDes10 = 0x7f090ce3;
    public static final int tvDes2 = 0x7f090ce4;
    public static final int tvDes3 = 0x7f090ce5;
    public static final int tvDesc = 0x7f090ce6;
    public static final int tvDesc2 = 0x7f090ce7;
    public static final int tvDesc3 = 0x7f090ce8;
    public static final int tvDescription = 0x7f090ce9;
    public static final int tvDetail = 0x7f090cea;
    public static final int tvDetailJoinCount = 0x7f090ceb;
    public static final int tvDiscount1 = 0x7f090cec;
    public static final int tvDiscount2 = 0x7f090ced;
    public static final int tvDiscountGet1 = 0x7f090cee;
    public static final int tvDiscountGet2 = 0x7f090cef;
    public static final int tvDlgDesc = 0x7f090cf0;
    public static final int tvDlgLeft = 0x7f090cf1;
    public static final int tvDlgRight = 0x7f090cf2;
    public static final int tvDlgTitle = 0x7f090cf3;
    public static final int tvDone = 0x7f090cf4;
    public static final int tvDownloaded = 0x7f090cf5;
    public static final int tvDub = 0x7f090cf6;
    public static final int tvDubEnter = 0x7f090cf7;
    public static final int tvDubPgc = 0x7f090cf8;
    public static final int tvDuration = 0x7f090cf9;
    public static final int tvEmpty = 0x7f090cfa;
    public static final int tvEmptyAction = 0x7f090cfb;
    public static final int tvEmptyDesc = 0x7f090cfc;
    public static final int tvEmptyDesc2 = 0x7f090cfd;
    public static final int tvEmptyHint = 0x7f090cfe;
    public static final int tvEmptyTitle = 0x7f090cff;
    public static final int tvEndShareBlog = 0x7f090d00;
    public static final int tvEndShareClass = 0x7f090d01;
    public static final int tvEndShareTitle = 0x7f090d02;
    public static final int tvEndShareWechat = 0x7f090d03;
    public static final int tvEndShareWechatMoments = 0x7f090d04;
    public static final int tvEndShareqq = 0x7f090d05;
    public static final int tvEnglishSubtitle = 0x7f090d06;
    public static final int tvEnter = 0x7f090d07;
    public static final int tvExchange = 0x7f090d08;
    public static final int tvExchangeHint = 0x7f090d09;
    public static final int tvExpCount = 0x7f090d0a;
    public static final int tvExpire = 0x7f090d0b;
    public static final int tvExplain = 0x7f090d0c;
    public static final int tvExplains = 0x7f090d0d;
    public static final int tvFemale = 0x7f090d0e;
    public static final int tvFinishDate = 0x7f090d0f;
    public static final int tvFinishDesc = 0x7f090d10;
    public static final int tvFinishState = 0x7f090d11;
    public static final int tvFirstCount = 0x7f090d12;
    public static final int tvFirstDesc = 0x7f090d13;
    public static final int tvFirstName = 0x7f090d14;
    public static final int tvFlodState1 = 0x7f090d15;
    public static final int tvFlodState2 = 0x7f090d16;
    public static final int tvFlowerRule = 0x7f090d17;
    /**
     * tvFocusChangedListener (0xd18) and tvFocusDownRunnable (0xd19) are plain int ids like any
     * other. Their names imply nothing about the values, which only follow the sort order after
     * tvFlowerRule.
     */
    public static final int tvFocusChangedListener = 0x7f090d18;
    public static final int tvFocusDownRunnable = 0x7f090d19;
    public static final int tvFold = 0x7f090d1a;
    public static final int tvFollow = 0x7f090d1b;
    public static final int tvFoot = 0x7f090d1c;
    public static final int tvForbidAll = 0x7f090d1d;
    public static final int tvForbidDesc = 0x7f090d1e;
    public static final int tvForeverDesc = 0x7f090d1f;
    public static final int tvForeverDiscount = 0x7f090d20;
    public static final int tvForeverDiscountAmount = 0x7f090d21;
    public static final int tvForeverDiscountDown = 0x7f090d22;
    public static final int tvForeverPrice = 0x7f090d23;
    public static final int tvForeverPriceMoney = 0x7f090d24;
    public static final int tvForverRawPrice = 0x7f090d25;
    public static final int tvFriendCount = 0x7f090d26;
    public static final int tvFriendEmpty = 0x7f090d27;
    public static final int tvFriendEmptyTitle = 0x7f090d28;
    public static final int tvGestureDesc = 0x7f090d29;
    public static final int tvGet1 = 0x7f090d2a;
    public static final int tvGet2 = 0x7f090d2b;
    public static final int tvGet3 = 0x7f090d2c;
    public static final int tvGetCode = 0x7f090d2d;
    public static final int tvGo = 0x7f090d2e;
    public static final int tvGoDub = 0x7f090d2f;
    public static final int tvGoDub2 = 0x7f090d30;
    public static final int tvGoRate = 0x7f090d31;
    public static final int tvGroupDesc = 0x7f090d32;
    public static final int tvGroupId = 0x7f090d33;
    public static final int tvGroupIdName = 0x7f090d34;
    public static final int tvGroupMembers = 0x7f090d35;
    public static final int tvGroupName = 0x7f090d36;
    public static final int tvGroupNameHint = 0x7f090d37;
    public static final int tvGroupOwner = 0x7f090d38;
    public static final int tvGroupSign = 0x7f090d39;
    public static final int tvGrow = 0x7f090d3a;
    public static final int tvGuide = 0x7f090d3b;
    public static final int tvGuideDesc = 0x7f090d3c;
    public static final int tvGuideGotIt = 0x7f090d3d;
    public static final int tvGuideIsee = 0x7f090d3e;
    public static final int tvHasDub = 0x7f090d3f;
    public static final int tvHasGet = 0x7f090d40;
    public static final int tvHasRead = 0x7f090d41;
    public static final int tvHeadDesc = 0x7f090d42;
    public static final int tvHeadName = 0x7f090d43;
    public static final int tvHeadTitle = 0x7f090d44;
    public static final int tvHint = 0x7f090d45;
    public static final int tvHistory = 0x7f090d46;
    public static final int tvHistoryPost = 0x7f090d47;
    public static final int tvHotSearch = 0x7f090d48;
    public static final int tvIconName = 0x7f090d49;
    public static final int tvIndicator = 0x7f090d4a;
    public static final int tvInvite = 0x7f090d4b;
    public static final int tvIpLocation = 0x7f090d4c;
    public static final int tvItem = 0x7f090d4d;
    public static final int tvItemsTitle = 0x7f090d4e;
    public static final int tvJoin = 0x7f090d4f;
    public static final int tvJoinCount = 0x7f090d50;
    public static final int tvKeyword = 0x7f090d51;
    public static final int tvKeyword1 = 0x7f090d52;
    public static final int tvKeyword2 = 0x7f090d53;
    public static final int tvKeywordMid = 0x7f090d54;
    public static final int tvLabel1 = 0x7f090d55;
    public static final int tvLabel2 = 0x7f090d56;
    public static final int tvLabel3 = 0x7f090d57;
    public static final int tvLandSubTitle = 0x7f090d58;
    public static final int tvLearnInfo = 0x7f090d59;
    public static final int tvLeft = 0x7f090d5a;
    public static final int tvLeft2 = 0x7f090d5b;
    public static final int tvLeft5 = 0x7f090d5c;
    public static final int tvLeftTime = 0x7f090d5d;
    public static final int tvLevel = 0x7f090d5e;
    public static final int tvLevelDesc = 0x7f090d5f;
    public static final int tvLevelName = 0x7f090d60;
    public static final int tvLevelPgc = 0x7f090d61;
    public static final int tvLevelTitle = 0x7f090d62;
    public static final int tvLike = 0x7f090d63;
    public static final int tvLikeCnt = 0x7f090d64;
    public static final int tvLikeCount = 0x7f090d65;
    public static final int tvLikeSucc = 0x7f090d66;
    public static final int tvLikerCount = 0x7f090d67;
    public static final int tvListBoard = 0x7f090d68;
    public static final int tvListCount = 0x7f090d69;
    public static final int tvListTitle = 0x7f090d6a;
    public static final int tvListenCount = 0x7f090d6b;
    public static final int tvListenCountAndLength = 0x7f090d6c;
    public static final int tvLoading = 0x7f090d6d;
    public static final int tvLogout = 0x7f090d6e;
    public static final int tvLook = 0x7f090d6f;
    public static final int tvLookMore = 0x7f090d70;
    public static final int tvLottieFocus = 0x7f090d71;
    public static final int tvMale = 0x7f090d72;
    public static final int tvMeTitle = 0x7f090d73;
    public static final int tvMediaContent = 0x7f090d74;
    public static final int tvMessage = 0x7f090d75;
    public static final int tvMiddle = 0x7f090d76;
    public static final int tvModifyPwd = 0x7f090d77;
    public static final int tvMore = 0x7f090d78;
    public static final int tvMore2 = 0x7f090d79;
    public static final int tvMoreTitle = 0x7f090d7a;
    public static final int tvMsg = 0x7f090d7b;
    public static final int tvMsgTime = 0x7f090d7c;
    public static final int tvMyCollect = 0x7f090d7d;
    public static final int tvMyLevel = 0x7f090d7e;
    public static final int tvMyTitle = 0x7f090d7f;
    public static final int tvName = 0x7f090d80;
    public static final int tvName1 = 0x7f090d81;
    public static final int tvNavTitle = 0x7f090d82;
    public static final int tvNetDetection = 0x7f090d83;
    public static final int tvNetError = 0x7f090d84;
    public static final int tvNetErrorTitle = 0x7f090d85;
    public static final int tvNewVideo = 0x7f090d86;
    public static final int tvNext = 0x7f090d87;
    public static final int tvNextName = 0x7f090d88;
    /**
     * tvNickName (0xd89), tvNickName2 (0xd8a) and tvNickname (0xd8b) are three different ids.
     * Capital 'N' sorts below lower-case 'n', which is why the camel-case pair comes first.
     */
    public static final int tvNickName = 0x7f090d89;
    public static final int tvNickName2 = 0x7f090d8a;
    public static final int tvNickname = 0x7f090d8b;
    public static final int tvNicknameHint = 0x7f090d8c;
    public static final int tvNoResult = 0x7f090d8d;
    public static final int tvNote = 0x7f090d8e;
    public static final int tvNotice = 0x7f090d8f;
    public static final int tvNotifyAllow = 0x7f090d90;
    public static final int tvNotifyContent = 0x7f090d91;
    public static final int tvNotifyTitle = 0x7f090d92;
    public static final int tvNum = 0x7f090d93;
    public static final int tvNum1 = 0x7f090d94;
    public static final int tvNum2 = 0x7f090d95;
    public static final int tvNum3 = 0x7f090d96;
    public static final int tvNumber = 0x7f090d97;
    public static final int tvOk = 0x7f090d98;
    public static final int tvOneKeyGet = 0x7f090d99;
    public static final int tvOpen = 0x7f090d9a;
    public static final int tvOpenOrClose = 0x7f090d9b;
    public static final int tvOriginDesc = 0x7f090d9c;
    public static final int tvOwnerName = 0x7f090d9d;
    public static final int tvOwnerNameHint = 0x7f090d9e;
    public static final int tvPW1 = 0x7f090d9f;
    public static final int tvPW2 = 0x7f090da0;
    public static final int tvPW3 = 0x7f090da1;
    public static final int tvPageCount = 0x7f090da2;
    /**
     * tvRendavelJunior has 0x7f090da3, between tvPageCount (0xda2) and tvPasswordTitle (0xda4).
     * The value fits that place even though the name does not.
     */
    public static final int tvRendavelJunior = 0x7f090da3;
    public static final int tvPasswordTitle = 0x7f090da4;
    public static final int tvPayConfirm = 0x7f090da5;
    public static final int tvPayWithYearTitle = 0x7f090da6;
    public static final int tvPerDlgTitle = 0x7f090da7;
    public static final int tvPerLeft = 0x7f090da8;
    public static final int tvPerRight = 0x7f090da9;
    public static final int tvPgcCollect = 0x7f090daa;
    public static final int tvPgcDubTitle = 0x7f090dab;
    public static final int tvPgcLevel = 0x7f090dac;
    public static final int tvPgcRecTitle = 0x7f090dad;
    public static final int tvPgcShare = 0x7f090dae;
    public static final int tvPgcTitle = 0x7f090daf;
    public static final int tvPhone = 0x7f090db0;
    public static final int tvPhoneNumber = 0x7f090db1;
    public static final int tvPhoto = 0x7f090db2;
    public static final int tvPhotoCount = 0x7f090db3;
    public static final int tvPicCount = 0x7f090db4;
    public static final int tvPicEnter = 0x7f090db5;
    public static final int tvPicOrVideo = 0x7f090db6;
    public static final int tvPieceCount = 0x7f090db7;
    public static final int tvPk = 0x7f090db8;
    public static final int tvPkgDes1 = 0x7f090db9;
    public static final int tvPkgDes2 = 0x7f090dba;
    public static final int tvPkgTitle1 = 0x7f090dbb;
    public static final int tvPkgTitle2 = 0x7f090dbc;
    public static final int tvPlay = 0x7f090dbd;
    public static final int tvPlayCount = 0x7f090dbe;
    public static final int tvPlayTime = 0x7f090dbf;
    public static final int tvPlayTimes = 0x7f090dc0;
    public static final int tvPlaylistClose = 0x7f090dc1;
    public static final int tvPlaylistTitle = 0x7f090dc2;
    public static final int tvPos = 0x7f090dc3;
    public static final int tvPoster = 0x7f090dc4;
    public static final int tvPrice = 0x7f090dc5;
    public static final int tvPrice1 = 0x7f090dc6;
    public static final int tvPrice2 = 0x7f090dc7;
    public static final int tvPriceEnd1 = 0x7f090dc8;
    public static final int tvPriceEnd2 = 0x7f090dc9;
    public static final int tvPrivacySetting = 0x7f090dca;
    public static final int tvPrivateText = 0x7f090dcb;
    public static final int tvProductName = 0x7f090dcc;
    public static final int tvProgress = 0x7f090dcd;
    public static final int tvPrompt = 0x7f090dce;
    public static final int tvPublishTime = 0x7f090dcf;
    public static final int tvQRTitle = 0x7f090dd0;
    public static final int tvQuitLabel = 0x7f090dd1;
    public static final int tvRank = 0x7f090dd2;
    public static final int tvRankEmptyDesc = 0x7f090dd3;
    public static final int tvRankEnter = 0x7f090dd4;
    public static final int tvRankLike = 0x7f090dd5;
    public static final int tvRating = 0x7f090dd6;
    public static final int tvReadLevel = 0x7f090dd7;
    public static final int tvReadSentence = 0x7f090dd8;
    public static final int tvReadTime = 0x7f090dd9;
    public static final int tvReaderCount = 0x7f090dda;
    public static final int tvReadingAi = 0x7f090ddb;
    public static final int tvReadingCamp = 0x7f090ddc;
    public static final int tvRec = 0x7f090ddd;
    public static final int tvRecWord = 0x7f090dde;
    public static final int tvRecommendTitle = 0x7f090ddf;
    public static final int tvReconnect = 0x7f090de0;
    public static final int tvRecordingTips = 0x7f090de1;
    public static final int tvRefresh = 0x7f090de2;
    public static final int tvRemain = 0x7f090de3;
    public static final int tvRemainCount = 0x7f090de4;
    public static final int tvRemainNum = 0x7f090de5;
    public static final int tvReplay = 0x7f090de6;
    public static final int tvReplyCount = 0x7f090de7;
    public static final int tvReplyName = 0x7f090de8;
    public static final int tvReplyTo = 0x7f090de9;
    public static final int tvReport = 0x7f090dea;
    public static final int tvReportDesc = 0x7f090deb;
    public static final int tvRestartNum = 0x7f090dec;
    public static final int tvResult = 0x7f090ded;
    public static final int tvReturnFee = 0x7f090dee;
    public static final int tvRewardRemark = 0x7f090def;
    public static final int tvRewardRemarkNum = 0x7f090df0;
    public static final int tvRewardSend = 0x7f090df1;
    public static final int tvRewardTitle = 0x7f090df2;
    public static final int tvRight = 0x7f090df3;
    public static final int tvRight2 = 0x7f090df4;
    public static final int tvRight3 = 0x7f090df5;
    public static final int tvRight5 = 0x7f090df6;
    public static final int tvRightTime = 0x7f090df7;
    public static final int tvRule = 0x7f090df8;
    /**
     * tvScore (0xdf9), tvScoreBoader (0xdfa) and tvScoreComment (0xdfb) rise by one each. The bare
     * name comes first as the shared prefix.
     */
    public static final int tvScore = 0x7f090df9;
    public static final int tvScoreBoader = 0x7f090dfa;
    public static final int tvScoreComment = 0x7f090dfb;
    public static final int tvSearchCancel = 0x7f090dfc;
    public static final int tvSearchTypeName = 0x7f090dfd;
    public static final int tvSecondCount = 0x7f090dfe;
    public static final int tvSecondDesc = 0x7f090dff;
    public static final int tvSecondName = 0x7f090e00;
    public static final int tvSelect = 0x7f090e01;
    public static final int tvSellCount = 0x7f090e02;
    public static final int tvSend = 0x7f090e03;
    public static final int tvSendCnt = 0x7f090e04;
    public static final int tvSetAdmin = 0x7f090e05;
    public static final int tvSettingControl = 0x7f090e06;
    public static final int tvShare = 0x7f090e07;
    public static final int tvSharePeople = 0x7f090e08;
    public static final int tvSharePgc = 0x7f090e09;
    public static final int tvSharePgcVideo = 0x7f090e0a;
    public static final int tvSharePrompt = 0x7f090e0b;
    public static final int tvShareToFriend = 0x7f090e0c;
    public static final int tvShell = 0x7f090e0d;
    public static final int tvShell1 = 0x7f090e0e;
    public static final int tvShell2 = 0x7f090e0f;
    public static final int tvShell3 = 0x7f090e10;
    public static final int tvShellCount = 0x7f090e11;
    public static final int tvShellPaper = 0x7f090e12;
    public static final int tvShellPaperNotice = 0x7f090e13;
    public static final int tvSign = 0x7f090e14;
    public static final int tvSignCount = 0x7f090e15;
    public static final int tvSignHint = 0x7f090e16;
    public static final int tvSignShell = 0x7f090e17;
    public static final int tvSignShellCount = 0x7f090e18;
    public static final int tvSignTitle = 0x7f090e19;
    public static final int tvSignWeek = 0x7f090e1a;
    public static final int tvSkip = 0x7f090e1b;
    public static final int tvSplashMute = 0x7f090e1c;
    public static final int tvSplashSkip = 0x7f090e1d;
    /**
     * 0x7f090e1e is 2131296256 plus 3614, which is 2131299870, the largest value in the class.
     * Together with choose_tv at 2131296705, it bounds the range that every other constant here
     * falls within.
     */
    public static final int tvStar = 0x7f090e1e;
}
