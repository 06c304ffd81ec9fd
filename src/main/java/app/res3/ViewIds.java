/*
 * Keeps a flat table of named int identifiers as static final fields of one final class with no
 * methods, so other code can name an element instead of writing its number. Most fields get their
 * number inline and are compile-time constants that the compiler copies into each class using
 * them. The other fields are blank finals whose numbers are written in the static block at the end
 * and read at run time once the class has been initialized. Values generally climb down the file
 * as the names' string order does, with gaps between them, and nothing changes after
 * initialization.
 */
package app.res3;

/**
 * Only static members are declared, so an instance would carry no state. Because no constructor is
 * written, Java supplies an implicit public no-argument one. Callers reach every value through the
 * class name, for example ViewIds.FixedBehind.
 */
public final class ViewIds {
    /**
     * An inline literal on a static final int makes this a constant variable. A class compiled
     * against it stores 2131296262 itself rather than a reference to this field, so editing the
     * number here reaches such callers only after they are recompiled. The same rule lets the
     * field appear as a switch case label or an annotation element.
     */
    public static final int FixedBehind = 2131296262;

    public static final int FixedFront = 2131296263;

    /**
     * Numbers are not packed tightly: FixedFront is 2131296263 and MatchLayout is 2131296265, so
     * no field in this class holds 2131296264. Code that steps from one field to the next by
     * adding one would land on such unused numbers.
     */
    public static final int MatchLayout = 2131296265;

    /**
     * Upper-case initials sort before all lower-case ones in character-code order, which places
     * Scale and Translate above accessibility_action_clickable_span. Their values, 2131296271 and
     * 2131296274, likewise sit below its 2131296285.
     */
    public static final int Scale = 2131296271;

    public static final int Translate = 2131296274;

    public static final int accessibility_action_clickable_span = 2131296285;

    /**
     * The thirty-two accessibility_custom_action fields run in the text order of their names, not
     * by the number in the suffix. _0 is 2131296286 and _1 is 2131296287, then _10 through _19
     * take 2131296288 to 2131296297 before _2 arrives at 2131296298. Computing a field's value as
     * _0 plus its suffix therefore gives the wrong field for every suffix from 2 upward; for
     * suffix 2 it yields _10's number. Look fields up by name, or keep an explicit array of them.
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
     * With _2 at 2131296298 the gap from _0 is twelve: one number for _1 and ten for _10 through
     * _19. _20 through _29 then fill 2131296299 to 2131296308, and _3 follows at 2131296309.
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
     * _9 closes the run at 2131296317, so the custom-action fields cover 2131296286 through
     * 2131296317 with no unused number. 317 minus 286 is 31, which gives exactly 32 values for 32
     * fields. Within this run alone, subtracting 2131296286 from a value gives the field's
     * position in name-sorted order; for example 2131296309 gives 23, which is _3.
     */
    public static final int accessibility_custom_action_9 = 2131296317;

    /**
     * After the custom-action run the numbers jump from 2131296317 to 2131296346 here, so no field
     * in this class uses the 28 values 2131296318 to 2131296345. A test that a value lies between
     * accessibility_custom_action_0 and accessibility_custom_action_9 therefore matches only
     * fields of that run.
     */
    public static final int action0 = 2131296346;

    /**
     * From action0 at 2131296346 through adVipAction at 2131296368 the values run without a break,
     * one per field, 23 in all. action_bar sorts after action0 because the digit 0 has a lower
     * character code than the underscore.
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

    public static final int adBottomAction = 2131296366;

    public static final int adBottomVip = 2131296367;

    public static final int adVipAction = 2131296368;

    /**
     * adVipPrompt at 2131296370 skips 2131296369, the first break after that unbroken run.
     * Position in the file and numeric distance between fields cannot be converted into one
     * another.
     */
    public static final int adVipPrompt = 2131296370;

    public static final int add = 2131296381;

    /**
     * First field with no initializer: it is a blank final, and the language requires the static
     * block at the end to assign it exactly once, or the class does not compile. Its value is not
     * a constant expression, so callers read the field at run time and see a changed number
     * without being recompiled. For the same reason it cannot be a switch case label; compare
     * against it with if statements instead.
     */
    public static final int age_choice;

    public static final int alertDlgFrame = 2131296390;

    public static final int alertDlgRoot = 2131296391;

    public static final int alertTitle = 2131296392;

    /**
     * Blank finals keep their place in the sorted list even though their numbers live in the
     * static block. appbarLayout gets 2131296401 there, which falls between alertTitle
     * (2131296392) and async (2131296408) here. Reading the full numeric order means reading both
     * places.
     */
    public static final int appbarLayout;

    public static final int async = 2131296408;

    public static final int audioPlayContainer;

    public static final int auto = 2131296427;

    public static final int auto_customer_report_tag = 2131296429;

    public static final int auto_report_scroll = 2131296430;

    public static final int auto_report_scroll_item_postion = 2131296431;

    public static final int automatic = 2131296432;

    public static final int bg = 2131296476;

    public static final int blocking = 2131296510;

    public static final int bnCancel = 2131296511;

    public static final int bnConfirm = 2131296512;

    public static final int bnNavbarLeft = 2131296513;

    public static final int bnNavbarRight = 2131296514;

    public static final int bnSend = 2131296516;

    public static final int body = 2131296517;

    public static final int body_content = 2131296518;

    /**
     * body_left_button (2131296519), body_right_button (2131296520), body_single_button
     * (2131296522) and body_title (2131296524) skip a number twice within one prefix. The count of
     * fields sharing a prefix therefore says nothing about the width of their value range.
     */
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

