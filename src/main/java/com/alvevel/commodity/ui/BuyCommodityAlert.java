/*
 * Shows a full-screen dimmed popup card for one collectible commodity, then lets the user buy it,
 * open its link, share it or make a poster from it. showAlert builds the view, sets the piece
 * loader and piece count before setCommodity reads them, adds the overlay to the activity's root
 * view and slides the card in. setCommodity fills the card and picks the button label from the
 * bought state and the commodity type; the button's click handler checks the same conditions to
 * choose an action. A successful buy updates the commodity, renders it again and plays an
 * animation. onMeasure picks a card background drawable and section offsets that onLayout,
 * dispatchDraw and the tap-outside check all read, and dismiss slides the card out and then
 * removes the overlay.
 */
package com.alvevel.commodity.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.web.WebBridge;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.share.ShareApi;
import com.alvevel.business.share.ShareDlg;
import com.alvevel.business.share.ShareInfoCallback;
import com.alvevel.business.share.ShareManager;
import com.alvevel.business.share.card.CardClassShareActivity;
import com.alvevel.business.share.ShareEntry;
import com.alvevel.business.share.card.ShareCardTracker;
import com.alvevel.business.share.item.ShareInfo;
import com.alvevel.business.widget.LoadingIndicator;
import com.alvevel.business.widget.WavingProcessDialog;
import com.alvevel.commodity.poster.MakePosterActivity;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.toast.ToastHelper;

import de.greenrobot.event.EventBus;

import app.feature.query.DataSource;
import app.image.ImageService;
import app.util.DeviceUtils;
import app.util.SoundPlayer;
import app.widget.ViewUtils;
import app.chat.message.MessageType;

import app.network.NetworkErrorBean;
import app.network.ServiceList;
import app.ui.listener.ActivityListener;
import app.net.ApiClient;
import app.service.ActionRouter;
import h.c.a.exchange.model.FlowerInfo;
import h.c.a.exchange.model.PieceInfo;
import commodity.exchange.ExchangeResult;
import app.growth.commodity.CommodityItem;
import app.growth.commodity.PieceBitmapLoader;
import app.growth.commodity.RandomSellManager;
import app.growth.commodity.SellCommodityList;
import apm.log.ApmLogger;
import app.analytics.ReportUtils;
import com.alvevel.business.share.ShareConfig.ShareChannel;
import app.common.res.R;
import app.router2.Router;
import app.picture.UserInfo2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The card view sits inside its own dim overlay. It receives buyer-list updates from pieceList as
 * a DataListListener and share start and result events as a ShareCallback.
 */
public class BuyCommodityAlert extends RelativeLayout implements DataSource.DataListListener, WebBridge.ShareCallback {
    /**
     * Kept from the constructor and cast to Activity wherever an activity is needed; showAlert
     * always passes an activity here.
     */
    private final Context context;


    /**
     * Full-screen dim layer that holds this card. It is what showAlert adds to the root view and
     * what slideOut removes, and a click on it dismisses the alert.
     */
    public RelativeLayout overlay;
    private ImageView closeButton;
    private TextView nameText;
    private ImageView commodityImage;
    private TextView originDescText;
    private ImageView starImage;
    private TextView expCountText;
    private TextView pieceCountText;
    private ImageView ropeImage;

    /**
     * These three blocks are placed by hand in onLayout, using offsets computed in onMeasure.
     */
    private View commodityView;
    private View obtainView;

    private View optionView;
    /**
     * Two card backgrounds: onMeasure uses unsellDrawable for type-one commodities and
     * normalDrawable for all others.
     */
    private Drawable unsellDrawable;
    private Drawable normalDrawable;

    private TextView sellCountText;
    private TextView exchangeButton;
    /**
     * True while a buy request is in flight, so a second tap starts no second request; the request
     * callback clears it whether the buy succeeded or failed.
     */
    private boolean exchanging = false;

    private TextView exchangeHintText;

    private TextView posterButton;
    private TextView descriptionText;

    /**
     * Fetched through ARouter in initViews and possibly null. Its duration is compared with the
     * commodity's delta, and a successful buy refreshes it from the response.
     */
    private FlowerInfo userInfo;


    /**
     * Field initializers run after the RelativeLayout constructor returns, so getContext() is
     * already set here. The two configurations differ only in the obtain section's base offset,
     * 320 dp for tall and 270 dp for short.
     */
    LayoutConfig tallLayout = new LayoutConfig(getContext(), true);
    LayoutConfig shortLayout = new LayoutConfig(getContext(), false);

    /**
     * Null until setCommodity; click handlers and shareCard check it first.
     */
    private CommodityItem commodity;
    /**
     * Must be set before setCommodity, which reads it to choose the picture and the piece badge; a
     * value of 4 is reported as all pieces collected.
     */
    private int pieceCount;

    private ExchangeListener buyListener;
    private PieceBitmapLoader pieceManager;
    private DismissListener dismissListener;

    private View usersView;
    private ImageView firstAvatar;
    private ImageView secondAvatar;
    private ImageView moreAvatar;

    private LoadingIndicator loadingIndicator;

    /**
     * Created on the first setCommodity with a limit of 2; its updates drive the buyer avatar row
     * and the sell-count text.
     */
    private SellCommodityList pieceList;
    private View shellContainer;

    /**
     * Current card drawable. onMeasure reassigns it on every pass; its bounds set where onLayout
     * places children, where the close button goes and which taps count as outside the card.
     */
    private Drawable background;

    /**
     * Makes dismiss run only once, even when the close button, overlay and share callbacks fire
     * together.
     */
    private boolean dismissed;

