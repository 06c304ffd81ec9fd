/*
 * Runs a screen that lists VIP book topics page by page, with a header, an upgrade banner at the
 * bottom or a tip below the list, and placeholder views for offline and empty states. The topic
 * list model drives the page: each time one of its queries finishes, onFinished picks either a
 * placeholder or the content. On the content path it updates the banner or footer tip, starts a
 * header advert request, may show a guide dialog, and asks the press-info view model for a popup
 * that handleVipInfo then shows. The list stays hidden behind a progress HUD until the header
 * advert request completes. The grid layout is rebuilt and handed to the adapter on configuration
 * changes and on screen-config events. Changes to the user profile trigger a list refresh.
 */
package com.obvalia.daltenix.vip.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.ui.widget.queryview.QueryListView;

import com.alvevel.business.advertise.view.AdvertiseVipBottomView;
import com.alvevel.business.app.AppEvent;
import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.guest.dia.GuestDia;
import com.alvevel.business.util.QueryListHelper;
import com.alvevel.business.util.advert.AdvertListRequest;
import com.alvevel.business.util.config.AppConfig;
import com.alvevel.business.widget.NoDataPlaceView;
import com.alvevel.business.widget.NoNetworkPlaceView;
import com.obvalia.network.NetworkStateReceiver;
import com.obvalia.daltenix.ColorRes2;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.model.PageLayout;
import com.obvalia.daltenix.base.ui.PicCommonDlg;
import com.obvalia.daltenix.guide.api.GuidCardApi;
import com.obvalia.daltenix.vip.model.GuideCardLoader;
import com.obvalia.daltenix.vip.model.PressInfoViewModel;
import com.obvalia.daltenix.vip.model.VipTopicListModel;
import com.obvalia.utils.EventMessage;

import app.feature.query.ListQueryable;
import app.image.ImageService;
import app.util.DeviceUtils;
import ad.cache.AdBannerViewModel;
import ad.cache.AdEventTracker;
import ad.cache.AdManager;
import app.daltenix.ad.AdInfo;
import app.service.ServiceLocator;
import app.service.capability.CapabilityLocator;
import h.c.a.exchange.model.FlowerInfo;
import app.analytics.ReportUtils;
import app.router2.Router;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@GuestDia(isMain = true, isClose = false)
public class VipBookTopicListActivity extends BaseActivity  implements ListQueryable.OnQueryFinishedListener, Observer {

    private QueryListView listView;
    private VipBookTopicListHeader header;
    private VipBookTopicListAdapter adapter;
    private VipTopicListModel topicList;
    private PageLayout layoutConfig;

    private PressInfoViewModel topicViewModel;
    private AdvertiseVipBottomView vipBottomView;

    SpecialOfferDlg bookDialog;

    private VipFooterTip footerTip;

    /**
     * Set after the first successful query. Until then onResume refreshes the list; after that it
     * only reloads the press-info popup.
     */
    private boolean dataLoaded = false;

    private AdBannerViewModel vipStatusData;
    /**
     * Makes sure the ad view model is handed to AdManager and the bottom ad cache is loaded at
     * most once for this activity instance.
     */
    private boolean vipAdCacheSet = false;
    /**
     * Limits the guide dialog to once for this activity instance, even if later queries succeed
     * again.
     */
    private boolean vipGuideShown = false;


    private NoNetworkPlaceView noNetworkView;
    private NoDataPlaceView noDataView;

    /**
     * The footer tip is built only when all three strings are non-empty. If any one of them is
     * empty, no tip is shown.
     */
    private boolean hasCompleteTipData(VipTopicListModel topicList) {
        return !TextUtils.isEmpty(topicList.getPayVipText())
                && !TextUtils.isEmpty(topicList.getPayVipRoute())
                && !TextUtils.isEmpty(topicList.getPayVipTips());
    }

    /**
     * Creates the tip once and reuses it, so the later addFooterView and removeFooterView calls
     * and the getParent check all act on the same view.
     */
    private VipFooterTip getFooterTip(Context context) {
        if (footerTip == null) {
            footerTip = new VipFooterTip(context);
        }
        return footerTip;
    }

    /**
     * Used only after a successful refresh. When the model has zero items, it shows only the
     * no-data view and returns true so that onFinished stops before it touches the banner or the
     * header.
     */
    private boolean showNoDataIfEmpty() {
        if (topicList.itemCount() == 0) {
            XCProgressHUD.dismiss(VipBookTopicListActivity.this);
            noNetworkView.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.INVISIBLE);
            vipBottomView.setVisibility(View.INVISIBLE);

            noDataView.setVisibility(View.VISIBLE);
            return true;
        }

