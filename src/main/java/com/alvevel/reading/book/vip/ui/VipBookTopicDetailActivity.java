/*
 * Lists the books of one VIP topic in a paging grid, with an optional tappable banner image on top
 * and a VIP purchase bar at the bottom. initData builds a VipTopicBookList from the intent extras
 * and registers for its query results. Each successful query then updates the title, learning
 * counts, VIP bar and banner through onQueryFinish. Grid columns, spacing and padding come from
 * LevelConfig and are reapplied, with a fresh ListPagingHelper, on configuration changes. User
 * changes, product listen or publish events, the filter picker and a successful VIP purchase all
 * reload the list.
 */
package com.alvevel.reading.book.vip.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.data.list.ObserverList;
import cn.cydevex.image.ImageLoader;
import cn.cydevex.ui.widget.list.HeaderGridView;
import cn.cydevex.ui.widget.queryview.QueryGridView;
import cn.cydevex.util.DensityUtil;
import cn.obvalia.talk.model.AccountModel;
import app.core.AppController;
import cn.obvalia.talk.model.track.ClickTracker;

import com.alvevel.business.base.ActivityChecker;
import com.alvevel.business.util.ListPagingHelper;
import com.alvevel.reading.R;
import com.alvevel.reading.book.vip.model.VipTopicBookList;
import com.alvevel.reading.level.BookSelectAlertView;
import com.alvevel.reading.level.LevelConfig;
import com.alvevel.reading.product.model.ProductManager;
import com.alvevel.reading.profile.user.UserManager;
import com.alvevel.reading.vip.ui.VipProfileActivity;
import com.obvalia.data.Param;
import app.router2.Router;
import com.obvalia.analytics.Analytics;
import com.obvalia.utils.Event;

public class VipBookTopicDetailActivity extends ActivityChecker implements ObserverList.ObserverListener, BookSelectAlertView.BookSelectListener, UserManager.UserListener {
    private VipTopicBookList topicModel;
    private LevelConfig levelConfig;
    private TextView titleView;
    private TextView learnInfoView;
    private TextView bookSelectView;
    private QueryGridView bookGrid;
    private View vipActionView;
    private TextView vipPromptView;
    private TextView bottomActionView;
    private ImageView bottomVipImage;
    private ImageView topicImage;

    private String officialPic;
    private String officialRoute;
    /**
     * 0 for a list that shows learning progress, 1 for a topic list titled by the passed title;
     * read in initData and initViews.
     */
    private int type = 0;
    /**
     * Replaced whenever spacing or the VIP bar changes; the previous helper is released first.
     */
    private ListPagingHelper queryHelper;
    private ViewGroup headerContainer;
    /**
     * Label of the current filter, passed to BookSelectAlertView.show together with this activity
     * as its listener.
     */
    private String selectedFilter;


    /**
     * Both launchers route a path carrying the topic id and a type, 0 here and 1 in
     * launchWithTitle, with the extra values sent as query params.
     */
    public static void launchWithPic(Activity context, long topicId, String officialPic, String officialRoute) {
        Param queryParams = new Param();
        queryParams.put("pic", (Object) officialPic);
        queryParams.put("route", (Object) officialRoute);
        Router.instance().route(context, String.format("/daltenix/vip/list/%d?type=%d", topicId, 0), queryParams);
    }

    public static void launchWithTitle(Activity context, long topicId, String title) {
        Param queryParams = new Param();
        queryParams.put("title", (Object) title);
        Router.instance().route(context, String.format("/daltenix/vip/list/%d?type=%d", topicId, 1), queryParams);
    }

    /**
     * Builds the explicit intent whose extras initData and initViews read: topic_id, official_pic,
     * official_route, type and title; param must not be null.
     */
    public static void start2(Activity context, long topicId, String officialPic, String officialRoute, Param param) {
        Intent intent = new Intent(context, VipBookTopicDetailActivity.class);
        intent.putExtra("topic_id", topicId);
        intent.putExtra("official_pic", officialPic);
        intent.putExtra("official_route", officialRoute);
        intent.putExtra("type", param.getInt("type"));
        intent.putExtra("title", param.getString("title"));
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_vip_book_topic_detail;
    }

