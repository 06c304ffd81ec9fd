/*
 * Builds the header of a VIP list: a banner image, plus one of two member rows (a plain one or one
 * with a reminder line) with a divider beneath. ButterKnife binds the child views in
 * onFinishInflate, so every other method needs the layout to be inflated first. setImage keeps the
 * last advert item and calls loadBanner, which sizes the banner, loads it, reports a show event
 * and sets up click reporting and routing. setVipInfo picks the row depending on whether the
 * reminder text is empty. Both rows open vipRoute and then notify the optional click listener.
 */
package com.obvalia.daltenix.vip.ui;

import com.alvevel.reading.R;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.util.advert.AdvertItem;
import com.alvevel.business.util.advert.AdvertListRequest;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.model.PageLayout;

import app.util.DeviceUtils;
import app.widget.ViewUtils;
import ad.cache.AdEventTracker;
import app.router2.Router;
import app.analytics.ReportUtils;

import java.util.HashMap;
import java.util.Map;

public class VipBookTopicListHeader extends LinearLayout {
    @BindView(R.id.img_avator)
    ImageView imgAvator;

    @BindView(R.id.img_avator_with_remind)
    ImageView imgAvatorWithRemind;

    @BindView(R.id.img_banner)
    ImageView imgBanner;

    @BindView(R.id.text_vip_button)
    LightTextview textVipButton;

    @BindView(R.id.text_vip_button_with_remind)
    LightTextview textVipButtonWithRemind;

    @BindView(R.id.text_vip_desc)
    TextView textVipDesc;

    @BindView(R.id.text_vip_desc_with_remind)
    TextView textVipDescWithRemind;

    @BindView(R.id.text_vip_remind)
    TextView textVipRemind;

    @BindView(R.id.vg_vip)
    View vgVip;

    @BindView(R.id.vg_vip_container)
    CardView vgVipContainer;

    @BindView(R.id.vg_vip_with_remind)
    View vgVipWithRemind;

    @BindView(R.id.view_divider)
    View viewDivider;
    private AdvertItem bannerItem;
    private PageLayout layoutModel;
    private OnViewClickListener clickListener;

