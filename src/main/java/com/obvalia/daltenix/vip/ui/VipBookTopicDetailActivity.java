/*
 * Shows one VIP book topic as a grid of books, with a filter picker, an optional tappable banner
 * image above the grid and a bottom upgrade bar filled from an ad slot. Callers reach it through
 * router paths or intent extras; initData turns the extras into a TopicBookListModel and a
 * PageLayout, and initViews builds the grid around them and starts the query. Each successful
 * query fills the header texts, loads the banner and loads the bottom ad. Filter choices, product
 * events, profile changes and a successful payment all feed back into the same model through
 * setFilter or refresh. The pageLayout and topicModel fields are shared by every layout step, so
 * they must be set before any of those steps runs.
 */
package com.obvalia.daltenix.vip.ui;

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

import androidx.lifecycle.Observer;

import cn.cydevex.ui.widget.list.HeaderGridView;
import cn.cydevex.ui.widget.queryview.QueryGridView;

import com.alvevel.business.advertise.model.AdvertiseBaseModel;
import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.util.AppConfig;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.action.ProductController;
import com.obvalia.daltenix.base.model.PageLayout;
import com.obvalia.daltenix.vip.model.TopicBookListModel;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.EventMessage;

import app.image.ImageService.ImageLoadCallback;
import app.feature.query.ListQueryable;
import app.util.DeviceUtils;
import ad.cache.AdLoadListener;
import ad.cache.AdManager;
import h.c.a.exchange.model.FlowerInfo;
import app.service.ServiceLocator;
import app.service.capability.CapabilityLocator;
import com.alvevel.reading.profile.user.UserProfileService;
import analytics.report.JsonMap;
import app.router2.Router;
import app.analytics.ReportUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own filter-picker listener, query-finish listener and profile Observer, so all three
 * callback paths end in this one instance and its shared topicModel.
 */