    /**
     * A rename of a blank final like this one must change both this declaration and its assignment
     * in the static block, here 2131296623. Callers bind by name, so every use must change with
     * it, and the compiler reports any that are left.
     */
    public static final int cagetories_no_data;

    /**
     * cancel, cancelButton and cancel_action take 2131296627 to 2131296629 in that order.
     * Upper-case B has a lower character code than the underscore, which in turn sorts before
     * lower-case letters.
     */
    public static final int cancel = 2131296627;

    public static final int cancelButton = 2131296628;

    public static final int cancel_action = 2131296629;

    public static final int cardVideoLayout;

    public static final int center = 2131296669;

    public static final int centerCrop = 2131296670;

    public static final int centerInside = 2131296671;

    /**
     * checkBox (2131296683) and checkbox (2131296684) differ only in letter case. Java names are
     * case-sensitive, so these are two fields with two values, and a caller that types the wrong
     * one compiles without any warning.
     */
    public static final int checkBox = 2131296683;

    public static final int checkbox = 2131296684;

    public static final int chronometer = 2131296706;

    public static final int civ_preview = 2131296715;

    /**
     * clFullContainer and clTitleBar receive 2131296727 and 2131296740 in the static block. Both
     * are below cl_parent's 2131296758 because an upper-case letter sorts ahead of the underscore.
     */
    public static final int clFullContainer;

    public static final int clTitleBar;

    public static final int cl_parent = 2131296758;

    public static final int class_share_list = 2131296769;

    public static final int class_share_no_data = 2131296770;

    public static final int class_share_no_net = 2131296771;

    public static final int common_dlg_close = 2131296806;

    public static final int container = 2131296814;

    /**
     * contentLabelLayout gets 2131296827 in the static block, one below contentPanel's inline
     * 2131296828, while content itself is 2131296819. The capital L sorts before P, which fixes
     * that order.
     */
    public static final int content = 2131296819;

    public static final int contentLabelLayout;

    public static final int contentPanel = 2131296828;

    public static final int controlVideoView;

    public static final int controlView;

    public static final int controls_shadow = 2131296846;

    public static final int controls_wrapper = 2131296847;

    public static final int coordinator = 2131296851;

    public static final int cover_2;

    public static final int cover_3;

    public static final int custom = 2131296871;

    public static final int customPanel = 2131296874;

    public static final int customTab = 2131296875;

    public static final int datePicker = 2131296879;

    public static final int decor_content_parent = 2131296885;

    public static final int default_activity_button = 2131296886;

    public static final int delete = 2131296887;

    public static final int design_bottom_sheet = 2131296892;

    public static final int design_menu_item_action_area = 2131296893;

    public static final int design_menu_item_action_area_stub = 2131296894;

    public static final int design_menu_item_text = 2131296895;

    public static final int design_navigation_view = 2131296896;

    /**
     * Most details_ fields come in _row and _value pairs with adjacent numbers, row first. For
     * example, details_bit_rate_row is 2131296897 and details_bit_rate_value is 2131296898.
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
     * details_file_size_value (2131296905) directly follows details_duration_value (2131296904) in
     * value. Subtracting one from a _value number therefore does not reliably give the matching
     * _row number.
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

    public static final int dragGrayView = 2131296971;

    public static final int dragview_close = 2131296972;

    public static final int dragview_play = 2131296973;

    public static final int dragview_stop = 2131296974;

    public static final int edit_query = 2131296979;

    public static final int empty_group = 2131296985;

    public static final int end = 2131296987;

    public static final int end_padder = 2131296989;

    public static final int eng_data_error_icon = 2131297007;

    public static final int eng_no_data_text = 2131297029;

    public static final int eng_no_net_img = 2131297030;

    public static final int eng_no_net_refresh = 2131297031;

    public static final int eng_no_net_title = 2131297032;

    /**
     * errorView and error_view differ only by case and an underscore. Both are blank finals,
     * assigned 2131297038 and 2131297041 in the static block, and the inline error_group
     * (2131297039) lies between them in value.
     */
    public static final int errorView;

    public static final int error_group = 2131297039;

    public static final int error_view;

    public static final int etInput = 2131297046;

    public static final int etTitle = 2131297055;

    public static final int et_input_v1 = 2131297065;

    public static final int exp_open_box = 2131297100;

    public static final int expand_activities_button = 2131297101;

    public static final int expanded_menu = 2131297102;

    public static final int fill = 2131297111;

    public static final int filled = 2131297114;

    public static final int fitBottomStart = 2131297120;

    public static final int fitCenter = 2131297121;

    public static final int fitEnd = 2131297122;

    public static final int fitStart = 2131297123;

    public static final int fitXY = 2131297124;

    public static final int fixed = 2131297125;

    /**
     * fl2 (2131297126), flContainer (2131297127 in the static block), fl_inner (2131297133) and
     * flowLabelList (2131297139 in the static block) show the character-code order at work. The
     * digit 2 (code 50) comes before C (67), C before the underscore (95), and the underscore
     * before o (111). Each step down that order also raises the value, and constants and blank
     * finals mix freely along it.
     */
    public static final int fl2 = 2131297126;

    public static final int flContainer;

    public static final int fl_inner = 2131297133;

    public static final int flowLabelList;

    public static final int focusCrop = 2131297145;

    public static final int forever = 2131297148;

    public static final int fragment = 2131297152;

    public static final int ghost_view = 2131297163;

    public static final int gone = 2131297167;

    public static final int gridview = 2131297171;

    public static final int group_divider = 2131297177;

    public static final int guest_dia_close = 2131297191;

    public static final int guest_icon = 2131297193;

    public static final int guide = 2131297194;

    public static final int guide_bg = 2131297203;

    public static final int guide_cover = 2131297205;

