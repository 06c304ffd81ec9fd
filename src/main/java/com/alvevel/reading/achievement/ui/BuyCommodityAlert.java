/*
 * Shows one collectible item as an overlay on the activity's content view, and lets the user get
 * it by spending seashells, following a route or sharing, or show it off once it is owned. show()
 * inflates the layout, passes the piece manager and piece count in before the commodity, because
 * setCommodity reads both, and then fades the view in. setCommodity builds every visible part from
 * the commodity's flags, and exchange() calls it again after a successful purchase to rebuild the
 * view as owned. A piece bitmap that is not cached yet arrives later through an EventBus event.
 * The list of other owners arrives through refreshPieces.
 */
package com.alvevel.reading.achievement.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.image.ImageLoader.ImageLoadCallback;
import cn.cydevex.share.core.ShareHelper.ShareCallback;
import cn.cydevex.ui.ViewGroupUtils;
import cn.cydevex.ui.widget.LoadingDialog;
import cn.cydevex.util.DisplayUtils;
import cn.weldalor.share.model.ShareType;
import cn.obvalia.talk.common.AppInstances;
import cn.obvalia.talk.model.track.ClickTracker;
import cn.obvalia.talk.common.server.HttpApi;
import cn.obvalia.talk.common.share.WebShareContent;
import cn.obvalia.talk.ui.base.ActivityUtils;
import cn.obvalia.talk.ui.my.account.InputPhoneNumberActivity;
import cn.obvalia.talk.ui.utils.RefreshUtils;
import cn.obvalia.talk.ui.utils.ShareDialog;
import cn.obvalia.talk.ui.utils.SoundUtils;
import cn.obvalia.talk.ui.utils.share.ShareLinkItem;

import com.alvevel.reading.R;
import com.alvevel.reading.achievement.data.AchievementExpInfo;
import com.alvevel.reading.achievement.data.AchievementManager;
import com.alvevel.reading.achievement.data.Commodity;
import com.alvevel.reading.achievement.data.CommodityPieceSet;
import com.alvevel.reading.achievement.data.PieceManager;
import com.alvevel.reading.achievement.data.UserInfo;
import com.alvevel.reading.achievement.poster.MakePosterActivity;
import com.alvevel.reading.app.home.data.HomeDataManager;
import com.obvalia.daltenix.list.ui.BookDifficultyListActivity;
import com.alvevel.reading.user.data.UserManager;
import com.alvevel.reading.vip.data.VipInfo;
import com.alvevel.ui.widgets.CornerImageView;
import com.alvevel.ui.widgets.LoadingIndicator;
import com.alvevel.ui.widgets.WavingProcessDialog;
import com.obvalia.account.MemberInfo;
import com.obvalia.network.NetworkTask;
import com.obvalia.route.EventRecorder;
import com.obvalia.analytics.Analytics;
import com.obvalia.social.SocialConfig.ShareChannel;
import com.obvalia.utils.MessageEvent;
import com.obvalia.utils.toast.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换成就
 */
public class BuyCommodityAlert extends ConstraintLayout implements ShareCallback, RefreshUtils.RefreshListener {
    /**
     * Receives the parsed experience info after a successful exchange. It is called only after the
     * view has been rebuilt as owned and the shared AchievementManager has been updated.
     */
    public interface BuyListener {
        void onBuySuccess(AchievementExpInfo expInfo);
    }

    private ImageView closeButton;
    private TextView nameText;
    private ImageView commodityImage;
    private CornerImageView hintImage;
    private TextView originDescText;
    private ImageView starImage;
    private TextView expCountText;
    private TextView pieceCountText;
    private TextView sellCountText;
    private TextView exchangeButton;
    private TextView posterButton;
    private TextView exchangeHintText;
    private LoadingIndicator loadingIndicator;
    private View usersContainer;
    private ImageView moreButton;
    private ImageView secondAvatar;
    private ImageView firstAvatar;

