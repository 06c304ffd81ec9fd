/*
 * Builds the class home screen: a header image, a flower counter, an ad banner, a horizontal row
 * of the user's classes, a recommended class list and an optional teaching-guide entry. initData
 * obtains the ClassListViewModel and starts its refreshes, and initViews sets up each section and
 * subscribes observers to the view-model's data, so each section redraws whenever results arrive.
 * Bus events about groups, screen configuration and flowers, together with onResume, trigger
 * further refreshes or redraws. The network state and the size of each result decide whether the
 * recommended list shows content, a no-network placeholder or a no-data placeholder.
 */
package com.alvevel.reading.classroom.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydevex.ui.widget.ObservableScrollView;
import cn.obvalia.talk.notice.beans.Old2NewGuideBean;
import cn.obvalia.talk.old2new.Old2NewGuideDialog;
import cn.obvalia.talk.ui.moments.model.feed.BannerItemData;
import cn.obvalia.talk.ui.moments.model.feed.FeedBannerList;
import cn.obvalia.talk.ui.web.WebViewActivity;

import com.alvevel.business.advertise.model.AdvertiseBaseModel;
import com.alvevel.business.app.AppEvent;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.guest.dia.GuestDia;
import com.alvevel.business.guest.processor.GuestDiaProcessor;
import com.alvevel.business.util.notify.FunctionNotifyManager;
import com.alvevel.business.widget.ScrollSpeedLinearLayoutManager;
import com.alvevel.business.widget.banner.BannerItem;
import com.alvevel.business.widget.banner.BannerView;
import com.alvevel.reading.classroom.model.ClassEntryConfig;
import com.alvevel.reading.classroom.model.ClassListAdapter;
import com.alvevel.reading.classroom.model.ClassListItem;
import com.alvevel.reading.classroom.model.ClassSortEntry;
import com.alvevel.reading.profile.achievement.AchievementManager;
import com.alvevel.reading.school.viewmodel.ClassListViewModel;
import com.alvevel.reading.classroom.ui.home.MyClassAdapter;
import com.alvevel.reading.classroom.ui.select.PublicClassSelectActivity;
import com.rendavel.tvcast.R;
import com.obvalia.network.NetworkStateReceiver;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.Logger2;

import app.chat.group.GroupInfo;
import app.core.AppGlobals;
import app.weburl.HelpUrl;
import app.guide.HomePageSwitch;
import app.notice.Old2NewGuideListener;
import app.notice.StudentUnionRequestKtKt;
import app.util.DeviceUtils;

import ad.cache.AdEventTracker;
import ad.cache.AdListCallback;
import ad.cache.AdLoadListener;
import ad.cache.AdManager;
import lib.common.app.admonitor.AdMonitor;
import h.c.a.exchange.model.ExchangeEvent;
import app.analytics.ReportUtils;
import app.router2.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 班级发现首页
 */
@GuestDia(reportContent = "班级弹窗", reportEvent = "Main_Page_View点击班级")
public class ClassDiscoverActivity extends BaseActivity {
    /**
     * Recommended classes, filled by recommendAdapter from the view-model's group list.
     */
    @BindView(R.id.lvRank)
    ListView mListView;
    /**
     * Horizontal row of the user's own classes, backed by myClassAdapter.
     */
    @BindView(R.id.recycler_my_class)
    RecyclerView recyclerMyClass;
    @BindView(R.id.class_no_net_img)
    ImageView classNoNetImg;
    /**
     * Placeholder shown instead of the recommended list when there is no network or no data, and
     * hidden again by showContent.
     */
    @BindView(R.id.class_no_netordata_container)
    LinearLayout classNoNetordataContainer;
    @BindView(R.id.class_no_net_tips)
    TextView classNoNetTips;
    @BindView(R.id.class_no_net_sub_tips)
    TextView classNoNetSubTips;
    @BindView(R.id.class_no_net_reload)
    TextView classNoNetReload;
    @BindView(R.id.img_head)
    ImageView imgHead;
    @BindView(R.id.teach_read_guide)
    ImageView teachGuideImg;
    @BindView(R.id.text_my_class_refresh)
    TextView textMyClassRefresh;
    @BindView(R.id.text_recommend_refresh)
    TextView textRecommendRefresh;
    @BindView(R.id.text_find_public_class)
    TextView textFindPublicClass;
    @BindView(R.id.text_rank_class_name)
    TextView textRankClassName;
    @BindView(R.id.text_recommend_class_name)
    TextView textRecommendClassName;
    @BindView(R.id.textFlower)
    TextView textFlower;
    @BindView(R.id.scrollView)
    ObservableScrollView scrollView;
    @BindView(R.id.viewNavigator)
    View viewNavigator;
    @BindView(R.id.space_container)
    Space space;
    /**
     * The ad banner. Its top anchor is switched by initMyClass depending on whether the user has
     * classes.
     */
    @BindView(R.id.banner)
    BannerView bannerView;
    @BindView(R.id.ivBack)
    ImageView ivBack;

