/*
 * Shows the profile header of the achievement page: avatar, name with VIP mark, study and check-in
 * day counts, check-in and show-off buttons, and a shop banner taken from the first entry of a
 * commodity list. Inflation wires the child views, registers this view as the list's query
 * listener and starts the first query. Each query result, and each later refresh() call, goes
 * through loadShopImage. That method picks an image URL, loads it, sizes the banner to the
 * bitmap's aspect ratio and asks an enclosing StickyNavLayout to remeasure. bindData fills the
 * user fields once the host has fetched them, and the banner code stops once the hosting activity
 * is destroyed.
 */
package com.alvevel.reading.achievement.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.data.list.BaseList;
import cn.cydevex.image.ImageLoader;
import cn.cydevex.ui.UiUtil;
import cn.cydevex.ui.widget.StickyNavLayout;
import cn.cydevex.util.AndroidPlatformUtil;
import cn.obvalia.talk.common.AppInstances;
import cn.obvalia.talk.model.track.ClickTracker;
import cn.obvalia.talk.ui.base.ActivityUtils;

import com.alvevel.reading.R;
import com.alvevel.reading.achievement.model.UserInfo;
import com.alvevel.reading.shop.model.CommodityItem;
import com.alvevel.reading.shop.model.CommodityList;
import com.alvevel.reading.profile.user.VipInfo;
import com.alvevel.reading.vip.ui.VipProfileActivity;
import com.alvevel.ui.widgets.NameWithVipTextView;
import com.obvalia.account.MemberInfo;
import com.obvalia.stat.StatHelper;
import com.obvalia.route.EventRecorder;

/**
 * 商品顶部View
 */
public class CommodityHeadView extends LinearLayout implements BaseList.OnQueryFinishListener {

    private ImageView avatarView;
    private NameWithVipTextView nameView;
    private TextView showOffView;
    private TextView studyDayView;
    private TextView checkInView;
    private View btnContainer;
    /**
     * Source of the shop banner; only its first item is used, and this view is its query listener.
     */
    private CommodityList commodityList = new CommodityList(7);
    private ImageView shopImage;
    private View shopView;

    public CommodityHeadView(Context context) {
        super(context);
    }

    public CommodityHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommodityHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        avatarView = findViewById(R.id.ivAvatar);
        nameView = findViewById(R.id.tvName);
        showOffView = findViewById(R.id.tvShowOff);
        studyDayView = findViewById(R.id.tvStudyDay);
        checkInView = findViewById(R.id.tvHasCheckIn);
        btnContainer = findViewById(R.id.vgBtn);
        shopImage = findViewById(R.id.img_shop);
        shopView = findViewById(R.id.view_shop);

