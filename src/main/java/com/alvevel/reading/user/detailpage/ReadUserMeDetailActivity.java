/*
 * Builds the current user's own profile page and keeps it up to date: a header, a membership
 * strip, three grids of entries and a floating invite badge. Some grid entries are fixed and built
 * from local resources; others come from server configuration looked up by numeric id.
 * setupItemContainers rebuilds all three grids from scratch, and refreshUserInfo then fills in
 * counts, colors and icons on the new views. User, configuration, account and app events all feed
 * back into that same rebuild and refresh path. onResume applies refreshes that were deferred, and
 * per-user preference flags remember which highlighted entries have already been clicked.
 */
package com.alvevel.reading.user.detailpage;

import android.content.Context;
import android.content.res.Configuration;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.util.PermissionUtil;
import cn.cydevex.util.ScreenUtil;
import app.core.AppGlobals;
import app.core.AppController;
import cn.obvalia.talk.model.web.WebUrl;
import cn.obvalia.talk.model.track.ItemClickTracker;
import app.guide.UpdateManager;
import app.net.ApiClient;
import account.AccountService;
import cn.obvalia.talk.ui.web.WebViewActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.app.AppEvent;
import com.alvevel.business.share.ShareEvents;
import com.alvevel.business.share.WeChatShare;
import com.alvevel.business.util.config.AppConfig;
import com.alvevel.business.util.device.DeviceInfo;
import com.alvevel.business.util.page.PageTracker;
import com.alvevel.reading.R;
import com.alvevel.reading.app.MainActivity;
import com.alvevel.reading.app.setting.SettingsActivity;
import com.alvevel.reading.classroom.ui.parentcontrol.ParentControlMainActivity;
import com.alvevel.reading.profile.user.UserManager;
import com.alvevel.reading.profile.user.UserProfileManager;
import com.alvevel.reading.profile.user.ReadUserProfile;
import com.alvevel.reading.profile.user.VipInfo;
import com.alvevel.reading.user.model.InviteManager;
import com.alvevel.reading.user.model.MeConfigManager;
import com.alvevel.reading.offer.data.MineImageCell;
import com.alvevel.reading.user.model.MeVipSellerManager;
import com.alvevel.reading.user.model.VipInviteInfo;
import com.alvevel.reading.user.model.VipSellerInfo;
import com.alvevel.reading.vip.model.VipApi;
import com.alvevel.reading.vip.ui.VipFreshPromptDlg;
import com.alvevel.reading.vip.ui.VipProfileActivity;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.obvalia.stat.EventLogger;
import app.router2.Router;
import com.obvalia.daltenix.base.action.ProductController;
import com.obvalia.daltenix.playlist.controller.PlaylistApi;
import com.obvalia.daltenix.playlist.ui.ProductPlayListActivity;
import com.obvalia.utils.EventMessage;

/**
 * Acts as listener for user profile changes, seller updates, configuration refreshes, header
 * callbacks and account changes. Each callback either updates views at once or sets a flag that
 * onResume later reads and clears.
 */
