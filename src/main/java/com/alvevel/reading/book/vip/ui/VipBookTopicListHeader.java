/*
 * A header for a book list that shows an optional banner image above one of two VIP cards: a plain
 * card, or one with a reminder line. ButterKnife fills the view fields in onFinishInflate, and
 * every other method reads those fields. bindVipInfo shows one card and hides the other based on
 * whether the reminder is empty, then pads the card container from a LevelConfig. setImage keeps
 * the model's last item as the banner, and loadBanner sizes the banner to the screen width and
 * loads it. A card tap routes to the card URL and then notifies the OnHeaderActionListener; a
 * banner tap routes to the banner's own route URL.
 */
package com.alvevel.reading.book.vip.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.util.DensityUtil;
import cn.cydevex.ui.ViewUtil;
import cn.obvalia.talk.model.AccountModel;
import cn.obvalia.talk.model.track.ClickTracker;

import com.alvevel.business.base.ActivityChecker;
import com.alvevel.reading.R;
import com.alvevel.reading.model.banner.BannerBook;
import com.alvevel.reading.model.banner.BookListModel;
import com.alvevel.reading.level.LevelConfig;
import app.router2.Router;

public class VipBookTopicListHeader extends LinearLayout {

    @BindView(R.id.img_banner)
    ImageView imgBanner;
    @BindView(R.id.vg_vip)
    View vgVip;
    @BindView(R.id.text_vip_button)
    LightTextview textVipButton;
    @BindView(R.id.img_avator)
    ImageView imgAvator;
    @BindView(R.id.text_vip_desc)
    TextView textVipDesc;
    @BindView(R.id.vg_vip_with_remind)
    View vgVipWithRemind;
    @BindView(R.id.text_vip_button_with_remind)
    LightTextview textVipButtonWithRemind;
    @BindView(R.id.img_avator_with_remind)
    ImageView imgAvatorWithRemind;
    @BindView(R.id.text_vip_desc_with_remind)
    TextView textVipDescWithRemind;
    @BindView(R.id.text_vip_remind)
    TextView textVipRemind;
    @BindView(R.id.vg_vip_container)
    View vgVipContainer;
    @BindView(R.id.view_divider)
    View viewDivider;

    /**
     * Banner taken from the last item of the model given to setImage, kept so refreshLayout can
     * reload it; it stays null until setImage gets a non-empty model.
     */
    private BannerBook bannerItem;
    /**
     * Rebuilt from the current context on each bindVipInfo and refreshLayout call, so the padding
     * follows the latest screen configuration.
     */
    private LevelConfig sizeConfig;

    /**
     * Notified after every card tap, whether or not routing happened; may be null.
     */
    private OnHeaderActionListener actionListener;

    public VipBookTopicListHeader(Context context) {
        super(context);
    }