        // The listener is registered before refresh so that the result of this first query reaches
        // onRefreshResult.
        commodityList.registerOnQueryFinishListener(this);
        commodityList.refresh();
    }

    /**
     * For another user's profile the button row is GONE; for one's own it is INVISIBLE, so its
     * space stays reserved until bindData makes it visible.
     */
    public void updateBtnVisibility(long memberId) {
        if (memberId != AppInstances.getAccount().getUserId()) {
            btnContainer.setVisibility(GONE);
        } else {
            btnContainer.setVisibility(INVISIBLE);
        }
    }

    public void bindData(UserInfo userInfo, MemberInfo member, VipInfo vipInfo, OnClickListener listener) {
        // Guests get the bundled default avatar; other accounts load member.avatarUrl() with that
        // drawable as placeholder.
        if (AppInstances.getAccount().isGuest()) {
            avatarView.setImageResource(R.drawable.default_avatar);
        } else {
            AppInstances.getPictureManager().loadAvatar(member.avatarUrl(), avatarView, R.drawable.default_avatar,
                    ContextCompat.getColor(getContext(), R.color.white), 4);
        }
        nameView.setText(member.nickname());
        // A null VipInfo counts as not VIP.
        nameView.setIsVIP(vipInfo != null && vipInfo.isVip());
        // Picks one of four format strings by whether each count is above 1, and passes both
        // counts in every case; for example, 5 study days and 1 check-in day select
        // study_days_and_checkin_day.
        if (userInfo.studyDays() > 1) {
            if (userInfo.checkInDays() > 1) {
                studyDayView.setText(getContext().getString(R.string.study_days_and_checkin_days,
                        userInfo.studyDays(), userInfo.checkInDays()));
            } else {
                studyDayView.setText(getContext().getString(R.string.study_days_and_checkin_day,
                        userInfo.studyDays(), userInfo.checkInDays()));
            }
        } else {
            if (userInfo.checkInDays() > 1) {
                studyDayView.setText(getContext().getString(R.string.study_day_and_checkin_days,
                        userInfo.studyDays(), userInfo.checkInDays()));
            } else {
                studyDayView.setText(getContext().getString(R.string.study_day_and_checkin_day,
                        userInfo.studyDays(), userInfo.checkInDays()));

            }
        }

        // The button stays enabled in both states and only its text changes; the host's listener
        // is attached either way.
        if (userInfo.hasCheckedIn()) {
            checkInView.setEnabled(true);
            checkInView.setText(R.string.has_check_in);
        } else {
            checkInView.setEnabled(true);
            checkInView.setText(R.string.check_in);
        }
        checkInView.setOnClickListener(listener);
        // Only the account's own profile turns the button row visible; for other members the row
        // keeps the state set by updateBtnVisibility.
        if (member.id() == AppInstances.getAccount().getUserId()) {
            btnContainer.setVisibility(VISIBLE);
        }
        // Tapping the name's drawable opens the VIP profile screen from the activity that hosts
        // this view; if no activity is found, nothing opens.
        nameView.setDrawableClickListener(new OnClickListener() {
            @AutoClick
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                Activity activity = UiUtil.getActivityFromView(CommodityHeadView.this);
                if (activity != null) {
                    VipProfileActivity.open(activity, 2);
                }
            }
        });
    }

    public void setShowOffListener(OnClickListener listener) {
        showOffView.setOnClickListener(listener);
    }

    /**
     * Reruns the banner logic on the list already loaded, without a new query; the host calls it
     * after configuration changes so that orientation-specific URLs are picked again.
     */
    public void refresh() {
        loadShopImage();
    }

    private void loadShopImage() {
        // Skips all work when the hosting activity is gone, or when the context is not an
        // ActivityUtils.
        if (isActivityDestroyed()) {
            return;
        }

        // An empty list hides both the banner and its companion view.
        if(commodityList.itemCount() > 0) {
            final CommodityItem item = (CommodityItem) commodityList.itemAt(0);

            String imageUrl;
            // Activities that allow landscape pick the landscape or portrait URL by the current
            // orientation; others use the single generic URL.
            if (((ActivityUtils) getContext()).canLandscape()) {
                if(AndroidPlatformUtil.isLandscape(getContext())) {
                   imageUrl = item.getLandscapeImageUrl();
                }else {
                   imageUrl = item.getPortraitImageUrl();
                }
            } else {
                imageUrl = item.getImageUrl();
            }

            AppInstances.getPictureManager().loadBitmap(imageUrl, new ImageLoader.OnLoadComplete() {
                @Override
                public void onLoadComplete(boolean success, Bitmap bitmap, String url) {
                    // The bitmap arrives asynchronously, so the activity check is repeated before
                    // any view is touched.
                    if (isActivityDestroyed()) {
                        return;
                    }

                    // A failed load or a null bitmap leaves the banner as it was, with no new
                    // height and no click listener.
                    if(success && bitmap != null) {
                        // The height follows the bitmap's aspect ratio over the screen width minus
                        // 14 dp on each side. A 750x250 bitmap gives a ratio of 3.0; on a 1080 px
                        // screen at density 3 the width is 1080 - 84 = 996 px, so the height is
                        // 332 px.
                        float widthRatio = bitmap.getWidth() * 1.0f / bitmap.getHeight();

                        int parentWidth = AndroidPlatformUtil.getScreenWidth(getContext())
                                - AndroidPlatformUtil.dpToPx(14 * 2, getContext());

                        int height = (int)(parentWidth / widthRatio);

                        android.view.ViewGroup.LayoutParams params = shopImage.getLayoutParams();
                        // The existing params object is changed in place, so the new height
                        // applies on the next layout pass.
                        params.height = height;

                        shopImage.setImageBitmap(bitmap);
                        shopImage.setVisibility(VISIBLE);
                        shopView.setVisibility(VISIBLE);

                        // The grandparent is checked because a StickyNavLayout holding this header
                        // must recompute its top height once the banner has grown.
                        ViewGroup parent = (ViewGroup) CommodityHeadView.this.getParent();
                        if (parent != null) {
                            ViewGroup layout = (ViewGroup) parent.getParent();
                            if (layout instanceof StickyNavLayout) {
                                ((StickyNavLayout) layout).refreshTopViewHeight();
                            }
                        }

                        // The listener captures the item from this load, so a tap opens that
                        // item's route and logs a shop-entry event.
                        shopImage.setOnClickListener(new OnClickListener() {
                            @AutoClick
                            @Override
                            public void onClick(View v) {
                                ClickTracker.trackClick(v);

                                EventRecorder.getInstance().open((ActivityUtils) getContext(),
                                        item.getRoute());

                                StatHelper.onEvent(getContext(),
                                        "Shop_Page", "点击成就页的商城入口");
                            }
                        });
                    }

                }
            });
        } else {
            shopImage.setVisibility(GONE);
            shopView.setVisibility(GONE);
        }

    }

    /**
     * A context other than an ActivityUtils is treated as destroyed, which stops every banner
     * load.
     */
    private boolean isActivityDestroyed() {
        if (getContext() instanceof ActivityUtils) {
            return ActivityUtils.isDestroy((ActivityUtils) getContext());
        }

        return true;
    }

    /**
     * Runs on each query result, success or failure; if the list is still empty, the banner is
     * hidden.
     */
    @Override
    public void onRefreshResult(boolean success, boolean hasNewData, String errmsg) {
        loadShopImage();
    }
}