    /**
     * Cast to Activity in several places (dialogs, poster, routes). show() inflates with the
     * activity's own inflater, so the alerts it creates carry an activity context.
     */
    private final Context context;
    private Commodity commodity;
    private PieceManager pieceManager;

    /**
     * Chooses the image source in setCommodity: 0 shows the locked image, and a positive count
     * shows the piece bitmap unless the item is owned. exchange() also compares it with 4 to pick
     * an analytics event.
     */
    private int pieceCount;
    private BuyCommodityAlert.BuyListener buyListener;
    private DismissListener dismissListener;
    /**
     * True while a buy request is in flight, so repeated taps on the exchange button do not send
     * duplicate requests.
     */
    private boolean exchanging = false;
    /**
     * Set once and never cleared, so each instance fades out and notifies its dismiss listener at
     * most once.
     */
    private boolean dismissing;

    /**
     * Created the first time setCommodity runs. The second call after a purchase reuses it and
     * only refreshes it.
     */
    private CommodityPieceSet piecePoster;

    public BuyCommodityAlert(Context context) {
        super(context);
        this.context = context;
    }

    public BuyCommodityAlert(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BuyCommodityAlert(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Returns without showing anything if the activity is destroyed or has no content view.
     */
    public static void show(Activity activity, Commodity commodity, int pieceCount, PieceManager pieceManager,
                            BuyCommodityAlert.BuyListener listener, DismissListener dismissListener) {
        if (ActivityUtils.isDestroy(activity)) {
            return;
        }

        // When the activity is embedded in a parent activity, the overlay is attached to the
        // parent's content view instead.
        if (activity.getParent() != null) {
            activity = activity.getParent();
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        ViewGroup window = ViewGroupUtils.getContentView(activity);
        if (window == null) {
            return;
        }

        // attachToRoot is false so the view can be configured before addView. setPieceManager and
        // setPieceCount must come before setCommodity, which reads both. Alpha starts at 0 and the
        // animation brings it to 1 over 300 ms.
        BuyCommodityAlert alert = (BuyCommodityAlert) inflater.inflate(R.layout.view_alert_buy_commodity, window, false);
        alert.setPieceManager(pieceManager);
        alert.setPieceCount(pieceCount);
        alert.setCommodity(commodity);
        alert.setAlpha(0);
        alert.setBuyCommodityListener(listener);
        alert.setOnDismissListener(dismissListener);
        window.addView(alert);

        alert.animate().alpha(1).setDuration(300).start();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Every view field is bound here, before show() calls any setter, so setCommodity can use
        // them all.
        closeButton = findViewById(R.id.imvClose);
        nameText = findViewById(R.id.tvName);
        commodityImage = findViewById(R.id.imvCommodity);
        hintImage = findViewById(R.id.imvHint);
        originDescText = findViewById(R.id.tvOriginDesc);
        starImage = findViewById(R.id.imvStar);
        expCountText = findViewById(R.id.tvExpCount);
        pieceCountText = findViewById(R.id.tvPieceCount);
        sellCountText = findViewById(R.id.tvSellCount);
        exchangeButton = findViewById(R.id.tvExchange);
        exchangeHintText = findViewById(R.id.tvExchangeHint);
        posterButton = findViewById(R.id.tvPoster);
        loadingIndicator = findViewById(R.id.imvLoading);
        usersContainer = findViewById(R.id.vgUsers);
        moreButton = findViewById(R.id.imvMore);
        secondAvatar = findViewById(R.id.imvSecond);
        firstAvatar = findViewById(R.id.imvFirst);

        initListeners();
    }

    /**
     * Owned items never count as short. For example, price 120 with a balance of 100 gives true,
     * while price 100 with a balance of 100 gives false.
     */
    private boolean isSeashellInsufficient() {
        return !commodity.isOwned() && commodity.getPrice() > AchievementManager.getInstance().getExpInfo().getSeashellCount();
    }

    private void initListeners() {
        closeButton.setOnClickListener(new OnClickListener() {
            @AutoClick
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                dismiss();
            }
        });

        exchangeButton.setOnClickListener(new OnClickListener() {
            @AutoClick
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);

                // The branches are checked in order: visitor, share-acquired, seashell purchase,
                // route, owned. An unowned item flagged for both share and route takes the share
                // branch. A null commodity does nothing for a signed-in user.
                if (AppInstances.getAccount().isVisitor()) {
                    Analytics.onEvent(context, "Visitor_Version", "成就页点击兑换");
                    InputPhoneNumberActivity.start(context);
                } else if (commodity != null && !commodity.isOwned() && commodity.isGetByShare()) {

                    share(false);
                } else if (commodity != null && !commodity.isOwned() && !commodity.isGetByRoute()) {

                    // Only a non-discounted item with too few seashells redirects to the book
                    // list. A discounted item always goes on to exchange() and lets the server
                    // answer.
                    if (isSeashellInsufficient() && !commodity.isDiscount()) {
                        Analytics.onEvent(getContext(), "My_Collection", "读书赚贝壳点击");
                        BookDifficultyListActivity.openDifficultyList((Activity) getContext());
                        dismiss();
                    } else {
                        exchange();
                    }
                } else if (commodity != null && !commodity.isOwned() && commodity.isGetByRoute()) {

                    openCommodityLink(commodity);
                    dismiss();
                } else if (commodity != null && commodity.isOwned()) {

                    share(true);
                }
            }
        });

        // On non-tablet screens the container's layout params field O is halved in place. Tablets
        // keep the value from the layout.
        View dialogView = findViewById(R.id.vgContainer);
        if (!DisplayUtils.isTablet(getContext())) {
            ConstraintLayout.LayoutParams container = (LayoutParams) dialogView.getLayoutParams();
            container.O /= 2;
        }

        // Only the first corner argument is non-zero (10 dp), so a single corner of the hint image
        // is rounded.
        hintImage.setCorner(DisplayUtils.dp(10, getContext()),
                0, 0, 0);

        loadImages();
    }

