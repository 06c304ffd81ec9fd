/*
 * Builds and maintains the tablet home screen as one vertical list of sections, and keeps it in
 * step with data from several view models. initViews fills a first list from the startup helper
 * and starts the observers. Each HomeData delivery reaches updateHomeData, which either rebuilds
 * the whole list or patches single sections in place. It also reconciles the daily-study section
 * so the adapter can play a star or check-mark animation, and StarStateViewModel reports when
 * those animations end so the nodes can be marked unlocked or finished. HomeGuideState callbacks
 * drive the guide overlay and privacy dialog, and bus events handle rotation, refreshes and
 * top-bar updates.
 */
package com.alvevel.reading.app.pbook.pad;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

import com.alvevel.reading.R;

import com.alvevel.business.app.AppEvent;
import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.network.detection.ClipboardUtil;
import com.alvevel.reading.app.advert.BannerItem;
import com.alvevel.reading.app.advert.HomeIconAdLoader;
import com.alvevel.reading.app.home.ui.FloatingAdAdapter;
import com.alvevel.reading.app.home.ui.FloatingAdRoller;
import com.alvevel.reading.app.homepage2.FloatingAdDragger;
import com.alvevel.reading.app.homepage2.HomeGuideState;
import com.alvevel.reading.app.adapter.delegate.HomeAdapter;
import com.alvevel.reading.app.home.adapter.GoldBookAdapter;
import com.alvevel.reading.app.home.adapter.ThemeCardAdapter;
import com.alvevel.reading.app.starstate.NotificationViewModel;
import com.alvevel.reading.app.starstate.StarState;
import com.alvevel.reading.app.starstate.StarStateViewModel;
import com.alvevel.reading.app.startup.HomeStartupHelper;
import com.alvevel.reading.app.pbook.homeview.HomePageTopView;
import com.alvevel.reading.app.setting.PrivacyPolicyDialog;
import com.alvevel.reading.app.setting.SettingsEntryView;
import com.alvevel.reading.dialog.SessionTimeout;
import com.alvevel.reading.dialog.StatusBarUtil;
import com.alvevel.reading.productaudioplay.video.RecommendVideoFragment;
import com.alvevel.reading.profile.user.UserProfileManager;
import com.alvevel.reading.util.common.message.autoroll.HomeAutoRollRecycler;
import com.alvevel.ui.guide.HomeGuideNewView;
import com.alvevel.ui.guide.HomeGuideOldView;
import com.alvevel.ui.widgets.HomeNoNetworkPlaceView;

import app.core.AppController;
import app.core.AppGlobals;
import app.guide.UpdateManager;
import app.chat.message.MessageEvent;

import ad.cache.AdManager;
import ad.cache.AdStateViewModel;
import h.c.a.exchange.model.ExchangeEvent;
import app.daltenix.section.DailyStudySection;
import app.daltenix.section.ExperienceSection;
import app.daltenix.section.HomeData;
import app.daltenix.section.Section;
import app.daltenix.section.WordSection;
import app.course.model.Chapter;
import app.course.model.LessonNode;
import app.daltenix.ugc.DalteNixManager;
import account.AccountService;
import app.analytics.ReportUtils;

