/*
 * Runs a membership purchase screen. It builds a VipEquityList for the launch channel and
 * refreshes it, and onFinished then rebinds the header card, price cards, payment options, bottom
 * bar and image strip to match the user's membership state. Purchases start in pay2, which either
 * shows the inflated VGVipPay panel or calls onPay directly, and onPay hands the order to
 * PayManager with WeChat or Alipay. onPayFinish stores the PayOrder; the Alipay handler, the
 * WeChat return event, the QR dialog close event and push command 5015 each then ask PayManager to
 * check that order. A successful check sets RESULT_OK and reloads the profile, model and coupon,
 * which runs the binding cycle again, while payOrder, payType and autoRenew carry state between
 * these callbacks.
 */
package com.alvevel.reading.vip.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import cn.cydevex.ui.widget.ObservableScrollView;
import cn.cydevex.ui.widget.XCProgressHUD;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.share.ShareManager;
import com.alvevel.business.share.WeChatShare;
import com.alvevel.business.util.config.AppConfig;
import com.alvevel.business.widget.CornerImageView;
import com.alvevel.business.widget.hint.HintBuilder;
import com.alvevel.business.widget.hint.HintTextView;
import com.alvevel.business.widget.hint.LeftHintStyle;
import com.alvevel.reading.dialog.ActivityResolver;
import com.alvevel.reading.pay.flow.PayManager;
import com.alvevel.reading.pay.order.AlipayResult;
import com.alvevel.reading.pay.order.PayOrder;
import com.alvevel.reading.pay.order.PayReturnType;
import com.alvevel.reading.profile.user.UserProfileManager;
import com.alvevel.reading.profile.user.VipInfo;
import com.alvevel.reading.user.followpage.ReadFollowListActivity;
import com.alvevel.reading.vip.model.VipApi;
import com.alvevel.reading.vip.model.VipEquityList;
import com.alvevel.reading.vip.model.VipPicGroup;
import com.alvevel.reading.vip.model.VipProduct;
import com.alvevel.reading.vip.pay.ui.QrPayDlg;
import com.alvevel.reading.vip.ui.autoroll.AutoRollController;
import com.alvevel.reading.vip.ui.autoroll.AutoRollRecyclerView;
import com.alvevel.ui.widgets.StatusLabelTextView;
import com.rendavel.tvcast.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.toast.ToastManager;

import app.core.AppController;
import app.core.AppGlobals;
import app.feature.query.DataSource;
import app.feature.query.ListQueryable;
import app.image.ImageService;
import app.util.DeviceUtils;
import app.util.PriceFormatter;
import app.widget.HtmlImageText;
import app.widget.ViewUtils;
import app.push.message.PushNotifier;

import h.c.a.analytics.Analytics;
import h.c.a.analytics.EventKeys;
import app.text.FixedSizeTextSpan;
import app.picture.UserInfo2;
import app.analytics.ReportUtils;
import com.alvevel.business.share.ShareConfig;
import analytics.report.JsonMap;
import app.router2.Router;

import java.util.List;

import org.json.JSONObject;

