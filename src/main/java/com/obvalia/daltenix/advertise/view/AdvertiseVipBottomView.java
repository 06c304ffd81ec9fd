/*
 * Shows a single advertisement strip. Each constructor inflates the bottom layout and caches its
 * child views. A caller then sets a page key through setPictureData or setVipPageCacheData, which
 * asks AdCacheManager for that key's ads and passes the list to bindAdItems. bindAdItems shows the
 * first ad, records its router for getAdRouter, and styles the strip one way for the
 * "vip_bottom_ad" key and another way for every other key. The key is shared state: the text and
 * banner setters act only while it is empty, and load callbacks drop results whose key is no
 * longer current.
 */
package com.obvalia.daltenix.advertise.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvalia.daltenix.vip.ui.LightTextview;

import base.ui.text.ViewTextBinder;
import base.ui.metrics.DensityUtil;
import base.ui.image.ImageLoader.ImageLoadCallback;

import app.core.component.provider.AppComponentProvider;
import com.obvalia.analytics.Analytics;
import app.module.daltenix.DrawableRes;
import app.module.daltenix.IdRes;
import app.module.daltenix.LayoutRes;
import app.module.daltenix.VipColorRes;
import app.module.daltenix.ad.AdCacheManager;
import app.module.daltenix.ad.CacheLoadListener;
import app.module.daltenix.ad.model.AdItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdvertiseVipBottomView extends ConstraintLayout {

    private TextView middleTextView;
    private LightTextview vipTextView;
    private ImageView bannerImageView;
    private TextView buttonTextView;
    /**
     * Router of the last bound ad. It stays null until an ad is bound, and it keeps its old value
     * when a later load hides the view.
     */
    private String adRouter;
    private ConstraintLayout actionContainer;
    /**
     * Key of the most recent load request. While it is empty or null, no load has been made, and
     * the three host setters below depend on that.
     */
    private String pageKey;

    public AdvertiseVipBottomView(Context context) {
        super(context);
        // Each constructor inflates the layout and looks up the children before returning, so the
        // view fields are already looked up when any public method runs.
        initViews();
    }

    public AdvertiseVipBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AdvertiseVipBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Hides the whole view when the list is null or empty, which includes a key missing from the
     * loaded map, or when the prompt view was not found. Otherwise only the first item is used,
     * and its exposure is reported on every bind.
     */
    private void bindAdItems(List<AdItem> adItems) {
        if (adItems != null && adItems.size() > 0 && middleTextView != null) {
            setVisibility(View.VISIBLE);
            AdItem adItem = adItems.get(0);
            adItem.reportExposure();
            adRouter = adItem.getRouter();
            ViewTextBinder.bindText(middleTextView, adItem.getTitle());
            // The VIP page shows the animated action text, other pages a plain button
            if ("vip_bottom_ad".equals(pageKey)) {
                buttonTextView.setVisibility(View.GONE);
                vipTextView.setVisibility(View.VISIBLE);
                vipTextView.setText(adItem.getButtonText());
                // This branch sets a flat colour and the other branch sets a drawable, so
                // switching keys always replaces the container background.
                actionContainer.setBackgroundColor(
                        getResources().getColor(VipColorRes.vip_ddb87f_bg));
                middleTextView.setTextColor(
                        getResources().getColor(VipColorRes.vip_btn_tip));
                middleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                middleTextView.setTextColor(
                        getResources().getColor(VipColorRes.color_vip_text));
                middleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                // The animated text is stopped as well as hidden, so an animation started through
                // startTextAnimation is not left running while the plain button shows.
                vipTextView.stopAnimation();
                vipTextView.setVisibility(View.GONE);
                buttonTextView.setVisibility(View.VISIBLE);
                buttonTextView.setText(adItem.getButtonText());
                actionContainer.setBackground(
                        getResources().getDrawable(DrawableRes.picbook_vipad_bg));

                final int imagePix = DensityUtil.dpToPx(28.0f, getContext());
                int imageMarginRight = DensityUtil.dpToPx(8.0f, getContext());
                int imageMarginY = DensityUtil.dpToPx(12.0f, getContext());

                // The cast requires the banner's parent to be a ConstraintLayout. The banner
                // becomes a 28dp square with an 8dp right margin and 12dp top and bottom margins,
                // all converted to pixels by dpToPx.
                LayoutParams layoutParams = (LayoutParams) bannerImageView.getLayoutParams();
                layoutParams.width = imagePix;
                layoutParams.height = imagePix;

                layoutParams.rightMargin = imageMarginRight;
                layoutParams.topMargin = imageMarginY;
                layoutParams.bottomMargin = imageMarginY;

                // Reassigning the params makes the new size and margins take effect.
                bannerImageView.setLayoutParams(layoutParams);

                // Logs a banner-shown event on every non-VIP bind, so binding the same key again
                // logs it again.
                Analytics.onEvent(getContext(),"Ai_page", "绘本详情页底部banner展示");
            }

            // Both branches load the ad image. On failure, the callback puts the bundled default
            // icon into the same banner view instead.
            AppComponentProvider.getComponent().getImageLoader().loadImage(adItem.getImageUrl(),
                    bannerImageView, new ImageLoadCallback() {
                        @Override
                        public void onLoadComplete(boolean success, Bitmap bitmap, String url) {
                            if (!success) {
                                AppComponentProvider.getComponent().getImageLoader().loadResImage(
                                        DrawableRes.vip_bottom_icon_new,
                                        bannerImageView);
                            }
                        }
                    });
        } else {
            // Only hides the view: the previous adRouter and texts are kept.
            setVisibility(View.GONE);
        }
    }

    private void initViews() {
        inflate(getContext(), LayoutRes.bottom_advertise_view, this);
        middleTextView = findViewById(IdRes.adVipPrompt);
        vipTextView = findViewById(IdRes.adBottomAction);
        bannerImageView = findViewById(IdRes.adBottomVip);
        buttonTextView = findViewById(IdRes.tvButtonText);
        actionContainer = findViewById(IdRes.adVipAction);
    }

    /**
     * Acts only before any page key is set, so it cannot replace an ad's image once a load has
     * been requested. It uses the same fallback icon on failure.
     */
    public void loadBannerImage(String imageUrl) {
        if (TextUtils.isEmpty(pageKey) && bannerImageView != null) {
            AppComponentProvider.getComponent().getImageLoader().loadImage(imageUrl,
                    bannerImageView, new ImageLoadCallback() {
                        @Override
                        public void onLoadComplete(boolean success, Bitmap bitmap, String url) {
                            if (!success) {
                                AppComponentProvider.getComponent().getImageLoader().loadResImage(
                                        DrawableRes.vip_bottom_icon_new,
                                        bannerImageView);
                            }
                        }
                    });
        }
    }

    /**
     * vipTextView is null if the layout lacks that id, hence the check in both animation methods.
     */
    public void startTextAnimation() {
        if (vipTextView != null) {
            vipTextView.startAnimation();
        }
    }

    public void stopTextAnimation() {
        if (vipTextView != null) {
            vipTextView.stopAnimation();
        }
    }

    public String getAdRouter() {
        return adRouter;
    }

    /**
     * Ignored once a page key is set, so ad-driven text is not overwritten by the host. Otherwise
     * the text is shown bold.
     */
    public void setMiddleText(String text) {
        if (!TextUtils.isEmpty(pageKey)) {
            return;
        }
        if (middleTextView != null) {
            middleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            middleTextView.setText(text);
        }
    }

    public void setPictureData(String pageKey) {
        // A result is shown only if its key is still the current pageKey, so a load that finishes
        // after a newer call is ignored.
        this.pageKey = pageKey;
        // The manager takes a list of keys, so a one-element list is built, and the result map is
        // read back with the same key.
        List<String> keys = new ArrayList<>();
        keys.add(pageKey);
        AdCacheManager.getInstance().loadAds(keys, new CacheLoadListener() {
            @Override
            public void onLoaded(Map<String, List<AdItem>> adItems) {
                if (!TextUtils.equals(pageKey, AdvertiseVipBottomView.this.pageKey)) {
                    return;
                }
                List<AdItem> adItemList = adItems.get(pageKey);
                bindAdItems(adItemList);
            }

            // A failed load changes nothing, so the view keeps whatever it showed before.
            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Same flow and stale-key check as setPictureData, but the ads are requested through
     * loadCachedAds instead of loadAds.
     */
    public void setVipPageCacheData(String pageKey) {
        this.pageKey = pageKey;
        List<String> keys = new ArrayList<>();
        keys.add(pageKey);
        AdCacheManager.getInstance().loadCachedAds(keys, new CacheLoadListener() {
            @Override
            public void onLoaded(Map<String, List<AdItem>> adItems) {
                if (!TextUtils.equals(pageKey, AdvertiseVipBottomView.this.pageKey)) {
                    return;
                }
                List<AdItem> adItemList = adItems.get(pageKey);
                bindAdItems(adItemList);
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Like setMiddleText, this is skipped once a page key is set. Unlike it, the typeface is left
     * unchanged.
     */
    public void setVipText(String text) {
        if (!TextUtils.isEmpty(pageKey)) {
            return;
        }
        if (vipTextView != null) {
            vipTextView.setText(text);
        }
    }
}