    public static final int guide_no_data = 2131297207;

    public static final int guide_popo = 2131297208;

    public static final int guide_pre = 2131297209;

    public static final int guide_right_region_bottom = 2131297210;

    public static final int guide_right_region_left = 2131297211;

    public static final int guide_right_region_right = 2131297212;

    public static final int guide_right_region_top = 2131297213;

    public static final int guide_title = 2131297214;

    /**
     * The capital L in guide_video_Left sorts it ahead of guide_video_bottom, so it takes
     * 2131297216 and bottom takes 2131297217. Callers must use that exact case; guide_video_left
     * would not compile.
     */
    public static final int guide_video_Left = 2131297216;

    public static final int guide_video_bottom = 2131297217;

    public static final int guide_video_right = 2131297218;

    public static final int guide_video_top = 2131297219;

    public static final int hardware = 2131297229;

    public static final int headUserLayout;

    public static final int home = 2131297251;

    public static final int icon = 2131297411;

    public static final int icon_group = 2131297412;

    /**
     * id_progress_for_homeyear is a constant at 2131297415, while id_progress_for_white is a blank
     * final set to 2131297416. They are adjacent in value and name, but only the first is copied
     * into callers at compile time. After a renumbering, a caller that has not been recompiled
     * would still hold the old first value while reading the new second one.
     */
    public static final int id_progress_for_homeyear = 2131297415;

    public static final int id_progress_for_white;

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
     * The image_view_state_ trio (2131297437 to 2131297439) and the state_ trio further down
     * (2131299072 to 2131299074) share suffixes but are six separate fields with different values.
     * Relating one trio to the other needs an explicit mapping.
     */
    public static final int image_view_state_aspect_ratio = 2131297437;

    public static final int image_view_state_rotate = 2131297438;

    public static final int image_view_state_scale = 2131297439;

    public static final int imgSplashImage = 2131297460;

    /**
     * imgSubtitlesHide gets 2131297461 in the static block, exactly between imgSplashImage
     * (2131297460) and imgThumbnail (2131297462) here. The inline and blank-final fields share one
     * numbering instead of forming two separate ranges.
     */
    public static final int imgSubtitlesHide;

    public static final int imgThumbnail = 2131297462;

    public static final int img_back;

    public static final int img_close = 2131297496;

    public static final int img_corner_top = 2131297501;

    public static final int img_cover;

    public static final int img_cover_bg;

    public static final int img_cycle;

    public static final int img_head = 2131297521;

    public static final int img_lock;

    public static final int img_logo = 2131297534;

    public static final int img_next;

    public static final int img_pauseOrPlay;

    public static final int img_play;

    public static final int img_play_list;

    public static final int img_pre;

    public static final int img_share;

    public static final int img_subtitles;

    public static final int img_timer;

    public static final int img_top = 2131297585;

    public static final int img_tv;

    public static final int img_unlock;

    public static final int imvClose = 2131297611;

    public static final int imvExtraIcon = 2131297625;

    public static final int imvIcon = 2131297635;

    public static final int imvLoading;

    public static final int imvTitleIcon = 2131297673;

    public static final int imvVideoMask;

    public static final int indicator = 2131297690;

    public static final int info = 2131297693;

    public static final int input_view = 2131297706;

    public static final int invisible = 2131297708;

    public static final int italic = 2131297710;

    public static final int item = 2131297711;

    public static final int item_touch_helper_previous_elevation = 2131297713;

    public static final int ivAdCartoon;

    public static final int ivAuthorAvatar;

    public static final int ivBack = 2131297725;

    public static final int ivBackground;

    public static final int ivBoxClose = 2131297735;

    public static final int ivBoxOpen = 2131297736;

    /**
     * Four closely named fields hold four different values: img_close (2131297496), imvClose
     * (2131297611), ivClose (2131297740 in the static block) and iv_close (2131297962 there).
     * Picking by a near-match of the name selects a different element.
     */
    public static final int ivClose;

    public static final int ivCover;

    public static final int ivCoverBlur;

    public static final int ivCustomRight = 2131297753;

    public static final int ivCustomRight2 = 2131297754;

    public static final int ivDownload = 2131297757;

    public static final int ivGrowupLevel2;

    public static final int ivHead;

    public static final int ivHeadAlbum = 2131297782;

    public static final int ivHeadLogo;

    public static final int ivHint = 2131297787;

    public static final int ivIcon;

    public static final int ivIconEmpty = 2131297790;

    public static final int ivLeft = 2131297795;

    public static final int ivListIcon;

    public static final int ivLoading = 2131297802;

    public static final int ivMediaCover;

    public static final int ivNext;

    public static final int ivPendant = 2131297828;

    public static final int ivPiece = 2131297833;

    public static final int ivPlay;

    public static final int ivPlayStatus = 2131297837;

    public static final int ivPre;

    public static final int ivRecordCancelFlag = 2131297853;

    public static final int ivRecordVolume = 2131297854;

    public static final int ivRight = 2131297863;

    public static final int ivRight2 = 2131297864;

    public static final int ivRightBadge = 2131297865;

    public static final int ivSelect;

    public static final int ivShare = 2131297875;

    public static final int ivTagBack;

    public static final int ivVideoCover;

    public static final int ivVideoFull;

    public static final int ivVideoMute;

    public static final int ivVipIcon;

    /**
     * The static block gives iv_age_choice_cancel and iv_age_choice_item_1 to _4 the five
     * consecutive values 2131297930 to 2131297934. Each item field therefore equals cancel plus
     * its suffix, for example 2131297930 plus 4 is 2131297934, but that holds only while no field
     * is numbered inside that span.
     */
    public static final int iv_age_choice_cancel;