    private void loadImages() {
        // Posted to run in a later main-thread message rather than during inflation.
        starImage.post(new Runnable() {
            @Override
            public void run() {
                AppInstances.getImageLoader().displayFitDrawable(R.drawable.image_star, starImage);
            }
        });
        AppInstances.getImageLoader().displayDrawable(R.drawable.icon_read_loading_white, loadingIndicator);
        int buttonDp = DisplayUtils.dp(20, getContext());
        // Decoded directly to a 20 dp square bitmap instead of going through a display call.
        moreButton.setImageBitmap(AppInstances.getImageLoader().decodeBitmap(R.drawable.more_white, buttonDp, buttonDp));
        AppInstances.getImageLoader().displayDrawable(R.drawable.btn_close, closeButton);
    }

    /**
     * dismissing is never reset, so redisplaying needs a fresh instance. This one fades out and a
     * new alert is shown with the same commodity, counts and listeners.
     */
    public void showAgain(Activity activity) {
        dismiss();
        show(activity, commodity, pieceCount, pieceManager, buyListener, dismissListener);
    }

    /**
     * A null commodity leaves the view as it is. The three optional labels are hidden first so a
     * second call, after an exchange, clears badges and hints that no longer apply.
     */
    private void setCommodity(Commodity commodity) {
        if (commodity == null) {
            return;
        }

        this.commodity = commodity;

        pieceCountText.setVisibility(GONE);
        exchangeHintText.setVisibility(GONE);
        originDescText.setVisibility(GONE);

        nameText.setText(commodity.getName());
        // The discount image is set only for discounted items. Nothing here clears it on a later
        // call.
        if (this.commodity != null && this.commodity.isDiscount()) {
            AppInstances.getImageLoader().displayDrawable(com.alvevel.reading.R.drawable.icon_commodity_discount_dlg, hintImage);
        }

        // The piece badge appears only for unowned items with at least one piece.
        if (pieceCount > 0 && !commodity.isOwned()) {
            pieceCountText.setVisibility(VISIBLE);
            pieceCountText.setText(String.valueOf(pieceCount));
        }

        // The hint shows the shortfall. For example, price 120 with a balance of 100 fills the
        // string with 20.
        long seashellCount = AchievementManager.getInstance().getExpInfo().getSeashellCount();
        boolean seashellInsufficient = isSeashellInsufficient();
        if (seashellInsufficient) {
            exchangeHintText.setVisibility(VISIBLE);
            exchangeHintText.setText(getContext().getString(com.alvevel.reading.R.string.commodity_exchange_hint, commodity.getPrice() - seashellCount));
        }

        // Image source: an owned item loads its full image; an unowned item with no pieces loads
        // the locked image; otherwise the cached piece bitmap is used, or, if none exists, the
        // view subscribes to EventBus and asks the piece manager to build it.
        if (commodity.isOwned()) {
            AppInstances.getImageLoader().loadBitmap(commodity.getImageUrl(), new ImageLoadCallback() {
                @Override
                public void onLoadComplete(boolean success, Bitmap bitmap, String s) {
                    loadingIndicator.stopLoading();
                    if (bitmap != null && success) {
                        commodityImage.setImageBitmap(bitmap);
                    }
                }
            });
        } else if (pieceCount == 0) {
            AppInstances.getImageLoader().displayImage(commodity.getLockedImageUrl(), commodityImage, new ImageLoadCallback() {
                @Override
                public void onLoadComplete(boolean success, Bitmap bitmap, String s) {
                    loadingIndicator.stopLoading();
                }
            });
        } else {
            Bitmap bitmap = pieceManager.getPieceBitmap(this.commodity.getId());
            if (bitmap != null) {
                loadingIndicator.stopLoading();
                commodityImage.setImageBitmap(bitmap);
            } else {
                // onEventMainThread receives the created-bitmap event. The subscription is dropped
                // after a successful exchange or when the view detaches.
                de.greenrobot.event.EventBus.getDefault().register(this);
                pieceManager.createPieceBitmap(commodity);
            }
        }

        // Route and share items show a description with no icon instead of a price. Every other
        // item shows the seashell icon with a number.
        if (commodity.isGetByRoute() || commodity.isGetByShare()) {
            expCountText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            expCountText.setText(R.string.commodity_unsaleable_desc);
        } else {
            expCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_seashell, 0, 0, 0);
            String expCount;
            // Owned items show the original price with strike-through cleared. Discounted unowned
            // items show the original price struck through, while the button carries the current
            // price. Others show the current price. The discount branch replaces all paint flags
            // with strike-through plus anti-alias.
            if (this.commodity.isOwned()) {
                expCount = String.valueOf(commodity.getOriginalPrice());
                expCountText.getPaint().setFlags(expCountText.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            } else if (this.commodity.isDiscount()) {
                expCount = String.valueOf(commodity.getOriginalPrice());
                expCountText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                expCount = String.valueOf(commodity.getPrice());
            }
            expCountText.setText(expCount);
        }

        // The original-price label appears only beside a struck-through discount price.
        if (!commodity.isOwned() && commodity.isDiscount()) {
            originDescText.setVisibility(VISIBLE);
        }

        String format = getResources().getString(R.string.commodity_sell_count_format);
        sellCountText.setText(String.format(format, commodity.getSellCount()));

        // Sell count is hidden for this one fixed id. refreshPieces also hides the owner avatars
        // for the same id.
        if (this.commodity.getId() == 247260945455118L) {
            sellCountText.setVisibility(GONE);
        }

        // Poster sharing needs ownership and a non-empty poster URL. Otherwise the listener is
        // cleared so one set by an earlier call cannot fire.
        if (this.commodity.isOwned() && !TextUtils.isEmpty(this.commodity.getPosterUrl())) {
            posterButton.setVisibility(VISIBLE);
            posterButton.setOnClickListener(new OnClickListener() {
                @AutoClick
                @Override
                public void onClick(View v) {
                    ClickTracker.trackClick(v);

                    sharePoster();

                    dismiss();
                }
            });
        } else {
            posterButton.setVisibility(GONE);
            posterButton.setOnClickListener(null);
        }

        // Padding resets to 15 dp on every call. Only the discount label widens it to 38 dp.
        int buttonPadding = DisplayUtils.dp(15, getContext());
        exchangeButton.setPadding(buttonPadding, 0, buttonPadding, 0);
        exchangeButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // Button label priority: owned, route, too few seashells without a discount, discount
        // (showing the price), share, plain exchange.
        if (commodity.isOwned()) {
            exchangeButton.setText(com.alvevel.reading.R.string.show_off);
            exchangeButton.setBackgroundResource(com.alvevel.reading.R.drawable.bn_round_green_selector);
        } else if (commodity.isGetByRoute()) {
            exchangeButton.setText(com.alvevel.reading.R.string.commodity_get_it);
            exchangeButton.setBackgroundResource(com.alvevel.reading.R.drawable.bn_round_orange_selector);
        } else if (seashellInsufficient && !commodity.isDiscount()) {
            exchangeButton.setText(com.alvevel.reading.R.string.commidity_read_book_get_it);
            exchangeButton.setBackgroundResource(com.alvevel.reading.R.drawable.bn_round_orange_selector);
        } else if (commodity.isDiscount()) {
            exchangeButton.setText(getContext().getString(com.alvevel.reading.R.string.discount_exchange, commodity.getPrice()));
            buttonPadding = DisplayUtils.dp(38, getContext());
            exchangeButton.setPadding(buttonPadding, 0, buttonPadding, 0);
            exchangeButton.setBackgroundResource(com.alvevel.reading.R.drawable.bn_round_orange_selector);
        } else if (commodity.isGetByShare()) {
            exchangeButton.setText(R.string.commodity_to_get_it);
            exchangeButton.setBackgroundResource(R.drawable.bn_round_orange_selector);
        } else {
            exchangeButton.setText(R.string.exchange);
            exchangeButton.setBackgroundResource(R.drawable.bn_round_orange_selector);
        }

        // Page size 2 matches the two avatar slots. hasMore() then decides whether the more button
        // appears. Results arrive in refreshPieces, which this view receives as the refresh
        // listener.
        if (piecePoster == null) {
            piecePoster = new CommodityPieceSet(this.commodity.getId());
            piecePoster.setRefreshListener(this);
            piecePoster.setPageSize(2);
        }

        piecePoster.refresh();
    }

