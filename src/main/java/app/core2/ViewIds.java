package app.core2;

/**
 * The type View ids.
 */
public final class ViewIds {

    /**
     * The constant rootView.
     */
    public static final int rootView = R.id.rootView;
    /**
     * The constant ivBack.
     */
    public static final int ivBack = R.id.ivBack;
    /**
     * The constant action0.
     */
    public static final int action0 = R.id.action0;
    /**
     * The constant action_bar.
     */
    public static final int action_bar = R.id.action_bar;
    /**
     * The constant action_bar_activity_content.
     */
    public static final int action_bar_activity_content = R.id.action_bar_activity_content;
    /**
     * The constant action_bar_container.
     */
    public static final int action_bar_container = R.id.action_bar_container;
    /**
     * The constant action_bar_root.
     */
    public static final int action_bar_root = R.id.action_bar_root;
    /**
     * The constant action_bar_spinner.
     */
    public static final int action_bar_spinner = R.id.action_bar_spinner;
    /**
     * The constant action_bar_subtitle.
     */
    public static final int action_bar_subtitle = R.id.action_bar_subtitle;
    /**
     * The constant action_bar_title.
     */
    public static final int action_bar_title = R.id.action_bar_title;
    /**
     * The constant action_container.
     */
    public static final int action_container = R.id.action_container;
    /**
     * The constant action_context_bar.
     */
    public static final int action_context_bar = R.id.action_context_bar;
    /**
     * The constant action_divider.
     */
    public static final int action_divider = R.id.action_divider;
    /**
     * The constant action_image.
     */
    public static final int action_image = R.id.action_image;
    /**
     * The constant action_menu_divider.
     */
    public static final int action_menu_divider = R.id.action_menu_divider;
    /**
     * The constant action_menu_presenter.
     */
    public static final int action_menu_presenter = R.id.action_menu_presenter;
    /**
     * The constant action_mode_bar.
     */
    public static final int action_mode_bar = R.id.action_mode_bar;
    /**
     * The constant action_mode_bar_stub.
     */
    public static final int action_mode_bar_stub = R.id.action_mode_bar_stub;
    /**
     * The constant action_mode_close_button.
     */
    public static final int action_mode_close_button = R.id.action_mode_close_button;
    /**
     * The constant action_text.
     */
    public static final int action_text = R.id.action_text;
    /**
     * The constant actions.
     */
    public static final int actions = R.id.actions;
    /**
     * The constant activity_chooser_view_content.
     */
    public static final int activity_chooser_view_content = R.id.activity_chooser_view_content;
    /**
     * The constant add.
     */
    public static final int add = R.id.add;
    /**
     * The constant ageTV.
     */
    public static final int ageTV = R.id.ageTV;
    /**
     * The constant alertDlgFrame.
     */
    public static final int alertDlgFrame = R.id.alertDlgFrame;
    /**
     * The constant alertDlgRoot.
     */
    public static final int alertDlgRoot = R.id.alertDlgRoot;
    /**
     * The constant alertTitle.
     */
    public static final int alertTitle = R.id.alertTitle;
    /**
     * The constant async.
     */
    public static final int async = R.id.async;
    /**
     * The constant auto.
     */
    public static final int auto = R.id.auto;
    /**
     * The constant automatic.
     */
    public static final int automatic = R.id.automatic;
    /**
     * The constant baseline.
     */
    public static final int baseline = R.id.baseline;
    /**
     * The constant birth.
     */
    public static final int birth = R.id.birth;
    /**
     * The constant birthHint.
     */
    public static final int birthHint = R.id.birthHint;
    /**
     * The constant blocking.
     */
    public static final int blocking = R.id.blocking;
    /**
     * The constant bnCancel.
     */
    public static final int bnCancel = R.id.bnCancel;
    /**
     * The constant bnConfirm.
     */
    public static final int bnConfirm = R.id.bnConfirm;
    /**
     * The constant bnNavbarLeft.
     */
    public static final int bnNavbarLeft = R.id.bnNavbarLeft;
    /**
     * The constant bnNavbarRight.
     */
    public static final int bnNavbarRight = R.id.bnNavbarRight;
    /**
     * The constant bnSend.
     */
    public static final int bnSend = R.id.bnSend;
    /**
     * The constant body.
     */
    public static final int body = R.id.body;
    /**
     * The constant bookview.
     */
    public static final int bookview = R.id.bookview;
    /**
     * The constant bottom.
     */
    public static final int bottom = R.id.bottom;
    /**
     * The constant btnOk.
     */
    public static final int btnOk = R.id.btnOk;
    /**
     * The constant btnReConnect.
     */
    public static final int btnReConnect = R.id.btnReConnect;
    /**
     * The constant btnReLoad.
     */
    public static final int btnReLoad = R.id.btnReLoad;
    /**
     * The constant buttonHorizontalDivider.
     */
    public static final int buttonHorizontalDivider = R.id.buttonHorizontalDivider;
    /**
     * The constant buttonLeft.
     */
    public static final int buttonLeft = R.id.buttonLeft;
    /**
     * The constant buttonPanel.
     */
    public static final int buttonPanel = R.id.buttonPanel;
    /**
     * The constant buttonRight.
     */
    public static final int buttonRight = R.id.buttonRight;
    /**
     * The constant buttonVerticalDivider.
     */
    public static final int buttonVerticalDivider = R.id.buttonVerticalDivider;
    /**
     * The constant cancel.
     */
    public static final int cancel = R.id.cancel;
    /**
     * The constant cancelButton.
     */
    public static final int cancelButton = R.id.cancelButton;
    /**
     * The constant cancel_action.
     */
    public static final int cancel_action = R.id.cancel_action;
    /**
     * The constant center.
     */
    public static final int center = R.id.center;
    /**
     * The constant centerCrop.
     */
    public static final int centerCrop = R.id.centerCrop;
    /**
     * The constant centerInside.
     */
    public static final int centerInside = R.id.centerInside;
    /**
     * The constant checkBox.
     */
    public static final int checkBox = R.id.checkBox;
    /**
     * The constant checkbox.
     */
    public static final int checkbox = R.id.checkbox;
    /**
     * The constant chronometer.
     */
    public static final int chronometer = R.id.chronometer;
    /**
     * The constant close.
     */
    public static final int close = R.id.close;
    /**
     * The constant column.
     */
    public static final int column = R.id.column;
    /**
     * The constant column_reverse.
     */
    public static final int column_reverse = R.id.column_reverse;
    /**
     * The constant common_dlg_close.
     */
    public static final int common_dlg_close = R.id.common_dlg_close;
    /**
     * The constant content.
     */
    public static final int content = R.id.content;
    /**
     * The constant content1.
     */
    public static final int content1 = R.id.content1;
    /**
     * The constant content1_add.
     */
    public static final int content1_add = R.id.content1_add;
    /**
     * The constant content1_pre.
     */
    public static final int content1_pre = R.id.content1_pre;
    /**
     * The constant content2.
     */
    public static final int content2 = R.id.content2;
    /**
     * The constant content3.
     */
    public static final int content3 = R.id.content3;
    /**
     * The constant content4.
     */
    public static final int content4 = R.id.content4;
    /**
     * The constant contentPanel.
     */
    public static final int contentPanel = R.id.contentPanel;
    /**
     * The constant courseWelcomeFake.
     */
    public static final int courseWelcomeFake = R.id.courseWelcomeFake;
    /**
     * The constant courseWelcomeFinger.
     */
    public static final int courseWelcomeFinger = R.id.courseWelcomeFinger;
    /**
     * The constant courseWelcomeImg.
     */
    public static final int courseWelcomeImg = R.id.courseWelcomeImg;
    /**
     * The constant custom.
     */
    public static final int custom = R.id.custom;
    /**
     * The constant customPanel.
     */
    public static final int customPanel = R.id.customPanel;
    /**
     * The constant customTab.
     */
    public static final int customTab = R.id.customTab;
    /**
     * The constant data.
     */
    public static final int data = R.id.data;
    /**
     * The constant datePicker.
     */
    public static final int datePicker = R.id.datePicker;
    /**
     * The constant decor_content_parent.
     */
    public static final int decor_content_parent = R.id.decor_content_parent;
    /**
     * The constant default_activity_button.
     */
    public static final int default_activity_button = R.id.default_activity_button;
    /**
     * The constant delete.
     */
    public static final int delete = R.id.delete;
    /**
     * The constant details_bit_rate_row.
     */
    public static final int details_bit_rate_row = R.id.details_bit_rate_row;
    /**
     * The constant details_bit_rate_value.
     */
    public static final int details_bit_rate_value = R.id.details_bit_rate_value;
    /**
     * The constant details_codec_row.
     */
    public static final int details_codec_row = R.id.details_codec_row;
    /**
     * The constant details_codec_value.
     */
    public static final int details_codec_value = R.id.details_codec_value;
    /**
     * The constant details_date_taken_row.
     */
    public static final int details_date_taken_row = R.id.details_date_taken_row;
    /**
     * The constant details_date_taken_value.
     */
    public static final int details_date_taken_value = R.id.details_date_taken_value;
    /**
     * The constant details_duration_row.
     */
    public static final int details_duration_row = R.id.details_duration_row;
    /**
     * The constant details_duration_value.
     */
    public static final int details_duration_value = R.id.details_duration_value;
    /**
     * The constant details_file_size_value.
     */
    public static final int details_file_size_value = R.id.details_file_size_value;
    /**
     * The constant details_format_row.
     */
    public static final int details_format_row = R.id.details_format_row;
    /**
     * The constant details_format_value.
     */
    public static final int details_format_value = R.id.details_format_value;
    /**
     * The constant details_frame_rate_row.
     */
    public static final int details_frame_rate_row = R.id.details_frame_rate_row;
    /**
     * The constant details_frame_rate_value.
     */
    public static final int details_frame_rate_value = R.id.details_frame_rate_value;
    /**
     * The constant details_image_title.
     */
    public static final int details_image_title = R.id.details_image_title;
    /**
     * The constant details_latitude_row.
     */
    public static final int details_latitude_row = R.id.details_latitude_row;
    /**
     * The constant details_latitude_value.
     */
    public static final int details_latitude_value = R.id.details_latitude_value;
    /**
     * The constant details_location_row.
     */
    public static final int details_location_row = R.id.details_location_row;
    /**
     * The constant details_location_value.
     */
    public static final int details_location_value = R.id.details_location_value;
    /**
     * The constant details_longitude_row.
     */
    public static final int details_longitude_row = R.id.details_longitude_row;
    /**
     * The constant details_longitude_value.
     */
    public static final int details_longitude_value = R.id.details_longitude_value;
    /**
     * The constant details_make_row.
     */
    public static final int details_make_row = R.id.details_make_row;
    /**
     * The constant details_make_value.
     */
    public static final int details_make_value = R.id.details_make_value;
    /**
     * The constant details_model_row.
     */
    public static final int details_model_row = R.id.details_model_row;
    /**
     * The constant details_model_value.
     */
    public static final int details_model_value = R.id.details_model_value;
    /**
     * The constant details_resolution_row.
     */
    public static final int details_resolution_row = R.id.details_resolution_row;
    /**
     * The constant details_resolution_value.
     */
    public static final int details_resolution_value = R.id.details_resolution_value;
    /**
     * The constant details_thumbnail_image.
     */
    public static final int details_thumbnail_image = R.id.details_thumbnail_image;
    /**
     * The constant details_whitebalance_row.
     */
    public static final int details_whitebalance_row = R.id.details_whitebalance_row;
    /**
     * The constant details_whitebalance_value.
     */
    public static final int details_whitebalance_value = R.id.details_whitebalance_value;
    /**
     * The constant discard.
     */
    public static final int discard = R.id.discard;
    /**
     * The constant divider.
     */
    public static final int divider = R.id.divider;
    /**
     * The constant dividerExtend.
     */
    public static final int dividerExtend = R.id.dividerExtend;
    /**
     * The constant dividerLine.
     */
    public static final int dividerLine = R.id.dividerLine;
    /**
     * The constant dlgFrame.
     */
    public static final int dlgFrame = R.id.dlgFrame;
    /**
     * The constant dlg_commen.
     */
    public static final int dlg_commen = R.id.dlg_commen;
    /**
     * The constant dlg_share.
     */
    public static final int dlg_share = R.id.dlg_share;
    /**
     * The constant edit_query.
     */
    public static final int edit_query = R.id.edit_query;
    /**
     * The constant empty_group.
     */
    public static final int empty_group = R.id.empty_group;
    /**
     * The constant end.
     */
    public static final int end = R.id.end;
    /**
     * The constant end_padder.
     */
    public static final int end_padder = R.id.end_padder;
    /**
     * The constant errView.
     */
    public static final int errView = R.id.errView;
    /**
     * The constant error_group.
     */
    public static final int error_group = R.id.error_group;
    /**
     * The constant etInput.
     */
    public static final int etInput = R.id.etInput;
    /**
     * The constant etTitle.
     */
    public static final int etTitle = R.id.etTitle;
    /**
     * The constant exp_open_box.
     */
    public static final int exp_open_box = R.id.exp_open_box;
    /**
     * The constant expand_activities_button.
     */
    public static final int expand_activities_button = R.id.expand_activities_button;
    /**
     * The constant expanded_menu.
     */
    public static final int expanded_menu = R.id.expanded_menu;
    /**
     * The constant fitBottomStart.
     */
    public static final int fitBottomStart = R.id.fitBottomStart;
    /**
     * The constant fitCenter.
     */
    public static final int fitCenter = R.id.fitCenter;
    /**
     * The constant fitEnd.
     */
    public static final int fitEnd = R.id.fitEnd;
    /**
     * The constant fitStart.
     */
    public static final int fitStart = R.id.fitStart;
    /**
     * The constant fitXY.
     */
    public static final int fitXY = R.id.fitXY;
    /**
     * The constant fl2.
     */
    public static final int fl2 = R.id.fl2;
    /**
     * The constant fl_inner.
     */
    public static final int fl_inner = R.id.fl_inner;
    /**
     * The constant flex_end.
     */
    public static final int flex_end = R.id.flex_end;
    /**
     * The constant flex_start.
     */
    public static final int flex_start = R.id.flex_start;
    /**
     * The constant flowLayout.
     */
    public static final int flowLayout = R.id.flowLayout;
    /**
     * The constant flowTagList.
     */
    public static final int flowTagList = R.id.flowTagList;
    /**
     * The constant flowTgList.
     */
    public static final int flowTgList = R.id.flowTgList;
    /**
     * The constant focusCrop.
     */
    public static final int focusCrop = R.id.focusCrop;
    /**
     * The constant forever.
     */
    public static final int forever = R.id.forever;
    /**
     * The constant goToSetting.
     */
    public static final int goToSetting = R.id.goToSetting;
    /**
     * The constant gone.
     */
    public static final int gone = R.id.gone;
    /**
     * The constant gridview.
     */
    public static final int gridview = R.id.gridview;
    /**
     * The constant group_divider.
     */
    public static final int group_divider = R.id.group_divider;
    /**
     * The constant hardware.
     */
    public static final int hardware = R.id.hardware;
    /**
     * The constant hint_text.
     */
    public static final int hint_text = R.id.hint_text;
    /**
     * The constant hintImg.
     */
    public static final int hintImg = R.id.hintImg;
    /**
     * The constant hints.
     */
    public static final int hints = R.id.hints;
    /**
     * The constant home.
     */
    public static final int home = R.id.home;
    /**
     * The constant icon.
     */
    public static final int icon = R.id.icon;
    /**
     * The constant icon_group.
     */
    public static final int icon_group = R.id.icon_group;
    /**
     * The constant id_stickynavlayout_indicator.
     */
    public static final int id_stickynavlayout_indicator = R.id.id_stickynavlayout_indicator;
    /**
     * The constant id_stickynavlayout_innerscrollview.
     */
    public static final int id_stickynavlayout_innerscrollview = R.id.id_stickynavlayout_innerscrollview;
    /**
     * The constant id_stickynavlayout_topview.
     */
    public static final int id_stickynavlayout_topview = R.id.id_stickynavlayout_topview;
    /**
     * The constant id_stickynavlayout_viewpager.
     */
    public static final int id_stickynavlayout_viewpager = R.id.id_stickynavlayout_viewpager;
    /**
     * The constant image.
     */
    public static final int image = R.id.image;
    /**
     * The constant img.
     */
    public static final int img = R.id.img;
    /**
     * The constant imgBg.
     */
    public static final int imgBg = R.id.imgBg;
    /**
     * The constant imgCover.
     */
    public static final int imgCover = R.id.imgCover;
    /**
     * The constant imgMask.
     */
    public static final int imgMask = R.id.imgMask;
    /**
     * The constant imageNoData.
     */
    public static final int imageNoData = R.id.imageNoData;
    /**
     * The constant imageProgress.
     */
    public static final int imageProgress = R.id.imageProgress;
    /**
     * The constant imageView.
     */
    public static final int imageView = R.id.imageView;
    /**
     * The constant imgErr.
     */
    public static final int imgErr = R.id.imgErr;
    /**
     * The constant imgThumbnail.
     */
    public static final int imgThumbnail = R.id.imgThumbnail;
    /**
     * The constant imgSplashImage.
     */
    public static final int imgSplashImage = R.id.imgSplashImage;
    /**
     * The constant img_close.
     */
    public static final int img_close = R.id.img_close;
    /**
     * The constant img_corner_top.
     */
    public static final int img_corner_top = R.id.img_corner_top;
    /**
     * The constant img_head.
     */
    public static final int img_head = R.id.img_head;
    /**
     * The constant img_logo.
     */
    public static final int img_logo = R.id.img_logo;
    /**
     * The constant img_read.
     */
    public static final int img_read = R.id.img_read;
    /**
     * The constant img_top.
     */
    public static final int img_top = R.id.img_top;
    /**
     * The constant img_vip.
     */
    public static final int img_vip = R.id.img_vip;
    /**
     * The constant imvClose.
     */
    public static final int imvClose = R.id.imvClose;
    /**
     * The constant imvExtraIcon.
     */
    public static final int imvExtraIcon = R.id.imvExtraIcon;
    /**
     * The constant imvFemale.
     */
    public static final int imvFemale = R.id.imvFemale;
    /**
     * The constant imvFemaleSelected.
     */
    public static final int imvFemaleSelected = R.id.imvFemaleSelected;
    /**
     * The constant imvIcon.
     */
    public static final int imvIcon = R.id.imvIcon;
    /**
     * The constant imvMale.
     */
    public static final int imvMale = R.id.imvMale;
    /**
     * The constant imvMaleSelected.
     */
    public static final int imvMaleSelected = R.id.imvMaleSelected;
    /**
     * The constant imvTitleIcon.
     */
    public static final int imvTitleIcon = R.id.imvTitleIcon;
    /**
     * The constant imvWave.
     */
    public static final int imvWave = R.id.imvWave;
    /**
     * The constant indicator.
     */
    public static final int indicator = R.id.indicator;
    /**
     * The constant info.
     */
    public static final int info = R.id.info;
    /**
     * The constant inputLinear.
     */
    public static final int inputLinear = R.id.inputLinear;
    /**
     * The constant inputedHintLinear.
     */
    public static final int inputedHintLinear = R.id.inputedHintLinear;
    /**
     * The constant invisible.
     */
    public static final int invisible = R.id.invisible;
    /**
     * The constant italic.
     */
    public static final int italic = R.id.italic;
    /**
     * The constant item_touch_helper_previous_elevation.
     */
    public static final int item_touch_helper_previous_elevation = R.id.item_touch_helper_previous_elevation;
    /**
     * The constant ivBoxClose.
     */
    public static final int ivBoxClose = R.id.ivBoxClose;
    /**
     * The constant ivBoxOpen.
     */
    public static final int ivBoxOpen = R.id.ivBoxOpen;
    /**
     * The constant ivClose.
     */
    public static final int ivClose = R.id.ivClose;
    /**
     * The constant ivCustomRight.
     */
    public static final int ivCustomRight = R.id.ivCustomRight;
    /**
     * The constant ivCustomRight2.
     */
    public static final int ivCustomRight2 = R.id.ivCustomRight2;
    /**
     * The constant ivDownload.
     */
    public static final int ivDownload = R.id.ivDownload;
    /**
     * The constant ivHint.
     */
    public static final int ivHint = R.id.ivHint;
    /**
     * The constant ivIcon.
     */
    public static final int ivIcon = R.id.ivIcon;
    /**
     * The constant ivLeft.
     */
    public static final int ivLeft = R.id.ivLeft;
    /**
     * The constant ivLoading.
     */
    public static final int ivLoading = R.id.ivLoading;
    /**
     * The constant ivPiece.
     */
    public static final int ivPiece = R.id.ivPiece;
    /**
     * The constant ivPlayStatus.
     */
    public static final int ivPlayStatus = R.id.ivPlayStatus;
    /**
     * The constant ivRecordCancelFlag.
     */
    public static final int ivRecordCancelFlag = R.id.ivRecordCancelFlag;
    /**
     * The constant ivRecordVolume.
     */
    public static final int ivRecordVolume = R.id.ivRecordVolume;
    /**
     * The constant ivRight.
     */
    public static final int ivRight = R.id.ivRight;
    /**
     * The constant ivRight2.
     */
    public static final int ivRight2 = R.id.ivRight2;
    /**
     * The constant ivRightBadge.
     */
    public static final int ivRightBadge = R.id.ivRightBadge;
    /**
     * The constant ivShare.
     */
    public static final int ivShare = R.id.ivShare;
    /**
     * The constant layoutRoot.
     */
    public static final int layoutRoot = R.id.layoutRoot;
    /**
     * The constant left.
     */
    public static final int left = R.id.left;
    /**
     * The constant line1.
     */
    public static final int line1 = R.id.line1;
    /**
     * The constant line3.
     */
    public static final int line3 = R.id.line3;
    /**
     * The constant listCatalog.
     */
    public static final int listCatalog = R.id.listCatalog;
    /**
     * The constant listMode.
     */
    public static final int listMode = R.id.listMode;
    /**
     * The constant list_item.
     */
    public static final int list_item = R.id.list_item;
    /**
     * The constant llContainer.
     */
    public static final int llContainer = R.id.llContainer;
    /**
     * The constant llOperatorContainer.
     */
    public static final int llOperatorContainer = R.id.llOperatorContainer;
    /**
     * The constant ll_bottom_bar.
     */
    public static final int ll_bottom_bar = R.id.ll_bottom_bar;
    /**
     * The constant lottieUpload.
     */
    public static final int lottieUpload = R.id.lottieUpload;
    /**
     * The constant lottie_layer_name.
     */
    public static final int lottie_layer_name = R.id.lottie_layer_name;
    /**
     * The constant lvMessage.
     */
    public static final int lvMessage = R.id.lvMessage;
    /**
     * The constant media_actions.
     */
    public static final int media_actions = R.id.media_actions;
    /**
     * The constant message.
     */
    public static final int message = R.id.message;
    /**
     * The constant mfwrecyclerview_foot_view.
     */
    public static final int mfwrecyclerview_foot_view = R.id.mfwrecyclerview_foot_view;
    /**
     * The constant mfwrecyclerview_head_view.
     */
    public static final int mfwrecyclerview_head_view = R.id.mfwrecyclerview_head_view;
    /**
     * The constant mfwrecyclerview_recycler_view.
     */
    public static final int mfwrecyclerview_recycler_view = R.id.mfwrecyclerview_recycler_view;
    /**
     * The constant mfwrecyclerview_viewstub.
     */
    public static final int mfwrecyclerview_viewstub = R.id.mfwrecyclerview_viewstub;
    /**
     * The constant multiply.
     */
    public static final int multiply = R.id.multiply;
    /**
     * The constant navBar.
     */
    public static final int navBar = R.id.navBar;
    /**
     * The constant nav_img_back.
     */
    public static final int nav_img_back = R.id.nav_img_back;
    /**
     * The constant nav_img_right_one.
     */
    public static final int nav_img_right_one = R.id.nav_img_right_one;
    /**
     * The constant nav_img_right_two.
     */
    public static final int nav_img_right_two = R.id.nav_img_right_two;
    /**
     * The constant nav_text_right.
     */
    public static final int nav_text_right = R.id.nav_text_right;
    /**
     * The constant nav_text_title.
     */
    public static final int nav_text_title = R.id.nav_text_title;
    /**
     * The constant navigator.
     */
    public static final int navigator = R.id.navigator;
    /**
     * The constant negative.
     */
    public static final int negative = R.id.negative;
    /**
     * The constant none.
     */
    public static final int none = R.id.none;
    /**
     * The constant normal.
     */
    public static final int normal = R.id.normal;
    /**
     * The constant notification_background.
     */
    public static final int notification_background = R.id.notification_background;
    /**
     * The constant notification_main_column.
     */
    public static final int notification_main_column = R.id.notification_main_column;
    /**
     * The constant notification_main_column_container.
     */
    public static final int notification_main_column_container = R.id.notification_main_column_container;
    /**
     * The constant nowrap.
     */
    public static final int nowrap = R.id.nowrap;
    /**
     * The constant okButton.
     */
    public static final int okButton = R.id.okButton;
    /**
     * The constant pBar.
     */
    public static final int pBar = R.id.pBar;
    /**
     * The constant packed.
     */
    public static final int packed = R.id.packed;
    /**
     * The constant parent.
     */
    public static final int parent = R.id.parent;
    /**
     * The constant parentControlView.
     */
    public static final int parentControlView = R.id.parentControlView;
    /**
     * The constant parentPanel.
     */
    public static final int parentPanel = R.id.parentPanel;
    /**
     * The constant percent.
     */
    public static final int percent = R.id.percent;
    /**
     * The constant positive.
     */
    public static final int positive = R.id.positive;
    /**
     * The constant progress_circular.
     */
    public static final int progress_circular = R.id.progress_circular;
    /**
     * The constant progress_horizontal.
     */
    public static final int progress_horizontal = R.id.progress_horizontal;
    /**
     * The constant ptr_classic_header_rotate_view.
     */
    public static final int ptr_classic_header_rotate_view = R.id.ptr_classic_header_rotate_view;
    /**
     * The constant ptr_classic_header_rotate_view_header_last_update.
     */
    public static final int ptr_classic_header_rotate_view_header_last_update = R.id.ptr_classic_header_rotate_view_header_last_update;
    /**
     * The constant ptr_classic_header_rotate_view_header_text.
     */
    public static final int ptr_classic_header_rotate_view_header_text = R.id.ptr_classic_header_rotate_view_header_text;
    /**
     * The constant ptr_classic_header_rotate_view_header_title.
     */
    public static final int ptr_classic_header_rotate_view_header_title = R.id.ptr_classic_header_rotate_view_header_title;
    /**
     * The constant ptr_classic_header_rotate_view_progressbar.
     */
    public static final int ptr_classic_header_rotate_view_progressbar = R.id.ptr_classic_header_rotate_view_progressbar;
    /**
     * The constant pull_to_refresh_foot_progress_wheel.
     */
    public static final int pull_to_refresh_foot_progress_wheel = R.id.pull_to_refresh_foot_progress_wheel;
    /**
     * The constant pull_to_refresh_foot_textview.
     */
    public static final int pull_to_refresh_foot_textview = R.id.pull_to_refresh_foot_textview;
    /**
     * The constant pull_to_refresh_image.
     */
    public static final int pull_to_refresh_image = R.id.pull_to_refresh_image;
    /**
     * The constant pull_to_refresh_progress.
     */
    public static final int pull_to_refresh_progress = R.id.pull_to_refresh_progress;
    /**
     * The constant pull_to_refresh_sub_text.
     */
    public static final int pull_to_refresh_sub_text = R.id.pull_to_refresh_sub_text;
    /**
     * The constant pull_to_refresh_text.
     */
    public static final int pull_to_refresh_text = R.id.pull_to_refresh_text;
    /**
     * The constant pvCover.
     */
    public static final int pvCover = R.id.pvCover;
    /**
     * The constant pvImage.
     */
    public static final int pvImage = R.id.pvImage;
    /**
     * The constant radio.
     */
    public static final int radio = R.id.radio;
    /**
     * The constant rbSelection.
     */
    public static final int rbSelection = R.id.rbSelection;
    /**
     * The constant reasonView.
     */
    public static final int reasonView = R.id.reasonView;
    /**
     * The constant recycler_view.
     */
    public static final int recycler_view = R.id.recycler_view;
    /**
     * The constant refre_img.
     */
    public static final int refre_img = R.id.refre_img;
    /**
     * The constant refresh_view.
     */
    public static final int refresh_view = R.id.refresh_view;
    /**
     * The constant restart.
     */
    public static final int restart = R.id.restart;
    /**
     * The constant reverse.
     */
    public static final int reverse = R.id.reverse;
    /**
     * The constant right.
     */
    public static final int right = R.id.right;
    /**
     * The constant right_icon.
     */
    public static final int right_icon = R.id.right_icon;
    /**
     * The constant right_side.
     */
    public static final int right_side = R.id.right_side;
    /**
     * The constant rl_guide_junior_container.
     */
    public static final int rl_guide_junior_container = R.id.rl_guide_junior_container;
    /**
     * The constant rl_title_container.
     */
    public static final int rl_title_container = R.id.rl_title_container;
    /**
     * The constant root.
     */
    public static final int root = R.id.root;
    /**
     * The constant row.
     */
    public static final int row = R.id.row;
    /**
     * The constant row_reverse.
     */
    public static final int row_reverse = R.id.row_reverse;
    /**
     * The constant rvRec.
     */
    public static final int rvRec = R.id.rvRec;
    /**
     * The constant save.
     */
    public static final int save = R.id.save;
    /**
     * The constant screen.
     */
    public static final int screen = R.id.screen;
    /**
     * The constant scrollIndicatorDown.
     */
    public static final int scrollIndicatorDown = R.id.scrollIndicatorDown;
    /**
     * The constant scrollIndicatorUp.
     */
    public static final int scrollIndicatorUp = R.id.scrollIndicatorUp;
    /**
     * The constant scrollView.
     */
    public static final int scrollView = R.id.scrollView;
    /**
     * The constant scroll_view.
     */
    public static final int scroll_view = R.id.scroll_view;
    /**
     * The constant search_badge.
     */
    public static final int search_badge = R.id.search_badge;
    /**
     * The constant search_bar.
     */
    public static final int search_bar = R.id.search_bar;
    /**
     * The constant search_button.
     */
    public static final int search_button = R.id.search_button;
    /**
     * The constant search_close_btn.
     */
    public static final int search_close_btn = R.id.search_close_btn;
    /**
     * The constant search_edit_frame.
     */
    public static final int search_edit_frame = R.id.search_edit_frame;
    /**
     * The constant search_go_btn.
     */
    public static final int search_go_btn = R.id.search_go_btn;
    /**
     * The constant search_mag_icon.
     */
    public static final int search_mag_icon = R.id.search_mag_icon;
    /**
     * The constant search_plate.
     */
    public static final int search_plate = R.id.search_plate;
    /**
     * The constant search_src_text.
     */
    public static final int search_src_text = R.id.search_src_text;
    /**
     * The constant search_voice_btn.
     */
    public static final int search_voice_btn = R.id.search_voice_btn;
    /**
     * The constant select_dialog_listview.
     */
    public static final int select_dialog_listview = R.id.select_dialog_listview;
    /**
     * The constant shanyan_view_authority_finish.
     */
    public static final int shanyan_view_authority_finish = R.id.shanyan_view_authority_finish;
    /**
     * The constant shanyan_view_baseweb_webview.
     */
    public static final int shanyan_view_baseweb_webview = R.id.shanyan_view_baseweb_webview;
    /**
     * The constant shanyan_view_bt_one_key_login.
     */
    public static final int shanyan_view_bt_one_key_login = R.id.shanyan_view_bt_one_key_login;
    /**
     * The constant shanyan_view_identify_tv.
     */
    public static final int shanyan_view_identify_tv = R.id.shanyan_view_identify_tv;
    /**
     * The constant shanyan_view_loading.
     */
    public static final int shanyan_view_loading = R.id.shanyan_view_loading;
    /**
     * The constant shanyan_view_loading_parent.
     */
    public static final int shanyan_view_loading_parent = R.id.shanyan_view_loading_parent;
    /**
     * The constant shanyan_view_log_image.
     */
    public static final int shanyan_view_log_image = R.id.shanyan_view_log_image;
    /**
     * The constant shanyan_view_login_boby.
     */
    public static final int shanyan_view_login_boby = R.id.shanyan_view_login_boby;
    /**
     * The constant shanyan_view_login_layout.
     */
    public static final int shanyan_view_login_layout = R.id.shanyan_view_login_layout;
    /**
     * The constant shanyan_view_navigationbar_back.
     */
    public static final int shanyan_view_navigationbar_back = R.id.shanyan_view_navigationbar_back;
    /**
     * The constant shanyan_view_navigationbar_back_root.
     */
    public static final int shanyan_view_navigationbar_back_root = R.id.shanyan_view_navigationbar_back_root;
    /**
     * The constant shanyan_view_navigationbar_include.
     */
    public static final int shanyan_view_navigationbar_include = R.id.shanyan_view_navigationbar_include;
    /**
     * The constant shanyan_view_navigationbar_title.
     */
    public static final int shanyan_view_navigationbar_title = R.id.shanyan_view_navigationbar_title;
    /**
     * The constant shanyan_view_onkeylogin_loading.
     */
    public static final int shanyan_view_onkeylogin_loading = R.id.shanyan_view_onkeylogin_loading;
    /**
     * The constant shanyan_view_privacy_checkbox.
     */
    public static final int shanyan_view_privacy_checkbox = R.id.shanyan_view_privacy_checkbox;
    /**
     * The constant shanyan_view_privacy_checkbox_rootlayout.
     */
    public static final int shanyan_view_privacy_checkbox_rootlayout = R.id.shanyan_view_privacy_checkbox_rootlayout;
    /**
     * The constant shanyan_view_privacy_include.
     */
    public static final int shanyan_view_privacy_include = R.id.shanyan_view_privacy_include;
    /**
     * The constant shanyan_view_privacy_text.
     */
    public static final int shanyan_view_privacy_text = R.id.shanyan_view_privacy_text;
    /**
     * The constant shanyan_view_shanyan_navigationbar_root.
     */
    public static final int shanyan_view_shanyan_navigationbar_root = R.id.shanyan_view_shanyan_navigationbar_root;
    /**
     * The constant shanyan_view_shanyan_privacy_rootlayout.
     */
    public static final int shanyan_view_shanyan_privacy_rootlayout = R.id.shanyan_view_shanyan_privacy_rootlayout;
    /**
     * The constant shanyan_view_slogan.
     */
    public static final int shanyan_view_slogan = R.id.shanyan_view_slogan;
    /**
     * The constant shanyan_view_tv_per_code.
     */
    public static final int shanyan_view_tv_per_code = R.id.shanyan_view_tv_per_code;
    /**
     * The constant share_item.
     */
    public static final int share_item = R.id.share_item;
    /**
     * The constant share_recycle.
     */
    public static final int share_recycle = R.id.share_recycle;
    /**
     * The constant shortcut.
     */
    public static final int shortcut = R.id.shortcut;
    /**
     * The constant slidingTabLayout.
     */
    public static final int slidingTabLayout = R.id.slidingTabLayout;
    /**
     * The constant software.
     */
    public static final int software = R.id.software;
    /**
     * The constant space_around.
     */
    public static final int space_around = R.id.space_around;
    /**
     * The constant space_between.
     */
    public static final int space_between = R.id.space_between;
    /**
     * The constant space_evenly.
     */
    public static final int space_evenly = R.id.space_evenly;
    /**
     * The constant space_vip.
     */
    public static final int space_vip = R.id.space_vip;
    /**
     * The constant spacer.
     */
    public static final int spacer = R.id.spacer;
    /**
     * The constant split_action_bar.
     */
    public static final int split_action_bar = R.id.split_action_bar;
    /**
     * The constant spread.
     */
    public static final int spread = R.id.spread;
    /**
     * The constant spread_inside.
     */
    public static final int spread_inside = R.id.spread_inside;
    /**
     * The constant src_atop.
     */
    public static final int src_atop = R.id.src_atop;
    /**
     * The constant src_in.
     */
    public static final int src_in = R.id.src_in;
    /**
     * The constant src_over.
     */
    public static final int src_over = R.id.src_over;
    /**
     * The constant start.
     */
    public static final int start = R.id.start;
    /**
     * The constant status_bar_latest_event_content.
     */
    public static final int status_bar_latest_event_content = R.id.status_bar_latest_event_content;
    /**
     * The constant stickLayout.
     */
    public static final int stickLayout = R.id.stickLayout;
    /**
     * The constant sticky_header_group.
     */
    public static final int sticky_header_group = R.id.sticky_header_group;
    /**
     * The constant stretch.
     */
    public static final int stretch = R.id.stretch;
    /**
     * The constant subTitle.
     */
    public static final int subTitle = R.id.subTitle;
    /**
     * The constant submenuarrow.
     */
    public static final int submenuarrow = R.id.submenuarrow;
    /**
     * The constant submit_area.
     */
    public static final int submit_area = R.id.submit_area;
    /**
     * The constant surface_guide_video.
     */
    public static final int surface_guide_video = R.id.surface_guide_video;
    /**
     * The constant tabMode.
     */
    public static final int tabMode = R.id.tabMode;
    /**
     * The constant tabTag.
     */
    public static final int tabTag = R.id.tabTag;
    /**
     * The constant tabText.
     */
    public static final int tabText = R.id.tabText;
    /**
     * The constant tabcontent.
     */
    public static final int tabcontent = R.id.tabcontent;
    /**
     * The constant tag_transition_group.
     */
    public static final int tag_transition_group = R.id.tag_transition_group;
    /**
     * The constant tag_unhandled_key_event_manager.
     */
    public static final int tag_unhandled_key_event_manager = R.id.tag_unhandled_key_event_manager;
    /**
     * The constant tag_unhandled_key_listeners.
     */
    public static final int tag_unhandled_key_listeners = R.id.tag_unhandled_key_listeners;
    /**
     * The constant text.
     */
    public static final int text = R.id.text;
    /**
     * The constant text2.
     */
    public static final int text2 = R.id.text2;
    /**
     * The constant textCatalogName.
     */
    public static final int textCatalogName = R.id.textCatalogName;
    /**
     * The constant textConform.
     */
    public static final int textConform = R.id.textConform;
    /**
     * The constant textErrMsg.
     */
    public static final int textErrMsg = R.id.textErrMsg;
    /**
     * The constant textMessage.
     */
    public static final int textMessage = R.id.textMessage;
    /**
     * The constant textNetSetting.
     */
    public static final int textNetSetting = R.id.textNetSetting;
    /**
     * The constant textNoData.
     */
    public static final int textNoData = R.id.textNoData;
    /**
     * The constant textPictureCount.
     */
    public static final int textPictureCount = R.id.textPictureCount;
    /**
     * The constant textProgress.
     */
    public static final int textProgress = R.id.textProgress;
    /**
     * The constant textSpacerNoButtons.
     */
    public static final int textSpacerNoButtons = R.id.textSpacerNoButtons;
    /**
     * The constant textSpacerNoTitle.
     */
    public static final int textSpacerNoTitle = R.id.textSpacerNoTitle;
    /**
     * The constant textTipNoNetwork.
     */
    public static final int textTipNoNetwork = R.id.textTipNoNetwork;
    /**
     * The constant textTipReconnect.
     */
    public static final int textTipReconnect = R.id.textTipReconnect;
    /**
     * The constant textTips.
     */
    public static final int textTips = R.id.textTips;
    /**
     * The constant text_cancel.
     */
    public static final int text_cancel = R.id.text_cancel;
    /**
     * The constant text_circle.
     */
    public static final int text_circle = R.id.text_circle;
    /**
     * The constant text_err.
     */
    public static final int text_err = R.id.text_err;
    /**
     * The constant text_friends.
     */
    public static final int text_friends = R.id.text_friends;
    /**
     * The in-app share target text view id.
     */
    public static final int text_rendavel = R.id.text_rendavel;
    /**
     * The constant text_qq.
     */
    public static final int text_qq = R.id.text_qq;
    /**
     * The constant text_title.
     */
    public static final int text_title = R.id.text_title;
    /**
     * The constant text_weibo.
     */
    public static final int text_weibo = R.id.text_weibo;
    /**
     * The constant time.
     */
    public static final int time = R.id.time;
    /**
     * The constant timePicker.
     */
    public static final int timePicker = R.id.timePicker;
    /**
     * The constant title.
     */
    public static final int title = R.id.title;
    /**
     * The constant titleDivider.
     */
    public static final int titleDivider = R.id.titleDivider;
    /**
     * The constant titleDividerNoCustom.
     */
    public static final int titleDividerNoCustom = R.id.titleDividerNoCustom;
    /**
     * The constant title_label.
     */
    public static final int title_label = R.id.title_label;
    /**
     * The constant title_template.
     */
    public static final int title_template = R.id.title_template;
    /**
     * The constant top.
     */
    public static final int top = R.id.top;
    /**
     * The constant topPanel.
     */
    public static final int topPanel = R.id.topPanel;
    /**
     * The constant tvAdd.
     */
    public static final int tvAdd = R.id.tvAdd;
    /**
     * The constant tvBtn.
     */
    public static final int tvBtn = R.id.tvBtn;
    /**
     * The constant tvButton.
     */
    public static final int tvButton = R.id.tvButton;
    /**
     * The constant tvCenter.
     */
    public static final int tvCenter = R.id.tvCenter;
    /**
     * The constant tvComplete.
     */
    public static final int tvComplete = R.id.tvComplete;
    /**
     * The constant tvDesc.
     */
    public static final int tvDesc = R.id.tvDesc;
    /**
     * The constant tvDesc2.
     */
    public static final int tvDesc2 = R.id.tvDesc2;
    /**
     * The constant tvDuration.
     */
    public static final int tvDuration = R.id.tvDuration;
    /**
     * The constant tvFemale.
     */
    public static final int tvFemale = R.id.tvFemale;
    /**
     * The constant tvHint.
     */
    public static final int tvHint = R.id.tvHint;
    /**
     * The constant tvIndicator.
     */
    public static final int tvIndicator = R.id.tvIndicator;
    /**
     * The constant tvItem.
     */
    public static final int tvItem = R.id.tvItem;
    /**
     * The constant tvLeft.
     */
    public static final int tvLeft = R.id.tvLeft;
    /**
     * The constant tvMale.
     */
    public static final int tvMale = R.id.tvMale;
    /**
     * The constant tvMessage.
     */
    public static final int tvMessage = R.id.tvMessage;
    /**
     * The constant tvName.
     */
    public static final int tvName = R.id.tvName;
    /**
     * The constant tvNickname.
     */
    public static final int tvNickname = R.id.tvNickname;
    /**
     * The constant tvNicknameHint.
     */
    public static final int tvNicknameHint = R.id.tvNicknameHint;
    /**
     * The constant tvPlayTimes.
     */
    public static final int tvPlayTimes = R.id.tvPlayTimes;
    /**
     * The constant tvRecordingTips.
     */
    public static final int tvRecordingTips = R.id.tvRecordingTips;
    /**
     * The constant tvRight.
     */
    public static final int tvRight = R.id.tvRight;
    /**
     * The constant tvSplashMute.
     */
    public static final int tvSplashMute = R.id.tvSplashMute;
    /**
     * The constant tvSplashSkip.
     */
    public static final int tvSplashSkip = R.id.tvSplashSkip;
    /**
     * The constant tvTabTitle.
     */
    public static final int tvTabTitle = R.id.tvTabTitle;
    /**
     * The constant tvTabTitleContain.
     */
    public static final int tvTabTitleContain = R.id.tvTabTitleContain;
    /**
     * The constant tvTagText.
     */
    public static final int tvTagText = R.id.tvTagText;
    /**
     * The constant tvTitle.
     */
    public static final int tvTitle = R.id.tvTitle;
    /**
     * The constant tv_content.
     */
    public static final int tv_content = R.id.tv_content;
    /**
     * The constant tv_left.
     */
    public static final int tv_left = R.id.tv_left;
    /**
     * The constant tv_right.
     */
    public static final int tv_right = R.id.tv_right;
    /**
     * The constant txshare.
     */
    public static final int txshare = R.id.txshare;
    /**
     * The constant uniform.
     */
    public static final int uniform = R.id.uniform;
    /**
     * The constant up.
     */
    public static final int up = R.id.up;
    /**
     * The constant vBackReserved.
     */
    public static final int vBackReserved = R.id.vBackReserved;
    /**
     * The constant vMask.
     */
    public static final int vMask = R.id.vMask;
    /**
     * The constant vShadow.
     */
    public static final int vShadow = R.id.vShadow;
    /**
     * The constant vTitleDivider.
     */
    public static final int vTitleDivider = R.id.vTitleDivider;
    /**
     * The constant vgActionContainer.
     */
    public static final int vgActionContainer = R.id.vgActionContainer;
    /**
     * The constant vgBottom.
     */
    public static final int vgBottom = R.id.vgBottom;
    /**
     * The constant vgButton.
     */
    public static final int vgButton = R.id.vgButton;
    /**
     * The constant vgContent.
     */
    public static final int vgContent = R.id.vgContent;
    /**
     * The constant vgCustomRight.
     */
    public static final int vgCustomRight = R.id.vgCustomRight;
    /**
     * The constant vgExchangeDlg.
     */
    public static final int vgExchangeDlg = R.id.vgExchangeDlg;
    /**
     * The constant vgFragment.
     */
    public static final int vgFragment = R.id.vgFragment;
    /**
     * The constant vgNavbarTitle.
     */
    public static final int vgNavbarTitle = R.id.vgNavbarTitle;
    /**
     * The constant vgPicture.
     */
    public static final int vgPicture = R.id.vgPicture;
    /**
     * The constant vgPiece.
     */
    public static final int vgPiece = R.id.vgPiece;
    /**
     * The constant vgRecording.
     */
    public static final int vgRecording = R.id.vgRecording;
    /**
     * The constant vgResult.
     */
    public static final int vgResult = R.id.vgResult;
    /**
     * The constant vgRight.
     */
    public static final int vgRight = R.id.vgRight;
    /**
     * The constant vgTitle.
     */
    public static final int vgTitle = R.id.vgTitle;
    /**
     * The constant vgTop.
     */
    public static final int vgTop = R.id.vgTop;
    /**
     * The constant vgWebViewContainer.
     */
    public static final int vgWebViewContainer = R.id.vgWebViewContainer;
    /**
     * The constant vg_body.
     */
    public static final int vg_body = R.id.vg_body;
    /**
     * The constant vg_root.
     */
    public static final int vg_root = R.id.vg_root;
    /**
     * The constant view1.
     */
    public static final int view1 = R.id.view1;
    /**
     * The constant viewActionSheet.
     */
    public static final int viewActionSheet = R.id.viewActionSheet;
    /**
     * The constant viewAudioPermission.
     */
    public static final int viewAudioPermission = R.id.viewAudioPermission;
    /**
     * The constant viewButtonDivider.
     */
    public static final int viewButtonDivider = R.id.viewButtonDivider;
    /**
     * The constant viewEditSheet.
     */
    public static final int viewEditSheet = R.id.viewEditSheet;
    /**
     * The constant viewNoTitleAlert.
     */
    public static final int viewNoTitleAlert = R.id.viewNoTitleAlert;
    /**
     * The constant viewPager.
     */
    public static final int viewPager = R.id.viewPager;
    /**
     * The constant viewPictures.
     */
    public static final int viewPictures = R.id.viewPictures;
    /**
     * The constant viewProgressHub.
     */
    public static final int viewProgressHub = R.id.viewProgressHub;
    /**
     * The constant viewTipsDlg.
     */
    public static final int viewTipsDlg = R.id.viewTipsDlg;
    /**
     * The constant viewWavingProcessDialog.
     */
    public static final int viewWavingProcessDialog = R.id.viewWavingProcessDialog;
    /**
     * The constant view_alert_dlg.
     */
    public static final int view_alert_dlg = R.id.view_alert_dlg;
    /**
     * The constant view_input_alert_dlg.
     */
    public static final int view_input_alert_dlg = R.id.view_input_alert_dlg;
    /**
     * The select sheet view id.
     */
    public static final int view_rendavel_select_sheet = R.id.view_rendavel_select_sheet;
    /**
     * The constant view_progress_hub.
     */
    public static final int view_progress_hub = R.id.view_progress_hub;
    /**
     * The constant wrap.
     */
    public static final int wrap = R.id.wrap;
    /**
     * The constant wrap_content.
     */
    public static final int wrap_content = R.id.wrap_content;
    /**
     * The constant wrap_reverse.
     */
    public static final int wrap_reverse = R.id.wrap_reverse;
    /**
     * The constant wvWebPage.
     */
    public static final int wvWebPage = R.id.wvWebPage;
    /**
     * The constant wx_bind_bottom_button.
     */
    public static final int wx_bind_bottom_button = R.id.wx_bind_bottom_button;
    /**
     * The constant yesOrNo.
     */
    public static final int yesOrNo = R.id.yesOrNo;
    /**
     * The constant zoom_image_view.
     */
    public static final int zoom_image_view = R.id.zoom_image_view;
}
