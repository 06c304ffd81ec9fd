/*
 * Drives a home screen made of a top header view, a vertical list of home sections and a banner of
 * ads. initViews builds the page manager, fills the list with default items, then subscribes to
 * three view models. Home data rebuilds or patches the shared homeItems list, an ad change reloads
 * the banner, and animation results mark the pending lesson section finished. The first data load
 * replaces the list and its adapter. Later loads come from resume, refresh, profile and bus
 * events; they swap sections in place by type and decide whether a star or check animation plays.
 * HomeGuideState carries guide, popup and free-trial flags across the lifecycle callbacks.
 */
package com.alvevel.reading.app.pbook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.core.AppController;
import cn.obvalia.talk.common.AppInstances;

import com.alvevel.reading.app.pbook.adapter.HomePageAdapter;
import com.alvevel.reading.app.pbook.homeview.HomePageTopView;
import com.alvevel.reading.helper.GuideAbTest;
import com.alvevel.reading.util.common.message.autoroll.HomeAutoRollRecycler;
import com.alvevel.ui.guide.HomeGuideNewView;
import com.alvevel.ui.guide.HomeGuideOldView;
import com.alvevel.ui.widgets.HomeNoNetworkPlaceView;

import com.alvevel.business.app.BaseActivity;
import lib.app.core.home.model.HomeHeaderItem;
import lib.app.core.home.model.HomeItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Registered as both a profile-update listener and a refresh listener in registerListeners, and
 * removed from both in onDestroy. Those callbacks and the event bus handler lead into
 * homeViewModel requests or top view repaints.
 */
public class HomePageActivity extends BaseActivity implements com.alvevel.reading.profile.user.UserProfileManager.OnProfileUpdateListener, lib.module.refresh.RefreshCenter.OnRefreshListener {

    @BindView()
    HomePageTopView mHomePageTopView;
    @BindView()
    RecyclerView mRecyclerView;
    @BindView()
    HomeAutoRollRecycler mRecyclerBanner;
    @BindView()
    HomeNoNetworkPlaceView mHomeErrorView;

    /**
     * Set false at the end of the first onResume. Only later resumes refresh the top view,
     * re-request home data and resume the adapter, because initViews has already issued the first
     * request.
     */
    public boolean isFirstResume = true;
    // 各种入口布局
    List<HomeItem> homeItems = new ArrayList<>();

    /**
     * Created in initBanner. onResume calls resume on it without a null check, so initBanner must
     * run before the first resume.
     */
    com.alvevel.reading.app.home.ui.HomeBannerController homeBanner;
    private LinearLayoutManager layoutManager;
    private lib.app.core.ad.AdViewModel adViewModel;
    private HomePageAdapter homeAdapter;
    /**
     * Lesson section from the latest update whose star or check animation is playing. The
     * animation observer writes it into homeItems once the animation reports finished.
     */
    private lib.app.core.home.model.LessonSection pendingSection;

    private com.alvevel.reading.app.pbook.viewmodel.HomeViewModel homeViewModel;
    private String logTag = "tag5";
    private com.alvevel.reading.app.pbook.viewmodel.AnimationViewModel animationViewModel;
    /**
     * Set by a theme-click bus event and consumed on the next resume, where it is passed to
     * getRefreshParams and then cleared.
     */
    private boolean themeClicked = false;
    private com.alvevel.reading.app.pbook.manager.HomePageManager homeManager;

    /**
     * The first profile update only records the VIP flag. Later updates compare against the
     * recorded value.
     */
    private boolean firstUserInfoUpdate = true;
    // 上次查询个人信息的时候 是否为vip状态
    private boolean isVip = false;
    /**
     * Starts true, so the first onRefresh callback requests nothing; every later call requests
     * home data.
     */
    private boolean skipNextRefresh = true;
    /**
     * Guards showSettingDialog so that the login popup check and the delayed dialog happen at most
     * once per activity instance.
     */
    private boolean loginPopupShown = false;
    /**
     * First visible position from the previous scroll callback. onScrollToTop fires only when the
     * position changes to zero: 3 then 0 fires, 0 then 0 does not.
     */
    private int lastFirstVisiblePos = 0;
    /**
     * The first-load branch of applyHomeData can run more than once. This flag keeps a single
     * scroll listener on the list.
     */
    private boolean scrollListenerAdded = false;

    @Override
    protected int getLayoutResId() {
        return 2131492962;
    }

    @Override
    protected void getViews() {

    }

    @Override
    protected boolean isHomePage() {
        return true;
    }