    /**
     * Shows a progress dialog, loads the poster image, then loads the current user's name and
     * starts the poster screen. The downloaded bitmap only gates the flow and is not passed on.
     * The dialog is hidden on each outcome: image failure, user-info error, success.
     */
    private void sharePoster() {
        Analytics.onEvent(context, "achievement_poster",
                String.format("点击%s的生成海报按钮", commodity.getTitle()));
        WavingProcessDialog.show((Activity) context);
        AppInstances.getImageLoader().loadBitmap(commodity.getPosterUrl(),
                new ImageLoadCallback() {
                    @Override
                    public void onLoadComplete(boolean success, Bitmap bitmap, String s) {
                        if (success && bitmap != null) {
                            MakePosterActivity.ShareInfo shareInfo = new MakePosterActivity.ShareInfo();
                            shareInfo.posterTitle = commodity.getPosterTitle();
                            shareInfo.posterSubtitle = commodity.getPosterSubtitle();
                            shareInfo.posterDesc = commodity.getPosterDesc();
                            shareInfo.posterUrl = commodity.getPosterUrl();
                            shareInfo.title = commodity.getTitle();
                            UserManager.getInstance().loadUserInfo(AppInstances.getAccount().getUserId(),
                                    new UserManager.UserInfoListener() {
                                        //读取信息发生错误
                                        @Override
                                        public void onError(String tips) {
                                            WavingProcessDialog.hide((Activity) context);
                                            ToastUtils.show(tips);
                                        }

                                        /**
                                         * 读取完毕
                                         */
                                        @Override
                                        public void onLoaded(UserInfo userInfo, VipInfo vipInfo, MemberInfo memberInfo) {
                                            shareInfo.userName = userInfo.getName();
                                            MakePosterActivity.startByRoute((Activity) context, shareInfo);
                                            WavingProcessDialog.hide((Activity) context);
                                        }
                                    });

                        } else {
                            WavingProcessDialog.hide((Activity) context);
                            ToastUtils.show(R.string.commodity_poster_download_err);
                        }
                    }
                });
    }