    public static final int iv_age_choice_item_1;

    public static final int iv_age_choice_item_2;

    public static final int iv_age_choice_item_3;

    public static final int iv_age_choice_item_4;

    public static final int iv_album = 2131297935;

    public static final int iv_back;

    public static final int iv_bg = 2131297948;

    public static final int iv_cancel;

    public static final int iv_check;

    public static final int iv_close;

    public static final int iv_cover;

    public static final int iv_cover_1;

    public static final int iv_cover_2;

    public static final int iv_cover_3;

    public static final int iv_cover_icon;

    public static final int iv_eyes_num = 2131297976;

    public static final int iv_fullscreen = 2131297979;

    public static final int iv_icon;

    public static final int iv_language_more;

    public static final int iv_left;

    public static final int iv_like;

    public static final int iv_lock_icon;

    public static final int iv_media_read_count_1 = 2131298023;

    public static final int iv_more;

    public static final int iv_play;

    public static final int iv_play_popo;

    public static final int iv_quality = 2131298040;

    public static final int iv_time = 2131298080;

    public static final int iv_usage_scenarios_more;

    /**
     * iv_video_1 through iv_video_3_play take 2131298085 to 2131298090, alternating image and play
     * fields. "_1" is a prefix of "_1_play", and a shorter string sorts first, so iv_video_2 is
     * 2131298087, not 2131298086.
     */
    public static final int iv_video_1;

    public static final int iv_video_1_play;

    public static final int iv_video_2;

    public static final int iv_video_2_play;

    public static final int iv_video_3;

    public static final int iv_video_3_play;

    public static final int labeled = 2131298110;

    public static final int largeLabel = 2131298113;

    public static final int layoutInner;

    public static final int layoutList;

    public static final int layoutPlayList = 2131298120;

    public static final int layoutRoot = 2131298121;

    public static final int layout_age;

    public static final int layout_aspect_ratio = 2131298124;

    public static final int layout_head = 2131298130;

    public static final int layout_icon_arror;

    public static final int layout_play;

    public static final int layout_player = 2131298136;

    public static final int layout_recommend;

    public static final int layout_recyler_view;

    public static final int layout_root;

    public static final int layout_rotate_wheel = 2131298142;

    public static final int layout_scale_wheel = 2131298143;

    public static final int layout_timer;

    public static final int left = 2131298148;

    public static final int line1 = 2131298169;

    public static final int line3 = 2131298171;

    public static final int listCatalog = 2131298181;

    public static final int listMode = 2131298182;

    public static final int list_container = 2131298183;

    public static final int list_item = 2131298184;

    public static final int little_no_network;

    public static final int llContainer = 2131298193;

    public static final int llOperatorContainer = 2131298199;

    public static final int ll_bottom_bar = 2131298206;

    public static final int load_view;

    public static final int logo_guide = 2131298244;

    public static final int lottiePendant = 2131298262;

    public static final int lottieProgress = 2131298263;

    public static final int lottieUpload = 2131298265;

    public static final int lottie_click = 2131298266;

    public static final int lottie_layer_name = 2131298270;

    public static final int lottie_shake = 2131298275;

    public static final int lvCountry = 2131298278;

    public static final int lvDevices;

    public static final int lvMessage = 2131298286;

    public static final int masked = 2131298305;

    public static final int mediaRootView;

    /**
     * media_1 to media_3 (2131298308 to 2131298310, static block) come just before media_actions
     * (inline, 2131298311), followed by media_shadow_1 to _3 (2131298312 to 2131298314, static
     * block). The inline field lands between two groups of blank finals, so no numeric range
     * separates one kind of field from the other.
     */
    public static final int media_1;

    public static final int media_2;

    public static final int media_3;

    public static final int media_actions = 2131298311;

    public static final int media_shadow_1;

    public static final int media_shadow_2;

    public static final int media_shadow_3;

    public static final int menu_crop = 2131298315;

    public static final int menu_loader = 2131298316;

    public static final int message = 2131298317;

    public static final int middle_view = 2131298328;

    public static final int mini = 2131298331;

    public static final int mtrl_child_content_container = 2131298344;

    public static final int mtrl_internal_children_alpha_tag = 2131298345;

    public static final int multiply = 2131298346;

    public static final int navBar = 2131298384;

    /**
     * navBar is a constant holding 2131298384, while nav_bar is a blank final set to 2131298387.
     * Besides naming different values, only navBar may serve as a switch case label.
     */
    public static final int nav_bar;

    public static final int nav_img_back = 2131298388;

    public static final int nav_img_right_one = 2131298389;

    public static final int nav_img_right_two = 2131298390;

    public static final int nav_text_right = 2131298392;

    public static final int nav_text_title = 2131298393;

    public static final int nav_title = 2131298394;

    public static final int navigation_header_container = 2131298395;

    public static final int navigator = 2131298396;

    public static final int noDataView;

    public static final int no_data;

    public static final int none = 2131298411;

    public static final int normal = 2131298412;

    public static final int notification_background = 2131298415;

    public static final int notification_main_column = 2131298416;

    public static final int notification_main_column_container = 2131298417;

    public static final int okButton = 2131298425;

    public static final int openIconView = 2131298451;

    public static final int outline = 2131298456;

    public static final int pBar = 2131298457;

    public static final int packed = 2131298458;

    public static final int parallax = 2131298461;

    public static final int parent = 2131298462;

    public static final int parentPanel = 2131298464;

    public static final int parent_matrix = 2131298465;

    public static final int pendantView7;

    public static final int perDlgRoot = 2131298558;

    public static final int perRoot = 2131298559;

    public static final int per_middle_view = 2131298560;

    public static final int percent = 2131298561;

