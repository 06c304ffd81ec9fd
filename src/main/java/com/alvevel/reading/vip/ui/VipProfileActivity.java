/*
 * Runs a VIP purchase page that builds itself only after two queries succeed: vipModel, which
 * holds prices and VIP status, and profileData, which holds the page texts and images. Whichever
 * query finishes second calls onProfileLoaded, and later reloads of either one rebuild the page
 * again. The user picks the lifetime card (VType 0) or the yearly card (VType 1) and pays through
 * PayManager by WeChat or Alipay. Results come back through payHandler, onEventMainThread or
 * onData, and each path can lead to checkDepositOrder, whose onCheckResult reloads the data. Back
 * presses run a chain of retention steps, and per-user show counters for these are kept in
 * preferences.
 */
package com.alvevel.reading.vip.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydevex.ui.widget.ObservableScrollView;
import cn.cydevex.ui.widget.XCProgressHUD;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.guest.dia.GuestDia;
import com.alvevel.business.guest.processor.GuestDiaProcessor;
import com.alvevel.business.share.ShareManager;
import com.alvevel.business.share.WeChatShare;
import com.alvevel.business.util.BlurBuilder;
import com.alvevel.business.util.config.AppConfig;
import com.alvevel.business.widget.CornerImageView;
import com.alvevel.business.widget.hint.HintBuilder;
import com.alvevel.business.widget.hint.HintTextView;
import com.alvevel.business.widget.hint.LeftHintStyle;
import com.alvevel.media.video.ui.AbstractControlView;
import com.alvevel.media.video.ui.VideoPlayFragment;
import com.alvevel.reading.R;
import com.alvevel.reading.app.home.ui.VideoPlayPage;
import com.alvevel.reading.app.router.RouteParams;
import com.alvevel.reading.dialog.ActivityResolver;
import com.alvevel.reading.pay.flow.PayManager;
import com.alvevel.reading.pay.order.AlipayResult;
import com.alvevel.reading.pay.order.PayOrder;
import com.alvevel.reading.pay.order.PayReturnType;
import com.alvevel.reading.pay.order.VideoPayEvent;
import com.alvevel.reading.vipremind.VipRemindViewModel;
import com.alvevel.reading.profile.user.UserProfileManager;
import com.alvevel.reading.user.followpage.ReadFollowListActivity;
import com.alvevel.reading.vip.model.VipApi;
import com.alvevel.reading.vip.model.VipEquityList;
import com.alvevel.reading.vip.model.VipNewEquityList;
import com.alvevel.reading.vip.model.VipRemindInfo;
import com.alvevel.reading.vip.pay.ui.QrPayDlg;
import com.alvevel.reading.vip.ui.autoroll.AutoRollController;
import com.alvevel.reading.vip.ui.autoroll.AutoRollRecyclerView;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obvalia.network.NetworkTask;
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
import app.analytics.ReportUtils;
import com.alvevel.business.share.ShareConfig;
import analytics.report.JsonMap;
import app.router2.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The annotation values sit on this activity, and onResume passes the activity to
 * GuestDiaProcessor.processDiaAnn. The activity acts as its own listener for vipModel queries,
 * order creation and order checks, the inflated pay sheet, scrolling, friend reminders, push
 * events and the video fragment.
 */