    /**
     * EventBus delivers this on the main thread. The id check matters because piece bitmaps for
     * other commodities post the same event type. The data is unboxed from a Long.
     */
    public void onEventMainThread(MessageEvent event) {
        if (event.getType() == PieceManager.PieceEvent.kPieceBitmapCreated) {
            long commodityId = (long) event.getData();
            if (commodityId == commodity.getId()) {
                loadingIndicator.stopLoading();
                Bitmap bitmap = pieceManager.getPieceBitmap(commodityId);
                commodityImage.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void refreshPieces() {
        // The owner row is hidden when nobody has the item yet, or for the fixed id that also
        // hides the sell count.
        if (piecePoster.itemCount() < 1 || commodity.getId() == 247260945455118L) {
            usersContainer.setVisibility(GONE);
            return;
        } else {
            usersContainer.setVisibility(VISIBLE);
        }

        // A missing user gives an empty URL, so the default avatar is shown.
        MemberInfo user = piecePoster.getUser(piecePoster.itemAt(0).getUserId());
        String imageUrl = user != null ? user.getAvatarUrl() : "";
        AppInstances.getImageLoader().displayAvatar(imageUrl,
                firstAvatar, com.alvevel.reading.R.drawable.default_avatar);

        // With one owner, the second avatar and the more button are hidden. Tapping the row still
        // opens the full buyer list.
        if (piecePoster.itemCount() < 2) {
            secondAvatar.setVisibility(GONE);
            moreButton.setVisibility(GONE);
            usersContainer.setOnClickListener(new OnClickListener() {
                @AutoClick
                @Override
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    Analytics.onEvent(context, "My_Collection", "查看成就获得点击");
                    CommodityBuyListActivity.Companion.start(context, commodity.getId());
                }
            });

            return;
        }

        secondAvatar.setVisibility(VISIBLE);
        user = piecePoster.getUser(piecePoster.itemAt(1).getUserId());
        AppInstances.getImageLoader().displayAvatar(user != null ? user.getAvatarUrl() : "", secondAvatar, com.alvevel.reading.R.drawable.default_avatar);

        // Two owners and no further page: both avatars show, without the more indicator.
        if (!piecePoster.hasMore()) {
            moreButton.setVisibility(GONE);

            usersContainer.setOnClickListener(new OnClickListener() {
                @AutoClick
                @Override
                public void onClick(View v) {
                    ClickTracker.trackClick(v);

                    Analytics.onEvent(context, "My_Collection", "查看成就获得点击");
                    CommodityBuyListActivity.Companion.start(context, commodity.getId());
                }
            });
            return;
        }

        // Another page exists, so the more button is shown. All three row listeners open the same
        // buyer list.
        usersContainer.setOnClickListener(new OnClickListener() {
            @AutoClick
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);

                Analytics.onEvent(context, "My_Collection", "查看成就获得点击");
                CommodityBuyListActivity.Companion.start(context, commodity.getId());
            }
        });

        moreButton.setVisibility(VISIBLE);
    }