    @Override
    protected boolean initData() {
        Analytics.onEvent(this, "VIP_Pic", "页面进入");
        // A missing topic id falls back to 0.
        long topicId = getIntent().getLongExtra("topic_id", 0);
        officialPic = getIntent().getStringExtra("official_pic");
        officialRoute = getIntent().getStringExtra("official_route");
        type = getIntent().getIntExtra("type", 0);
        topicModel = new VipTopicBookList(topicId, type, canLandscape());
        // Registering here routes query results to onQueryFinish.
        topicModel.registerListener(this);
        levelConfig = new LevelConfig(this);
        if (type == 1) {
            Analytics.onEvent(this, "Book_Recommendation_List", "进入绘本专题内的绘本列表页");
        }
        return true;
    }

    @Override
    protected void getViews() {
        titleView = findViewById(R.id.tvTopicTitle);
        learnInfoView = findViewById(R.id.tvLearnInfo);
        bookSelectView = findViewById(R.id.tvBookSelect);
        bookGrid = findViewById(R.id.qvBooks);
        vipActionView = findViewById(R.id.vgVipAction);
        vipPromptView = findViewById(R.id.tvVipPrompt);
        bottomActionView = findViewById(R.id.tvBottomAction);
        bottomVipImage = findViewById(R.id.imvBottomVip);
    }

    @Override
    protected void initViews() {
        VipTopicBookAdapter adapter = new VipTopicBookAdapter(this, topicModel, levelConfig);

        // The header is created only when a banner picture was passed; otherwise topicImage stays
        // null, which refreshGridLayout checks.
        if (!TextUtils.isEmpty(officialPic)) {
            addTopHeader();
        }
        // Columns, spacing and the paging helper are set before the adapter is attached and the
        // first refresh runs.
        refreshGridLayout();
        bookGrid.setLoaderAdapter(topicModel, adapter);
        bookGrid.setLoadMoreOnLastItemVisible(true);
        bookGrid.refresh();
        ((HeaderGridView) bookGrid.getRefreshableView()).setClipToPadding(false);

        // The label starts on the All string, which is the first case onSelect maps to filter type
        // 0.
        selectedFilter = getString(R.string.all);
        bookSelectView.setText(selectedFilter);
        if (type == 0) {
            //绘本类型显示学习进度
            learnInfoView.setVisibility(View.VISIBLE);
        } else {
            //专题类型以专题名字为标题
            titleView.setText(getIntent().getStringExtra("title"));
            learnInfoView.setVisibility(View.GONE);
        }
    }

