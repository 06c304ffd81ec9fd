/*
 * Hosts the achievement and commodity screen for one user: a header, a title bar and one pager tab
 * per topic of an AchievementTopicList. Launch extras set the user, an optional topic to open, a
 * bottom padding and whether a back button shows, and initData starts the topic query. Each
 * successful result updates the title count and the experience value. The first result then builds
 * the tabs and CommodityFragments; later results only retitle them. Lifecycle callbacks pass start
 * and stop on to the fragments, reload the header on every resume and gate tips through isPaused.
 * Bus events for exchanges, experience, new pieces and screen changes refresh the matching parts,
 * and tips, unlock checks and shared experience apply only when the shown user is the signed-in
 * account.
 */
package com.alvevel.reading.achievement.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;

import butterknife.BindView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.widget.ViewPagerFixed;
import cn.cydevex.util.AndroidPlatformUtil;
import cn.obvalia.talk.common.AppInstances;
import cn.obvalia.talk.common.notice.NoticeManager;
import cn.obvalia.talk.model.track.ClickTracker;
import cn.obvalia.talk.common.url.WebUrl;
import cn.obvalia.talk.ui.base.ActivityUtils;
import cn.obvalia.talk.ui.utils.ShareHelper;
import cn.obvalia.talk.ui.web.WebViewActivity;
import com.alvevel.business.widget.SimpleViewPagerIndicator;

import com.alvevel.reading.R;
import com.alvevel.reading.achievement.model.AchievementManager;
import com.alvevel.reading.achievement.model.AchievementTopic;
import com.alvevel.reading.achievement.model.AchievementTopicList;
import com.alvevel.reading.achievement.model.AchievementUtil;
import com.alvevel.reading.achievement.model.PieceManager;
import com.alvevel.reading.achievement.model.UserInfo;
import com.alvevel.reading.app.MainActivity;
import com.alvevel.reading.book.ui.PerusalActivity;
import com.alvevel.reading.user.model.UserManager;
import com.alvevel.reading.profile.user.VipInfo;
import com.alvevel.ui.span.TextSizeSpan;
import com.obvalia.account.MemberInfo;
import com.obvalia.stat.StatHelper;
import com.obvalia.platform.share.ShareChannel;
import com.obvalia.utils.Event;
import com.obvalia.utils.toast.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 奖品Topic列表Activity
 */
