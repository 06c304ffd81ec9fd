package com.alvevel.reading;

/**
 * Holds view ID constants only, and the class is final so it cannot be subclassed. Each field is a
 * compile-time constant, so Java copies its value into every class that reads it. Editing a number
 * here leaves already-compiled callers holding the old value until they are rebuilt. Each value
 * must also match the ID the packaged layouts carry. If they differ, lookups such as findViewById
 * return null or a different view.
 */
public final class R$id {
    /**
     * Android packs a resource ID as 0xPPTTEEEE: package byte, type byte, then a 16-bit entry
     * index. For 0x7f090c63 that gives package 0x7f (the app's own resources), type 0x09, and
     * entry 0x0c63, which is 3171. Every value in this class shares the 0x7f09 prefix, so only the
     * low 16 bits tell the IDs apart.
     */
    public static final int top_content_left_2 = 0x7f090c63;
    /**
     * Entries are assigned in strictly increasing order with no gaps. This one is 0x0c64 (3172),
     * exactly one above the previous field. Inserting a name by hand means renumbering everything
     * after it, or two names end up sharing an index.
     */
    public static final int top_content_right = 0x7f090c64;
    public static final int top_content_right_2 = 0x7f090c65;
    public static final int top_img = 0x7f090c66;
    public static final int top_of_content = 0x7f090c67;
    public static final int top_of_title = 0x7f090c68;
    public static final int top_summary = 0x7f090c69;
    /**
     * Names are ordered by raw character code, not alphabetically by word. "top_summary" comes
     * before "topback" because '_' is 0x5F and 'b' is 0x62.
     */
    public static final int topback = 0x7f090c6a;
    public static final int topicDetailNavLayout = 0x7f090c6b;
    public static final int topicHeaderLayout = 0x7f090c6c;
    public static final int topicPbCardLayout = 0x7f090c6d;
    public static final int topicSelectLayout = 0x7f090c6e;
    public static final int topic_label_select_layout = 0x7f090c6f;
    public static final int touch_outside = 0x7f090c70;
    public static final int transTitleBar = 0x7f090c71;
    /**
     * "transTitleBar" and "trans_title_bar" are separate IDs (0x0c71 and 0x0c72). A layout that
     * uses one will not be found by code that asks for the other. Uppercase 'T' (0x54) sorts
     * before '_' (0x5F), so the camel-case name takes the lower number.
     */
    public static final int trans_title_bar = 0x7f090c72;
    public static final int transition_current_scene = 0x7f090c73;
    public static final int transition_layout_save = 0x7f090c74;
    public static final int transition_position = 0x7f090c75;
    public static final int transition_scene_layoutid_cache = 0x7f090c76;
    public static final int transition_transform = 0x7f090c77;
    public static final int trophy = 0x7f090c78;
    public static final int trumpet = 0x7f090c79;
    /**
     * Plain "tv" sorts before "tv1" because a shorter prefix always comes first. It gets 0x0c7a,
     * and tv1, tv2 and tv3 follow at 0x0c7b to 0x0c7d.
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
    /**
     * "tvCN" is numbered before "tvCamera" because 'N' (0x4E) is below 'a' (0x61). Uppercase
     * letters always sort ahead of lowercase ones here.
     */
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
    public static final int tvDes1 = 0x7f090ce2;
    /**
     * Digits compare as characters, not as numbers, so "tvDes10" (0x0ce3) sits between "tvDes1"
     * (0x0ce2) and "tvDes2" (0x0ce4). A numeric suffix does not predict an ID's position.
     */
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
     * These two names read like code types, but here they are plain int IDs like the others, with
     * values 0x0d18 and 0x0d19.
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
     * "tvNickName", "tvNickName2" and "tvNickname" are three distinct IDs, 0x0d89, 0x0d8a and
     * 0x0d8b, because names are case-sensitive. Picking the wrong casing compiles without error
     * but refers to a different view.
     */
    public static final int tvNickName = 0x7f090d89;
    public static final int tvNickName2 = 0x7f090d8a;
    /**
     * The lowercase-'n' spelling sorts after "tvNickName2" because 'N' (0x4E) is below 'n' (0x6E),
     * whatever follows.
     */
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
    /**
     * "tvPW1" to "tvPW3" sort ahead of "tvPageCount" since uppercase 'W' (0x57) is below lowercase
     * 'a' (0x61).
     */
    public static final int tvPW1 = 0x7f090d9f;
    public static final int tvPW2 = 0x7f090da0;
    public static final int tvPW3 = 0x7f090da1;
    public static final int tvPageCount = 0x7f090da2;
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
     * Last entry, index 0x0e1e (3614). From 0x0c63 to here is 3614 − 3171 + 1 = 444 consecutive
     * IDs, one per field. The entry field is 16 bits, so one type holds at most 65536 IDs. None of
     * these values is 0, so a caller can keep 0 to mean "no ID".
     */
    public static final int tvStar = 0x7f090e1e;
}
