/*
 * Shows a user's profile page: a header, a tab indicator and a pager of one or two tabs. Your own
 * page gets a settings button; anyone else's gets an action sheet for achievements, remark, share
 * card, block or unblock, and report. initViews starts a profile fetch. Success or failure, the
 * fetch ends in observeParentControl, which refreshes the tab titles. On its first call,
 * observeParentControl also subscribes to parent-control status and setting results, and both of
 * these rebuild the pager through updatePager. Share-card requests go out through ShareViewModel,
 * and the observer set in onCreate turns the answer into a card.
 */
package com.alvevel.reading.user.detailpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import app.feature.query.ListQueryable;
import app.chat.message.MessageType;
import app.core.AppGlobals;
import app.im.group.BlacklistApi;

import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.StickyNavLayout;
import cn.cydevex.ui.widget.ViewPagerFixed;
import cn.cydevex.ui.widget.XCActionSheet;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.obvalia.talk.ui.moments.callbacks.MomentsUtils;
import cn.obvalia.talk.ui.moments.parentcontrol.viewmodel.PCSettingViewModel;
import cn.obvalia.talk.ui.moments.parentcontrol.viewmodel.PCStatusViewModel;
import cn.obvalia.talk.ui.moments.honor.PodcastEvent;
import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCSettingBean;
import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCStatusBean;
import cn.obvalia.talk.ui.moments.parentcontrol.views.OvertimeFragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import account.AccountService;
import analytics.report.JsonMap;
import app.picture.CardItem;
import app.picture.UserInfo2;
import app.router2.Router;
import app.analytics.ReportUtils;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.guest.dia.GuestDia;
import com.alvevel.business.guest.processor.GuestDiaProcessor;
import com.alvevel.business.share.ShareInfo;
import com.alvevel.business.share.ShareEntry;
import com.alvevel.business.share.ShareViewModel;
import com.alvevel.business.share.card.CardClassShareActivity;
import com.alvevel.business.share.card.ShareCardTracker;
import com.alvevel.business.util.mode.AppModeManager;
import com.alvevel.business.widget.SimpleViewPagerIndicator;
import com.alvevel.commodity.ui.CommodityTopicListActivity;
import com.alvevel.reading.app.setting.SettingsActivity;
import com.alvevel.reading.dialog.ActivityResolver;
import com.alvevel.reading.profile.user.ReadUserProfile;
import com.alvevel.reading.profile.user.UserProfileApi;
import com.alvevel.reading.profile.user.UserProfileManager;
import com.alvevel.reading.user.reportpage.ReportUserActivity;
import com.rendavel.tvcast.R;
import com.obvalia.network.HttpTask;
import com.obvalia.daltenix.base.action.ProductController;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.toast.ToastManager;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Route registers this activity with ARouter under the given path; the fields marked Autowired
 * below are the ones its injector fills from intent extras.
 */
@GuestDia(reportContent = "头像弹窗", reportEvent = "Main_Page_View点击头像")
@Route(path = "/main/page")
public class ReadUserDetailActivity extends BaseActivity implements ListQueryable.OnQueryFinishedListener, UserProfileManager.ProfileListener, ReadUserHeaderView.HeaderClickListener, AccountService.LogoutListener {
    private ReadUserHeaderView headerView;
    private SimpleViewPagerIndicator indicator;
    /**
     * Offset added to each pager position to form the fragment item ids. Raising it makes
     * FragmentPagerAdapter treat every tab as new and ask getItem for fresh fragments instead of
     * reusing cached ones.
     */
    private long itemIdBase;
    private ViewPagerFixed viewPager;

