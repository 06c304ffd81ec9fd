package com.alvevel.reading;

/**
 * Each constant is a resource id generated from the app's resources, for use with findViewById or
 * View.setTag(int, Object). The values are compile-time constants, so javac copies the number into
 * every class that reads one. A class compiled against a different set of values keeps its old
 * numbers until it is rebuilt.
 */
public final class R$id {

    /**
     * The ids form one run of consecutive integers, assigned in character-code order of their
     * names and starting here. Worked example: 2131298965 is 0x7F090A95. The top byte is 0x7F, the
     * next byte 0x09 is shared by every entry in this class, and the low 16 bits 0x0A95 (2709) are
     * the entry index. shanyan_view_identify_tv takes the next index, 0x0A96. Because numbering
     * follows name order, adding or removing a name that sorts earlier shifts every later value,
     * so these numbers must not be stored or compared across builds.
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
     * Ordering is by character code, not dictionary order. share comes before sharePvCover, and
     * sharePvCover comes before share_class because 'P' (0x50) is below '_' (0x5F).
     */
    public static final int share = 2131298986;
    public static final int sharePvCover = 2131298987;
    public static final int share_class = 2131298988;
    public static final int share_item = 2131298989;
    public static final int share_recycle = 2131298990;
    public static final int share_wechat = 2131298991;
    public static final int share_wechat_moments = 2131298992;
    public static final int shortcut = 2131298993;
    /**
     * Names such as showCustom, showHome, spread, spread_inside, src_atop or start need not belong
     * to any view in a layout. The resource compiler also emits an id for each enum or flag value
     * declared for an attribute, so an entry with no matching view is not necessarily unused.
     */
    public static final int showCustom = 2131298994;
    public static final int showHome = 2131298995;
    public static final int showTitle = 2131298996;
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
    public static final int space = 2131299019;
    public static final int space1 = 2131299020;
    public static final int space2 = 2131299021;
    public static final int spaceAvatar = 2131299022;
    public static final int spaceBottom = 2131299023;
    public static final int spaceRedPoint = 2131299024;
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
    /**
     * tablayout and tabLayout (2131299154) are distinct ids. A lookup must use the exact case
     * declared in the layout, or it returns no view.
     */
    public static final int tablayout = 2131299164;
    public static final int tag = 2131299165;
    public static final int tagContainer = 2131299166;
    /**
     * Every id here satisfies View.setTag(int, Object), which throws for keys whose top byte is
     * below 2. For example, 2131299167 is 0x7F090B5F, top byte 0x7F.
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
     * textView, text_view (2131299346) and textview (2131299367) are three separate ids. Names are
     * case- and underscore-sensitive, so a lookup by one never finds a view declared with another.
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
     * The textinput_ names sort after every text_ name because '_' (0x5F) is below 'i' (0x69).
     * That is why these three sit at the end of the text block rather than next to text_input.
     */
    public static final int textinput_counter = 2131299362;
    public static final int textinput_error = 2131299363;
    public static final int textinput_helper_text = 2131299364;
    /**
     * textureRenderView comes before textview because 'u' sorts below 'v', even though both share
     * the "text" prefix.
     */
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
    public static final int title = 2131299396;
    public static final int titleBar = 2131299397;
    public static final int titleDivider = 2131299398;
    public static final int titleDividerNoCustom = 2131299399;
    /**
     * titleText and title_text (2131299407) are distinct ids, as are titleBar (2131299397) and
     * title_bar (2131299402). A view declared with one spelling is not found by the other.
     */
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
    public static final int toolbar = 2131299416;
    public static final int toolbarBack = 2131299417;
    public static final int toolbarLayout = 2131299418;
    public static final int toolbarTitle = 2131299419;
    /**
     * toolbar_title and toolbarTitle (2131299419) are separate ids with adjacent values.
     */
    public static final int toolbar_title = 2131299420;
    public static final int top = 2131299421;
    public static final int topImg = 2131299422;
    public static final int topPanel = 2131299423;
    public static final int top_back = 2131299424;
    public static final int top_container = 2131299425;
    /**
     * 2131299426 - 2131298965 = 461, so the 462 constants in this class occupy consecutive values
     * with no gaps and no duplicates.
     */
    public static final int top_content_left = 2131299426;
}