    @BindView(R.id.viewRefresh)
    View viewRefresh;

    private ClassListAdapter recommendAdapter;
    private MyClassAdapter myClassAdapter;
    private ClassListViewModel classViewModel;
    /**
     * Replaced with a fresh list on each successful banner load, so items from earlier loads are
     * dropped.
     */
    private FeedBannerList<BannerItemData> bannerList = new FeedBannerList<>();

    @Override
    protected void getViews() {

    }

    /**
     * Hides every recommended-list view and shows the placeholder container. noNetwork chooses the
     * disconnect texts and image, while false shows the no-data image and hides the sub tip.
     * showContent reverses the visibility changes.
     */
    private void showNoNetwork(boolean noNetwork) {
        mListView.setVisibility(View.INVISIBLE);
        viewRefresh.setVisibility(View.INVISIBLE);
        textRecommendRefresh.setVisibility(View.INVISIBLE);
        textRecommendClassName.setVisibility(View.INVISIBLE);
        textRankClassName.setVisibility(View.INVISIBLE);
        classNoNetordataContainer.setVisibility(View.VISIBLE);

        if (noNetwork) {
            classNoNetSubTips.setVisibility(View.VISIBLE);
            classNoNetSubTips.setText(getResources().getString(R.string.net_disconnect));
            classNoNetTips.setText(getResources().getString(R.string.net_disconnect_1));
            classNoNetImg.setBackground(getResources().getDrawable(R.drawable.bg_icon_no_nework));
        } else {
            classNoNetSubTips.setVisibility(View.GONE);
            classNoNetTips.setText(getResources().getString(R.string.net_disconnect_2));
            classNoNetImg.setBackground(getResources().getDrawable(R.drawable.bg_con_nodata_mountains));
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_classroom_class_discover;
    }

    /**
     * The view-model is scoped to this activity. initRecommendClass, initMyClass and
     * initTeachGuide all read classViewModel, so it must be assigned here before initViews runs.
     */
    @Override
    protected boolean initData() {
        classViewModel = ViewModelProviders
                .of(ClassDiscoverActivity.this).get(ClassListViewModel.class);
        classViewModel.refreshSelectedIfEmpty();
        classViewModel.refreshClasses();
        classViewModel.refreshGroups();
        classViewModel.fetchEntrance();
        return true;
    }

    /**
     * Counts of 100000 and above are divided by 1000 with integer division and suffixed "k". For
     * example, 123456 gives "123k", 100000 gives "100k" and 99999 stays "99999".
     */
    private String formatCount(long count) {
        return count >= 100000 ? (count / 1000) + "k" : String.valueOf(count);
    }

    /**
     * setSmartPadding and setSmartMargin run after the sections are built, applied to the
     * navigator, the header image and the guide image.
     */
    @Override
    protected void initViews() {

        adjustHeaderImage();
        initRecommendClass();
        initMyClass();
        updateFlowerCount();
        initBanner();
        initScrollListener();
        initTeachGuide();
        setSmartPadding(viewNavigator, imgHead);
        setSmartMargin(teachGuideImg);
    }

    @Override
    protected boolean isHomePage() {
        // Returns the negation of HomePageSwitch.alwaysTrue(). When that switch is on, onCreate
        // also clears the root padding and shows the back button.
        return !HomePageSwitch.alwaysTrue();
    }

    /**
     * Loads the "banner_class" ad position and turns each ad into a BannerItemData. Its URL comes
     * from the first resource, or stays null when there is none, and it carries the ad's jump
     * target and plan id. An empty or null result reports no ad and hides the banner, while a
     * failure reports no ad but leaves the banner's visibility unchanged.
     */
    private void loadBanners() {
        AdManager.getInstance().loadSingleAd("banner_class", new AdListCallback() {
            @Override
            public void onAdsLoaded(List<AdvertiseBaseModel> list) {
                if (list != null && list.size() > 0) {
                    bannerList = new FeedBannerList<>();
                    for (AdvertiseBaseModel advertiseBean : list) {
                        String url = null;
                        if (advertiseBean.mAdResourceModelList != null && advertiseBean.mAdResourceModelList.size() > 0) {
                            url = advertiseBean.mAdResourceModelList.get(0).url;
                        }
                        String jumpto = advertiseBean.jumpto;
                        BannerItemData adBannerItem = new BannerItemData(url, jumpto);
                        adBannerItem.setBannerId(advertiseBean.planId);
                        bannerList.add(adBannerItem);
                        // The banner is given the list as it stands after each added item.
                        bannerView.setList(bannerList);
                    }
                } else {
                    AdMonitor.reportNoAd();
                    bannerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadFailed() {
                Logger2.log("yyyy:advertiseOnePositionFail");
                AdMonitor.reportNoAd();
            }
        });
    }

    /**
     * Configures the banner, registers its listeners and then requests ads. loadBanners runs only
     * after loadAds succeeds. refreshBannerAndHeader calls this again on a screen configuration
     * change, which re-applies the mode and spacing and reloads the ads.
     */
    private void initBanner() {
        bannerView.setAspectRatio(3.0431035F);
        // The mode flag is true when the device is not in portrait.
        bannerView.setMode(!DeviceUtils.isPortrait(this));
        BannerView.SizeConfig sizeConfig = new BannerView.SizeConfig();
        sizeConfig.setKeepPageEdges(false);
        // A 12dp gap between pages, converted to pixels.
        sizeConfig.setPageMargin(DeviceUtils.dpToPx(12f, this));
        bannerView.setSizeConfig(sizeConfig);
        bannerView.setOnBannerVisibleChangeListener(new BannerView.VisibleChangeListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (visible) {
                    ReportUtils.reportTagged(ClassDiscoverActivity.this, "Class_Hot", "头部banner展示");
                }
            }
        });

        bannerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Map<String, Long> map = new HashMap<>();
                map.put("a_id", 0L);
                // Each page selection is reported as a banner show event with a fixed a_id of 0
                // and an empty third argument. The click listener below uses the same arguments
                // for clicks.
                AdEventTracker.reportShow("2_Class_moments_page", "2_Class_advertisement_banner_area", "", map);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        bannerView.setOnBannerClickListener(new BannerView.BannerClickListener() {
            @Override
            public void onBannerClick(BannerItem item, int position) {
                Map<String, Long> map = new HashMap<>();
                map.put("a_id", 0L);
                AdEventTracker.reportClick("2_Class_moments_page", "2_Class_advertisement_banner_area", "", map);
            }
        });

        AdManager.getInstance().loadAds(false, null, new AdLoadListener() {
            @Override
            public void onAdsLoaded(Map<String, List<AdvertiseBaseModel>> map) {
                loadBanners();
            }

            @Override
            public void onLoadFailed() {

            }
        });
    }

    /**
     * Starts the adapter with an empty list. On each change, a missing connection takes priority
     * over the data, then a null or empty list shows the no-data state. Only a non-empty list
     * shows the content and updates the adapter.
     */
    private void initRecommendClass() {
        recommendAdapter = new ClassListAdapter(ClassDiscoverActivity.this, new ArrayList<>());
        mListView.setAdapter(recommendAdapter);
        classViewModel.observeGroupList(this, new Observer<ArrayList<ClassListItem>>() {
            @Override
            public void onChanged(@Nullable ArrayList<ClassListItem> classListItems) {
                if (!NetworkStateReceiver.isConnected()) {
                    showNoNetwork(true);
                    return;
                }
                if (classListItems == null || classListItems.size() == 0) {
                    showNoNetwork(false);
                    return;
                }
                showContent();
                recommendAdapter.update(ClassDiscoverActivity.this, classListItems);
            }
        });
    }

    /**
     * Before the class list has loaded, changes are ignored. A null list means the load failed: a
     * refresh text is shown and the banner is anchored under the header image. A non-empty list
     * anchors the banner under imgNoDataMountains. An empty list shows the find-public-class text
     * and anchors the banner under it.
     */
    private void initMyClass() {
        myClassAdapter = new MyClassAdapter(this);
        classViewModel.observeClassList(this, new Observer<List<ClassSortEntry>>() {
            @Override
            public void onChanged(@Nullable List<ClassSortEntry> classSortEntries) {
                if (!classViewModel.isClassListLoaded()) {
                    return;
                }
                if (classSortEntries == null) {
                    textMyClassRefresh.setVisibility(View.VISIBLE);
                    textFindPublicClass.setVisibility(View.GONE);
                    recyclerMyClass.setVisibility(View.GONE);
                    ((ConstraintLayout.LayoutParams) bannerView.getLayoutParams()).topToBottom = R.id.img_head;
                    return;
                }
                if (classSortEntries.size() > 0) {
                    ClassSortEntry classSortEntry = classSortEntries.get(0);
                    // The header variant is used only when the first entry has an item, no
                    // homework info exists for that item's dialog id, and school publishing is
                    // enabled. Otherwise the plain data is set.
                    if (classSortEntry.getItem() != null
                            && classViewModel.getClassQuery().getHomeworkInfos().get(classSortEntry.getItem().getDialogId()) == null
                            && classViewModel.getClassQuery().isPublishSchoolEnabled()) {
                        myClassAdapter.setDataWithHeader(classSortEntries,
                                classViewModel.getClassQuery().getHomeworkInfos(), classViewModel.getClassQuery());
                    } else {
                        myClassAdapter.setData(classSortEntries,
                                classViewModel.getClassQuery().getHomeworkInfos(),
                                classViewModel.getClassQuery());
                    }
                    ((ConstraintLayout.LayoutParams) bannerView.getLayoutParams()).topToBottom = R.id.imgNoDataMountains;
                    recyclerMyClass.setVisibility(View.VISIBLE);
                    textFindPublicClass.setVisibility(View.GONE);
                    textMyClassRefresh.setVisibility(View.GONE);
                } else {
                    ((ConstraintLayout.LayoutParams) bannerView.getLayoutParams()).topToBottom = R.id.text_find_public_class;
                    textFindPublicClass.setVisibility(View.VISIBLE);
                    recyclerMyClass.setVisibility(View.GONE);
                    textMyClassRefresh.setVisibility(View.GONE);
                }
            }
        });
        recyclerMyClass.setAdapter(myClassAdapter);
        LinearLayoutManager linearLayoutManager = new ScrollSpeedLinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerMyClass.setLayoutManager(linearLayoutManager);
        // Adds a 6dp right gap after every item in the row, converted to pixels on each call.
        recyclerMyClass.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.right = DeviceUtils.dpToPx(6f, ClassDiscoverActivity.this);
            }
        });
    }

    /**
     * Fades the navigator background in over the first 80dp of scrolling. With 80dp at 240px and
     * scrollY 120, per is 120/240*255 = 127.5, so alpha is 127. At or above 240px the alpha is
     * 255, and at 0 or below it is 0.
     */
    private void initScrollListener() {
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrolled(int scrollX, int scrollY, int oldX, int oldY) {
                int height = DeviceUtils.dpToPx(80f, ClassDiscoverActivity.this);
                if (scrollY <= 0) {
                    viewNavigator.setBackgroundColor(Color.argb(0, 50, 209, 255));
                } else if (Math.abs(scrollY) < height) {
                    float per = (Math.abs(scrollY) * 1.0f / height * 255);
                    viewNavigator.setBackgroundColor(Color.argb((int) per, 50, 209, 255));
                } else {
                    viewNavigator.setBackgroundColor(Color.argb(255, 50, 209, 255));
                }
            }
        });
    }

    /**
     * A null or disabled entry config makes the guide image INVISIBLE, so it keeps its layout
     * space. An enabled one loads the picture and opens the config's router URL on tap.
     */
    private void initTeachGuide() {
        classViewModel.entranceData.observe(ClassDiscoverActivity.this,
                new Observer<ClassEntryConfig>() {
                    @Override
                    public void onChanged(@Nullable ClassEntryConfig classEntryConfig) {
                        if (classEntryConfig == null || !classEntryConfig.isEnabled()) {
                            teachGuideImg.setVisibility(View.INVISIBLE);
                            return;
                        }
                        teachGuideImg.setVisibility(View.VISIBLE);
                        AppGlobals.getLogger().displayDefault(classEntryConfig.getPic(), teachGuideImg);
                        teachGuideImg.setOnClickListener(view -> Router.getInstance().openUrl(ClassDiscoverActivity.this,
                                classEntryConfig.getRouter()));
                    }
                });
    }

    /**
     * Starts the page with no extras. startDiscover below does the same.
     */
    public static void startFromContext(Context context) {
        Intent intent = new Intent(context, ClassDiscoverActivity.class);
        context.startActivity(intent);
    }

    public static void startDiscover(Context context) {
        Intent intent = new Intent(context, ClassDiscoverActivity.class);
        context.startActivity(intent);
    }

    private void showContent() {
        mListView.setVisibility(View.VISIBLE);
        viewRefresh.setVisibility(View.VISIBLE);
        textRecommendRefresh.setVisibility(View.VISIBLE);
        textRecommendClassName.setVisibility(View.VISIBLE);
        textRankClassName.setVisibility(View.VISIBLE);
        classNoNetordataContainer.setVisibility(View.GONE);
    }

    /**
     * Portrait and landscape each use their own width:height ratio string and header drawable,
     * with a bottom margin of 50dp in portrait or 20dp in landscape on the spacer. This is re-run
     * on screen configuration changes.
     */
    private void adjustHeaderImage() {
        if (DeviceUtils.isPortrait(this)) {
            ((ConstraintLayout.LayoutParams) imgHead.getLayoutParams()).dimensionRatio = "375:265";
            imgHead.setImageBitmap(AppGlobals.getLogger().loadBitmap(this, R.drawable.icon_class_discover_head));
            ((ConstraintLayout.LayoutParams) space.getLayoutParams()).bottomMargin = DeviceUtils.dpToPx(50.f, this);
        } else {
            ((ConstraintLayout.LayoutParams) imgHead.getLayoutParams()).dimensionRatio = "3072:831";
            imgHead.setImageBitmap(AppGlobals.getLogger().loadBitmap(this, R.drawable.icon_class_discover_head_landscape));
            ((ConstraintLayout.LayoutParams) space.getLayoutParams()).bottomMargin = DeviceUtils.dpToPx(20.f, this);
        }
    }

    /**
     * Shows the total from AchievementManager's flower info, shortened by formatCount.
     */
    private void updateFlowerCount() {
        AchievementManager achievementManager = AchievementManager.getInstance();
        textFlower.setText(formatCount(achievementManager.getFlowerInfo().getTotal()));
    }

    /**
     * Opens the recommended class list with the award text and the has-more flag from the
     * view-model's class query.
     */
    @OnClick(R.id.ivAddClass)
    public void addClass() {
        EnterClassListActivity.launchRecommend(ClassDiscoverActivity.this,
                classViewModel.getClassQuery().getAwardText(),
                classViewModel.getClassQuery().hasMore());
    }

    @OnClick(R.id.ivBack)
    public void clickBack() {
        onBackPressed();
    }

    @OnClick(R.id.text_rank_class_name)
    public void clickRank() {
        ReportUtils.reportTagged(this, "Class_Event", "班级排行榜点击");
        ClassRankActivity.openRankPage(ClassDiscoverActivity.this);
    }

    /**
     * Whichever page opens, the tap is reported afterwards.
     */
    @OnClick(R.id.text_find_public_class)
    public void findPublicClass() {
        // With school publishing enabled, a public class is picked on the select page, which shows
        // the publish-school icon and text. Otherwise the same recommended list as addClass opens.
        if (classViewModel.getClassQuery().isPublishSchoolEnabled()) {
            PublicClassSelectActivity.openGroupSelect(this,
                    classViewModel.getClassQuery().getPublishSchoolIcon(),
                    classViewModel.getClassQuery().getPublishSchoolText());
        } else {
            EnterClassListActivity.launchRecommend(this,
                    classViewModel.getClassQuery().getAwardText(),
                    classViewModel.getClassQuery().hasMore());
        }
        ReportUtils.reportTagged(ClassDiscoverActivity.this,
                "Class_Event", "点击找学校班级");
    }

    @Override
    protected void registerListeners() {

    }

    /**
     * Group lifecycle events (created, dismissed, quit, upgraded, joined or join failed) and the
     * invite GET_SHELL event refresh both the class row and the recommended list. A screen
     * configuration change rebuilds the banner and header, and a flower change re-reads the count.
     */
    @Override
    public void onEventMainThread(EventMessage msg) {
        super.onEventMainThread(msg);
        if (msg.getEventType() == GroupInfo.GroupEvent.Created
                || msg.getEventType() == GroupInfo.GroupEvent.Dismiss
                || msg.getEventType() == GroupInfo.GroupEvent.Quit
                || msg.getEventType() == GroupInfo.GroupEvent.Upgrade
                || msg.getEventType() == GroupInfo.GroupEvent.Join
                || msg.getEventType() == GroupInfo.GroupEvent.Join_Fail
                || msg.getEventType() == PhoneInviteTeacherActivity.InviteEvent.GET_SHELL) {
            classViewModel.refreshClasses();
            classViewModel.refreshGroups();
        } else if (msg.getEventType() == AppEvent.SCREEN_CONFIG_CHANGE) {
            refreshBannerAndHeader();
        } else if (msg.getEventType() == ExchangeEvent.FlowerChanged) {
            updateFlowerCount();
        }
    }

    public void refreshBannerAndHeader() {
        initBanner();
        adjustHeaderImage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the guest-dialog processing for the GuestDia annotation on this class each time the
        // page resumes.
        GuestDiaProcessor.INSTANCE.processDiaAnn(this);
        FunctionNotifyManager.getInstance().markUpdated("homeworknew");
        ReportUtils.reportTagged(this, "Main_Page_View", "进入班级主页");
        // Refreshes the user's classes and the selection on every resume. The recommended list is
        // refreshed only in initData, on bus events and on a reload tap.
        classViewModel.refreshClasses();
        classViewModel.refreshSelected();
        // Shows the no-network placeholder right away, without waiting for the recommended-list
        // observer.
        if (!NetworkStateReceiver.isConnected()) {
            showNoNetwork(true);
        }
    }

    @OnClick(R.id.text_my_class_refresh)
    public void refreshMyClass() {
        classViewModel.refreshClasses();
    }

    /**
     * Shared by the refresh view and the no-network reload text. The groups are still requested
     * when disconnected, and the observer then re-checks the connection when the result arrives.
     */
    @OnClick({R.id.viewRefresh, R.id.class_no_net_reload})
    public void refreshRecommendClass() {
        if (!NetworkStateReceiver.isConnected()) {
            showNoNetwork(true);
        }
        classViewModel.refreshGroups();
    }

    /**
     * Both views open the same level help page. Only the reported label differs.
     */
    @OnClick({R.id.textFlower, R.id.svgFlower})
    public void openFlower(View view) {
        if (view.getId() == R.id.svgFlower) {
            ReportUtils.reportTagged(this, "Class_Event", "点击小红花");
        } else {
            ReportUtils.reportTagged(this, "Class_Event", "点击等级标签");
        }
        WebViewActivity.open(this, HelpUrl.kUserMyLevel.getUrl());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReportUtils.reportTagged(ClassDiscoverActivity.this,
                "Class_Hot", "页面进入");

        // The root is null-checked because findViewById returns null when the layout has no
        // flRoot. Padding is cleared and the back button shown only while the switch is on.
        if (HomePageSwitch.alwaysTrue()) {
            FrameLayout root = findViewById(R.id.flRoot);
            if (root != null) {
                root.setPadding(0, 0, 0, 0);
            }
            ivBack.setVisibility(View.VISIBLE);
        }

        // Requests an upgrade alert with "network" as the second argument. The dialog is shown
        // only when the response asks for an alert, and errors are ignored.
        StudentUnionRequestKtKt.getUpgradeAlert(new Old2NewGuideListener() {
            @Override
            public void onGuideLoaded(@NotNull Old2NewGuideBean model) {
                if (model.getEnt().getNeed_alert()) {
                    Old2NewGuideDialog.Companion.show(ClassDiscoverActivity.this, model);
                }
            }

            @Override
            public void onError(int code, @org.jetbrains.annotations.Nullable String msg) {

            }
        }, "network");
    }
}
