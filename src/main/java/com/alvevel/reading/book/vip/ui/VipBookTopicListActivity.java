/*
 * Shows a paged list of VIP book topics with a header, and either a bottom upgrade bar or a list
 * footer, plus offline and empty placeholders. initData builds the topic model, bumps a stored
 * entry counter and subscribes to the view model's guide data. getViews and initViews wire the
 * list to the model, and registerListeners subscribes the activity to list updates and user
 * changes. onResume refreshes the model until a successful load sets dataLoaded. Each onListUpdate
 * then shows the offline view, the empty view, or binds the bottom bar and header, may open the
 * payment guide and asks the view model for popup data.
 */
package com.alvevel.reading.book.vip.ui;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.data.list.ObserverList;
import cn.cydevex.util.DensityUtil;
import cn.cydevex.image.ImageLoader;
import cn.cydevex.ui.widget.LoadingDialog;
import cn.cydevex.ui.widget.queryview.QueryListView;
import cn.obvalia.talk.model.AccountModel;
import cn.obvalia.talk.model.track.ClickTracker;

import com.alvevel.business.base.ActivityChecker;
import com.alvevel.business.base.EventType;
import com.alvevel.business.util.list.ListPagingHelper;
import com.alvevel.business.widget.NoDataPlaceView;
import com.alvevel.business.widget.NoNetworkPlaceView;
import com.alvevel.reading.R;
import com.alvevel.reading.data.model.BookListModel;
import com.alvevel.reading.book.vip.model.VipBookListViewModel;
import com.alvevel.reading.book.vip.model.VipBookTopicModel;
import com.alvevel.reading.book.vip.model.VipGuideLoader;
import com.alvevel.reading.level.LevelConfig;
import com.alvevel.reading.profile.user.UserManager;
import com.alvevel.reading.util.guide.GuideData;
import com.alvevel.reading.util.common.alert.CommentDlg;
import com.alvevel.reading.vip.ui.VipProfileActivity;
import com.obvalia.analytics.Analytics;
import app.router2.Router;
import com.obvalia.network.NetworkChecker;
import com.obvalia.utils.Event;

public class VipBookTopicListActivity extends ActivityChecker implements ObserverList.ObserverListener, UserManager.UserListener {

    //入口逻辑 先看此处 具体看resume方法和registerListener
    private VipBookTopicModel topicModel;
    private QueryListView listView;
    private VipBookTopicListAdapter adapter;
    private VipBookTopicListHeader headerView;
    private VipFooterView footerView;
    private LevelConfig gridConfig;
    private ListHelper helper;
    private VipBookListViewModel viewModel;

    //没网实体
    private NoNetworkPlaceView noNetworkView;

    //没数据实体
    private NoDataPlaceView noDataView;

    private LightTextview bottomActionText;

    //用于开通vip提示
    private View vipActionView;
    private TextView vipPromptText;
    private ImageView bottomVipIcon;
    /**
     * Set only by a successful, non-empty list update; until then every onResume refreshes the
     * model, and afterwards onResume requests popup data instead.
     */
    private boolean dataLoaded = false;
    /**
     * Limits the payment guide to one display per activity instance; it is set only when the
     * dialog is actually opened.
     */
    private boolean guideShown;


    //入口方法
    public static void launch(Context context) {
        context.startActivity(new Intent(context, VipBookTopicListActivity.class));
    }

    /**
     * Created lazily and kept, so the same footer instance is added, removed and checked via
     * getParent in updateBottomBar.
     */
    private VipFooterView getFooterView(Context context) {
        if (footerView == null) {
            footerView = new VipFooterView(context);
        }
        return footerView;
    }

    //所加载的布局文件
    @Override
    protected int getLayoutResId() {
        return R.layout.act_vip_book_topic_list_new;
    }

    //载入数据
    @Override
    protected boolean initData() {
        Analytics.onEvent(this, "VIP_Album", "页面进入");
        topicModel = new VipBookTopicModel();
        gridConfig = new LevelConfig(this);
        helper = new ListHelper(this);
        // Runs before any guide check, so the counter that shouldShowGuide reads already includes
        // the current visit.
        incrementEnterCount();
        observeViewModel();
        return true;
    }

    private void observeViewModel() {
        viewModel = ViewModelProviders.of(this).get(VipBookListViewModel.class);
        // Each value the view model emits goes to showComment, including values from the loadBooks
        // calls in onResume and onListUpdate.
        viewModel.getBooks().observe(this, this::showComment);
    }