import com.obvalia.login.view.LoginPrivacyStore;
import com.obvalia.daltenix.DalteNixConfig;
import com.obvalia.daltenix.DalteNixSyncManager;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.toast.ToastManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class HomePagePadActivity extends BaseActivity implements UserProfileManager.ProfileListener, AccountService.ChangeListener {
    /**
     * Shown only when a cached HomeData arrives while the list is still short; the reconnect
     * handler hides it again.
     */
    @BindView(R.id.rlError)
    HomeNoNetworkPlaceView mHomeErrorView;
    @BindView(R.id.home_recycler_view)
    RecyclerView mRecyclerView;
    //长按布局
    @BindView(R.id.viewLongClick)
    View longClickView;
    @BindView(R.id.top_view)
    HomePageTopView mHomePageTopView;
    @BindView(R.id.autoViewPager)
    HomeAutoRollRecycler mRecyclerBanner;
    /**
     * Lets onResume tell the first resume, which reports the clipboard, from later ones, which
     * refresh the top view and refetch home data.
     */
    public boolean firstResume = true;
    /**
     * The same list instance is handed to every HomeAdapter, so in-place set/add/remove calls
     * become visible after notifyDataSetChanged; updateHomeData clears and refills it rather than
     * replacing it.
     */
    List<Section> sections = new ArrayList<>();
    private HomeAdapter homeAdapter;
    private NotificationViewModel notificationViewModel;
    private LinearLayoutManager layoutManager;
    private StarStateViewModel starStateViewModel;
    private String logTag = "tag5";
    private String padTag = "tag7";
    /**
     * Created in initBannerRoller; onResume calls resume() on it without a null check, so
     * initViews must have run first.
     */
    FloatingAdRoller bannerRoller;
    //是否是 首页 主题 点击事件
    private boolean themeClicked = false;

    private AdStateViewModel adStateViewModel;
    private HomeStartupHelper startupHelper;
    /**
     * The first profile callback only records the VIP state in lastVipState; later callbacks
     * compare against it and reload ads when it flips.
     */
    private boolean firstProfileUpdate = true;
    private boolean lastVipState = false;
    /**
     * studySection and pendingStudySection are assigned together in syncStudySection and read
     * later by the star-state observer once an animation has finished.
     */
    private DailyStudySection studySection;
    private DailyStudySection pendingStudySection;

    /**
     * Skips the first account-change callback, so only later account changes trigger a full
     * refetch.
     */
    private boolean firstAccountChange = true;

    /**
     * Kept even while landscape removes it from the list, so a rotation back to portrait can
     * reinsert the same object.
     */
    private WordSection wordSection;
    private FloatingAdDragger floatingAdDragger;

    @Override
    protected boolean isHomePage() {
        return true;
    }

    /**
     * Triggered when the ad-state observer reports true; it hands the loaded ads to the banner
     * roller and resumes rolling once the item at position 0 is exposed. Failures are ignored and
     * leave the roller as it was.
     */
    private void loadIconAds() {
        HomeIconAdLoader.loadHomeIconAds(new HomeIconAdLoader.AdLoadListener() {
            @Override
            public void onSuccess(ArrayList<BannerItem> ads) {
                bannerRoller.setListener(new FloatingAdAdapter.FloatingAdListener() {
                    @Override
                    public void onAdShown(View view, int position, String content, boolean isExpose) {
                        if (position == 0 && isExpose) {
                            bannerRoller.resumeRolling();
                        }
                    }
                });
                bannerRoller.setData(ads);
            }

            @Override
            public void onFailure(String errorMessage) {
            }
        });
    }

    /**
     * Clears any cached ad view-model state, then starts a fresh ad load that reports through
     * adStateViewModel. That is why observeAdState must run before this method. The roller runs in
     * reverse layout when the banner uses a LinearLayoutManager.
     */
    private void initBannerRoller() {
        //清空上一次的缓存
        AdManager.getInstance().clearViewModel();
        AdManager.getInstance().loadAds(true,adStateViewModel,null);
        bannerRoller = new FloatingAdRoller(mRecyclerBanner, this,true);
        if(mRecyclerBanner.getLayoutManager() instanceof LinearLayoutManager){
            ((LinearLayoutManager)mRecyclerBanner.getLayoutManager()).setReverseLayout(true);
        }
    }

    /**
     * Shows the startup helper's placeholder items right away; updateHomeData later swaps in a new
     * adapter (third flag false) once real sections load. Needs startupHelper, so initHomeConfig
     * must come first.
     */
    private void initRecyclerView() {
        sections.addAll(startupHelper.buildHomeItems());
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        homeAdapter = new HomeAdapter(sections, this,true,true);
        mRecyclerView.setAdapter(homeAdapter);
    }

    /**
     * Matches by subType, not by identity, so a freshly fetched section finds the slot of the old
     * one of the same type. Example: subTypes [2, 3, 8] and a query section with subType 8 give 2.
     * A null section or no match gives -1.
     */
    private int indexOfSection(Section section) {
        if (section == null) {
            return -1;
        }
        int index = -1;
        for (int i = 0; i < sections.size(); i++) {
            if (sections.get(i).subType == section.subType) {
                return i;
            }
        }
        return index;
    }

    /**
     * Creates the startup helper that initRecyclerView, observeNotification and the resume and
     * event handlers all depend on, passing whether the guide has been seen.
     */
    private void initHomeConfig() {
        Log.i(logTag, "init home page config");
        startupHelper = new HomeStartupHelper(this, HomeGuideState.hasSeenGuideFlag());
        if (mHomePageTopView != null) {
            mHomePageTopView.setShowedGuide(HomeGuideState.hasSeenGuideFlag());
        }
    }

    /**
     * Each of the three flags is reset to false before it is handled, so a redelivered StarState
     * is not processed twice. empty unlocks the centre cards of studySection, while changed (check
     * mark) and finished (stars) mark pendingStudySection as finished.
     */
    private void observeStarState() {
        starStateViewModel = ViewModelProviders.of(this).get(StarStateViewModel.class);
        starStateViewModel.observeState(this, new Observer<StarState>() {
            @Override
            public void onChanged(StarState starState) {
                // Writes the unlocked studySection back into its type slot; when that section type
                // is no longer listed, only the notify runs.
                if (starState != null && starState.empty) {
                    starState.empty = false;
                    int index = indexOfSection(studySection);
                    Log.i(logTag, "列表滚动动画执行完毕 index  " + index);
                    if (index != -1) {
                        List<LessonNode> lessonNodeList = studySection.cards;
                        if (lessonNodeList != null && lessonNodeList.size() > 0) {
                            for (int i = 0; i < lessonNodeList.size(); i++) {
                                if (lessonNodeList.get(i).getCenter() == 1) {
                                    lessonNodeList.get(i).unlocked = true;
                                }
                            }
                        }
                        sections.set(index, studySection);
                    }
                    // RecyclerView throws if notified while it is computing a layout, so in that
                    // case the notify is posted to run after the current pass.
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
                // Check-mark animation finished: the pending section is flagged finished so the
                // adapter redraws it in its completed state.
                if (starState != null && starState.changed) {
                    starState.changed = false;
                    Log.i(logTag, "对勾动画执行完毕");
                    pendingStudySection.finished = true;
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
                // Star animation finished: same handling as the check-mark case.
                if (starState != null && starState.finished) {
                    starState.finished = false;
                    Log.i(logTag, " 星动画执行完");
                    pendingStudySection.finished = true;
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
        });
    }

    /**
     * Only a true value loads the icon ads; false or null is logged and ignored.
     */
    private void observeAdState() {
        adStateViewModel = ViewModelProviders.of(this).get(AdStateViewModel.class);
        adStateViewModel.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                Log.i(logTag, "homepage advertise change");
                if (aBoolean != null && aBoolean) {
                    loadIconAds();
                }
            }
        });
    }

    /**
     * Registers the HomeData observer first and then asks for the initial fetch using the startup
     * helper's navigation items.
     */
    private void observeNotification() {
        notificationViewModel = ViewModelProviders.of(this).get(NotificationViewModel.class);
        notificationViewModel.observeNotify(this, new Observer<HomeData>() {
            @Override
            public void onChanged(@Nullable HomeData homeItems) {
                Log.i(logTag, "homepage home data change");
                updateHomeData(homeItems);
            }
        });
        notificationViewModel.fetchNotify(true, startupHelper.getNavItems(), false);
    }

    /**
     * updateHomeData may rebuild the list many times, but this guard keeps the scroll listener
     * from being added more than once.
     */
    private boolean scrollListenerAdded = false;

    /**
     * Fires homeAdapter.onPause() only when the first visible position changes to 0, that is, when
     * the list scrolls back to the top. It reads the layoutManager and homeAdapter fields on every
     * scroll, so it follows the instances replaced by a full rebuild.
     */
    private void addScrollListener() {
        if (!scrollListenerAdded) {
            scrollListenerAdded = true;
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (layoutManager != null && homeAdapter != null) {
                        int currentFirstVisible = layoutManager.findFirstVisibleItemPosition();
                        if (currentFirstVisible != lastFirstVisible && currentFirstVisible == 0) {
                            homeAdapter.onPause();
                        }
                        lastFirstVisible = currentFirstVisible;
                    }
                }
            });
        }
    }

    /**
     * Handles three cases in order. Cached data only shows the error view when fewer than 6
     * sections are listed (for example, 4 startup placeholders) and keeps the list. A full load
     * rebuilds everything. Any other delivery patches individual sections in place.
     */
    private void updateHomeData(HomeData homeData) {
        if (homeData == null || homeAdapter == null) {
            return;
        }
        if (homeData.fromCache) {
            if (sections != null && sections.size() < 6) {
                mHomeErrorView.setVisibility(View.VISIBLE);
            }
            return;
        }
        // The growth target is refreshed on every non-cache delivery, in both the full and the
        // partial path.
        mHomePageTopView.setGrowthTarget(this, homeData.growthRoute);
        // Full rebuild: sections follow the order of homeData.sectionTypes, and the placeholder
        // section is always appended last.
        if (homeData.sectionsLoaded) {
            sections.clear();
            ExperienceSection experienceSection = homeData.experienceSection;
            if (experienceSection == null) {
                experienceSection = new ExperienceSection(null);
            }
            // Kept for showNewGuide, where a non-zero grade changes the flag passed to the guide
            // view.
            schoolGrade = experienceSection.getSchoolGrade();
            addSectionsByType(homeData, experienceSection);
            sections.add(homeData.placeholder);
            // A new layout manager and adapter are created instead of notifying the old adapter.
            // The scroll listener reads the layoutManager field, so it picks up this instance.
            layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(layoutManager);
            homeAdapter = new HomeAdapter(sections, this, false,true);
            mRecyclerView.setAdapter(homeAdapter);
            HomeGuideState.setHomeLoaded(true);
            addScrollListener();
            return;
        } else {

            // Partial update: the TV section replaces its slot only if one of the same type is
            // already listed and it has items; nothing new is inserted here.
            if (homeData.tvSection != null && homeData.tvSection.items != null && homeData.tvSection.items.size() > 0) {
                int audioIndex = indexOfSection(homeData.tvSection);
                if (audioIndex != -1) {
                    Log.i(logTag, "mHomeAudioBean  index " + audioIndex);
                    sections.set(audioIndex, homeData.tvSection);
                }

            }

            // Same rule for the course section: non-empty and already present, or it is skipped.
            if (homeData.courseSection != null && homeData.courseSection.items != null && homeData.courseSection.items.size() > 0) {
                int themeIndex = indexOfSection(homeData.courseSection);

                if (themeIndex != -1) {
                    Log.i(logTag, "mHomeThemeBean  index " + themeIndex);
                    sections.set(themeIndex, homeData.courseSection);
                }

            }

            // The word section is stored even in landscape, but only listed in portrait. When it
            // is missing it goes to index 2, or with 2 or fewer sections just before the last one
            // (size 2 gives index 1, size 1 gives 0, empty gives 0).
            if (homeData.wordSection != null) {
                wordSection = homeData.wordSection;
                //如果是横屏的话 词句为空
                if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    int wordIndex = indexOfSection(homeData.wordSection);
                    if (wordIndex < 0) {
                        int index = 2;
                        if (sections.size() <= 2) {
                            if (sections.size() > 0) {
                                index = sections.size() - 1;
                            } else {
                                index = 0;
                            }

                        }
                        sections.add(index, homeData.wordSection);
                    } else {
                        sections.set(wordIndex, homeData.wordSection);
                    }

                }

            }

            // Both the daily-study and the experience sections are needed before chapters are
            // attached; hasError decides whether the attached chapters get their guide status
            // cleared.
            ExperienceSection experienceSection = homeData.experienceSection;
            DailyStudySection dailyStudySection = homeData.dailyStudySection;
            if (dailyStudySection != null && experienceSection != null) {
                if (homeData.wordSection != null) {
                    dailyStudySection.setWordSection(homeData.wordSection);
                }
                applyChapterToNodes(homeData.dailyStudySection, experienceSection, homeData.hasError);
            }

            // The fresh homeData.dailyStudySection is passed as the first argument and the
            // currently listed daily-study section as the second, so syncStudySection compares the
            // new data against what is on screen.
            Section dailySection = findDailyStudyEntry();
            if (dailySection != null) {
                syncStudySection(homeData.dailyStudySection, (DailyStudySection) dailySection, homeData.hasError);
            }
        }

    }

    /**
     * Compares the centre card of newStudySection with the card in oldStudySection that has the
     * same bookId. It then plays a star animation, plays a check-mark animation, or just puts
     * oldStudySection back in its slot. It returns without changes on null input or when the list
     * has 1 or fewer sections.
     */
    private void syncStudySection(DailyStudySection oldStudySection, DailyStudySection newStudySection, boolean hasError) {
        if (oldStudySection == null || newStudySection == null || sections.size() <= 1) {
            return;
        }
        oldStudySection.showStudyCard = hasError;
        Log.i(logTag, "是否来自每日学点击 " + hasError);

        // For non-VIP users, a toast tells how many free books are left when the first card's
        // free-count changed. Example: old 3 and new 2 show a toast with 3; an old count of 0
        // shows nothing.
        if (!UserProfileManager.getInstance().isVip() && oldStudySection.cards.size() > 0 && newStudySection.cards.size() > 0) {
            int oldNumber = oldStudySection.cards.get(0).getOverFree();
            int newNumber = newStudySection.cards.get(0).getOverFree();
            if (oldNumber != newNumber && oldNumber > 0) {
                ToastManager.showShort(String.format("还可以免费再学%d本", oldNumber));
            }
        }
        // centerIndex is only logged. The loop also clears any active hand-guide status (1 to 0)
        // on the chapters of newStudySection.
        int centerIndex = 0;
        for (int i = 0; i < newStudySection.cards.size(); i++) {
            LessonNode nodeData = newStudySection.cards.get(i);
            if (nodeData.getCenter() == 1) {
                centerIndex = i;
            }
            Chapter node = nodeData.getNode();
            if (node != null && node.guideStatus == 1) {
                node.guideStatus = 0;
                Log.i(padTag, "将旧的数据的小手指导去掉 " + i);
            }
        }

        LessonNode oldCenterNode = findCenterNode(oldStudySection);
        LessonNode newCenterNode = findCenterNode(newStudySection);
        // Without a centre card on both sides nothing further happens: no field update and no
        // notify.
        if (oldCenterNode != null && newCenterNode != null) {
            studySection = oldStudySection;
            pendingStudySection = newStudySection;
            //开始匹配两个的 bookId 如果一致就显示完成的
            LessonNode studyNode = findLessonById(oldStudySection, newCenterNode.getBookId());
            if (studyNode != null) {
                boolean overFree = false;

                // True only when the matched card is the last card of oldStudySection, both it and
                // newCenterNode are centre cards, it is complete and newCenterNode is not.
                // Example: 3 old cards, match at index 2 complete and centred, and new centre
                // incomplete, gives true.
                overFree = oldStudySection.cards.lastIndexOf(studyNode) == oldStudySection.cards.size() - 1 && newCenterNode.getComplete() == 0 && studyNode.getComplete() == 1 && newCenterNode.getCenter() == 1 && studyNode.getCenter() == 1;

                // The animation path needs the matched card complete and either moved off centre
                // or overFree, and no error. With overFree and zero stars neither branch runs, so
                // the adapter is not notified.
                if (studyNode.getComplete() == 1 && (studyNode.getCenter() == 0 || overFree) && !hasError) {
                    Log.i(logTag, "旧的id的c位绘本完成了");
                    //分为两种情况 1.星星 2.没有星星
                    if (studyNode.getStars() > 0) {
                        Log.i(logTag, "执行星星动画" + centerIndex);
                        newCenterNode.selected = true;
                        newCenterNode.setComplete(1);
                        newCenterNode.setStars(studyNode.getStars());
                        clearStarFlags(newStudySection);
                        homeAdapter.notifyDataSetChanged();
                    } else if (!overFree) {
                        //执行对勾动画
                        Log.i(logTag, "执行对勾动画" + centerIndex);
                        newCenterNode.expanded = true;
                        clearStarFlags(newStudySection);
                        homeAdapter.notifyDataSetChanged();
                    }

                } else {
                    // Not completed (or an error): the section in oldStudySection takes over the
                    // daily-study slot found by type.
                    Log.i(logTag, "旧的id的c位绘本没有完成");
                    int index = indexOfSection(oldStudySection);
                    if (index != -1) {
                        sections.set(index, oldStudySection);
                    }
                    homeAdapter.notifyDataSetChanged();
                }
            } else {
                Log.i(logTag, "通过id从新的列表中获取的数据为空");
                int index = indexOfSection(oldStudySection);
                if (index != -1) {
                    sections.set(index, oldStudySection);
                }
                homeAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * The update check is skipped for one specific channel; the startup helper's resume and enter
     * hooks run in either case.
     */
    private void runStartupTasks() {
        if (!"youxuepai".equals(AppGlobals.getAppConfig().getChannel())) {
            UpdateManager.getInstance().checkUpdate();
        }
        startupHelper.onAppResume();
        startupHelper.onEnter();
    }

    /**
     * Installs a DalteNixManager ResultCallback; called from handleLoginCallback after the login
     * flag has been consumed.
     */
    private void requestDalteNixBanner() {
        DalteNixManager.getInstance().setCallback(new DalteNixManager.ResultCallback() {
        });
    }

    /**
     * Waits 800 ms and then posts to the RecyclerView queue so the check runs after any pending
     * layout. Readiness is checked again at that point because the guide state can change during
     * the delay.
     */
    private void scheduleGuide() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!HomeGuideState.isGuideReadyForOverlay()) {
                            return;
                        }
                        //先把首页的状态置为已经展示过
                        HomeGuideState.setAdShowing(true);
                        HomeGuideState.markGuideSeen(true);
                        //锁定当前屏幕方向
                        int currentOrientation = getResources().getConfiguration().orientation;
                        // Locks the current orientation for the overlay; in portrait the
                        // Configuration value (1) equals SCREEN_ORIENTATION_PORTRAIT. The close
                        // handlers reset it to UNSPECIFIED.
                        setRequestedOrientation(currentOrientation == Configuration.ORIENTATION_LANDSCAPE
                                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : currentOrientation);
                        if (SessionTimeout.SessionChecker.isExpired()) {
                            //旧版
                            showOldGuide();
                        } else {
                            //新版
                            showNewGuide();
                        }
                    }
                });
            }
        }, 800L);
    }

    /**
     * Stays 0 until a full rebuild reads the grade from the experience section.
     */
    private int schoolGrade = 0;

    /**
     * When this activity is embedded, the overlay is added to the parent activity's window,
     * otherwise to its own. On close it removes itself and re-enables auto-load. It then refreshes
     * the top view, clears the ad-showing flag and releases the orientation lock set in
     * scheduleGuide.
     */
    private void showNewGuide() {
        //实例化 自定义的引导界面
        HomeGuideNewView guideView = new HomeGuideNewView(this, schoolGrade != 0);
        //引导界面铺满整个窗口
        FrameLayout.LayoutParams vlp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        //获取 parent 获取当前窗口
        Activity winCtx = (getParent() != null) ? getParent() : this;
        //将实例化的 guideView 添加到窗口
        winCtx.getWindow().addContentView(guideView, vlp);
        //设置接口回调监听关闭销毁
        guideView.setOnCloseListener(new HomeGuideNewView.OnCloseListener() {
            @Override
            public void onClose() {
                ViewGroup parent = (ViewGroup) guideView.getParent();
                if (parent != null) {
                    parent.removeView(guideView);
                }

                startupHelper.setAutoLoad(true);
                mHomePageTopView.setShowedGuide(true);
                mHomePageTopView.refreshAchievement();
                HomeGuideState.setAdShowing(false);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        });

    }

    /**
     * Same overlay flow as showNewGuide, using the old guide view, which takes no grade flag.
     */
    private void showOldGuide() {
        HomeGuideOldView guideView = new HomeGuideOldView(this);
        FrameLayout.LayoutParams vlp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        Activity winCtx = (getParent() != null) ? getParent() : this;
        winCtx.getWindow().addContentView(guideView, vlp);
        guideView.setOnCloseListener(new HomeGuideOldView.OnCloseListener() {
            @Override
            public void onClose() {
                ViewGroup parent = (ViewGroup) guideView.getParent();
                if (parent != null) {
                    parent.removeView(guideView);
                }
                startupHelper.setAutoLoad(true);
                mHomePageTopView.setShowedGuide(true);
                mHomePageTopView.refreshAchievement();
                HomeGuideState.setAdShowing(false);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        });
    }

    /**
     * Clears the hand-guide status (1 to 0) on the chapters of finished cards, so the guide does
     * not reappear after an animation; null cards are skipped.
     */
    private void clearStarFlags(DailyStudySection studySection) {
        for (int i = 0; i < studySection.cards.size(); i++) {
            LessonNode cardData = studySection.cards.get(i);
            if (cardData == null) {
                continue;
            }
            if (cardData.finished) {
                Chapter node = cardData.getNode();
                if (node != null) {
                    if (node.guideStatus == 1) {
                        node.guideStatus = 0;
                    }
                }
            }
        }
    }

    /**
     * Returns the first card whose centre flag is 1, or null when none is marked.
     */
    private LessonNode findCenterNode(DailyStudySection studySection1) {

        for (int i = 0; i < studySection1.cards.size(); i++) {
            LessonNode cardData = studySection1.cards.get(i);

            if (cardData.getCenter() == 1) {
                return cardData;
            }
        }
        return null;
    }

    /**
     * Finds the listed daily-study section by type; the caller casts the result to
     * DailyStudySection.
     */
    private Section findDailyStudyEntry() {
        for (int i = 0; i < sections.size(); i++) {

            //类型 2 为每日学
            if (sections.get(i).subType == 2) {
                return sections.get(i);
            }
        }
        return null;
    }

    /**
     * Returns the first card with the given bookId, or null; callers treat null as "card no longer
     * present".
     */
    private LessonNode findLessonById(DailyStudySection studySection1, int bookId) {
        for (int i = 0; i < studySection1.cards.size(); i++) {
            LessonNode cardData = studySection1.cards.get(i);
            if (cardData.getBookId() == bookId) {
                return cardData;
            }
        }
        return null;
    }

    /**
     * Called on every resume after the first to refresh the top bar's data and achievements.
     */
    private void refreshTopView() {
        mHomePageTopView.refreshIfReady();
        mHomePageTopView.refreshAchievement();
    }

    @Override
    protected void getViews() {

    }

    @Override
    protected int getLayoutResId() {
        return 2131492976;
    }

    /**
     * One-shot flag set elsewhere after a login. It is read from AppGlobals prefs and written back
     * as false through the AppHolder preferences before the banner request runs.
     */
    private void handleLoginCallback() {
        SharedPreferences prefs = AppGlobals.getPrefs();
        boolean callback = prefs.getBoolean("login_callback_from_login", false);
        if (callback) {
            AppHolder.getInstance().getPreferences().edit().putBoolean("login_callback_from_login", false).apply();
            HomeGuideState.setFullscreenShowing(true);
            requestDalteNixBanner();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(padTag, "pad create");
    }

    /**
     * After the first resume it refreshes the top view, refetches with feature ids (consuming
     * themeClicked) and restarts auto-roll. On the very first resume the clipboard report is
     * posted until the top view is attached.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!firstResume) {
            refreshTopView();
            if (notificationViewModel != null) {
                JSONArray featureIds = startupHelper.getFeatureIds(themeClicked);
                themeClicked = false;
                notificationViewModel.fetchNotify(false, featureIds, false);
            }
            if (homeAdapter != null) {
                homeAdapter.stopAutoRoll();
                homeAdapter.resumeAutoRoll();
            }
        } else {

            mHomePageTopView.post(new Runnable() {
                @Override
                public void run() {
                    ClipboardUtil.reportClipboard(HomePagePadActivity.this, "首页");
                }
            });
        }
        firstResume = false;

        bannerRoller.resume();
        // Both fullscreen and popup flags must be set for either to be cleared here.
        if (HomeGuideState.isFullscreenShowingFlag() && HomeGuideState.isPopupShowingFlag()) {
            HomeGuideState.setFullscreenShowing(false);
            HomeGuideState.setPopupShowing(false);
        }
        // Re-enabled on every resume and disabled in onPause, so guide callbacks act only while
        // this screen is in front.
        HomeGuideState.setGuideEnabled(true);

        handleLoginCallback();
    }

    /**
     * Refreshes the top bar on every profile update and reloads ads when the VIP state changes
     * after the first update. The DalteNix config and idle sync are refreshed each time.
     */
    @Override
    public void onProfileUpdated() {
        startupHelper.checkExpiredVip();

        mHomePageTopView.refreshAchievement();
        mHomePageTopView.updateVipIcon();
        mHomePageTopView.refreshIfReady();
        Log.i(logTag, "个人信息接口更新");
        if (firstProfileUpdate) {
            firstProfileUpdate = false;
            lastVipState = UserProfileManager.getInstance().isVip();
            Log.i(logTag, "第一次个人信息更新完毕  " + lastVipState);
        } else if (lastVipState != UserProfileManager.getInstance().isVip()) {
            if (notificationViewModel != null) {
                lastVipState = UserProfileManager.getInstance().isVip();
                Log.i(logTag, "vip信息发生了变化  ");
                // Ads reload only when the notification view model exists, that is, after
                // initViews; lastVipState is updated only inside that check.
                AdManager.getInstance().loadAds(true,adStateViewModel,null);
            }
        }
        DalteNixConfig.updateConfig();
        DalteNixSyncManager.getInstance().scheduleSyncOnIdle(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Resumes the app-wide initialisation once the activity's creation has completed.
        AppController.getInstance().resumeInit();
    }

    @Override
    public void onEventMainThread(EventMessage e) {
        super.onEventMainThread(e);
        // On rotation the word section leaves the list in landscape and is reinserted in portrait
        // with the same index rule as updateHomeData. The adapter, top view and ad dragger are
        // then told the new orientation.
        if (e.getType() == AppEvent.SCREEN_CONFIG_CHANGE) {
            int orientation = getResources().getConfiguration().orientation;
            boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
            int wordIndex = indexOfSection(wordSection);
            Log.i(padTag, "wordIndex  " + wordIndex);
            if (isLandscape) {
                if (wordIndex >= 0) {
                    sections.remove(wordIndex);
                }
            } else {
                //将 句子积累插入到首页
                if (wordIndex == -1 && wordSection != null) {
                    int index = 2;
                    if (sections.size() <= 2) {
                        if (sections.size() > 0) {
                            index = sections.size() - 1;
                        } else {
                            index = 0;
                        }
                    }

                    sections.add(index, wordSection);
                }
            }

            if (homeAdapter != null) {
                homeAdapter.setLandscape(isLandscape);
            }
            if (mHomePageTopView != null) {
                mHomePageTopView.updateLayout(isLandscape);
            }

            if (floatingAdDragger != null) {
                floatingAdDragger.updateOrientation(isLandscape);
            }

            Log.i(padTag, getResources().getConfiguration().orientation + "    屏幕旋转onEventMainThread  " + isLandscape);
        } else if (e.getType() == RecommendVideoFragment.VideoEventType.UNLOCK_VIDEO) {//解锁视频之后刷新首页
            notificationViewModel.fetchNotify(false, startupHelper.getFeatureIds(false), false);
        } else if (e.getType() == MessageEvent.kTotalUnreadMsgCountUpdate) {
            //更新未读消息
            mHomePageTopView.refreshUnread();
        } else if (e.getType() == ExchangeEvent.ExpChanged) {
            //成就变更
            mHomePageTopView.refreshAchievement();
        } else if (e.getType() == ThemeCardAdapter.ThemeAction.THEME_CLICK) {
            Log.i(logTag, "theme被点击了");
            // Only sets the flag; the refetch for the theme click happens in the next onResume.
            themeClicked = true;

        } else if (e.getType() == GoldBookAdapter.ClickAction.CLICK) {
            // A gold-book click refetches with the last argument true, unlike the other refetches.
            notificationViewModel.fetchNotify(false, startupHelper.getFeatureIds(false), true);
        }

    }

    @Override
    protected boolean initData() {

        // The listener posts to the RecyclerView so it runs on the main thread after layout. If
        // the guide is ready the overlay is scheduled; otherwise the privacy dialog and startup
        // tasks run once and the guide is suppressed.
        HomeGuideState.setListener(new HomeGuideState.GuideListener() {
            @Override
            public void onGuideChanged() {
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (HomeGuideState.isGuideReadyForOverlay()) {
                            scheduleGuide();
                        } else {
                            if (HomeGuideState.shouldShowHomeGuide()) {
                                Log.i(logTag, "展示弹窗");
                                showPrivacyDialog();
                                runStartupTasks();
                                HomeGuideState.suppressGuide();
                            }
                        }

                    }
                });
            }
        });
        // Loading the guide state after installing the listener means the first state change
        // already reaches it.
        HomeGuideState.loadGuideState();
        return true;
    }

    @Override
    protected void initViews() {
        //顶部添加 状态
        StatusBarUtil.addStatusBarPadding(this, mHomePageTopView);
        // Order matters: the startup helper must exist before the list and the first fetch, and
        // the ad view model must exist before initBannerRoller starts an ad load.
        initHomeConfig();
        initRecyclerView();
        observeNotification();
        observeAdState();
        observeStarState();
        initBannerRoller();
        ReportUtils.reportTaggedDefault("绘本_首页v2", "新首页_展示_实时");

        // Built last, once the list, the long-press layer and the banner view are all bound.
        floatingAdDragger = FloatingAdDragger.create(mRecyclerView, longClickView, mRecyclerBanner);
    }

    @Override
    public void onChanged() {
        // The first callback is skipped; each later account change refetches with the navigation
        // items.
        if (!firstAccountChange) {
            notificationViewModel.fetchNotify(true, startupHelper.getNavItems(), false);
        }
        firstAccountChange = false;
    }


    @Override
    protected void registerListeners() {
        // Both listeners are removed again in onDestroy. Reconnect hides the error view, reloads
        // ads and refetches from scratch.
        AppGlobals.account().addChangeListener(this);
        UserProfileManager.getInstance().addListener(this);
        mHomeErrorView.setReconnectClickListener(new HomeNoNetworkPlaceView.OnReconnectClickListener() {
            @Override
            public void onReconnectClick() {
                mHomeErrorView.setVisibility(View.GONE);
                AdManager.getInstance().loadAds(true,adStateViewModel,null);
                notificationViewModel.fetchNotify(true, startupHelper.getNavItems(), false);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume: guide callbacks are disabled, the banner pauses and the adapter's
        // auto-roll stops while the screen is hidden.
        HomeGuideState.setGuideEnabled(false);
        if (bannerRoller != null) {
            bannerRoller.pause();
        }
        if (homeAdapter != null) {
            homeAdapter.onResume();
            homeAdapter.stopAutoRoll();
        }
    }

    /**
     * Starts at 0, so the scroll listener fires only after the list has scrolled away from the top
     * and back, not on first layout.
     */
    private int lastFirstVisible = 0;

    @Override
    protected void onDestroy() {
        // Unregisters from the account and profile singletons and stops the ad manager's refresh.
        super.onDestroy();
        UserProfileManager.getInstance().removeListener(this);
        AppGlobals.account().removeChangeListener(this);
        AdManager.getInstance().cancelRefresh();
    }

    /**
     * Unlocks the centre cards only when no finished card still has an active hand guide (status
     * 1). Example: finished cards with statuses [0, 1] leave everything locked, while [0, 0]
     * unlocks the centre card.
     */
    public void updateLessonUnlock(List<LessonNode> lessonNode) {

        if (lessonNode != null && lessonNode.size() > 0) {
            boolean flag = false;
            for (int i = 0; i < lessonNode.size(); i++) {
                LessonNode cardData = lessonNode.get(i);
                if (cardData == null) {
                    continue;
                }
                if (cardData.finished) {
                    Chapter node = cardData.getNode();
                    if (node != null) {
                        if (node.guideStatus == 1) {
                            flag = true;
                        }
                    }
                }
            }
            if (!flag) {
                for (int i = 0; i < lessonNode.size(); i++) {
                    LessonNode cardData = lessonNode.get(i);
                    if (cardData == null) {
                        continue;
                    }
                    if (cardData.getCenter() == 1) {
                        cardData.unlocked = true;
                    }
                }
            }
        }
    }

    /**
     * Keeps showPrivacyDialog to at most one run per activity instance.
     */
    private boolean sessionPromptShown = false;

    /**
     * Shows the privacy dialog after 600 ms, only if the privacy store says it is needed, and
     * makes it closable neither by outside taps nor by Back.
     */
    public void showPrivacyDialog() {
        if (sessionPromptShown) return;
        sessionPromptShown = true;
        if (LoginPrivacyStore.shouldShowPrivacy(this)) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    SettingsEntryView requestCusom = new SettingsEntryView();
                    requestCusom.mIsCancelOutside = false;
                    requestCusom.mIsCancelableBack = false;
                    PrivacyPolicyDialog.show(HomePagePadActivity.this, requestCusom);
                }
            }, 600);
        }
    }

    /**
     * Gives every finished or centre card a chapter from toDisplayModel, called once per such
     * card; null cards are skipped. With grant true the chapter's guide status is set to 0 so no
     * hand guide shows.
     */
    public void applyChapterToNodes(DailyStudySection dailyStudySection, ExperienceSection experienceSection, boolean grant) {
        if (dailyStudySection == null || dailyStudySection.cards == null || experienceSection == null) {
            return;
        }
        for (int i = 0; i < dailyStudySection.cards.size(); i++) {
            LessonNode lessonNode = dailyStudySection.cards.get(i);
            if (lessonNode == null) {
                continue;
            }
            if (lessonNode.finished || lessonNode.getCenter() == 1) {
                Chapter chapter = startupHelper.toDisplayModel(experienceSection);
                if (grant && chapter != null) {
                    chapter.guideStatus = 0;
                }
                lessonNode.setNode(chapter);
            }
        }
    }

    /**
     * Appends sections in the order of sectionTypes, adding each only when it has content; unknown
     * types are ignored and a type listed twice is added twice. Type 2 also gets chapters attached
     * and its centre cards unlocked.
     */
    public void addSectionsByType(HomeData homeData, ExperienceSection experienceSection) {
        List<Integer> types = homeData.sectionTypes;
        if (types != null && types.size() > 0) {
            for (int i = 0; i < types.size(); i++) {
                int type = types.get(i);
                if (type == 2) {
                    if (homeData.dailyStudySection != null && homeData.dailyStudySection.cards != null && homeData.dailyStudySection.cards.size() > 0) {
                        if (experienceSection != null) {
                            applyChapterToNodes(homeData.dailyStudySection, experienceSection, false);
                        }
                        updateLessonUnlock(homeData.dailyStudySection.cards);
                        //每日学点
                        sections.add(homeData.dailyStudySection);
                    }
                } else if (type == 3) {
                    if (homeData.entrySection != null && homeData.entrySection.entries != null && homeData.entrySection.entries.size() > 0) {
                        sections.add(homeData.entrySection);
                    }
                } else if (type == 4) {
                    if (homeData.publisherSection != null && homeData.publisherSection.items != null && homeData.publisherSection.items.size() > 0) {
                        sections.add(homeData.publisherSection);
                    }
                } else if (type == 5) {
                    if (homeData.dalteNixSection != null && homeData.dalteNixSection.items != null && homeData.dalteNixSection.items.size() > 0) {
                        sections.add(homeData.dalteNixSection);
                    }
                } else if (type == 6) {
                    if (homeData.courseSection != null && homeData.courseSection.items != null && homeData.courseSection.items.size() > 0) {
                        sections.add(homeData.courseSection);
                    }
                } else if (type == 7) {
                    if (homeData.dubbingSection != null && homeData.dubbingSection.items != null && homeData.dubbingSection.items.size() > 0) {
                        sections.add(homeData.dubbingSection);
                    }
                } else if (type == 8) {
                    if (homeData.tvSection != null && homeData.tvSection.items != null && homeData.tvSection.items.size() > 0) {
                        sections.add(homeData.tvSection);
                    }
                } else if (type == 9) {
                    //词句积累
                    if (homeData.wordSection != null) {
                        // The word section is stored and linked into the daily-study section even
                        // in landscape, where it is left out of the list until a rotation to
                        // portrait.
                        wordSection = homeData.wordSection;
                        //如果是 横屏的话 先不添加到显示列表中
                        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                            sections.add(homeData.wordSection);
                        }
                        if (homeData.dailyStudySection != null) {
                            homeData.dailyStudySection.setWordSection(homeData.wordSection);
                        }
                    }
                }
            }
        }
    }

}