        return false;
    }

    /**
     * Used only after a failed refresh. It returns true only when the device is offline; a failure
     * while still connected falls through to the normal content update.
     */
    private boolean showNoNetworkIfOffline() {
        if (!NetworkStateReceiver.isConnected()) {
            XCProgressHUD.dismiss(VipBookTopicListActivity.this);
            noNetworkView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.INVISIBLE);
            vipBottomView.setVisibility(View.INVISIBLE);
            return true;
        }

        return false;
    }


    // Counts entries into this page, capped at 3
    private void recordEnterCount() {
        final String keyReportEnterTopics = "enter_vipbook_topics_list";
        int value = AppHolder.getInstance().getPreferences().getInt(keyReportEnterTopics, 0);
        ++value;
        // The cap keeps the counter within 1 to 3. For example, the first entry goes 0 to 1, the
        // second 1 to 2, the third 2 to 3, and every entry after that stays at 3.
        if (value > 3) {
            value = 3;
        }
        AppHolder.getInstance().getPreferences().edit().putInt(keyReportEnterTopics, value).apply();
    }

    /**
     * Used only when the new ad system is on. The same view model is later given to AdManager in
     * updateVipBottomView, and each true value it emits reloads the cached bottom ad into the
     * banner.
     */
    private void observeVipChange() {
        if(AdManager.getInstance().isNewAdEnabled()) {
            vipStatusData = ViewModelProviders.of(this).get(AdBannerViewModel.class);
            vipStatusData.observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean vipState) {
                    Log.i("tag5","vip change");
                    if (vipState != null && vipState) {
                        vipBottomView.setVipPageCacheData("vip_bottom_ad");
                    }
                }
            });
        }
    }

    /**
     * Chooses the book-count string that matches the UI language. The count is appended to the
     * title only when both strings are non-empty, while the content color is applied whenever the
     * nav bar exists.
     */
    private void updateNavTitle() {
        String bookCount;
        if(isChineseLocale(VipBookTopicListActivity.this)) {
            bookCount = AppConfig.getInstance().getStringOrDefault("vip_book_count", "");
        } else {
            bookCount = AppConfig.getInstance().getStringOrDefault("vip_book_count_en", "");
        }

        String albumTitle = getResources().getString(StringResources.vip_album_list_title);
        if (!TextUtils.isEmpty(bookCount) && mNavBar != null && !TextUtils.isEmpty(albumTitle)) {
            mNavBar.setLeftText(albumTitle + bookCount);
        }
        if(mNavBar != null) {
            mNavBar.setContentColor(ContextCompat.getColor(this, ColorRes2.vip_ddb87f_bg));
        }
    }

    /**
     * The observer is bound to this activity's lifecycle. Each popup info that loadPressInfo
     * produces is delivered to handleVipInfo.
     */
    private void observeViewModel() {
        topicViewModel = ViewModelProviders.of(this).get(PressInfoViewModel.class);
        topicViewModel.getPressInfoLiveData().observe(this, this::handleVipInfo);
    }

    /**
     * Reads the same preference key that recordEnterCount writes. Because that counter is capped
     * at 3, a value of exactly 2 means this is the second counted entry and no other.
     */
    private boolean isSecondEntry() {
        final String KEY_REPORT_ENTER_TOPICS = "enter_vipbook_topics_list";
        int value = AppHolder.getInstance().getPreferences().getInt(KEY_REPORT_ENTER_TOPICS, 0);
        return value == 2;
    }

    private boolean isChineseLocale(Context context) {
        // Compares the language of the current configuration locale, so any language code ending
        // in "zh" counts as Chinese.
        return context.getResources().getConfiguration().locale.getLanguage().endsWith("zh");
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, VipBookTopicListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Builds a new advert request for the model's location on each finished query. On success the
     * request is passed on so the header can use it; on failure null is passed, so the header
     * still updates and the list is revealed without a list notification.
     */
    private void refreshHeaderData(){
        final AdvertListRequest request = new AdvertListRequest(topicList.getLocation());
        request.refresh();
        request.registerOnQueryFinishListener(new ListQueryable.OnQueryFinishedListener() {
            @Override
            public void onFinished(boolean success, boolean isRefresh, String errorReason) {
                if (success) {
                    updateHeaderView(request);
                } else {
                   updateHeaderView(null);
                }
            }
        });
    }

    /**
     * A pay status of 1 shows the bottom banner, with its text, tips, icon, click routing and a
     * show report. Any other status hides the banner and may attach a tip below the list instead.
     */
    private void updateVipBottomView() {
        if (topicList.getPayVipStatus() == 1) {
            if(AdManager.getInstance().isNewAdEnabled()) {
                if(!vipAdCacheSet) {
                    vipAdCacheSet = true;
                    AdManager.getInstance().setBannerViewModel(vipStatusData);
                    vipBottomView.setVipPageCacheData("vip_bottom_ad");
                }
            } else {
                vipBottomView.setVisibility(View.VISIBLE);
            }

            ReportUtils.reportTagged(VipBookTopicListActivity.this, "Ai_page", "VIP专区自拼入口展现");

            // An empty pay text hides the banner, even though the branch above may just have made
            // it visible.
            if(!TextUtils.isEmpty(topicList.getPayVipText())) {
                vipBottomView.setVipText(topicList.getPayVipText());
            } else {
                vipBottomView.setVisibility(View.GONE);
            }

            vipBottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Long> map = new HashMap<>();
                    map.put("a_id", 0L);

                    AdEventTracker.reportClick("2_VIP_page",
                            "2_VIP_advertisement_lowstrip_area", "", map);
                    ReportUtils.reportTagged(VipBookTopicListActivity.this, "VIP_Album", "专辑页立即升级支付点击");
                    ReportUtils.reportTagged(VipBookTopicListActivity.this, "Ai_page", "VIP专区自拼入口点击");

                    String route = topicList.getPayVipRoute();

                    // With the new ad system, the route the ad view supplies replaces the route
                    // from the model.
                    if(AdManager.getInstance().isNewAdEnabled()) {
                        route = vipBottomView.getAdRouter();
                    }

                    // When the router cannot open the route, the click falls back to opening a
                    // capability described by a JSON object with channel 25.
                    if (!Router.getInstance().openRoute(VipBookTopicListActivity.this, route)) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("channel", 25);
                            CapabilityLocator
                                    .getInstance()
                                    .openCapability(VipBookTopicListActivity.this, jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            vipBottomView.setMiddleText(topicList.getPayVipTips());
            vipBottomView.loadIcon(topicList.getPayVipIcon());

            Map<String, Long> map = new HashMap<>();
            map.put("a_id", 0L);

            AdEventTracker.reportShow("2_VIP_page",
                    "2_VIP_advertisement_lowstrip_area", "", map);

        }else  {
            vipBottomView.setVisibility(View.GONE);
            if (hasCompleteTipData(topicList)) {
                // The footer tip is only attached once the list has no more pages
                if (!topicList.hasMore() && getFooterTip(this).getParent() == null) {
                    listView.getRefreshableView().addFooterView(getFooterTip(this));
                    getFooterTip(this).startButtonAnimation();
                } else if (topicList.hasMore()) {
                    listView.getRefreshableView().removeFooterView(getFooterTip(this));
                    getFooterTip(this).stopButtonAnimation();
                }
                // The tip content is applied again on every call, so it follows the latest model
                // data whether or not the tip is attached.
                VipFooterTip tip = getFooterTip(this);
                tip.setImage(topicList.getPayVipIcon());
                tip.setDescription(topicList.getPayVipTips());
                tip.setBtnText(topicList.getPayVipText());
                tip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Router.getInstance().openRoute(VipBookTopicListActivity.this, topicList.getPayVipRoute());
                    }
                });
            }
        }

        int marginBottom = DeviceUtils.dpToPx(0, this);
        if (topicList.hasPayVipTips()) {
            marginBottom = DeviceUtils.dpToPx(0, this);
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
        lp.bottomMargin = marginBottom;
    }

    /**
     * The request is null when the advert query failed. Either way, the VIP guide row shows only
     * when both the description and the route are non-empty, and the list is then made visible and
     * the HUD dismissed.
     */
    private void updateHeaderView(AdvertListRequest request) {
        header.setImage(request);

        AdInfo userInfo = topicList.getFreeVipGuideInfo();

        if(!TextUtils.isEmpty(userInfo.getDesc()) && !TextUtils.isEmpty(userInfo.getRoute())) {
            header.setVipInfo(
                    userInfo.getDesc(),
                    topicList.getVipFriendsRemind(),
                    userInfo.getRoute(),
                    userInfo.getButtonText()
            );
        } else {
            header.hideVipViews();
        }

        // The list model is notified only when the advert request succeeded.
        if (request != null) {
            topicList.notifyListUpdate();
        }
        listView.setVisibility(View.VISIBLE);
        XCProgressHUD.dismiss(this);
    }


    /**
     * Prefecture-type info opens the special-offer dialog. Any other info is shown as a picture
     * dialog, but only when both its picture and its route are non-empty.
     */
    private void handleVipInfo(AdInfo info){
        if (info.isPrefectureType()) {
            showVipBookDialog(info);
        } else {
            String imageUrl = info.getPic();
            String redirectRoute = info.getRoute();
            if (TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(redirectRoute)) {
                return;
            }
            PicCommonDlg.show(this, info);
        }
    }

    /**
     * The dialog is created once and reused, so its dismiss listener reports with the gType of the
     * info passed on that first call.
     */
    private void showVipBookDialog(final AdInfo info) {

        if (bookDialog == null) {
            bookDialog = new SpecialOfferDlg();

            bookDialog.setDismissListener(new SpecialOfferDlg.OnDialogDismissListener() {
                @Override
                public void onDismissed(SpecialOfferDlg dialog) {
                    GuidCardApi.reportWindowAction(info.getGType(),1,1);
                }
            });

            if (canLandscape()) {
                bookDialog.setLargeText();
            }
        }

        // The dialog works in two stages. Once the first banner image has loaded, the dialog opens
        // with the first animation; tapping the animation loads the second image, starts a
        // countdown from the info's end time, plays the second animation and switches the click
        // handler to sharing. The isDestroy checks keep the dialog from being touched after the
        // activity is gone.
        AppHolder.getInstance().getImageService().preload(info.getVipBannerPic(), new ImageService.ImageLoadCallback() {
            @Override
            public void onResult(boolean success, Bitmap image, String tag) {
                if (!VipBookTopicListActivity.this.isDestroy()) {

                    bookDialog.hideTimeLayout();
                    bookDialog.setDialogBitmap(image);
                    bookDialog.setAnimationUrl(info.getVipVideoUrl());
                    bookDialog.startLottieAnimation();
                    bookDialog.showSpecialOffer(VipBookTopicListActivity.this.getSupportFragmentManager());

                    bookDialog.setLottieClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppHolder.getInstance().getImageService().preload(info.getVipBannerPic2(),
                                    (loaded, secondImage, secondTag) -> {

                                        // This report runs before the destroy check, so it is sent
                                        // even if the activity has already been destroyed.
                                        GuidCardApi.reportWindowAction(info.getGType(),1,2);

                                        if (!VipBookTopicListActivity.this.isDestroy()) {
                                            bookDialog.showTimeLayout();
                                            bookDialog.setCountdownSeconds(info.getEndTime());
                                            bookDialog.startCountdown();
                                            bookDialog.setDialogBitmap(secondImage);
                                            bookDialog.setAnimationUrl(info.getVipVideoUrl2());
                                            bookDialog.startLottieAnimation();
                                            bookDialog.setLottieClickListener(new TopicShareClickListener(VipBookTopicListActivity.this, info));

                                        }
                                    });
                        }
                    });
                }
            }
        });
    }

    private void showSubmarineGuide() {

        // All three conditions must hold: the model allows the guide, this is the second counted
        // entry, and no guide has been shown yet in this instance.
        if (topicList.isShowGuide() && isSecondEntry() && !vipGuideShown) {
            GuideCardLoader.loadGuideCard(new GuideCardLoader.GuideCardCallback() {
                @Override
                public void onGuideCardLoaded(AdInfo info) {
                    if (info == null || isDestroy()) {
                        return;
                    }

                    ReportUtils.reportTagged(VipBookTopicListActivity.this, "VIP_Album", "付费升级弹框出现");
                    vipGuideShown = true;
                    VipSubmarineGuideDlg.showGuide(VipBookTopicListActivity.this, info);
                }
            });

        }
    }

    /**
     * Called by the user-profile service observer; any change to the profile refreshes the list.
     */
    @Override
    public void onChanged(Object o) {
        topicList.refresh();
    }

    @Override
    public void onFinished(boolean success, boolean isRefresh, String errorReason) {
        // A refresh that fails while offline shows the no-network view, and a refresh that
        // succeeds with zero items shows the no-data view; both stop here. Every other case,
        // including page loads and failures while online, goes on to the content update below.
        if (isRefresh && !success) {
            if (showNoNetworkIfOffline()) {
                return;
            }
        } else if (isRefresh && success){
            if (showNoDataIfEmpty()) {
                return;
            }
        }

        updateVipBottomView();
        refreshHeaderData();

        // Both placeholders are cleared, since reaching this point means content is being shown.
        noNetworkView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);

        if (success) {
            dataLoaded = true;
            showSubmarineGuide();
        }

        // The press-info popup is requested after every finished query, even a failed one.
        if (topicViewModel != null) {
            topicViewModel.loadPressInfo("daltenix_common_window_vippage");
        }
    }

    @Override
    protected boolean isHomePage() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.act_vip_book_topic_list_new;
    }

    @Override
    protected void getViews() {
        listView = (QueryListView) findViewById(ViewIds.qvList);
        vipBottomView = findViewById(ViewIds.adVipBottomView);
        // The list stays invisible and the HUD is shown until updateHeaderView reveals the list.
        // Both placeholder retry actions refresh the model and show the HUD again.
        listView.setVisibility(View.INVISIBLE);
        noNetworkView = findViewById(ViewIds.noNetworkView);

        noNetworkView.setReconnectClickListener(v -> {
            topicList.refresh();
            XCProgressHUD.show(VipBookTopicListActivity.this);
        });
        noDataView = findViewById(ViewIds.noDataView);
        noDataView.setOnReloadListener(v -> {
            topicList.refresh();
            XCProgressHUD.show(VipBookTopicListActivity.this);
        });
        XCProgressHUD.show(VipBookTopicListActivity.this);
    }

    @Override
    protected boolean initData() {
        ReportUtils.reportTagged(this,"VIP_Album", "页面进入");

        topicList = new VipTopicListModel();
        layoutConfig = new PageLayout(this);
        new GridLayoutSpec(this);
        recordEnterCount();
        observeViewModel();
        observeVipChange();
        return true;
    }

    @Override
    protected void initViews() {
        updateNavTitle();
        // The header is inflated with the list's view as its parent for layout parameters but is
        // not attached, because addHeaderView attaches it.
        header = (VipBookTopicListHeader) LayoutInflater
                .from(this).inflate(LayoutRes2.vip_book_topic_list_header, (ViewGroup) listView.getRefreshableView(), false);
        listView.getRefreshableView().addHeaderView(header);

        adapter = new VipBookTopicListAdapter(this, topicList, layoutConfig);
        // Binds the model and adapter to the list, so the model's pages fill the adapter.
        listView.startQuery(topicList, adapter);


        QueryListHelper.Builder builder = new QueryListHelper.Builder(topicList, listView);
        builder.setTopOffset(DeviceUtils.dpToPx(0, this));
        // Offsets of 0dp at the top and 72dp at the bottom are passed to the list helper.
        builder.setBottomOffset(DeviceUtils.dpToPx(72, this));
        builder.build();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (header != null) {
            header.updatePadding();
        }
        new GridLayoutSpec(this);
        layoutConfig = new PageLayout(this);
        if (adapter != null) {
            adapter.setLayoutConfig(layoutConfig);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(EventMessage e) {
        if (e.getType() == AppEvent.SCREEN_CONFIG_CHANGE) {
            if (header != null) {
                header.updatePadding();
            }
            new GridLayoutSpec(this);
            layoutConfig = new PageLayout(this);
            if (adapter != null) {
                adapter.setLayoutConfig(layoutConfig);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopped here and restarted in onResume, so the banner sweep runs only while the page is
        // in the foreground.
        vipBottomView.stopSweep();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps retrying the refresh on each resume until one query has succeeded.
        if (!dataLoaded) {
            topicList.refresh();
        }
        ReportUtils.reportTagged(this, "Main_Page_View", "进入VIP专区主页");
        vipBottomView.startSweep();
        if (dataLoaded && topicViewModel != null) {
            topicViewModel.loadPressInfo("daltenix_common_window_vippage");
        }
    }

    @Override
    protected void registerListeners() {
        // Routes every finished query of the model to onFinished.
        topicList.registerOnQueryFinishListener(this);

        FlowerInfo userService = (FlowerInfo) ServiceLocator.getService("/profile/user");
        // The profile service may not be registered, in which case there is no refresh when the
        // profile changes.
        if (userService != null) {
            userService.observe(this, this::onChanged);
        }

    }
}