    @Override
    protected void initViews() {
        com.alvevel.reading.helper.TopViewHelper.setupTopView(this, mHomePageTopView);
        // Order matters here. homeManager must exist before initRecyclerView and observeHomeData
        // use it, and adViewModel must exist before initBanner passes it to AdManager.
        initHomeConfig();
        initRecyclerView();
        observeHomeData();
        observeAdvertise();
        observeAnimation();
        initBanner();

        lib.module.stats.StatsUtil.onEvent("绘本_首页v2", "新首页_展示_实时");
        lib.module.task.upload.UploadInitializer.init();
        lib.module.task.TaskInitializer.init();
    }

    @Override
    public void onRefresh() {
        // The first callback after registration is ignored. Each later one repeats the same call
        // as the initial request in observeHomeData.
        if (!skipNextRefresh) {
            homeViewModel.requestHomeData(true, homeManager.getRequestParams());
        }
        skipNextRefresh = false;
    }

    /**
     * Refreshes the manager's user state and the top view, then tracks VIP changes. On the first
     * update the flag is only recorded; later, a changed flag reloads ads so the banner follows
     * it. Task checking and the task popup run on every update.
     */
    @Override
    public void onProfileUpdated() {
        homeManager.refreshUserState();
        mHomePageTopView.refreshAchievement();
        mHomePageTopView.refreshUserInfo();
        mHomePageTopView.refreshStatus();

        Log.i(logTag, "个人信息接口更新");
        if (firstUserInfoUpdate) {
            firstUserInfoUpdate = false;
            isVip = com.alvevel.reading.profile.user.UserProfileManager.getInstance().isVip();
            Log.i(logTag, "第一次个人信息更新完毕  " + isVip);
        } else {
            // Example: recorded false, now true, and homeViewModel exists. The flag becomes true
            // and ads reload once; a later update that is still true does nothing.
            if (isVip != com.alvevel.reading.profile.user.UserProfileManager.getInstance().isVip()) {
                if (homeViewModel != null) {
                    isVip = com.alvevel.reading.profile.user.UserProfileManager.getInstance().isVip();
                    Log.i(logTag, "vip信息发生了变化  ");
                    // 触发banner的刷新
                    lib.app.core.ad.AdManager.getInstance().load(true, adViewModel, null);
                }

            }
        }
        lib.module.task.TaskChecker.check();
        lib.module.task.TaskPopupManager.getInstance().show(this);
    }

    @Override
    protected void registerListeners() {
        // Paired with the removals in onDestroy.
        AppInstances.getRefreshCenter().addListener(this);
        com.alvevel.reading.profile.user.UserProfileManager.getInstance().addListener(this);
        // 断网状态下唤醒的按钮
        mHomeErrorView.setReconnectClickListener(new HomeNoNetworkPlaceView.OnReconnectClickListener() {
            @Override
            public void onReconnectClick() {
                mHomeErrorView.setVisibility(View.GONE);
                lib.app.core.ad.AdManager.getInstance().load(true, adViewModel, null);
                homeViewModel.requestHomeData(true, homeManager.getRequestParams());
            }
        });
    }

    /**
     * Dispatches bus events by type. A video unlock or a lesson click re-requests data with
     * refresh params. Unread count and experience changes only repaint parts of the top view. A
     * theme click only sets a flag that the next resume consumes.
     */
    @Override
    public void onEventMainThread(com.obvalia.utils.Event event) {
        // 免费解锁视频之后的回调
        if (event.getType() == com.alvevel.reading.productaudioplay.video.VideoUnlockHelper.EventType.UNLOCK_VIDEO) {
            homeViewModel.requestHomeData(false, homeManager.getRefreshParams(false));
        } else if (event.getType() == ext.chat.core.event.ChatEventType.kTotalUnreadMsgCountUpdate) {
            mHomePageTopView.refreshUnreadCount();
        } else if (event.getType() == lib.app.core.profile.event.ProfileEventType.ExpChanged) {
            mHomePageTopView.refreshAchievement();
        } else if (event.getType() == com.alvevel.reading.app.pbook.holder.ThemeViewHolder.EventType.THEME_CLICK) {
            Log.i(logTag, "theme被点击了");
            themeClicked = true;
        } else if (event.getType() == com.alvevel.reading.app.pbook.holder.LessonViewHolder.EventType.CLICK) {
            homeViewModel.requestHomeData(false, homeManager.getRefreshParams(false));
        }
    }