    private void addTopHeader() {
        headerContainer = new FrameLayout(this);
        ViewGroup.MarginLayoutParams lpParent = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        headerContainer.setLayoutParams(lpParent);
        // 12 dp of padding on the left, top and right; the bottom stays 0.
        int margin = DensityUtil.dpToPx(12f, AppController.instance().getApplication());
        headerContainer.setPadding(margin, margin, margin, 0);
        topicImage = new ImageView(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DensityUtil.getScreenWidth(this), ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        // Provisional banner height before the bitmap arrives, scaled from the width inside the
        // margins. For example, a 1080 px screen with 36 px margins gives (1080 - 72) x 0.4045584,
        // truncated to 407 px; loadOfficialImage later replaces it using the bitmap's own ratio.
        int height = (int) ((DensityUtil.getScreenWidth(this) - 2 * margin) * 0.4045584F);
        lp.height = height;
        topicImage.setLayoutParams(lp);
        topicImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        headerContainer.addView(topicImage);
        ((HeaderGridView) bookGrid.getRefreshableView()).addHeaderView(headerContainer);
    }

    private void loadOfficialImage() {
        // Called after every successful query, so the banner is reloaded each time the list
        // refreshes.
        if (!TextUtils.isEmpty(officialPic)) {
            AccountModel.instance().loadBitmap(officialPic, new ImageLoader.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(boolean success, Bitmap bmp, String tag) {
                    if (success && bmp != null) {
                        int margin = DensityUtil.dpToPx(12f, AppController.instance().getApplication());
                        // The height follows the bitmap's shape: a 750 x 300 bitmap gives a ratio
                        // of 0.4, so on a 1080 px screen with 36 px margins the banner becomes
                        // 1008 x 0.4 = 403 px tall.
                        float ratio = bmp.getHeight() * 1f / bmp.getWidth();
                        int imgH = (int) ((DensityUtil.getScreenWidth(VipBookTopicDetailActivity.this) - 2 * margin) * ratio);
                        topicImage.getLayoutParams().height = imgH;
                        topicImage.setImageBitmap(bmp);
                        topicImage.setVisibility(View.VISIBLE);
                        topicImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @AutoClick
                            public void onClick(View v) {
                                ClickTracker.track(v);
                                if (!TextUtils.isEmpty(officialRoute)) {
                                    Router.instance().openUrl(VipBookTopicDetailActivity.this, officialRoute);
                                }
                            }
                        });

                        // Notifies the list's observers once the header height has changed.
                        topicModel.notifyListUpdate();
                    } else {
                        // A failed load hides the banner but leaves the header container in the
                        // grid.
                        topicImage.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    protected void registerListeners() {
        bookSelectView.setOnClickListener(new View.OnClickListener() {
            @AutoClick
            @Override
            public void onClick(View v) {
                ClickTracker.track(v);
                bookSelectView.setSelected(true);
                BookSelectAlertView.show(VipBookTopicDetailActivity.this, selectedFilter, VipBookTopicDetailActivity.this, bookSelectView);
            }
        });
        // Balanced by unregisterListener in onDestroy.
        UserManager.instance().registerListener(this);
    }

    @Override
    public void onUserChanged() {
        if (topicModel != null) {
            topicModel.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserManager.instance().unregisterListener(this);
    }

    /**
     * Applies LevelConfig to the grid and rebuilds the paging helper with the same spacing. The
     * negative side margins let the banner header reach across the grid's horizontal padding.
     */
    private void refreshGridLayout() {
        if (bookGrid != null) {
            ((HeaderGridView) bookGrid.getRefreshableView()).setNumColumns(levelConfig.columnCount);
            rebuildQuery();
            ((HeaderGridView) bookGrid.getRefreshableView()).setHorizontalSpacing(levelConfig.horizontalSpacing);
            ((HeaderGridView) bookGrid.getRefreshableView()).setVerticalSpacing(levelConfig.verticalSpacing);
        }

        if (topicImage != null) {
            ((ViewGroup.MarginLayoutParams) headerContainer.getLayoutParams()).leftMargin = -1 * levelConfig.horizontalPadding;
            ((ViewGroup.MarginLayoutParams) headerContainer.getLayoutParams()).rightMargin = -1 * levelConfig.horizontalPadding;
        }
    }

    private int getGridFooterHeight() {
        // The bottom gap equals the vertical spacing only when there is no banner picture and a
        // LevelConfig exists; otherwise it is 0.
        return TextUtils.isEmpty(officialPic) && levelConfig != null ? levelConfig.verticalSpacing : 0;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A fresh LevelConfig replaces the old one before the grid layout is reapplied.
        levelConfig = new LevelConfig(this);
        refreshGridLayout();
    }

    @Override
    public void onQueryFinish(boolean success, boolean needUpdate, String message) {
        // A failed query leaves the header texts as they were.
        if (success) {
            if (!TextUtils.isEmpty(topicModel.getTitle())) {
                titleView.setText(topicModel.getTitle());
            }
            learnInfoView.setText(getString(R.string.level_read_and_listen_format, topicModel.getLearnedCount(), topicModel.getTotalCount()));
            refreshVipBanner();
            loadOfficialImage();
        }

    }

    private void refreshVipBanner() {
        // When the bar is shown the grid gets a 64 dp bottom margin, so its last row sits above
        // the bar; otherwise the margin goes back to 0.
        if (topicModel.showVipAction()) {
            vipActionView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(topicModel.getVipActionText())) {
                bottomActionView.setText(topicModel.getVipActionText());
            }
            vipActionView.setOnClickListener(new View.OnClickListener() {
                @AutoClick
                @Override
                public void onClick(View v) {
                    ClickTracker.track(v);
                    Analytics.onEvent(VipBookTopicDetailActivity.this, "VIP_Pic", "立即升级支付点击");
                    // If the topic's VIP route can't be opened, the VIP profile page opens with
                    // request code 4002, which onActivityResult handles.
                    if (!Router.instance().openUrl(VipBookTopicDetailActivity.this, topicModel.getVipRoute())) {
                        VipProfileActivity.open(VipBookTopicDetailActivity.this, 27, 4002);
                    }
                }
            });
            vipPromptView.setText(topicModel.getVipPromptText());
            AccountModel.instance().loadImage(R.drawable.vip_bottom_icon_new, bottomVipImage);
            ((ViewGroup.MarginLayoutParams) bookGrid.getLayoutParams()).bottomMargin = DensityUtil.dpToPx(64f, this);
        } else {
            vipActionView.setVisibility(View.GONE);
            ((ViewGroup.MarginLayoutParams) bookGrid.getLayoutParams()).bottomMargin = 0;
        }

        rebuildQuery();
    }

    private void rebuildQuery() {
        // The old helper is released before its replacement is built from the current LevelConfig
        // values and footer height.
        if (queryHelper != null) {
            queryHelper.release();
        }
        queryHelper = new ListPagingHelper.Builder(topicModel, bookGrid)
                .setItemSpacing(levelConfig.verticalSpacing)
                .setLeftPadding(levelConfig.horizontalPadding)
                .setRightPadding(levelConfig.horizontalPadding)
                .setFooterHeight(getGridFooterHeight())
                .build();
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);

        Enum e = event.getType();
        // A finished listen and a finished publish both reload the list.
        if (e == ProductManager.ProductEvent.ProductListenFinish) {
            if (topicModel != null) {
                topicModel.refresh();
            }
        } else if (e == ProductManager.ProductEvent.ProductPublishFinish) {
            if (topicModel != null) {
                topicModel.refresh();
            }
        }
    }

    @Override
    public void onSelect(String text) {
        // A null selection is ignored. Text matching none of the three strings still updates the
        // label and reloads the grid, but keeps the previous filter type.
        if (text != null) {
            selectedFilter = text;
            bookSelectView.setText(selectedFilter);
            if (text.equals(getString(R.string.all))) {
                Analytics.onEvent(this, "VIP_Pic", "全部");
                topicModel.setFilterType(0);
            } else if (text.equals(getString(R.string.read_unread))) {
                Analytics.onEvent(this, "VIP_Pic", "未听");
                topicModel.setFilterType(1);
            } else if (text.equals(getString(R.string.read_unrecorded))) {
                Analytics.onEvent(this, "VIP_Pic", "未录");
                topicModel.setFilterType(2);
            }

            bookGrid.refresh();
        }
    }

    @Override
    public void onDismiss() {
        // Clears the selected state that was set when the picker opened.
        bookSelectView.setSelected(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the VIP profile page reloads the list, and RESULT_OK is
        // passed on to whoever started this screen.
        if (requestCode == 4002 && resultCode == RESULT_OK) {
            topicModel.refresh();
            setResult(RESULT_OK);
        }
    }
}
