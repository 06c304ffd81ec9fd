/*
 * Runs the app's home screen. It places seven island views by scaling fixed design tables to the
 * window, and shows them either as static bitmaps or as Lottie animations, depending on
 * HomeAnimationManager. Taps on the islands and toolbar open feature screens, and guest accounts
 * are sent to phone login first for some entries. Results from asynchronous calls (profile, guide
 * popups, banner ads, the perusal URL, experience checks) come back through callbacks and listener
 * methods, which update views or the perusal flags that gotoPerusal reads. Lifecycle hooks start,
 * pause and tear down the animations, the message roller and the banner controller. Layout
 * finishes when layoutTask configures vgAnim, once the scroll view has a height.
 */
package com.alvevel.reading.app.home.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.image.ImageLoader;
import cn.cydevex.ui.widget.ObservableScrollView;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.util.AndroidPlatformUtil;
import cn.weldalor.im.chat.ChatEventType;
import app.core.AppController;
import cn.obvalia.talk.common.AppInstances;
import cn.obvalia.talk.model.track.ItemClickTracker;
import cn.obvalia.talk.model.web.WebUrl;
import cn.obvalia.talk.ui.moments.honor.GrowupHomeActivity;
import app.guide.UpdateManager;
import cn.obvalia.talk.ui.popup.login.LoginCallbackHelper;
import cn.obvalia.talk.ui.web.WebViewActivity;

import com.alvevel.business.app.AppEvent;
import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.baseapi.GuideItem;
import com.alvevel.business.baseapi.GuideRequest;
import h.c.a.exchange.model.ExchangeEvent;
import com.alvevel.business.server.ServerHelper;
import com.alvevel.business.widget.InteractImageView;
import com.alvevel.business.widget.NameWithVipTextView;
import com.alvevel.business.widget.RedPointNumberView;
import app.growth.commodity.RandomSellManager;
import com.alvevel.commodity.ui.BoxOpenedAlert;
import com.alvevel.commodity.ui.CommodityTopicListActivity;
import com.alvevel.reading.R;
import com.alvevel.reading.app.MainActivity;
import com.alvevel.reading.app.advert.BannerItem;
import com.alvevel.reading.app.advert.HomeIconAdLoader;
import com.alvevel.reading.app.advert.HomeAnimationManager;
import com.alvevel.reading.app.home.model.HomeDataHolder;
import com.alvevel.reading.app.home.model.HomeRollTimer;
import com.alvevel.reading.app.advert.PerusalAddrFetcher;
import com.alvevel.reading.app.advert.ResultCallback;
import com.alvevel.reading.app.setting.onlineservice.OnlineService;
import com.alvevel.reading.classroom.ui.parentcontrol.ParentControlManager;
import com.alvevel.reading.productaudioplay.ui.AlbumListActivity;
import com.alvevel.reading.profile.achievement.AchievementManager;
import com.alvevel.reading.profile.achievement.ui.ExperienceAlertView;
import com.alvevel.reading.profile.user.ReadUserProfile;
import com.alvevel.reading.profile.user.UserProfileManager;
import com.alvevel.reading.user.detailpage.ReadUserDetailActivity;
import com.alvevel.reading.dialog.RatingPromptHelper;
import com.alvevel.reading.dialog.StatusBarUtil;
import com.alvevel.reading.util.common.alert.GuideCardReporter;
import com.alvevel.reading.util.common.alert.CommentDlg;
import com.alvevel.reading.util.common.message.MessageRollController;
import com.alvevel.reading.util.common.message.autoroll.HomeAutoRollRecycler;
import com.alvevel.reading.vip.model.VipRemindRepository;
import com.alvevel.reading.vip.ui.VipFreshPromptDlg;
import com.alvevel.reading.vip.ui.VipProfileActivity;
import com.obvalia.utils.Account;
import com.obvalia.login.InputPhoneNumberActivity;
import com.obvalia.message.list.ui.MessageActivity;
import com.obvalia.network.HttpTask;
import com.obvalia.daltenix.base.ui.SearchBookAndUserActivity;
import com.obvalia.daltenix.learn.model.LearnCache;
import com.obvalia.daltenix.list.model.BookListCache;
import com.obvalia.daltenix.list.ui.BookDifficultyListActivity;
import app.picture.UserInfo2;
import app.router2.Router;
import com.obvalia.stat.AnalyticsHelper;
import com.obvalia.stat.StatUploader;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.Logger;
import com.obvalia.utils.TimeUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 首页
 */