    private void setPieceCount(int count) {
        pieceCount = count;
    }

    private void setBuyCommodityListener(BuyCommodityAlert.BuyListener listener) {
        buyListener = listener;
    }

    private void setOnDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    private void setPieceManager(PieceManager pieceManager) {
        this.pieceManager = pieceManager;
    }

    /**
     * Any touch that reaches this view, which is not consumed by a child, dismisses it. Returning
     * true keeps the touch from reaching views underneath.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        dismiss();
        return true;
    }

    /**
     * The dismiss listener is called right away, before the 300 ms fade ends. The view removes
     * itself from its parent only when the fade finishes.
     */
    private void dismiss() {
        if (dismissing) {
            return;
        }

        dismissing = true;
        animate().alpha(0)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        final ViewGroup parent = (ViewGroup) getParent();
                        if (parent != null) {
                            parent.removeView(BuyCommodityAlert.this);
                        }
                    }
                })
                .start();

        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Both axes bounce 1, 1.2, 0.8, 1.1, 0.9, back to 1 over 700 ms. When it ends, the star blink
     * and the exchange sound start.
     */
    private void playScaleAnimation() {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(commodityImage, "scaleX", 1.f, 1.2f, 0.8f, 1.1f, 0.9f, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(commodityImage, "scaleY", 1.f, 1.2f, 0.8f, 1.1f, 0.9f, 1);
        set.setDuration(700);
        set.play(scaleX).with(scaleY);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                starImage.setVisibility(VISIBLE);
                playStarBlink();

                SoundUtils.play(context, com.alvevel.reading.R.raw.commodity_exchange);
            }
        });
        set.start();
    }

    private void playStarBlink() {
        // Alpha goes 1, 0, 1, 0, 1, 0 over 1200 ms, ending transparent, and the star is then set
        // to GONE.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(starImage, "alpha", 1.f, 0, 1.f, 0, 1, 0);
        alpha.setDuration(1200);
        alpha.setInterpolator(new AccelerateDecelerateInterpolator());
        alpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                starImage.setVisibility(GONE);
            }
        });
        alpha.start();
    }

    /**
     * A non-empty route is opened through EventRecorder. Otherwise the commodity's tip is shown as
     * a toast.
     */
    private void openCommodityLink(Commodity commodity) {
        if (!TextUtils.isEmpty(commodity.getRoute())) {
            EventRecorder.getInstance().open((Activity) context, commodity.getRoute());
        } else {
            ToastUtils.show(commodity.getTip());
        }
    }

    /**
     * exchanging is set before the request and cleared first thing in the callback, along with the
     * loading dialog and button clickability, whether the request succeeded or failed.
     */
    private void exchange() {
        if (exchanging) {
            return;
        }

        JSONObject p = new JSONObject();
        try {
            p.put("commodityid", commodity.getId());
        } catch (JSONException ignored) {
        }

        exchanging = true;

        LoadingDialog.show((Activity) getContext());
        exchangeButton.setClickable(false);
        HttpApi.post("/base/growthsystem/commodity/buy", p,
                new NetworkTask.Callback() {
                    @Override
                    public void onTaskFinish(NetworkTask task) {
                        LoadingDialog.hide((Activity) getContext());
                        exchanging = false;
                        exchangeButton.setClickable(true);

                        if (task.response.success) {
                            // ExchangeSucc is posted before the response body is parsed. A piece
                            // count of exactly 4 is logged as a full set; any other count is
                            // logged as partial.
                            de.greenrobot.event.EventBus.getDefault().post(new MessageEvent(AchievementManager.EventType.ExchangeSucc));
                            Analytics.onEvent(context, "My_Collection", "兑换成功");
                            if (commodity.isDiscount()) {
                                Analytics.onEvent(context, "My_Collection", "特价成就兑换成功");
                            }
                            if (pieceCount == 4) {
                                Analytics.onEvent(context, "My_Collection", "碎片攒齐兑换动物");
                            } else {
                                Analytics.onEvent(context, "My_Collection", "碎片未齐兑换动物");
                            }

                            // Owned state, the sell count, the redraw, the shared exp info and the
                            // buy listener all depend on ext.expinfo parsing. A JSONException
                            // skips all of them without a message.
                            try {
                                JSONObject expInfoJson = task.response.json.getJSONObject("ext").getJSONObject("expinfo");
                                AchievementExpInfo expInfo = new AchievementExpInfo();
                                expInfo.parse(expInfoJson);
                                // The owned flag and sell count are updated locally, then
                                // setCommodity redraws the view as owned: full image, show-off
                                // button, poster button. The piece-bitmap subscription is dropped
                                // because the owned path no longer uses it.
                                commodity.setOwned(true);
                                commodity.setSellCount(commodity.getSellCount() + 1);
                                setCommodity(commodity);
                                de.greenrobot.event.EventBus.getDefault().unregister(BuyCommodityAlert.this);
                                playScaleAnimation();

                                AchievementManager.getInstance().setExpInfo(expInfo);
                                if (buyListener != null) {
                                    buyListener.onBuySuccess(expInfo);
                                }

                                HomeDataManager.getInstance().refresh();
                                ToastUtils.show(context.getString(R.string.exchange_success));

                            } catch (JSONException ignored) {
                            }

                        } else {
                            Analytics.onEvent(context, "My_Collection", "兑换失败");
                            ToastUtils.show(task.response.getErrorMessage());
                        }
                    }
                }
        );
    }

    /**
     * share(false) is for unowned share-acquired items: it posts directly to the WeChat Moments
     * channel and passes no callback. share(true) is for owned items: it opens a share dialog with
     * an extra link item, with this view as listener.
     */
    private void share(boolean showAchievements) {
        if (commodity == null) {
            return;
        }

        final Activity activity = (Activity) getContext();

        Analytics.onEvent(activity, "My_Collection",
                "点击炫耀一下_成就动物");

        String title = "我想得到彩虹童书的海洋成就「" + commodity.getName() + "」，请你为我助攻！";

        if (showAchievements) {
            title = "快来看看我的成就「" + commodity.getName() + "」，一起读彩虹童书收获新成就吧！";
        }

        final String desc = "读彩虹童书获得海洋成就，伙伴鱼、海底神龙、大白鲨、海精灵各种萌物在等着你呢~快来读绘本吧！";
        Bitmap bitmap = null;

        try {
            // Uses whatever image is currently shown. If the drawable is null or not a
            // BitmapDrawable, the exception is swallowed and a null bitmap is shared.
            bitmap = ((BitmapDrawable) commodityImage.getDrawable()).getBitmap();
        } catch (Exception ignored) {
        }

        if (!showAchievements) {
            AppInstances.getShareManager().share(ShareChannel.kWeiXinCircle,
                    activity, title, desc, commodity.getShareUrl(),
                    bitmap, commodity.getImageUrl(), true, null, showAchievements ? this : null);
        } else {
            WebShareContent content = null;
            try {
                // The app link wraps the share URL, URL-encoded as UTF-8, in a "/web?url=" path.
                // The account avatar serves as both image fields.
                content = new WebShareContent(title, title,
                        AppInstances.getAccount().getAvatarUrl(),
                        commodity.getShareUrl(),
                        title,
                        "/web?url=" + URLEncoder.encode(commodity.getShareUrl(), "utf-8"),
                        desc,
                        AppInstances.getAccount().getAvatarUrl());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            ShareDialog shareDialog = new ShareDialog(activity);
            shareDialog.setShareContent(title, desc, commodity.getShareUrl(), bitmap, commodity.getImageUrl());
            // The link item uses the URI built from the web share content above.
            shareDialog.addShareItem(new ShareLinkItem(ShareType.kRendaVelLink, content.getUri().toString()));
            shareDialog.setOnShareListener(BuyCommodityAlert.this);
            shareDialog.show("", true);
        }
    }

    @Override
    public void onShareReturn(boolean success, ShareChannel shareChannel) {
        if (success) {
            Analytics.onEvent(context, "My_Collection", "分享成功_成就动物");
        }
    }

    @Override
    public void onShareClick(ShareChannel shareChannel) {
        dismiss();
    }

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Runs after dismiss removes the view, or when the activity is torn down. It drops the
     * EventBus subscription taken when a piece bitmap had to be created.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }
}