    private void showComment(GuideData guideData) {
        String buttontext = guideData.getButtonText();
        String text = guideData.getContent();
        // A guide with no button text or no content is dropped, so no comment dialog opens.
        if (TextUtils.isEmpty(buttontext) || TextUtils.isEmpty(text)) {
            return;
        }
        CommentDlg.open(this, guideData);
    }

    //UI
    @Override
    protected void getViews() {
        listView = (QueryListView) findViewById(R.id.qvList);
        vipActionView = findViewById(R.id.vgVipAction);
        vipPromptText = (TextView) findViewById(R.id.tvVipPrompt);
        bottomActionText = (LightTextview) findViewById(R.id.tvBottomAction);
        bottomVipIcon = (ImageView) findViewById(R.id.imvBottomVip);

        // The list stays hidden until bindHeader makes it visible after the header data returns.
        listView.setVisibility(View.INVISIBLE);
        noNetworkView = (NoNetworkPlaceView) findViewById(R.id.noNetworkView);
        noNetworkView.setReconnectClickListener(view -> onRetryClick(view));
        noDataView = (NoDataPlaceView) findViewById(R.id.noDataView);
        noDataView.setOnReloadListener(view -> onReloadClick(view));

        // The dialog is closed by showNoNetworkIfNeeded, showNoDataIfEmpty or bindHeader,
        // whichever runs first.
        LoadingDialog.showLoading(this);
    }

    /**
     * Both the reload and the retry placeholders trigger the same full refresh with a loading
     * dialog.
     */
    final void onReloadClick(View view) {
        topicModel.refresh();
        LoadingDialog.showLoading(this);
    }

    final void onRetryClick(View view) {
        topicModel.refresh();
        LoadingDialog.showLoading(this);
    }

    //加载时的事件
    @Override
    protected void onResume() {
        super.onResume();
        // Keeps refreshing on each resume until a load succeeds with items, so a failed first
        // attempt is retried on return.
        if (!dataLoaded)
        {
            topicModel.refresh();
        }
        Analytics.onEvent(this, "Main_Page_View", "进入VIP专区主页");
        bottomActionText.startSweep();
        // After the first good load, each resume re-requests the popup guide rather than reloading
        // the list.
        if (dataLoaded && null != viewModel) {
            viewModel.loadBooks("daltenix_common_window_book_reading");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with startSweep in onResume so the sweep only runs while the screen is in front.
        bottomActionText.stopSweep();
    }

    //UI操作
    @Override
    protected void initViews() {
        setupTitle();

        headerView = (VipBookTopicListHeader) LayoutInflater.from(this).
                inflate(R.layout.vip_book_topic_list_header, (ViewGroup) listView.getRefreshableView(), false);
        ((ListView) listView.getRefreshableView()).addHeaderView(headerView);

        adapter = new VipBookTopicListAdapter(this, topicModel, gridConfig);
        listView.setLoaderAdapter(topicModel, adapter);

        // This local ListPagingHelper shadows the ListHelper field; it pads the list 0dp on top
        // and 72dp at the bottom.
        ListPagingHelper helper = new ListPagingHelper(topicModel, listView);
        helper.setTopPadding(DensityUtil.dpToPx(0.0F, this)).setBottomPadding(DensityUtil.dpToPx(72.0F, this)).attach();
    }

    //监听事件
    @Override
    protected void registerListeners() {
        topicModel.registerOnListUpdateListener(this);
        UserManager.getInstance().addUserListener(this);
    }

    @Override
    public void onListUpdate(boolean succeed, boolean hasMore, String tips) {
        // Branch choice: a failed load with more pages and no connection shows the offline view; a
        // successful load with zero items shows the empty view. Any other case, such as a failed
        // load while connected, falls through and binds from whatever the model currently holds.
        if (hasMore && !succeed && showNoNetworkIfNeeded()) {
            // 已显示无网络提示
        } else if (succeed && showNoDataIfEmpty()) {
            // 已显示无数据提示
        } else {
            updateBottomBar();
            loadHeaderData();

            noNetworkView.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);

            // Only success sets dataLoaded, so failures keep onResume refreshing.
            if (succeed) {
                dataLoaded = true;
                showPaymentGuide();
            }

            if (null != viewModel) {
                viewModel.loadBooks("daltenix_common_window_book_reading");
            }
        }
    }