    /**
     * Each constructor stores context before initViews, because initViews uses it to build the
     * overlay and inflate the layout.
     */
    public BuyCommodityAlert(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public BuyCommodityAlert(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public BuyCommodityAlert(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Posts the buy request for the current commodity. On success it updates the user's exp info
     * and the local commodity, renders the card again in the bought state, animates it and
     * notifies listeners; on failure it shows the server message and logs the error.
     */
    private void exchangeCommodity() {
        if (exchanging) {
            return;
        }
        JSONObject para = new JSONObject();
        try {
            para.put("commodityid", commodity.getCommodityId());
        } catch (JSONException e) {

        }

        // The flag, the progress HUD and the disabled button are all undone at the top of the
        // callback, before success is checked.
        exchanging = true;
        XCProgressHUD.show((Activity) getContext());
        exchangeButton.setClickable(false);
        ApiClient.request("/base/growthsystem/commodity/buy", para, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                XCProgressHUD.dismiss((Activity) getContext());
                exchanging = false;
                exchangeButton.setClickable(true);
                if (task.response.success) {
                    ReportUtils.reportTagged(context, "My_Collection", "兑换成功");

                    if (commodity.isTypeTwo()) {
                        ReportUtils.reportTagged(context, "My_Collection", "特价成就兑换成功");
                    }

                    // A count of 4 is reported as buying with every piece collected; any other
                    // count is reported as buying with pieces missing.
                    if (pieceCount == 4) {
                        ReportUtils.reportTagged(context, "My_Collection", "碎片攒齐兑换动物");
                    } else {
                        ReportUtils.reportTagged(context, "My_Collection", "碎片未齐兑换动物");
                    }
                    try {
                        // Reads data.ext.expinfo from the response. If either object is missing,
                        // the JSONException skips every step in this block, so the card is not
                        // re-rendered and no success toast appears.
                        JSONObject expInfo = task.response.data.getJSONObject("ext").getJSONObject("expinfo");
                        if (userInfo != null) {
                            userInfo.parseFrom(expInfo);
                        }
                        // Marking the item bought and adding one to its sell count lets
                        // setCommodity show the show-off label, the full picture and, if a poster
                        // URL exists, the poster button.
                        commodity.setBought(true);
                        commodity.setSellCount(commodity.getSellCount() + 1);
                        setCommodity(commodity);
                        // A bought commodity shows its full picture, so the piece-bitmap event
                        // subscription from setCommodity is no longer needed.
                        EventBus.getDefault().unregister(BuyCommodityAlert.this);
                        animateCommodity();

                        if (buyListener != null) {
                            buyListener.onExchanged();
                        }

                        // Broadcasts the success to other subscribers and reloads the random-sell
                        // list after the local state has been updated.
                        EventBus.getDefault().post(new EventMessage(ExchangeResult.ExchangeSuc));
                        RandomSellManager.getInstance().loadRandomSells();
                        ToastHelper.ToastManager.showShort(context.getString(R.string.exchange_success));
                    } catch (JSONException e) {

                    }
                } else {
                    // Failure path: shows the server's message and logs the error code and message
                    // as a JSON string.
                    ReportUtils.reportTagged(context, "My_Collection", "兑换失败");
                    ToastHelper.ToastManager.showShort(task.response.getMessage());
                    JSONObject eventData = new JSONObject();
                    try {
                        eventData.put("errerCode", String.valueOf(task.response.errorCode));
                        eventData.put("errerMsg", task.response.getMessage());
                    } catch (JSONException e) {

                    }
                    ApmLogger.logEvent("新版成就主页_兑换成就失败", "1006", eventData.toString());
                }
            }
        });
    }

    /**
     * Opens the commodity's route when it has one; otherwise shows the route text as a toast.
     */
    private void openCommodityLink(CommodityItem commodityItem) {
        if (!TextUtils.isEmpty(commodityItem.getRoute())) {
            Router.getInstance().open((Activity) context, commodityItem.getRoute());
        } else {
            ToastHelper.ToastManager.showShort(commodityItem.getRouteText());
        }
    }

    /**
     * The dismiss listener is called at once, while slideOut removes the overlay only when its 300
     * ms animation ends.
     */
    private void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        slideOut();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Builds the overlay with this card as its only child, inflates the card layout into this
     * view, looks up its children and wires the close, exchange and tap-outside handlers.
     */
    private void initViews() {
        userInfo = (FlowerInfo) ARouter.getInstance().build("/profile/user").navigation();
        overlay = new RelativeLayout(context);
        overlay.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.setBackgroundResource(R.color.bg_black_alpha_70);
        RelativeLayout.LayoutParams overlayLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        overlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // a tap outside the card background closes the alert
        setOnTouchListener(new OnTouchListener() {
            // A gesture counts as a tap only if the finger moved less than the system touch slop
            // on both axes; with a slop of 8 px, a down at (100,100) and an up at (103,105) is a
            // tap.
            int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            float downX, downY;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = motionEvent.getX();
                        downY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float upX = motionEvent.getX();
                        float upY = motionEvent.getY();
                        if (Math.abs(downX - upX) < touchSlop &&
                                Math.abs(downY - upY) < touchSlop &&
                                background != null) {
                            background.getBounds();
                            // Bounds are in this view's coordinates and are set in onMeasure. Taps
                            // on the rope above the card or on the option row below it fall
                            // outside the bounds and dismiss the alert.
                            if (!background.getBounds().contains((int) upX, (int) upY)) {
                                dismiss();
                            }
                        }
                        break;
                }

                // Consumes every touch no child handled, so such touches never reach the overlay's
                // click listener; on this area only the bounds check above can dismiss.
                return true;
            }
        });

        // Centers the card horizontally inside the full-screen overlay.
        overlayLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        overlay.addView(this, overlayLayoutParams);

        inflate(context, R.layout.view_alert_buy_commodity, this);
        setId(R.id.vgExchangeDlg);

        closeButton = findViewById(R.id.imvClose);
        nameText = findViewById(R.id.tvName);
        commodityImage = findViewById(R.id.imvCommodity);
        originDescText = findViewById(R.id.tvOriginDesc);