public class ReadUserMeDetailActivity extends BaseActivity implements UserManager.UserListener
        , MeVipSellerManager.Listener, MeConfigManager.Observer, ReadUserHeaderView.Listener
        , AccountService.ChangeListener{

    /**
     * True only while the looping Lottie invite animation is playing. onPause uses it to decide
     * whether there is anything to pause, and the type-switch and empty-invite paths use it to
     * decide whether to cancel.
     */
    private boolean inviteAnimating = false;
    /**
     * Set in onPause only if an animation was actually running, so that onResume resumes exactly
     * what it paused and does not start an animation that never ran.
     */
    private boolean animationPaused = false;

    private ReadUserMeHeaderView meHeaderView;
    private View vipContainer;
    private TextView expireView;
    private TextView renewView;
    private TextView boughtView;
    private TextView notVipView;
    /**
     * The three grids are cleared and refilled on every setupItemContainers call. The fields for
     * fixed entries below therefore always point at views from the latest rebuild.
     */
    private MeItemContainer helpContainer;
    private MeItemContainer serverContainer;
    private MeItemContainer learningContainer;

    private MeItemView scoreItem;
    private MeItemView parentControlItem;
    private MeItemView courseItem;
    private MeItemView productItem;
    private MeItemView collectionItem;
    private MeItemView errorBookItem;
    private MeItemView readReportItem;
    private MeItemView wxGroupItem;
    /**
     * Stays null when the user is not logged in or the configuration entry is missing or disabled.
     * Every use checks for null.
     */
    private MeItemView vipActivityItem;
    private MeItemView questionItem;

    private boolean needRefresh;
    /**
     * Set by the account change callback onChanged. onResume reads it to decide whether to request
     * seller data again, then resets it.
     */
    private boolean needAccountRefresh;
    /**
     * Once set, this flag is never reset. It stops addMeItem from logging show events on later
     * rebuilds.
     */
    private boolean hasStrengthItem;

    private ReadUserProfile user;
    /**
     * Holds whatever the header last reported through onAddressChanged. It stays null until then
     * and is passed as-is to the settings screen.
     */
    private String address;

    /**
     * The last invite shown. requestInviteInfo compares against it to skip redundant redraws, and
     * refreshMeItems uses it to redraw the badge after a rebuild.
     */
    private VipInviteInfo inviteInfo;

    private ImageView inviteImageView;
    private LottieAnimationView inviteLottieView;

    /**
     * Bottom padding for the scroll root, read from the launching intent. It defaults to 0 when
     * the extra is absent.
     */
    private int blankBottomHeight;
    /**
     * The header is bound with this activity as its listener only once. Later profile updates only
     * swap the user object.
     */
    private boolean headerBound = false;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_read_user_me_detail;
    }

    @Override
    protected boolean initData() {
        // The intent extra key is taken from MainActivity, so this value only exists when that
        // screen passes it in.
        blankBottomHeight = getIntent().getIntExtra(MainActivity.Companion.getBlankBottomHeightExtra(), 0);
        checkVipRemind();
        // The observer is registered here only for logged-in users. onResume registers it again on
        // every resume, whatever the login state.
        if (AppGlobals.getLoginManager().isLoggedIn()) {
            MeConfigManager.instance().addObserver(this);
        }

        EventLogger.logEvent(this, "Profile_Page", "页面进入（自己的）");

        // The callback writes to meHeaderView, and it only does so when the load reports success.
        registerVipSellerListener();
        return true;
    }


    @Override
    protected boolean isHomePage() {
        return true;
    }

    @Override
    protected void getViews() {
        meHeaderView = findViewById(R.id.vgMeHeader);
        vipContainer = findViewById(R.id.vg_vip);
        expireView = findViewById(R.id.text_expire);
        renewView = findViewById(R.id.text_renew);
        notVipView = findViewById(R.id.text_not_vip);
        boughtView = findViewById(R.id.text_vip_bought);
        helpContainer = findViewById(R.id.vg_help);
        serverContainer = findViewById(R.id.vg_server);
        learningContainer = findViewById(R.id.vg_learning);
        inviteImageView = findViewById(R.id.img_vip_invite);
        inviteLottieView = findViewById(R.id.img_vip_invite_lottie);
    }

    @Override
    protected void initViews() {
        mNavBar.setBackViewVisible(false);
        mNavBar.setRightImageResource(R.drawable.btn_navbar_setting);
        // Grids must exist before bindUser: refreshUserInfo reads productItem, collectionItem and
        // scoreItem, which would still be null otherwise.
        setupItemContainers();

        bindUser();
        // Asks for a fresh profile. When it arrives, onUserChanged rebinds the header and requests
        // invite info.
        UserManager.instance().refreshProfile();

        if (ApiClient.env == 2) {
            mNavBar.setLeftText("测试");
        }

        MeVipSellerManager.request(this);
        // Only the bottom padding changes; left, top and right padding are set to 0.
        findViewById(R.id.svRoot).setPadding(0, 0, 0, blankBottomHeight);
        if (!AppGlobals.getLoginManager().isLoggedIn()) {
            // The membership strip is hidden for signed-out users. Nothing in this class shows it
            // again later.
            vipContainer.setVisibility(View.GONE);
        }
    }

    private void registerVipSellerListener() {
        VipSellerLoader.load(new VipSellerLoader.Listener() {
            @Override
            public void onVipSeller(boolean success, VipSellerInfo info) {
                if(success){
                    meHeaderView.setVipSeller(info);
                }
            }
        });
    }
    /**
     * Rebuilds the grids, refills user data into the new views and redraws the invite badge from
     * the cached info. Used when the screen configuration changes.
     */
    public void refreshMeItems() {
        setupItemContainers();
        refreshUserInfo();
        showInvite(inviteInfo);
    }

    private void setupItemContainers() {
        // Returns early if getViews has not run yet, so a configuration callback that arrives
        // before the views exist is ignored.
        if (serverContainer == null) {
            return;
        }

        // Landscape-capable phones get 4 columns; tablets and portrait-only devices keep 3. For
        // example, canLandscape true and isPad false gives 4.
        int columns = 3;
        if (canLandscape() && !ScreenUtil.isPad(this)) {
            columns = 4;
        }
        // Clearing first keeps repeated rebuilds (configuration refresh, screen change) from
        // appending duplicate entries.
        serverContainer.clear();
        serverContainer.setNumColumns(columns);
        if (AppGlobals.getLoginManager().isLoggedIn()) {
            // The order of these calls is the display order. Entries whose configuration is
            // missing or disabled are simply skipped, and the remaining ones close up.
            vipActivityItem = addMeItem(serverContainer, 100);
        }

        addMeItem(serverContainer, 110);
        addMeItem(serverContainer, 102);
        addMeItem(serverContainer, 105);
        addMeItem(serverContainer, 101);
        // This entry is added only when DeviceInfo reports the device as not supported.
        if (!DeviceInfo.instance().isSupported()) {
            addMeItem(serverContainer, 107);
        }
        addWxGroupItem(serverContainer);
        addMeItem(serverContainer, 201);
        addMeItem(serverContainer, 103);
        addMeItem(serverContainer, 109);
        addMeItem(serverContainer, 111);
        addMeItem(serverContainer, 114);

        learningContainer.clear();
        learningContainer.setNumColumns(columns);
        // The fixed learning entries are always present, in this order, followed by one
        // configuration-driven entry.
        productItem = learningContainer.addItem(new MineImageCell(R.drawable.icon_read_user_product,
                getString(R.string.read_user_me_product)));
        collectionItem = learningContainer.addItem(new MineImageCell(R.drawable.icon_read_user_collection,
                getString(R.string.read_user_me_collection)));
        courseItem = learningContainer.addItem(new MineImageCell(R.drawable.icon_read_user_course,
                getString(R.string.read_user_me_course)));
        errorBookItem = learningContainer.addItem(new MineImageCell(R.drawable.icon_read_user_errbook,
                getString(R.string.read_user_me_errorbook)));
        readReportItem = learningContainer.addItem(new MineImageCell(R.drawable.icon_read_user_read_report,
                getString(R.string.read_user_me_read_report)));
        addMeItem(learningContainer, 104);

        helpContainer.clear();
        helpContainer.setNumColumns(columns);
        questionItem = helpContainer.addItem(new MineImageCell(R.drawable.icon_read_user_question,
                getString(R.string.read_user_me_question)));
        scoreItem = helpContainer.addItem(new MineImageCell(R.drawable.icon_read_user_score,
                getString(R.string.read_user_me_score)));
        parentControlItem = helpContainer.addItem(new MineImageCell(R.drawable.icon_user_class_control,
                getString(R.string.parent_control)));
        addMeItem(helpContainer, 301);
        addMeItem(helpContainer, 302);
        // The check runs after every addMeItem call in this pass. The first rebuild therefore
        // still logs show events, and only later rebuilds are silent.
        if (MeConfigManager.instance().getItem(102) != null) {
            hasStrengthItem = true;
        }
        // Each rebuild creates new view objects for the fixed entries, so their click handlers
        // have to be attached again here.
        setupItemClickListeners();
    }

    // Adds a server-configured item; returns null when the item is missing or disabled.
    private MeItemView addMeItem(final MeItemContainer container, final int itemId) {
        // Lookup is by numeric id. The same id drives both the show and click log strings, for
        // example "click_<110>".
        final MeConfigManager.Item item = MeConfigManager.instance().getItem(itemId);
        MeItemView itemView = null;
        if (item != null && item.enabled) {
            // Show events are logged per entry, but only until a configuration containing id 102
            // has been seen once.
            if (!hasStrengthItem) {
                EventLogger.logEvent(this, "Me_Page", String.format("my_action_show_<%d>", itemId));
            }
            // The cell is built from the configured icon URL and target URL. Title and badge text
            // come from the same configuration item.
            MineImageCell meItem = new MineImageCell(item.iconUrl, item.targetUrl);
            meItem.setTitle(item.title);
            meItem.setLabel(item.badgeText);
            itemView = container.addItem(meItem);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @AutoClick
                public void onClick(View v) {
                    ItemClickTracker.track(v);
                    // Every configured entry opens its target URL through the router first. The
                    // switch below only adds extra log events for certain ids.
                    Router.instance().open(ReadUserMeDetailActivity.this, item.targetUrl);
                    EventLogger.logEvent(ReadUserMeDetailActivity.this, "Me_Page", String.format("click_<%d>", itemId));
                    switch (itemId) {
                        case 110:
                            EventLogger.logEvent(ReadUserMeDetailActivity.this, "Me_Page", "优惠券按钮点击");
                            break;
                        case 102:
                            EventLogger.logEvent(ReadUserMeDetailActivity.this, "Me_Page", "点击强化训练");
                            break;
                        case 101:
                            EventLogger.logEvent(ReadUserMeDetailActivity.this, "Me_Page", "点击绑定手机");
                            break;
                        case 103:
                            EventLogger.logEvent(ReadUserMeDetailActivity.this, "Me_Page", "点击商城");
                            break;
                        case 104:
                            EventLogger.logEvent(ReadUserMeDetailActivity.this, "Me_Page", "点击数学小程序");
                            break;
                        case 301:
                            EventLogger.logEvent(ReadUserMeDetailActivity.this, "Me_Page", "点击商务合作");
                            break;
                        case 201:
                            EventLogger.logEvent(ReadUserMeDetailActivity.this, "Me_Page", "点击示例应用");
                            break;

                        case 302:
                            EventLogger.logEvent(ReadUserMeDetailActivity.this, "Me_Page", "点击填写邮寄地址");
                            break;
                        case 100:
                            EventLogger.logEvent(ReadUserMeDetailActivity.this, "Me_Page", "0元享终身VIP点击");
                            // The click is stored per user, so the next refreshUserInfo also keeps
                            // this title in the normal color instead of the highlight color.
                            markVipActivityClicked();
                            // Recolors at once instead of waiting for a refresh. This relies on
                            // vipActivityItem having been assigned in the same rebuild that
                            // created this view.
                            vipActivityItem.textTitle.setTextColor(ContextCompat.getColor(ReadUserMeDetailActivity.this,R.color.text_title));
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        return itemView;
    }

    private void addWxGroupItem(MeItemContainer container) {
        // The configuration entry with id 401 decides whether this entry exists. Its title is
        // configured, but its icon is a fixed resource.
        final MeConfigManager.Item item = MeConfigManager.instance().getItem(401);
        if (item != null && item.enabled) {
            wxGroupItem = container.addItem(new MineImageCell(R.drawable.icon_read_user_read_wx_group, item.title));
            wxGroupItem.setOnClickListener(new View.OnClickListener() {
                @Override
                @AutoClick
                public void onClick(View v) {
                    ItemClickTracker.track(v);
                    // The payload is cast to the group payload type. A null payload makes the
                    // click do nothing beyond tracking: it shares nothing, marks nothing and logs
                    // no event.
                    MeConfigManager.WxGroupPayload payload = (MeConfigManager.WxGroupPayload) item.payload;
                    if (payload != null) {
                        // Type 1 shares a web page using the payload's title and URL. Type 2 sends
                        // a subscribe-message request built from the payload's scene and template
                        // id. Any other type sends nothing, but is still marked as clicked.
                        if (payload.type == 1) {
                            WeChatShare.getInstance().shareWebpage(false, payload.shareTitle, "", payload.shareUrl, null, false);
                        } else if (payload.type == 2) {
                            SubscribeMessage.Req req = new SubscribeMessage.Req();
                            req.scene = payload.scene;
                            req.templateID = payload.templateId;
                            WeChatShare.getInstance().sendRequest(req);
                        }
                        // Marking the click and recoloring right away makes the red highlight
                        // disappear on this click, without waiting for a rebuild.
                        markWxGroupClicked();
                        refreshWxGroupColor();
                        EventLogger.logEvent(ReadUserMeDetailActivity.this, "Me_Page", "进微信群点击");
                    }
                }
            });
        }
    }

    @Override
    public void onConfigRefresh() {
        // A configuration change can add or remove entries, so the grids are rebuilt and counts
        // and colors are refilled on the new views.
        setupItemContainers();
        refreshUserInfo();
    }

    /**
     * The profile is re-read from UserProfileManager each time, so this also runs on every
     * onUserChanged.
     */
    private void bindUser() {
        // The profile can be null. In that case refreshUserInfo does nothing, and the header still
        // receives null.
        user = UserProfileManager.getInstance().getProfile();
        refreshUserInfo();
        if (!headerBound) {
            meHeaderView.bind(user, this);
            headerBound = true;
        } else {
            meHeaderView.setUser(user);
        }
    }

    /**
     * Does nothing when no profile is loaded. Otherwise it fills item counts, score text, the
     * membership strip, highlight colors and icons, all on the views from the latest rebuild.
     */
    private void refreshUserInfo() {
        if (user != null) {
            // Counts are wrapped in parentheses; a product count of 3 becomes "(3)".
            productItem.textTitleExtra.setText("(" + String.valueOf(user.getProductCount()) + ")");
            collectionItem.textTitleExtra.setText("(" + String.valueOf(user.getCollecCount()) + ")");
            // The score-days value -1 shows the lifelong text, a positive value such as 7 is
            // formatted into the remaining-days string, and 0 shows the free text. Values below -1
            // leave the earlier text in place.
            if (user.getmScoreDays() == -1) {
                scoreItem.textTitleExtra.setText("(" + getString(R.string.audio_score_life_long) + ")");
            } else if (user.getmScoreDays() > 0) {
                scoreItem.textTitleExtra.setText("("
                        + String.format(getString(R.string.read_user_score_remain), user.getmScoreDays())
                        + ")");
            } else if (user.getmScoreDays() == 0) {
                scoreItem.textTitleExtra.setText("(" + getString(R.string.audio_score_get_freely) + ")");
            }

            // Called only after the null check above, because refreshVipInfo reads the user
            // directly.
            refreshVipInfo();

            if (vipActivityItem != null) {
                // The title stays red until the per-user click flag is set. Then it switches to
                // the normal title color.
                if (!isVipActivityClicked()) {
                    vipActivityItem.textTitle.setTextColor(ContextCompat.getColor(this, R.color.red_bg_2));
                } else {
                    vipActivityItem.textTitle.setTextColor(ContextCompat.getColor(this, R.color.text_title));
                }
                vipActivityItem.textLabel.setText(getString(R.string.vip_activity_limit_tips));
                vipActivityItem.textLabel.setVisibility(View.VISIBLE);
            }

            refreshWxGroupColor();
            // The views were possibly just recreated by a rebuild, so the icons are decoded again
            // here as well as in onStart.
            loadItemIcons();
        }
    }

    private void refreshWxGroupColor() {
        if (wxGroupItem != null) {
            if (!isWxGroupClicked()) {
                wxGroupItem.textTitle.setTextColor(ContextCompat.getColor(this, R.color.red_bg_2));
            } else {
                wxGroupItem.textTitle.setTextColor(ContextCompat.getColor(this, R.color.text_title));
            }
        }
    }

    /**
     * Exactly one of three states is shown. Forever or gift members see the bought text; other
     * regular members see the expiry and renew texts; everyone else sees the not-member text.
     */
    private void refreshVipInfo() {
        VipInfo vipInfo = user.getVipInfo();
        if (vipInfo.isForeverVip() || vipInfo.isGift()) {
            // For a member who is both forever and gift, the forever text wins over the days-valid
            // text.
            if (vipInfo.isForeverVip()) {
                boughtView.setText(getString(R.string.vip_expiry_forever));
            } else {
                boughtView.setText(getString(R.string.vip_validate_days, vipInfo.getExpireDays()));
            }
            boughtView.setVisibility(View.VISIBLE);
            notVipView.setVisibility(View.GONE);
            expireView.setVisibility(View.GONE);
            renewView.setVisibility(View.GONE);
        } else if (vipInfo.isNormalVip() && !vipInfo.isGift()) {
            expireView.setText(getString(R.string.vip_expiry_days, vipInfo.getExpireDays()));
            expireView.setVisibility(View.VISIBLE);
            renewView.setVisibility(View.VISIBLE);
            boughtView.setVisibility(View.GONE);
            notVipView.setVisibility(View.GONE);
        } else {
            notVipView.setVisibility(View.VISIBLE);
            expireView.setVisibility(View.GONE);
            renewView.setVisibility(View.GONE);
            boughtView.setVisibility(View.GONE);
        }
    }

    /**
     * Decodes 40 dp square bitmaps for the seven fixed entries. The parent control entry is not
     * among them; its icon comes from the cell it was built with.
     */
    private void loadItemIcons() {
        int size = ScreenUtil.dp2px(40.0f, this);
        scoreItem.imgIcon.setImageBitmap(AppGlobals.getLogger().loadResourceBitmap(R.drawable.icon_read_user_score, size, size));
        courseItem.imgIcon.setImageBitmap(AppGlobals.getLogger().loadResourceBitmap(R.drawable.icon_read_user_course, size, size));
        productItem.imgIcon.setImageBitmap(AppGlobals.getLogger().loadResourceBitmap(R.drawable.icon_read_user_product, size, size));
        collectionItem.imgIcon.setImageBitmap(AppGlobals.getLogger().loadResourceBitmap(R.drawable.icon_read_user_collection, size, size));
        errorBookItem.imgIcon.setImageBitmap(AppGlobals.getLogger().loadResourceBitmap(R.drawable.icon_read_user_errbook, size, size));
        readReportItem.imgIcon.setImageBitmap(AppGlobals.getLogger().loadResourceBitmap(R.drawable.icon_read_user_read_report, size, size));
        questionItem.imgIcon.setImageBitmap(AppGlobals.getLogger().loadResourceBitmap(R.drawable.icon_read_user_question, size, size));
    }

    /**
     * Runs from onStop, so the page holds no decoded bitmaps while it is not visible. onStart puts
     * them back.
     */
    private void clearItemIcons() {
        scoreItem.imgIcon.setImageBitmap(null);
        courseItem.imgIcon.setImageBitmap(null);
        productItem.imgIcon.setImageBitmap(null);
        collectionItem.imgIcon.setImageBitmap(null);
        errorBookItem.imgIcon.setImageBitmap(null);
        readReportItem.imgIcon.setImageBitmap(null);
        questionItem.imgIcon.setImageBitmap(null);

    }

    @Override
    protected void registerListeners() {
        // Both listeners added here are removed in onDestroy.
        UserManager.instance().addListener(this);
        AppGlobals.getLoginManager().addChangeListener(this);

        vipContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ItemClickTracker.track(v);
                // The extra VIP log event fires only for current members. For every user, the
                // click opens the membership profile with argument 1.
                if (UserManager.instance().isVip()) {
                    EventLogger.logEvent(ReadUserMeDetailActivity.this, "VIP_Page", "购买VIP后的用户页面进入");
                }
                VipProfileActivity.launch(ReadUserMeDetailActivity.this, 1);
                EventLogger.logEvent(ReadUserMeDetailActivity.this, "Me_Page", "会员中心点击");
            }
        });
        // Also called at the end of every setupItemContainers. The second call just replaces the
        // same handlers on the same views.
        setupItemClickListeners();

    }

    /**
     * Assumes setupItemContainers has already created the fixed views. Each handler tracks the
     * click, logs an event and opens its destination.
     */
    private void setupItemClickListeners() {
        scoreItem.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ItemClickTracker.track(v);
                EventLogger.logEvent(AppController.instance().getApplication(), "Me_Page", "语音打分点击");
                WebViewActivity.open(ReadUserMeDetailActivity.this, WebUrl.kUserScoreGuidance.getUrl());
            }
        });
        parentControlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ItemClickTracker.track(v);
                EventLogger.logEvent(AppController.instance().getApplication(), "Me_Page", "点击进群的家长控制");
                ParentControlMainActivity.openParentControlRoute(ReadUserMeDetailActivity.this);
            }
        });
        collectionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ItemClickTracker.track(v);
                EventLogger.logEvent(AppController.instance().getApplication(), "Me_Page", "我的收藏点击");
                ProductPlayListActivity.start(ReadUserMeDetailActivity.this);
            }
        });
        errorBookItem.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ItemClickTracker.track(v);
                WebViewActivity.open(ReadUserMeDetailActivity.this, WebUrl.kErrorBook.getUrl());
                EventLogger.logEvent(ReadUserMeDetailActivity.this, "Me_Page", "我的错题本点击");
            }
        });
        readReportItem.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ItemClickTracker.track(v);
                // Sets a preference flag once the reading report has been opened. The flag stays
                // true for good.
                AppGlobals.getPrefs().edit().putBoolean("reading_report_tip", true).apply();
                WebViewActivity.open(ReadUserMeDetailActivity.this, WebUrl.kReadReport.getUrl());
                EventLogger.logEvent(ReadUserMeDetailActivity.this, "Me_Page", "我的阅读报告点击");
            }
        });
        productItem.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ItemClickTracker.track(v);
                EventLogger.logEvent(AppController.instance().getApplication(), "Me_Page", "我的作品点击");
                ReadUserProductActivity.start(ReadUserMeDetailActivity.this);
            }
        });
        questionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ItemClickTracker.track(v);
                EventLogger.logEvent(AppController.instance().getApplication(), "Me_Page", "常见问题点击");
                WebViewActivity.open(ReadUserMeDetailActivity.this, WebUrl.kUserQuestion.getUrl());
            }
        });
        courseItem.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ItemClickTracker.track(v);
                // Official kid accounts go to the group flow instead of the course page: it opens
                // directly if permission is granted, and asks for permission otherwise.
                if (user != null && user.getIsOfficialKid()) {
                    if (PermissionUtil.hasPermission(ReadUserMeDetailActivity.this)) {
                        PermissionUtil.openWxGroup(ReadUserMeDetailActivity.this);
                    } else {
                        PermissionUtil.requestWxGroup(ReadUserMeDetailActivity.this);
                    }
                } else {
                    String url;
                    // The configured URL takes precedence over the built-in one whenever the
                    // configured value is non-empty.
                    url = AppConfig.getInstance().getString("page_me_course_url");
                    // Fall back to the free course landing page when no URL is configured
                    if (TextUtils.isEmpty(url)) {
                        url = "/web?url=https%3a%2f%2fwww.reading-app.example%2fmain%2factivity%2flanding%2ffreecourseapplication%2f%3fexitconfirm%3d1%26channel%3d10016";
                    }
                    Router.instance().open(ReadUserMeDetailActivity.this, url);
                }
                needRefresh = true;
                // The click flag is stored per user: the key is the prefix plus the user id, so id
                // 42 gives "me_click_course42".
                AppGlobals.getPrefs().edit().putBoolean("me_click_course"+ AppGlobals.getLoginManager().getUserId(),true).apply();
                EventLogger.logEvent(ReadUserMeDetailActivity.this, "Me_Page", "我的外教课点击");
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        PageTracker.instance().trackPage("me");
        // Pairs with clearItemIcons in onStop. The bitmaps are present only between start and
        // stop.
        loadItemIcons();
    }

    @Override
    protected void onStop() {
        super.onStop();
        clearItemIcons();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only these two listeners are removed here; the other registrations made in this class
        // are not undone in this method.
        UserManager.instance().removeListener(this);
        AppGlobals.getLoginManager().removeChangeListener(this);
    }


    @Override
    public void onUserChanged() {
        // A profile update redraws the header and all user data, then asks again for invite info,
        // which may show, replace or hide the badge.
        bindUser();
        requestInviteInfo();
    }

    @Override
    public void onAlbumClick() {
        // Does nothing until a profile has been loaded, because the photo screen needs the user.
        if (user != null) {
            EventLogger.logEvent(this, "Me_Page", "相册按钮点击");
            ServicerPhotoActivity.launch(this, user);
        }
    }

    @Override
    protected void onNavBarRightViewClick() {
        // Opening settings hides the badge and sets the "birthday_guide" preference. onResume
        // shows the badge again if UpdateManager still reports one.
        mNavBar.setRightBadgeVisible(false);
        AppGlobals.getPrefs().edit().putBoolean("birthday_guide", true).apply();
        EventLogger.logEvent(this, "Me_Page", "设置按钮点击");
        // Passes the address last reported by the header. This can be null if the header never
        // called onAddressChanged.
        SettingsActivity.openSettingsRoute(this, address);
    }

    @Override
    public void onVipSellerChanged() {
        needRefresh = true;
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        super.onEventMainThread(event);

        // Product record and delete, collection change and bind success only set needRefresh. A
        // screen configuration change rebuilds the grids at once.
        if (ProductController.ProductEventType.ProductRecordFinish == event.getType()) {
            needRefresh = true;
        }else if (PlaylistApi.CollectEvent.kCollectChange == event.getType()){
            needRefresh = true;
        }else if (ProductController.ProductEventType.ProductDeleteFinish == event.getType()){
            needRefresh = true;
        }else if (ShareEvents.Event.BindSucc == event.getType()){
            needRefresh = true;
        }else if (event.getType() == AppEvent.SCREEN_CONFIG_CHANGE) {
            refreshMeItems();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The animation is paused only if it is actually running. animationPaused records that, so
        // the next onResume knows what to resume.
        if (inviteAnimating && inviteLottieView != null) {
            inviteLottieView.pauseAnimation();
            animationPaused = true;
        } else {
            animationPaused = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (animationPaused && inviteLottieView != null) {
            inviteLottieView.resumeAnimation();
        }
        Log.i("tag5", "mine page resume  ");
        // The profile is refreshed on every resume. The result comes back through onUserChanged.
        UserManager.instance().refreshProfile();
        // An account change while the page was away triggers a single seller request here, and the
        // flag is then cleared below.
        if (needAccountRefresh) {
            MeVipSellerManager.request(this);
        }
        if (UpdateManager.getInstance().hasBadge()) {
            mNavBar.setRightBadgeVisible(true);
        } else {
            mNavBar.setRightBadgeVisible(false);
        }
        // Both flags are cleared here whether or not anything acted on them, so each deferred
        // refresh applies to one resume only.
        needRefresh = false;
        needAccountRefresh = false;

        EventLogger.logEvent(this, "Me_Page", "页面进入");
        // The observer is added again on every resume, which also covers users who logged in after
        // initData ran.
        MeConfigManager.instance().addObserver(this);
        EventLogger.logEvent(this, "Main_Page_View", "进入我的页面");

    }

    /**
     * Signed-out users are never asked for a coupon. For signed-in users, the dialog appears only
     * if a coupon arrives and the prompt flag was not yet set.
     */
    private void checkVipRemind() {
        if (AppGlobals.getLoginManager().isLoggedIn()) {
            VipApi.fetchNewUserCoupon("profile", new VipApi.NewUserCouponCallback() {
                @Override
                public void onCoupon(String title, String content, String button) {
                    // The prompt flag is device-wide, not per user. Only the first coupon ever
                    // received on this device opens the dialog.
                    if (!checkAndMarkVipPrompt()) {
                        VipFreshPromptDlg.show(ReadUserMeDetailActivity.this, title, button, content);
                    }
                }
            });
        }
    }


    private void requestInviteInfo() {
        InviteManager.request(new InviteManager.Listener() {
            @Override
            public void onInviteLoaded(VipInviteInfo info) {
                if (info != null) {
                    // The invite is replaced when none is cached, when either image URL is empty,
                    // or when the URLs differ. An identical non-empty URL is skipped, so a running
                    // animation is not restarted.
                    if (inviteInfo == null || TextUtils.isEmpty(inviteInfo.imageUrl) || TextUtils.isEmpty(info.imageUrl) || !inviteInfo.imageUrl.equals(info.imageUrl)) {
                        inviteInfo = info;
                        showInvite(info);
                    }
                }
            }

            @Override
            public void onInviteEmpty() {
                // Cancelling only when something is playing keeps the flag and the view state in
                // step. Both badge views are then hidden and their click handlers removed.
                if (inviteAnimating) {
                    inviteLottieView.cancelAnimation();
                }
                inviteAnimating = false;
                inviteInfo = null;
                inviteImageView.setOnClickListener(null);
                inviteImageView.setVisibility(View.GONE);
                inviteLottieView.setOnClickListener(null);
                inviteLottieView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Does nothing when the info is null or lacks either an image URL or a link URL. In that case,
     * whatever badge was shown before stays as it is.
     */
    private void showInvite(final VipInviteInfo info) {
        if (info == null) {
            return;
        }

        if (!TextUtils.isEmpty(info.imageUrl) && !TextUtils.isEmpty(info.linkUrl)) {
            // The size is 125 dp by default and 100 dp for type 2. The bottom margin is 240 dp, or
            // 200 dp when the device can rotate and is currently landscape. The right margin is
            // always 12 dp.
            int dp = 125;
            if (info.type == 2) {
                dp = 100;
            }
            int size = ScreenUtil.dp2px(dp, this);
            int bottomMargin = ScreenUtil.dp2px(240, this);
            if (canLandscape() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                bottomMargin = ScreenUtil.dp2px(200, this);
            }
            int rightMargin = ScreenUtil.dp2px(12, this);
            // Type 2 shows a static image. Any animation that is running is cancelled first, so
            // the looping badge does not keep playing while hidden.
            if (info.type == 2) {
                if (inviteAnimating){
                    inviteLottieView.cancelAnimation();
                }
                inviteLottieView.setVisibility(View.GONE);
                inviteAnimating = false;
                inviteImageView.setVisibility(View.VISIBLE);
                // The existing layout params are changed in place and set back, so the view keeps
                // its constraints and only its size and margins change.
                ConstraintLayout.LayoutParams lpvip = (ConstraintLayout.LayoutParams) inviteImageView.getLayoutParams();
                lpvip.width = size;
                lpvip.height = size;
                lpvip.bottomMargin = bottomMargin;
                lpvip.rightMargin = rightMargin;
                inviteImageView.setLayoutParams(lpvip);
                AppGlobals.getLogger().displayDefault(info.imageUrl, inviteImageView);
                inviteImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @AutoClick
                    public void onClick(View v) {
                        ItemClickTracker.track(v);
                        Router.instance().open(ReadUserMeDetailActivity.this, info.linkUrl);
                        EventLogger.logEvent(ReadUserMeDetailActivity.this, "Me_Page", "送好友VIP点击");
                    }
                });
            } else if (info.type == 1) {
                inviteImageView.setVisibility(View.GONE);
                inviteLottieView.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams lpeng = (ConstraintLayout.LayoutParams) inviteLottieView.getLayoutParams();
                lpeng.width = size;
                lpeng.height = size;
                lpeng.bottomMargin = bottomMargin;
                lpeng.rightMargin = rightMargin;
                inviteLottieView.setLayoutParams(lpeng);
                // The animation is loaded from the image URL, so that field is an animation source
                // for this type.
                inviteLottieView.setAnimationFromUrl(info.imageUrl);
                // Loops until cancelled by a switch to type 2 or an empty invite. onPause and
                // onResume pause and resume it.
                inviteLottieView.setRepeatCount(LottieDrawable.INFINITE);
                inviteLottieView.playAnimation();
                inviteAnimating = true;
                inviteLottieView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @AutoClick
                    public void onClick(View v) {
                        ItemClickTracker.track(v);
                        Router.instance().open(ReadUserMeDetailActivity.this, info.linkUrl);
                        EventLogger.logEvent(ReadUserMeDetailActivity.this, "VIP我的页", "合伙人入口点击");
                    }
                });
            }
        }

    }

    /**
     * Returns the previous flag value and sets the flag on the way. The first call returns false,
     * and every later call returns true.
     */
    private boolean checkAndMarkVipPrompt() {
        boolean hasRemind = AppGlobals.getPrefs().getBoolean("me_vip_prompt", false);
        if (!hasRemind) {
            AppGlobals.getPrefs().edit().putBoolean("me_vip_prompt", true).apply();
        }
        return hasRemind;
    }

    private boolean isVipActivityClicked() {
        // The key is the prefix plus the current user id, for example "user_vip_activity_click42".
        // Each account keeps its own highlight state.
        return AppGlobals.getPrefs().getBoolean("user_vip_activity_click" + AppGlobals.getLoginManager().getUserId(), false);
    }

    private void markVipActivityClicked() {
        AppGlobals.getPrefs().edit().putBoolean("user_vip_activity_click" + AppGlobals.getLoginManager().getUserId(), true).apply();
    }


    private boolean isWxGroupClicked() {
        // Reads the same per-user key that markWxGroupClicked writes. It defaults to false, so the
        // entry stays highlighted until it has been clicked.
        return AppGlobals.getPrefs().getBoolean("click_wx_group" + AppGlobals.getLoginManager().getUserId(), false);
    }

    private void markWxGroupClicked() {
        AppGlobals.getPrefs().edit().putBoolean("click_wx_group" + AppGlobals.getLoginManager().getUserId(), true).apply();
    }

    /**
     * Only stores the value; nothing is redrawn. The value is used the next time settings is
     * opened.
     */
    public void onAddressChanged(ReadUserProfile data,String value) {
        this.address = value;
    }

    /**
     * An account change only sets a flag here. The actual seller request waits for the next
     * onResume.
     */
    @Override
    public void onChanged() {
        needAccountRefresh = true;
    }
}
