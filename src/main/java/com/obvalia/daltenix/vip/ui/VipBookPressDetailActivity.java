/*
 * Shows one press's book list as a grid with a header image, a filter selector and an optional
 * bottom upgrade bar. initData builds PressBookListModel from the "press_id" extra and registers
 * for query results. initViews adds the header and applies the column and spacing settings from
 * PageLayout before starting the query. Each successful query (onFinished) sets the title, takes
 * the press intro picture as the header image key, and loads the header image and bottom ads.
 * Picking a filter in BookSelectAlertView sets model filter 0, 1 or 2. The list is refreshed on
 * request-code-4002 results, on listen/publish finish events and on user profile changes, and
 * configuration changes rebuild the PageLayout and reapply the grid settings.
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
import com.obvalia.daltenix.LayoutIds;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.action.ProductController;
import com.obvalia.daltenix.base.model.PageLayout;
import com.obvalia.daltenix.vip.model.PressBookListModel;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.EventMessage;

import app.analytics.ReportUtils;
import app.feature.query.ListQueryable;
import app.image.ImageService.ImageLoadCallback;
import app.router2.Router;
import app.service.ServiceLocator;
import app.service.capability.CapabilityLocator;
import h.c.a.exchange.model.FlowerInfo;
import app.util.DeviceUtils;
import ad.cache.AdLoadListener;
import ad.cache.AdManager;
import analytics.report.JsonMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VipBookPressDetailActivity extends BaseActivity implements BookSelectAlertView.OptionSelectListener, ListQueryable.OnQueryFinishedListener, Observer {

    private TextView titleText;
    private TextView learnInfoText;
    private TextView bookSelectText;
    private QueryGridView bookGrid;
    private View vipActionView;
    private TextView vipPromptText;
    private TextView bottomActionText;
    private ImageView bottomVipImage;

    private ViewGroup headerContainer;
    private ImageView topAdImage;

    /**
     * Rebuilt by rebuildGridHelper, which releases the previous instance first so only one is
     * live.
     */
    private AppConfig gridHelper;
    private PageLayout gridConfig;
    private PressBookListModel pressModel;
    /**
     * The label shown in the selector, handed to the popup so it can mark the matching row.
     */
    private String selectedType;

    /**
     * Set from the model's press intro picture after each successful query; empty means
     * loadTopImage does nothing.
     */
    private String adKey;
    private String adRoute;

    @Override
    protected int getLayoutResId() {
        return LayoutIds.act_vip_book_press_detail;
    }

    @Override
    protected void getViews() {
        titleText = findViewById(ViewIds.tvTopicTitle);
        learnInfoText = findViewById(ViewIds.tvLearnInfo);
        bookSelectText = findViewById(ViewIds.tvBookSelect);
        bookGrid = findViewById(ViewIds.qvBooks);
        vipActionView = findViewById(ViewIds.vgVipAction);
        vipPromptText = findViewById(ViewIds.tvVipPrompt);
        bottomActionText = findViewById(ViewIds.tvBottomAction);
        bottomVipImage = findViewById(ViewIds.imvBottomVip);
    }

    @Override
    protected boolean initData() {
        // Defaults to 0 when the extra is absent.
        long pressId = getIntent().getLongExtra("press_id", 0);
        pressModel = new PressBookListModel(pressId, canLandscape());
        pressModel.registerOnQueryFinishListener(this);
        gridConfig = new PageLayout(this);
        return true;
    }

    @Override
    protected void initViews() {
        VipBookListAdapter adapter = new VipBookListAdapter(this, pressModel, gridConfig);
        // addHeaderAd must come first: refreshLayoutParams reads headerContainer's layout params
        // once topAdImage exists.
        addHeaderAd();
        refreshLayoutParams();
        bookGrid.startQuery(pressModel, adapter);
        bookGrid.setLoadMoreOnLastItemVisible(true);
        bookGrid.scrollToTop();
        ((HeaderGridView) bookGrid.getRefreshableView()).setClipToPadding(false);

        // Uses the same string resource that onOptionSelected and the popup compare against, so
        // "all" is recognised on the first popup.
        selectedType = getString(StringResources.all);
        bookSelectText.setText(selectedType);

        learnInfoText.setVisibility(View.GONE);
    }

    /**
     * Sizes the header image from the device's short side before any bitmap is known. Example: a
     * 1080 short side with 12 dp = 36 px gives height (1080 − 72) × 0.4045584 ≈ 407. loadTopImage
     * later replaces this with the bitmap's own ratio.
     */
    private void addHeaderAd() {
        headerContainer = new FrameLayout(this);
        ViewGroup.MarginLayoutParams wrapper = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerContainer.setLayoutParams(wrapper);
        int margin = DeviceUtils.dpToPx(12, AppContext.getContext());
        // Padding on left, top and right only, so the header sits directly on the first grid row.
        headerContainer.setPadding(margin, margin, margin, 0);
        topAdImage = new ImageView(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DeviceUtils.getShortSide(this), ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.height = (int) ((DeviceUtils.getShortSide(this) - margin * 2) * 0.4045584F);
        topAdImage.setLayoutParams(lp);
        topAdImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        headerContainer.addView(topAdImage);
        ((HeaderGridView) bookGrid.getRefreshableView()).addHeaderView(headerContainer);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 4002 is the request_code sent through CapabilityLocator in showBottomAd; on success the
        // list reloads and RESULT_OK is passed back to this activity's caller.
        if (requestCode == 4002 && resultCode == RESULT_OK) {
            pressModel.refresh();
            setResult(RESULT_OK);
        }
    }

    /**
     * Releases any previous helper, then builds a new one from the current PageLayout values and
     * top padding, so it reflects the latest configuration and bottom margin.
     */
    private void rebuildGridHelper() {
        if (gridHelper != null) {
            gridHelper.release();
        }

        AppConfig.Builder builder = new AppConfig.Builder(pressModel, bookGrid);
        builder.setPadding(gridConfig.padding);
        builder.setMargin(gridConfig.margin);
        builder.setGap(gridConfig.gap);
        builder.setTopPadding(getGridTopPadding());
        gridHelper = builder.build();
    }

    /**
     * Applies the column count and spacing from gridConfig. The header gets negative side margins
     * equal to the grid margin (margin 24 gives −24 on each side), widening it beyond the grid's
     * inset.
     */
    private void refreshLayoutParams() {
        if (bookGrid != null) {
            ((HeaderGridView) bookGrid.getRefreshableView()).setNumColumns(gridConfig.columnCount);
            rebuildGridHelper();

            ((HeaderGridView) bookGrid.getRefreshableView()).setHorizontalSpacing(gridConfig.gap);
            ((HeaderGridView) bookGrid.getRefreshableView()).setVerticalSpacing(gridConfig.padding);
        }

        if (topAdImage != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) headerContainer.getLayoutParams();
            layoutParams.leftMargin = gridConfig.margin * -1;
            layoutParams.rightMargin = gridConfig.margin * -1;
        }
    }

    /**
     * Gives gridConfig.padding when adKey is empty and gridConfig exists, otherwise 0; the value
     * is captured each time rebuildGridHelper runs.
     */
    private int getGridTopPadding() {
        boolean hasImageAd = TextUtils.isEmpty(adKey) && gridConfig != null;
        return hasImageAd ? gridConfig.padding : 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Maps the label to filter 0 (all), 1 (unread) or 2 (unrecorded) and reports the choice. A
     * label matching none of the three still updates the text but leaves the filter as it was.
     */
    @Override
    public void onOptionSelected(String option) {
        if (option == null) {
            return;
        }

        selectedType = option;
        bookSelectText.setText(option);

        if (option.equals(getString(StringResources.all))) {
            ReportUtils.reportTagged(this, "VIP_Pic", "全部");
            pressModel.setFilter(0);
        } else if (option.equals(getString(StringResources.read_unread))) {
            ReportUtils.reportTagged(this, "VIP_Pic", "未听");
            pressModel.setFilter(1);
        } else if (option.equals(getString(StringResources.read_unrecorded))) {
            ReportUtils.reportTagged(this, "VIP_Pic", "未录");
            pressModel.setFilter(2);
        }


        bookGrid.scrollToTop();
    }

    /**
     * Called on every popup dismissal, clearing the selected state set just before the popup
     * opened.
     */
    @Override
    public void onDismiss() {
        bookSelectText.setSelected(false);
    }

    /**
     * On success the height follows the bitmap's ratio. Example: a 750×300 bitmap gives 0.4, and a
     * width of 1080 − 72 = 1008 gives height 403. notifyListUpdate then makes the grid lay out the
     * header again. On failure the image is hidden.
     */
    private void loadTopImage() {
        if(TextUtils.isEmpty(adKey)) {
            return;
        }
        AppHolder.getInstance().getImageService().preload(adKey, new ImageLoadCallback() {
            @Override
            public void onResult(boolean success, Bitmap bitmap, String source) {
                if (success && bitmap != null) {
                    int margin = DeviceUtils.dpToPx(12, AppContext.getContext());
                    int imageHeight = bitmap.getHeight();
                    int imageWidth = bitmap.getWidth();
                    // The 1.0f factor forces float division; 300 / 750 in integers would give 0.
                    float adAspectRatio = imageHeight * 1.0f / imageWidth;
                    int screenAdWidth = DeviceUtils.getShortSide(VipBookPressDetailActivity.this) - margin * 2;
                    topAdImage.getLayoutParams().height = (int) (screenAdWidth * adAspectRatio);

                    topAdImage.setImageBitmap(bitmap);
                    topAdImage.setVisibility(View.VISIBLE);
                    topAdImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(adRoute)) {
                                Router.getInstance().openRoute(VipBookPressDetailActivity.this, adRoute);
                            }
                        }
                    });
                    pressModel.notifyListUpdate();
                } else {
                    topAdImage.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Builds a new PageLayout for the new dimensions and reapplies the column, spacing and helper
     * settings to the existing grid.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        gridConfig = new PageLayout(this);
        refreshLayoutParams();
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        super.onEventMainThread(event);
        // Enum constants are compared by identity, so only these two product event types trigger a
        // refresh.
        Enum type = (Enum) event.getType();

        if (type == ProductController.ProductEventType.ProductListenFinish ||
                type == ProductController.ProductEventType.ProductPublishFinish) {
            if (pressModel != null) {
                pressModel.refresh();
            }
        }
    }

    /**
     * The selector is marked selected before the popup opens and unmarked in onDismiss. The
     * profile observer is attached only if the service locator returns a service for that path.
     */
    @Override
    protected void registerListeners() {
        bookSelectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookSelectText.setSelected(true);
                BookSelectAlertView.showAnchoredTo(
                        VipBookPressDetailActivity.this,
                        selectedType,
                        VipBookPressDetailActivity.this,
                        bookSelectText
                );
            }
        });

        FlowerInfo service = (FlowerInfo) ServiceLocator.getService("/profile/user");
        if (service != null) {
            service.observe(this, this);
        }
    }

    /**
     * Any value from the profile service reloads the list.
     */
    @Override
    public void onChanged(Object data) {
        if (pressModel != null) {
            pressModel.refresh();
        }
    }

    /**
     * Requests a single ad slot and shows only the first non-null model; a failed load changes
     * nothing.
     */
    private void loadBottomAds() {
        List<String> keys = new ArrayList<>();
        keys.add("publisher_bottom_ad");
        AdManager.getInstance().loadAdsFiltered(keys, new AdLoadListener() {
            @Override
            public void onAdsLoaded(Map<String, List<AdvertiseBaseModel>> ads) {
                List<AdvertiseBaseModel> models = ads.get("publisher_bottom_ad");
                if (models != null && models.size() > 0) {
                    AdvertiseBaseModel model = models.get(0);
                    if (model != null) {
                        showBottomAd(model);
                    }
                }
            }

            @Override
            public void onLoadFailed() {

            }
        });
    }

    /**
     * The bar appears only when the model reports pay-VIP tips. The 64 dp bottom margin keeps the
     * bar from covering the grid, and the else branch resets it to 0. The helper is rebuilt after
     * either branch.
     */
    private void showBottomAd(AdvertiseBaseModel ad) {
        if (pressModel.hasPayVipTips()) {
            vipActionView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(ad.getButtontext())) {
                bottomActionText.setText(ad.getButtontext());
            }

            vipActionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReportUtils.reportTagged(VipBookPressDetailActivity.this, "VIP_Pic", "立即升级支付点击");
                    // When the ad route cannot be opened, falls back to the capability launch with
                    // channel 27; its request code 4002 is what onActivityResult handles.
                    if (!Router.getInstance().openRoute(VipBookPressDetailActivity.this, ad.getRoute())) {
                        JSONObject data = new JSONObject();
                        try {
                            data.put("channel", 27);
                            data.put("request_code", 4002);
                            CapabilityLocator.getInstance().launch(VipBookPressDetailActivity.this, data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            if (!TextUtils.isEmpty(ad.getText())) {
                vipPromptText.setText(ad.getText());
            }
            if (!TextUtils.isEmpty(ad.getUrl())) {
                AppHolder.getInstance().getImageService().displayDefault(
                        ad.getUrl(), bottomVipImage);
            }
            ((ViewGroup.MarginLayoutParams) bookGrid.getLayoutParams()).bottomMargin = DeviceUtils.dpToPx(64, this);
        } else {
            vipActionView.setVisibility(View.GONE);
            ((ViewGroup.MarginLayoutParams) bookGrid.getLayoutParams()).bottomMargin = 0;
        }
        rebuildGridHelper();
    }

    /**
     * Runs after every successful query, including refreshes, so the title, header image and
     * bottom ads are reloaded each time.
     */
    @Override
    public void onFinished(boolean success, boolean showLoading, String message) {
        if (success) {
            if (!TextUtils.isEmpty(pressModel.getPressName())) {
                titleText.setText(pressModel.getPressName());
            }

            adKey = pressModel.getPressIntroducePic();
            loadTopImage();
            loadBottomAds();
        }
    }

    /**
     * 启动出版社详情页
     *
     * @param context 上下文环境
     * @param pressId 出版社ID
     */
    public static void start(Activity context, long pressId, String coverImg, String switchBookRoute, JsonMap extra) {
        // The intent carries pressId under "press_id", the key initData reads.
        Intent intent = new Intent(context, VipBookPressDetailActivity.class);
        intent.putExtra("press_id", pressId);
        context.startActivity(intent);
    }
}