public class HomeActivity extends BaseActivity
        implements GuideRequest.GuideCallback, AchievementManager.OnCheckListener, AchievementManager.OnExpChangeListener,
        ExperienceAlertView.Listener, UserProfileManager.ProfileListener, Account.AccountListener {

    /**
     * Assigned in initViews, which also loads the random sells. layoutTask later passes it to
     * vgAnim.setup, so it must be set before that task runs.
     */
    RandomSellManager animConfig;
    @BindView(R.id.banner)
    HomeAutoRollRecycler banner;
    @BindView(R.id.layoutViewPick)
    ViewStub mViewStub;

    /**
     * Built in initData over the banner view and fed by loadBannerList. It is paused and resumed
     * together with the activity; onResume and onPause use it without a null check.
     */
    FloatingAdRoller bannerController;

    /**
     * Created in initData. onResume starts it through a post on imvAvatar, so it starts after the
     * work already queued on the main thread.
     */
    private HomeRollTimer rollAdapter;
    @BindView(R.id.vgAnim)
    AnimViewGroup vgAnim;
    @BindView(R.id.img_msg)
    InteractImageView imvMessage;
    @BindView(R.id.tvUnRealedCount)
    RedPointNumberView tvUnReadCount;


    @BindView(R.id.tvCount)
    TextView tvCount;
    //头像区域
    @BindView(R.id.vgProfile)
    View vgProfile;
    @BindView(R.id.imvAvatar)
    ImageView imvAvatar;

    @BindView(R.id.imvV)
    ImageView imvV;

    @BindView(R.id.tvName)
    NameWithVipTextView tvName;
    @BindView(R.id.vgContainer)
    View vgContainer;
    @BindView(R.id.vgMessage)
    RecyclerView vgMessage;

    @BindView(R.id.imv_search)
    InteractImageView imvSearch;


    // 背景
    @BindView(R.id.img_background)
    LottieInteractImageView imgbackground;
    @BindView(R.id.img_picture_book)
    LottieNameView imgDalteNix;
    @BindView(R.id.img_album)
    LottieNameView imgAlbum;
    @BindView(R.id.img_song)
    LottieNameView imgSong;
    @BindView(R.id.img_perusal)
    LottieNameView imgPerusal;
    @BindView(R.id.img_growup)
    LottieNameView imgGrowup;
    @BindView(R.id.img_shop)
    LottieNameView imgShop;
    @BindView(R.id.img_achieve_island)
    LottieNameView imgAchieve;

    @BindView(R.id.mScrollView)
    ObservableScrollView mScrollView;

    /**
     * True only between onResume and onPause. layoutTask and updateBannerScroll schedule
     * hideAnimTask only while it is true.
     */
    private boolean isResumed;
    private HomeDataHolder homeData;
    /**
     * Makes checkExpiredVip issue its guide requests at most once per activity instance. It is set
     * only after a profile exists and the VIP config is enabled.
     */
    private boolean vipCheckDone;

    /**
     * The banner ad request in flight. Both callbacks clear it, and onDestroy cancels whatever is
     * still pending.
     */
    private HttpTask listRequest;
    /**
     * While non-null, loadBannerList returns without sending a request.
     */
    private View contentView;

    /**
     * Drives the scrolling message list in vgMessage. initData creates it, and onResume, onPause
     * and onDestroy forward to it without null checks.
     */
    private MessageRollController messageHelper;

    /**
     * Posted one second later by scheduleHideAnim and runs vgAnim.startCycle(false).
     * scheduleShowAnim and onDestroy remove it, so only the most recently scheduled task of this
     * pair runs.
     */
    private final Runnable hideAnimTask = new Runnable() {
        @Override
        public void run() {
            vgAnim.startCycle(false);
        }
    };

    /**
     * Posted one second later by scheduleShowAnim and stops every animation in vgAnim.
     * scheduleHideAnim removes it before posting its counterpart.
     */
    private final Runnable showAnimTask = new Runnable() {
        @Override
        public void run() {
            vgAnim.stopAll();
        }
    };

    /**
     * Does app-wide setup after creation and requests the animation config. onEventMainThread
     * calls refreshAnimations again whenever one of HomeAnimationManager's show, not-show or close
     * events arrives.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        AppController.instance().initWhenEnterApp();
        HomeAnimationManager.getInstance().fetchAnimationConfig(getApplication());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home;
    }

    /**
     * Starts the perusal URL fetch and the profile request; the profile answer reaches
     * onProfileUpdate through the listener added in registerListeners. It also warms the book and
     * learn caches and posts the experience init. It builds messageHelper and bannerController,
     * which later lifecycle methods use without null checks, so this must run before onResume.
     */
    @Override
    protected boolean initData() {
        // 检测perusal url
        loadPerusalUrl();

        homeData = new HomeDataHolder();
        rollAdapter = new HomeRollTimer(this);

        UserProfileManager.instance().requestProfile();
        // Registers CommentDlg as an observer, so the dialog helper follows this activity's
        // lifecycle.
        getLifecycle().addObserver(new CommentDlg(this));

       BookListCache.instance().preload();
       ParentControlManager.refreshStatus();
       LearnCache.instance().preload();

        initExperienceAdd();

        // 初始化消息处理
        messageHelper = new MessageRollController(this, vgMessage);

        //初始化banner数据
        bannerController = new FloatingAdRoller(banner, this, true);

        return true;
    }

    /**
     * Fetches the URL only when none is known; perusalUrl starts as "", so the first call always
     * fetches. Example: the user taps before the URL arrives. gotoPerusal shows the HUD and sets
     * pendingPerusal. Then onUrlLoaded stores the URL, dismisses the HUD, calls gotoPerusal again
     * (which now routes) and clears both flags.
     */
    private void loadPerusalUrl() {
        if (this.perusalUrl == null || this.perusalUrl.equals("")) {

            PerusalAddrFetcher.fetchPerusalAddr(new ResultCallback<String>()
            {
                @Override
                public void onSuccess(String result)
                {
                    onUrlLoaded(result);
                }
                public void onUrlLoaded(String result)
                {
                    perusalUrl = result;
                    if (pendingPerusal) {
                        XCProgressHUD.dismiss(HomeActivity.this);
                        gotoPerusal();
                        pendingPerusal = false;
                        perusalFailed = false;
                    }
                }
                @Override
                public void onError(String msg)
                {
                    // Sets perusalFailed so that the next tap in gotoPerusal starts a new fetch
                    // instead of waiting for a callback that will not come.
                    XCProgressHUD.dismiss(HomeActivity.this);
                    perusalFailed = true;
                }
            });
        }
    }

    @Override
    protected void getViews() {
    }

    /**
     * layoutViews ends by posting layoutTask, which reads animConfig, so animConfig is assigned
     * first. The rest loads the first badge, icons and banners, then runs the once-per-start
     * prompts.
     */
    @Override
    protected void initViews() {

        this.animConfig = RandomSellManager.getInstance();
        animConfig.loadRandomSells();
        layoutViews();
        refreshScroll();
        refreshAnimations();

        updateUnreadBadge();
        loadToolbarIcons();
        loadBannerList();

        countLoginAndPrompt();
        showVipFreshPrompt();

        // Uploads stats 10 seconds (10000 ms) after startup through imgPerusal's handler, so the
        // upload runs on the main thread after the screen is up.
        imgPerusal.postDelayed(new Runnable() {
            @Override
            public void run() {
                StatUploader.upload(HomeActivity.this);
            }
        }, 10000);

        // Pads the profile strip by the status bar height so the avatar and name sit below it.
        StatusBarUtil.addStatusBarPadding(this, vgProfile);
        checkLoginCallback();

    }

    /**
     * The update check is skipped for one channel value and while the "free_trial" preference is
     * true; it defaults to true when absent. checkLoginCallback sets that preference to false.
     * restartAnimations then undoes what stopAnimations did in onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (!"youxuepai".equals(AppInstances.appInfo().getChannel())) {
            boolean isTrial = AppInstances.preferences().getBoolean("free_trial",true);
            if (!isTrial) {
                UpdateManager.getInstance().checkUpdate();
            }
        }

        restartAnimations();
    }

    /**
     * Pauses every animation and drops the island backgrounds while the screen is hidden. onStart
     * restores them through restartAnimations.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopAnimations();
    }

    /**
     * Refreshes the name, avatar and shell count, and starts rollAdapter after the current frame.
     * It asks for the common popup guide (answered in onGuide or onNoGuide) and checks experience
     * (answered in onCheckResult and onDelta). Finally it logs page views and resumes the message
     * list and the banner. All of this runs on every resume, not only the first.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;

        updateUserInfo();
        refreshExperience();

        imvAvatar.post(new Runnable() {
            @Override
            public void run() {
                rollAdapter.start();
            }
        });

        onLayoutSettled();

        AppInstances.onlineConfig().update();

        GuideRequest.request("daltenix_common_window", this);

        AchievementManager.instance().checkExperience(this, this);

        AnalyticsHelper.onEvent(this, "Main_Page_View", "进入首页");
        AnalyticsHelper.onEvent(this, "Ai_page", "首页成就岛展现");


        messageHelper.onResume();

        bannerController.resume();


    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clearing isResumed first stops a layoutTask still waiting for a height from scheduling the
     * hide task while the screen is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;

        messageHelper.onPause();
        bannerController.pause();
    }

    /**
     * Removes the listeners added in registerListeners and cancels and clears every Lottie view.
     * It removes the posted runnables, including layoutTask, which keeps re-posting itself every
     * two seconds while the scroll view height is zero. It then cancels any banner request still
     * pending.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();



        UserProfileManager.instance().removeListener(this);

        AppInstances.account().unregisterListener(this);

        this.cancelAnimations();

        this.vgAnim.removeCallbacks(this.hideAnimTask);
        this.vgAnim.removeCallbacks(this.showAnimTask);
        this.vgAnim.stopAll();

        this.mScrollView.removeCallbacks(this.layoutTask);

        messageHelper.onDestroy();

        if (listRequest != null) {
            listRequest.cancel();
            listRequest = null;
        }
    }

    /**
     * The two listener registrations here are undone in onDestroy. The avatar, shell and message
     * clicks share one pattern: track the click, log under "Visitor_Version" for guests or
     * "Main_Page" otherwise, then stop if redirectIfGuest sent the user to login.
     */
    @Override
    protected void registerListeners() {
        AppInstances.account().registerListener(this);
        UserProfileManager.instance().addListener(this);

        tvCount.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ItemClickTracker.track(v);
                if (AppInstances.account().isGuest()) {
                    AnalyticsHelper.onEvent(HomeActivity.this, "Visitor_Version", "主页点击贝壳");
                } else {
                    AnalyticsHelper.onEvent(HomeActivity.this, "Main_Page", "点击贝壳");
                }
                // The event is logged before this guard, so taps by guests are counted even though
                // they never reach the shell page.
                if (redirectIfGuest()) {
                    return;
                }

                // Opens the shell page with a help icon in the top-right corner that links to the
                // experience rules page.
                WebViewActivity.RightTopCornerClickData data = new WebViewActivity.RightTopCornerClickData(
                        R.drawable.icon_nav_question,
                        WebUrl.kExperienceRule.url());
                WebViewActivity.open(HomeActivity.this, WebUrl.kMyShell.url(), data, false);
            }
        });

        imvAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ItemClickTracker.track(v);
                if (AppInstances.account().isGuest()) {
                    AnalyticsHelper.onEvent(HomeActivity.this, "Visitor_Version", "主页点击头像");
                } else {
                    AnalyticsHelper.onEvent(HomeActivity.this, "Main_Page", "点击头像");
                }

                if (redirectIfGuest()) {
                    return;
                }

                openProfile();
            }
        });

        imvMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ItemClickTracker.track(v);
                if (AppInstances.account().isGuest()) {
                    AnalyticsHelper.onEvent(HomeActivity.this, "Visitor_Version", "主页点击消息");
                } else {
                    AnalyticsHelper.onEvent(HomeActivity.this, "Main_Page", "点击消息");
                }
                if (redirectIfGuest()) {
                    return;
                }

                openMessage();
            }
        });
        // Search has no guest guard, so guests can open it directly.
        imvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ItemClickTracker.track(v);
                AnalyticsHelper.onEvent(HomeActivity.this, "NewMain_Page", "搜索点击");
                SearchBookAndUserActivity.open((Context) HomeActivity.this);

            }
        });

        // Tapping the drawable beside the name opens the VIP profile, with no guest check, unlike
        // the avatar and message entries.
        tvName.setDrawableClickListener(new View.OnClickListener() {
            @Override
            @AutoClick
            public void onClick(View v) {
                ItemClickTracker.track(v);
                VipProfileActivity.open(HomeActivity.this, 37);
            }
        });
    }

    private void openProfile() {
        ReadUserDetailActivity.open(HomeActivity.this, AppInstances.account().getUserId());
    }

    private void openMessage() {
        MessageActivity.open((Context) HomeActivity.this);
    }

    /**
     * Returns true after opening phone-number login for a guest, and false otherwise with no side
     * effect. Callers return as soon as it yields true.
     */
    private boolean redirectIfGuest() {
        boolean redirect = false;
        if (AppInstances.account().isGuest()) {
            InputPhoneNumberActivity.open(this);
            redirect = true;
        }
        return redirect;
    }

    /**
     * Dispatches on event type. An unread-count change redraws the badge, and an experience change
     * redraws the shell count. A random-sell update refills vgAnim through
     * updateBannerScroll(false) without setting it up again. A screen config change re-runs the
     * whole layout, and any of the three animation events re-chooses between animations and static
     * images.
     */
    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        super.onEventMainThread(eventMessage);
        if (eventMessage.getEventType() == ChatEventType.kTotalUnreadMsgCountUpdate) {
            updateUnreadBadge();
        } else if (eventMessage.getEventType() == ExchangeEvent.ExpChanged) {
            refreshExperience();
        } else if (eventMessage.getEventType() == RandomSellManager.RandomUpdateEvent.kRandomListUpdate) {
            this.updateBannerScroll(false);
        } else if (eventMessage.getEventType() == AppEvent.SCREEN_CONFIG_CHANGE) {
            reloadLayout();
        } else if (eventMessage.getEventType() == HomeAnimationManager.AnimEvent.NOTSHOWANIM
                || eventMessage.getEventType() == HomeAnimationManager.AnimEvent.SHOWANIM
                || eventMessage.getEventType() == HomeAnimationManager.AnimEvent.CLOSESHOWANIM) {
            this.refreshAnimations();;
        }
    }

    /**
     * A guest gets the guest label and a 2dp padding, and no avatar is loaded. A signed-in user
     * gets zero padding and the avatar URL loaded with a default placeholder. On a density of 3.0,
     * the 2dp padding is about 6 px.
     */
    private void updateUserInfo() {
        if (AppInstances.account().isGuest()) {
            tvName.setText(getString(R.string.guest));
        } else {
            tvName.setText(AppInstances.account().getName());
        }

        // The name text changes width, so the layout is requested again to size the view to the
        // new text.
        tvName.requestLayout();

        // Avatar
        String avatarUrl = AppInstances.account().getAvatarUrl();
        int padding = AndroidPlatformUtil.dpToPx(2.0f,this);

        if (AppInstances.account().isGuest()) {
            imvAvatar.setPadding(padding,padding,padding,padding);
        } else {
            imvAvatar.setPadding(0,0,0,0);
            AppInstances.imageLoader().loadAvatar(avatarUrl, imvAvatar, R.drawable.default_avatar, -1,padding);
        }
    }

    private void loadToolbarIcons() {
        AppInstances.imageLoader().loadResource(R.drawable.icon_msg_large, this.imvMessage);
        AppInstances.imageLoader().loadResource(R.drawable.icon_home_search, this.imvSearch);
        this.imvMessage.setInteractType(2);
        this.imvSearch.setInteractType(2);
    }

    /**
     * Sets the count, then measures the badge with a large AT_MOST size that fits the MeasureSpec
     * size bits, so it reports its natural width. The negative right margin of half that width
     * plus 2dp makes the badge straddle the icon's right edge. Example: width 40 px at density 2
     * gives rightMargin = -20 - 4 = -24. The badge must sit in a RelativeLayout, or the cast
     * throws.
     */
    private void updateUnreadBadge() {
        this.tvUnReadCount.setData(AppInstances.chatManager().unreadCount());

        int widthSpec = View.MeasureSpec.makeMeasureSpec((1 << 29) - 1, View.MeasureSpec.AT_MOST);
        this.tvUnReadCount.measure(widthSpec, widthSpec);
        int width = this.tvUnReadCount.getMeasuredWidth();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.tvUnReadCount.getLayoutParams();
        layoutParams.rightMargin = -width / 2 - AndroidPlatformUtil.dpToPx(2.0f, this);
        this.tvUnReadCount.setLayoutParams(layoutParams);
    }

    /**
     * Reads the VIP flag from the profile manager and passes it to the name view, which draws the
     * VIP decoration.
     */
    public void refreshVipState() {
        tvName.setIsVIP(UserProfileManager.instance().isVip());
    }

    /**
     * A guest with a non-zero shell count sees the count in red with the unclaimed suffix.
     * Everyone else sees the plain count in white. Examples: a guest with 15 sees "15" plus
     * read_unclaimed in red; a guest with 0, or a signed-in user with 15, sees just the number in
     * white.
     */
    private void refreshExperience() {
        AchievementManager achieveStore = AchievementManager.instance();
        // 未领取奖励
        if (AppInstances.account().isGuest() && achieveStore.getShellInfo().getCount() != 0) {
            tvCount.setTextColor(getResources().getColor(R.color.color_red));
            String shell = formatCount(achieveStore.getShellInfo().getCount()) + getString(R.string.read_unclaimed);
            tvCount.setText(shell);
        } else {
            tvCount.setTextColor(getResources().getColor(R.color.white));
            String shell = formatCount(achieveStore.getShellInfo().getCount());
            tvCount.setText(shell);
        }
    }

    /**
     * Plain decimal with no grouping, so 12345 becomes "12345".
     */
    private String formatCount(long count) {
        String result;
        result = String.valueOf(count);
        return result;
    }

    private boolean achieveFlag = false;


    /**
     * Stores hasData in achieveFlag and reloads the perusal background. That reload has an effect
     * only while static images are in use (isPaidAnim false).
     */
    @Override
    public void onCheckResult(boolean netOk, boolean hasData) {
        this.achieveFlag = hasData;
        loadPerusalBackground();
    }

    /**
     * Called when experience changes. It redraws the shell count and lets AchievementManager show
     * the experience alert over this screen.
     */
    @Override
    public void onDelta(int num) {
        refreshExperience();
        AchievementManager.instance().showExperienceAlert(this, true);
    }

    /**
     * Shows imvV only when the profile's vipType() equals 3, and hides it otherwise, including
     * when no profile is loaded. Every profile update also runs the once-only expiry check,
     * refreshes the name decoration and requests the banner list again.
     */
    @Override
    public void onProfileUpdate() {
        refreshExperience();
        ReadUserProfile profile = UserProfileManager.instance().getProfile();
        if (profile != null && profile.vipType() == 3) {
            imvV.setVisibility(View.VISIBLE);
            imvV.setImageResource(R.drawable.icon_v);
        } else {
            imvV.setVisibility(View.GONE);
        }

        checkExpiredVip();

        refreshVipState();
        loadBannerList();
    }

    /**
     * Checks the item in order. An auto-route item that Router accepts ends here. An item with an
     * image shows the bargain dialog when styleType is 4 and CommentDlg otherwise. An item with no
     * image shows CommentDlg only when styleType is 3, and nothing otherwise. A styleType that is
     * not numeric throws NumberFormatException, which is caught, so nothing is shown.
     */
    @Override
    public void onGuide(final GuideItem item) {
        try {
            if (item.isAutoRoute() && Router.instance().route(this, item.getRoute())) {
                return;
            }
            if (!TextUtils.isEmpty(item.getImageUrl())) {
                if (!TextUtils.isEmpty(item.getStyleType())&& Integer.parseInt(item.getStyleType()) == 4) {
                    showBargainDialog(item.getRoute(), item.getImageUrl(), item.getSubTitle(), item.getConfirmText(),
                            item.getUrl(), item.getBottomText(), item.getStyleType(), item.getBlockId());
                } else {
                    CommentDlg.show(this,item);
                }
            } else if (!TextUtils.isEmpty(item.getStyleType())&& Integer.parseInt(item.getStyleType()) == 3) {
                CommentDlg.show(this,item);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * onGuide passes the route as source and the image URL as the second argument, which goes into
     * config.imageUrl. Style "4" maps to type 0 and anything else to type 1; onGuide only calls
     * this with "4". The confirm action reports click kind 2 and routes, and the other action
     * reports kind 1 only.
     */
    private void showBargainDialog(String source, String title, String subTitle, String confirmBtn,
                                   String url, String bottomText, String styletype,String block_id) {
        BargainDlg.StyleConfig config = new BargainDlg.StyleConfig();

        config.imageUrl = title;
        config.url = url;
        config.tipText = subTitle;
        config.confirmText = confirmBtn;
        config.bottomText = bottomText;
        if("4".equals(styletype)) {

            config.type = 0;
        } else {
            config.type = 1;
        }

        BargainDlg.show(this, config, v -> showAlertAndOpen(block_id, source, v),
                v -> showAlert(block_id, v));
    }

    /**
     * Reports the click under the block id given as msg, then routes to link.
     */
    final void showAlertAndOpen(String msg, String link, View v) {
        GuideCardReporter.reportGuideClick(msg, 2);
        Router.instance().route(this, link);
    }

    /**
     * Static because it only reports click kind 1 for the block id and needs no activity state.
     */
    final static void showAlert(String msg, View v) {
        GuideCardReporter.reportGuideClick(msg, 1);
    }

    @Override
    public void onNoGuide() {

    }

    /**
     * Called from initViews, onProfileUpdate and onAccountUpdate, and each call that passes the
     * contentView check starts a new request. On success it installs the shown-listener, hands the
     * list to bannerController, sets listLoaded and dismisses any HUD. Failure only dismisses the
     * HUD and clears the request.
     */
    private void loadBannerList() {
        if (contentView != null) {
            return;
        }

        listRequest = HomeIconAdLoader.fetchDalteNixAds(new HomeIconAdLoader.AdLoadListener() {
            @Override
            public void onSuccess(ArrayList<BannerItem> beanList) {

                //绑定用户的点击位置
                bannerController.setListener(new FloatingAdAdapter.FloatingAdListener() {
                    @Override
                    public void onAdShown(View view, int index, String uri, boolean isActivity) {
                        // When the first banner item is shown and flagged as an activity, the
                        // controller is told to resume rolling.
                        if(index == 0 && isActivity){
                            bannerController.resumeRolling();
                        }
                    }
                });

                bannerController.setData(beanList);

                listLoaded = true;
                XCProgressHUD.dismiss(HomeActivity.this);

                listRequest = null;

            }

            @Override
            public void onFailure(String errmsg) {
                XCProgressHUD.dismiss(HomeActivity.this);
                listRequest = null;
            }
        });


    }


    private boolean listLoaded;

    /**
     * Reads a flag the login flow leaves in preferences, and writes false back through AppHolder's
     * preferences before asking for a callback URL. A non-empty URL is routed. "free_trial"
     * becomes false either way, which enables the update check in later onStart calls.
     */
    private void checkLoginCallback() {
        //从登录页返回
        if (AppInstances.preferences().getBoolean("login_callback_from_login", false)) {
            AppHolder.getInstance().getPreferences().edit().putBoolean("login_callback_from_login", false).apply();

            LoginCallbackHelper.request(new LoginCallbackHelper.Callback() {
                @Override
                public void onResult(String url) {
                    if (!TextUtils.isEmpty(url)) {
                        Router.instance().route(HomeActivity.this, url);
                    }
                    AppInstances.preferences().edit().putBoolean("free_trial", false).apply();
                }
            });
        }
    }


    // 请求经验积分
    private void initExperienceAdd() {
        // Posts an empty JSON body with a null callback, so no response is handled here.
        ServerHelper.post("/base/growthsystem/experience/initadd", new JSONObject(), null);
    }

    // 计算登录次数，达到指定次数时弹出提示
    private void countLoginAndPrompt() {
        int loginCount = AppInstances.preferences().getInt("login_times", 0) + 1;
        AppInstances.preferences().edit().putInt("login_times", loginCount).apply();

        if (loginCount == 20 || loginCount == 50 || loginCount == 100) {
            OnlineService.fetchOnlineService(new OnlineService.OnlineServiceCallback() {
                @Override
                public void onSuccess(UserInfo2 updatePrompt) {
                    RatingPromptHelper.postRatingPrompt( 500L, updatePrompt);
                }

                @Override
                public void onFailure(String errorMsg) {

                }
            });
        }
    }

    /**
     * When MainActivity has no instance, the default back runs and BoxOpenedAlert is not
     * consulted. Otherwise the alert may consume the press, and the default runs only if it does
     * not.
     */
    @Override
    public void onBackPressed() {
        if (MainActivity.Companion.getInstance() == null || !BoxOpenedAlert.handleBackPressed(this)) {
            super.onBackPressed();
        }
    }

    // 显示会员保鲜期提示弹窗
    private void showVipFreshPrompt() {
        if (AppInstances.vipConfig().isEnabled()) {
            VipRemindRepository.request("", new VipRemindRepository.Callback() {
                @Override
                public void onResult(String beanAlertPopTitle, String content, String image) {
                    if (!isFreshPromptRecent(beanAlertPopTitle)) {
                        VipFreshPromptDlg.show(HomeActivity.this, beanAlertPopTitle, image, content);
                    }
                }
            });
        }
    }

    /**
     * Returns false, and stores the current time, when the saved time falls on a different day;
     * this includes the first call, when the stored default is 0. Otherwise it returns true.
     * Example: saved yesterday means write now, return false and show the dialog; a second call
     * the same day returns true. The write happens before the dialog is shown.
     */
    private boolean isFreshPromptRecent(String text) {
        boolean recent = true;
        long timeStamp = AppInstances.preferences().getLong("fresh_prompt_time", 0);
        long currentTimeStamp = System.currentTimeMillis();
        if (!TimeUtil.isSameDay(currentTimeStamp, timeStamp)) {
            AppInstances.preferences().edit().putLong("fresh_prompt_time", currentTimeStamp).apply();
            recent = false;
        }
        return recent;
    }

    // 弹出过期 / 即将过期弹窗
    private void checkExpiredVip() {
        if (UserProfileManager.instance().getProfile() != null) {
            if(vipCheckDone) {
                return;
            }
            if (!AppInstances.vipConfig().isEnabled()) {
                return;
            }
            vipCheckDone = true;

            final long expireUt = UserProfileManager.instance().getProfile().getVipInfo().getExpireTime();

            if (AppInstances.preferences().getLong("has_expire_ut" + AppInstances.account().getUserId(), 0) != expireUt) {
                GuideRequest.request("daltenix_index_expired_vip", new GuideRequest.GuideCallback() {
                    @Override
                    public void onGuide(final GuideItem guideItem) {
                        // Needs both an image and a route. The dialog waits for the bitmap, so a
                        // failed image load shows nothing and leaves the stored expire time
                        // unchanged, and the prompt is retried in a later activity instance.
                        if (!TextUtils.isEmpty(guideItem.getImageUrl()) && !TextUtils.isEmpty(guideItem.getRoute())) {
                            AppInstances.imageLoader().loadImage(guideItem.getImageUrl(), new ImageLoader.OnLoadCompleteListener() {
                                @Override
                                public void onLoadComplete(boolean success, Bitmap bitmap, String path) {
                                    if (success && bitmap != null) {
                                        VipRenewDlg.show(HomeActivity.this, bitmap, guideItem.getRoute());
                                        AppInstances.preferences().edit().putLong("has_expire_ut" + AppInstances.account().getUserId(), expireUt).apply();
                                        AnalyticsHelper.onEvent(HomeActivity.this, "Main_Page", "会员卡已经过期弹框出现");
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onNoGuide() {
                    }
                });
            }

            if (AppInstances.preferences().getLong("near_expire_ut" + AppInstances.account().getUserId(), 0) != expireUt) {
                GuideRequest.request("daltenix_index_expire_vip", new GuideRequest.GuideCallback() {
                    @Override
                    public void onGuide(final GuideItem guideItem) {
                        if (!TextUtils.isEmpty(guideItem.getImageUrl()) && !TextUtils.isEmpty(guideItem.getRoute())) {
                            AppInstances.imageLoader().loadImage(guideItem.getImageUrl(), new ImageLoader.OnLoadCompleteListener() {
                                @Override
                                public void onLoadComplete(boolean success, Bitmap bitmap, String path) {
                                    if (success && bitmap != null) {
                                        VipRenewDlg.show(HomeActivity.this, bitmap, guideItem.getRoute());
                                        AppInstances.preferences().edit().putLong("near_expire_ut" + AppInstances.account().getUserId(), expireUt).apply();
                                        AnalyticsHelper.onEvent(HomeActivity.this, "Main_Page", "会员卡即将过期弹框出现");

                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onNoGuide() {
                    }
                });
            }
        }
    }


    /**
     * From the experience alert, logs the tap and opens the experience rules page.
     */
    @Override
    public void onHowToGetShellClick() {
        AnalyticsHelper.onEvent(this, "Main_Page", "如何获取贝壳点击");
        WebViewActivity.open(this, WebUrl.kExperienceRule.url());
    }

    /**
     * An account change may alter which ads apply, so the banner list is requested again.
     */
    @Override
    public void onAccountUpdate() {
        loadBannerList();
    }

    /**
     * Every layout and image branch depends on this value. True selects the pad tables with their
     * portrait and landscape cases; false selects the phone table.
     */
    @Override
    public boolean canLandscape() {
        return super.canLandscape();
    }

    private void refreshScroll() {
        this.updateBannerScroll(true);
    }

    /**
     * Base width is the window width when landscape is allowed, otherwise the screen width. Height
     * follows the design aspect: 879/768 for pad portrait, 480/768 for pad landscape, 1640/1125
     * for phone. Examples: a phone width of 1080 gives 1080*1640/1125 = 1574.4, truncated to 1574;
     * a pad portrait width of 1536 gives 1758.
     */
    private int computeLayoutHeight() {
        int baseWidth = canLandscape() ? AndroidPlatformUtil.getWindowWidth(this) : AndroidPlatformUtil.getScreenWidth(this);
        int baseHeight = canLandscape() ? AndroidPlatformUtil.isPortrait(this) ? (int) (baseWidth * 879 / 768f ) : (int) (baseWidth * 480.0f / 768f ) : (int) (baseWidth * 1640 / 1125f);
        return baseHeight;
    }
    /**
     * Each table holds seven entries in the order of imageViews: imageW is the width in design
     * units, imageSizes the height-to-width ratio, and the L and T tables the left and top
     * positions. Dividing by the design base width and height turns them into fractions for
     * layoutView. Phone example, index 0 at width 1080: width 215/375*1080 = 619, height
     * 619*0.855814 = 529, and top 3.5/546*1574 = 10. A left of 10000 overflows the screen, so the
     * view is aligned right at 461.
     */
    public void layoutViews() {
        float[] imageSizes ;
        float[] imageW  ;
        float[] imagePositionsL ;
        float[] imagePosotionsT ;
        float baseHeight;
        float baseWidth;

        if (canLandscape()) {
            if (AndroidPlatformUtil.isPortrait(this)) {
                imageSizes = new float[]{0.736f, 0.65254235f, 0.69736844f, 0.6130974f, 0.613056f, 0.7172996f, 0.82474226f};
                imagePositionsL = new float[]{391.5f, 54, 409, 74, 407, 74, 425.5f};
                imagePosotionsT = new float[]{0, 136, 265, 360, 495, 590, 721};
                imageW = new float[]{312.5f, 295, 285, 295.63f, 295.65f, 296.25f, 242.5f};
                baseHeight = 879;
                baseWidth = 768;
            } else {
                imageSizes = new float[]{0.736f, 0.65254235f, 0.69736844f, 0.6130974f, 0.72864324f, 0.7172996f, 0.82474226f};
                imagePositionsL = new float[]{361, 46, 690, 74.5f, 667, 653.5f, 401};
                imagePosotionsT = new float[]{15, 46, 42, 278.5f, 285, 254, 292};
                imageW = new float[]{312.5f, 295, 285, 295.63f, 233, 296.25f, 242.5f};
                baseHeight = 630;
                baseWidth = 1024;
            }
            banner.getLayoutParams().width = (int) (AndroidPlatformUtil.dpToPx(70.0f, this) * 1.5f);
            banner.getLayoutParams().height = (int) (AndroidPlatformUtil.dpToPx(70.0f, this) * 1.5f);
        } else {
            imageSizes = new float[]{0.855814f, 0.7708333f, 0.84864867f, 0.7988981f,0.7880435f, 0.9883721f, 0.82857144f};
            // The 10000 entries always exceed the window width once scaled, so layoutView aligns
            // those views to the right edge; the 0 entries stay flush left.
            imagePositionsL = new float[]{10000, 0, 10000, 0, 10000, 0, 10000};
            imagePosotionsT = new float[]{3.5f, 154, 237, 350, 450.5f, 523.5f, 632};
            imageW = new float[]{215f, 192f, 185f, 181.5f, 184, 172f, 175};
            baseHeight = 546;
            baseWidth = 375;
            banner.getLayoutParams().width = AndroidPlatformUtil.dpToPx(70.0f, this);
            banner.getLayoutParams().height = AndroidPlatformUtil.dpToPx(70.0f, this);
        }

        // The order here must match the table columns, and the loop runs over imageW.length, so
        // every table needs exactly seven entries.
        View[] imageViews = {imgDalteNix, imgAlbum, imgSong, imgPerusal, imgShop, imgGrowup, imgAchieve };
        for (int index = 0; index < imageW.length; ++index) {
            layoutView(imageViews[index], imageW[index]/baseWidth, imageSizes[index],
                    imagePositionsL[index]/baseWidth, imagePosotionsT[index]/baseHeight);
        }

        // The last view in the array (imgAchieve) sits lowest. The background is made tall enough
        // to reach its bottom plus 20dp, and layoutTask later passes that height to vgAnim.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)imageViews[imageViews.length - 1].getLayoutParams();
        final ViewGroup.LayoutParams background = this.imgbackground.getLayoutParams();
        background.height = params.height + params.topMargin + AndroidPlatformUtil.dpToPx(20.0f, this) ;

        this.updateBannerScroll(true);
        // The shop island is hidden whenever the device is in landscape, whether or not the pad
        // layout is in use.
        if (!AndroidPlatformUtil.isPortrait(this)) {
            this.imgShop.setVisibility(View.GONE);
        } else {
            this.imgShop.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Width scales by the base width, while left always scales by the window width, and top by
     * computeLayoutHeight. On pad, both orientation branches assign the same left margin. On
     * phone, a left of 0 or one inside the base width is kept; anything else right-aligns the
     * view. The view's layout params must be MarginLayoutParams, or the casts throw.
     */
    public void layoutView(View view, float wRatioToScreen, float hRatioToW, float lRatioToScreen, float tRatioToScreen) {
        int baseWidth = canLandscape() ? AndroidPlatformUtil.getWindowWidth(this) : AndroidPlatformUtil.getScreenWidth(this);
        int baseHeight = computeLayoutHeight();
        int imageW = (int)(wRatioToScreen * baseWidth);
        int imageL = (int)(lRatioToScreen * AndroidPlatformUtil.getWindowWidth(this));
        int imageT = (int)(tRatioToScreen * baseHeight );

        view.getLayoutParams().width = imageW;
        view.getLayoutParams().height = (int)(imageW * hRatioToW);
        if (canLandscape()) {
            if (AndroidPlatformUtil.isPortrait(this)) {
                ((ViewGroup.MarginLayoutParams)view.getLayoutParams()).leftMargin = imageL;
            } else {
                ((ViewGroup.MarginLayoutParams)view.getLayoutParams()).leftMargin = imageL;
            }
        } else {
            if (imageL == 0 || imageL < baseWidth) {
                ((ViewGroup.MarginLayoutParams)view.getLayoutParams()).leftMargin = imageL;
            } else {
                // 超出屏幕宽度的视图贴右边缘
                ((ViewGroup.MarginLayoutParams)view.getLayoutParams()).leftMargin = baseWidth - imageW;
            }
        }
        ((ViewGroup.MarginLayoutParams)view.getLayoutParams()).topMargin = imageT;
    }

    /**
     * scheduleHideAnim and scheduleShowAnim cancel each other: each removes the other's pending
     * task before posting its own one second (1000 ms) later, so the later call decides vgAnim's
     * state.
     */
    private void scheduleHideAnim() {
        this.vgAnim.removeCallbacks(this.showAnimTask);
        this.vgAnim.postDelayed(this.hideAnimTask, 1000);
    }

    private void scheduleShowAnim() {
        this.vgAnim.removeCallbacks(this.hideAnimTask);
        this.vgAnim.postDelayed(this.showAnimTask, 1000);
    }

    /**
     * Waits until the scroll view has a height, retrying every two seconds while it is zero. It
     * then sets vgAnim up with an offset of the scroll height minus 55dp, the background height
     * and animConfig, and registers vgAnim for scroll events. Example: height 1800 at density 3
     * gives offset 1800 - 165 = 1635.
     */
    private final Runnable layoutTask = new Runnable() {
        @Override
        public void run() {
            if (mScrollView.getHeight() == 0) {
                mScrollView.postDelayed(this, 2000);
                return;
            }
            int offsetY = mScrollView.getHeight() - AndroidPlatformUtil.dpToPx(55.0f, HomeActivity.this);
            vgAnim.setup(offsetY, imgbackground.getLayoutParams().height,animConfig);
            mScrollView.setScrollViewListener(vgAnim);

            if (isResumed) {
                scheduleHideAnim();
            }
        }
    };
    /**
     * Null or "" means the URL is not known yet; both loadPerusalUrl and gotoPerusal test for
     * either.
     */
    private String perusalUrl = "";
    /**
     * Set to true once either Lottie setup has loaded its JSON. While true, refreshAnimations does
     * not load the JSON again, and loadNormalImages and loadPerusalBackground skip their work.
     */
    private boolean isPaidAnim = false;
    /**
     * Set when the user tapped the perusal island before the URL was known; the fetch callback
     * then opens it.
     */
    private boolean pendingPerusal = false;
    /**
     * Set when the last fetch failed, so that gotoPerusal starts a new one on the next tap.
     */
    private boolean perusalFailed = false;

    /**
     * Clears the achieve island's static background so it does not cover the animation. It then
     * reloads the perusal background, which does nothing once isPaidAnim is true.
     */
    private void resetAchieveBackground() {
        this.imgAchieve.setBackgroundDrawable(null);
        this.loadPerusalBackground();
    }


    /**
     * Chooses one of three bitmap sets (pad portrait, pad landscape, phone) from canLandscape and
     * the orientation. Every name image is set to 0, while the animated setups pass drawable ids.
     * Nothing happens once isPaidAnim is true.
     */
    private void loadNormalImages() {

        if (!isPaidAnim) {
            if (canLandscape()) {
                if (AndroidPlatformUtil.isPortrait(this)) {
                    imgDalteNix.setBackgroundDrawable(new BitmapDrawable(AppInstances.imageLoader().getBitmap(this, R.drawable.bg_daltenix_pad_port_normal)));
                    imgGrowup.setBackgroundDrawable(new BitmapDrawable(AppInstances.imageLoader().getBitmap(this, R.drawable.bg_growup_pad_port_normal)));
                    imgAlbum.setBackgroundDrawable(new BitmapDrawable(AppInstances.imageLoader().getBitmap(this, R.drawable.bg_album_pad_port_normal)));
                    imgSong.setBackgroundDrawable(new BitmapDrawable(AppInstances.imageLoader().getBitmap(this,R.drawable.bg_song_pad_port_normal)));
                    imgAchieve.setBackgroundDrawable(new BitmapDrawable(AppInstances.imageLoader().getBitmap(this, R.drawable.bg_achieve_pad_port_norma)));
                    imgShop.setBackgroundDrawable(new BitmapDrawable(AppInstances.imageLoader().getBitmap(this, R.drawable.bg_shop_pad_port_normal)));
                    loadPerusalBackground();
                } else {
                    imgDalteNix.setBackgroundDrawable(new BitmapDrawable(AppInstances.imageLoader().getBitmap(this, R.drawable.bg_daltenix_pad_land_normal)));
                    imgGrowup.setBackgroundDrawable(new BitmapDrawable(AppInstances.imageLoader().getBitmap(this, R.drawable.bg_growup_pad_landnormal)));
                    imgAlbum.setBackgroundDrawable(new BitmapDrawable(AppInstances.imageLoader().getBitmap(this, R.drawable.bg_album_pad_land_normal)));
                    imgSong.setBackgroundDrawable(new BitmapDrawable(AppInstances.imageLoader().getBitmap(this,R.drawable.bg_song_pad_land_normal)));
                    imgAchieve.setBackgroundDrawable(new BitmapDrawable(AppInstances.imageLoader().getBitmap(this, R.drawable.bg_achieve_pad_land_normal)));
                    imgShop.setBackgroundDrawable(new BitmapDrawable(AppInstances.imageLoader().getBitmap(this, R.drawable.bg_shop_normal)));
                    loadPerusalBackground();
                }

            } else {
                imgDalteNix.setBackgroundDrawable(new BitmapDrawable(AppInstances.imageLoader().getBitmap(this, R.drawable.bg_daltenix_normal)));
                imgGrowup.setBackgroundDrawable(new BitmapDrawable(AppInstances.imageLoader().getBitmap(this, R.drawable.bg_growup_normal)));
                imgAlbum.setBackgroundDrawable(new BitmapDrawable(AppInstances.imageLoader().getBitmap(this, R.drawable.bg_album_normal)));
                imgSong.setBackgroundDrawable(new BitmapDrawable(AppInstances.imageLoader().getBitmap(this,R.drawable.bg_song_normal)));
                imgAchieve.setBackgroundDrawable(new BitmapDrawable(AppInstances.imageLoader().getBitmap(this, R.drawable.bg_achieve_phone_normal)));
                imgShop.setBackgroundDrawable(new BitmapDrawable(AppInstances.imageLoader().getBitmap(this, R.drawable.bg_shop_normal)));
                loadPerusalBackground();
            }
            imgDalteNix.setNameImage(0);
            imgGrowup.setNameImage(0);
            imgAlbum.setNameImage(0);
            imgSong.setNameImage(0);
            imgAchieve.setNameImage(0);
            imgShop.setNameImage(0);
            imgPerusal.setNameImage(0);
        }
    }

    /**
     * Kept separate from loadNormalImages because onCheckResult and resetAchieveBackground also
     * reload only this one background.
     */
    private void loadPerusalBackground() {
        if (!isPaidAnim) {
            if (canLandscape()) {
                if (AndroidPlatformUtil.isPortrait(this)) {
                    imgPerusal.setBackgroundDrawable(new BitmapDrawable(AppInstances.imageLoader().getBitmap(this, R.drawable.bg_perusal_pad_port_not_normal)));
                } else {
                    imgPerusal.setBackgroundDrawable(new BitmapDrawable(AppInstances.imageLoader().getBitmap(this, R.drawable.bg_perusal_pad_land_not_normal)));
                }
            } else {
                imgPerusal.setBackgroundDrawable(new BitmapDrawable(AppInstances.imageLoader().getBitmap(this, R.drawable.bg_perusal_not_normal)));
            }
        }
    }

    /**
     * refreshAnimations chooses this set when canLandscape() is false. The flag is set first, so
     * later refreshes skip loading the JSON again.
     */
    private void setupNormalAnimations() {
        this.isPaidAnim = true;
        imgbackground.setAnimation("bg_home.json");
        imgDalteNix.setAnimation("daltenix.json");
        imgDalteNix.setNameImage(R.drawable.picture_book_name);
        imgGrowup.setAnimation("growup.json");
        imgGrowup.setNameImage(R.drawable.grow_name);
        imgShop.setAnimation("bg_home_shop.json");
        imgShop.setNameImage(R.drawable.shop_name);

        imgSong.setAnimation("song.json");
        imgSong.setNameImage(R.drawable.song_name);
        imgAlbum.setAnimation("album.json");
        imgAlbum.setNameImage(R.drawable.animation_tv_name);
        imgAchieve.setAnimation("achieve.json");
        imgAchieve.setNameImage(R.drawable.achieve_name);
        imgPerusal.setAnimation("perusal.json");
        imgPerusal.setNameImage(R.drawable.perusal_name);
    }

    /**
     * refreshAnimations chooses this set when canLandscape() is true; it pairs each island's JSON
     * with its name image.
     */
    private void setupPaidAnimations() {
        Logger.info("loadLottieJsonPaid");
        this.isPaidAnim = true;
        imgbackground.setAnimation("bg_home.json");
        imgDalteNix.setAnimation("daltenix_paid.json");
        imgDalteNix.setNameImage(R.drawable.picture_book_name_paid);
        imgGrowup.setAnimation("growup_paid.json");
        imgGrowup.setNameImage(R.drawable.grow_name_paid);
        imgShop.setAnimation("bg_home_shop_paid.json");
        imgShop.setNameImage(R.drawable.shop_name_paid);

        imgSong.setAnimation("song_paid.json");
        imgSong.setNameImage(R.drawable.song_name_paid);
        imgAlbum.setAnimation("album_paid.json");
        imgAlbum.setNameImage(R.drawable.animation_tv_name_paid);
        imgAchieve.setAnimation("achieve_pad.json");
        imgAchieve.setNameImage(R.drawable.achieve_name_paid);
        imgPerusal.setAnimation("perusal_paid.json");
        imgPerusal.setNameImage(R.drawable.perusal_name_paid);
    }

    /**
     * 根据配置加载
     */
    private void refreshAnimations() {
        Logger.info("SPkEY is setImages" + HomeAnimationManager.getInstance().shouldShowAnimation());
        if (HomeAnimationManager.getInstance().shouldShowAnimation()) {
            if (!this.isPaidAnim) {
                if (canLandscape()) {
                    this.setupPaidAnimations();
                } else {
                    this.setupNormalAnimations();
                }
            }
            this.resetAchieveBackground();
            this.imgbackground.playAnimation();
            this.imgDalteNix.playAnimation();
            this.imgGrowup.playAnimation();
            this.imgShop.playAnimation();
            this.imgAchieve.playAnimation();
            this.imgAlbum.playAnimation();
            this.imgSong.playAnimation();
            this.imgPerusal.playAnimation();
            this.scheduleShowAnim();
        } else {
            this.loadNormalImages();
            this.pauseAnimations();
        }
    }

    /**
     * Like refreshAnimations, but continues each animation from its current frame and never loads
     * JSON. onStart reaches it through restartAnimations.
     */
    private void resumeAnimations() {
        if (HomeAnimationManager.getInstance().shouldShowAnimation()) {
            this.resetAchieveBackground();
            this.imgbackground.resumeAnimation();
            this.imgDalteNix.resumeAnimation();
            this.imgGrowup.resumeAnimation();
            this.imgShop.resumeAnimation();
            this.imgAchieve.resumeAnimation();
            this.imgAlbum.resumeAnimation();
            this.imgSong.resumeAnimation();
            this.imgPerusal.resumeAnimation();
            this.scheduleShowAnim();
        } else {
            this.loadNormalImages();
            this.pauseAnimations();
        }
    }


    @OnClick()
    public void showAchieveActivity() {
        // Opens the topic list for the current user id, then logs the island click.
        CommodityTopicListActivity.open(this, AppInstances.account().getUserId());
        AnalyticsHelper.onEvent(this, "Ai_page", "首页成就岛点击");
    }
    @OnClick()
    public void showDalteNixDetailActivity() {
        BookDifficultyListActivity.open(this);
        AnalyticsHelper.onEvent(this, "NewMain_Page", "绘本馆点击");
    }
    @OnClick()
    public void showAlbumActivity() {
        AlbumListActivity.Companion.open(this);
        AnalyticsHelper.onEvent(this, "NewMain_Page", "磨耳朵点击");
    }

    @OnClick()
    public void showGrowup() {
        GrowupHomeActivity.Companion.open(this);
        AnalyticsHelper.onEvent(this, "NewMain_Page", "成长圈点击");
    }

    @OnClick
    public void openShop(){
        // The route comes from online config and falls back to a built-in web route when the key
        // is missing.
        String url = AppInstances.onlineConfig().getString("home_shopping_mall_entry", "web?url=https%3a%2f%2fwww.shop.example%2fstar_store%2fbuy%2fshopping-list.html%3ffullscreen%3d1%26disable_back_icon%3d1%26utm_source%3dachievement_mall");
        Router.instance().route(this, url);
        AnalyticsHelper.onEvent(this, "NewMain_Page", "点击商城小岛");
    }

    /**
     * Routes at once when the URL is known. Otherwise it shows the HUD and marks the tap as
     * pending, and starts a new fetch only if the last one failed; an earlier fetch still in
     * flight will finish the pending tap itself.
     */
    @OnClick
    public void gotoPerusal() {
        if (this.perusalUrl == null || this.perusalUrl.equals("")) {
            XCProgressHUD.show(this);
            this.pendingPerusal = true;
            if (this.perusalFailed) {
                loadPerusalUrl();
            }
        } else {
            Router.instance().route(this, this.perusalUrl);
            AnalyticsHelper.onEvent(this, "NewMain_Page", "点击精读课");
        }
    }

    /**
     * Covers all eight Lottie views, including the full background, without resetting their
     * progress.
     */
    private void pauseAnimations() {
        this.imgbackground.pauseAnimation();
        this.imgDalteNix.pauseAnimation();
        this.imgAlbum.pauseAnimation();
        this.imgSong.pauseAnimation();
        this.imgPerusal.pauseAnimation();
        this.imgGrowup.pauseAnimation();
        this.imgShop.pauseAnimation();
        this.imgAchieve.pauseAnimation();
    }

    /**
     * Pauses everything, then sets the backgrounds of the seven islands (not imgbackground) to
     * null. scheduleShowAnim then cancels a pending hide task and stops vgAnim a second later.
     */
    private void stopAnimations() {
        this.pauseAnimations();
        this.imgDalteNix.setBackground(null);
        this.imgAlbum.setBackground(null);
        this.imgSong.setBackground(null);
        this.imgPerusal.setBackground(null);
        this.imgGrowup.setBackground(null);
        this.imgShop.setBackground(null);
        this.imgAchieve.setBackground(null);
        this.scheduleShowAnim();;
    }

    /**
     * Used from onDestroy: cancels or stops each Lottie view, then clears each view's animation.
     */
    private void cancelAnimations() {
        this.imgbackground.cancelAnimation();
        this.imgDalteNix.stopAnimation();
        this.imgAlbum.stopAnimation();
        this.imgSong.stopAnimation();
        this.imgPerusal.stopAnimation();
        this.imgGrowup.stopAnimation();
        this.imgShop.stopAnimation();
        this.imgAchieve.stopAnimation();

        this.imgbackground.clearAnimation();
        this.imgDalteNix.clearAnimation();
        this.imgAlbum.clearAnimation();
        this.imgSong.clearAnimation();
        this.imgPerusal.clearAnimation();
        this.imgGrowup.clearAnimation();
        this.imgShop.clearAnimation();
        this.imgAchieve.clearAnimation();
    }

    /**
     * updateBannerScroll(true) posts layoutTask again so vgAnim is set up once more, then the
     * island visuals are restored.
     */
    private void restartAnimations() {
        refreshScroll();
        resumeAnimations();
    }

    /**
     * The null check skips the work when the views are not bound yet. Otherwise it recomputes
     * positions, sets vgAnim up again and re-chooses the visuals for the new screen configuration.
     */
    public void reloadLayout() {
        if (this.imgPerusal != null) {
            this.layoutViews();
            this.refreshScroll();
            this.refreshAnimations();
        }
    }

    private void onLayoutSettled() {
    }

    /**
     * When vgAnim is already set up and immediately is false, it only refills the children and, if
     * resumed, schedules the hide task. Otherwise it posts layoutTask on vgContainer so the task
     * runs after the pending layout pass. Example: a random-sell update after setup refills in
     * place, while initViews always posts the task.
     */
    private void updateBannerScroll(boolean immediately) {

        if (this.vgAnim.isReady() && !immediately) {
            this.vgAnim.fillChildren();
            if (isResumed) {
                scheduleHideAnim();
            }
        } else {
            this.vgContainer.post(layoutTask);
        }
    }

    /**
     * Tells BaseActivity that this screen is the home page.
     */
    @Override
    protected boolean isHomePage() {
        return true;
    }
}