    @Autowired
    long userId = 0;
    private ReadUserProfile profile = null;
    private String[] tabTitles = null;
    private Fragment[] fragments = null;
    /**
     * Stays true until observeParentControl first subscribes, so the LiveData observers are
     * attached once even though every profile load calls that method.
     */
    private boolean needsInit = true;
    private FragmentPagerAdapter pagerAdapter = null;
    private StickyNavLayout stickyNavLayout = null;
    /**
     * Receivers of StickyNavLayout scroll events, relayed once a profile has loaded;
     * addScrollListener keeps duplicates out.
     */
    private ArrayList<ScrollChangeListener> scrollListeners = new ArrayList<>();
    @Autowired
    int scene = 0;
    private ShareViewModel shareViewModel = null;
    private PCStatusViewModel pcStatusViewModel = null;
    private PCSettingViewModel pcSettingViewModel = null;

    public interface ScrollChangeListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * Asks the server to remove userId from the blacklist while a progress HUD shows. The
     * profile's block flag is set false whatever the outcome; success or failure only decides
     * which toast appears.
     */
    private void unblockUser() {
        XCProgressHUD.show(this);
        BlacklistApi.removeFromBlacklist(this, this.userId, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask httpTask) {
                XCProgressHUD.dismiss(ReadUserDetailActivity.this);
                ReadUserDetailActivity.this.profile.setIsBlack(false);
                if (httpTask.result.success) {
                    ToastManager.showShort(R.string.readwrite_msg_cancel_blacklist_success);
                } else {
                    ToastManager.showShort(httpTask.result.errorMessage());
                }
            }
        });
    }

    /**
     * Study mode has a single works tab, and other modes add the grow-up tab. The count must match
     * the fragments updatePager builds, because the adapter's getCount returns tabTitles.length
     * while getItem indexes fragments.
     */
    private void setupTabTitles() {
        if (AppModeManager.getInstance().isStudyApp()) {
            this.tabTitles = new String[1];
            this.tabTitles[0] = buildWorksTitle();
            this.indicator.setTitles(this.tabTitles, 15);
            return;
        }
        this.tabTitles = new String[2];
        this.tabTitles[0] = buildWorksTitle();
        this.tabTitles[1] = getString(R.string.user_detail_growup_tab_title);
        this.indicator.setTitles(this.tabTitles, 15);
    }

    /**
     * Packs the profile's id, name, fan and follow counts and avatar into JSON. When present, it
     * also adds the tiny picture with its height and width, plus the server share info under
     * 'result'. It then opens the share screen with this as a reading-card message. On a
     * JSONException the trace is printed and no share screen opens.
     */
    private void shareUserCard(ShareInfo info) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("user_id", this.profile.id());
            obj.put("name", this.profile.name());
            obj.put("fans", this.profile.getFansCount());
            obj.put("follow", this.profile.getmFollowCount());
            obj.put("avatar", this.profile.avatarStr());
            CardItem cardItem = this.profile.getLvOpInfo();
            if (cardItem != null) {
                obj.put("pic", cardItem.getPictinyUrl());
                obj.put("h", cardItem.getPictinyHeight());
                obj.put("w", cardItem.getPictinyWidth());
            }
            obj.put("result", info.getInfoObject());
            ShareEntry card = new ShareEntry(MessageType.kReadingShareCardMsg, obj.toString());
            CardClassShareActivity.launch(this, card, false, "business_card");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the action sheet for another user's page and does nothing until a profile has loaded.
     * The tapped item comes back as its display text and is matched against the captured labels.
     */
    private void showMoreMenu() {
        if (this.profile == null) {
            return;
        }
        final ArrayList<String> actionNames = new ArrayList<>();
        String achievement = getString(R.string.item_achievement);
        actionNames.add(achievement);
        String remark = getString(R.string.remark_reminder);
        actionNames.add(remark);
        final String shareCard = getString(R.string.share_user_card);
        actionNames.add(shareCard);
        String unblock = getString(R.string.user_title_more_unblock);
        String block = getString(R.string.remark_release_blacklist);
        // Only one of block or unblock is offered, chosen from the profile's current blacklist
        // flag.
        if (this.profile.getIsBlack()) {
            actionNames.add(unblock);
        } else {
            actionNames.add(block);
        }
        final String report = getString(R.string.user_report);
        actionNames.add(report);
        XCActionSheet.show(this, actionNames, new XCActionSheet.ItemClickListener() {
            @Override
            public void onItemClicked(String item) {
                // Dispatch compares the tapped text with each captured label in turn, so if two
                // labels had the same text the first matching branch would win.
                if (item.equals(achievement)) {
                    ReportUtils.reportTagged(ReadUserDetailActivity.this, "Profile_Page", "点击成就");
                    CommodityTopicListActivity.startForUser(ReadUserDetailActivity.this, ReadUserDetailActivity.this.userId);
                } else if (shareCard.equals(item)) {
                    ShareCardTracker.trackHomepageShare();
                    JSONObject obj = ReadUserDetailActivity.this.buildSceneJson();
                    // buildSceneJson returns null only on a JSON error, and then no request is
                    // sent. The answer arrives through the share-info observer set up in onCreate.
                    if (null != obj) {
                        ReadUserDetailActivity.this.shareViewModel.requestShareInfo(obj);
                    }
                } else if (item.equals(remark)) {
                    ReportUtils.reportTagged(ReadUserDetailActivity.this, "Profile_Page", "点击设置备注");
                    // Request code 1 is the one onActivityResult checks before applying the
                    // returned remark.
                    RemarkUserActivity.requestRemarkChange(ReadUserDetailActivity.this, ReadUserDetailActivity.this.profile, 1);
                } else if (item.equals(block)) {
                    ReportUtils.reportTagged(ReadUserDetailActivity.this, "Profile_Page", "点击拉黑");
                    ReadUserDetailActivity.this.blockUser();
                } else if (item.equals(unblock)) {
                    ReportUtils.reportTagged(ReadUserDetailActivity.this, "Profile_Page", "点击取消拉黑");
                    ReadUserDetailActivity.this.unblockUser();
                } else if (item.equals(report)) {
                    ReportUtils.reportTagged(ReadUserDetailActivity.this, "Profile_Page", "点击举报按钮");
                    ReportUserActivity.launch(ReadUserDetailActivity.this, ReadUserDetailActivity.this.userId);
                }
            }
        });
    }

    /**
     * Shows a confirm dialog first. Only a confirmed choice sends the blacklist request, and as
     * with unblocking, the local flag is set true whatever the server answers.
     */
    private void blockUser() {
        SDAlertDlg.showAlert(getString(R.string.readwrite_title_blacklist), getString(R.string.readwrite_msg_blacklist), this, new SDAlertDlg.ResultCallback() {
            @Override
            public void onResult(boolean confirmed) {
                if (confirmed) {
                    XCProgressHUD.show(ReadUserDetailActivity.this);
                    BlacklistApi.addToBlacklist(ReadUserDetailActivity.this, ReadUserDetailActivity.this.userId, "", new HttpTask.TaskFinishListener() {
                        @Override
                        public void onTaskFinish(HttpTask httpTask) {
                            XCProgressHUD.dismiss(ReadUserDetailActivity.this);
                            ReadUserDetailActivity.this.profile.setIsBlack(true);
                            if (httpTask.result.success) {
                                ToastManager.showShort(R.string.readwrite_msg_blacklist_success);
                            } else {
                                ToastManager.showShort(httpTask.result.errorMessage());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds {"scene":"business_card"} as the share-info request body and returns null only if put
     * throws.
     */
    private JSONObject buildSceneJson() {
        try {
            JSONObject result = new JSONObject();
            result.put("scene", "business_card");
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fetches the profile for userId. On success it stores the profile, binds it to the header,
     * readjusts the sticky layout's heights and relays that layout's scroll events to every
     * registered listener. On failure it toasts the message. Both paths then call
     * observeParentControl, so the tabs get built even without a profile.
     */
    private void loadProfile() {
        UserProfileApi.fetchProfile(this.userId, new UserProfileApi.ProfileCallback() {
            @Override
            public void onProfileLoaded(ReadUserProfile user) {
                ReadUserDetailActivity.this.profile = user;
                ReadUserDetailActivity.this.headerView.bind(ReadUserDetailActivity.this.profile, ReadUserDetailActivity.this, true);
                ReadUserDetailActivity.this.stickyNavLayout.adjustLayoutHeights();
                ReadUserDetailActivity.this.stickyNavLayout.setScrollChangeListener(new StickyNavLayout.OnScrollChangeListener() {
                    @Override
                    public void onScrolled(int l, int t, int oldl, int oldt) {
                        Iterator iterator = ReadUserDetailActivity.this.scrollListeners.iterator();
                        while (iterator.hasNext()) {
                            ScrollChangeListener listener = (ScrollChangeListener) iterator.next();
                            listener.onScrollChanged(l, t, oldl, oldt);
                        }
                    }
                });
                ReadUserDetailActivity.this.observeParentControl();
            }

            @Override
            public void onLoadFailed(String message) {
                ToastManager.showShort(message);
                ReadUserDetailActivity.this.observeParentControl();
            }
        });
    }

    /**
     * Without a profile the title is the plain works label; with one it appends the product count,
     * so a count of 12 gives "label(12)".
     */
    private String buildWorksTitle() {
        if (this.profile == null) {
            return getString(R.string.user_detail_works_tab_title);
        }
        return getString(R.string.user_detail_works_tab_title) + "(" + this.profile.getProductCount() + ")";
    }

    /**
     * Rebuilds the fragment array and shows page pos. Study mode always gets one works tab.
     * Otherwise tab 0 is works, and tab 1 is the overtime page when the status reports overtime,
     * or else the grow-up page. The VIP flag passed to the works tab is false whenever the profile
     * or its VIP info is missing.
     */
    private void updatePager(PCStatusBean pcStatusBean, int pos) {
        Fragment[] newFragments;
        boolean isVip;
        boolean hasClass = false;
        if (AppModeManager.getInstance().isStudyApp()) {
            ReadUserProfile currentProfile = this.profile;
            if (currentProfile != null && currentProfile.getVipInfo() != null) {
                isVip = this.profile.getVipInfo().isVip();
            } else {
                isVip = false;
            }
            Fragment[] studyFragments = new Fragment[1];
            long targetUserId = this.userId;
            studyFragments[0] = UserWorksFragment.newInstance(targetUserId, isVip);
            newFragments = studyFragments;
            // Only one tab exists in this mode
            pos = 0;
        } else {
            boolean hasVip = false;
            ReadUserProfile currentProfile = this.profile;
            if (currentProfile != null && currentProfile.getVipInfo() != null) {
                hasVip = this.profile.getVipInfo().isVip();
            }
            Fragment[] tabFragments = new Fragment[2];
            long targetUserId = this.userId;
            tabFragments[0] = UserWorksFragment.newInstance(targetUserId, hasVip);
            // A null status, as passed after a setting change, always leads to the grow-up tab
            // here.
            if (pcStatusBean != null && pcStatusBean.isOverTime()) {
                tabFragments[1] = OvertimeFragment.FACTORY.newInstance(pcStatusBean);
            } else {
                ReadUserProfile growupProfile = this.profile;
                if (growupProfile != null && growupProfile.getClassCount() > 0) {
                    hasClass = true;
                }
                // Grow-up is told the user has classes only when a loaded profile reports a class
                // count above 0.
                tabFragments[1] = UserGrowupFragment.newInstance(targetUserId, hasClass, true);
            }
            newFragments = tabFragments;
        }
        this.fragments = newFragments;
        // The adapter is created once. Its callbacks read fragments, tabTitles and itemIdBase from
        // the activity at call time, so replacing those fields is enough to change what it shows.
        if (this.pagerAdapter == null) {
            this.pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override // androidx.fragment.app.FragmentPagerAdapter, androidx.viewpager.widget.PagerAdapter
                public long getItemId(int position) {
                    // With itemIdBase 0 the two tabs get ids 0 and 1. After one setting change
                    // with two titles, itemIdBase becomes 3 and the ids become 3 and 4, so neither
                    // matches a cached fragment.
                    return ReadUserDetailActivity.this.itemIdBase + position;
                }

                @Override // androidx.viewpager.widget.PagerAdapter
                public int getCount() {
                    return ReadUserDetailActivity.this.tabTitles.length;
                }

                @Override // androidx.fragment.app.FragmentPagerAdapter
                public Fragment getItem(int i) {
                    return ReadUserDetailActivity.this.fragments[i];
                }

                @Override // androidx.fragment.app.FragmentPagerAdapter, androidx.viewpager.widget.PagerAdapter
                @NonNull
                public Object instantiateItem(@NonNull ViewGroup container, int position) {
                    return super.instantiateItem(container, position);
                }
            };
            // Keeping up to two pages off screen on each side keeps both tabs alive once they are
            // created.
            this.viewPager.setOffscreenPageLimit(2);
        }
        // Any exception from the refresh, the adapter swap or the page change is printed and
        // otherwise ignored.
        try {
            this.pagerAdapter.notifyDataSetChanged();
            this.viewPager.setAdapter(this.pagerAdapter);
            this.viewPager.setCurrentItem(pos, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On the first call it starts loading the parent-control status, marks init as done, sets the
     * titles and attaches two observers. Later calls only refresh the titles, for example so the
     * works title shows a new product count.
     */
    private void observeParentControl() {
        if (!this.needsInit) {
            setupTabTitles();
            return;
        }
        this.pcStatusViewModel.loadStatus();
        this.needsInit = false;
        // Titles are set before the observers are attached so that tabTitles is non-null when an
        // observer's updatePager leads the adapter to call getCount.
        setupTabTitles();
        this.pcStatusViewModel.getStatus().observe(this, new Observer<PCStatusBean>() {
            @Override // androidx.lifecycle.Observer
            public void onChanged(PCStatusBean pcStatusBean) {
                ReadUserDetailActivity.this.updatePager(pcStatusBean, 0);
            }
        });
        this.pcSettingViewModel.getSettingResult().observe(this, new Observer<PCSettingBean>() {
            @Override // androidx.lifecycle.Observer
            public void onChanged(PCSettingBean pcSettingBean) {
                // Only a successful setting result whose status is not open triggers a rebuild;
                // null results, results with an error and open statuses are ignored.
                if (pcSettingBean == null || pcSettingBean.getErrorBean() != null || MomentsUtils.isOpenStatus(pcSettingBean.getOpenStatus())) {
                    return;
                }
                // Bumping itemIdBase past every id in use (title count plus 1) forces new
                // fragments. The pager is then rebuilt with no status and position 1, which study
                // mode turns into 0.
                ReadUserDetailActivity.this.itemIdBase += ReadUserDetailActivity.this.tabTitles.length + 1;
                ReadUserDetailActivity.this.updatePager(null, 1);
            }
        });
    }

    /**
     * Opens the page with scene 0.
     */
    public static void openUserDetail(Context context, long userId) {
        openUserDetailForScene(context, userId, 0);
    }

    /**
     * Same as openUserDetail.
     */
    public static void open(Context context, long userId) {
        openUserDetail(context, userId);
    }

    /**
     * Resolves an activity from the context and returns silently if there is none. Otherwise it
     * routes to "/user/detail/<id>" with the scene in the params, so user 42 and scene 3 give the
     * path "/user/detail/42" with {scene: 3}.
     */
    public static void openUserDetailForScene(Context context, long userId, int scene) {
        Activity owner = ActivityResolver.findActivity(context);
        if (owner == null) {
            return;
        }
        JsonMap params = new JsonMap();
        params.put("scene", scene);
        Router.getInstance().navigate(owner, String.format("/user/detail/%d", Long.valueOf(userId)), params);
    }

    /**
     * Bypasses the router and starts this activity directly with the 'userId' and 'scene' extras
     * that initData reads; the scene is taken from params with getInt.
     */
    public static void openUserDetailWithParams(Activity activity, long userId, JsonMap params) {
        Intent toSingDetailIntent = new Intent(activity, ReadUserDetailActivity.class);
        toSingDetailIntent.putExtra("userId", userId);
        toSingDetailIntent.putExtra("scene", params.getInt("scene"));
        activity.startActivity(toSingDetailIntent);
    }

    /**
     * Registered only on your own page (see registerListeners); after logout it asks the shared
     * manager to refresh its profile.
     */
    @Override
    public void onLoggedOut() {
        UserProfileManager.getInstance().refreshProfile();
    }

    /**
     * Also registered only on your own page. It swaps in the manager's current profile and
     * refreshes the header, without rebuilding the tabs.
     */
    @Override
    public void onProfileUpdated() {
        ReadUserProfile profile = UserProfileManager.getInstance().getProfile();
        this.profile = profile;
        this.headerView.setUser(profile);
    }

    /**
     * A listener already in the list is ignored, so each listener gets at most one callback per
     * scroll.
     */
    public void addScrollListener(ScrollChangeListener listener) {
        if (!this.scrollListeners.contains(listener)) {
            this.scrollListeners.add(listener);
        }
    }

    public void removeScrollListener(ScrollChangeListener listener) {
        this.scrollListeners.remove(listener);
    }

    /**
     * Hands scene to the header, so scene must already have been read from the intent, as initData
     * does.
     */
    @Override
    protected void getViews() {
        this.indicator = (SimpleViewPagerIndicator) findViewById(R.id.simpleViewPagerIndicator);
        this.viewPager = (ViewPagerFixed) findViewById(R.id.viewPager);
        this.stickyNavLayout = (StickyNavLayout) findViewById(R.id.stickyNavLayout);
        this.headerView = (ReadUserHeaderView) findViewById(R.id.headerView);
        this.headerView.setScene(this.scene);
    }

    /**
     * Reads the extras again, overriding any injected values; missing extras give userId 0 and
     * scene 0.
     */
    @Override
    protected boolean initData() {
        Intent intent = getIntent();
        this.userId = intent.getLongExtra("userId", 0L);
        this.scene = intent.getIntExtra("scene", 0);
        ReportUtils.reportTagged(this, "Profile_Page", "页面进入");
        return true;
    }

    @Override
    protected void initViews() {
        this.mNavBar.setBackViewVisible(true);
        // On your own page the right button opens settings, and the shared profile is refreshed,
        // with updates arriving through onProfileUpdated. Any other user's page gets the
        // more-actions menu instead.
        if (this.userId == AppGlobals.getLoginManager().getUserId()) {
            this.mNavBar.setLeftText(getResources().getString(R.string.read_user_setting));
            this.mNavBar.setRightImageResource(R.drawable.btn_settings);
            this.mNavBar.findViewById(R.id.imvRight).setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    ReportUtils.reportTagged(ReadUserDetailActivity.this, "Profile_Page", "点击设置");
                    SettingsActivity.openSettingsRoute(ReadUserDetailActivity.this, "");
                }
            });
            UserProfileManager.getInstance().refreshProfile();
        } else {
            this.mNavBar.setRightImageResource(R.drawable.btn_expand);
            this.mNavBar.findViewById(R.id.imvRight).setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    ReportUtils.reportTagged(ReadUserDetailActivity.this, "Profile_Page", "点击...");
                    ReadUserDetailActivity.this.showMoreMenu();
                }
            });
        }
        this.indicator.setEnableDivider(true);
        this.indicator.setDividerLineHeight(1.0f);
        this.indicator.setDividerLineColor(ContextCompat.getColor(this, R.color.gray_bg));
        this.indicator.setEnableTabDivider(true);
        this.indicator.setEnableMiddleDivider(false);
        this.indicator.setIndicatorColor(ContextCompat.getColor(this, R.color.main_green));
        this.indicator.setNormalColor(ContextCompat.getColor(this, R.color.normal_text_blue));
        this.indicator.setTextSizeIndicator(18);
        this.indicator.setTextSizeNormal(16);
        this.indicator.setBold(true);
        // Study mode turns the tab divider off again, while other modes size the indicator line
        // instead.
        if (AppModeManager.getInstance().isStudyApp()) {
            this.indicator.setEnableTabDivider(false);
        } else {
            this.indicator.setIndicatorLineRaido(0.1f);
            this.indicator.setmIndicatorLineHeight(10);
        }
        // The pager and tabs are built only after this fetch finishes, by way of
        // observeParentControl.
        loadProfile();
    }

    @Override // androidx.fragment.app.FragmentActivity
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result (-1) for request 1 that carries a 'remark' extra, with a profile
        // loaded, updates the remark shown in the header.
        if (1 == requestCode && -1 == resultCode && data != null && data.hasExtra("remark") && this.profile != null) {
            this.profile.setRemark(data.getStringExtra("remark"));
            this.headerView.setUser(this.profile);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view models are created before super.onCreate, so they exist before any code the
        // base onCreate runs. The share observer turns a returned share info into a card.
        this.shareViewModel = ViewModelProviders.of(this).get(ShareViewModel.class);
        this.shareViewModel.getShareInfo().observe(this, new Observer<ShareInfo>() {
            @Override // androidx.lifecycle.Observer
            public void onChanged(ShareInfo info) {
                // Only a result that carries an info object produces a card.
                if (info != null && info.getInfoObject() != null) {
                    ReadUserDetailActivity.this.shareUserCard(info);
                }
            }
        });
        this.pcStatusViewModel = ViewModelProviders.of(this).get(PCStatusViewModel.class);
        this.pcSettingViewModel = ViewModelProviders.of(this).get(PCSettingViewModel.class);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations that registerListeners makes on your own page.
        super.onDestroy();
        AppGlobals.getLoginManager().unregisterListener(this);
        UserProfileManager.getInstance().removeListener(this);
    }

    @Override
    public void onEventMainThread(EventMessage msg) {
        super.onEventMainThread(msg);
        // Deleting or publishing a product, or updating or deleting a podcast, reloads the
        // profile, which refreshes the header and the product count in the works title.
        if (ProductController.ProductEventType.ProductDeleteFinish == msg.getType() || ProductController.ProductEventType.ProductPublishFinish == msg.getType() || msg.getType() == PodcastEvent.kUpdatePodcastList || msg.getType() == PodcastEvent.kDeletePodcast) {
            loadProfile();
        }
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    protected void onResume() {
        super.onResume();
        GuestDiaProcessor.INSTANCE.processDiaAnn(this);
    }

    @Override
    protected void registerListeners() {
        // The login and profile-manager listeners matter only when viewing your own page, so they
        // are registered only in that case.
        if (this.userId == AppGlobals.getLoginManager().getUserId()) {
            AppGlobals.getLoginManager().registerListener(this);
            UserProfileManager.getInstance().addListener(this);
        }
        this.indicator.setOnItemClick(new SimpleViewPagerIndicator.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Taps on a tab index the adapter doesn't have are ignored, for example before the
                // pager has been built.
                if (ReadUserDetailActivity.this.pagerAdapter != null && ReadUserDetailActivity.this.pagerAdapter.getCount() > position) {
                    ReadUserDetailActivity.this.viewPager.setCurrentItem(position, true);
                }
            }
        });
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                ReadUserDetailActivity.this.indicator.onPageScrolled(position, positionOffset);
            }

            @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
            public void onPageSelected(int position) {
                // Position 1 is the grow-up or overtime tab, which exists only outside study mode.
                if (position == 1) {
                    ReportUtils.reportTagged(ReadUserDetailActivity.this, "Profile_Page", "查看成长圈动态");
                }
            }

            @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Opens the photo page for the loaded profile; taps before the profile loads do nothing.
     */
    @Override
    public void onHeaderClick() {
        if (this.profile == null) {
            return;
        }
        ReportUtils.reportTagged(this, "Profile_Page", "点击进入相册");
        ServicerPhotoActivity.launch(this, new UserInfo2(this.profile));
    }

    @Override
    public void onFinished(boolean success, boolean hasMore, String errmsg) {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_read_app_user_detail;
    }
}