    public static final int picbook_dlg_vip_tip = 2131298571;

    public static final int pin = 2131298576;

    public static final int playListRecyclerView;

    public static final int progressCardVideo;

    public static final int progress_bar = 2131298631;

    public static final int progress_circular = 2131298632;

    public static final int progress_horizontal = 2131298634;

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

    public static final int pv_progress = 2131298671;

    public static final int radio = 2131298691;

    /**
     * radio at 2131298691 is a constant. radio_cartoon, radio_class, radio_group_tab,
     * radio_recommend, radio_song and radio_story are blank finals assigned 2131298693 to
     * 2131298699, with 2131298695 unused. A switch over these values can therefore list only radio
     * itself as a case label.
     */
    public static final int radio_cartoon;

    public static final int radio_class;

    public static final int radio_group_tab;

    public static final int radio_recommend;

    public static final int radio_song;

    public static final int radio_story;

    public static final int rbSelection = 2131298713;

    public static final int recycler;

    public static final int recyclerView;

    public static final int recycler_contaier;

    public static final int recycler_option;

    public static final int recycler_view;

    public static final int refre_img = 2131298772;

    public static final int refreshLayout;

    public static final int refresh_view;

    public static final int renderView;

    public static final int restart = 2131298798;

    public static final int reverse = 2131298800;

    public static final int right = 2131298803;

    public static final int right_icon = 2131298809;

    public static final int right_side = 2131298812;

    public static final int rl_guide_junior_container = 2131298821;

    public static final int rl_title_container = 2131298830;

    /**
     * root (2131298834), rootSubtitles (blank final, 2131298837) and rootView (blank final,
     * 2131298839) share a prefix but mix both kinds of field. Only root is a constant expression.
     */
    public static final int root = 2131298834;

    public static final int rootSubtitles;

    public static final int rootView;

    public static final int rotate_scroll_wheel = 2131298849;

    public static final int rvCourseFeedList;

    public static final int rvRecFeedList;

    public static final int rvTagList;

    public static final int rv_age;

    public static final int rv_content_type;

    public static final int rv_language;

    public static final int rv_list;

    public static final int rv_usage_scenarios;

    public static final int save = 2131298889;

    public static final int save_image_matrix = 2131298890;

    public static final int save_non_transition_alpha = 2131298891;

    public static final int save_scale_type = 2131298892;

    public static final int scale_scroll_wheel = 2131298895;

    public static final int screen = 2131298897;

    public static final int scrollIndicatorDown = 2131298900;

    public static final int scrollIndicatorUp = 2131298901;

    public static final int scrollView = 2131298903;

    public static final int scroll_view = 2131298918;

    public static final int scrollable = 2131298919;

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

    public static final int selected = 2131298944;

    /**
     * The shanyan_view_ fields form one unbroken run of 23 values, from
     * shanyan_view_authority_finish at 2131298963 to shanyan_view_tv_per_code at 2131298985.
     * Inserting a field into the middle of this prefix would need a number outside that run,
     * because every number inside it is taken.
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

    public static final int smallLabel = 2131299011;

    public static final int snackbar_action = 2131299012;

    public static final int snackbar_text = 2131299013;

    public static final int software = 2131299016;

    public static final int spaceBottom = 2131299023;

    public static final int spacer = 2131299047;

    public static final int split_action_bar = 2131299049;

    public static final int spread = 2131299051;

    public static final int spread_inside = 2131299052;

    public static final int src_atop = 2131299056;

    public static final int src_in = 2131299057;

    public static final int src_over = 2131299058;

    public static final int srl_classics_arrow = 2131299060;

    public static final int srl_classics_center = 2131299061;

    public static final int srl_classics_progress = 2131299062;

    public static final int srl_classics_title = 2131299063;

    public static final int srl_classics_update = 2131299064;

    /**
     * srl_layout is a blank final at 2131299065. It fills the single number between
     * srl_classics_update (2131299064) and srl_tag (2131299066), so that stretch is contiguous
     * only when both kinds of field are counted.
     */
    public static final int srl_layout;

    public static final int srl_tag = 2131299066;

    public static final int start = 2131299071;

    public static final int state_aspect_ratio = 2131299072;

    public static final int state_rotate = 2131299073;

    public static final int state_scale = 2131299074;

    public static final int status_bar_latest_event_content = 2131299076;

    public static final int sticky_header_group = 2131299080;

    public static final int stretch = 2131299081;

    public static final int submenuarrow = 2131299134;

    public static final int submit_area = 2131299136;

    public static final int subtilesRc;

    public static final int subtitlesBottom = 2131299140;

    public static final int subtitles_guide = 2131299141;

    public static final int surfaceView;

    public static final int surface_guide_video = 2131299145;

    public static final int swipe_layout;

    public static final int tabMode = 2131299155;

    public static final int tabText = 2131299157;

    /**
     * The tag_ fields run from 2131299167 to 2131299176, but no field here holds 2131299171, which
     * lies between tag_accessibility_pane_title and tag_layout_helper_bg. Nine fields span ten
     * numbers.
     */
    public static final int tag_accessibility_actions = 2131299167;

    public static final int tag_accessibility_clickable_spans = 2131299168;

    public static final int tag_accessibility_heading = 2131299169;

    public static final int tag_accessibility_pane_title = 2131299170;

    public static final int tag_layout_helper_bg = 2131299172;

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

    public static final int text_current;

    public static final int text_duration;

    public static final int text_friends = 2131299251;

    public static final int text_input_password_toggle = 2131299260;

    public static final int text_notice;