        starImage = findViewById(R.id.imvStar);
        expCountText = findViewById(R.id.tvExpCount);
        pieceCountText = findViewById(R.id.tvPieceCount);
        sellCountText = findViewById(R.id.tvSellCount);
        exchangeButton = findViewById(R.id.tvExchange);
        exchangeHintText = findViewById(R.id.tvExchangeHint);
        posterButton = findViewById(R.id.tvPoster);
        descriptionText = findViewById(R.id.tvDescription);
        loadingIndicator = findViewById(R.id.imvLoading);
        usersView = findViewById(R.id.vgUsers);
        moreAvatar = findViewById(R.id.imvMore);
        secondAvatar = findViewById(R.id.imvSecond);
        firstAvatar = findViewById(R.id.imvFirst);
        ropeImage = findViewById(R.id.imvRope);
        commodityView = findViewById(R.id.vgCommodity);
        shellContainer = findViewById(R.id.vgShellContainer);
        obtainView = findViewById(R.id.llObtain);
        optionView = findViewById(R.id.llOption);

        // Starts as the normal card, so dispatchDraw and onLayout have a drawable before onMeasure
        // chooses one.
        unsellDrawable = getResources().getDrawable(R.drawable.bg_commodity_exchange_card_wave_unsell);
        normalDrawable = getResources().getDrawable(R.drawable.bg_commodity_exchange_card_wave_normal);
        background = normalDrawable;

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Checks run in order: an unbought type-three item shares a request for help; any other
        // unbought item that is not type one either runs the read-to-earn action or buys; an
        // unbought type-one item opens its link; a bought item shares a show-off post.
        exchangeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (commodity != null && !commodity.isBought() && commodity.isTypeThree()) {
                    share(false);
                    ReportUtils.reportTagged(getContext(), "Share_Event", "成就页成就弹窗去获得按钮");
                } else if (commodity != null &&
                        !commodity.isBought() &&
                        !commodity.isTypeOne()) {
                    // The read-to-earn path applies only when the user's reading duration is below
                    // the commodity's delta and the item is not type two; type-two items always go
                    // to the buy request.
                    if (canExchangeByReading() && !commodity.isTypeTwo()) {
                        ReportUtils.reportTagged(getContext(), "My_Collection", "读书赚贝壳点击");

                        // Looks up the service registered for this path and hands the activity to
                        // its first entry, cast to ActivityListener.
                        ServiceList serviceList = ServiceList.getService("/commodity/config/action");
                        if (serviceList != null && serviceList.first() != null) {
                            ((ActivityListener) serviceList.first()).onActivity((Activity) getContext());
                        }
                        dismiss();
                    } else {
                        exchangeCommodity();
                    }
                } else if (commodity != null &&
                        !commodity.isBought() &&
                        commodity.isTypeOne()) {
                    openCommodityLink(commodity);
                    dismiss();
                } else if (commodity != null &&
                        commodity.isBought()) {
                    share(true);
                    ReportUtils.reportTagged(getContext(), "Share_Event", "成就页成就弹窗炫耀一下按钮");
                }
            }
        });

        loadImages();
    }

    private void loadImages() {
        // Star image loading is posted to the view's message queue rather than run inline.
        starImage.post(new Runnable() {
            @Override
            public void run() {
                AppHolder.getInstance().getImageService().displayResource(R.drawable.image_star, starImage);
            }
        });

        AppHolder.getInstance().getImageService().displayResourceScaled(R.drawable.commodity_icon_read_loading_white, loadingIndicator);
        // The "more" icon is decoded at 20 dp square and set directly as a bitmap.
        int size = DeviceUtils.dpToPx(20, getContext());
        moreAvatar.setImageBitmap(AppHolder.getInstance().getImageService().loadResourceBitmap(R.drawable.more_white, size, size));
    }

    /**
     * One vertical block's top offset in pixels: baseSize is the unscaled value and size the one
     * used in layout.
     */
    private static class Section {
        public int baseSize;
        public int size;

        /**
         * Adds delta and truncates toward zero: size 100 with a delta of 40.7 becomes 140.
         */
        public void offsetBy(float delta) {
            size = (int) (size + delta);
        }

        /**
         * Resets size from baseSize, so calling it before offsetBy on each pass keeps offsets from
         * piling up; a scale of zero or less leaves size as it was.
         */
        public void scaleTo(float scaleValue) {
            if (scaleValue <= 0) {
                return;
            }

            size = (int) (baseSize * scaleValue);
        }
    }

    /**
     * Holds the top offsets of the four card blocks that onLayout places, plus the scale applied
     * to later offsets.
     */
    private static class LayoutConfig {
        private float scale = 1;
        Section commoditySection = new Section();
        Section descriptionSection = new Section();
        Section shellSection = new Section();
        Section obtainSection = new Section();

        LayoutConfig(Context context, boolean tall) {
            if (tall) {
                commoditySection.baseSize = DeviceUtils.dpToPx(36, context);
                descriptionSection.baseSize = DeviceUtils.dpToPx(211, context);
                shellSection.baseSize = DeviceUtils.dpToPx(274, context);
                obtainSection.baseSize = DeviceUtils.dpToPx(320, context);
            } else {
                commoditySection.baseSize = DeviceUtils.dpToPx(36, context);
                descriptionSection.baseSize = DeviceUtils.dpToPx(211, context);
                shellSection.baseSize = DeviceUtils.dpToPx(274, context);
                obtainSection.baseSize = DeviceUtils.dpToPx(270, context);
            }
        }

        /**
         * Scales the delta before applying it: at scale 1, a delta of 81 moves every section down
         * 81 px; at scale 0.5 the same delta moves them 40 px, because 40.5 is truncated.
         */
        public void offsetBy(float delta) {
            delta = delta * scale;
            commoditySection.offsetBy(delta);
            descriptionSection.offsetBy(delta);
            shellSection.offsetBy(delta);
            obtainSection.offsetBy(delta);
        }

        /**
         * A scale of zero or less is ignored, which keeps the previous scale and sizes.
         */
        public void scaleTo(float scaleValue) {
            if (scaleValue <= 0) {
                return;
            }
            scale = scaleValue;

            commoditySection.scaleTo(scaleValue);
            descriptionSection.scaleTo(scaleValue);
            shellSection.scaleTo(scaleValue);
            obtainSection.scaleTo(scaleValue);
        }
    }

    /**
     * Chosen in onMeasure together with background and read in onLayout.
     */
    private LayoutConfig currentLayout = tallLayout;

    /**
     * Builds the share-card payload (description, sell count, up to two buyer avatars, the user's
     * id and the server's share result) and opens the card share screen. It returns silently when
     * there is no commodity or the context is not an activity.
     */
    private void shareCard(JSONObject data) {
        if (commodity == null) {
            return;
        }

        if (!(context instanceof Activity)) {
            return;
        }
        try {
            JSONObject dialogshare = new JSONObject();
            dialogshare.put("content", commodity.getDescription());
            dialogshare.put("count", commodity.getSellCount());

            if (pieceList != null) {
                int itemCount = pieceList.itemCount();
                // With pieceList's limit of 2, two or more items give two avatars, one gives one,
                // and none leaves out the avatars key. A user that cannot be found contributes an
                // empty string.
                if (itemCount >= 2) {
                    JSONArray avatars = new JSONArray();
                    UserInfo2 firstUser = pieceList.getUser(pieceList.itemAt(0).getUid());
                    avatars.put(firstUser != null ? firstUser.avatarStr() : "");
                    UserInfo2 secondUser = pieceList.getUser(pieceList.itemAt(1).getUid());
                    avatars.put(secondUser != null ? secondUser.avatarStr() : "");
                    dialogshare.put("avatars", avatars);
                } else if (itemCount == 1) {
                    JSONArray avatars = new JSONArray();
                    UserInfo2 firstUser = pieceList.getUser(pieceList.itemAt(0).getUid());
                    avatars.put(firstUser != null ? firstUser.avatarStr() : "");
                    dialogshare.put("avatars", avatars);
                }
            }

            dialogshare.put("user_id", AppHolder.getInstance().getUserInfo().getUserId());

            dialogshare.put("result", data);
            ShareEntry entry = new ShareEntry(MessageType.kReadingShareCardMsg, dialogshare.toString());
            CardClassShareActivity.launch((Activity) context, entry, false, "achievement");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a non-null commodity. With a delta of 30 and a duration of 12 it returns true, and
     * setCommodity's hint shows 18; it returns false when userInfo is null or the item is bought.
     */
    private boolean canExchangeByReading() {
        return userInfo != null && !commodity.isBought() && commodity.getDelta() > userInfo.getDuration();
    }
  

    /**
     * The poster image is preloaded only to confirm it can be downloaded before the poster screen
     * opens. The callbacks use the activity, not this view, because the alert is dismissed right
     * after this call. If the study-info service is absent, only the waiting dialog is closed.
     */
    private void generatePoster() {
        // The owner name is put into the analytics label before the waiting dialog opens.
        ReportUtils.reportTagged(context, "achievement_poster", String.format("点击%s的生成海报按钮", commodity.getOwnerName()));
        WavingProcessDialog.show((Activity) context);
        AppHolder.getInstance().getImageService().preload(commodity.getPosterOrigin(), new ImageService.ImageLoadCallback() {
            @Override
            public void onResult(boolean isSuccess, Bitmap bitmap, String url) {
                if (!isSuccess || bitmap == null) {
                    WavingProcessDialog.dismiss((Activity) context);
                    ToastHelper.ToastManager.showShort(R.string.commodity_poster_download_err);
                    return;
                }
                // Poster size ratios, title, photo URL and share prefix all come from the
                // commodity; createTime is filled only once the study-info service answers.
                final MakePosterActivity.PosterShareInfo posterInfo = new MakePosterActivity.PosterShareInfo();
                posterInfo.widthRatio = commodity.getPosterX();
                posterInfo.heightRatio = commodity.getPosterY();
                posterInfo.shareTitle = commodity.getColor();

                posterInfo.photoUrl = commodity.getPosterOrigin();
                posterInfo.sharePrefix = commodity.getOwnerName();

                final PieceInfo pieceInfo = (PieceInfo) ARouter.getInstance().build("/profile/study_info/get").navigation();
                if (pieceInfo != null) {
                    // canHandle closes the dialog and shows the message it is given; reset closes
                    // the dialog, sets createTime from the service for the current user and opens
                    // the poster screen.
                    pieceInfo.setProgress(AppHolder.getInstance().getUserInfo().getUserId(), new ActionRouter() {
                        @Override
                        public boolean canHandle(String s) {
                            WavingProcessDialog.dismiss((Activity) context);
                            ToastHelper.ToastManager.showShort(s);
                            return true;
                        }

                        @Override
                        public void reset() {
                            WavingProcessDialog.dismiss((Activity) context);
                            posterInfo.createTime = pieceInfo.getAmount(AppHolder.getInstance().getUserInfo().getUserId());
                            MakePosterActivity.routeToMakePoster((Activity) context, posterInfo);
                        }
                    });
                } else {
                    WavingProcessDialog.dismiss((Activity) context);
                }
            }
        });
    }

    /**
     * forShow false sends a help-request post straight to one fixed channel; forShow true opens a
     * share sheet with a show-off text, a mini-program entry and a card-share option.
     */
    private void share(final boolean forShow) {
        if (commodity == null) {
            return;
        }

        Activity activity = (Activity) getContext();

        ReportUtils.reportTagged(activity, "My_Collection", "点击炫耀一下_成就动物");
        String shareContent = "我想得到星河绘本的海洋成就「" + commodity.getName() + "」，请你为我助攻！";
        if (forShow) {
            shareContent = "快来看看我的成就「" + commodity.getName() + "」，一起读星河绘本收获新成就吧！";
        }

        Bitmap shareMore = null;
        try {
            // The image may be missing or not a BitmapDrawable; the exception is swallowed and the
            // share goes out without a bitmap.
            shareMore = ((BitmapDrawable) commodityImage.getDrawable()).getBitmap();
        } catch (Exception e) {

        }


        if (shareMore != null) {
            try {
                // Flattens the picture onto white, so transparent areas become white in the shared
                // image.
                shareMore = withBackgroundColor(shareMore, Color.WHITE);
            } catch (Exception e) {

            }
        }

        // This branch runs only when forShow is false, so the last argument is always null and no
        // share callback is registered here.
        if (!forShow) {
            AppHolder.getInstance().getShareSheet().shareLink(ShareChannel.kWeiXinCircle,
                    (Activity) getContext(), shareContent,
                    "读星河绘本获得海洋成就，伙伴鱼、海底神龙、大白鲨、海精灵各种萌物在等着你呢~快来读绘本吧！",
                    commodity.getShareUrl(),
                    shareMore,
                    commodity.getPictureOnTiny(),
                    true,
                    null,
                    forShow ? this : null);
        } else {
            ShareInfo miniProgramPath = null;
            try {
                // The mini-program path appends the share URL, URL-encoded as UTF-8, to
                // "/web?url=".
                miniProgramPath = new ShareInfo(shareContent,
                        shareContent,
                        AppHolder.getInstance().getUserInfo().getNickName(),
                        commodity.getShareUrl(),
                        shareContent,
                        "/web" + "?url=" + URLEncoder.encode(commodity.getShareUrl(), "utf-8"),
                        "读星河绘本获得海洋成就，伙伴鱼、海底神龙、大白鲨、海精灵各种萌物在等着你呢~快来读绘本吧！",
                        commodity.getPictureOnTiny());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            final ShareManager shareManager = new ShareManager(activity);
            shareManager.setShareContent(shareContent,
                    "读星河绘本获得海洋成就，伙伴鱼、海底神龙、大白鲨、海精灵各种萌物在等着你呢~快来读绘本吧！",
                    commodity.getShareUrl(), shareMore, commodity.getPictureOnTiny());
            shareManager.setJsBridge(new ShareEntry(MessageType.kRendaVelLink, miniProgramPath.toJson().toString()));
            // Registers this view, so onShareStart dismisses the alert and onShareResult reports a
            // successful share.
            shareManager.setCallback(this);
            shareManager.showShareSheetWithOptions("",
                    false, true, new ShareDlg.OnShareItemClickListener() {
                        @Override
                        public void onShareItemClick(int shareType, boolean isUrl) {
                            // Share type 8 is handled here: the share info is fetched and passed
                            // to shareCard. Every other type goes to ShareManager's default
                            // handling.
                            if (8 == shareType) {
                                ShareCardTracker.trackAllShare("achievement");
                                JSONObject extra = buildShareJson(commodity.getCommodityId());
                                // buildShareJson returns null only when building the JSON fails,
                                // and then nothing is shared.
                                if (extra == null) {
                                    return;
                                }
                                ShareApi.requestShareInfo(new ShareInfoCallback() {
                                    @Override
                                    public void onGetInfo(@NotNull JSONObject data) {
                                        if (data != null) {
                                            shareCard(data);
                                        }
                                    }

                                    @Override
                                    public void onError(@NotNull NetworkErrorBean bean) {

                                    }
                                }, extra, "network");
                            } else {
                                shareManager.onShareItemClick(shareType, isUrl);
                            }
                        }
                    });
        }
    }

    /**
     * The entry point. It returns without showing anything if the activity is destroyed or has no
     * root view group. The piece loader and piece count are set before setCommodity because
     * setCommodity reads both.
     */
    public static void showAlert(Activity activity,
                                 CommodityItem commodity,
                                 int pieceCount,
                                 PieceBitmapLoader pieceLoader,
                                 ExchangeListener listener,
                                 DismissListener dismissListener) {
        if (BaseActivity.isDestroy(activity)) {
            return;
        }

        // An embedded activity is replaced by its parent, so the overlay goes into the parent's
        // window.
        if (activity.getParent() != null) {
            activity = activity.getParent();
        }

        ViewGroup vg = ViewUtils.getRootViewGroup(activity);
        if (null == vg) {
            return;
        }

        BuyCommodityAlert alert = new BuyCommodityAlert(activity);
        alert.setPieceManager(pieceLoader);
        alert.setPieceCount(pieceCount);
        alert.setCommodity(commodity);
        alert.setBuyCommodityListener(listener);
        alert.setOnDismissListener(dismissListener);

        // The overlay, not the card, goes into the root, because the card is already the overlay's
        // child.
        vg.addView(alert.overlay);
        alert.slideIn();
        ReportUtils.reportTagged(activity, "Share_Event", "成就页成就弹窗");
    }


    private void setBuyCommodityListener(ExchangeListener listener) {
        this.buyListener = listener;
    }

    /**
     * Can be called again for the same commodity, as after a purchase: the optional texts are
     * hidden first and then shown again where they apply. The picture source depends on state: the
     * full picture when bought, the "off" picture with no pieces, and otherwise the piece bitmap
     * from the loader.
     */
    private void setCommodity(CommodityItem commodity) {
        if (commodity == null) {
            return;
        }
        this.commodity = commodity;
        pieceCountText.setVisibility(GONE);
        exchangeHintText.setVisibility(GONE);
        originDescText.setVisibility(GONE);

        nameText.setText(commodity.getName());
        // The piece badge appears only for an unbought item with at least one piece.
        if (pieceCount > 0 && !this.commodity.isBought()) {
            pieceCountText.setVisibility(VISIBLE);
            pieceCountText.setText(String.valueOf(pieceCount));
        }
        long duration = userInfo != null ? userInfo.getDuration() : 0;

        boolean canExchange = canExchangeByReading();
        if (canExchange) {
            exchangeHintText.setVisibility(VISIBLE);
            // Shows how much is still missing, delta minus duration; duration counts as 0 when
            // userInfo is null.
            exchangeHintText.setText(getContext().getString(R.string.commodity_exchange_hint, commodity.getDelta() - duration));
        }

        if (commodity.isBought()) {
            AppHolder.getInstance().getImageService().preload(commodity.getPictureOnTiny(), new ImageService.ImageLoadCallback() {
                @Override
                public void onResult(boolean isSuccess, Bitmap bitmap, String url) {
                    loadingIndicator.stopRotation();
                    if (bitmap != null && isSuccess) {
                        commodityImage.setImageBitmap(bitmap);
                    }
                }
            });
        } else if (pieceCount == 0) {
            AppHolder.getInstance().getImageService().display2(commodity.getPictureOffTiny(), commodityImage, new ImageService.ImageLoadCallback() {
                @Override
                public void onResult(boolean isSuccess, Bitmap bitmap, String url) {
                    loadingIndicator.stopRotation();
                }
            });
        } else {
            // pieceManager must be set when there are pieces; a cached bitmap is used at once,
            // otherwise the view waits for a kPieceBitmapCreated event.
            Bitmap pieceBitmap = pieceManager.getBitmap(this.commodity.getCommodityId());
            if (pieceBitmap != null) {
                loadingIndicator.stopRotation();
                commodityImage.setImageBitmap(pieceBitmap);
            } else {
                // Stays registered until a purchase succeeds or the view is detached.
                EventBus.getDefault().register(this);
                pieceManager.requestBitmap(commodity);
            }
        }

        // The price row is filled only for items that are neither type one nor type three. Bought
        // and type-two items show the raw price, the type-two price struck through; other items
        // show the delta.
        if (!commodity.isTypeOne() && !commodity.isTypeThree()) {
            expCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.commodity_shell, 0, 0, 0);
            String expText = "";
            if (this.commodity.isBought()) {
                expText = String.valueOf(commodity.getRawPrice());
                // Clears only the strike flag, because a type-two item rendered again after
                // purchase may still carry it; the type-two branch instead replaces all paint
                // flags with strike-through and anti-alias.
                expCountText.getPaint().setFlags(expCountText.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            } else if (this.commodity.isTypeTwo()){
                expText = String.valueOf(commodity.getRawPrice());
                expCountText.getPaint().setFlags ( Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                expText = String.valueOf(commodity.getDelta());
            }
            expCountText.setText(expText);
        }

        // The short rope is the default; types one and three switch to the long rope and the
        // unsaleable icon.
        ropeImage.setImageDrawable(getResources().getDrawable(R.drawable.bg_commodity_rope_short));
        Drawable bowlDrawable;
        if (commodity.isTypeOne() || commodity.isTypeThree()) {
            bowlDrawable = context.getResources().getDrawable(R.drawable.icon_commodity_unsaleable_hint);
            ropeImage.setImageDrawable(getResources().getDrawable(R.drawable.bg_commodity_rope_long));
        } else if (commodity.isTypeTwo()) {
            bowlDrawable = context.getResources().getDrawable(R.drawable.icon_commodity_discount);
        } else {
            bowlDrawable = context.getResources().getDrawable(R.drawable.icon_fishbowl);
        }
        commodityImage.setBackground(bowlDrawable);

        if (!commodity.isBought() && commodity.isTypeTwo()) {
            originDescText.setVisibility(VISIBLE);
        }

        String description = getResources().getString(R.string.commodity_sell_count_format);
        sellCountText.setText(String.format(description, commodity.getSellCount()));
        // The sell count is hidden for this one commodity id, here and again in onListUpdate.
        if (this.commodity.getCommodityId() == 247260945455118L) {
            sellCountText.setVisibility(GONE);
        }

        // The poster button and its listener exist only for a bought item with a poster URL;
        // otherwise the listener is removed, so a re-render leaves no stale handler.
        if (commodity.isBought() && !TextUtils.isEmpty(commodity.getPosterOrigin())) {
            posterButton.setVisibility(VISIBLE);
            posterButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReportUtils.reportTagged(getContext(), "Share_Event", "成就页成就弹窗生产海报按钮");
                    generatePoster();
                    dismiss();
                }
            });
        } else {
            posterButton.setVisibility(GONE);
            posterButton.setOnClickListener(null);
        }

        descriptionText.setText(commodity.getDescription());

        // Padding and drawables are reset on every call, because the type-two branch below widens
        // the padding to 38 dp.
        int paddingPixel = DeviceUtils.dpToPx(15, getContext());
        exchangeButton.setPadding(paddingPixel, 0, paddingPixel, 0);
        exchangeButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        // Label priority matches the click handler: bought, type one, read-to-earn, type two, type
        // three, then plain exchange.
        if (commodity.isBought()) {
            exchangeButton.setText(R.string.show_off);
            exchangeButton.setBackgroundResource(R.drawable.bn_round_green_selector);
        } else if (commodity.isTypeOne()) {
            exchangeButton.setText(R.string.commodity_get_it);
            exchangeButton.setBackgroundResource(R.drawable.bn_round_orange_selector);
        } else if (canExchange && !commodity.isTypeTwo()) {
            exchangeButton.setText(R.string.commidity_read_book_get_it);
            exchangeButton.setBackgroundResource(R.drawable.bn_round_orange_selector);
        } else if (commodity.isTypeTwo()) {
            exchangeButton.setText(getContext().getString(R.string.discount_exchange, commodity.getDelta()));
            paddingPixel = DeviceUtils.dpToPx(38, getContext());
            exchangeButton.setPadding(paddingPixel, 0, paddingPixel, 0);
            exchangeButton.setBackgroundResource(R.drawable.bn_round_orange_selector);
        } else if (commodity.isTypeThree()) {
            exchangeButton.setText(R.string.commodity_to_get_it);
            exchangeButton.setBackgroundResource(R.drawable.bn_round_orange_selector);
        } else {
            exchangeButton.setText(R.string.exchange);
            exchangeButton.setBackgroundResource(R.drawable.bn_round_orange_selector);
        }

        // The list is created and registered once; later calls only refresh it, and the results
        // arrive through onListUpdate.
        if (pieceList == null) {
            pieceList = new SellCommodityList(commodity.getCommodityId());
            pieceList.registerOnListUpdateListener(this);
            pieceList.setLimit(2);
        }

        pieceList.refresh();
    }

    private void setOnDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    private void setPieceCount(int pieceCount) {
        this.pieceCount = pieceCount;
    }

    private void setPieceManager(PieceBitmapLoader pieceManager) {
        this.pieceManager = pieceManager;
    }


    /**
     * Alpha keyframes 1,0,1,0,1,0 over 1200 ms give three blinks that end fully transparent, after
     * which the star is removed from layout.
     */
    private void blinkStar() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(starImage, "alpha",
                1, 0, 1, 0, 1, 0);
        objectAnimator.setDuration(1200);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                starImage.setVisibility(View.GONE);
            }
        });
        objectAnimator.start();
    }

    /**
     * Scales the picture through 1.2, 0.8, 1.1, 0.9 and back to 1.0 on both axes over 700 ms, then
     * shows the blinking star and plays the exchange sound.
     */
    private void animateCommodity() {
        AnimatorSet set = new AnimatorSet();
        final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(commodityImage,
                "scaleX", 1,
                1.2f, 0.8f, 1.1f, 0.9f, 1.0f);
        final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(commodityImage, "scaleY",
                1,
                1.2f, 0.8f, 1.1f, 0.9f, 1.0f);
        set.setDuration(700);
        set.play(scaleXAnimator).with(scaleYAnimator);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                starImage.setVisibility(View.VISIBLE);
                blinkStar();

                SoundPlayer.play(context, R.raw.commodity_exchange);
            }
        });
        set.start();
    }

    /**
     * Builds and shows a new alert from this one's commodity, count, loader and listeners; this
     * instance itself is not added to any window.
     */
    public void show(Activity activity) {
        showAlert(activity, commodity, pieceCount, pieceManager, buyListener, dismissListener);
    }

    /**
     * Needs v to be measured first. A centerX of 300 and a width of 120 give left 240 and right
     * 360; the division is done in floats and then truncated.
     */
    public void layoutCentered(View v, int centerX, int top) {
        int left = (int) (centerX - v.getMeasuredWidth() / 2.0f);
        v.layout(left, top, left + v.getMeasuredWidth(), v.getMeasuredHeight() + top);
    }

    /**
     * Both axes use AT_MOST, so the child may be at most width by height but can be smaller.
     */
    public void measureUnspecified(View v, int width, int height) {
        v.measure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
        );
    }

    /**
     * Height is known only after layout, so the start is posted. The card is hidden, moved up by
     * its own height, shown, and then slid down by that height over 300 ms.
     */
    public void slideIn() {
        setVisibility(INVISIBLE);
        post(new Runnable() {
            @Override
            public void run() {
                final int height = getHeight();
                setTranslationY(-height);
                setVisibility(VISIBLE);
                animate().translationYBy(height).setDuration(300)
                        .start();
            }
        });
    }

    /**
     * Slides up by the card's height over 300 ms and removes the overlay when the animation ends;
     * the parent null check makes a second removal do nothing.
     */
    public void slideOut() {
        animate().translationYBy(-getHeight()).setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        ViewGroup parent = (ViewGroup) overlay.getParent();
                        if (parent != null) {
                            parent.removeView(overlay);
                        }
                    }
                }).start();
    }

    @Override
    public void onShareStart(ShareChannel channel) {
        dismiss();
    }

    /**
     * Sell count and the avatar row depend on how many buyers were loaded. With none both are
     * hidden; with one, only the first avatar shows; with two, the second shows too, and the
     * "more" icon appears only when the list reports more. Any non-empty row opens the buyer list.
     */
    @Override
    public void onListUpdate() {
        sellCountText.setVisibility(VISIBLE);
        if (pieceList.itemCount() < 1 || commodity.getCommodityId() == 247260945455118L) {
            sellCountText.setVisibility(GONE);
        }

        if (pieceList.itemCount() < 1) {
            usersView.setVisibility(GONE);
        } else {
            usersView.setVisibility(VISIBLE);
            UserInfo2 firstUserInfo = pieceList.getUser(pieceList.itemAt(0).getUid());
            AppHolder.getInstance().getImageService().displayCircle(firstUserInfo != null ? firstUserInfo.avatarStr() : "", firstAvatar, R.drawable.default_avatar);
            if (pieceList.itemCount() < 2) {
                secondAvatar.setVisibility(GONE);
                moreAvatar.setVisibility(GONE);
                usersView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ReportUtils.reportTagged(context, "My_Collection", "查看成就获得点击");
                        CommodityBuyListActivity.Companion.start(context, commodity.getCommodityId());
                    }
                });
                return;
            }


            secondAvatar.setVisibility(VISIBLE);
            UserInfo2 secondUserInfo = pieceList.getUser(pieceList.itemAt(1).getUid());
            AppHolder.getInstance().getImageService().displayCircle(secondUserInfo != null ? secondUserInfo.avatarStr() : "",
                    secondAvatar, R.drawable.default_avatar);
            if (!pieceList.hasMore()) {
                moreAvatar.setVisibility(GONE);
                usersView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ReportUtils.reportTagged(context, "My_Collection", "查看成就获得点击");
                        CommodityBuyListActivity.Companion.start(context, commodity.getCommodityId());
                    }
                });
                return;
            }

            usersView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReportUtils.reportTagged(context, "My_Collection", "查看成就获得点击");
                    CommodityBuyListActivity.Companion.start(context, commodity.getCommodityId());
                }
            });

            moreAvatar.setVisibility(VISIBLE);
        }
    }

    /**
     * Draws the card background before the children, so the drawable sits behind them; background
     * must be non-null here.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        background.draw(canvas);
        super.dispatchDraw(canvas);
    }

    @Override
    public void onShareResult(boolean success, ShareChannel shareChannel) {
        if (success) {
            ReportUtils.reportTagged(context, "My_Collection", "分享成功_成就动物");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread. Only piece-bitmap events for the shown commodity
     * replace the picture, and the event data is unboxed as a long id.
     */
    public void onEventMainThread(EventMessage message) {
        if (message.getType() == PieceBitmapLoader.PieceEvent.kPieceBitmapCreated) {
            long commodityId = (long) message.getData();
            if (commodityId == commodity.getCommodityId()) {
                loadingIndicator.stopRotation();
                commodityImage.setImageBitmap(pieceManager.getBitmap(commodityId));
            }
        }
    }

    /**
     * Places children by hand: rope at the top, the four blocks at their section offsets, the
     * option row just below the card background, and the close button inside its top-right corner.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int centerX = (int) (getMeasuredWidth() / 2.0f);
        layoutCentered(ropeImage, centerX, 0);
        layoutCentered(commodityView, centerX, currentLayout.commoditySection.size);
        layoutCentered(descriptionText, centerX, currentLayout.descriptionSection.size);
        layoutCentered(shellContainer, centerX, currentLayout.shellSection.size);
        layoutCentered(obtainView, centerX, currentLayout.obtainSection.size);
        layoutCentered(optionView, centerX, background.getBounds().bottom);

        int marginPixel = DeviceUtils.dpToPx(12, context);
        // With bounds right at 900, a 60 px button and a 36 px margin, the button's left edge is
        // 804.
        int x = background.getBounds().right - closeButton.getMeasuredWidth() - marginPixel;
        int y = background.getBounds().top + marginPixel;
        closeButton.layout(x, y, x + closeButton.getMeasuredWidth(), y + closeButton.getMeasuredHeight());

        // When the reading hint is shown, it takes the top of the option row and both buttons move
        // down 15 dp by translation, without another layout pass.
        if (exchangeHintText.getVisibility() == VISIBLE) {
            marginPixel = DeviceUtils.dpToPx(15, context);
            exchangeButton.setTranslationY(marginPixel);
            posterButton.setTranslationY(marginPixel);
            layoutCentered(exchangeHintText, centerX, optionView.getTop());
        } else {
            exchangeButton.setTranslationY(0);
            posterButton.setTranslationY(0);
        }

    }


    /**
     * Ignores the parent's specs: the width is the background's intrinsic width and the height is
     * the background plus the rope offset plus the option row.
     */
    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sw = getResources().getDisplayMetrics().widthPixels;
        int sh = getResources().getDisplayMetrics().heightPixels;
        int ot = getResources().getConfiguration().orientation;
        int dstWidthLimitPixel = DeviceUtils.dpToPx(546, context);

        // Resets to the normal card and tall layout on each pass; a type-one commodity switches to
        // the unsaleable card and short layout.
        background = normalDrawable;
        currentLayout = tallLayout;

        int widthSpec = background.getIntrinsicWidth();
        int heightSpec = background.getIntrinsicHeight();
        if (commodity != null && commodity.isTypeOne()) {
            background = unsellDrawable;
            currentLayout = shortLayout;
            widthSpec = background.getIntrinsicWidth();
            heightSpec = background.getIntrinsicHeight();
        }

        // the card background starts below the visible part of the rope image
        int ropeOffset = (int) (ropeImage.getMeasuredHeight() / 114.0f * 81.0f);
        // Uses the rope's height from the previous measure pass: a height of 114 px gives an
        // offset of 81, while 0 on the first pass gives 0.
        heightSpec = heightSpec + ropeOffset;

        measureUnspecified(ropeImage, widthSpec, heightSpec);

        // The commodity block is measured at exactly the card width so it centers across the full
        // card.
        commodityView.measure(MeasureSpec.makeMeasureSpec(widthSpec, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(heightSpec, MeasureSpec.AT_MOST));

        measureUnspecified(descriptionText, widthSpec, heightSpec);
        measureUnspecified(shellContainer, widthSpec, heightSpec);
        measureUnspecified(obtainView, widthSpec, heightSpec);
        measureUnspecified(optionView, widthSpec, heightSpec);
        measureUnspecified(exchangeHintText, widthSpec, heightSpec);


        // Measures the option row again, overriding the first call, at exactly the card width with
        // its height capped at the background's intrinsic height.
        optionView.measure(
                MeasureSpec.makeMeasureSpec(widthSpec, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(background.getIntrinsicHeight(), MeasureSpec.AT_MOST)
        );

        measureUnspecified(closeButton, widthSpec, heightSpec);

        // The top is the rope offset and the bottom is the intrinsic height plus that offset, so
        // the drawable keeps its intrinsic height.
        background.setBounds(0, ropeOffset, widthSpec, heightSpec);
        // scaleTo resets every section to its base before offsetBy adds the card top, so repeated
        // measure passes do not add the offset twice.
        currentLayout.scaleTo(1.0f);
        currentLayout.offsetBy(background.getBounds().top);

        setMeasuredDimension(widthSpec, heightSpec + optionView.getMeasuredHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size, filled with color and then drawn over with
     * the source; the source bitmap is not changed.
     */
    public static Bitmap withBackgroundColor(Bitmap bitmap, int color) {
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cvs = new Canvas(newBitmap);
        cvs.drawColor(color);
        cvs.drawBitmap(bitmap, 0, 0, new Paint());
        return newBitmap;
    }

    /**
     * Called after a successful purchase, once the card has been updated.
     */
    public interface ExchangeListener {
        void onExchanged();
    }

    /**
     * Called at the start of dismissal, before the slide-out animation ends.
     */
    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Payload for the share-info request: a fixed scene plus the commodity id, or null if building
     * the JSON fails.
     */
    private JSONObject buildShareJson(long commodityId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("scene", "achievement");
            jsonObject.put("commodity_id", commodityId);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