public class VipProfileOldActivity extends BaseActivity implements ListQueryable.OnQueryFinishedListener, DataSource.DataListListener, PayManager.PayResultListener, PayManager.PayCheckListener, VGVipPay.PayListener, ObservableScrollView.ScrollViewListener, VipApi.FriendRemindCallback, PushNotifier.DataListener {
    private RelativeLayout cardContainer;
    private View anchorView;
    private CornerImageView coverImage;
    private ImageView avatarImage;
    private TextView vipLabel;
    private TextView subLabel;
    private StatusLabelTextView statusLabel;
    private HintTextView hintView;
    private ImageView bottomImage;
    private TextView bottomTitle;
    private TextView bottomSubtitle;
    private View payButton;
    private View optionView;
    private View leftOption;
    private View rightOption;
    private View cardButtonYear;
    private View cardButtonLifetime;
    private ImageView lifetimeSelectedIcon;
    private ImageView yearSelectedIcon;
    private CornerImageView lifetimeCardImage;
    private CornerImageView yearCardImage;
    private TextView currentPriceText;
    private TextView originalPriceText;
    private TextView secondaryPriceText;
    private InclineTextView badgeTextIncline;
    private TextView subtitleText;
    private ImageView promptIcon;
    private View optionsLayout;
    private TextView bannerText;
    private TextView footnoteText;
    private TextView noticeText;
    private TextView confirmPayButton;
    private HintTextView bottomHint;
    private AutoRollController autoRollAdapter;
    private AutoRollRecyclerView autoRollView;
    private VipItemAdapter optionAdapter;
    private MediaPlayer mediaPlayer;
    private ViewStub payStub;
    private VGVipPay vipPayView;
    private FreeBagPopupHelper giftDialog;
    private TextView floatingPayButton;
    /**
     * Starts as the opposite of the subscriber flag. The option rows and onTabSelected toggle it,
     * and pay2(true) passes it to onPay as the isWeChat argument, so true leads to the WeChat
     * branch and false to Alipay.
     */
    private boolean autoRenew;
    /**
     * lifetimeBitmap holds the vip_different_year_select drawable and yearBitmap the unselect one.
     * Both select methods give lifetimeBitmap to whichever card becomes selected.
     */
    private Bitmap lifetimeBitmap;
    private Bitmap yearBitmap;
    /**
     * Comes from the "channel" intent extra and is 0 when absent. It scopes the VipEquityList and
     * is sent with every pay request.
     */
    private int channel;
    private VipEquityList vipModel;
    private FriendVipHead friendVipHead;
    private TextView badgeTextCopy;
    private View lowerSection;
    private ObservableScrollView scrollView;
    private TextView subtitleText2;
    private ImageView cardLeftImage;
    private ImageView cardRightImage;
    private View monthSection;
    private View priceLayout;
    private View promptLayout;
    /**
     * Created in the constructor with a null app id and registered with the WeChat app id in
     * initData. It is passed to payVipWx only on the direct WeChat path.
     */
    private final IWXAPI wxApi;
    /**
     * Set only by a successful onPayFinish. The WeChat, QR-close and push paths skip their order
     * check while it is still null.
     */
    private PayOrder payOrder;
    /**
     * Channel code sent with each order check: 1 after an Alipay result, 2 after a WeChat return
     * event, 5 for the tablet WeChat path without the app. The direct Alipay and WeChat calls in
     * onPay leave it unchanged.
     */
    private int payType;
    /**
     * Receives the Alipay SDK result: only messages with what == 1 are handled, and obj must be
     * the raw result string that AlipayResult parses.
     */
    @SuppressLint("HandlerLeak")
    private final Handler alipayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 1) {
                return;
            }
            payType = 1;

            AlipayResult payResult = new AlipayResult((String) msg.obj);
            String resultStatus = payResult.getResultStatus();
            // Status "9000" hides the consult icon and asks the server to confirm the stored
            // order. Every other status re-enables the purchase buttons instead.
            if (TextUtils.equals(resultStatus, "9000")) {
                promptIcon.setVisibility(View.GONE);
                PayManager.checkDepositOrder(VipProfileOldActivity.this, 1, payOrder.getOrderId(), payType, VipProfileOldActivity.this);
            } else {
                // "8000" only shows the confirming toast. Any other status shows the failure toast
                // and then showPayPrompt, which offers a retry.
                if (TextUtils.equals(resultStatus, "8000")) {
                    ToastManager.showShortRes(R.string.pay_result_confirming);

                } else {
                    ToastManager.showShortRes(R.string.pay_result_fail);
                    showPayPrompt();
                }
                resetButtons();
            }
        }
    };
    /**
     * Set by playMusic and never cleared in this class, so bindVipData starts the sound at most
     * once per activity instance.
     */
    private boolean musicPlaying;
    /**
     * Non-null only while the friend-head scroll animation runs. scrollToFriendHead returns early
     * in that state, so a second tap cannot start an overlapping animation.
     */
    private Animator scrollAnimator;
    /**
     * Set when the coupon fetch succeeds. onBackPressed then skips the FreeTrailDlg offer, so the
     * user is not given both.
     */
    private boolean couponShown;
    /**
     * Becomes true once at least one strip image has been added. Later binds after a refresh then
     * do not append the same images again.
     */
    private boolean cardsLoaded;

    /**
     * AppController is initialized before its context is read, because the activity's own context
     * is not attached yet at construction. autoRenew defaults to true for non-subscribers.
     */
    public VipProfileOldActivity() {
        AppController appController = AppController.getInstance();
        appController.ensureInitialized();
        wxApi = WXAPIFactory.createWXAPI(appController.getAppContext(), null);
        autoRenew = !AppGlobals.getUserInfo().isSubscriber();
    }

    /**
     * Re-enables the bottom pay button and both price cards. It is called after failed payments,
     * non-cancelled check failures, successful checks and each full bind.
     */
    private void resetButtons() {
        payButton.setEnabled(true);
        cardButtonYear.setEnabled(true);
        cardButtonLifetime.setEnabled(true);
    }

    /**
     * Asks the server for a coupon for the logged-in uid and does nothing on error. On success it
     * opens the product's route and, for a positive price, shows DlgCouponView 1.5 s later.
     */
    private void fetchCoupon() {
        VipApi.fetchVipCoupon(AppGlobals.getLoginManager().getUid(), new VipApi.CouponCallback() {
            @Override
            public void onSuccess(final VipProduct product) {
                couponShown = true;
                Router.getInstance().openUrl(VipProfileOldActivity.this, product.getRoute());
                if (product.getPrice() > 0) {
                    // The post on coverImage runs the dialog on the UI thread. getFrontActivity is
                    // read at run time, so the dialog attaches to whatever activity is in front
                    // after the route opened.
                    coverImage.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DlgCouponView.show(getFrontActivity(), product);
                        }
                    }, 1500);
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * Picks the config key by the profile's VIP flag and appends the channel as decimal text. For
     * example, a config value "/vip?ch=" with channel 7 gives "/vip?ch=7". An unset key stays
     * empty and is returned as is.
     */
    private static String buildRouteUrl(int channel) {
        String s;
        if (UserProfileManager.getInstance().isVip()) {
            s = AppConfig.getInstance().getStringOrDefault("native_vip_route_vip", "");
            if (!TextUtils.isEmpty(s)) {
                try {
                    s = s + channel;
                } catch (Exception e) {

                }
            }
        } else {
            s = AppConfig.getInstance().getStringOrDefault("native_vip_route_none_vip", "");
            if (!TextUtils.isEmpty(s)) {
                try {
                    s = s + channel;
                } catch (Exception e) {

                }
            }
        }
        return s;
    }

    /**
     * Hides the price pivot, diff banner, price row, payment options and coupon hint together.
     * showNormalLayout uses it for the non-purchase layout.
     */
    private void hideOptions() {
        optionsLayout.setVisibility(View.GONE);
        bannerText.setVisibility(View.GONE);
        priceLayout.setVisibility(View.GONE);
        promptLayout.setVisibility(View.GONE);
        hintView.setVisibility(View.GONE);
    }

    /**
     * Decodes both card bitmaps once at half the screen's short side, with height 0.6613333 of the
     * width. For example, a short side of 1080 px gives 540 x 357 px. The null check keeps later
     * card switches from decoding again.
     */
    private void prepareCardBitmaps() {
        if (lifetimeBitmap == null || yearBitmap == null) {
            int shortSide = DeviceUtils.getShortSide(this);
            int width = shortSide / 2;
            int height = (int) (width * 0.6613333F);
            lifetimeBitmap = AppGlobals.getLogger().loadResourceBitmap(R.drawable.vip_different_year_select, width, height);
            yearBitmap = AppGlobals.getLogger().loadResourceBitmap(R.drawable.vip_different_year_unselect, width, height);
        }
    }

    /**
     * z is onFinished's needUpdate flag. When it is false, only the default cover image is shown
     * and the rest of the screen keeps its previous binding.
     */
    private void bindVipData(boolean z) {
        if (z) {
            // The sound plays only for users who are not VIP, only while the activity is not
            // stopped, and only if it has not been started before.
            if (!musicPlaying && !vipModel.getVipInfo().isVip() && !isStoped()) {
                playMusic();
            }

            // isVip() chooses between the purchase layout with price cards and the introduction
            // layout. bindBottom makes the same choice for the bottom bar.
            if (isVip()) {
                setupVipLayout();
            } else {
                showNormalLayout();
            }
            bindBottom();
            resetButtons();
            updateNavBar();
            // Avatar, title and status are bound inside the image callback, after the cover load
            // either succeeds or falls back to vip_title_bg. That part of the header therefore
            // updates only when the callback arrives.
            AppGlobals.getLogger().display2(vipModel.getBackgroundPic(), coverImage, new ImageService.ImageLoadCallback() {
                @Override
                public void onResult(boolean success, Bitmap bitmap, String str) {
                    bindUserInfo();
                    if (!success) {
                        AppGlobals.getLogger().displayResource(R.drawable.vip_title_bg, coverImage);
                    }
                }
            });
            // The notice line shows only when the model has free text. The diff banner
            // additionally requires isVip().
            if (!TextUtils.isEmpty(vipModel.getFreeDesc())) {
                noticeText.setText(vipModel.getFreeDesc());
                noticeText.setVisibility(View.VISIBLE);
            } else {
                noticeText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(vipModel.getDiffDesc()) && isVip()) {
                bannerText.setText(vipModel.getDiffDesc());
                bannerText.setVisibility(View.VISIBLE);
            } else {
                bannerText.setVisibility(View.GONE);
            }
            loadCardImages(vipModel.getImages());
            // Shows the friend head if onRemind already bound a description before the data
            // arrived. onRemind covers the opposite order.
            if (friendVipHead.hasDesc()) {
                showFriendVip();
            }
            // Rebuilt on every bind from the current model. onBackPressed consults it to decide
            // whether to show the gift popup instead of leaving.
            giftDialog = new FreeBagPopupHelper(this, vipModel);
        } else {
            AppGlobals.getLogger().displayResource(R.drawable.vip_title_bg, coverImage);
        }
    }

    /**
     * Runs after a successful payment check and after the exchange screen returns OK. It refreshes
     * the profile and the model, whose onFinished rebinds the page, and fetches a coupon again.
     */
    private void reloadVipInfo() {
        UserProfileManager.getInstance().refreshProfile();
        vipModel.refresh();

        fetchCoupon();
    }

    /**
     * Resolves an Activity from any context and stops silently if none is found. It then routes
     * with request code 0.
     */
    public static void start5(Context context, int channel, boolean needFetchCount) {
        Activity activity = ActivityResolver.resolve(context);
        if (activity == null) {
            return;
        }
        VipProfileOldActivity.openRoute(activity, channel, needFetchCount, 0);
    }

    /**
     * Does nothing for logged-out users. It first tries the config route and falls back to an
     * explicit intent only when openUrl returns false.
     */
    public static void startForResult(Activity activity, int channel, JsonMap map, int request) {
        if (!AppGlobals.getUserInfo().isLoggedIn()) {
            return;
        }

        boolean b = Router.getInstance().openUrl(activity, buildRouteUrl(channel));
        if (!b) {
            Intent intent = new Intent(activity, VipProfileOldActivity.class);
            intent.putExtra("channel", channel);
            // The fallback intent reads need_fetch from the supplied map, so the map must carry
            // that key for initData's coupon fetch.
            intent.putExtra("need_fetch", map.getBoolean("need_fetch"));
            // A positive request code starts the screen for a result, which the activity sets to
            // RESULT_OK after a successful payment check. Zero or negative codes start it
            // normally.
            if (request > 0) {
                activity.startActivityForResult(intent, request);
            } else {
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Routes to the member-center path with the channel in the query. The request code and fetch
     * flag travel as router parameters rather than intent extras.
     */
    public static void openRoute(Activity activity, int channel, boolean needFetchCount, int requestCode) {
        JsonMap map = new JsonMap();
        map.put("request_code", requestCode);
        map.put("need_fetch", needFetchCount);
        Router.getInstance().openUrlWithParams(activity, String.format("/daltenix/membercenter_old?channel=%s", channel), map);
    }

    /**
     * Any earlier player is stopped first so two sounds never overlap. MediaPlayer.create returns
     * null when it cannot prepare the resource, and then nothing plays. The completion listener
     * releases the player and clears the field so stopMusic will not touch a released instance.
     */
    private void playMusic() {
        stopMusic();
        musicPlaying = true;
        mediaPlayer = MediaPlayer.create(this, R.raw.sound_spring_linkage_version_rm_2691_mode_version);
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                    mediaPlayer = null;
                }
            });
            mediaPlayer.start();
        }
    }

    /**
     * Marks the first card as selected with vType 0, per the code comment in bindUserTitle. The
     * selected card receives the select drawable and its check icon.
     */
    private void selectLifetimeCard() {
        prepareCardBitmaps();
        lifetimeCardImage.setImageBitmap(lifetimeBitmap);
        yearCardImage.setImageBitmap(yearBitmap);
        lifetimeSelectedIcon.setVisibility(View.VISIBLE);
        yearSelectedIcon.setVisibility(View.GONE);
        vipModel.setInitialVType(0);
    }

    /**
     * Mirror of selectLifetimeCard for vType 1: the year card receives the select drawable and the
     * lifetime card the unselect one.
     */
    private void selectYearCard() {
        prepareCardBitmaps();
        yearCardImage.setImageBitmap(lifetimeBitmap);
        lifetimeCardImage.setImageBitmap(yearBitmap);
        yearSelectedIcon.setVisibility(View.VISIBLE);
        lifetimeSelectedIcon.setVisibility(View.GONE);
        vipModel.setInitialVType(1);
    }

    /**
     * Normal VIPs see the deadline subtitle with no top margin. Everyone else sees a title picked
     * by the selected vType, moved down 10dp, with the subtitle cleared and hidden.
     */
    private void bindUserTitle(VipInfo vipInfo) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vipLabel.getLayoutParams();
        if (vipInfo.isNormalVip()) {
            layoutParams.topMargin = 0;
            vipLabel.setLayoutParams(layoutParams);
            subLabel.setVisibility(View.VISIBLE);
            vipLabel.setText(R.string.title_vip_nature_1_m);
            subLabel.setText(getString(R.string.title_vip_nature_info_1_m, new Object[]{vipInfo.getDeadlineText()}));
        } else {
            // 充值0是终身，1是年
            if (vipModel.getSelectedVType() == 0) {
                vipLabel.setText(R.string.title_vip_nature_fr_1_m);
            } else {
                vipLabel.setText(R.string.title_vip_nature_year_troll_1_m);
            }

            layoutParams.topMargin = DeviceUtils.dpToPx(10, this);
            vipLabel.setLayoutParams(layoutParams);
            subLabel.setText("");
            subLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Needs the model's VipInfo and user info to be present and is called from the cover-image
     * callback. The status label is red for VIPs and grey otherwise.
     */
    private void bindUserInfo() {
        VipInfo vipInfo = vipModel.getVipInfo();
        UserInfo2 userInfo = vipModel.getUserInfo();
        AppGlobals.getLogger().displayCircle(userInfo.avatarStr(), avatarImage, R.drawable.default_avatar);
        bindUserTitle(vipInfo);
        statusLabel.setVisibility(View.VISIBLE);
        if (vipInfo.isVip()) {
            statusLabel.setBackgroundColor(ContextCompat.getColor(this, R.color.red_bg));
            statusLabel.setText(getString(R.string.title_vip_nature_status_1_m));
        } else {
            statusLabel.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_99));
            statusLabel.setText(getString(R.string.title_vip_nature_status_0_m));
        }
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the card opens the pay panel when isVip() is true. It also does so for
                // year-card buyers when the model has no send route.
                if (isVip() || (TextUtils.isEmpty(vipModel.getSendRoute()) && vipModel.getVipInfo().isBuyYearVip())) {
                    ReportUtils.reportTagged(VipProfileOldActivity.this, "VIP_Page", "会员卡卡面点击");
                    pay2(false);
                }
            }
        });
    }

    /**
     * The bottom coupon hint is built only when isVip() is true and coupon text exists, 50dp above
     * the bottom edge. After that, onScrolled decides its visibility.
     */
    private void bindHint() {
        if (isVip()) {
            String couponText = vipModel.getCouponText();
            if (TextUtils.isEmpty(couponText)) {
                bottomHint.setVisibility(View.GONE);
            } else {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomHint.getLayoutParams();
                lp.bottomMargin = DeviceUtils.dpToPx(50, this);
                HintBuilder builder = new HintBuilder(this);
                builder.setBackground(ContextCompat.getColor(this, R.color.color_vip_text), DeviceUtils.dpToPx(18, this));
                builder.setMinWidth(DeviceUtils.dpToPx(140, this));
                builder.setText(HtmlImageText.parseHtml(this, couponText));
                builder.setTextColor(Color.WHITE);
                builder.setAlignment(Layout.Alignment.ALIGN_CENTER);
                builder.setIcon(R.drawable.guide_vip_spear);
                builder.setIconAlign(0.65f);
                builder.setIconMargin(DeviceUtils.dpToPx(10, this));
                builder.setStyle(new LeftHintStyle());
                builder.attach(bottomHint);
                // Tapping the hint reports and opens the bubble route only when one is set.
                // Otherwise the tap does nothing.
                bottomHint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(vipModel.getBubbleRoute())) {
                            ReportUtils.reportTagged(VipProfileOldActivity.this, "VIP_Page", vipModel.getCouponText());
                            Router.getInstance().openUrl(VipProfileOldActivity.this, vipModel.getBubbleRoute());
                        }
                    }
                });
            }
        } else {
            bottomHint.setVisibility(View.GONE);
        }
    }

    /**
     * isVip() true leads to the scroll-triggered floating button; false leads to the fixed upgrade
     * bar. The coupon hint is set up afterwards in both cases.
     */
    private void bindBottom() {
        if (isVip()) {
            setupBottomPay();
        } else {
            setupFloatingPay();
        }
        bindHint();
    }

    /**
     * Chooses the auto-roll left margin from three dimensions: portrait or landscape when
     * canLandscape() allows rotation, and a separate one otherwise. Returns early if the roll view
     * is absent from the layout.
     */
    private void updateCardMargin() {
        if (autoRollView != null) {
            if (canLandscape()) {
                if (DeviceUtils.isPortrait(this)) {
                    ((RelativeLayout.LayoutParams) autoRollView.getLayoutParams()).leftMargin = (int) autoRollView.getResources().getDimension(R.dimen.vip_menu_roll_adapter_1_m);
                } else {
                    ((RelativeLayout.LayoutParams) autoRollView.getLayoutParams()).leftMargin = (int) autoRollView.getResources().getDimension(R.dimen.vip_menu_roll_adapter_landscape_1_m);
                }
            } else {
                ((RelativeLayout.LayoutParams) autoRollView.getLayoutParams()).leftMargin = (int) autoRollView.getResources().getDimension(R.dimen.vip_menu_roll_adapter_power_1_m);
            }
        }
    }

    /**
     * Shows the introduction section and places the anchor below it, so the image strip from
     * loadCardImages follows the introduction. The heart icons load in a posted runnable, after
     * the current layout pass.
     */
    private void showNormalLayout() {
        lowerSection.setVisibility(View.VISIBLE);
        hideOptions();
        RelativeLayout.LayoutParams npl = (RelativeLayout.LayoutParams) anchorView.getLayoutParams();
        npl.addRule(RelativeLayout.BELOW, R.id.vip_menu_cl_introdution);
        anchorView.setLayoutParams(npl);
        cardRightImage.post(new Runnable() {
            @Override
            public void run() {
                AppGlobals.getLogger().displayResource(R.drawable.vip_icon_heart, cardLeftImage);
                AppGlobals.getLogger().displayResource(R.drawable.vip_icon_heart_right, cardRightImage);
            }
        });
    }

    /**
     * Forever VIPs with right-side share data get a share icon. Other VIPs get the exchange text,
     * and forever VIPs without share data keep whatever the bar showed. onNavBarRightViewClick
     * tests the same conditions.
     */
    private void updateNavBar() {
        if (vipModel.getVipInfo() != null && vipModel.getVipInfo().isForeverVip() && vipModel.hasRightShareInfo()) {
            mNavBar.setRightText("");
            mNavBar.setRightImageResource(R.drawable.share_gift_pack_icon);
        } else {
            if (vipModel.getVipInfo() != null && !vipModel.getVipInfo().isForeverVip()) {
                mNavBar.setRightImageResource(0);
                mNavBar.setRightText(getString(R.string.vip_exchange));
            }
        }
    }

    /**
     * Hides the fixed bottom bar and relies on the floating button, which onScrolled shows only
     * past 500dp. The scroll listener is registered only on this path.
     */
    private void setupBottomPay() {
        bottomImage.setVisibility(View.GONE);
        bottomTitle.setVisibility(View.GONE);
        bottomSubtitle.setVisibility(View.GONE);
        payButton.setVisibility(View.GONE);
        floatingPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay2(false);
                ReportUtils.reportTagged(VipProfileOldActivity.this, "VIP_Page", "底部画出显示的确认支付点击");
            }
        });
        setPriceText(floatingPayButton);
        scrollView.setScrollViewListener(this);
    }

    /**
     * Unregisters the scroll listener first, so a listener left from an earlier purchase-layout
     * bind cannot show the floating button over this bar.
     */
    private void setupFloatingPay() {
        scrollView.setScrollViewListener(null);
        floatingPayButton.setVisibility(View.GONE);
        payButton.setVisibility(View.VISIBLE);
        bottomImage.setVisibility(View.VISIBLE);
        bottomTitle.setVisibility(View.VISIBLE);
        bottomSubtitle.setVisibility(View.VISIBLE);
        bottomSubtitle.setText(vipModel.getUpgradeBtText());
        AppGlobals.getLogger().displayResource(R.drawable.vip_upgrade_gold, bottomImage);
        bottomTitle.setText(vipModel.getUpgradeTips());
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportUtils.reportTagged(VipProfileOldActivity.this, "VIP_Page", vipModel.getUpgradeTips());
                // Each tap re-reads the model. The action is the pay panel if isVip() has become
                // true, otherwise a share when share info exists, otherwise the send-friend route.
                if (isVip()) {
                    pay2(false);
                    ReportUtils.reportTagged(VipProfileOldActivity.this, "VIP_Page", "吸底支付按钮点击");
                } else if (vipModel.hasShareInfo()) {
                    shareVip(false,
                            vipModel.getShareImage(),
                            vipModel.getShareTitle(),
                            vipModel.getShareDesc(),
                            vipModel.getShareUrl());
                } else if (!TextUtils.isEmpty(vipModel.getSendRoute())) {
                    ReportUtils.reportTagged(VipProfileOldActivity.this, "VIP_Page", "赠送21天VIP给好友按钮点击");
                    Router.getInstance().openUrl(VipProfileOldActivity.this, vipModel.getSendRoute());
                }
            }
        });
        // The button is hidden when none of the three click actions would apply, which mirrors the
        // click chain above.
        if (!isVip() && !vipModel.hasShareInfo() && TextUtils.isEmpty(vipModel.getSendRoute())) {
            payButton.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the introduction and binds the price cards, then anchors the image strip below the
     * diff banner instead of the introduction.
     */
    private void setupVipLayout() {
        lowerSection.setVisibility(View.GONE);
        bindPriceCards();
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) anchorView.getLayoutParams();
        rlp.addRule(RelativeLayout.BELOW, R.id.vip_menu_tv_banner);
        anchorView.setLayoutParams(rlp);
    }

    /**
     * With a reduction, the confirm text shows the yen symbol, the price and the saved amount.
     * Everything after the price digits is drawn at a fixed 12dp, so the price itself stays
     * larger.
     */
    private void setPriceText(TextView priceButton) {
        int reducePrice = vipModel.getReducePrice();
        if (reducePrice > 0) {
            String priceNumber = PriceFormatter.formatPrice(vipModel.getPrice());
            String priceTemplate = getString(R.string.vip_confirm_price_new,
                    PriceFormatter.getYenSymbol(),
                    priceNumber,
                    PriceFormatter.formatPrice(reducePrice));
            // The span starts right after the first occurrence of the formatted price. For
            // example, with price text "298" starting at index 1 in the template, the span covers
            // index 4 to the end.
            int numberEndPosition = priceTemplate.indexOf(priceNumber) + priceNumber.length();
            int totalLength = priceTemplate.length();
            SpannableString priceSpan = new SpannableString(priceTemplate);
            priceSpan.setSpan(new FixedSizeTextSpan(DeviceUtils.dpToPx(12, this)), numberEndPosition, totalLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceButton.setText(priceSpan);
        } else {
            priceButton.setText(getString(R.string.vip_upgrade_to_vip,
                    PriceFormatter.getYenSymbol(),
                    PriceFormatter.formatPrice(vipModel.getPrice())));
        }
    }

    /**
     * Landscape centers the content in a square strip by padding each side with half the
     * difference between the long and short sides. For example, 1920 and 1080 give 420 px per
     * side.
     */
    private void updateRootPadding() {
        if (mRootView == null) {
            return;
        }
        if (DeviceUtils.isPortrait(this)) {
            mRootView.setPadding(0, 0, 0, 0);
        } else {
            int shortSide = DeviceUtils.getShortSide(this);
            int landscapeSide = DeviceUtils.getLandscapeSide(this);
            int paddingSpace = (landscapeSide - shortSide) / 2;
            mRootView.setPadding(paddingSpace, 0, paddingSpace, 0);
        }
    }

    /**
     * afterPurchase only adds a report event. The nav bar passes true, and the upgrade bar passes
     * false. Sharing waits for the image preload to finish.
     */
    private void shareVip(final boolean afterPurchase, final String shareImage, final String shareTitle, final String shareDesc, final String shareUrl) {
        if (afterPurchase) {
            ReportUtils.reportTagged(this, "VIP_Page", "购买后分享点击");
        }

        AppGlobals.getLogger().preload(shareImage, new ImageService.ImageLoadCallback() {
            @Override
            public void onResult(boolean success, Bitmap bitmap, String path) {
                Bitmap thumbMap;
                if (success && bitmap != null) {
                    thumbMap = bitmap;
                } else {
                    // A failed or empty preload falls back to the bundled share thumbnail, so the
                    // share sheet always gets a bitmap.
                    thumbMap = AppGlobals.getLogger().loadBitmapWithDensity(VipProfileOldActivity.this, R.drawable.vip_share_thumb);
                }
                ShareManager shareManager = new ShareManager(VipProfileOldActivity.this);
                AppGlobals.getLogger().getDiskCachePath(shareImage);
                shareManager.setShareContent(shareTitle, shareDesc, shareUrl, thumbMap, shareImage);
                shareManager.dispatchShare(ShareConfig.ShareChannel.kAll);
                shareManager.showShareSheet("", false);
                ReportUtils.reportTagged(VipProfileOldActivity.this, "VIP_Page", "分享成功");
            }
        });
    }

    /**
     * Binds the payment-option block under the price cards. The two rows here only set autoRenew,
     * which pay2(true) uses as the WeChat-or-Alipay choice.
     */
    private void bindOptions() {
        promptLayout.setVisibility(View.VISIBLE);

        // Subscribers never see the month row, so they cannot set autoRenew to true from this
        // block.
        if (AppGlobals.getUserInfo().isSubscriber()) {
            monthSection.setVisibility(View.GONE);
        } else {
            monthSection.setVisibility(View.VISIBLE);
        }
        // The two row states are always opposite, and autoRenew true selects leftOption.
        optionView.setSelected(!autoRenew);
        leftOption.setSelected(autoRenew);
        vipModel.getReducePrice();
        setPriceText(confirmPayButton);
        // The bottom padding of the right row grows from 24dp to 36dp when the coupon hint is
        // shown below it.
        if (TextUtils.isEmpty(vipModel.getCouponText())) {
            hintView.setVisibility(View.GONE);
            rightOption.setPadding(DeviceUtils.dpToPx(16, this), DeviceUtils.dpToPx(10, this), DeviceUtils.dpToPx(16, this), DeviceUtils.dpToPx(24, this));
        } else {
            hintView.setVisibility(View.VISIBLE);
            rightOption.setPadding(DeviceUtils.dpToPx(16, this), DeviceUtils.dpToPx(10, this), DeviceUtils.dpToPx(16, this), DeviceUtils.dpToPx(36, this));
            hintView.setVisibility(View.VISIBLE);
            HintBuilder builder = new HintBuilder(this);
            builder.setBackground(ContextCompat.getColor(this, R.color.color_vip_text), DeviceUtils.dpToPx(18, this));
            builder.setMinWidth(DeviceUtils.dpToPx(140, this));
            builder.setText(HtmlImageText.parseHtml(this, vipModel.getCouponText()));
            builder.setTextColor(Color.WHITE);
            builder.setAlignment(Layout.Alignment.ALIGN_CENTER);
            builder.setIcon(R.drawable.guide_vip_spear);
            builder.setIconAlign(0.65f);
            builder.setIconMargin(DeviceUtils.dpToPx(10, this));
            builder.setStyle(new LeftHintStyle());
            builder.attach(hintView);
            hintView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(vipModel.getBubbleRoute())) {
                        Router.getInstance().openUrl(VipProfileOldActivity.this, vipModel.getBubbleRoute());
                        ReportUtils.reportTagged(VipProfileOldActivity.this, "VIP_Page", vipModel.getCouponText());
                    }
                }
            });
        }
        rightOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoRenew = false;
                optionView.setSelected(true);
                leftOption.setSelected(false);
            }
        });
        monthSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoRenew = true;
                leftOption.setSelected(true);
                optionView.setSelected(false);
            }
        });
        // This confirm button calls onPay directly, skipping the VGVipPay panel that the card taps
        // open.
        confirmPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay2(true);
                ReportUtils.reportTagged(VipProfileOldActivity.this, "VIP_Page", "中间确认支付点击(新)");
            }
        });
    }

    /**
     * Fills the price cards from the model. The inclined badge stays invisible in every case, and
     * badgeTextCopy carries the discount text.
     */
    private void bindPriceCards() {
        if (TextUtils.isEmpty(vipModel.getDiscountTips())) {
            badgeTextIncline.setVisibility(View.INVISIBLE);
            badgeTextCopy.setVisibility(View.INVISIBLE);
        } else {
            badgeTextIncline.setVisibility(View.INVISIBLE);
            badgeTextIncline.setText(vipModel.getDiscountTips());
            badgeTextCopy.setVisibility(View.VISIBLE);
            badgeTextCopy.setText(vipModel.getDiscountTips());

        }
        if (TextUtils.isEmpty(vipModel.getAveragePrice())) {
            footnoteText.setVisibility(View.INVISIBLE);
        } else {
            footnoteText.setVisibility(View.VISIBLE);
            footnoteText.setText(vipModel.getAveragePrice());
        }
        // currentPriceText stays vertically centered at bias 0.5 and the subtitle stays invisible
        // on both branches. Only the HTML text differs.
        if (TextUtils.isEmpty(vipModel.getDiscountLeftAmount())) {
            ConstraintLayout.LayoutParams bnlp = (ConstraintLayout.LayoutParams) currentPriceText.getLayoutParams();
            bnlp.verticalBias = 0.5f;
            subtitleText.setVisibility(View.INVISIBLE);
        } else {
            ConstraintLayout.LayoutParams bnlp = (ConstraintLayout.LayoutParams) currentPriceText.getLayoutParams();
            bnlp.verticalBias = 0.5f;
            subtitleText.setVisibility(View.INVISIBLE);
            HtmlImageText.setHtmlText(subtitleText, vipModel.getDiscountLeftAmount());
        }

        // The raw price is struck through only when the shown price differs from it. Flag 33 is
        // the value of Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, and the span runs from the price digits
        // to the end of the string.
        if (vipModel.getShowPrice() != vipModel.getRawPrice()) {
            String price = PriceFormatter.formatPrice(vipModel.getRawPrice());
            String info = getString(R.string.vip_price_original, new Object[]{price});
            SpannableString styledInfo = new SpannableString(info);
            styledInfo.setSpan(new StrikethroughSpan(), info.indexOf(String.valueOf(price)), info.length(), 33);
            originalPriceText.setText(styledInfo);
        } else {
            originalPriceText.setText("");
        }
        currentPriceText.setText(PriceFormatter.formatPrice(vipModel.getShowPrice()));
        ImageService imageService = AppGlobals.getLogger();
        AppController appController = AppController.getInstance();
        appController.ensureInitialized();
        // One decoded icon bitmap is shared by both selection marks. Their visibility, set by the
        // select methods, decides which one shows.
        Bitmap iconBitmap = imageService.loadBitmap(appController.getAppContext(), R.drawable.price_selected_icon);
        yearSelectedIcon.setImageBitmap(iconBitmap);
        lifetimeSelectedIcon.setImageBitmap(iconBitmap);
        secondaryPriceText.setText(PriceFormatter.formatPrice(vipModel.getYearVipShowPrice()));
        optionsLayout.setVisibility(View.VISIBLE);
        priceLayout.setVisibility(View.VISIBLE);
        // A tap on the already-selected card opens the pay panel. A tap on the other card switches
        // the selection and refreshes the model, and the progress HUD stays up until onFinished
        // dismisses it.
        cardButtonLifetime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int selectedVipType = vipModel.getSelectedVType();
                if (selectedVipType == 0) {
                    pay2(false);
                    ReportUtils.reportTagged(VipProfileOldActivity.this, "VIP_Page", "终身卡确认支付点击");
                    return;
                }
                selectLifetimeCard();
                vipModel.refresh();
                XCProgressHUD.show(VipProfileOldActivity.this);
                ReportUtils.reportTagged(VipProfileOldActivity.this, "VIP_Page", "终身卡价格点击");
            }
        });
        cardButtonYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedVipType = vipModel.getSelectedVType();
                if (selectedVipType == 1) {
                    pay2(false);
                    ReportUtils.reportTagged(VipProfileOldActivity.this, "VIP_Page", "一年会员卡确认支付点击");
                    return;
                }
                selectYearCard();
                vipModel.refresh();
                XCProgressHUD.show(VipProfileOldActivity.this);
                ReportUtils.reportTagged(VipProfileOldActivity.this, "VIP_Page", "一年会员卡价格点击");
            }
        });

        // Restores the stored selection. A vType other than 0, such as the 2 set for year buyers,
        // falls into the year-card branch and is rewritten to 1 there.
        if (vipModel.getSelectedVType() == 0) {
            selectLifetimeCard();
        } else {
            selectYearCard();
        }
        bindOptions();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) optionsLayout.getLayoutParams();
        lp.addRule(RelativeLayout.BELOW, R.id.vip_menu_cl_options);
    }

    /**
     * Runs after a failed Alipay status or a nonzero WeChat code. It shows the consult icon, stops
     * the sound and offers a dialog whose confirm retries onPay with the current autoRenew.
     */
    private void showPayPrompt() {
        ReportUtils.reportTagged(this, "VIP_Page", "会员咨询入口展示次数");
        promptIcon.setVisibility(View.VISIBLE);
        AppGlobals.getLogger().displayScaled(vipModel.getBuyConsultPic(), promptIcon);
        stopMusic();
        VipPayPromptDlg.show(this, new VipPayPromptDlg.ConfirmListener() {
            @Override
            public void onConfirm() {
                pay2(true);
            }
        });
    }

    /**
     * Appends every image from every group to the card container as a vertical chain. For example,
     * groups of 2 and 1 images give A below anchor_view, B below A and C below B, with 70dp under
     * C.
     */
    private void loadCardImages(List<VipPicGroup> picGroup) {
        if (picGroup == null) return;
        if (cardsLoaded) return;
        int anchorId = 0;
        for (int groupIndex = 0; groupIndex < picGroup.size(); ++groupIndex) {
            List<String> imageList = picGroup.get(groupIndex).getImgs();
            for (int imgIndex = 0; imgIndex < imageList.size(); ++imgIndex) {
                ImageView imageView = new ImageView(this);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only the very last image of the last group gets the 70dp bottom margin. Every
                // other image has none.
                if (groupIndex == picGroup.size() - 1 && imgIndex == imageList.size() - 1) {
                    params.bottomMargin = DeviceUtils.dpToPx(70, this);
                } else {
                    params.bottomMargin = DeviceUtils.dpToPx(0, this);
                }
                if (anchorId == 0) {
                    params.addRule(RelativeLayout.BELOW, R.id.anchor_view);
                } else {
                    params.addRule(RelativeLayout.BELOW, anchorId);
                }

                imageView.setLayoutParams(params);
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // A generated ID is needed because the next image's BELOW rule refers to this
                // view's ID.
                imageView.setId(View.generateViewId());
                anchorId = imageView.getId();
                cardContainer.addView(imageView);
                cardsLoaded = true;
                AppGlobals.getLogger().displayDefault(imageList.get(imgIndex), imageView);
            }
        }
    }

    /**
     * Returns false only without a model, or for VIPs who are forever or year buyers. Non-VIPs and
     * other VIPs both get true, and this value decides the purchase layout.
     */
    private boolean isVip() {
        VipEquityList model = vipModel;
        if (model == null) {
            return false;
        }
        VipInfo info = model.getVipInfo();
        if (!info.isVip()) {
            return true;
        }
        if (info.isVip() && !info.isForeverVip() && !info.isBuyYearVip()) {
            return true;
        }
        return false;
    }

    /**
     * Safe to call repeatedly. The completion listener nulls the field, so a finished sound is not
     * stopped or released a second time.
     */
    private void stopMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Scrolls down by the head's height plus 8dp over one second, then jumps back to the top with
     * the head removed. For example, a 300 px head at 3x density targets scrollY 324.
     */
    public void scrollToFriendHead() {
        if (scrollAnimator != null) {
            return;
        }
        int startScrollY = scrollView.getScrollY();
        scrollAnimator = ObjectAnimator.ofInt(scrollView, "scrollY", new int[]{startScrollY, friendVipHead.getHeight() + DeviceUtils.dpToPx(8, VipProfileOldActivity.this)});
        scrollAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // Resetting to the top after hiding the head keeps the content in place, because
                // the head's height leaves the layout at the same time.
                scrollView.scrollTo(0, 0);
                friendVipHead.setVisibility(View.GONE);
                friendVipHead.clearContent();
                scrollAnimator = null;
            }
        });
        scrollAnimator.setDuration(1000L);
        scrollAnimator.start();
    }

    /**
     * Ignores descriptions that friendVipHead does not report as new. The head is shown now only
     * if the model already has items; otherwise bindVipData shows it later.
     */
    @Override
    public void onRemind(String desc, List<String> heads, int count) {
        if (!friendVipHead.isNewDesc(desc)) {
            return;
        }
        friendVipHead.bindFriends(desc, heads, count);
        if (vipModel.hasItems()) {
            showFriendVip();
        }
    }

    @Override
    public void onPayCallback(PayOrder payOrder, boolean success, String msg) {

    }

    /**
     * Success stores the order that every later check uses. Failure shows the message and
     * re-enables the buttons.
     */
    @Override
    public void onPayFinish(PayOrder payOrder, boolean success, String desc) {
        if (success) {
            this.payOrder = payOrder;
        } else {
            ToastManager.showShort(desc);
            resetButtons();
        }
    }

    @Override
    public void onListUpdate() {
        optionAdapter.notifyDataSetChanged();
    }

    /**
     * The direct path hands the SDK a WeChat API or the Alipay handler, whose results later set
     * payType to 2 or 1. The else branch is reached only on a tablet when WeChat is chosen and not
     * installed.
     */
    @Override
    public void onPay(boolean isWeChat) {
        ReportUtils.reportTagged(this, "VIP_Page", "确认支付299");
        if (!DeviceUtils.isTablet(this) || !isWeChat || WeChatShare.isWeChatAvailable(this)) {
            if (isWeChat) {
                PayManager.payVipWx(this, 2, vipModel.getSelectedVType(), vipModel.getPrice(), channel, wxApi, this);
            } else {
                PayManager.payVip(this, 1, vipModel.getSelectedVType(), vipModel.getPrice(), channel, alipayHandler, this);
            }
        } else {
            // With no WeChat API object, PayManager gets pay type 5. payType is set to 5 before
            // the call so any later order check sends 5.
            if (isWeChat) {
                payType = 5;
                PayManager.payVipWx(this, 5, vipModel.getSelectedVType(), vipModel.getPrice(), channel, null, this);
            } else {
                payType = 8;
                PayManager.payVip(this, 8, vipModel.getSelectedVType(), vipModel.getPrice(), channel, null, this);
            }
        }
    }

    /**
     * The click opens the follows page, animates the head away and saves its description. onRemind
     * returns early for descriptions that isNewDesc rejects.
     */
    public void showFriendVip() {
        friendVipHead.setVisibility(View.VISIBLE);
        friendVipHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReadFollowListActivity.openFollowsPage(VipProfileOldActivity.this, AppGlobals.getLoginManager().getUid());
                scrollToFriendHead();
                friendVipHead.saveLastShownDesc();
            }
        });
    }

    /**
     * Success tracks the purchase, sets RESULT_OK and reloads everything so the page rebinds as a
     * member. A cancelled failure shows nothing and leaves the buttons as they are.
     */
    @Override
    public void onCheckResult(boolean success, String msg, boolean canceled) {
        if (success) {
            if (vipModel.getVipInfo() != null && vipModel.getVipInfo().isVip()) {
                ReportUtils.reportTagged(this, "VIP_Page", "立即升级终身会员成功");
            }
            Analytics.INSTANCE.track(EventKeys.purchaseEvent);
            setResult(RESULT_OK);
            reloadVipInfo();
            resetButtons();
            ReportUtils.reportTagged(this, "VIP_Page", "VIP支付成功");
        } else if (!canceled) {
            ToastManager.showShort(msg);
            resetButtons();
        }
    }

    /**
     * Called when the model's query ends, including refreshes started by the card taps, whose HUD
     * is dismissed here. Before rebinding, year buyers get vType 2 and forever VIPs vType 0.
     */
    @Override
    public void onFinished(boolean needUpdate, boolean success, String msg) {
        XCProgressHUD.dismiss(this);
        if (needUpdate) {
            VipInfo info = vipModel.getVipInfo();
            if (info.isBuyYearVip()) {
                vipModel.setInitialVType(2);
            } else if (info.isForeverVip()) {
                vipModel.setInitialVType(0);
            }
        }
        bindVipData(needUpdate);
    }

    @Override
    protected void getViews() {
        scrollView = findViewById(R.id.vip_menu_sv_scroll);
        coverImage = findViewById(R.id.vip_menu_iv_cover);
        avatarImage = findViewById(R.id.vip_menu_iv_avatar);
        vipLabel = findViewById(R.id.vip_menu_tv_vip);
        subLabel = findViewById(R.id.vip_menu_tv_sub);
        statusLabel = findViewById(R.id.vip_menu_tv_status);
        hintView = findViewById(R.id.vip_menu_hint);
        bottomHint = findViewById(R.id.vip_menu_bottom_hint);
        lowerSection = findViewById(R.id.vip_menu_cl_introdution);
        cardLeftImage = findViewById(R.id.vip_menu_iv_card_left);
        cardRightImage = findViewById(R.id.vip_menu_iv_card_right);
        bottomImage = findViewById(R.id.vip_menu_iv_bt_img);
        bottomTitle = findViewById(R.id.vip_menu_tv_bt_title);
        bottomSubtitle = findViewById(R.id.vip_menu_tv_bt_sub);
        payButton = findViewById(R.id.vip_menu_btn_bt_pay);
        payStub = findViewById(R.id.vip_menu_vs_refund);
        promptLayout = findViewById(R.id.vip_menu_cl_options);
        monthSection = findViewById(R.id.vip_pay_ll_month_container);
        leftOption = findViewById(R.id.vip_pay_tv_reopen_month);
        rightOption = findViewById(R.id.vip_pay_rl_close_month);
        optionView = findViewById(R.id.vip_pay_iv_close);
        confirmPayButton = findViewById(R.id.vip_pay_btn_confirm);
        floatingPayButton = findViewById(R.id.vip_menu_tv_float_pay);
        priceLayout = findViewById(R.id.vip_menu_ll_price_pay);
        cardButtonLifetime = findViewById(R.id.vip_menu_cl_frame_fr);
        cardButtonYear = findViewById(R.id.vip_menu_cl_frame_year);
        lifetimeSelectedIcon = findViewById(R.id.vip_menu_iv_select_fr);
        yearSelectedIcon = findViewById(R.id.vip_menu_iv_select_year);
        lifetimeCardImage = findViewById(R.id.vip_menu_iv_card_fr);
        yearCardImage = findViewById(R.id.vip_menu_iv_card_year);
        TextView lifetimePriceText = findViewById(R.id.vip_menu_tv_price_fr);
        TextView lifetimeUnitText = findViewById(R.id.vip_menu_tv_unit_fr);
        currentPriceText = findViewById(R.id.vip_menu_tv_price_year);
        secondaryPriceText = findViewById(R.id.vip_menu_tv_unit_year);
        badgeTextIncline = findViewById(R.id.vip_menu_tv_price_badge_year);
        originalPriceText = findViewById(R.id.vip_menu_tv_sub_price_year);
        subtitleText = findViewById(R.id.vip_menu_tv_original_year);
        optionsLayout = findViewById(R.id.vip_menu_price_pivot);
        bannerText = findViewById(R.id.vip_menu_tv_banner);
        friendVipHead = findViewById(R.id.vip_menu_item_head);
        noticeText = findViewById(R.id.vip_menu_tv_notice);
        badgeTextCopy = findViewById(R.id.vip_menu_tv_price_badge_year_copy);
        footnoteText = findViewById(R.id.vip_menu_tv_footnote_year);
        promptIcon = findViewById(R.id.vip_menu_iv_prompt);
        autoRollView = findViewById(R.id.vip_menu_roll_adapter);
        cardContainer = findViewById(R.id.vip_menu_rl_card_container);
        anchorView = findViewById(R.id.anchor_view);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vip_profile;
    }

    /**
     * Runs before initViews and registerListeners, which both need the vipModel created here. The
     * coupon fetch happens only when the need_fetch extra is true.
     */
    @Override
    protected boolean initData() {
        ReportUtils.reportTagged(this, "VIP_Page", "页面进入");
        channel = getIntent().getIntExtra("channel", 0);
        boolean needFetch = getIntent().getBooleanExtra("need_fetch", false);
        if (needFetch) {
            fetchCoupon();
        }
        vipModel = new VipEquityList(channel);
        if (UserProfileManager.getInstance().getProfile() != null) {
            VipInfo info = UserProfileManager.getInstance().getProfile().getVipInfo();
            // Year buyers start with vType 2 from the cached profile, before the model's first
            // refresh.
            if (info.isBuyYearVip()) {
                vipModel.setInitialVType(2);
            }
        }
        wxApi.registerApp(ShareConfig.getWeChatAppId());
        UserProfileManager.getInstance().refreshProfile();
        VipApi.fetchFriendRemind(this);
        return true;
    }

    /**
     * The cover height keeps a 350:585 ratio of the short side minus 24dp. For example, 1080 px at
     * 3x density gives a width of 1008 and a height of 603. Cards, cover and status label share a
     * 10dp corner radius.
     */
    @Override
    protected void initViews() {
        int furtherActionDimension = DeviceUtils.dpToPx(24, this);
        int furtherWidth = DeviceUtils.getShortSide(this) - furtherActionDimension;
        int furtherHeight = (int) (furtherWidth * ((float) 350 / 585));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        layoutParams.height = furtherHeight;
        coverImage.setLayoutParams(layoutParams);
        int furtherActionWidth = DeviceUtils.dpToPx(10, this);
        statusLabel.initBg(DeviceUtils.dpToPx(28, this), furtherActionWidth);
        coverImage.setCorners(furtherActionWidth, furtherActionWidth, furtherActionWidth, furtherActionWidth);
        yearCardImage.setCorners(furtherActionWidth, furtherActionWidth, furtherActionWidth, furtherActionWidth);
        lifetimeCardImage.setCorners(furtherActionWidth, furtherActionWidth, furtherActionWidth, furtherActionWidth);
        // The adapter is created from the model before the first refresh, so onListUpdate can
        // notify it as soon as data arrives.
        optionAdapter = new VipItemAdapter(this, vipModel);
        vipModel.refresh();
        updateRootPadding();
        updateCardMargin();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 13212 is the request code onNavBarRightViewClick passes to VipExchangeActivity. Only an
        // OK result from there triggers the reload.
        if (requestCode == 13212 && resultCode == RESULT_OK) {
            reloadVipInfo();
        }
    }

    /**
     * Back first closes an open pay panel, and is swallowed while the gift popup is showing. It
     * can also show the gift popup instead of leaving. Otherwise the activity finishes, after
     * possibly scheduling the free-trial dialog.
     */
    @Override
    public void onBackPressed() {
        if (vipPayView != null && vipPayView.isShowing()) {
            vipPayView.hide();
            return;
        }
        if (giftDialog != null && giftDialog.isShowing()) {
            return;
        }
        // When the gift popup should show and a front activity exists, back never finishes. The
        // popup opens only if take-bag info is present. Without a front activity the code falls
        // through to finishing.
        if (giftDialog != null && giftDialog.shouldShow()) {
            if (getFrontActivity() != null) {
                if (vipModel != null && vipModel.getTakeBagInfo() != null) {
                    giftDialog.show();
                }
                return;
            }
        } else if (vipModel != null && vipModel.isShowCurriculum() && !couponShown) {
            // The 500 ms delay runs after finishing, so getFrontActivity then returns the screen
            // the user went back to.
            AppGlobals.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getFrontActivity() != null) {
                        FreeTrailDlg.show(getFrontActivity(), vipModel.getCn(), vipModel.getRoute());
                    }
                }
            }, 500);
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        updateRootPadding();
        if (optionAdapter != null) {
            optionAdapter.notifyDataSetChanged();
        }
        updateCardMargin();
    }

    /**
     * Releases the sound, unregisters the push listener added in registerListeners and stops
     * auto-rolling if it is running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopMusic();
        PushNotifier.removeListener(this);
        if (autoRollAdapter != null && autoRollAdapter.isRolling()) {
            autoRollAdapter.stopRoll();
        }
    }

    /**
     * A WeChat return sets payType 2. A null response returns before anything else. Code 0 checks
     * the stored order, and any nonzero code shows the retry prompt, re-enables the buttons and
     * toasts a message for the listed codes.
     */
    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        super.onEventMainThread(eventMessage);
        if (PayReturnType.kWeiXinPayReturn == eventMessage.getType()) {
            payType = 2;
            BaseResp resp = (BaseResp) eventMessage.getData();
            if (resp == null) {
                return;
            }
            int errCode = resp.errCode;
            if (errCode != 0) {
                showPayPrompt();
                resetButtons();
            }
            if (errCode == 0) {
                promptIcon.setVisibility(View.GONE);
                if (payOrder != null) {
                    PayManager.checkDepositOrder(this, 1, payOrder.getOrderId(), payType, this);
                }
            } else if (errCode == -4) {
                ToastManager.showShort(DeviceUtils.isChineseLocale() ? "认证被否决" : "Authentication failed");
            } else if (errCode == -1) {
                ToastManager.showShort(DeviceUtils.isChineseLocale() ? "一般错误" : "General errors");
            } else if (errCode == -3) {
                ToastManager.showShort(DeviceUtils.isChineseLocale() ? "发送失败" : "Unable to send");
            } else if (errCode == -5) {
                ToastManager.showShort(DeviceUtils.isChineseLocale() ? "不支持错误" : "Unsupport error");
            } else if (errCode == -2) {
                ToastManager.showShort(DeviceUtils.isChineseLocale() ? "用户取消" : "User canceled");
            }
        } else if (QrPayDlg.DismissReason.QR_DISMISS_BY_CLOSE == eventMessage.getType() && payOrder != null) {
            PayManager.checkDepositOrder(this, 1, payOrder.getOrderId(), payType, this);
        }
    }

    /**
     * Non-forever VIPs open the exchange screen with request code 13212. Forever VIPs with
     * right-side share data share it. All other states ignore the tap.
     */
    @Override
    protected void onNavBarRightViewClick() {
        if (vipModel.getVipInfo() != null && !vipModel.getVipInfo().isForeverVip()) {
            VipExchangeActivity.start(this, 13212);
            ReportUtils.reportTagged(this, "VIP_Page", "兑换点击");
        } else if (vipModel.getVipInfo() != null && vipModel.getVipInfo().isForeverVip() && vipModel.hasRightShareInfo()) {
            shareVip(true,
                    vipModel.getRightShareImage(),
                    vipModel.getRightShareTitle(),
                    vipModel.getRightShareDesc(),
                    vipModel.getRightShareUrl());
        }
    }

    /**
     * Registers the query-finished and list-update callbacks that drive binding. The push listener
     * added here is removed in onDestroy.
     */
    @Override
    protected void registerListeners() {
        vipModel.registerOnQueryFinishListener(this);
        vipModel.registerOnListUpdateListener(this);
        PushNotifier.addListener(this, this);
        promptIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportUtils.reportTagged(VipProfileOldActivity.this, "VIP_Page", "会员咨询入口点击次数");
                Router.getInstance().openUrl(VipProfileOldActivity.this, vipModel.getBuyConsultRoute());
            }
        });
    }

    /**
     * Cancelled checks stay silent and leave the buttons alone. Other failures toast and re-enable
     * them.
     */
    @Override
    public void onCheckFailed(String msg, boolean canceled) {
        if (!canceled) {
            ToastManager.showShort(msg);
            resetButtons();
        }
    }

    /**
     * Push command 5015 checks the stored order and removes the first QrPayDlg found among the
     * root view's children. Other commands are ignored.
     */
    @Override
    public void onData(int cmd, JSONObject data) {
        if (cmd == 5015) {
            if (payOrder != null) {
                PayManager.checkDepositOrder(this, 1, payOrder.getOrderId(), payType, this);
            }
            ViewGroup rootVG = ViewUtils.getRootViewGroup(this);
            if (rootVG != null) {
                for (int i = 0; i < rootVG.getChildCount(); i++) {
                    View child = rootVG.getChildAt(i);
                    if (child instanceof QrPayDlg) {
                        rootVG.removeView(child);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onScrolled(int x, int y, int oldx, int oldy) {
        // Past 500dp of scroll, for example 1500 px at 3x density, the floating pay button
        // appears. The coupon hint appears too unless its text is null, and both hide again above
        // that point.
        if (Math.abs(y) > DeviceUtils.dpToPx(500, this)) {
            floatingPayButton.setVisibility(View.VISIBLE);
            if (vipModel.getCouponText() != null) {
                bottomHint.setVisibility(View.VISIBLE);
            }
        } else {
            bottomHint.setVisibility(View.GONE);
            floatingPayButton.setVisibility(View.GONE);
        }
    }

    /**
     * Called from the VGVipPay panel. It keeps the panel's choice in autoRenew and mirrors it onto
     * the two option rows.
     */
    @Override
    public void onTabSelected(boolean autoRenew) {
        this.autoRenew = autoRenew;
        leftOption.setSelected(autoRenew);
        optionView.setSelected(!autoRenew);
    }

    /**
     * show true pays at once with autoRenew as the WeChat choice. show false inflates the pay
     * panel once and rebinds it with the current price, reduction, coupon and autoRenew before
     * showing it.
     */
    public void pay2(boolean show) {
        if (show) {
            onPay(autoRenew);
        } else {
            if (vipPayView == null) {
                vipPayView = (VGVipPay) payStub.inflate();
            }
            vipPayView.bindInfo(this, vipModel.getPrice(), vipModel.getReducePrice(), vipModel.getCouponText(), vipModel.getBubbleRoute(), autoRenew);
            vipPayView.show();
        }
    }
}