    /**
     * text_rendavel is declared ahead of text_qq (2131299297) although its name sorts after it.
     * Its value 2131299283 does fit numerically between text_notice (2131299280 in the static
     * block) and text_qq.
     */
    public static final int text_rendavel = 2131299283;

    public static final int text_qq = 2131299297;

    public static final int text_title;

    public static final int text_verify_code = 2131299345;

    public static final int text_view_crop = 2131299347;

    public static final int text_view_rotate = 2131299348;

    public static final int text_view_scale = 2131299349;

    public static final int text_weibo = 2131299360;

    public static final int textinput_counter = 2131299362;

    public static final int textinput_error = 2131299363;

    public static final int textinput_helper_text = 2131299364;

    public static final int time = 2131299373;

    public static final int timePicker = 2131299374;

    public static final int timer_bg = 2131299378;

    public static final int timer_guide = 2131299379;

    public static final int title = 2131299396;

    public static final int titleDivider = 2131299398;

    public static final int titleDividerNoCustom = 2131299399;

    public static final int title_bar;

    public static final int title_label = 2131299403;

    public static final int title_template = 2131299406;

    public static final int tool_container = 2131299415;

    /**
     * toolbar, toolbarBack, toolbarLayout and toolbarTitle are blank finals at 2131299416 to
     * 2131299419, and toolbar_title is an inline constant at 2131299420. toolbarTitle and
     * toolbar_title differ only by case and an underscore yet are read differently: one at run
     * time, one copied at compile time.
     */
    public static final int toolbar;

    public static final int toolbarBack;

    public static final int toolbarLayout;

    public static final int toolbarTitle;

    public static final int toolbar_title = 2131299420;

    public static final int top = 2131299421;

    public static final int topPanel = 2131299423;

    public static final int touch_outside = 2131299440;

    public static final int transition_current_scene = 2131299443;

    public static final int transition_layout_save = 2131299444;

    public static final int transition_position = 2131299445;

    public static final int transition_scene_layoutid_cache = 2131299446;

    public static final int transition_transform = 2131299447;

    public static final int tv;

    public static final int tvAdd = 2131299459;

    public static final int tvAlbumTitle;

    public static final int tvBtn = 2131299483;

    public static final int tvButton = 2131299484;

    public static final int tvButtonText = 2131299485;

    public static final int tvCancel;

    public static final int tvCenter = 2131299496;

    public static final int tvClose;

    public static final int tvComplete = 2131299521;

    public static final int tvContentDesc;

    public static final int tvCourseShare;

    public static final int tvDesc = 2131299558;

    public static final int tvDuration = 2131299577;

    public static final int tvEmpty;

    public static final int tvFollow;

    public static final int tvHeadDesc;

    public static final int tvHeadTitle;

    public static final int tvHint = 2131299653;

    public static final int tvIndicator = 2131299658;

    public static final int tvItem = 2131299661;

    public static final int tvLeft = 2131299674;

    public static final int tvLeftTime;

    public static final int tvListCount;

    public static final int tvListTitle;

    public static final int tvMessage = 2131299701;

    public static final int tvName;

    public static final int tvNickName;

    public static final int tvPerDlgTitle = 2131299751;

    public static final int tvPerLeft = 2131299752;

    public static final int tvPerRight = 2131299753;

    public static final int tvPlayTimes = 2131299776;

    public static final int tvProductName;

    public static final int tvReconnect = 2131299808;

    public static final int tvRecordingTips = 2131299809;

    public static final int tvRefresh;

    public static final int tvRight = 2131299827;

    public static final int tvRightTime;

    public static final int tvSplashMute = 2131299868;

    public static final int tvSplashSkip = 2131299869;

    public static final int tvTabTitle = 2131299887;

    public static final int tvTabTitleContain = 2131299888;

    public static final int tvTitle;

    public static final int tvToastCommon = 2131299906;

    public static final int tv_age;

    public static final int tv_age_choice_title = 2131299965;

    public static final int tv_age_title;

    public static final int tv_cancel;

    public static final int tv_class_free = 2131300007;

    public static final int tv_content;

    public static final int tv_content_type_title;

    public static final int tv_countdown;

    public static final int tv_country = 2131300016;

    public static final int tv_data;

    public static final int tv_desc;

    public static final int tv_explain_1;

    public static final int tv_explain_2;

    public static final int tv_explain_3;

    public static final int tv_explain_4;

    public static final int tv_eyes_num;

    public static final int tv_label_one;

    public static final int tv_label_three;

    public static final int tv_label_two;

    public static final int tv_language_title;

    public static final int tv_left;

    public static final int tv_media_read_count_1;

    public static final int tv_media_title_1;

    public static final int tv_name;

    public static final int tv_next;

    public static final int tv_num;

    public static final int tv_play;

    public static final int tv_recommend;

    public static final int tv_right;

    public static final int tv_tag_1;

    public static final int tv_tag_2;

    public static final int tv_time;

    public static final int tv_timer;

    public static final int tv_title;

    public static final int tv_usage_scenarios_title;

    public static final int txshare = 2131300197;

    public static final int ucrop = 2131300205;

    public static final int ucrop_frame = 2131300206;

    public static final int ucrop_photobox = 2131300207;

    public static final int uniform = 2131300208;

    /**
     * unlabeled at 2131300216 and labeled at 2131298110 sit far apart because their first letters
     * alone decide their order. Similar names give no hint that the values are close.
     */
    public static final int unlabeled = 2131300216;

    public static final int up = 2131300220;

    public static final int vBackReserved = 2131300240;

    public static final int vMask = 2131300253;

    public static final int vShadow = 2131300262;

    public static final int vTitleDivider = 2131300265;

    public static final int vgActionContainer = 2131300279;

    public static final int vgBackground = 2131300287;

    public static final int vgBottom = 2131300294;