    /**
     * Returns true only when it has swapped in the offline placeholder; a connected device leaves
     * the views untouched.
     */
    private boolean showNoNetworkIfNeeded() {
        boolean show = false;
        if (!NetworkChecker.isConnected()) {
            LoadingDialog.dismissLoading(this);
            noNetworkView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.INVISIBLE);
            vipActionView.setVisibility(View.INVISIBLE);
            show = true;
        }
        return show;
    }

    private boolean showNoDataIfEmpty() {
        boolean show = false;
        // Emptiness is judged by the topic model alone; header content does not count.
        if (topicModel.itemCount() == 0) {
            LoadingDialog.dismissLoading(this);
            noNetworkView.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.INVISIBLE);
            vipActionView.setVisibility(View.INVISIBLE);

            noDataView.setVisibility(View.VISIBLE);
            show = true;
        }
        return show;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (headerView != null) {
            headerView.updateLayout();
        }
        // The helper, the grid config and the header layout are rebuilt from the new
        // configuration, and the adapter redraws its rows through setGridConfig.
        helper = new ListHelper(this);
        gridConfig = new LevelConfig(this);
        if (adapter != null) {
            adapter.setGridConfig(gridConfig);
        }
    }

    @Override
    public void onEventMainThread(Event event) {
        // A screen configuration event gets the same rebuild as onConfigurationChanged.
        if (event.getType() == EventType.SCREEN_CONFIG_CHANGE) {
            if (headerView != null) {
                headerView.updateLayout();
            }
            helper = new ListHelper(this);
            gridConfig = new LevelConfig(this);
            if (adapter != null) {
                adapter.setGridConfig(gridConfig);
            }
        }
    }


    private void setupTitle() {

        String bookCount = "";
        // The language picks which online config key supplies the book count text.
        if (isChinese(this)) {
            bookCount = AccountModel.getOnlineConfig().getString("vip_book_count", "");
        } else {
            bookCount = AccountModel.getOnlineConfig().getString("vip_book_count_en", "");
        }
        String text = getResources().getString(R.string.vip_album_list_title);
        // The count is appended only when both strings are non-empty; otherwise the nav bar keeps
        // its current title.
        if (!TextUtils.isEmpty(bookCount) && null != mNavBar && !TextUtils.isEmpty(text)) {
            mNavBar.setLeftText(text + bookCount);
        }
        if (null != mNavBar) {
            mNavBar.setContentColor(ContextCompat.getColor(this, R.color.vip_ddb87f_bg));
        }
    }

    private boolean isChinese(Context context) {
        // Matches on the language code ending in "zh", so any Chinese locale counts.
        return context.getResources().getConfiguration().locale.getLanguage().endsWith("zh");
    }

    @Override
    public void onUserUpdate() {
        // A user change reloads the list; dataLoaded is not reset, so onResume keeps its post-load
        // behaviour.
        topicModel.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserManager.getInstance().removeUserListener(this);
    }

    private void updateBottomBar() {
        // Action type 1 shows the bottom upgrade bar; any other value hides it and may show the
        // list footer instead.
        if (topicModel.getVipActionType() == 1) {
            vipActionView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(topicModel.getButtonText())) {
                bottomActionText.setText(topicModel.getButtonText());
            }
            vipActionView.setOnClickListener(new View.OnClickListener() {
                @Override
                @AutoClick
                public void onClick(View view) {
                    ClickTracker.track(view);
                    Analytics.onEvent(VipBookTopicListActivity.this, "VIP_Album", "专辑页立即升级支付点击");
                    // If the router cannot handle the model's route, the VIP profile screen opens
                    // with 25 as its argument.
                    if (!Router.getInstance().route(VipBookTopicListActivity.this, topicModel.getActionRoute())) {
                        VipProfileActivity.start(VipBookTopicListActivity.this, 25);
                    }
                }
            });
            vipPromptText.setText(topicModel.getPrompt());
            AccountModel.getImageLoader().loadImage(topicModel.getIconUrl(),
                    bottomVipIcon,
                    new ImageLoader.LoadCallback() {
                        @Override
                        public void onLoadComplete(boolean succeed, Bitmap bitmap, String url) {
                            // On a failed icon download the bundled drawable is shown instead.
                            if (!succeed) {
                                AccountModel.getImageLoader().displayResource(R.drawable.vip_bottom_icon_new, bottomVipIcon);
                            }
                        }
                    });
        } else {
            vipActionView.setVisibility(View.GONE);
            // The footer is used only when button text, route and prompt are all present.
            if (hasCompleteInfo(topicModel)) {
                // The footer is added once there are no more pages and it is not already attached,
                // and removed while pages remain, so it only ever sits at the real end of the
                // list.
                if (!topicModel.hasMore() && getFooterView(this).getParent() == null) {
                    ((ListView) listView.getRefreshableView()).addFooterView(getFooterView(this));
                    getFooterView(this).onShow();
                } else if (topicModel.hasMore()) {
                    ((ListView) listView.getRefreshableView()).removeFooterView(getFooterView(this));
                    getFooterView(this).onHide();
                }
                // The footer content and click handler are rebound on every update, even when the
                // footer is not attached.
                VipFooterView footerView = getFooterView(this);
                footerView.setImage(topicModel.getIconUrl());
                footerView.setDescription(topicModel.getPrompt());
                footerView.setBtnText(topicModel.getButtonText());
                footerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @AutoClick
                    public void onClick(View v) {
                        ClickTracker.track(v);
                        Router.getInstance().route(VipBookTopicListActivity.this, topicModel.getActionRoute());
                    }
                });
            }
        }

        // Both heights come out as 0dp, so the list's bottom margin is 0 for VIP and non-VIP users
        // alike.
        int defaultBottomBarHeight = DensityUtil.dpToPx(0.0F, this);
        int bottomBarHeight = (topicModel.isVip() ? DensityUtil.dpToPx(0.0F, this) : defaultBottomBarHeight);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
        layoutParams.bottomMargin = bottomBarHeight;
    }

    private boolean hasCompleteInfo(VipBookTopicModel topicModel) {
        return !TextUtils.isEmpty(topicModel.getButtonText()) &&
                !TextUtils.isEmpty(topicModel.getActionRoute()) &&
                !TextUtils.isEmpty(topicModel.getPrompt());
    }

    private void loadHeaderData() {
        // A new BookListModel is created for the header list id on each call, which means once per
        // bound list update.
        final BookListModel bookListModel = new BookListModel(topicModel.getHeaderListId());
        bookListModel.refresh();
        bookListModel.registerOnListUpdateListener(new ObserverList.ObserverListener() {
            @Override
            public void onListUpdate(boolean succeed, boolean hasMore, String tips) {
                // Success binds the header with the loaded model; failure binds it with null, so
                // the list is still revealed.
                if (succeed) {
                    bindHeader(bookListModel);
                } else {
                    bindHeader(null);
                }
            }
        });
    }

    /**
     * Always shows the list and closes the loading dialog, whether the header data loaded or not;
     * markHeaderLoaded runs only for a real model.
     */
    private void bindHeader(BookListModel bookListModel) {
        headerView.setImage(bookListModel);

        GuideData data = topicModel.getGuideData();
        // The VIP info block needs both a title and content; otherwise it is hidden.
        if (!TextUtils.isEmpty(data.getTitle()) && !TextUtils.isEmpty(data.getContent())) {
            headerView.bindVipInfo(data.getTitle(), topicModel.getVipInfoText(),
                    data.getContent(), data.getRoute());

        } else {
            headerView.hideVipInfo();
        }
        if (bookListModel != null) {
            topicModel.markHeaderLoaded();
        }
        listView.setVisibility(View.VISIBLE);
        LoadingDialog.dismissLoading(this);
    }

    private void showPaymentGuide() {
        // Three gates: the model enables the guide, the stored entry count is exactly 2, and no
        // guide has been shown on this instance.
        if (topicModel.isGuideEnabled() && shouldShowGuide() && !guideShown) {
            VipGuideLoader.load(new VipGuideLoader.GuideListener() {
                @Override
                public void onGuideLoaded(GuideData data) {
                    if (null != data) {
                        // The guide loads asynchronously, so its result is dropped if the activity
                        // has already been destroyed.
                        if (isDestroy()) {
                            return;
                        }
                        Analytics.onEvent(VipBookTopicListActivity.this, "VIP_Album", "付费升级弹框出现");
                        guideShown = true;
                        VipSubmarineGuideDlg.show(VipBookTopicListActivity.this, data);
                    }
                }
            });
        }
    }

    private boolean shouldShowGuide() {
        // Because incrementEnterCount runs in initData, the count equals 2 only on the second
        // visit.
        return AccountModel.getPreferences().getInt("enter_vipbook_topics_list", 0) == 2;
    }

    private void incrementEnterCount() {
        // Worked example: first visit 0 becomes 1, second 1 becomes 2 (guide eligible), third 2
        // becomes 3, and it stays 3 from then on.
        int enterCount = AccountModel.getPreferences().getInt("enter_vipbook_topics_list", 0) + 1;
        // Capping at 3 stops the value growing and means it can never return to 2, so the guide is
        // offered on at most one visit.
        if (enterCount > 3) {
            enterCount = 3;
        }

        AccountModel.getPreferences().edit().putInt("enter_vipbook_topics_list", enterCount).apply();
    }

    @Override
    protected boolean isHomePage() {
        return true;
    }
}