public class VipBookTopicDetailActivity extends BaseActivity implements
        BookSelectAlertView.OptionSelectListener, ListQueryable.OnQueryFinishedListener, Observer {
    private TextView tvTopicTitle;

    private TextView tvLearnInfo;

    private TextView tvBookSelect;

    private QueryGridView qvBooks;

    private View vgVipAction;

    private TextView tvVipPrompt;

    private TextView tvBottomAction;

    private ImageView imvBottomVip;

    private ImageView imvOfficial;

    private ViewGroup vgOfficialHeader;

    private PageLayout pageLayout;

    /**
     * Label of the current filter, handed to the picker so it can show the active choice;
     * initViews sets it to the "all" string.
     */
    private String selectedOption;

    private TopicBookListModel topicModel;

    /**
     * A non-empty value turns on the banner header and forces getDisplayMode to return 0.
     */
    private String officialPic;
    private String officialRoute;
    /**
     * Only the most recent config is kept; rebuildLayoutConfig releases the previous one before it
     * builds a new one.
     */
    private AppConfig layoutConfig;
    /**
     * 0 shows the listen/record summary, 1 also sends an extra report on entry, and any other
     * value hides the summary and uses the title extra.
     */
    private int type = 0;

    /**
     * Builds a type-0 router path, so a topicId of 42 gives "/daltenix/vip/list/42?type=0"; the
     * banner picture and its route travel in the JSON map.
     */
    public static void openOfficialTopic(Activity activity, long topicId, String pic, String route) {
        JsonMap jsonMap = new JsonMap();
        jsonMap.put("pic", pic);
        jsonMap.put("route", route);
        Router.getInstance().open(activity, String.format("/daltenix/vip/list/%d?type=%d", Long.valueOf(topicId), 0), jsonMap);
    }

    /**
     * Copies the arguments into the extras that initData and initViews read; type and title come
     * from the JSON map rather than from parameters.
     */
    public static void startFromRoute(Activity activity, long topicId, String pic, String route, JsonMap jsonMap) {
        Intent intent = new Intent(activity, VipBookTopicDetailActivity.class);
        intent.putExtra("topic_id", topicId);
        intent.putExtra("official_pic", pic);
        intent.putExtra("official_route", route);
        intent.putExtra("type", jsonMap.getInt("type"));
        intent.putExtra("title", jsonMap.getString("title"));
        activity.startActivity(intent);
    }

    /**
     * Same path pattern with type 1, carrying only a title, so no banner header is built.
     */
    public static void openTitledTopic(Activity activity, long topicId, String title) {
        JsonMap jsonMap = new JsonMap();
        jsonMap.put("title", title);
        Router.getInstance().open(activity, String.format("/daltenix/vip/list/%d?type=%d", Long.valueOf(topicId), 1), jsonMap);
    }

    /**
     * Needs qvBooks from getViews; wraps the banner in a FrameLayout with 12 dp padding on the top
     * and sides only, and registers it as a grid header.
     */
    private void addOfficialHeader() {
        this.vgOfficialHeader = new FrameLayout(this);
        this.vgOfficialHeader.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = DeviceUtils.dpToPx(12f, AppContext.getContext());
        this.vgOfficialHeader.setPadding(padding, padding, padding, 0);
        this.imvOfficial = new ImageView(this);
        // The width is the screen's short side, so the banner keeps the same width in portrait and
        // landscape.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DeviceUtils.getShortSide(this), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // Placeholder height until the official image has loaded and its real aspect ratio is known
        layoutParams.height = (int) (0.4045584f * (float) (DeviceUtils.getShortSide(this) - (padding * 2)));
        // With a short side of 1080 px and 12 dp equal to 36 px, the placeholder height is
        // (int)(0.4045584 × 1008) = 407 px.
        this.imvOfficial.setLayoutParams(layoutParams);
        this.imvOfficial.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.vgOfficialHeader.addView(this.imvOfficial);
        ((HeaderGridView) this.qvBooks.getRefreshableView()).addHeaderView(this.vgOfficialHeader);
    }

    /**
     * Asks only for the "publisher_bottom_ad" slot and uses its first non-null entry; a failed
     * load leaves the bottom bar unchanged. onFinished calls this after every successful query, so
     * it can run several times.
     */
    private void loadBottomAd() {
        ArrayList arrayList = new ArrayList();
        arrayList.add("publisher_bottom_ad");
        AdManager.getInstance().loadAdsFiltered(arrayList, new AdLoadListener() {
            @Override
            public void onAdsLoaded(Map<String, List<AdvertiseBaseModel>> map) {
                List<AdvertiseBaseModel> list = map.get("publisher_bottom_ad");
                if (list != null && list.size() > 0) {
                    AdvertiseBaseModel advertiseBaseModel = list.get(0);
                    if (advertiseBaseModel != null) {
                        VipBookTopicDetailActivity.this.showBottomAd(advertiseBaseModel);
                    }
                }
            }

            @Override
            public void onLoadFailed() {
            }
        });
    }

    /**
     * The bar appears only when the model reports pay tips; fields from the ad replace the
     * layout's defaults only when they are non-empty. The grid's bottom margin is 64 dp while the
     * bar shows and 0 otherwise, and the layout config is then rebuilt to take in the margin
     * change.
     */
    private void showBottomAd(final AdvertiseBaseModel advertiseBaseModel) {
        if (this.topicModel.hasPayVipTips()) {
            this.vgVipAction.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(advertiseBaseModel.getButtontext())) {
                this.tvBottomAction.setText(advertiseBaseModel.getButtontext());
            }
            this.vgVipAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReportUtils.reportTagged(VipBookTopicDetailActivity.this, "VIP_Pic", "立即升级支付点击");
                    // The ad's route is tried first; only when the router reports it cannot open
                    // it does payment start, with request code 4002, which onActivityResult
                    // matches.
                    if (!Router.getInstance().openRoute(VipBookTopicDetailActivity.this, advertiseBaseModel.getRoute())) {
                        JSONObject jSONObject = new JSONObject();
                        try {
                            jSONObject.put("channel", 27);
                            jSONObject.put("request_code", 4002);
                            CapabilityLocator.getInstance().startPayment(VipBookTopicDetailActivity.this, jSONObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            if (!TextUtils.isEmpty(advertiseBaseModel.getText())) {
                this.tvVipPrompt.setText(advertiseBaseModel.getText());
            }
            if (!TextUtils.isEmpty(advertiseBaseModel.getUrl())) {
                AppHolder.getInstance().getImageService().displayDefault(advertiseBaseModel.getUrl(), this.imvBottomVip);
            }
            ((ViewGroup.MarginLayoutParams) this.qvBooks.getLayoutParams()).bottomMargin = DeviceUtils.dpToPx(64f, this);
        } else {
            this.vgVipAction.setVisibility(View.GONE);
            ((ViewGroup.MarginLayoutParams) this.qvBooks.getLayoutParams()).bottomMargin = 0;
        }
        rebuildLayoutConfig();
    }

    /**
     * Returns pageLayout.padding only when there is no banner picture and pageLayout exists, and 0
     * otherwise; a padding of 16 gives 16 without a banner and 0 with one.
     */
    private int getDisplayMode() {
        if (TextUtils.isEmpty(this.officialPic)) {
            PageLayout pageLayout = this.pageLayout;
            if (pageLayout != null) {
                return pageLayout.padding;
            }
        }
        return 0;
    }

    /**
     * Applies column count, horizontal gap and vertical spacing from the current pageLayout. It
     * runs on init and after each configuration change, each time with a freshly built PageLayout.
     */
    private void applyGridLayout() {
        if (this.qvBooks != null) {
            ((HeaderGridView) this.qvBooks.getRefreshableView()).setNumColumns(this.pageLayout.columnCount);
            rebuildLayoutConfig();
            ((HeaderGridView) this.qvBooks.getRefreshableView()).setHorizontalSpacing(this.pageLayout.gap);
            ((HeaderGridView) this.qvBooks.getRefreshableView()).setVerticalSpacing(this.pageLayout.padding);
        }
        // imvOfficial is non-null only when addOfficialHeader ran, so it also tells that
        // vgOfficialHeader exists.
        if (this.imvOfficial != null) {
            // Negative margins let the header stretch over the grid's side margins
            ((ViewGroup.MarginLayoutParams) this.vgOfficialHeader.getLayoutParams()).leftMargin = this.pageLayout.margin * -1;
            ((ViewGroup.MarginLayoutParams) this.vgOfficialHeader.getLayoutParams()).rightMargin = this.pageLayout.margin * -1;
        }
    }

    /**
     * Runs after each successful query when a banner picture is set. On failure or a null bitmap
     * the image is hidden. On success the height follows the bitmap's aspect ratio: an 800×400
     * bitmap on a 1080 px short side with 36 px padding gets 1008 × 0.5 = 504 px.
     */
    private void loadOfficialImage() {
        if (!TextUtils.isEmpty(this.officialPic)) {
            AppHolder.getInstance().getImageService().preload(this.officialPic, new ImageLoadCallback() {
                @Override
                public void onResult(boolean success, Bitmap bitmap, String reason) {
                    if (!success || bitmap == null) {
                        VipBookTopicDetailActivity.this.imvOfficial.setVisibility(View.GONE);
                        return;
                    }
                    int padding = DeviceUtils.dpToPx(12f, AppContext.getContext());
                    float height = (((float) bitmap.getHeight()) * 1.0f) / ((float) bitmap.getWidth());
                    VipBookTopicDetailActivity.this.imvOfficial.getLayoutParams().height = (int) (((float) (DeviceUtils.getShortSide(VipBookTopicDetailActivity.this) - (padding * 2))) * height);
                    VipBookTopicDetailActivity.this.imvOfficial.setImageBitmap(bitmap);
                    VipBookTopicDetailActivity.this.imvOfficial.setVisibility(View.VISIBLE);
                    VipBookTopicDetailActivity.this.imvOfficial.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!TextUtils.isEmpty(VipBookTopicDetailActivity.this.officialRoute)) {
                                Router.getInstance().openRoute(VipBookTopicDetailActivity.this, VipBookTopicDetailActivity.this.officialRoute);
                            }
                        }
                    });
                    // Tells the model its list changed so the grid lays out again around the
                    // header's new height.
                    VipBookTopicDetailActivity.this.topicModel.notifyListUpdate();
                }
            });
        }
    }

    /**
     * Needs topicModel, qvBooks and pageLayout to be set. pageLayout.margin is used for both the
     * outer margin and the item margin, and the display mode comes from getDisplayMode.
     */
    private void rebuildLayoutConfig() {
        AppConfig config = this.layoutConfig;
        if (config != null) {
            config.release();
        }
        AppConfig.Builder builder = new AppConfig.Builder(this.topicModel, this.qvBooks);
        builder.setPadding(this.pageLayout.padding);
        builder.setMargin(this.pageLayout.margin);
        builder.setItemMargin(this.pageLayout.margin);
        builder.setDisplayMode(getDisplayMode());
        this.layoutConfig = builder.build();
    }

    /**
     * Ignores null. Matches the label against the localized strings and sets filter 0 (all), 1
     * (unread) or 2 (unrecorded). A label that matches none of them still updates the text but
     * keeps the old filter. The grid then jumps back to the top.
     */
    @Override
    public void onOptionSelected(String option) {
        if (option != null) {
            this.selectedOption = option;
            this.tvBookSelect.setText(option);
            if (option.equals(getString(StringResources.all))) {
                ReportUtils.reportTagged(this, "VIP_Pic", "全部");
                this.topicModel.setFilter(0);
            } else if (option.equals(getString(StringResources.read_unread))) {
                ReportUtils.reportTagged(this, "VIP_Pic", "未听");
                this.topicModel.setFilter(1);
            } else if (option.equals(getString(StringResources.read_unrecorded))) {
                ReportUtils.reportTagged(this, "VIP_Pic", "未录");
                this.topicModel.setFilter(2);
            }
            this.qvBooks.scrollToTop();
        }
    }

    /**
     * Clears the selected state that the click handler in registerListeners set when the picker
     * opened.
     */
    @Override
    public void onDismiss() {
        this.tvBookSelect.setSelected(false);
    }

    /**
     * Any profile change reloads the list; the null check covers a notification that comes before
     * initData has built the model.
     */
    @Override
    public void onChanged(Object obj) {
        TopicBookListModel model = this.topicModel;
        if (model != null) {
            model.refresh();
        }
    }

    /**
     * Only success updates the screen, and an empty topic name keeps the title already shown. The
     * summary line is formatted from the model's listen count and record count.
     */
    @Override
    public void onFinished(boolean success, boolean showLoading, String message) {
        if (success) {
            if (!TextUtils.isEmpty(this.topicModel.getTopicName())) {
                this.tvTopicTitle.setText(this.topicModel.getTopicName());
            }
            this.tvLearnInfo.setText(getString(StringResources.level_read_and_listen_format, Integer.valueOf(this.topicModel.getListenCn()), Integer.valueOf(this.topicModel.getRecordCn())));
            loadOfficialImage();
            loadBottomAd();
        }
    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.act_vip_book_topic_detail;
    }

    /**
     * Only views from the XML layout are found here; the banner header is built in code by
     * addOfficialHeader.
     */
    @Override
    protected void getViews() {
        this.tvTopicTitle = (TextView) findViewById(ViewIds.tvTopicTitle);
        this.tvLearnInfo = (TextView) findViewById(ViewIds.tvLearnInfo);
        this.tvBookSelect = (TextView) findViewById(ViewIds.tvBookSelect);
        this.qvBooks = (QueryGridView) findViewById(ViewIds.qvBooks);
        this.vgVipAction = findViewById(ViewIds.vgVipAction);
        this.tvVipPrompt = (TextView) findViewById(ViewIds.tvVipPrompt);
        this.tvBottomAction = (TextView) findViewById(ViewIds.tvBottomAction);
        this.imvBottomVip = (ImageView) findViewById(ViewIds.imvBottomVip);
    }

    /**
     * A missing topic_id gives 0 and a missing type gives 0. The finish listener is registered
     * here, before initViews starts the query, so the first result is not missed. Returning true
     * lets setup continue.
     */
    @Override
    protected boolean initData() {
        ReportUtils.reportTagged(this, "VIP_Pic", "页面进入");
        long longExtra = getIntent().getLongExtra("topic_id", 0);
        this.officialPic = getIntent().getStringExtra("official_pic");
        this.officialRoute = getIntent().getStringExtra("official_route");
        this.type = getIntent().getIntExtra("type", 0);
        // canLandscape() is passed to the model along with the topic id and type.
        this.topicModel = new TopicBookListModel(longExtra, this.type, canLandscape());
        this.topicModel.registerOnQueryFinishListener(this);
        this.pageLayout = new PageLayout(this);
        if (this.type == 1) {
            ReportUtils.reportTagged(this, "Book_Recommendation_List", "进入绘本专题内的绘本列表页");
        }
        return true;
    }

    /**
     * Uses topicModel and pageLayout from initData. The header is added and the grid laid out
     * before startQuery hands the model and adapter to the grid.
     */
    @Override
    protected void initViews() {
        VipBookListAdapter adapter = new VipBookListAdapter(this, this.topicModel, this.pageLayout);
        if (!TextUtils.isEmpty(this.officialPic)) {
            addOfficialHeader();
        }
        applyGridLayout();
        this.qvBooks.startQuery(this.topicModel, adapter);
        this.qvBooks.setLoadMoreOnLastItemVisible(true);
        this.qvBooks.scrollToTop();
        ((HeaderGridView) this.qvBooks.getRefreshableView()).setClipToPadding(false);
        this.selectedOption = getString(StringResources.all);
        this.tvBookSelect.setText(this.selectedOption);
        int currentType = this.type;
        // Types 2 and other non-zero values both take the title from the intent and hide the
        // summary line.
        if (currentType == 0) {
            this.tvLearnInfo.setVisibility(View.VISIBLE);
        } else if (currentType == 2) {
            this.tvTopicTitle.setText(getIntent().getStringExtra("title"));
            this.tvLearnInfo.setVisibility(View.GONE);
        } else {
            this.tvTopicTitle.setText(getIntent().getStringExtra("title"));
            this.tvLearnInfo.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // After a successful payment the list reloads and the success
        // result is passed on to the caller.
        if (requestCode == 4002 && resultCode == RESULT_OK) {
            this.topicModel.refresh();
            setResult(RESULT_OK);
        }
    }

    /**
     * Rebuilds PageLayout for the new configuration and applies it again, which also rebuilds the
     * layout config.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        this.pageLayout = new PageLayout(this);
        applyGridLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * A finished listen or publish event reloads the list, so the counts and unread/unrecorded
     * filters reflect the new state.
     */
    @Override
    public void onEventMainThread(EventMessage event) {
        super.onEventMainThread(event);
        Enum eventType = (Enum) event.getEventType();
        if (eventType == ProductController.ProductEventType.ProductListenFinish || eventType == ProductController.ProductEventType.ProductPublishFinish) {
            TopicBookListModel model = this.topicModel;
            if (model != null) {
                model.refresh();
            }
        }
    }

    /**
     * A tap marks the picker label as selected and opens the picker anchored under it with the
     * current option. The profile service is looked up by path and observed with this activity as
     * both lifecycle owner and observer; if the service is absent, profile changes never reach
     * onChanged.
     */
    @Override
    protected void registerListeners() {
        this.tvBookSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VipBookTopicDetailActivity.this.tvBookSelect.setSelected(true);
                BookSelectAlertView.showAnchoredTo(VipBookTopicDetailActivity.this, VipBookTopicDetailActivity.this.selectedOption, VipBookTopicDetailActivity.this, VipBookTopicDetailActivity.this.tvBookSelect);
            }
        });
        FlowerInfo profileService = (UserProfileService) ServiceLocator.findService("/profile/user");
        if (profileService != null) {
            profileService.observe(this, this);
        }
    }
}