    public static final int vgButton = 2131300296;

    public static final int vgContainer = 2131300304;

    public static final int vgContent = 2131300305;

    public static final int vgCustomRight = 2131300309;

    public static final int vgFragment = 2131300322;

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

    public static final int vg_video;

    public static final int video;

    public static final int videoView = 2131300464;

    public static final int viewActionSheet = 2131300481;

    public static final int viewAudioPermission = 2131300482;

    public static final int viewBg = 2131300484;

    public static final int viewButtonDivider = 2131300487;

    public static final int viewDlan1;

    public static final int viewEditSheet = 2131300496;

    public static final int viewNoTitleAlert = 2131300503;

    public static final int viewPager = 2131300505;

    public static final int viewPictures = 2131300511;

    public static final int viewProgressHub = 2131300513;

    public static final int viewTipsDlg = 2131300518;

    public static final int viewWavingProcessDialog = 2131300520;

    public static final int view_alert_dlg = 2131300522;

    public static final int view_anim;

    public static final int view_bg = 2131300525;

    public static final int view_corner;

    public static final int view_corner2;

    public static final int view_input_alert_dlg = 2131300538;

    public static final int view_item_bg;

    public static final int view_offset_helper = 2131300546;

    public static final int view_overlay = 2131300547;

    /**
     * view_rendavel_select_sheet (2131300549) is declared before view_pager, although both its
     * name and its value come after view_pager's (2131300548 in the static block). Neither name
     * nor number fixes a field's position in the file, so search for fields by name.
     */
    public static final int view_rendavel_select_sheet = 2131300549;

    public static final int view_pager;

    public static final int view_pb;

    public static final int view_progress_hub = 2131300555;

    public static final int view_recycler_view;

    public static final int view_video;

    public static final int visible = 2131300577;

    public static final int wrap = 2131300616;

    public static final int wrap_content = 2131300617;

    public static final int wrapper_controls = 2131300619;

    public static final int wrapper_reset_rotate = 2131300620;

    public static final int wrapper_rotate_by_angle = 2131300621;

    public static final int wrapper_states = 2131300622;

    public static final int wvWebPage = 2131300624;

    public static final int wx_bind_bottom_button = 2131300626;

    /**
     * At 2131300639 this is the highest value in the class, and FixedBehind's 2131296262 is the
     * lowest. That span is far wider than the number of fields declared, which matches the many
     * gaps seen along the list.
     */
    public static final int zoom_image_view = 2131300639;