    @Override
    protected boolean initData() {
        // Installed before check is called. Its work is posted to the list, so it runs later on
        // the main thread. The guide takes precedence over the popup; the popup branch also runs
        // post-login tasks and reports the popup as shown.
        HomeGuideState.setListener(new HomeGuideState.Listener() {
            @Override
            public void onReady() {
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // 如果首页引导判断需要显示
                        if (HomeGuideState.shouldShowGuide()) {
                            scheduleGuideDisplay();
                        } else if (HomeGuideState.shouldShowPopup()) {
                            Log.i(logTag, "展示弹窗");
                            showSettingDialog();
                            runPostLoginTasks();
                            HomeGuideState.onPopupShown();
                        }
                    }
                });
            }
        });
        HomeGuideState.check();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped on the first resume because initViews has just requested data.
        if (!isFirstResume) {
            refreshTopView();

            if (homeViewModel != null) {
                // The theme-click flag is read and cleared together, so it affects one refresh
                // only.
                JSONArray array = homeManager.getRefreshParams(themeClicked);
                themeClicked = false;
                homeViewModel.requestHomeData(false, array);
            }

            if (homeAdapter != null) {
                homeAdapter.onResume();
            }

        }
        isFirstResume = false;

        homeBanner.resume();

        // Flags are cleared only when both pending and routed are set, which is what
        // checkFreeTrial leaves after routing to an advertiser id. Pending without routed is left
        // as it is.
        if (HomeGuideState.isFreeTrialPending()) {
            if (HomeGuideState.isFreeTrialRouted()) {
                HomeGuideState.setFreeTrialPending(false);
                HomeGuideState.setFreeTrialRouted(false);
            }
        }
        // Tells HomeGuideState whether this screen is in front; onPause sets it back to false.
        HomeGuideState.setResumed(true);
    }


    @Override
    protected void onPause() {
        super.onPause();
        HomeGuideState.setResumed(false);
        // Null checks here allow a pause before the banner or adapter exist.
        if (homeBanner != null) {
            homeBanner.pause();
        }
        if (homeAdapter != null) {
            homeAdapter.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the two listener registrations from registerListeners and releases the shared ad
        // manager.
        super.onDestroy();
        com.alvevel.reading.profile.user.UserProfileManager.getInstance().removeListener(this);
        AppInstances.getRefreshCenter().removeListener(this);
        lib.app.core.ad.AdManager.getInstance().release();
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        // Runs the app-wide entry initialization once onCreate has finished.
        AppController.instance().initWhenEnterApp();
    }

    /**
     * 刷新顶部view
     */
    private void refreshTopView() {
        mHomePageTopView.refreshStatus();
        mHomePageTopView.refreshAchievement();
    }


    /**
     * 延迟展示首页引导
     */
    private void scheduleGuideDisplay() {
        // Waits 800 ms on the main looper, then posts to the list. It re-checks shouldShowGuide at
        // that point, since the guide may have been shown or ruled out during the delay.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // 这个时候 需要判断是不是已经展示过引导了
                        if (!HomeGuideState.shouldShowGuide()) {
                            // 如果不需要展示引导 那么就什么都不展示
                            return;
                        }

                        // The showing and requested flags are set before the guide view is added.
                        // The close listener later clears showing.
                        HomeGuideState.setGuideShowing(true);
                        HomeGuideState.setGuideRequested(true);
                        // GuideAbTest picks the old or the new guide view. Both close paths do the
                        // same bookkeeping.
                        if (GuideAbTest.INSTANCE.useOldGuide()) {
                            // 老的引导
                            showOldGuide();
                        } else {
                            // 新的引导
                            showNewGuide();
                        }
                    }
                });
            }
        }, 800);
    }

    /**
     * 实例化的时候 初始化列表数据
     */
    private void initRecyclerView() {
        // Fills the list with the manager's default items before any data arrives. On first load,
        // applyHomeData replaces them and installs a new layout manager and adapter, passing false
        // instead of true as the adapter's last argument.
        homeItems.addAll(homeManager.getDefaultItems());

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        homeAdapter = new HomePageAdapter(homeItems, this, true);
        mRecyclerView.setAdapter(homeAdapter);
    }

    /**
     * 初始化首页配置
     */
    private void initHomeConfig() {
        Log.i(logTag, "init home page config");
        // The guide-shown state is read once here and handed to both the manager and the top view.
        // Closing a guide later updates both directly.
        homeManager = new com.alvevel.reading.app.pbook.manager.HomePageManager(this, HomeGuideState.isGuideShowed());
        if (mHomePageTopView != null) {
            mHomePageTopView.setShowedGuide(HomeGuideState.isGuideShowed());
        }

    }

    /**
     * 监听星星和对勾动画的执行结果
     */
    private void observeAnimation() {
        // Check-finished and star-finished are handled the same way. The flag is reset on the
        // state object so the same emission is not handled twice, pendingSection is marked
        // finished and put into the slot of matching type, then the adapter is notified. If
        // pendingSection is still null, indexOfItem returns -1 and only the notification runs.
        animationViewModel = ViewModelProviders.of(this).get(com.alvevel.reading.app.pbook.viewmodel.AnimationViewModel.class);
        animationViewModel.observe(this, new Observer<com.alvevel.reading.app.pbook.viewmodel.AnimationState>() {
            @Override
            public void onChanged(com.alvevel.reading.app.pbook.viewmodel.AnimationState animation) {
                if (animation != null) {
                    if (animation.checkFinished) {
                        Log.i(logTag, "对勾动画执行完毕");
                        animation.checkFinished = false;
                        int index = indexOfItem(pendingSection);
                        if (index != -1) {
                            pendingSection.animationFinished = true;
                            // section的动画系列已经执行完毕
                            homeItems.set(index, pendingSection);
                        }

                        // RecyclerView rejects adapter notifications while it computes layout, so
                        // the call is posted until layout is done.
                        if (mRecyclerView.isComputingLayout()) {
                            mRecyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    homeAdapter.notifyDataSetChanged();
                                }
                            });
                        } else {
                            homeAdapter.notifyDataSetChanged();
                        }
                    }

                    // Both flags may be set on one state object; each is handled in turn.
                    if (animation != null && animation.starFinished) {
                        Log.i(logTag, " 星动画执行完");
                        animation.starFinished = false;

                        int index = indexOfItem(pendingSection);
                        if (index != -1) {
                            pendingSection.animationFinished = true;
                            // section的动画系列已经执行完毕
                            homeItems.set(index, pendingSection);
                        }
                        if (mRecyclerView.isComputingLayout()) {
                            mRecyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    homeAdapter.notifyDataSetChanged();
                                }
                            });
                        } else {
                            homeAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * 监听广告数据
     */
    private void observeAdvertise() {
        // Only a non-null true value triggers loadAdvertise; false or null only logs.
        adViewModel = ViewModelProviders.of(this).get(lib.app.core.ad.AdViewModel.class);

        adViewModel.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                Log.i(logTag, "homepage advertise change");
                if (aBoolean != null && aBoolean) {
                    loadAdvertise();
                }
            }
        });
    }

    /**
     * 监听首页数据
     */
    private void observeHomeData() {
        // One-shot preference flag. When set, it is cleared, free trial is marked pending and
        // checkFreeTrial starts before the home data request.
        if (AppInstances.getCommonPreferences().getBoolean("login_callback_from_login", false)) {
            lib.app.core.base.AppSettings.instance().getPreferences().edit().putBoolean("login_callback_from_login", false).apply();
            HomeGuideState.setFreeTrialPending(true);
            checkFreeTrial();
        }

        // The observer is registered before the initial request, so the first result reaches
        // applyHomeData.
        homeViewModel = ViewModelProviders.of(this).get(com.alvevel.reading.app.pbook.viewmodel.HomeViewModel.class);
        homeViewModel.observe(this, new Observer<lib.app.core.home.model.HomeData>() {
            @Override
            public void onChanged(@Nullable lib.app.core.home.model.HomeData homeData) {
                Log.i(logTag, "homepage home data change");
                applyHomeData(homeData);
            }
        });

        // 请求首页其他接口
        homeViewModel.requestHomeData(true, homeManager.getRequestParams());
    }

    private void loadAdvertise() {
        // On success the click listener is replaced and the banner data is set. Only a click on
        // position zero whose item is clickable is forwarded to onFirstItemClick. A failure leaves
        // the current banner untouched.
        com.alvevel.reading.app.advertise.api.AdLoader.load(new com.alvevel.reading.app.advertise.api.AdLoader.Callback() {
            @Override
            public void onSuccess(ArrayList<com.alvevel.reading.app.advertise.api.AdInfo> adInfos) {
                homeBanner.setOnItemClickListener(new com.alvevel.reading.app.home.ui.BannerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos, String url, boolean clickable) {
                        // 点击广告之后
                        if (pos == 0 && clickable) {
                            homeBanner.onFirstItemClick();
                        }
                    }
                });
                homeBanner.setData(adInfos);
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }


    /**
     * 开启滚动监听
     */
    private void addScrollListener() {
        if (!scrollListenerAdded) {
            scrollListenerAdded = true;
            this.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (layoutManager != null && homeAdapter != null) {
                        // Compared with the previous callback, so scrolling within the top item
                        // does not fire onScrollToTop repeatedly.
                        int firVisPos = layoutManager.findFirstVisibleItemPosition();

                        if (firVisPos != lastFirstVisiblePos) {
                            // 第一条显示出来的时候
                            if (firVisPos == 0) {
                                homeAdapter.onScrollToTop();
                            }
                        }
                        lastFirstVisiblePos = firVisPos;
                    }
                }
            });
        }
    }

    /**
     * 应用Home数据的接口
     */
    private void applyHomeData(lib.app.core.home.model.HomeData data) {
        // Ignores null data and calls made before the adapter exists. An error result shows the
        // no-network view only while the list is short: with five items it appears, with six or
        // more the filled list stays as it is.
        if (data != null) {
            if (homeAdapter != null) {
                // 接口请求失败
                if (data.isError) {
                    if (homeItems != null && homeItems.size() < 6) {
                        // 展示出一个断网的提示
                        mHomeErrorView.setVisibility(View.VISIBLE);
                    }
                } else {
                    mHomePageTopView.bindData(this, data.topInfo);

                    // 首次展示
                    if (data.isFirstLoad) {
                        // The list is rebuilt as the header (an empty HomeHeaderItem when the data
                        // has none), then the sections in sectionOrder, then the footer. A new
                        // layout manager and adapter are installed, home loading is reported to
                        // HomeGuideState, and the scroll listener is attached once.
                        homeItems.clear();
                        HomeHeaderItem first = data.header != null ? data.header : new HomeHeaderItem(null);
                        homeItems.add(first);
                        addSectionsFromData(data, first);
                        homeItems.add(data.footer);

                        layoutManager = new LinearLayoutManager(this);
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        mRecyclerView.setLayoutManager(layoutManager);
                        homeAdapter = new HomePageAdapter(homeItems, this, false);
                        mRecyclerView.setAdapter(homeAdapter);
                        HomeGuideState.setHomeLoaded(true);
                        addScrollListener();
                    } else {
                        // Later loads patch in place. The header replaces slot zero only when the
                        // list has more than one item. Audio and theme sections replace the first
                        // item of the same type only when they have items; a type missing from the
                        // list is not added.
                        if (data.header != null) {
                            if (homeItems.size() > 1) {
                                homeItems.set(0, data.header);
                            }
                        }
                        // 无需展示动画的逻辑
                        if (data.audioSection != null) {
                            if (data.audioSection.items != null && data.audioSection.items.size() > 0) {
                                int index = indexOfItem(data.audioSection);
                                if (index != -1) {
                                    Log.i(logTag, "mHomeAudioBean  index " + index);
                                    homeItems.set(index, data.audioSection);
                                }
                            }
                        }
                        if (data.themeSection != null) {
                            if (data.themeSection.items != null && data.themeSection.items.size() > 0) {
                                int index = indexOfItem(data.themeSection);
                                if (index != -1) {
                                    Log.i(logTag, "mHomeThemeBean  index " + index);
                                    homeItems.set(index, data.themeSection);
                                }
                            }
                        }

                        // The new lesson section is synced with the header's level, stage,
                        // progress, total and status before the comparison, and only when both are
                        // present.
                        HomeHeaderItem headItem = data.header;

                        lib.app.core.home.model.LessonSection section = data.lessonSection;
                        // 对所有section的状态进行纠正
                        if (section != null && headItem != null) {
                            section.syncState(headItem.getLevel(), headItem.getStage(), headItem.getProgress(), headItem.getTotal(), headItem.getStatus());
                        }
                        // The first item of type 2 is taken as the previous lesson section and
                        // cast to LessonSection. updateSectionAnimation then compares it with the
                        // new section to choose between animating and replacing.
                        HomeItem oldSection = findBannerEntry();


                        // 需要展示星动画或者完成动画
                        if (oldSection != null) {
                            updateSectionAnimation(data.lessonSection, (lib.app.core.home.model.LessonSection) oldSection);
                        }
                    }
                }
            }
        }
    }

    /**
     * 动画的执行
     */
    private void updateSectionAnimation(lib.app.core.home.model.LessonSection newSection, lib.app.core.home.model.LessonSection oldSection) {
        // Requires both sections and more than one list item. For non-VIP users, a change in the
        // first lesson's free count shows a toast with the new count when it is positive: 3 to 2
        // shows 2, while 1 to 0 shows nothing.
        if (newSection != null && oldSection != null && homeItems.size() > 1) {
            // 非会员展示 还可以免费学几本
            if (!com.alvevel.reading.profile.user.UserProfileManager.getInstance().isVip()) {
                if (newSection.lessons.size() > 0 && oldSection.lessons.size() > 0) {
                    if (!(newSection.lessons.get(0).getFreeCount() == oldSection.lessons.get(0).getFreeCount())) {
                        int freeCount = newSection.lessons.get(0).getFreeCount();
                        if (freeCount > 0) {
                            com.obvalia.utils.ui.ToastUtil.show(String.format("还可以免费再学%d本", freeCount));
                        }
                    }
                }
            }
            // 之前的当前绘本
            lib.app.core.home.model.item.LessonItem oldChapter = findCurrentLesson(oldSection);
            // 新的当前绘本
            lib.app.core.home.model.item.LessonItem newChapter = findCurrentLesson(newSection);
            // Nothing further happens unless both sections have a lesson whose current state is 1.
            if (newChapter != null && oldChapter != null) {
                int diff = 0;
                // 星的序号
                for (int i = 0; i < oldSection.lessons.size(); i++) {
                    if (oldSection.lessons.get(i).getCurrentState() == 1) {
                        diff = i;
                    }
                }

                // Kept so that the animation observer can write this section into the list once
                // the animation finishes.
                pendingSection = newSection;
                // 在新的列表中找到之前的当前绘本
                lib.app.core.home.model.item.LessonItem lesson = findLessonById(newSection, oldChapter.getId());
                if (lesson != null) {
                    int off = 0;
                    // 新列表的最后一本刚刚完成
                    if (newSection.lessons.lastIndexOf(lesson) == newSection.lessons.size() - 1 && oldChapter.getFinishState() == 0
                            && lesson.getFinishState() == 1 && oldChapter.getCurrentState() == 1 && lesson.getCurrentState() == 1) {
                        off = 1;
                    }

                    // 之前的绘本是完成状态
                    if (lesson.getFinishState() == 1 && (lesson.getCurrentState() == 0 || off != 0)) {
                        Log.i(logTag, "旧的id的c位绘本完成了");
                        // With stars, the old lesson item gets a star animation and the new star
                        // count. With no stars and off 0, it gets a check animation. With no stars
                        // and off 1, nothing is set.
                        if (lesson.getStarCount() > 0) {
                            Log.i(logTag, "执行星星动画" + diff);
                            oldChapter.showStarAnimation = true;
                            oldChapter.setAnimationState(1);
                            oldChapter.setLastStarCount(lesson.getStarCount());
                            homeAdapter.notifyDataSetChanged();
                        } else if (off == 0) {
                            Log.i(logTag, "执行对勾动画" + diff);
                            // 直接全展示 对勾的 动画
                            oldChapter.showCheckAnimation = true;
                            homeAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // section不用展示动画直接赋值的时候 需要赋值
                        Log.i(logTag, "旧的id的c位绘本没有完成");
                        // No animation is needed, so the new section replaces the old one straight
                        // away.
                        int index = indexOfItem(newSection);
                        if (index != -1) {
                            homeItems.set(index, newSection);
                        }
                        homeAdapter.notifyDataSetChanged();
                    }
                } else {
                    // The old current lesson's id is absent from the new section, so the section
                    // is replaced without animation.
                    Log.i(logTag, "通过id从新的列表中获取的数据为空");

                    // 不用展示
                    int index = indexOfItem(newSection);
                    if (index != -1) {
                        homeItems.set(index, newSection);
                    }
                    homeAdapter.notifyDataSetChanged();
                }


            }
        }
    }

    /**
     * 通过id寻找课程
     */
    private lib.app.core.home.model.item.LessonItem findLessonById(lib.app.core.home.model.LessonSection section, int id) {
        // Linear scan that returns the first lesson with the id, or null.
        for (int i = 0; i < section.lessons.size(); i++) {
            lib.app.core.home.model.item.LessonItem lesson = section.lessons.get(i);
            if (lesson.getId() == id) {
                return lesson;
            }
        }
        return null;
    }

    /**
     * 找到属于c位绘本的section
     */
    private HomeItem findBannerEntry() {
        // Returns the first list item whose type field is 2, or null.
        for (int i = 0; i < homeItems.size(); i++) {
            if (homeItems.get(i).type == 2) {
                return homeItems.get(i);
            }
        }
        return null;
    }

    /**
     * 找出当前的正在学的绘本
     */
    private lib.app.core.home.model.item.LessonItem findCurrentLesson(lib.app.core.home.model.LessonSection section) {
        // Returns the first lesson with current state 1, or null when none is current.
        for (int i = 0; i < section.lessons.size(); i++) {
            lib.app.core.home.model.item.LessonItem lesson = section.lessons.get(i);
            if (lesson.getCurrentState() == 1) {
                return lesson;
            }
        }
        return null;
    }

    /**
     * 为列表数据添加数据
     */
    private void addSectionsFromData(lib.app.core.home.model.HomeData data, HomeHeaderItem header) {
        // Each sectionOrder code from 2 to 8 adds its matching section if that section is present
        // and non-empty. Unknown codes are skipped, and a repeated code adds the same section
        // twice. Example: order [6, 2] with a non-empty theme section and an empty lesson list
        // adds only the theme section.
        if (data.sectionOrder != null && data.sectionOrder.size() > 0) {
            for (int i = 0; i < data.sectionOrder.size(); i++) {
                int seq = data.sectionOrder.get(i);
                if (seq == 2) {
                    // 课程列表
                    if (data.lessonSection != null && data.lessonSection.lessons != null && data.lessonSection.lessons.size() > 0) {
                        // The lesson section is synced with the header before it enters the list.
                        // applyHomeData never passes a null header here, since it substitutes an
                        // empty one.
                        if (header != null) {
                            data.lessonSection.syncState(header.getLevel(), header.getStage(), header.getProgress(), header.getTotal(), header.getStatus());
                        }
                        homeItems.add(data.lessonSection);
                    }
                } else if (seq == 3) {
                    if (data.bannerSection != null && data.bannerSection.items != null && data.bannerSection.items.size() > 0) {
                        homeItems.add(data.bannerSection);
                    }
                } else if (seq == 4) {
                    if (data.courseSection != null && data.courseSection.items != null && data.courseSection.items.size() > 0) {
                        homeItems.add(data.courseSection);
                    }
                } else if (seq == 5) {
                    if (data.entranceSection != null && data.entranceSection.items != null && data.entranceSection.items.size() > 0) {
                        homeItems.add(data.entranceSection);
                    }
                } else if (seq == 6) {
                    // 主题展示
                    if (data.themeSection != null && data.themeSection.items != null && data.themeSection.items.size() > 0) {
                        homeItems.add(data.themeSection);
                    }
                } else if (seq == 7) {
                    if (data.gridSection != null && data.gridSection.items != null && data.gridSection.items.size() > 0) {
                        homeItems.add(data.gridSection);
                    }
                } else if (seq == 8) {
                    // 有声书列表
                    if (data.audioSection != null && data.audioSection.items != null && data.audioSection.items.size() > 0) {
                        homeItems.add(data.audioSection);
                    }
                }
            }
        }


    }

    /**
     * 查看这个item返回所在index
     */
    private int indexOfItem(HomeItem item) {
        // Matches by type field, not by identity, so a new section object finds the slot of the
        // old one of the same kind. Returns the first match, or -1 for null or no match.
        if (item == null) {
            return -1;
        }
        for (int i = 0; i < homeItems.size(); i++) {
            if (homeItems.get(i).type == item.type) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 延迟展示设置弹窗，只展示一次
     */
    public void showSettingDialog() {
        // The flag is set before LoginPopupChecker.check, so even a failed check prevents any
        // later attempt. When the check passes, the settings dialog opens after 600 ms with skip
        // and close hidden.
        if (loginPopupShown) {
            return;
        }
        loginPopupShown = true;

        if (com.obvalia.login.view.LoginPopupChecker.check(this)) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    com.alvevel.reading.app.setting.SettingOptions options = new com.alvevel.reading.app.setting.SettingOptions();
                    options.showSkip = false;
                    options.showClose = false;
                    com.alvevel.reading.app.setting.SettingDialog.show(HomePageActivity.this, options);
                }
            }, 600);
        }
    }

    /**
     * 初始化Banner的内容
     */
    private void initBanner() {
        // Clears cached ads and starts a load that reports through adViewModel. Its observer calls
        // loadAdvertise, whose callback uses homeBanner, created right after.
        lib.app.core.ad.AdManager.getInstance().clear();
        lib.app.core.ad.AdManager.getInstance().load(true, adViewModel, null);
        homeBanner = new com.alvevel.reading.app.home.ui.HomeBannerController(mRecyclerBanner, this, true);
        // The banner's layout is reversed only when its manager is linear.
        if (mRecyclerBanner.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) mRecyclerBanner.getLayoutManager()).setReverseLayout(true);
        }
    }

    /**
     * 展示弹窗时执行的任务
     */
    private void runPostLoginTasks() {
        // The trial popup shows unless the channel equals the named string or the free_trial
        // preference is still at its default true. checkFreeTrial writes it false after a
        // successful query.
        if (!"youxuepai".equals(AppInstances.getAppConfig().getChannel()) && !AppInstances.getCommonPreferences().getBoolean("free_trial", true)) {
            ext.vip.core.common.trial.TrialPopupManager.getInstance().show();
        }

        homeManager.showPopups();

        bindAchievementListeners();

        homeManager.refreshRecommend();
    }

    /**
     * 绑定成就相关的listener
     */
    private void bindAchievementListeners() {
        // A delta makes the achievement manager refresh with this activity. A completed load
        // repaints the achievements in the top view.
        com.alvevel.reading.profile.achievement.AchievementManager.getInstance().addListeners(new com.alvevel.reading.profile.achievement.AchievementManager.OnDeltaListener() {
            @Override
            public void onDelta(int deltaCount) {
                // 刷新主页成就展示
                com.alvevel.reading.profile.achievement.AchievementManager.getInstance().refresh(HomePageActivity.this, true);
            }
        }, new com.alvevel.reading.profile.achievement.AchievementManager.OnLoadListener() {
            @Override
            public void onLoaded(boolean hasRequested, boolean onlyGetLocal) {
                // 刷新主页成就展示
                mHomePageTopView.refreshAchievement();
            }
        });
    }

    /**
     * 检测是不是免费体验客户
     */
    private void checkFreeTrial() {
        // A non-empty advertiser id is routed to and marks free trial as routed and pending, which
        // the next onResume clears. An empty id or a failure clears both flags. free_trial is
        // written false only on success, so a failed query leaves it unchanged.
        ext.vip.core.common.trial.query.FreeTrialQuery.query(new ext.vip.core.common.trial.query.FreeTrialQuery.Callback() {
            @Override
            public void onSuccess(String advertiserId) {
                if (!TextUtils.isEmpty(advertiserId)) {
                    lib.module.route.RouteManager.getInstance().route(HomePageActivity.this, advertiserId);
                    HomeGuideState.setFreeTrialRouted(true);
                    HomeGuideState.setFreeTrialPending(true);
                } else {
                    HomeGuideState.setFreeTrialRouted(false);
                    HomeGuideState.setFreeTrialPending(false);
                }
                AppInstances.getCommonPreferences().edit().putBoolean("free_trial", false).apply();
            }

            @Override
            public void onFailure() {
                HomeGuideState.setFreeTrialRouted(false);
                HomeGuideState.setFreeTrialPending(false);
            }
        });
    }

    /**
     * The guide is added at full size to the parent activity's window content. On close it removes
     * itself, records the guide as shown in the manager and the top view, refreshes achievements
     * and clears the showing flag.
     */
    private void showNewGuide() {
        final HomeGuideNewView guideView = new HomeGuideNewView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        getParent().getWindow().addContentView(guideView, params);
        guideView.setOnCloseListener(new HomeGuideNewView.OnCloseListener() {
            @Override
            public void onClose() {
                ViewGroup parent = (ViewGroup) guideView.getParent();
                if (parent != null) {
                    parent.removeView(guideView);
                }
                homeManager.setGuideShown(true);
                mHomePageTopView.setShowedGuide(true);
                mHomePageTopView.refreshAchievement();
                HomeGuideState.setGuideShowing(false);
            }
        });
    }

    /**
     * Same flow as showNewGuide, using the old guide view.
     */
    private void showOldGuide() {
        final HomeGuideOldView guideView = new HomeGuideOldView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        getParent().getWindow().addContentView(guideView, params);
        guideView.setOnCloseListener(new HomeGuideOldView.OnCloseListener() {
            @Override
            public void onClose() {
                ViewGroup parent = (ViewGroup) guideView.getParent();
                if (parent != null) {
                    parent.removeView(guideView);
                }
                homeManager.setGuideShown(true);
                mHomePageTopView.setShowedGuide(true);
                mHomePageTopView.refreshAchievement();
                HomeGuideState.setGuideShowing(false);
            }
        });
    }
}