@GuestDia(
        reportContent = "VIP售卖页弹窗原生",
        reportEvent = "VIP_Selling_Page_Native"
)
public class VipProfileActivity extends BaseActivity
        implements ListQueryable.OnQueryFinishedListener, DataSource.DataListListener,
        PayManager.PayResultListener, PayManager.PayCheckListener, VGVipPay.PayListener,
        ObservableScrollView.ScrollViewListener, VipApi.FriendRemindCallback, PushNotifier.DataListener,
        VideoPlayFragment.VideoPlayFragmentListener {

    /**
     * Bound by ButterKnife rather than getViews. Its width sets how much of a landscape screenshot
     * cropBlurredBitmap keeps, and initViews passes it to setSmartPadding.
     */
    @BindView(R.id.bar)
    View bar;
    /**
     * Holds the video fragment and the blurred background. It is visible only while the video
     * panel is open.
     */
    private ConstraintLayout videoContainer;
    private VideoPlayPage videoFragment;
    private TextView videoButton;
    private ImageView bannerImage;
    private ImageView blurBackground;
    private ImageView topImage;
    private ImageView headerImage;
    private ImageView footerImage;
    private ImageView scrollToTopButton;
    private View backButton;
    private View serviceButton;
    private TextView exchangeButton;
    private ObservableScrollView scrollView;
    private RelativeLayout cardContainer;
    private TextView titleText;
    private ImageView iconImage;
    private TextView subtitleText;
    private TextView priceText;
    private HintTextView hintView;
    private View bottomPayButton;
    private View contentPanel;
    private TextView confirmButton;
    private TextView floatingPayButton;
    private ImageView yearBadge;
    private View yearCardView;
    private ImageView lifetimeBadge;
    private View lifetimeCardView;
    private TextView tipText;
    private TextView noticeText;
    private TextView discountText;
    private TextView originalPriceText;
    private CornerImageView lifetimeCover;
    private CornerImageView yearCover;
    private ImageView consultIcon;
    private View secondOption;
    private View firstOption;
    private View cardPanel;
    private TextView headlineText;
    private TextView subheadText;
    private TextView tagText;
    /**
     * Bound by ButterKnife. onFinished shows it when the lifetime card is selected and the
     * rise-price flag is set, and onScrolled asks it to slide aside on every scroll.
     */
    @BindView(R.id.viewNoticeView)
    VipNoticeView viewNoticeView;
    /**
     * Inflated only once, on the first startPay(false). The resulting view is kept in vipPayView.
     */
    private ViewStub payStub;

    /**
     * Filled by onRemind. It is shown only after both page queries and the friend data have
     * arrived, whichever of them comes last.
     */
    private FriendVipHead friendHead;
    private View firstCheck;
    private View secondCheck;
    private View friendContainer;
    /**
     * Stays null until the pay sheet is first needed. onBackPressed closes it before any other
     * back handling.
     */
    private VGVipPay vipPayView;
    /**
     * Main query, built from channelId. VType 0 is the lifetime card and 1 is the yearly card, and
     * super VIPs start at 2. Its onFinished drives most of the page.
     */
    private VipEquityList vipModel;
    /**
     * Second query, holding page texts, background images and equity detail images. It reports
     * through the anonymous listener added in registerListeners.
     */
    private VipNewEquityList profileData;
    /**
     * Recreated with the current model on every refreshPage. onBackPressed checks it before it
     * finishes.
     */
    private FreeBagPopupHelper popupHelper;
    // true selects WeChat pay, false selects Alipay
    private boolean optionSelected = !AppGlobals.getUserInfo().isWeChatPayHidden();
    /**
     * Created on the first non-empty reminder list and reused for later lists.
     */
    private AutoRollController autoRollAdapter;
    private AutoRollRecyclerView autoRollList;
    private VipRemindViewModel remindViewModel;

    /**
     * Read from the "channel" extra, 0 when missing. It is passed to the model and to every pay
     * call except video-started payments.
     */
    private int channelId;
    /**
     * Per-user count loaded from preferences. The return-window route is offered on back only
     * while this count is below 2.
     */
    private int backVideoShowCount;
    /**
     * Per-user count loaded from preferences. The friend dialog is offered on back only while this
     * count is below 2.
     */
    private int friendDialogShowCount;
    /**
     * Decoded once by ensureCoverBitmaps and shared between both card covers.
     */
    private Bitmap yearBitmap;
    private Bitmap lifetimeBitmap;
    /**
     * Lifetime price captured in onFinished. While it is zero, clickInflationView does nothing.
     */
    private int inflationPrice;
    /**
     * True from openVideoPanel until removeVideoFragment. It blocks a second fragment from being
     * created and makes back close the panel.
     */
    private boolean videoPanelShown;
    /**
     * Per-activity flag. Once the return window has been opened, the next back press finishes the
     * page with no further prompts.
     */
    private boolean backVideoShown;
    private boolean friendDialogShown;
    /**
     * Tracks whether videoButton is pulsing, so onControlState clears the animation only when one
     * is running.
     */
    private boolean animating;
    /**
     * Set when payment starts from the video button so that onPay bills defaultChannel. onPay
     * clears it after every call.
     */
    private boolean videoPayPending;
    /**
     * Saved before loadBlurBackground locks the orientation. It is restored when the panel closes.
     */
    private int orientationBeforePanel = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    /**
     * Channel used for payments started from the video panel instead of channelId.
     */
    private int defaultChannel = 325;
    private AnimatorSet firstSetAnimator;
    private AnimatorSet secondSetAnimator;
    /**
     * Non-null only while the entry sound is playing or preparing. It is released on completion,
     * on stop and in onDestroy.
     */
    private MediaPlayer soundPlayer;
    /**
     * Set only by a successful onPayFinish. Every checkDepositOrder call reads its order id.
     */
    private PayOrder payOrder;
    /**
     * Pay-type code handed to checkDepositOrder. It is 1 after an Alipay result, 2 after a WeChat
     * result, and 5 or 8 for tablet payments set in onPay.
     */
    private int payType;
    /**
     * Created at construction. initData registers it with the app id, and the WeChat pay calls
     * receive it.
     */
    private final IWXAPI wxApi = WXAPIFactory.createWXAPI(AppController.getInstance().getAppContext(), null);
    /**
     * Created on the thread that constructs the activity, so the Alipay result message is handled
     * on that looper.
     */
    @SuppressLint("HandlerLeak")
    private final Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message what 1 carries the raw Alipay result string in obj.
            if (msg.what == 1) {
                payType = 1;
                AlipayResult alipayResult = new AlipayResult((String) msg.obj);
                String resultStatus = alipayResult.getResultStatus();
                // Only status "9000" leads to a server-side order check, which hides the consult
                // icon and reports back through onCheckResult.
                if (TextUtils.equals(resultStatus, "9000")) {
                    consultIcon.setVisibility(View.GONE);
                    PayManager.checkDepositOrder(VipProfileActivity.this, 1, payOrder.getOrderId(), payType, VipProfileActivity.this);
                } else {
                    // Status "8000" only shows a confirmation toast, with no order check and no
                    // retry prompt. Any other status shows the failure toast and the retry prompt.
                    if (TextUtils.equals(resultStatus, "8000")) {
                        ToastManager.showShortRes(R.string.alipay_pay_confirm);
                    } else {
                        ToastManager.showShortRes(R.string.alipay_pay_failure);
                        showPayPrompt();
                    }
                    // Runs for both non-"9000" cases so the pay entries work again for another
                    // attempt.
                    enableButtons();
                }
            }
        }
    };
    /**
     * Makes the entry sound play at most once per activity, even though refreshPage runs on every
     * reload.
     */
    private boolean enterSoundPlayed = false;
    /**
     * Checked in onBackPressed before the free-trial dialog is scheduled.
     */
    private boolean freeTrailShown = false;
    /**
     * Guard for initContentOnce.
     */
    private boolean contentInitialized = false;
    /**
     * Set when vipModel succeeds for a non-VIP. Together with extraDataLoaded it gates
     * onProfileLoaded, the exchange button and showing the friend head.
     */
    private boolean dataLoaded = false;
    /**
     * Set when profileData succeeds.
     */
    private boolean extraDataLoaded = false;
    /**
     * Set by onRemind once friend data has been bound, so that a later onProfileLoaded shows the
     * friend head.
     */
    private boolean friendDataLoaded = false;
    /**
     * Holds the first image view of each equity entry. onScrolled uses the top of entry 0 as the
     * threshold for the scroll-to-top button.
     */
    private List<View> detailImageViews = new ArrayList<>();

    /**
     * Runs after a failed or refused payment. It reveals the consult entry, stops the entry sound
     * and offers a dialog whose confirm retries with the currently selected method.
     */
    private void showPayPrompt() {
        // 显示咨询ICON
        ReportUtils.reportTagged(this, "VIP_Page", "会员咨询入口展示次数");
        consultIcon.setVisibility(View.VISIBLE);
        // The consult icon loads its image from vipModel.
        AppGlobals.getImageService().displayScaled(vipModel.getBuyConsultPic(), consultIcon);
        stopEnterSound();
        VipPayPromptDlg.show(this, new VipPayPromptDlg.ConfirmListener() {
            @Override
            public void onConfirm() {
                // true skips the pay sheet and pays at once with optionSelected.
                startPay(true);
            }
        });
    }

    /**
     * Builds a vertical chain of image views inside cardContainer. Each view is placed BELOW the
     * previous one by its generated id, and the first sits below vTopView. For example, infos A
     * with 2 images and B with 1 give A0 below vTopView, A1 below A0 and B0 below A1. Only B0 gets
     * the 120dp bottom margin, and detailImageViews receives A0 and B0.
     */
    private void addDetailImages() {
        // Empties the list of first-image views. The method is reached only through
        // initContentOnce, so it runs once per activity.
        detailImageViews.clear();
        List<VipNewEquityList.EquityInfo> infos = profileData.getInfos();
        int lastId = 0;
        // With null infos nothing is added, and onScrolled then keeps the scroll-to-top button
        // hidden.
        if (infos != null) {
            for (int index = 0; index < infos.size(); index++) {
                VipNewEquityList.EquityInfo info = infos.get(index);
                List<String> images = info.getImgs();
                for (int idx = 0; idx < images.size(); idx++) {
                    ImageView imageView = new ImageView(this);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    int marginBottom;
                    // Only the very last image of the last entry gets the 120dp bottom margin,
                    // which leaves room below the final image.
                    if (index == infos.size() - 1 && idx == images.size() - 1) {
                        marginBottom = DeviceUtils.dpToPx(120f, this);
                    } else {
                        marginBottom = DeviceUtils.dpToPx(0f, this);
                    }
                    layoutParams.bottomMargin = marginBottom;
                    // lastId is 0 only before the first view is added, because generateViewId
                    // returns positive ids.
                    if (lastId == 0) {
                        layoutParams.addRule(RelativeLayout.BELOW, R.id.vTopView);
                    } else {
                        layoutParams.addRule(RelativeLayout.BELOW, lastId);
                    }
                    imageView.setLayoutParams(layoutParams);
                    // Width fills the parent, and adjustViewBounds lets the height follow the
                    // image's aspect ratio.
                    imageView.setAdjustViewBounds(true);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // A unique id is needed so the next image can anchor itself BELOW this one.
                    imageView.setId(View.generateViewId());
                    lastId = imageView.getId();
                    cardContainer.addView(imageView);
                    AppGlobals.getImageService().displayDefault(images.get(idx), imageView);
                    // Only the first image of each entry is recorded.
                    if (idx == 0) {
                        detailImageViews.add(imageView);
                    }
                }
            }
        }
    }

    /**
     * Opens the retention video panel from a VideoPayEvent. Its button closes the panel and pays
     * directly with the current option on the default channel. A second call while the panel is
     * open is ignored.
     */
    private void openVideoPanel(final RouteParams param) {
        if (videoPanelShown) {
            return;
        }
        stopEnterSound();
        videoButton.setText(param.buttonTitle);
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel closes before the flag is set so that onPay, reached synchronously
                // through startPay(true), sees videoPayPending.
                closeVideoPanel();
                videoPayPending = true;
                startPay(true);
            }
        });
        videoFragment = VideoPlayPage.newInstance(param.videoUrl);
        videoContainer.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replaces anything already in flContainer, so at most one video fragment lives there.
        transaction.replace(R.id.flContainer, videoFragment);
        // Commits even if the activity state has already been saved, where a plain commit would
        // throw.
        transaction.commitAllowingStateLoss();
        // Captured before loadBlurBackground, which later changes the requested orientation.
        orientationBeforePanel = getRequestedOrientation();
        loadBlurBackground();
        videoPanelShown = true;
    }

    /**
     * Pulses videoButton around its centre from 1.0 to 1.05 and back. Each half takes 800ms and it
     * repeats until onControlState clears it when playback resumes.
     */
    private void startButtonPulse() {
        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.05f, 1.0f, 1.05f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(800);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        videoButton.startAnimation(animation);
        animating = true;
    }

    /**
     * && binds tighter than ||, so this is non-VIP, or VIP that is neither lifetime nor super. For
     * example, a yearly VIP gives true and a lifetime VIP gives false. It is false while vipModel
     * is null.
     */
    private boolean needsPayment() {
        return vipModel != null
                && (!vipModel.getVipInfo().isVip()
                || vipModel.getVipInfo().isVip() && !vipModel.getVipInfo().isLifetimeVip()
                && !vipModel.getVipInfo().isSuperVip());
    }

    /**
     * Safe to call repeatedly. The field is nulled after release, so later calls skip.
     */
    private void stopEnterSound() {
        if (soundPlayer != null) {
            soundPlayer.stop();
            soundPlayer.release();
            soundPlayer = null;
        }
    }

    /**
     * Listeners are removed before cancel so that no end callbacks fire. The fields are nulled so
     * a second call does nothing.
     */
    private void cancelAnimations() {
        if (null != firstSetAnimator) {
            firstSetAnimator.removeAllListeners();
            firstSetAnimator.cancel();
            firstSetAnimator = null;
        }

        if (null != secondSetAnimator) {
            secondSetAnimator.removeAllListeners();
            secondSetAnimator.cancel();
            secondSetAnimator = null;
        }
    }

    /**
     * Reports the playback position as "duration" when a control view exists, then hides and
     * removes the fragment and restores the saved orientation. videoFragment must be non-null,
     * which holds once openVideoPanel has run.
     */
    private void closeVideoPanel() {
        if (null != videoFragment.getControlView()) {
            AbstractControlView.PlayStatus playStatus = videoFragment.getControlView().getPlayStatus();
            Map<String, String> params = new HashMap<>();
            params.put("duration", playStatus.position + "");
            ReportUtils.reportWithParams(this, "购买页挽留视频", "观看时长", params);
        }
        videoContainer.setVisibility(View.GONE);
        removeVideoFragment();
        setRequestedOrientation(orientationBeforePanel);
    }

    /**
     * Keeps a centred full-height strip whose width is the bar's share of the screen's long side.
     * For an image 1000 wide with bar 600 and long side 1500, cropWidth is 400 and x starts at
     * 300. When the long side is 0 it returns null, and the caller falls back to the whole bitmap.
     */
    private Bitmap cropBlurredBitmap(Bitmap bitmap) {
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        int barWidth = bar.getWidth();
        // A bar not yet laid out reports width 0, so the short side of the screen stands in for
        // it.
        if (barWidth == 0) {
            barWidth = DeviceUtils.getShortSide(this);
        }
        int maxWidth = DeviceUtils.getLongSide(this);
        if (maxWidth > 0) {
            int cropWidth = imageWidth * barWidth / maxWidth;
            return Bitmap.createBitmap(bitmap, (imageWidth - cropWidth) / 2, 0, cropWidth, imageHeight,
                    null, false);
        }
        return null;
    }

    /**
     * Turns the three pay entry points on. It is called after pay failures, check results and each
     * page refresh.
     */
    private void enableButtons() {
        bottomPayButton.setEnabled(true);
        yearCardView.setEnabled(true);
        lifetimeCardView.setEnabled(true);
    }

    /**
     * The key is the prefix plus the user id, so each account keeps its own count. It defaults to
     * 0.
     */
    private int getBackVideoCount() {
        return AppGlobals.getPrefs().getInt("readvip_profile_back_video" +
                AppGlobals.getLoginManager().getUserId(), 0);
    }

    /**
     * Takes a screenshot, blurs it on the NetworkTask executor with fast blur at scale 2 and
     * radius 8, and then on the main thread sets it as the panel background and locks the current
     * orientation. An OutOfMemoryError during blurring, an exception while capturing or a capture
     * failure all leave the background unset and the orientation unlocked.
     */
    private void loadBlurBackground() {
        try {
            ViewUtils.captureScreenshot(this, new ViewUtils.ScreenshotCallback() {
                @Override
                public void onSuccess(final Bitmap screenshot) {
                    NetworkTask.getExecutor().submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                BlurBuilder blurBuilder = BlurBuilder.with(VipProfileActivity.this);
                                blurBuilder.setBlurType(BlurBuilder.BlurType.FAST_BLUR);
                                blurBuilder.setScale(2);
                                blurBuilder.setRadius(8);
                                blurBuilder.setBitmap(screenshot);
                                final Bitmap blurred = blurBuilder.build();
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // In landscape the blur is cropped to the bar-wide strip
                                        // before display.
                                        if (getResources().getConfiguration().orientation ==
                                                Configuration.ORIENTATION_LANDSCAPE) {
                                            Bitmap bitmap = cropBlurredBitmap(blurred);
                                            blurBackground.setImageBitmap(null == bitmap ? blurred : bitmap);
                                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                        } else {
                                            blurBackground.setImageBitmap(blurred);
                                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                        }
                                    }
                                });
                            } catch (OutOfMemoryError ignored) {
                            }
                        }
                    });
                }

                @Override
                public void onFailure() {
                }
            });
        } catch (Exception | OutOfMemoryError ignored) {
        }
    }

    /**
     * Picks the configured route for VIP or non-VIP users and appends the channel id when the
     * route is non-empty. For example, a route "/x?c=" with channel 7 becomes "/x?c=7". When the
     * config key is missing the empty string is returned, and launchWithRequest passes it to
     * Router.open as is.
     */
    private static String getVipRoute(int channelId) {
        String route = "";
        if (UserProfileManager.getInstance().isVip()) {
            route = AppConfig.getInstance().getStringOrDefault("native_vip_route_vip", "");
            try {
                if (!TextUtils.isEmpty(route)) {
                    route += channelId;
                }
            } catch (Exception ignored) {
            }
        } else {
            route = AppConfig.getInstance().getStringOrDefault("native_vip_route_none_vip", "");
            try {
                if (!TextUtils.isEmpty(route)) {
                    route += channelId;
                }
            } catch (Exception ignored) {
            }
        }
        return route;
    }

    /**
     * Per-user key, default 0. The same prefix is written by showFriendDialog.
     */
    private int getFriendDialogCount() {
        return AppGlobals.getPrefs().getInt("readvip_friend_dlg_show" +
                AppGlobals.getLoginManager().getUserId(), 0);
    }

    /**
     * The ViewModel is scoped to this activity, and the observer is attached before loading
     * starts, so the first list reaches it. Null or empty lists are ignored and leave the roll
     * list as it was.
     */
    private void observeRemindInfo() {
        remindViewModel = ViewModelProviders.of(VipProfileActivity.this).get(VipRemindViewModel.class);
        remindViewModel.getRemindList().observe(this, new Observer<List<VipRemindInfo>>() {
            @Override
            public void onChanged(@Nullable List<VipRemindInfo> vipRemindInfos) {
                if (null != vipRemindInfos && vipRemindInfos.size() > 0) {
                    autoRollList.setVisibility(View.VISIBLE);
                    if (null == autoRollAdapter) {
                        autoRollAdapter = new AutoRollController(VipProfileActivity.this, autoRollList);
                    }
                    // The same controller is reused, and each new list replaces the items and
                    // restarts rolling.
                    autoRollAdapter.setItems(vipRemindInfos);
                    autoRollAdapter.startRoll();
                }
            }
        });
        remindViewModel.loadRemindList();
    }

    /**
     * refreshPage runs on every reload, including each card switch. This guard keeps the image
     * chain and the pulse animator sets from being created twice.
     */
    private void initContentOnce() {
        if (contentInitialized) {
            return;
        }
        contentInitialized = true;
        addDetailImages();
        startPulseAnimations();
    }

    private void hidePanels() {
        cardPanel.setVisibility(View.GONE);
        contentPanel.setVisibility(View.GONE);
    }

    /**
     * Removes the fragment and clears videoPanelShown, so a later VideoPayEvent creates a new
     * fragment instead of re-showing this one.
     */
    private void removeVideoFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(VipProfileActivity.this.videoFragment);
        transaction.commitAllowingStateLoss();
        videoPanelShown = false;
    }

    /**
     * Starts two sets of endlessly repeating 2s pulses. The first covers confirmButton and
     * bannerImage, the second floatingPayButton and headerImage. Each scales 0.92→1→0.92, except
     * the images' Y axis, which uses 0.87. cancelAnimations stops both sets from onDestroy.
     */
    private void startPulseAnimations() {
        firstSetAnimator = new AnimatorSet();
        firstSetAnimator.setInterpolator(new LinearInterpolator());
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(confirmButton, "scaleX", 0.92f, 1.0f, 0.92f);
        animator1.setRepeatCount(-1);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(confirmButton, "scaleY", 0.92f, 1.0f, 0.92f);
        animator2.setRepeatCount(-1);
        animator1.setDuration(2000L);
        animator2.setDuration(2000L);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(bannerImage, "scaleX", 0.92f, 1.0f, 0.92f);
        animator3.setRepeatCount(-1);
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(bannerImage, "scaleY", 0.87f, 1.0f, 0.87f);
        animator4.setRepeatCount(-1);
        animator3.setDuration(2000L);
        animator4.setDuration(2000L);
        firstSetAnimator.playTogether(animator1, animator2, animator3, animator4);
        firstSetAnimator.start();

        secondSetAnimator = new AnimatorSet();
        secondSetAnimator.setInterpolator(new LinearInterpolator());
        ObjectAnimator animator5 = ObjectAnimator.ofFloat(floatingPayButton, "scaleX", 0.92f, 1.0f, 0.92f);
        animator5.setRepeatCount(-1);
        ObjectAnimator animator6 = ObjectAnimator.ofFloat(floatingPayButton, "scaleY", 0.92f, 1.0f, 0.92f);
        animator6.setRepeatCount(-1);
        animator5.setDuration(2000L);
        animator6.setDuration(2000L);
        ObjectAnimator animator7 = ObjectAnimator.ofFloat(headerImage, "scaleX", 0.92f, 1.0f, 0.92f);
        animator7.setRepeatCount(-1);
        ObjectAnimator animator8 = ObjectAnimator.ofFloat(headerImage, "scaleY", 0.87f, 1.0f, 0.87f);
        animator8.setRepeatCount(-1);
        animator7.setDuration(2000L);
        animator8.setDuration(2000L);
        secondSetAnimator.playTogether(animator5, animator6, animator7, animator8);
        secondSetAnimator.start();
    }

    /**
     * Decodes both background resources once, at half the short side wide and 0.6613333 of that
     * high. For example, a short side of 1080 gives 540 by 357. Both are decoded again if either
     * one is null.
     */
    private void ensureCoverBitmaps() {
        if (lifetimeBitmap == null || yearBitmap == null) {
            int screenWidth = DeviceUtils.getShortSide(this) / 2;
            int screenHeight = (int) (screenWidth * 0.6613333f);
            lifetimeBitmap = AppGlobals.getImageService().loadResourceBitmap(R.drawable.vip_center_price_background1, screenWidth, screenHeight);
            yearBitmap = AppGlobals.getImageService().loadResourceBitmap(R.drawable.vip_center_price_background2, screenWidth, screenHeight);
        }
    }

    /**
     * Rebuilds the page from both queries and runs after every onProfileLoaded. It shows price
     * details or the no-pay layout, sets the buttons and the tip text for the current VType, and
     * recreates popupHelper.
     */
    private void refreshPage() {
        // Only non-VIPs hear the entry sound, and only while the activity is not stopped.
        if (!enterSoundPlayed && !vipModel.getVipInfo().isVip()) {
            if (!isStoped()) {
                playEnterSound();
            }
        }
        if (needsPayment()) {
            showDetailsView();
        } else {
            showNoPayState();
        }
        updatePayButtons();
        enableButtons();
        AppGlobals.getImageService().displayDefault(profileData.getBackgroundPic(), topImage);

        AppGlobals.getImageService().displayDefault(profileData.getForeverText3(), footerImage);
        // The tip text follows the card: VType 0 shows the forever text and VType 1 the year text.
        // Any other type, such as 2 for super VIPs, hides it, as does an empty text.
        if (vipModel.getVType() == 0) {
            if (!TextUtils.isEmpty(profileData.getForeverText())) {
                tipText.setText(profileData.getForeverText());
                tipText.setVisibility(View.VISIBLE);
            } else {
                tipText.setVisibility(View.INVISIBLE);
            }
        } else if (vipModel.getVType() == 1) {
            if (!TextUtils.isEmpty(profileData.getYearText())) {
                tipText.setText(profileData.getYearText());
                tipText.setVisibility(View.VISIBLE);
            } else {
                tipText.setVisibility(View.INVISIBLE);
            }
        } else {
            tipText.setVisibility(View.INVISIBLE);
        }
        // The first time only, this adds the detail images and starts the pulses.
        initContentOnce();
        popupHelper = new FreeBagPopupHelper(this, vipModel);
    }

    /**
     * Called by whichever of the two queries finishes second, and again after each later
     * successful reload. It does nothing once the activity is destroyed.
     */
    private void onProfileLoaded() {
        if (BaseActivity.isDestroy(this)) {
            return;
        }
        // Covers the case where friend data arrived before the page data.
        if (friendDataLoaded && friendHead.hasDesc()) {
            showFriendHead();
        }
        // The initial VType is fixed by status: super VIP gives 2, lifetime VIP gives 0, and
        // otherwise the current selection is kept.
        if (vipModel.getVipInfo().isSuperVip()) {
            vipModel.setInitialVType(2);
        } else if (vipModel.getVipInfo().isLifetimeVip()) {
            vipModel.setInitialVType(0);
        } else {
            vipModel.setInitialVType(vipModel.getVType());
        }
        refreshPage();
    }

    /**
     * After a purchase or exchange, this reloads the profile and the VIP model. The model's
     * onFinished then sends VIP users to VipProfileOldActivity.
     */
    private void reloadUserAndVip() {
        UserProfileManager.getInstance().refreshProfile();
        vipModel.refresh();
    }

    /**
     * Does nothing when no activity can be resolved from the context. Otherwise it opens the
     * member-center route with request code 0.
     */
    public static void launch(Context context, int channelId) {
        Activity activity = ActivityResolver.findActivity(context);
        if (activity == null) {
            return;
        }
        openMemberCenter(activity, channelId, 0);
    }

    /**
     * Returns silently when the user may not see VIP pages. A configured route is tried first, and
     * otherwise VIPs get VipProfileOldActivity and others this activity. Only a positive
     * requestCode uses startActivityForResult.
     */
    public static void launchWithRequest(Activity activity, int channelId, int requestCode) {
        if (!AppGlobals.getUserInfo().canShowVip()) {
            return;
        }

        if (Router.getInstance().open(activity, getVipRoute(channelId))) {
            return;
        }
        Intent intent;
        if (UserProfileManager.getInstance().isVip()) {
            intent = new Intent(activity, VipProfileOldActivity.class);
        } else {
            intent = new Intent(activity, VipProfileActivity.class);
        }
        intent.putExtra("channel", channelId);
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Always goes through the router. For example, channel 12 gives
     * "/daltenix/membercenter?channel=12", with request_code passed as a parameter.
     */
    public static void openMemberCenter(Activity activity, int channelId, int requestCode) {
        JsonMap param = new JsonMap();
        param.put("request_code", requestCode);
        Router.getInstance().openWithParams(activity,
                String.format("/daltenix/membercenter?channel=%s", channelId), param);
    }

    /**
     * Any earlier player is released first. Without a configured URL the bundled raw sound starts
     * at once. With a URL the player prepares asynchronously and starts when ready, and a
     * setDataSource error is only printed. The completion listener releases the player and clears
     * the field.
     */
    private void playEnterSound() {
        stopEnterSound();
        enterSoundPlayed = true;
        String url = AppConfig.getInstance().getString("vip_center_enter_sound");
        if (TextUtils.isEmpty(url)) {
            soundPlayer = MediaPlayer.create(this, R.raw.vip_open);
            soundPlayer.start();
        } else {
            soundPlayer = new MediaPlayer();
            try {
                soundPlayer.setDataSource(url);
                soundPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        soundPlayer.start();
                    }
                });
                soundPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (soundPlayer != null) {
            soundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.release();
                    soundPlayer = null;
                }
            });
        }
    }

    /**
     * Increments and saves the per-user count before opening the package window route, so the
     * limit of 2 holds across launches.
     */
    private void showFriendDialog() {
        ++friendDialogShowCount;
        AppGlobals.getPrefs().edit().putInt("readvip_friend_dlg_show" +
                AppGlobals.getLoginManager().getUserId(), friendDialogShowCount).apply();
        Router.getInstance().open(this, vipModel.getPkgWindow2());
    }

    /**
     * Marks the lifetime card selected. The selected card gets the first background and the badge,
     * and the tip switches to the forever text.
     */
    private void selectLifetimeCard() {
        ensureCoverBitmaps();
        lifetimeCover.setImageBitmap(lifetimeBitmap);
        yearCover.setImageBitmap(yearBitmap);
        lifetimeBadge.setVisibility(View.VISIBLE);
        yearBadge.setVisibility(View.GONE);
        vipModel.setVType(0);
        tipText.setText(profileData.getForeverText());
    }

    /**
     * Mirror of selectLifetimeCard. The two backgrounds swap covers so the yearly card gets the
     * first one.
     */
    private void selectYearCard() {
        ensureCoverBitmaps();
        yearCover.setImageBitmap(lifetimeBitmap);
        lifetimeCover.setImageBitmap(yearBitmap);
        yearBadge.setVisibility(View.VISIBLE);
        lifetimeBadge.setVisibility(View.GONE);
        vipModel.setVType(1);
        tipText.setText(profileData.getYearText());
    }

    /**
     * Increments and saves the per-user count before opening the return-window route.
     */
    private void showBackVideo() {
        ++backVideoShowCount;
        AppGlobals.getPrefs().edit().putInt("readvip_profile_back_video"
                + AppGlobals.getLoginManager().getUserId(), backVideoShowCount).apply();
        Router.getInstance().open(this, vipModel.getReturnWindow());
    }

    /**
     * Shows or hides the floating pay button, its coupon bubble and the header icon together. When
     * shown, the bubble appears only if coupon text is non-null.
     */
    private void setFloatingVisible(boolean show) {
        if (show) {
            floatingPayButton.setVisibility(View.VISIBLE);
            if(vipModel.getCouponText() != null){
                hintView.setVisibility(View.VISIBLE);
            }
            headerImage.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.GONE);
            floatingPayButton.setVisibility(View.GONE);
            headerImage.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the coupon bubble from HTML coupon text, with an orange 18dp background, a 140dp
     * maximum width and a left-pointing style. A tap opens the bubble route when one is set. It
     * does not make the bubble visible; setFloatingVisible does that while scrolling.
     */
    private void updateHintView(){
        if (needsPayment()) {
            if (TextUtils.isEmpty(vipModel.getCouponText())) {
                hintView.setVisibility(View.GONE);
            } else {
                HintBuilder hint = new HintBuilder(this);
                hint.setBackground(ContextCompat.getColor(this, com.rendavel.tvcast.R.color.orange), DeviceUtils.dpToPx(18.0f, this));
                hint.setMaxWidth(DeviceUtils.dpToPx(140.0f, this));
                hint.setText(HtmlImageText.parseHtml(this, vipModel.getCouponText()));
                hint.setTextColor(0xffffffff);// 文字颜色
                hint.setAlignment(Layout.Alignment.ALIGN_CENTER);
                hint.setIcon(R.drawable.hint_text_view_background);// 背景
                hint.setIconAlign(0.65f);
                hint.setIconMargin(DeviceUtils.dpToPx(10.0f, this));
                hint.setStyle(new LeftHintStyle());
                hint.attach(hintView);

                hintView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty(vipModel.getBubbleRoute())) {
                            ReportUtils.reportTagged(VipProfileActivity.this, "VIP_Page",
                                    vipModel.getCouponText());
                            Router.getInstance().open(VipProfileActivity.this, vipModel.getBubbleRoute());
                        }
                    }
                });
            }
        } else {
            hintView.setVisibility(View.GONE);
        }
    }

    /**
     * Paying users get the floating pay button, and others get the upgrade/share button. The
     * coupon bubble is refreshed either way.
     */
    private void updatePayButtons() {
        if (needsPayment()) {
            showBottomPayButton();
        } else {
            showPriceInfo();
        }
        updateHintView();
    }

    /**
     * List updates need no handling here, because page rebuilds go through onFinished.
     */
    @Override
    public void onListUpdate() {

    }

    @Override
    public void onPlayComplete() {

    }

    @Override
    public void onFinish() {

    }

    /**
     * Sets the reminder list's left margin from dimension resources. On devices that allow
     * landscape the value depends on the current orientation, and elsewhere one fixed value is
     * used.
     */
    private void updateLeftMargin() {
        if (autoRollList != null) {
            if (canLandscape()) {
                if (DeviceUtils.isPortrait(this)) {
                    ((RelativeLayout.LayoutParams) autoRollList.getLayoutParams()).leftMargin =
                            (int) autoRollList.getResources().getDimension(R.dimen.dimen_246);
                } else {
                    ((RelativeLayout.LayoutParams) autoRollList.getLayoutParams()).leftMargin =
                            (int) autoRollList.getResources().getDimension(R.dimen.dimen_335);
                }
            } else {
                ((RelativeLayout.LayoutParams) autoRollList.getLayoutParams()).leftMargin =
                        (int) autoRollList.getResources().getDimension(R.dimen.dimen_605);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.vip_profile_activity;
    }

    /**
     * Looks up every view field except bar and viewNoticeView, which ButterKnife binds.
     */
    @Override
    protected void getViews() {
        scrollView = (ObservableScrollView) findViewById(R.id.scrollView);
        noticeText = (TextView) findViewById(R.id.tvBottomNotice);
        hintView = findViewById(R.id.header_hint);
        iconImage = (ImageView) findViewById(R.id.ivUpgrade);
        bannerImage = (ImageView) findViewById(R.id.ivBanner);
        subtitleText = (TextView) findViewById(R.id.tvUpgradeTips);
        titleText = (TextView) findViewById(R.id.tvUpgradeBtText);
        bottomPayButton = findViewById(R.id.middlePayment);
        payStub = (ViewStub) findViewById(R.id.upgrade_pop);
        contentPanel = findViewById(R.id.panel_bottom);
        secondOption = findViewById(R.id.tvSecondBt);
        secondCheck = findViewById(R.id.itemSecondCheck);
        firstOption = findViewById(R.id.tvFirstBt);
        firstCheck = findViewById(R.id.itemFirstCheck);
        confirmButton = (TextView) findViewById(R.id.tvBottomPayBt);
        floatingPayButton = (TextView) findViewById(R.id.floatingPayButton);
        headerImage = (ImageView) findViewById(R.id.floatingVipIcon);
        cardPanel = findViewById(R.id.sellPanel1);
        lifetimeCardView = findViewById(R.id.card2);
        yearCardView = findViewById(R.id.card1);
        lifetimeBadge = (ImageView) findViewById(R.id.checkBox2);
        yearBadge = (ImageView) findViewById(R.id.checkBox1);
        lifetimeCover = (CornerImageView) findViewById(R.id.cover2);
        yearCover = (CornerImageView) findViewById(R.id.cover1);
        TextView longText = (TextView) findViewById(R.id.foreverPrice);
        TextView yearText = (TextView) findViewById(R.id.yearPrice);
        priceText = (TextView) findViewById(R.id.tvSellPrice1);
        discountText = (TextView) findViewById(R.id.tvCouponPrice);
        originalPriceText = (TextView) findViewById(R.id.tvSellPrice3);
        tagText = (TextView) findViewById(R.id.otherwiseTag);
        tipText = (TextView) findViewById(R.id.tvTip);
        headlineText = (TextView) findViewById(R.id.tvSellPrice2);
        subheadText = (TextView) findViewById(R.id.tvCouponTitle);
        consultIcon = (ImageView) findViewById(R.id.ivAskPrice);
        cardContainer = (RelativeLayout) findViewById(R.id.panel_card);
        topImage = (ImageView) findViewById(R.id.ivTopBg);
        backButton = findViewById(R.id.btnBack);
        serviceButton = findViewById(R.id.tvServer);
        footerImage = (ImageView) findViewById(R.id.vBottomView);
        scrollToTopButton = (ImageView) findViewById(R.id.ivScrolltoTop);
        exchangeButton = (TextView) findViewById(R.id.tvCode);
        friendHead = (FriendVipHead) findViewById(R.id.friend_vip_head);
        friendContainer = findViewById(R.id.friend_head_root);
        autoRollList = (AutoRollRecyclerView) findViewById(R.id.autoRollList);
        videoContainer = findViewById(R.id.video_container);
        videoButton = findViewById(R.id.video_price);
        blurBackground = findViewById(R.id.video_blur);
    }

    /**
     * Reads the channel, creates both queries and presets VType 2 when the cached profile is a
     * super VIP. It also loads both per-user counters, registers the WeChat API and starts the
     * profile, friend-remind and reminder-list loads. Returning true lets setup continue.
     */
    @Override
    protected boolean initData() {
        ReportUtils.reportTagged(this, "VIP_Page", "页面进入");
        channelId = getIntent().getIntExtra("channel", 0);
        vipModel = new VipEquityList(channelId);
        profileData = new VipNewEquityList();
        if (UserProfileManager.getInstance().getProfile() != null &&
                UserProfileManager.getInstance().getProfile().getVipInfo().isSuperVip()) {
            vipModel.setInitialVType(2);
        }
        backVideoShowCount = getBackVideoCount();
        friendDialogShowCount = getFriendDialogCount();
        wxApi.registerApp(ShareConfig.getWeChatAppId());
        UserProfileManager.getInstance().refreshProfile();
        VipApi.fetchFriendRemind(this);
        observeRemindInfo();
        return true;
    }

    /**
     * Rounds both covers by 10dp and shows the progress HUD, which onFinished dismisses. It then
     * starts both queries and applies the orientation padding and margin.
     */
    @Override
    protected void initViews() {
        int cornerRadius = DeviceUtils.dpToPx(10.0f, this);
        yearCover.setCorners(cornerRadius, cornerRadius, cornerRadius, cornerRadius);
        lifetimeCover.setCorners(cornerRadius, cornerRadius, cornerRadius, cornerRadius);
        XCProgressHUD.show(this);
        AppGlobals.getImageService().displayResourceScaled(R.drawable.vip_center_to_top, scrollToTopButton);
        vipModel.refresh();
        profileData.refresh();
        updateRootPadding();
        setSmartPadding(bar);
        updateLeftMargin();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 13212 is the request code passed to VipExchangeActivity.start, so a successful exchange
        // reloads the user and VIP data.
        if (requestCode == 13212 && resultCode == Activity.RESULT_OK) {
            reloadUserAndVip();
        }
    }

    /**
     * Back handling runs in order: close the pay sheet, close the video panel, offer the return
     * window, and exit if it was already offered. After that, a showing popup swallows the press,
     * then the gift popup is tried, then the friend dialog, and finally the free-trial dialog is
     * scheduled before finishing.
     */
    @Override
    public void onBackPressed() {
        if (vipPayView != null && vipPayView.isShowing()) {
            vipPayView.hide();
            return;
        }
        if (videoPanelShown) {
            closeVideoPanel();
            return;
        }

        if (!vipModel.getVipInfo().isVip()) {
            // Offered only to non-VIPs with a configured route, once per session and while the
            // saved count is below 2.
            if (!(backVideoShowCount >= 2 || backVideoShown) && !TextUtils.isEmpty(vipModel.getReturnWindow())) {
                showBackVideo();
                backVideoShown = true;
                return;
            }
        }
        // Reached on the press after the return window was offered, and finishes without further
        // prompts.
        if (backVideoShown) {
            super.onBackPressed();
            return;
        }

        if (null != popupHelper && popupHelper.isShowing()) {
            return;
        }
        // When the helper wants to show and a front activity exists, the press is consumed even if
        // no take-bag info is present to show.
        if (null != popupHelper && popupHelper.shouldShow()) {
            if (BaseActivity.getFrontActivity() != null) {
                if (null != vipModel && null != vipModel.getTakeBagInfo()) {
                    popupHelper.show();
                }
                return;
            }

        } else if ((!backVideoShown && !UserProfileManager.getInstance().isVip())
                && friendDialogShowCount < 2 && !friendDialogShown
                && !TextUtils.isEmpty(vipModel.getPkgWindow2())) {
            // Marked before opening so the dialog is offered at most once per session.
            friendDialogShown = true;
            showFriendDialog();
            return;
        } else {
            // The free-trial dialog is posted 500ms ahead and shown on whatever activity is in
            // front by then, because this one finishes right after.
            if (null != vipModel && vipModel.isShowCurriculum() && !freeTrailShown) {
                AppGlobals.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (BaseActivity.getFrontActivity() == null) {
                            return;
                        }

                        FreeTrailDlg.show(BaseActivity.getFrontActivity(),
                                vipModel.getCn(), vipModel.getRoute());
                    }
                }, 500);
            }
        }
        super.onBackPressed();
    }

    /**
     * The video fragment's close callback.
     */
    @Override
    public void onClose() {
        closeVideoPanel();
    }

    /**
     * Re-applies the side padding and the reminder-list margin for the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateRootPadding();
        updateLeftMargin();
    }

    /**
     * Releases the sound, cancels both animator sets, unregisters the push listener and stops a
     * rolling reminder list.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopEnterSound();
        cancelAnimations();
        PushNotifier.removeListener(this);
        if (autoRollAdapter != null && autoRollAdapter.isRolling()) {
            autoRollAdapter.stopRoll();
        }
    }

    @Override
    public void onEventMainThread(EventMessage msg) {
        super.onEventMainThread(msg);
        // A WeChat pay result fixes payType at 2 for the following check.
        if (PayReturnType.kWeiXinPayReturn == msg.getType()) {
            payType = 2;
            BaseResp weChatResp = (BaseResp) msg.getData();
            if (null == weChatResp) {
                return;
            }

            // Any non-zero code shows the retry prompt and re-enables the buttons, and the
            // matching toast below is added too.
            if (0 != weChatResp.errCode) {
                showPayPrompt();
                enableButtons();
            }

            // Only ERR_OK leads to a server-side order check.
            if (weChatResp.errCode == BaseResp.ErrCode.ERR_OK) {
                consultIcon.setVisibility(View.GONE);
                PayManager.checkDepositOrder(VipProfileActivity.this, 1, payOrder.getOrderId(),payType, VipProfileActivity.this);
            } else if (weChatResp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
                ToastManager.showShort(DeviceUtils.isChineseLocale() ? "认证被否决" : "Authentication failed");
            } else if (weChatResp.errCode == BaseResp.ErrCode.ERR_COMM) {
                ToastManager.showShort(DeviceUtils.isChineseLocale() ? "一般错误" : "General errors");
            } else if (weChatResp.errCode == BaseResp.ErrCode.ERR_SENT_FAILED) {
                ToastManager.showShort(DeviceUtils.isChineseLocale() ? "发送失败" : "Unable to send");
            } else if (weChatResp.errCode == BaseResp.ErrCode.ERR_UNSUPPORT) {
                ToastManager.showShort(DeviceUtils.isChineseLocale() ? "不支持错误" : "Unsupport error");
            } else if (weChatResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ToastManager.showShort(DeviceUtils.isChineseLocale() ? "用户取消" : "User canceled");
            }
        } else if (QrPayDlg.DismissReason.QR_DISMISS_BY_CLOSE == msg.getType()) {
            if (null != payOrder) {
                PayManager.checkDepositOrder(VipProfileActivity.this, 1, payOrder.getOrderId(), payType, VipProfileActivity.this);
            }
        } else if (VideoPayEvent.videoBottomShow == msg.getType()) {
            // An open panel is re-shown with its existing fragment. Otherwise a new panel is
            // opened from the RouteParams in the event.
            if (videoPanelShown){
                showVideoPanel();
            }else{
                openVideoPanel((RouteParams)msg.getData());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hands this activity to GuestDiaProcessor on every resume.
        GuestDiaProcessor.INSTANCE.processDiaAnn(this);
    }

    /**
     * Stops the pulse when playback runs and restarts it whenever playback is not running.
     */
    @Override
    public void onControlState(AbstractControlView.PlayStatus status) {
        if (status.playing) {
            if (animating) {
                animating = false;
                videoButton.clearAnimation();
            }
        } else {
            startButtonPulse();
        }
    }

    @Override
    protected void registerListeners() {
        // vipModel reports to this activity's onFinished and onListUpdate.
        vipModel.registerOnQueryFinishListener(this);
        vipModel.registerOnListUpdateListener(this);
        profileData.registerOnQueryFinishListener(new ListQueryable.OnQueryFinishedListener() {
            @Override
            public void onFinished(boolean success, boolean isCache, String errMsg) {
                // A failed profileData query leaves extraDataLoaded false, so the page is not
                // built and the exchange button stays inert.
                if (success) {
                    if (dataLoaded){
                        // onProfileLoaded runs before the flag is set, mirroring onFinished. The
                        // second of the two queries to succeed is the one that triggers it.
                        onProfileLoaded();
                    }
                    extraDataLoaded = true;
                }
            }
        });
        PushNotifier.addListener(this, this);
        consultIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportUtils.reportTagged(VipProfileActivity.this, "VIP_Page", "会员咨询入口点击次数");
                Router.getInstance().open(VipProfileActivity.this, vipModel.getBuyConsultRoute());
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        serviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportUtils.reportTagged(VipProfileActivity.this, "VIP_Page", "右上角客服按钮点击");
                // Opens a single-chat route with a fixed account id.
                Router.getInstance().open(VipProfileActivity.this, String.format("/im/chat/single/%d", Long.valueOf(10169983L)));
            }
        });

        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored until both queries have succeeded.
                if (!dataLoaded || !extraDataLoaded){
                    return;
                }
                // 13212 is matched again in onActivityResult.
                VipExchangeActivity.start(VipProfileActivity.this, 13212);
                ReportUtils.reportTagged(VipProfileActivity.this,"VIP_Page", "兑换点击");
            }
        });

        scrollToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollView.smoothScrollTo(0, 0);
            }
        });
    }

    /**
     * A cancelled check is silent. Other failures show the message and restore the pay entries.
     */
    @Override
    public void onCheckFailed(String errMsg, boolean cancelled) {
        if (cancelled) {
            return;
        }
        ToastManager.showShort(errMsg);
        enableButtons();
    }

    @Override
    public void onData(int eventId, JSONObject content) {
        // For push event 5015, the pending order is checked and the first QrPayDlg found in the
        // root view group is removed.
        if (eventId == 5015) {
            if (null != payOrder) {
                PayManager.checkDepositOrder(VipProfileActivity.this,1,payOrder.getOrderId(),payType, VipProfileActivity.this);
            }
            ViewGroup topGroup = ViewUtils.getRootViewGroup(this);
            if (null == topGroup) {
                return;
            }
            for (int i = 0; i < topGroup.getChildCount(); ++i) {
                View view = topGroup.getChildAt(i);
                if (view instanceof QrPayDlg) {
                    topGroup.removeView(view);
                    break;
                }
            }
        }
    }

    /**
     * The floating pay UI appears once the scroll passes 500dp. The scroll-to-top button appears
     * once the scroll passes the top of the first detail image. For example, at 600dp scrolled the
     * floating button shows. Without detail images the top button stays hidden.
     */
    @Override
    public void onScrolled(int left, int top, int oldLeft, int oldTop) {
        viewNoticeView.slideAside();
        if (Math.abs(top) > DeviceUtils.dpToPx(500.0f, this)) {
            setFloatingVisible(true);
        } else {
            setFloatingVisible(false);
        }
        if (detailImageViews.size() > 0 && Math.abs(top) > detailImageViews.get(0).getTop()) {
            scrollToTopButton.setVisibility(View.VISIBLE);
        } else {
            scrollToTopButton.setVisibility(View.GONE);
        }
    }

    /**
     * Called from the pay sheet. true selects the second option, WeChat, and the two check marks
     * are kept opposite.
     */
    @Override
    public void onTabSelected(boolean selectPin) {
        optionSelected = selectPin;
        secondCheck.setSelected(optionSelected);
        firstCheck.setSelected(!optionSelected);
    }

    /**
     * Makes the friend header visible. A tap opens the user's follow list and saves the shown
     * description.
     */
    public void showFriendHead() {
        friendHead.setVisibility(View.VISIBLE);
        friendContainer.setVisibility(View.VISIBLE);
        friendHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReadFollowListActivity.openFollowsPage(VipProfileActivity.this,
                        AppGlobals.getLoginManager().getUserId());
                friendHead.saveLastShownDesc();
            }
        });
    }

    @Override
    public void onRemind(String desc, List<String> feeds, int nextPullInterval) {
        // An empty description or feed list is ignored, and friendDataLoaded stays false.
        if (TextUtils.isEmpty(desc) || feeds == null || feeds.size() == 0) {
            return;
        }
        friendHead.bindFriends(desc, feeds, nextPullInterval);
        // Shows the header now if both page queries are in. Otherwise onProfileLoaded shows it
        // later, checking hasDesc.
        if (extraDataLoaded && dataLoaded){
            showFriendHead();
        }
        friendDataLoaded = true;
    }

    /**
     * With userCheck true the payment starts at once with optionSelected. Otherwise the pay sheet
     * is inflated on first use, bound with the current price, discount, coupon text, bubble route
     * and option, and given this activity as its listener.
     */
    public void startPay(boolean userCheck) {
        if (userCheck) {
            onPay(optionSelected);
        } else {
            if (null == vipPayView) {
                vipPayView = (VGVipPay) payStub.inflate();
            }
            vipPayView.bindInfo(this, vipModel.getPrice(), vipModel.getReducePrice(),
                    vipModel.getCouponText(), vipModel.getBubbleRoute(), optionSelected);

            vipPayView.show();
        }
    }

    /**
     * A created order is stored for later status checks. A failure shows the message and restores
     * the buttons.
     */
    @Override
    public void onPayFinish(PayOrder order, boolean success, String errMessage) {
        if (success) {
            payOrder = order;
        } else {
            ToastManager.showShort(errMessage);
            enableButtons();
        }
    }

    @Override
    public void onPayCallback(PayOrder payOrder, boolean success, String error) {

    }

    /**
     * split true means WeChat. Video-started payments bill defaultChannel. A tablet without WeChat
     * pays through payVipWx with type 5 and no API object. Otherwise WeChat uses type 2 with
     * wxApi, and Alipay uses type 1 with payHandler receiving the result string. On phones payType
     * is set later, when the result arrives.
     */
    @Override
    public void onPay(boolean split) {
        ReportUtils.reportTagged(this, "VIP_Page", "确认支付299");
        if (DeviceUtils.isTablet(this) && split && !WeChatShare.isWeChatAvailable(this)) {
            if (split) {
                payType = 5;
                PayManager.payVipWx(this, 5, vipModel.getSelectedVType(),
                        vipModel.getPrice(), videoPayPending ? defaultChannel : channelId,
                        null, this);
            } else {
                payType = 8;
                PayManager.payVip(this, 8, vipModel.getSelectedVType(),
                        vipModel.getPrice(), videoPayPending ? defaultChannel : channelId, null, this);
            }
        } else if (split) {
            PayManager.payVipWx(this, 2, vipModel.getSelectedVType(),
                    vipModel.getPrice(), videoPayPending ? defaultChannel : channelId, wxApi, this);
        } else {
            PayManager.payVip(this, 1, vipModel.getSelectedVType(),
                    vipModel.getPrice(), videoPayPending ? defaultChannel : channelId, payHandler, this);
        }
        // Cleared after every attempt so only the one payment started from the video uses
        // defaultChannel.
        videoPayPending = false;
    }

    /**
     * On success the purchase is tracked and RESULT_OK is set for a caller that used
     * startActivityForResult. The data is then reloaded, and onFinished redirects users who are
     * now VIP. A cancelled check stays silent.
     */
    @Override
    public void onCheckResult(boolean success, String errMsg, boolean cancelled) {
        if (success) {
            if (vipModel.getVipInfo() != null && vipModel.getVipInfo().isVip()) {
                ReportUtils.reportTagged(this, "VIP_Page", "立即升级终身会员成功");
            }
            Analytics.INSTANCE.track(EventKeys.purchaseEvent);
            setResult(RESULT_OK);
            reloadUserAndVip();
            enableButtons();
            ReportUtils.reportTagged(this, "VIP_Page", "VIP支付成功");
        } else if (!cancelled) {
            ToastManager.showShort(errMsg);
            enableButtons();
        }
    }

    /**
     * Active only after onFinished has captured a lifetime price. Confirming pays by WeChat with
     * type 2 for VType 0 at that price on the original channel.
     */
    @OnClick
    public void clickInflationView() {
        if (inflationPrice == 0) {
            return;
        }
        ReportUtils.reportTagged(this, "VIP_Page", "11月涨价条点击");
        VipInflationDlg.showDialog(this, new VipInflationDlg.InflationListener() {
            @Override
            public void onConfirm() {
                PayManager.payVipWx(VipProfileActivity.this, 2, 0, inflationPrice,
                        channelId, wxApi, VipProfileActivity.this);
            }

            @Override
            public void onClose() {
            }
        });
    }

    /**
     * Dismisses the HUD on every result. A successful result for a VIP hands over to
     * VipProfileOldActivity and finishes. For others it builds the page if profileData is already
     * in, marks dataLoaded and updates the rise notice and header icon. A failed query only
     * dismisses the HUD.
     */
    @Override
    public void onFinished(boolean success, boolean isCache, String errMsg) {
        XCProgressHUD.dismiss(this);
        if (success) {
            Log.e("reading hasget", "data/" + vipModel.getVipInfo().isVip());
            if (vipModel.getVipInfo().isVip()) {
                VipProfileOldActivity.start5(this, 0, true);
                finish();
            } else {
                // Runs before dataLoaded is set, so the later profileData callback does not
                // rebuild twice on first load.
                if (extraDataLoaded){
                    onProfileLoaded();
                }
                dataLoaded = true;
                // The lifetime price is captured only while the lifetime card is selected, and the
                // rise notice is shown once if the model allows it.
                if (vipModel.getSelectedVType() == 0) {
                    inflationPrice = vipModel.getPrice();
                    if (viewNoticeView.getVisibility() != View.VISIBLE &&
                            vipModel.isShowRisePrice()) {
                        viewNoticeView.setVisibility(View.VISIBLE);
                    }
                }
                if (!TextUtils.isEmpty(vipModel.getPicByVType())) {
                    AppGlobals.getImageService().displayScaled(vipModel.getPicByVType(), headerImage);
                } else {
                    headerImage.setImageBitmap(null);
                }
            }
        }
    }

    private void showNoPayState() {
        hidePanels();
    }

    /**
     * Used for paying users. The static upgrade row is hidden, the floating button opens the pay
     * sheet and shows the price, and the scroll listener is attached so the floating UI follows
     * scrolling.
     */
    private void showBottomPayButton() {
        iconImage.setVisibility(View.GONE);
        subtitleText.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        bottomPayButton.setVisibility(View.GONE);
        floatingPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPay(false);
                ReportUtils.reportTagged(VipProfileActivity.this, "VIP_Page", "底部画出显示的确认支付点击");
            }
        });
        setPriceText(floatingPayButton);
        scrollView.setScrollViewListener(this);
    }

    /**
     * Used for users who need no payment. The scroll listener is removed so the floating UI stays
     * hidden, and the bottom button shows the upgrade text and icon.
     */
    private void showPriceInfo() {
        scrollView.setScrollViewListener(null);
        setFloatingVisible(false);
        bottomPayButton.setVisibility(View.VISIBLE);
        iconImage.setVisibility(View.VISIBLE);
        subtitleText.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(vipModel.getUpgradeBtText());
        AppGlobals.getImageService().displayResource(R.drawable.ic_vip_upgrade, iconImage);
        subtitleText.setText(vipModel.getUpgradeTips());
        bottomPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportUtils.reportTagged(VipProfileActivity.this, "VIP_Page",
                        vipModel.getUpgradeTips());
                // The tap action is chosen in order: pay, then share, then the send route.
                if (needsPayment()) {
                    startPay(false);
                    ReportUtils.reportTagged(VipProfileActivity.this, "VIP_Page",
                            "吸底支付按钮点击");
                } else if (vipModel.hasShareInfo()) {
                    shareOrder(false, vipModel.getShareImage(), vipModel.getShareTitle(),
                            vipModel.getShareDesc(), vipModel.getShareUrl());
                } else if (!TextUtils.isEmpty(vipModel.getSendRoute())) {
                    ReportUtils.reportTagged(VipProfileActivity.this,
                            "VIP_Page", "赠送21天VIP给好友按钮点击");
                    Router.getInstance().open(VipProfileActivity.this, vipModel.getSendRoute());
                }
            }
        });

        // Hidden when none of the three actions applies.
        if (!needsPayment() && !vipModel.hasShareInfo() && TextUtils.isEmpty(vipModel.getSendRoute())) {
            bottomPayButton.setVisibility(View.GONE);
        }
    }

    private void showDetailsView() {
        bindPriceDetails();
    }

    /**
     * With a discount, the text after the first occurrence of the formatted price is drawn at a
     * fixed 12dp. For example, if the price ends at index 4 of a 10-character string, characters 4
     * to 9 are shrunk. Without a discount the plain price string is used.
     */
    private void setPriceText(TextView textView) {
        int reduce = vipModel.getReducePrice();
        if (reduce > 0) {
            String priceItem = PriceFormatter.formatPrice(vipModel.getPrice());
            String originText = getString(R.string.vip_pay_discount,
                    PriceFormatter.getYenSymbol(), priceItem,
                    PriceFormatter.formatPrice(reduce));
            int totalPriceStart = originText.indexOf(priceItem) + priceItem.length();
            int totalPriceEnd = originText.length();
            SpannableString spannableString = new SpannableString(originText);
            spannableString.setSpan(new FixedSizeTextSpan(DeviceUtils.dpToPx(12.0f, this)),
                    totalPriceStart, totalPriceEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        } else {
            String priceItem = PriceFormatter.formatPrice(vipModel.getPrice());
            textView.setText(getString(R.string.pay_price,
                    PriceFormatter.getYenSymbol(), priceItem));
        }
    }

    /**
     * Portrait clears the padding. Landscape centres a column as wide as the short side. For
     * example, a short side of 1080 and a landscape side of 1920 give 420 on each side.
     */
    private void updateRootPadding() {
        if (null == mRootView) {
            return;
        }

        if (DeviceUtils.isPortrait(this)) {
            mRootView.setPadding(0, 0, 0, 0);
        } else {
            int shortSide = DeviceUtils.getShortSide(this);
            int longSide = DeviceUtils.getLandscapeSide(this);
            int padding = (longSide - shortSide) / 2;
            mRootView.setPadding(padding, 0, padding, 0);
        }
    }

    /**
     * Preloads the share image and falls back to the app icon when loading fails. It then opens a
     * share sheet for all channels with the given title, description and route. The success report
     * is sent once the sheet is shown.
     */
    private void shareOrder(boolean tagged, final String imageUrl, final String shareTitle,
                            final String shareDesc, final String route) {
        if (tagged) {
            ReportUtils.reportTagged(VipProfileActivity.this, "VIP_Page", "购买后分享点击");
        }
        AppGlobals.getImageService().preload(imageUrl, new ImageService.ImageLoadCallback() {
            @Override
            public void onResult(boolean ok, Bitmap bitmap, String cachePath) {
                // A failed load or null bitmap uses the density-scaled app icon instead.
                Bitmap icon = ok && bitmap != null
                        ? bitmap : AppGlobals.getImageService().loadBitmapWithDensity(VipProfileActivity.this, R.mipmap.icon);
                ShareManager shareManager = new ShareManager(VipProfileActivity.this);
                AppGlobals.getImageService().getDiskCachePath(imageUrl);
                shareManager.setShareContent(shareTitle, shareDesc, route, icon, imageUrl);
                shareManager.dispatchShare(ShareConfig.ShareChannel.kAll);
                shareManager.showShareSheet("", false);
                ReportUtils.reportTagged(VipProfileActivity.this, "VIP_Page", "分享成功");
            }
        });
    }

    /**
     * Shows the pay panel with the current option checked. The WeChat option is hidden when WeChat
     * pay is disabled for the user. The price, banner and coupon notice are bound, and the option
     * and confirm listeners are set.
     */
    private void bindPayPanel() {
        contentPanel.setVisibility(View.VISIBLE);
        if (AppGlobals.getUserInfo().isWeChatPayHidden()) {
            secondOption.setVisibility(View.GONE);
        } else {
            secondOption.setVisibility(View.VISIBLE);
        }
        firstCheck.setSelected(!optionSelected);
        secondCheck.setSelected(optionSelected);
        setPriceText(confirmButton);

        if (!TextUtils.isEmpty(vipModel.getPicByVType())) {
            AppGlobals.getImageService().displayScaled(vipModel.getPicByVType(), bannerImage);
        } else {
            bannerImage.setImageBitmap(null);
        }
        if (TextUtils.isEmpty(vipModel.getCouponText())) {
            noticeText.setVisibility(View.GONE);
        } else {
            noticeText.setVisibility(View.VISIBLE);
            HtmlImageText.setHtmlText(noticeText, vipModel.getCouponText());
            noticeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(vipModel.getBubbleRoute())) {
                        Router.getInstance().open(VipProfileActivity.this, vipModel.getBubbleRoute());
                        ReportUtils.reportTagged(VipProfileActivity.this, "VIP_Page",
                                vipModel.getCouponText());
                    }
                }
            });
        }

        firstOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first option selects Alipay, and the check marks are updated to match.
                optionSelected = false;
                firstCheck.setSelected(true);
                secondCheck.setSelected(false);
            }
        });

        secondOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionSelected = true;
                secondCheck.setSelected(true);
                firstCheck.setSelected(false);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pays at once with the selected option instead of opening the pay sheet.
                startPay(true);
                ReportUtils.reportTagged(VipProfileActivity.this, "VIP_Page", "中间确认支付点击(新)");
            }
        });
    }

    /**
     * Re-shows the existing fragment without taking a new screenshot or changing the orientation.
     */
    private void showVideoPanel() {
        videoContainer.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.show(videoFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Binds the card texts and prices. The original price is struck through when it differs from
     * the shown price. Both badges share one bitmap. Card taps are wired, and the current VType's
     * card is selected before the pay panel is bound.
     */
    private void bindPriceDetails() {
        if (TextUtils.isEmpty(profileData.getForeverText2())) {
            headlineText.setVisibility(View.INVISIBLE);
        } else {
            headlineText.setVisibility(View.VISIBLE);
            headlineText.setText(profileData.getForeverText2());
        }
        if (TextUtils.isEmpty(profileData.getYearText2())) {
            subheadText.setVisibility(View.INVISIBLE);
        } else {
            subheadText.setVisibility(View.VISIBLE);
            subheadText.setText(profileData.getYearText2());
        }
        if (TextUtils.isEmpty(vipModel.getDiscountLeftAmount())) {
            ((ConstraintLayout.LayoutParams) priceText.getLayoutParams()).horizontalBias = 0.5f;
            tagText.setVisibility(View.INVISIBLE);
        } else {
            ((ConstraintLayout.LayoutParams) priceText.getLayoutParams()).horizontalBias = 0.5f;
            tagText.setVisibility(View.INVISIBLE);
            HtmlImageText.setHtmlText(tagText, vipModel.getDiscountLeftAmount());
        }
        // The strike runs from the first occurrence of the formatted raw price to the end of the
        // text.
        if (vipModel.getShowPrice() != vipModel.getRawPrice()) {
            String rawPrice = PriceFormatter.formatPrice(vipModel.getRawPrice());
            String text = getString(R.string.price_title_3, rawPrice);
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new StrikethroughSpan(), text.indexOf(String.valueOf(rawPrice)),
                    text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            originalPriceText.setText(spannableString);
        } else {
            originalPriceText.setText("");
        }

        priceText.setText(PriceFormatter.formatPrice(vipModel.getShowPrice()));
        Bitmap badge = AppGlobals.getImageService().loadBitmap(AppController.getInstance().getAppContext(), R.drawable.ic_vip_center_card_tag);
        yearBadge.setImageBitmap(badge);
        lifetimeBadge.setImageBitmap(badge);
        discountText.setText(PriceFormatter.formatPrice(vipModel.getYearVipShowPrice()));
        cardPanel.setVisibility(View.VISIBLE);

        lifetimeCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the card that is already selected opens the pay sheet. Tapping the other
                // card switches to it and reloads the model under the HUD, and onFinished then
                // rebuilds the page for the new VType.
                if (vipModel.getVType() == 0) {
                    startPay(false);
                    ReportUtils.reportTagged(VipProfileActivity.this, "VIP_Page",
                            "终身卡确认支付点击");
                } else {
                    selectLifetimeCard();
                    vipModel.refresh();
                    XCProgressHUD.show(VipProfileActivity.this);
                    ReportUtils.reportTagged(VipProfileActivity.this, "VIP_Page", "终身卡价格点击");
                }
            }
        });

        yearCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule for the yearly card, VType 1.
                if (vipModel.getVType() == 1) {
                    startPay(false);
                    ReportUtils.reportTagged(VipProfileActivity.this, "VIP_Page", "一年会员卡确认支付点击");
                } else {
                    selectYearCard();
                    vipModel.refresh();
                    XCProgressHUD.show(VipProfileActivity.this);
                    ReportUtils.reportTagged(VipProfileActivity.this, "VIP_Page", "一年会员卡价格点击");
                }
            }
        });
        // Any VType other than 0, including 2, shows the yearly card as selected.
        if (vipModel.getVType() == 0) {
            selectLifetimeCard();
        } else {
            selectYearCard();
        }
        bindPayPanel();
    }
}