    // Assigned here rather than inline, so these are not compile-time constants.
    static {
        // Under the Java rules these lines run once, in textual order, when the class is first
        // initialized. A read of any blank final from another class triggers that initialization.
        // A read of only inline constants does not, because their values are already copied into
        // the caller. Any read that happens during initialization before a field's line has run
        // sees the default 0.
        age_choice = 2131296388;
        appbarLayout = 2131296401;
        audioPlayContainer = 2131296410;
        cagetories_no_data = 2131296623;
        cardVideoLayout = 2131296634;
        clFullContainer = 2131296727;
        clTitleBar = 2131296740;
        contentLabelLayout = 2131296827;
        controlVideoView = 2131296844;
        controlView = 2131296845;
        cover_2 = 2131296864;
        cover_3 = 2131296865;
        errorView = 2131297038;
        error_view = 2131297041;
        flContainer = 2131297127;
        flowLabelList = 2131297139;
        headUserLayout = 2131297232;
        id_progress_for_white = 2131297416;
        imgSubtitlesHide = 2131297461;
        // Every assignment here stores a plain literal and none reads another field. Reordering
        // these lines does not change any value, and an added blank final needs its own line
        // anywhere in this block.
        img_back = 2131297478;
        img_cover = 2131297502;
        img_cover_bg = 2131297503;
        img_cycle = 2131297508;
        img_lock = 2131297530;
        img_next = 2131297538;
        img_pauseOrPlay = 2131297542;
        img_play = 2131297555;
        img_play_list = 2131297556;
        img_pre = 2131297558;
        img_share = 2131297570;
        img_subtitles = 2131297576;
        img_timer = 2131297581;
        img_tv = 2131297586;
        img_unlock = 2131297588;
        imvLoading = 2131297642;
        imvVideoMask = 2131297676;
        ivAdCartoon = 2131297717;
        ivAuthorAvatar = 2131297720;
        ivBackground = 2131297727;
        ivClose = 2131297740;
        ivCover = 2131297749;
        ivCoverBlur = 2131297750;
        ivGrowupLevel2 = 2131297771;
        ivHead = 2131297781;
        ivHeadLogo = 2131297785;
        ivIcon = 2131297788;
        ivListIcon = 2131297801;
        ivMediaCover = 2131297806;
        ivNext = 2131297819;
        ivPlay = 2131297834;
        ivPre = 2131297839;
        ivSelect = 2131297869;
        ivTagBack = 2131297899;
        ivVideoCover = 2131297914;
        ivVideoFull = 2131297916;
        ivVideoMute = 2131297917;
        ivVipIcon = 2131297923;
        iv_age_choice_cancel = 2131297930;
        iv_age_choice_item_1 = 2131297931;
        iv_age_choice_item_2 = 2131297932;
        iv_age_choice_item_3 = 2131297933;
        iv_age_choice_item_4 = 2131297934;
        iv_back = 2131297946;
        // Nothing in this class rejects a repeated number. If two assignments here, or an
        // assignment and an inline initializer, carried the same value, both fields would compile
        // and compare equal, and a lookup by value could not tell them apart.
        iv_cancel = 2131297958;
        iv_check = 2131297959;
        iv_close = 2131297962;
        iv_cover = 2131297967;
        iv_cover_1 = 2131297968;
        iv_cover_2 = 2131297969;
        iv_cover_3 = 2131297970;
        iv_cover_icon = 2131297971;
        iv_icon = 2131297991;
        iv_language_more = 2131298007;
        iv_left = 2131298009;
        iv_like = 2131298013;
        iv_lock_icon = 2131298015;
        iv_more = 2131298024;
        iv_play = 2131298035;
        iv_play_popo = 2131298036;
        iv_usage_scenarios_more = 2131298084;
        iv_video_1 = 2131298085;
        iv_video_1_play = 2131298086;
        iv_video_2 = 2131298087;
        iv_video_2_play = 2131298088;
        iv_video_3 = 2131298089;
        iv_video_3_play = 2131298090;
        layoutInner = 2131298117;
        layoutList = 2131298118;
        layout_age = 2131298123;
        layout_icon_arror = 2131298132;
        layout_play = 2131298135;
        layout_recommend = 2131298139;
        layout_recyler_view = 2131298140;
        layout_root = 2131298141;
        layout_timer = 2131298145;
        little_no_network = 2131298190;
        load_view = 2131298222;
        lvDevices = 2131298279;
        mediaRootView = 2131298307;
        media_1 = 2131298308;
        media_2 = 2131298309;
        media_3 = 2131298310;
        media_shadow_1 = 2131298312;
        media_shadow_2 = 2131298313;
        media_shadow_3 = 2131298314;
        nav_bar = 2131298387;
        noDataView = 2131298407;
        no_data = 2131298409;
        pendantView7 = 2131298556;
        playListRecyclerView = 2131298606;
        progressCardVideo = 2131298628;
        radio_cartoon = 2131298693;
        radio_class = 2131298694;
        radio_group_tab = 2131298696;
        radio_recommend = 2131298697;
        radio_song = 2131298698;
        radio_story = 2131298699;
        recycler = 2131298763;
        recyclerView = 2131298764;
        recycler_contaier = 2131298765;
        recycler_option = 2131298767;
        recycler_view = 2131298769;
        refreshLayout = 2131298773;
        refresh_view = 2131298774;
        renderView = 2131298782;
        rootSubtitles = 2131298837;
        rootView = 2131298839;
        rvCourseFeedList = 2131298855;
        rvRecFeedList = 2131298862;
        rvTagList = 2131298868;
        rv_age = 2131298872;
        rv_content_type = 2131298875;
        rv_language = 2131298878;
        rv_list = 2131298879;
        rv_usage_scenarios = 2131298881;
        srl_layout = 2131299065;
        subtilesRc = 2131299139;
        surfaceView = 2131299143;
        swipe_layout = 2131299151;
        text_current = 2131299237;
        text_duration = 2131299241;
        text_notice = 2131299280;
        text_title = 2131299336;
        title_bar = 2131299402;
        toolbar = 2131299416;
        toolbarBack = 2131299417;
        toolbarLayout = 2131299418;
        toolbarTitle = 2131299419;
        // tv is assigned 2131299450 here, nine below tvAdd's inline 2131299459. A bare prefix
        // sorts ahead of every longer name that starts with it.
        tv = 2131299450;
        tvAlbumTitle = 2131299465;
        tvCancel = 2131299492;
        tvClose = 2131299514;
        tvContentDesc = 2131299532;
        tvCourseShare = 2131299541;
        tvEmpty = 2131299578;
        tvFollow = 2131299611;
        tvHeadDesc = 2131299650;
        tvHeadTitle = 2131299652;
        tvLeftTime = 2131299677;
        tvListCount = 2131299689;
        tvListTitle = 2131299690;
        tvName = 2131299712;
        tvNickName = 2131299721;
        tvProductName = 2131299788;
        tvRefresh = 2131299810;
        tvRightTime = 2131299831;
        tvTitle = 2131299902;
        tv_age = 2131299964;
        tv_age_title = 2131299966;
        tv_cancel = 2131300000;
        tv_content = 2131300012;
        tv_content_type_title = 2131300013;
        tv_countdown = 2131300015;
        tv_data = 2131300018;
        tv_desc = 2131300020;
        tv_explain_1 = 2131300034;
        tv_explain_2 = 2131300035;
        tv_explain_3 = 2131300036;
        tv_explain_4 = 2131300037;
        tv_eyes_num = 2131300038;
        tv_label_one = 2131300061;
        tv_label_three = 2131300063;
        tv_label_two = 2131300064;
        tv_language_title = 2131300065;
        tv_left = 2131300067;
        tv_media_read_count_1 = 2131300082;
        tv_media_title_1 = 2131300083;
        tv_name = 2131300092;
        tv_next = 2131300095;
        tv_num = 2131300098;
        tv_play = 2131300104;
        tv_recommend = 2131300121;
        tv_right = 2131300128;
        tv_tag_1 = 2131300161;
        tv_tag_2 = 2131300162;
        tv_time = 2131300163;
        tv_timer = 2131300164;
        tv_title = 2131300166;
        tv_usage_scenarios_title = 2131300176;
        vg_video = 2131300453;
        video = 2131300460;
        viewDlan1 = 2131300494;
        view_anim = 2131300523;
        view_corner = 2131300532;
        view_corner2 = 2131300533;
        view_item_bg = 2131300539;
        view_pager = 2131300548;
        view_pb = 2131300551;
        view_recycler_view = 2131300557;
        // The assignments mirror the order of the blank-final declarations above, ending with
        // view_video at 2131300563. Keeping that mirror makes it easy to confirm by eye that each
        // blank final has its one assignment, although the compiler enforces that rule either way.
        view_video = 2131300563;
    }

}