    public VipBookTopicListHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VipBookTopicListHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public VipBookTopicListHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fills the @BindView fields through the generated binding class; until this runs, every
        // view field is null.
        ButterKnife.bind(this);
    }

    public void setOnClickViewListner(OnHeaderActionListener listner) {
        actionListener = listner;
    }

    /**
     * Hides both cards and the divider but leaves the banner as it is.
     */
    public void hideVipViews() {
        vgVip.setVisibility(GONE);
        vgVipWithRemind.setVisibility(GONE);
        viewDivider.setVisibility(GONE);
    }

    public void bindVipInfo(String desc, String remind, final String url, String buttonText) {
        viewDivider.setVisibility(VISIBLE);
        // A null or empty reminder picks the plain card, and the reminder card is hidden;
        // otherwise the reverse, so exactly one card is visible afterwards.
        if (TextUtils.isEmpty(remind)) {
            vgVipWithRemind.setVisibility(GONE);
            showVipCard(desc, url, buttonText);
        } else {
            vgVip.setVisibility(GONE);
            showVipCardWithRemind(desc, remind, url, buttonText);
        }
        // Applied after the card is chosen: left and right padding come from horizontalPadding,
        // and top and bottom are set to 0.
        sizeConfig = new LevelConfig(getContext());
        if (vgVipContainer != null) {
            vgVipContainer.setPadding(sizeConfig.horizontalPadding, 0,
                    sizeConfig.horizontalPadding, 0);
        }
    }

    /**
     * Shows the plain card only; it does not hide the reminder card or touch the divider, which
     * bindVipInfo takes care of.
     */
    public void showVipCard(String desc, final String url, String buttonText) {
        vgVip.setVisibility(VISIBLE);
        AccountModel.imageLoader().loadAvatar(AccountModel.account().avatarUrl(), imgAvator,
                R.drawable.default_avatar);
        textVipDesc.setText(desc);
        textVipButton.setText(buttonText);
        textVipButton.startSweep();
        // Each call replaces the previous listener, so a tap always uses the URL from the latest
        // call.
        vgVip.setOnClickListener(new View.OnClickListener() {
            @AutoClick
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                Activity activity = ViewUtil.getActivity(VipBookTopicListHeader.this);
                // Routing is skipped when the URL is empty or the host activity is destroyed, but
                // the listener below is still notified.
                if (!TextUtils.isEmpty(url)
                        && !ActivityChecker.isDestroy(activity)) {
                    Router.instance().route(activity, url);
                }
                if (actionListener != null) {
                    actionListener.onHeaderAction();
                }
            }
        });
    }

    /**
     * Same flow as showVipCard, with the extra reminder text on the second card.
     */
    public void showVipCardWithRemind(String desc, String remind, final String url, String buttonText) {
        vgVipWithRemind.setVisibility(VISIBLE);
        textVipRemind.setText(remind);
        AccountModel.imageLoader().loadAvatar(AccountModel.account().avatarUrl(), imgAvatorWithRemind,
                R.drawable.default_avatar);
        textVipDescWithRemind.setText(desc);
        textVipButtonWithRemind.setText(buttonText);
        textVipButtonWithRemind.startSweep();
        vgVipWithRemind.setOnClickListener(new View.OnClickListener() {
            @AutoClick
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                Activity activity = ViewUtil.getActivity(VipBookTopicListHeader.this);
                if (!TextUtils.isEmpty(url)
                        && !ActivityChecker.isDestroy(activity)) {
                    Router.instance().route(activity, url);
                }
                if (actionListener != null) {
                    actionListener.onHeaderAction();
                }
            }
        });
    }


    /**
     * Resizes the banner and padding again, for example after a rotation; loadBanner does nothing
     * if no banner item has been set.
     */
    public void refreshLayout() {
        loadBanner();
        sizeConfig = new LevelConfig(getContext());
        if (vgVipContainer != null) {
            vgVipContainer.setPadding(sizeConfig.horizontalPadding, 0,
                    sizeConfig.horizontalPadding, 0);
        }
    }

    public void setImage(BookListModel model) {
        // A null or empty model only hides the image; bannerItem keeps its earlier value.
        if (model != null && model.itemCount() != 0) {
            imgBanner.setVisibility(VISIBLE);
            // The last item is used and is cast to BannerBook, so an item of another type throws
            // ClassCastException.
            bannerItem = (BannerBook) model.itemAt(model.itemCount() - 1);
            loadBanner();
        } else {
            imgBanner.setVisibility(GONE);
        }
    }

    private void loadBanner() {
        if (bannerItem != null && getContext() != null && imgBanner != null) {
            // The height is derived from the full screen width, not from this view's width.
            int width = DensityUtil.screenWidth(getContext());
            // width-to-height ratio of the banner
            float times;
            // Tablets use one ratio in portrait and another in landscape, while phones always use
            // the portrait ratio.
            if (DensityUtil.isTablet(getContext())) {
                times = DensityUtil.isPortrait(getContext()) ? 3.043956f : 4.616667f;
                AccountModel.imageLoader().loadImage(bannerItem.imageUrl(),
                        imgBanner);
            } else {
                times = 3.043956f;
                AccountModel.imageLoader().loadImage(bannerItem.imageUrl(),
                        imgBanner);
            }
            // The height is truncated from width / ratio: for a 1080 px phone screen, 1080 /
            // 3.043956 ≈ 354.8, which gives 354 px.
            imgBanner.getLayoutParams().height = (int) (width / times);
            imgBanner.setOnClickListener(new View.OnClickListener() {
                @AutoClick
                @Override
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    Activity activity = ViewUtil.getActivity(VipBookTopicListHeader.this);
                    // The field is read at tap time, so a later setImage changes where the same
                    // listener routes.
                    if (bannerItem != null) {
                        Router.instance().route(activity, bannerItem.routeUrl());
                    }

                }
            });
        }
    }

    public interface OnHeaderActionListener {
        void onHeaderAction();
    }
}