public class CommodityTopicListActivity extends ActivityUtils implements BaseList.OnQueryFinishListener,
        AchievementManager.OnDeltaListener, CommodityFragment.DataSourceProvider {

    /**
     * Filled by CommodityTopicListActivity_ViewBinding from the layout; unbind sets these fields
     * back to null.
     */
    @BindView(R.id.view_commodity_head)
    CommodityHeadView commodityHeadView;
    @BindView(R.id.id_stickynavlayout_viewpager)
    ViewPagerFixed viewPagerFixed;
    @BindView(R.id.id_stickynavlayout_indicator)
    SimpleViewPagerIndicator indicator;
    @BindView(R.id.navBar)
    CommodityTitleView viewTitle;

    /**
     * The user whose achievements are shown; comparing it with the account's id decides whether
     * owner-only features run.
     */
    private long userId;
    private int bottomPadding;
    private boolean showBack;
    private AchievementTopicList achievementList;
    private PieceManager achievementHelper;
    private CharSequence[] tabTitles;
    /**
     * Set by onDelta while the activity is stopped, so that onStart shows the new pieces it
     * missed.
     */
    private boolean pendingRefresh;
    /**
     * True until the first successful topic query builds the tabs; after that, results only
     * retitle them.
     */
    private boolean firstLoad = true;
    private AchievementTip achievementTip = new AchievementTip();
    /**
     * The topic whose tab opens first; the default of 0 selects the first tab unless some topic
     * has id 0.
     */
    private long topicId;
    private FragmentStatePagerAdapter pagerAdapter;
    /**
     * One CommodityFragment per topic, with the same indices as tabTitles; null until setupTabs
     * runs.
     */
    private Fragment[] fragments;

    /**
     * Starts true, so tips requested before the first onResume are dropped.
     */
    private boolean isPaused = true;

    /**
     * Opens with no preferred topic, so the first tab is selected.
     */
    public static void start(Context context, long userId) {
        startWithTopic(context, userId, 0);
    }

    /**
     * Logs an entry event, then passes the user and topic as extras that initData reads back.
     */
    public static void startWithTopic(Context context, long userId, long topicId) {
        StatHelper.onEvent(context, "My_Collection", "页面进入");
        Intent intent = new Intent(context, CommodityTopicListActivity.class);
        intent.putExtra(MainActivity.Extras.userIdKey(), userId);
        intent.putExtra("extra_topic_id", topicId);
        context.startActivity(intent);
    }

    @Override
    protected boolean initData() {
        firstLoad = true;
        Intent intent = getIntent();
        // Missing extras fall back to 0 or false; without the back flag, the back button is hidden
        // and the left title padding is not applied.
        userId = intent.getLongExtra(MainActivity.Extras.userIdKey(), 0);
        topicId = intent.getLongExtra("extra_topic_id", 0);
        bottomPadding = intent.getIntExtra(MainActivity.Extras.bottomPaddingKey(), 0);
        showBack = intent.getBooleanExtra(MainActivity.Extras.showBackKey(), false);
        achievementList = new AchievementTopicList(userId);
        // Topic loading starts here; onResume requests it again while firstLoad is still true.
        achievementList.refresh();
        achievementHelper = new PieceManager();
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_commodity_topic_list;
    }

    @Override
    protected void getViews() {

    }

    @Override
    protected void initViews() {
        // Keeps content clear of the bottom by the padding the launcher passed.
        mRootView.setPadding(0, 0, 0, bottomPadding);
        viewTitle.setBackShow(showBack);
        // Shows the title without counts until the topic query reports them.
        viewTitle.updateTitle(false, achievementList.gotCount(),
                achievementList.totalCount());
        // Hides or reserves the header buttons depending on whether userId is the signed-in
        // account.
        commodityHeadView.updateBtnVisibility(userId);
        initIndicator();
    }

    @Override
    protected void registerListeners() {
        commodityHeadView.setShowOffListener(new View.OnClickListener() {
            @AutoClick
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);

                shareStudyRecord();
            }
        });
        achievementList.registerOnQueryFinishListener(this);
        indicator.setOnItemClick(new SimpleViewPagerIndicator.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Ignores clicks on tab positions at or beyond the adapter's page count.
                if (pagerAdapter.getCount() > position) {
                    viewPagerFixed.setCurrentItem(position, true);
                }
            }
        });
        viewPagerFixed.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Keeps the indicator line in step with the pager while swiping.
                indicator.scroll(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {

                // Only the first two tabs log switch events; later tabs log nothing.
                if (position == 0) {
                    StatHelper.onEvent(CommodityTopicListActivity.this, "My_Collection", "切到职业成就TAB");
                } else if (position == 1) {
                    StatHelper.onEvent(CommodityTopicListActivity.this, "My_Collection", "切到海洋成就TAB");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Only when a back button is shown does the experience label open the experience page,
        // with a help icon linking to its rules.
        if (showBack) {
            viewTitle.setExpClickListener(new View.OnClickListener() {
                @AutoClick
                @Override
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    WebViewActivity.RightTopCornerClickData data = new WebViewActivity.RightTopCornerClickData(
                            R.drawable.icon_nav_question, WebUrl.kExperienceRule.url());
                    WebViewActivity.open(CommodityTopicListActivity.this, WebUrl.kMyShell.url(), data);
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screens without a back button refresh fragments, dialog and header on a configuration
        // change; the SCREEN_CONFIG_CHANGE event does the same regardless of showBack.
        if (!showBack) {
            refreshFragments();
        }
    }

    /**
     * Reloads each fragment's list, shows an open exchange dialog again and reruns the header's
     * banner logic.
     */
    public void refreshFragments() {
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof CommodityFragment) {
                    ((CommodityFragment) fragment).refreshList();
                }
            }
        }

        // When this activity is embedded in a parent activity, the exchange dialog is looked up in
        // the parent's view tree.
        Activity runningActivity = getParent() != null ? getParent() : this;

        BuyCommodityAlert dlg = runningActivity.findViewById(R.id.vgExchangeDlg);
        if (dlg != null) {
            dlg.showAgain(runningActivity);
        }

        if (commodityHeadView != null) {
            commodityHeadView.refresh();
        }
    }

    /**
     * Sets the indicator and text colours, a 0.25 line ratio, a 2 dp line height and a 1 x 20 dp
     * middle divider; tab dividers stay off until setupTabs enables them.
     */
    private void initIndicator() {
        indicator.setIndicatorColor(Color.WHITE);
        indicator.setNormalColor(ContextCompat.getColor(this, R.color.text_trans_white));
        indicator.setEnableTabDivider(false);

        indicator.setIndicatorLineRaido(0.25f);
        indicator.setmIndicatorLineHeight(AndroidPlatformUtil.dpToPx(2, this));

        indicator.setEnableDivider(true);
        indicator.setEnableMiddleDivider(true);
        indicator.setMiddleDividerWidth(AndroidPlatformUtil.dpToPx(1, this));
        indicator.setMiddleDividerHeight(AndroidPlatformUtil.dpToPx(20, this));
        indicator.setDividerLineColor(ContextCompat.getColor(this, R.color.white_40));
    }

    /**
     * The first successful result builds one title and one fragment per topic and selects the tab
     * whose topic id equals topicId, falling back to index 0. Later results only retitle, so the
     * tab count stays as it was first loaded.
     */
    private void setupTabs() {
        if (!firstLoad) {
            updateTabTitles();
            return;
        }
        int defaultFragmentIndex = 0;
        firstLoad = false;
        tabTitles = new CharSequence[achievementList.itemCount()];
        // Both arrays are sized from itemCount only once, here; updateTabTitles skips topics
        // beyond this length.
        fragments = new Fragment[achievementList.itemCount()];
        for (int i = 0; i < achievementList.itemCount(); i++) {
            AchievementTopic topic = (AchievementTopic) achievementList.itemAt(i);
            tabTitles[i] = buildTabTitle(topic.getName(), ((AchievementTopic) achievementList.itemAt(i)).getPieceCount(),
                    ((AchievementTopic) achievementList.itemAt(i)).getGotCount());
            fragments[i] = CommodityFragment.newInstance(topic.getId(), topic.getName(), userId);
            if (topic.getId() == topicId) {
                defaultFragmentIndex = i;
            }
        }

        // getItem returns the prebuilt instances from the fragments array instead of creating new
        // ones.
        pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        };
        indicator.setTitles(tabTitles, 18);
        indicator.setEnableTabDivider(true);
        viewPagerFixed.setAdapter(pagerAdapter);
        // If several topics match topicId, the last one wins, because the loop overwrites the
        // index on each match.
        viewPagerFixed.setCurrentItem(defaultFragmentIndex, true);
    }

    /**
     * Rewrites the titles in place with the counts from the latest result, then passes the whole
     * array to the indicator again.
     */
    private void updateTabTitles() {
        for (int i = 0; i < achievementList.itemCount(); i++) {
            AchievementTopic topic = (AchievementTopic) achievementList.itemAt(i);
            if (tabTitles != null && tabTitles.length > i) {
                tabTitles[i] = buildTabTitle(topic.getName(), ((AchievementTopic) achievementList.itemAt(i)).getPieceCount(),
                        ((AchievementTopic) achievementList.itemAt(i)).getGotCount());
            }
        }

        indicator.setTitles(tabTitles, 18);
    }

    /**
     * Builds "name（got/total）" with full-width parentheses, a bold name and a 12 dp suffix. For
     * example, "Ocean" with 3 of 8 gives "Ocean（3/8）", bold over 0..5 and small over 5..10.
     */
    private CharSequence buildTabTitle(String title, int pieceCount, int got) {
        String fullTitle = title + "（" + got + "/" + pieceCount + "）";
        SpannableString spannableString = new SpannableString(fullTitle);
        spannableString.setSpan(new TextSizeSpan(AndroidPlatformUtil.dpToPx(12, this)), title.length(),
                fullTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fragments update their adapters after being stopped; then pieces that arrived while
        // stopped are shown.
        resumeFragments();
        if (pendingRefresh) {
            AchievementManager.getInstance().showNewPieces((Activity) this);
            pendingRefresh = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with resumeFragments in onStart.
        pauseFragments();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Blocks tips until the next onResume.
        isPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // As long as the tabs have not been built, every resume asks for the topic list again.
        if (firstLoad) {
            achievementList.refresh();
        }
        // Header data is reloaded on every resume.
        loadUserStudyInfo();
        // Unlock checks and the shared experience value apply only to the signed-in user's own
        // page.
        if (userId == AppInstances.getAccount().getUserId()) {
            checkAchievementUnlock();
            viewTitle.setExp(AchievementManager.getInstance()
                    .getExpInfo().getExp());
        }

        NoticeManager.getInstance().clearNotice("achievebox");
        isPaused = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the piece manager that the fragments obtain through getDataSource.
        achievementHelper.release();
    }

    /**
     * Queries the shown user's info and binds it into the header. The check-in button opens
     * PerusalActivity, and a failure shows its message as a toast.
     */
    private void loadUserStudyInfo() {

        UserManager.getInstance().queryUserInfo(userId, new UserManager.UserInfoListener() {
            @Override
            public void onSuccess(UserInfo userInfo, VipInfo vipInfo, MemberInfo member) {
                commodityHeadView.bindData(userInfo, member, vipInfo, new View.OnClickListener() {
                    @AutoClick
                    @Override
                    public void onClick(View v) {
                        ClickTracker.trackClick(v);
                        StatHelper.onEvent(CommodityTopicListActivity.this, "My_Collection", "打卡按钮点击");
                        PerusalActivity.open(CommodityTopicListActivity.this, 0);
                    }
                });
            }

            @Override
            public void onFailed(String message) {
                ToastUtil.show(message);
            }
        });
    }

    /**
     * Called from onStop; each entry is cast to CommodityFragment.
     */
    private void pauseFragments() {
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                ((CommodityFragment) fragment).refreshAdapter();
            }
        }
    }

    private void resumeFragments() {
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                ((CommodityFragment) fragment).notifyAdapterChanged();
            }
        }
    }

    /**
     * Called when a new piece is got, so every tab resets and reloads its data.
     */
    private void refreshFragmentsData() {
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                ((CommodityFragment) fragment).resetAndRefresh();
            }
        }
    }


    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        // An exchange changes the counts, so the topic list is queried again; the result then
        // retitles the tabs and updates experience through onRefreshResult.
        if (event.getType() == AchievementManager.EventType.ExchangeSucc) {
            achievementList.refresh();
        } else if (event.getType() == AchievementManager.EventType.ExpChanged) {
            // Experience changes are shown only on one's own page; another user's value comes from
            // the topic list.
            if (userId == AppInstances.getAccount().getUserId()) {
                viewTitle.setExp(AchievementManager.getInstance()
                        .getExpInfo().getExp());
            }
        } else if (event.getType() == AchievementManager.EventType.PieceGot) {
            // The shared PieceManager refreshes first, then the fragments reload, then the delta
            // query runs, and its result arrives in onDelta.
            achievementHelper.refresh();
            refreshFragmentsData();
            AchievementManager.getInstance().queryPieceDelta(this);
        } else if (event.getType() == MainActivity.EventType.SCREEN_CONFIG_CHANGE) {
            refreshFragments();
        }
    }

    /**
     * Asks whether something new has unlocked, records the answer on achievementTip and then tries
     * to show the tip; a failure is ignored.
     */
    private void checkAchievementUnlock() {
        if (userId != AppInstances.getAccount().getUserId()) {
            return;
        }
        AchievementUtil.checkUnlock(new AchievementUtil.CheckListener() {
            @Override
            public void onResult(boolean unlocked) {
                achievementTip.setHasNew(unlocked);
                showAchievementTip();
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * A failed query changes nothing. On success, the title, experience and tabs are updated, and
     * the tip is attempted 800 ms later; it is dropped if the activity has paused by then.
     */
    @Override
    public void onRefreshResult(boolean success, boolean hasNewData, String errmsg) {
        if (!success) {
            return;
        }
        viewTitle.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAchievementTip();
            }
        }, 800);
        viewTitle.updateTitle(true, achievementList.gotCount(),
                achievementList.totalCount());
        if (userId == AppInstances.getAccount().getUserId()) {
            // On one's own page the value goes to AchievementManager as the shared experience; for
            // another user the title shows it directly.
            AchievementManager.getInstance().setExpInfo(achievementList.getExpInfo());
        } else {
            viewTitle.setExp(achievementList.getExpInfo().getExp());
        }
        setupTabs();
    }

    /**
     * Shows the tip only on one's own page, with at least one topic loaded and the activity
     * resumed.
     */
    private void showAchievementTip() {
        if (userId != AppInstances.getAccount().getUserId()) {
            return;
        }
        if (achievementList.itemCount() > 0 && !isPaused) {
            achievementTip.show(this);
        }
    }

    /**
     * Shares the signed-in account's study record, not the shown user's, through the
     * ShareChannel.kWeiXinCircle channel, with the study day count as a parameter. A failed user
     * query does nothing, and a success event is logged only when the share returns with trigger
     * set.
     */
    private void shareStudyRecord() {
        StatHelper.onEvent(this, "My_Collection", "点击炫耀一下_学习记录");
        UserManager.getInstance().requestUserInfo(AppInstances.getAccount().getUserId(),
                new UserManager.UserInfoListener() {
                    @Override
                    public void onSuccess(UserInfo userInfo, VipInfo vipInfo, MemberInfo member) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("study_days", userInfo.studyDays());
                        AchievementUtil.share(CommodityTopicListActivity.this,
                                ShareChannel.kWeiXinCircle,
                                "achievement",
                                new ShareHelper.RefreshListener() {
                                    @Override
                                    public void onShareClick(ShareChannel channelType) {

                                    }

                                    @Override
                                    public void onShareReturn(boolean trigger, ShareChannel channelType) {
                                        if (trigger) {
                                            StatHelper.onEvent(CommodityTopicListActivity.this,
                                                    "My_Collection", "分享成功_学习记录");
                                        }
                                    }
                                }, params);
                    }

                    @Override
                    public void onFailed(String message) {

                    }
                });
    }

    /**
     * While the activity is visible, new pieces show at once whatever the value. While it is
     * stopped, only a nonzero delta is remembered for onStart, and a zero value clears an earlier
     * pending one.
     */
    @Override
    public void onDelta(int value) {
        if (!isStoped()) {
            AchievementManager.getInstance().showNewPieces((Activity) this);
        } else {
            pendingRefresh = value != 0;
        }
    }

    /**
     * Lets each CommodityFragment share this activity's PieceManager.
     */
    @Override
    public PieceManager getDataSource() {
        return achievementHelper;
    }
}