    /**
     * The same URL is loaded on every branch; only the height ratio changes: 4.616667 for
     * landscape tablets and 3.043956 otherwise. The height is the value from
     * DeviceUtils.getLandscapeSide divided by the ratio, so 1080 on a phone gives (int) 354.8 =
     * 354. A show event is reported on every call, including calls from updatePadding.
     */
    private void loadBanner() {
        if (this.bannerItem != null && this.getContext() != null && this.imgBanner != null) {
            int shorterPixelSize = DeviceUtils.getLandscapeSide(this.getContext());
            boolean isTablet = DeviceUtils.isTablet(this.getContext());
            float sHOW_HEIGHT_RATIO = 3.043956F;
            if (isTablet) {
                if (DeviceUtils.isPortrait(this.getContext())) {
                    AppHolder.getInstance().getImageLoader().loadImage(this.bannerItem.getUrl(), this.imgBanner);
                } else {
                    sHOW_HEIGHT_RATIO = 4.616667F;
                    AppHolder.getInstance().getImageLoader().loadImage(this.bannerItem.getUrl(), this.imgBanner);
                }
            } else {
                AppHolder.getInstance().getImageLoader().loadImage(this.bannerItem.getUrl(), this.imgBanner);
            }
            this.imgBanner.getLayoutParams().height = (int) ((float) shorterPixelSize / sHOW_HEIGHT_RATIO);

            Map<String, Long> params = new HashMap<>();
            params.put("a_id", 0L);
            AdEventTracker.reportShow("2_VIP_page", "2_VIP_advertisement_banner_area", "", params);

            this.imgBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, Long> clickParams = new HashMap<>();
                    clickParams.put("a_id", 0L);
                    AdEventTracker.reportClick("2_VIP_page", "2_VIP_advertisement_banner_area", "", clickParams);
                    ReportUtils.reportTagged(VipBookTopicListHeader.this.getContext(), "VIP_Album", "头部banner点击");
                    Activity activity = ViewUtils.getActivity(VipBookTopicListHeader.this);
                    // bannerItem is checked again because setImage may have cleared it after this
                    // listener was set.
                    if (bannerItem != null) {
                        Router.getInstance().openRoute(activity, bannerItem.getRoute());
                    }
                }
            });
        }
    }

    public VipBookTopicListHeader(Context context) {
        super(context);
    }

    public VipBookTopicListHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VipBookTopicListHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * setVipInfo makes the divider visible again; the rows reappear only through showNormalVip or
     * showRemindVip.
     */
    public void hideVipViews() {
        this.vgVip.setVisibility(View.GONE);
        this.vgVipWithRemind.setVisibility(View.GONE);
        this.viewDivider.setVisibility(View.GONE);
    }

    /**
     * Reloads the banner (a no-op when there is no bannerItem) and reapplies horizontal padding
     * from a fresh PageLayout margin.
     */
    public void updatePadding() {
        this.loadBanner();
        this.layoutModel = new PageLayout(this.getContext());
        if (this.vgVipContainer != null) {
            this.vgVipContainer.setPadding(this.layoutModel.margin, 0, this.layoutModel.margin, 0);
        }

    }

    /**
     * A null or empty reminder selects the plain row; anything else selects the reminder row.
     * Either way the other row is hidden and the container padding is reset from PageLayout.
     */
    public void setVipInfo(String vipDesc, String vipRemind, String vipRoute, String vipBtnText) {
        this.viewDivider.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(vipRemind)) {
            this.vgVipWithRemind.setVisibility(View.GONE);
            this.showNormalVip(vipDesc, vipRoute, vipBtnText);
        } else {
            this.vgVip.setVisibility(View.GONE);
            this.showRemindVip(vipDesc, vipRemind, vipRoute, vipBtnText);
        }

        this.layoutModel = new PageLayout(this.getContext());
        if (this.vgVipContainer != null) {
            this.vgVipContainer.setPadding(this.layoutModel.margin, 0, this.layoutModel.margin, 0);
        }

    }

    /**
     * The avatar comes from the current account and falls back to the default avatar drawable. A
     * click opens the route only when it is non-empty and the activity is not destroyed, but the
     * listener is notified in every case.
     */
    public void showRemindVip(final String desc, String remind, final String vipRoute, final String vipBtnText) {
        this.vgVipWithRemind.setVisibility(View.VISIBLE);
        this.textVipRemind.setText(remind);
        AppHolder.getInstance().getImageLoader().loadAvatar(AppHolder.getInstance().getAccount()
                .getAvatarUrl(), this.imgAvatorWithRemind, DrawableIds.default_avatar);

        this.textVipDescWithRemind.setText(desc);
        this.textVipButtonWithRemind.setText(vipBtnText);
        this.textVipButtonWithRemind.startSweep();
        this.vgVipWithRemind.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity = ViewUtils.getActivity(VipBookTopicListHeader.this);
                if (!TextUtils.isEmpty(vipRoute) && !BaseActivity.isDestroy(activity)) {
                    Router.getInstance().openRoute(activity, vipRoute);
                }
                if (clickListener != null) {
                    clickListener.onClicked();
                }
            }
        });
    }

    /**
     * Works the same way as showRemindVip, but without a reminder line and using the plain row's
     * views.
     */
    public void showNormalVip(String desc, final String vipRoute, final String vipBtnText) {
        this.vgVip.setVisibility(View.VISIBLE);
        AppHolder.getInstance().getImageLoader().loadAvatar(AppHolder.getInstance().getAccount().getAvatarUrl(), this.imgAvator, DrawableIds.default_avatar);
        this.textVipDesc.setText(desc);
        this.textVipButton.setText(vipBtnText);
        this.textVipButton.startSweep();
        this.vgVip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity = ViewUtils.getActivity(VipBookTopicListHeader.this);
                if (!TextUtils.isEmpty(vipRoute) && !BaseActivity.isDestroy(activity)) {
                    Router.getInstance().openRoute(activity, vipRoute);
                }
                if (clickListener != null) {
                    clickListener.onClicked();
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Until this bind runs, the @BindView fields are null, so the setters must not be called
        // before inflation finishes.
        ButterKnife.bind(this);
    }

    /**
     * A null or empty request hides the banner and clears the stored bannerItem.
     */
    public void setImage(AdvertListRequest bannerBitmap) {
        // With a non-empty request the last item is used: for 3 items that is itemAt(2).
        if (bannerBitmap != null && bannerBitmap.itemCount() != 0) {
            this.imgBanner.setVisibility(View.VISIBLE);
            // This tagged report is separate from the advert show event that loadBanner sends.
            ReportUtils.reportTagged(this.getContext(), "VIP_Album", "头部banner展示");
            this.bannerItem = bannerBitmap.itemAt(bannerBitmap.itemCount() - 1);
            this.loadBanner();
        } else {
            this.imgBanner.setVisibility(View.GONE);
            this.bannerItem = null;
        }
    }

    /**
     * The stored listener is read at click time, so setting it after the rows are shown still
     * takes effect.
     */
    public void setOnClickViewListner(OnViewClickListener listner) {
        this.clickListener = listner;
    }

    public interface OnViewClickListener {
        void onClicked();
    }
}
