/*
 * Runs a full-screen picture-book listening screen whose pages come from a hosted fragment, with
 * two audio buttons, an avatar, star rating, an ad entry and an optional feedback panel placed
 * over them. The fragment and the product controller call back into this activity when the book
 * loads, pages change, scrolling starts or stops, and audio finishes. Those callbacks drive
 * auto-advance in auto mode, progress reporting and the end-page flow. The flags listenReported,
 * listenPending, achievementShown and routeAfterResume are shared across callbacks, so each report
 * or redirect happens once per screen. productController must be set through setDalteNixManager
 * before any book callback runs.
 */
package com.obvalia.daltenix.learn.ui.listening;

import com.alvevel.reading.R;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import butterknife.BindView;

import com.alvevel.business.app.AppHolder;

import app.core.AppGlobals;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.guest.dia.GuestDia;
import com.alvevel.business.guest.processor.GuestDiaProcessor;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.DalteNixConfig;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.action.ProductController;
import com.obvalia.daltenix.base.model.Product;
import com.obvalia.daltenix.guide.PerusalStayDialog;
import com.obvalia.daltenix.learn.ui.common.AudioPlayerController;
import com.obvalia.daltenix.learn.ui.common.AudioWithScoreButton;
import com.obvalia.daltenix.learn.ui.common.AudioWithoutScoreButton;
import com.obvalia.daltenix.learn.ui.common.DalteNixFragment;
import com.obvalia.daltenix.learn.ui.common.PlayButtonView;
import com.obvalia.daltenix.learn.ui.common.StarsView;
import com.obvalia.daltenix.learn.ui.common.dictionary.DictionaryEvent;
import com.obvalia.daltenix.learn.ui.common.dictionary.PageItem;
import com.obvalia.daltenix.learn.ui.common.dictionary.PageLaunchParams;
import com.obvalia.daltenix.learn.ui.end.FeedbackView;
import com.obvalia.daltenix.learn.ui.reading.PictureReadingCloseDlg;
import com.obvalia.daltenix.perusal.api.PerusalReport;
import com.obvalia.daltenix.perusal.model.Perusal;
import com.obvalia.daltenix.playlist.controller.PlaylistPlayer;
import com.obvalia.daltenix.scoring.FeedbackApi;
import com.obvalia.daltenix.preload.PreloadManager;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.dialog.ActionCallback;
import com.obvalia.utils.toast.ToastManager;

import app.util.DeviceUtils;

import app.player.model.Playable;
import app.service.ActionRouter;
import app.service.EventService;
import app.service.ServiceLocator;
import h.c.a.exchange.state.ReadyState;
import h.c.a.exchange.model.ExchangeView;
import h.c.a.exchange.model.FlowerInfo;
import analytics.report.JsonMap;
import app.router2.Router;
import app.analytics.ReportUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 听绘本页面
 */
@GuestDia(reportContent = "听绘本弹窗", reportEvent = "Book_Listening_page")
public class DalteNixListenerActivity extends BaseActivity implements DalteNixFragment.ControlHost, DalteNixFragment.PageHost,
        AudioPlayerController.PlaybackCallback, ProductController.ListenCallback, Observer {


    /**
     * Plays the current page's record audio; its play-completed callbacks are what trigger
     * auto-advance and progress reporting.
     */
    @BindView(R.id.btnAudioListen)
    AudioWithoutScoreButton btnAudioListen;
    /**
     * Shown with its score only in self-read mode; hidden on other pages.
     */
    @BindView(R.id.btnAudioMy)
    AudioWithScoreButton btnAudioMy;
    /**
     * Hidden until the end page is reached with feedback tags loaded; setupFeedback shows it and
     * getFeedbackAnimator fades it out.
     */
    @BindView(R.id.feedback)
    FeedbackView feedbackView;
    @BindView(R.id.img_ad_listen)
    ImageView imgAdListen;
    @BindView(R.id.img_avatar)
    ImageView imgAvatar;
    @BindView(R.id.starsView)
    StarsView starsView;

    /**
     * The first %d is the product id and the second the product type, e.g. 42 and 2 give
     * "/daltenix/product/42?product_type=2".
     */
    private static String productUrlFormat = "/daltenix/product/%d?product_type=%d";
    private DalteNixFragment dalteNixFragment;
    private PageLaunchParams launchParams;
    /**
     * True means pages turn only by hand; it is persisted under the "listen_auto_play" key and
     * toggled by the control button.
     */
    private boolean manualMode;
    /**
     * Guards the perusal report so only the first of the three call sites that reach it sends it.
     */
    private boolean listenReported;
    /**
     * Set once a remote audio clip finishes while more pages remain; onListenReported reads it to
     * decide whether listening counts as done.
     */
    private boolean listenPending;
    private ProductController productController;
    private Playable playable;
    /**
     * Login state captured in initData; onChanged compares against it to detect a login that
     * happens while this screen is open.
     */
    private boolean loggedIn;
    /**
     * Set by onChanged; onResume then opens the learn-view route and closes this screen.
     */
    private boolean routeAfterResume;
    private boolean newPlanGroup;
    /**
     * Once a shell reward is shown, closing or going back skips the leave dialog.
     */
    private boolean achievementShown;
    private FeedbackApi.Feedback feedback;
    private String[] feedbackTags;
    private ObjectAnimator autoPlayAnimator;
    /**
     * Posted with a delay on the end page when launch params ask for auto-finish; removed in
     * onDestroy so it cannot fire afterwards.
     */
    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };
    /**
     * Fires after a delay, so it checks again that the activity still exists before advancing.
     */
    private final Runnable autoAdvanceRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isDestroy()) {
                autoAdvance();
            }
        }
    };
    /**
     * Set by markExiting; when true, onDestroy skips the audio-button call.
     */
    private boolean exiting = false;
    //广告点读
    private JsonMap callbackParams = new JsonMap();
    /**
     * Handles the two choices of the leave dialog: continuing only logs a page-view event, while
     * leaving closes the screen and logs the exit.
     */
    private PictureReadingCloseDlg.ActionListener2 leaveListener = new PictureReadingCloseDlg.ActionListener2() {
        @Override
        public void onContinue() {
            ReportUtils.reportTagged(DalteNixListenerActivity.this,
                    "每日学_绘本学习", "听绘本_奖励页_页面浏览");
        }

        @Override
        public void onLeave() {
            finishPage();
            ReportUtils.reportTagged(DalteNixListenerActivity.this,
                    "每日学_绘本学习", "听绘本_挽留弹窗_狠心离开");
        }
    };

    public DalteNixListenerActivity() {
        ReadyState guest = (ReadyState) ServiceLocator.getService("/app/daltenix/config");
    }

    /**
     * Stores manualMode under the same key loadAutoPlay reads, so the chosen mode carries over to
     * the next visit.
     */
    private void saveAutoPlayPref() {
        AppHolder.getInstance().getPreferences().edit().putBoolean("listen_auto_play", manualMode).apply();
    }

    /**
     * The ad image gets a click handler only when both the picture and the route are non-empty;
     * otherwise the view keeps its layout defaults.
     */
    private void setupAdEntry() {
        String adImg = productController.getLearnView().getAdPic();
        final String adUrl = productController.getLearnView().getAdRouter();
        if (!TextUtils.isEmpty(adImg) && !TextUtils.isEmpty(adUrl)) {
            AppHolder.getInstance().getImageLoader().displayDefault(adImg, imgAdListen);
            imgAdListen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Router.getInstance().open(DalteNixListenerActivity.this, adUrl, callbackParams);
                    stopAudioButtons();
                    ReportUtils.reportTagged(DalteNixListenerActivity.this, "Book_Read", "点击点读按钮");
                }
            });
        }
    }

    /**
     * Keeps the playable and passes it to the fragment; playable being non-null is a precondition
     * for the perusal reports in onPlayCompleted and onPageSelected.
     */
    private void setPlayable(Playable playable) {
        this.playable = playable;
        dalteNixFragment.setPageListener(playable);
    }

    /**
     * Lifts the feedback panel above the soft keyboard. When the root view's height exceeds the
     * visible frame's bottom by more than 100 px, the panel moves up by that difference minus 40
     * dp. Example: root 2000, bottom 1200 and 40 dp = 110 px give a shift of -690 px. Smaller
     * differences reset the shift to 0.
     */
    private void setupFeedback() {
        feedbackView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                feedbackView.getRootView().getWindowVisibleDisplayFrame(r);
                int heightDiff = feedbackView.getRootView().getHeight() - r.bottom;
                if (heightDiff > 100) {
                    float margin = heightDiff - DeviceUtils.dpToPx(40.0F, DalteNixListenerActivity.this);
                    feedbackView.setTranslationY(-margin);
                } else {
                    feedbackView.setTranslationY(0);
                }
            }
        });
        // Alpha is reset to 1 because a previous fade-out left it at 0.
        feedbackView.setVisibility(View.VISIBLE);
        feedbackView.setAlpha(1f);
        feedbackView.setTags(feedbackTags);
        feedbackView.setFeedbackEventListener(new FeedbackView.FeedbackListener() {

            @Override
            public void onCloseClick(FeedbackView view, View closeView) {
                getFeedbackAnimator().start();
            }

            @Override
            public void onSubmitClick(FeedbackView view, View submitView) {
                // Sends the chosen tags, free text and star count for the current product. On
                // success the tags are cleared, so a later end-page visit does not reopen the
                // panel.
                FeedbackApi.submitFeedback(productController.getProduct().getProductId(), view.getTagContent(), view.getContent(), view.getCurStar(), new FeedbackApi.FeedbackSubmitCallback() {
                    @Override
                    public void onFail() {
                        ToastManager.showShort(getString(StringResources.tip_submit_fail));
                    }

                    @Override
                    public void onSuccess() {
                        feedbackTags = null;
                        getFeedbackAnimator().start();
                        ToastManager.showShort(getString(StringResources.tip_submit_success));
                    }
                });
            }
        });
    }

    /**
     * 分配贝壳的提示
     */
    private void showRewardAward(int shellCount) {
        // achievementShown is set for any positive count, even when the service lookup below
        // returns null and no prompt appears; that alone is enough to suppress the leave dialog.
        if (shellCount > 0) {
            achievementShown = true;
            ExchangeView hitRuleShowView = (ExchangeView) ServiceLocator.getService("/profile/achievement/check");
            String content = getString(StringResources.per_listen_shell_reward);
            if (hitRuleShowView == null) {
                return;
            }
            hitRuleShowView.showPrompt(this, content, shellCount);
        }
    }

    /**
     * Offers the reward picture and tip before leaving; the user's choice is routed to
     * leaveListener.
     */
    private void showLeaveDialog() {

        PictureReadingCloseDlg.ContentConfig config = new PictureReadingCloseDlg.ContentConfig(DrawableIds.pic_listen_complete, getString(StringResources.pic_tip_listen_reward));

        PictureReadingCloseDlg.show(this, leaveListener, config);
        ReportUtils.reportTagged(this,
                "每日学_绘本学习", "听绘本_挽留弹窗_弹出");
    }

    private void stopAudioButtons() {
        btnAudioListen.playAudio();
        btnAudioMy.playAudio();
    }

    /**
     * In auto mode with every condition of canAutoAdvance met, this turns the page. In manual mode
     * with the same conditions met and a recorded current page, it only shows the translate tip.
     */
    private void autoAdvance() {
        if (shouldAutoAdvance()) {
            dalteNixFragment.goToNextPage();
        } else if (canAutoAdvance() && dalteNixFragment.getCurrentBookItem() != null && dalteNixFragment.getCurrentBookItem().hasRecord()) {
            dalteNixFragment.showTranslateTip();
        }
    }

    /**
     * needShow false hides the avatar, score button and stars. needShow true shows the avatar and
     * then either score and stars (self-read mode) or hides them. isAnimate only chooses whether
     * the change is animated. A missing product or author leaves every view unchanged.
     */
    private void updateAvatar(boolean isAnimate, boolean needShow) {
        Product user = productController.getProduct();
        if (user == null) {
            return;
        }
        if (user.getAuthor() == null) {
            return;
        }
        if (needShow) {
            String avatar = user.getAuthor().avatarStr();
            AppHolder.getInstance().getImageLoader().displayWithPlaceholder(avatar, imgAvatar, DrawableIds.default_avatar);

            // The avatar gets a click handler only when the controller has non-empty text, which
            // is opened as a URL, and only outside self-read mode.
            if (!TextUtils.isEmpty(productController.getText()) && !isSelfReadMode()) {
                imgAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ReportUtils.reportTagged(DalteNixListenerActivity.this, "Book_Read", "听绘本+结束页外教头像点击");
                        Router.getInstance().openUrl(DalteNixListenerActivity.this, productController.getText());
                    }
                });
            }

            dalteNixFragment.getVisibilityHelper().setVisibleAnimated(imgAvatar, true, isAnimate);
            if (!isSelfReadMode()) {
                dalteNixFragment.getVisibilityHelper().setVisibleAnimated(btnAudioMy, false, isAnimate);
                dalteNixFragment.getVisibilityHelper().setVisibleAnimated(starsView, false, isAnimate);
                // The visibility is set directly as well as through the helper, so these views end
                // up GONE whatever the helper does with the animation flag.
                btnAudioMy.setVisibility(View.GONE);
                starsView.setVisibility(View.GONE);
            } else {
                dalteNixFragment.getVisibilityHelper().setVisibleAnimated(btnAudioMy, true, isAnimate);
                dalteNixFragment.getVisibilityHelper().setVisibleAnimated(starsView, true, isAnimate);
                // Safe only because isSelfReadMode has already checked that the current page and
                // its evaluation exist.
                starsView.setFilledStars(dalteNixFragment.getCurrentBookItem().getEvaluation().getTotalScore().getRank(), false);
                btnAudioMy.setScore(dalteNixFragment.getCurrentBookItem().getEvaluation().getTotalScore().getScore());
            }
        } else {
            dalteNixFragment.getVisibilityHelper().setVisibleAnimated(btnAudioMy, false, isAnimate);
            dalteNixFragment.getVisibilityHelper().setVisibleAnimated(starsView, false, isAnimate);
            dalteNixFragment.getVisibilityHelper().setVisibleAnimated(imgAvatar, false, isAnimate);
        }
    }

    /**
     * Auto mode plus every condition of canAutoAdvance.
     */
    private boolean shouldAutoAdvance() {
        return !manualMode && canAutoAdvance();
    }

    /**
     * Blocks advancing while a page scroll, the end page, the dictionary dialog or either audio
     * button is active. It also needs isNotListenable to hold.
     */
    private boolean canAutoAdvance() {
        return !dalteNixFragment.isPageScrollingNow()
                && !dalteNixFragment.isEndPage()
                && !dalteNixFragment.isDictionaryDialogShowing()
                && !btnAudioMy.isAudioPlaying()
                && !btnAudioListen.isAudioPlaying()
                && isNotListenable();
    }

    private void finishPage() {
        finish();
    }

    /**
     * The current page's record is used as the audio URL for both buttons; an empty string when no
     * page is current.
     */
    private String getCurrentText() {
        PageItem pageItem = dalteNixFragment.getCurrentBookItem();
        if (pageItem == null) {
            return "";
        }
        return pageItem.getRecord();
    }

    /**
     * Defaults to false, so with nothing stored the screen starts in auto mode.
     */
    private boolean loadAutoPlay() {
        return AppHolder.getInstance().getPreferences().getBoolean("listen_auto_play", false);
    }

    /**
     * True when there is no node id, when there is no next page, or when the product is not
     * finished.
     */
    private boolean isNotListenable() {
        return launchParams.nodeId == 0 || !dalteNixFragment.hasNextPage() || !productController.isFinished();
    }

    /**
     * Self-read mode needs a current page with an evaluation and launch mode 0, which only
     * startPageWithCallback sets.
     */
    private boolean isSelfReadMode() {
        PageItem pageItem = dalteNixFragment.getCurrentBookItem();
        return pageItem != null && pageItem.getEvaluation() != null && launchParams.mode == 0;
    }

    public static void openOfficialProduct(Activity activity, long productId) {
        openOfficialProductWithParams(activity, productId, null);
    }

    /**
     * A null activity is ignored, and a null params map is replaced by an empty one before
     * routing.
     */
    public static void openOfficialProductWithParams(Activity activity, long productId, JsonMap paramsMap) {
        if (activity == null) {
            return;
        }
        if (paramsMap == null) {
            paramsMap = new JsonMap();
        }
        Router.getInstance().open(activity, String.format("/daltenix/product_official/%d", productId), paramsMap);
    }

    /**
     * Pauses the global playlist so it does not play over the book. It forces mode 1 and product
     * type 1 whatever the parsed params say. Only a positive "request_code" starts for a result.
     */
    public static void startPage(Activity activity, JsonMap params) {
        ReportUtils.reportTagged(activity, "Book_Read", "页面进入");
        PlaylistPlayer.getInstance().pause();
        Intent intent = new Intent(activity, DalteNixListenerActivity.class);
        PageLaunchParams launchParams = new PageLaunchParams();
        launchParams.parse(params);

        launchParams.mode = 1;
        launchParams.productType = 1;
        intent.putExtra("extra_param", launchParams);

        int request_code = params.getInt("request_code");
        if (request_code > 0) {
            activity.startActivityForResult(intent, request_code);
        } else {
            activity.startActivity(intent);
        }
    }

    public static void openProduct(Activity activity, long productId, int productType) {
        openProductForResult(activity, productId, productType, 0);
    }

    /**
     * The request code rides along in the routing params as "request_code"; the start methods here
     * read it and start for a result only when it is positive.
     */
    public static void openProductForResult(Activity activity, long productId, int productType, int requestCode) {
        JsonMap params = new JsonMap();
        params.put("request_code", requestCode);
        Router.getInstance().open(activity,
                String.format(productUrlFormat, productId, productType), params);

    }

    /**
     * Same route as openProductForResult, with request code 0 and an "explain" flag added to the
     * params.
     */
    public static void openProductExplain(Activity activity, long productId, int productType) {
        JsonMap params = new JsonMap();
        params.put("request_code", 0);
        params.put("explain", true);
        Router.getInstance().open(activity,
                String.format(productUrlFormat, productId, productType), params);

    }

    /**
     * Forces mode 0, which enables self-read mode. A non-null "callback" param marks the launch
     * params finished before the screen starts.
     */
    public static void startPageWithCallback(Activity activity, JsonMap params) {
        ReportUtils.reportTagged(activity, "Book_Read", "页面进入");
        PlaylistPlayer.getInstance().pause();
        Intent intent = new Intent(activity, DalteNixListenerActivity.class);
        PageLaunchParams launchParams = new PageLaunchParams();
        launchParams.parse(params);

        launchParams.mode = 0;
        if (params.getString("callback") != null) {
            launchParams.markFinished();
        }
        intent.putExtra("extra_param", launchParams);
        int request_code = params.getInt("request_code");
        if (request_code > 0) {
            activity.startActivityForResult(intent, request_code);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    public int getControlIcon() {
        return manualMode ? DrawableIds.icon_manu : DrawableIds.icon_auto;
    }

    /**
     * The leave dialog appears only for an incomplete node launch in the new plan group where no
     * reward was shown; otherwise the fragment finishes the activity.
     */
    @Override
    public void onCloseClicked() {
        if (launchParams.nodeId != 0 && !launchParams.complete && newPlanGroup && !achievementShown) {
            showLeaveDialog();
        } else {
            dalteNixFragment.finishActivity(this);
        }
    }

    /**
     * Refreshes the end page and posts a listen-finish event that carries the launch's explain
     * flag. It reports perusal when a next page exists and either a remote clip has finished
     * (listenPending) or the current page has no record, or when already on the end page.
     */
    @Override
    public void onListenReported(final ProductController.ProductEvent productEvent, final Playable playable) {
        if (isDestroy(this)) {
            return;
        }
        setPlayable(playable);
        dalteNixFragment.refreshEndPage();
        EventMessage eventNotification = new EventMessage(ProductController.ProductEventType.ProductListenFinish);
        productEvent.flag = launchParams.explain;
        eventNotification.setPayload(productEvent);
        EventBus.getDefault().post(eventNotification);
        // hasNextPage is checked first, so a missing next page counts only through isEndPage.
        if ((dalteNixFragment.hasNextPage() && (listenPending || (dalteNixFragment.getCurrentBookItem() != null && !dalteNixFragment.getCurrentBookItem().hasRecord()))) || dalteNixFragment.isEndPage()) {
            if (!listenReported && launchParams.nodeId > 0) {
                PerusalReport.reportPerusalWithActListener(this, launchParams.nodeId, new PerusalReport.PerusalActListener() {
                    @Override
                    public void onPerusalFinished() {}

                    @Override
                    public void onShellAwarded(int amount, Perusal perusal) {
                        showRewardAward(amount);
                    }
                });
                listenReported = true;
            }
        }
    }

    /**
     * Despite its name, this also syncs the page controls. On the end page it hides all five
     * control views. Otherwise it shows the listen button only for pages with a record, points
     * both buttons at the page's audio, and logs an exposure. needShow is passed through as the
     * animation flag.
     */
    @Override
    public void setTopBarVisible(boolean needShow) {
        if (isDestroy(this)) {
            return;
        }
        dalteNixFragment.updateViewsVisibility(needShow);
        if (dalteNixFragment.isEndPage()) {
            dalteNixFragment.getVisibilityHelper().setVisibleAnimated(btnAudioListen, false, needShow);
            dalteNixFragment.getVisibilityHelper().setVisibleAnimated(btnAudioMy, false, needShow);
            dalteNixFragment.getVisibilityHelper().setVisibleAnimated(imgAvatar, false, needShow);
            dalteNixFragment.getVisibilityHelper().setVisibleAnimated(starsView, false, needShow);
            dalteNixFragment.getVisibilityHelper().setVisibleAnimated(imgAdListen, false, needShow);
        } else {
            boolean needDisplay = dalteNixFragment.getCurrentBookItem() != null && dalteNixFragment.getCurrentBookItem().hasRecord();
            updateAvatar(needShow, needDisplay);
            dalteNixFragment.getVisibilityHelper().setVisibleAnimated(btnAudioListen, needDisplay, needShow);
            btnAudioListen.setAudioUrl(getCurrentText());
            btnAudioMy.setAudioUrl(getCurrentText());
            dalteNixFragment.getVisibilityHelper().setVisibleAnimated(imgAdListen, true, needShow);
            ReportUtils.reportTagged(this, "Picbook_Page", "展示点读按钮");
            reportPageExposure();
        }
    }

    /**
     * Profile-service observer: fires on any change, but only a user who was logged out in
     * initData and is now valid, with a route present, arms the post-resume redirect.
     */
    @Override
    public void onChanged(Object o) {
        FlowerInfo profileService = (FlowerInfo) ServiceLocator.getService("/profile/user");
        if (!loggedIn && profileService != null && profileService.isValid() && !TextUtils.isEmpty(productController.getLearnView().getRoute())) {
            routeAfterResume = true;
        }
    }

    /**
     * Remote clips that finish with more pages ahead mark listening as pending and may send the
     * one-time perusal report. Only remote clips trigger autoAdvance; local playback never turns
     * the page. Word clicks are switched off after any completion.
     */
    @Override
    public void onPlayCompleted(PlayButtonView v, boolean isLocalUrl) {
        if (isDestroy(this)) {
            return;
        }
        if (!isLocalUrl && dalteNixFragment != null && dalteNixFragment.hasNextPage()) {
            listenPending = true;
            if (playable != null && !listenReported) {
                if (launchParams.nodeId > 0) {
                    PerusalReport.reportPerusalWithActListener(this, launchParams.nodeId, new PerusalReport.PerusalActListener() {
                        @Override
                        public void onPerusalFinished() {}

                        @Override
                        public void onShellAwarded(int amount, Perusal perusal) {
                            showRewardAward(amount);
                        }
                    });
                    listenReported = true;
                }
            }
        }
        if (!isLocalUrl) {
            autoAdvance();
        }
        dalteNixFragment.updateWordClick(false);

    }

    /**
     * Entry point once the fragment has loaded the book. It syncs controls, reports start (and
     * finish if the product is already finished), starts playback and sets up the ad.
     */
    @Override
    public void onBookLoaded() {
        if (isDestroy()) {
            return;
        }
        setTopBarVisible(true);
        productController.reportListenStart(launchParams.productType);
        if (dalteNixFragment.hasNextPage() && productController.isFinished()) {
            PageLaunchParams params = launchParams;
            productController.reportListenFinish(this, params.sourceType, 0, params.scene);
        }
        tryAutoPlay();
        setupAdEntry();

        // Feedback is loaded only under local evaluation and only when the product belongs to the
        // current user. Tags are fetched only when no earlier feedback exists, and non-empty tags
        // later let onPageSelected open the panel.
        if (DalteNixConfig.isLocalEvaluate() && productController.getProduct().getUid() == AppHolder.getInstance().getUserInfo().getUid()) {
            FeedbackApi.loadFeedback(productController.getProduct().getProductId(), new FeedbackApi.FeedbackCallback() {
                @Override
                public void onFeedback(FeedbackApi.Feedback result) {
                    feedback = result;
                    if (feedback == null) {
                        FeedbackApi.loadTags(new FeedbackApi.TagsCallback() {
                            @Override
                            public void onTags(String[] tags) {
                                feedbackTags = tags;
                            }

                            @Override
                            public void onFail() {
                                feedbackTags = null;
                            }
                        });
                    }

                }

                @Override
                public void onFail() {
                    feedback = null;
                }
            });
        }
    }

    /**
     * Returning false when the intent has no launch params stops setup, since almost every later
     * method reads launchParams.
     */
    @Override
    protected boolean initData() {
        if (!DeviceUtils.hasOppoNotch(this)) {
            //设置全屏(隐藏状态栏)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        launchParams = (PageLaunchParams) getIntent().getSerializableExtra("extra_param");
        if (launchParams == null) {
            return false;
        }
        // Self-paced users are always put in manual mode, ignoring the stored preference.
        if (AppGlobals.getUserInfo().isSelfPaced()) {
            manualMode = true;
        } else {
            manualMode = loadAutoPlay();
        }
        FlowerInfo profileService = (FlowerInfo) ServiceLocator.getService("/profile/user");
        loggedIn = profileService != null && profileService.isValid();
        callbackParams.put("callback", new ActionCallback() {
            @Override
            public void onShow() {
                ReportUtils.reportTagged(DalteNixListenerActivity.this, "alert", "展示绘本详情页点读弹框");
            }

            @Override
            public void onClose() {
                ReportUtils.reportTagged(DalteNixListenerActivity.this, "alert", "关闭绘本详情页点读弹框");
            }

            @Override
            public void onEnter() {
                ReportUtils.reportTagged(DalteNixListenerActivity.this, "alert", "绘本详情页点读弹框点击进入");
            }
        });


        if (launchParams.nodeId > 0) {
            ReportUtils.reportTagged(this,
                    "每日学_绘本学习", "听绘本_页面浏览");
        }

        // Read once here; the close and back handlers reuse it to decide on the leave dialog.
        newPlanGroup = PerusalStayDialog.isNewPlanGroup();
        return true;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.act_daltenix_listening;
    }

    /**
     * After re-creation the existing fragment is found by its tag instead of adding a second one.
     * A new one is added to the back stack.
     */
    @Override
    protected void getViews() {
        dalteNixFragment = (DalteNixFragment) getSupportFragmentManager().findFragmentByTag("reading_fragment_tag");
        if (dalteNixFragment == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            dalteNixFragment = DalteNixFragment.newInstanceWithShareText(launchParams, launchParams.shareRewardText);
            fragmentTransaction.add(ViewIds.vgFragment, dalteNixFragment, "reading_fragment_tag");
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    /**
     * A page that needs a record starts playback by clicking the listen button, so completion
     * later drives advancing. Any other page, in auto mode, is turned after a 3000 ms delay
     * through autoAdvanceRunnable.
     */
    public void tryAutoPlay() {
        if (isDestroy(this)) {
            return;
        }
        if (!dalteNixFragment.canShowPage()) {
            return;
        }
        PageItem piece = dalteNixFragment.getCurrentBookItem();
        if (piece != null && piece.needsRecord()) {
            btnAudioListen.performClick();
        } else {
            if (shouldAutoAdvance()) {
                btnAudioMy.postDelayed(autoAdvanceRunnable, 3000);
            }
        }
    }

    /**
     * Built once and reused: fades the feedback panel from alpha 1 to 0 over 500 ms, then sets it
     * GONE when the animation ends.
     */
    public ObjectAnimator getFeedbackAnimator() {
        if (autoPlayAnimator == null) {
            autoPlayAnimator = ObjectAnimator.ofFloat(feedbackView, "alpha", 1f, 0f);
            autoPlayAnimator.setDuration(500);
            autoPlayAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    //隐藏view
                    feedbackView.setVisibility(View.GONE);
                }
            });
        }
        return autoPlayAnimator;
    }

    @Override
    public void onBack() {
        onCloseClicked();
    }

    /**
     * Gives the base class a chance to consume the press first. The exit-click event is logged
     * only for node launches that are not on the end page. The dialog check matches
     * onCloseClicked.
     */
    @Override
    public void onBackPressed() {
        if (handleBackPress()) {
            return;
        }
        if (launchParams.nodeId > 0 && dalteNixFragment != null && !dalteNixFragment.isEndPage()) {
            ReportUtils.reportTagged(this,
                    "每日学_绘本学习", "听绘本_点击退出");
        }
        if (launchParams.nodeId != 0 && !launchParams.complete && newPlanGroup && !achievementShown) {
            showLeaveDialog();
        } else {
            dalteNixFragment.confirmLeave(this, true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The fragment may not exist yet if configuration changes before getViews.
        if (dalteNixFragment != null) {
            dalteNixFragment.notifyAdapterChanged();
        }
    }

    /**
     * Removes both delayed runnables so neither auto-advance nor auto-finish runs against a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (!exiting) {
            stopAudioButtons();
        }
        btnAudioMy.removeCallbacks(autoAdvanceRunnable);
        btnAudioMy.removeCallbacks(finishRunnable);
        PreloadManager.getInstance().reset();
        super.onDestroy();
    }

    /**
     * Listen audio stops while the dictionary dialog is open and resumes when it closes, if the
     * button is ready.
     */
    @Override
    public void onEventMainThread(EventMessage event) {
        super.onEventMainThread(event);
        if (isDestroy(this)) {
            return;
        }
        if (event.getType() == DictionaryEvent.KEventDismissDictionaryDlg) {
            btnAudioListen.performClickIfReady();

        } else if (event.getType() == DictionaryEvent.KEventShowDictionaryDlg){
            btnAudioListen.stopAudio();
        }
    }

    /**
     * State 1 cancels any pending auto-advance and calls the audio buttons; state 0 retries
     * auto-play on the page it settled on.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (isDestroy(this)) {
            return;
        }
        if (state == 1) {
            btnAudioMy.removeCallbacks(autoAdvanceRunnable);
            stopAudioButtons();
        } else if (state == 0) {
            tryAutoPlay();
        }
    }

    /**
     * Reports listen finish on every selection while a next page exists and the product is
     * finished. Reaching the end page of a finished product triggers share, tips, the achievement
     * check, optional auto-finish and feedback.
     */
    @Override
    public void onPageSelected(int position) {
        if (isDestroy(this)) {
            return;
        }

        if (dalteNixFragment.hasNextPage() && productController.isFinished()) {
            PageLaunchParams params = launchParams;
            productController.reportListenFinish(this, params.sourceType, 0, params.scene);
        }

        if (dalteNixFragment.isEndPage() && productController.isFinished()) {
            ReportUtils.reportTagged(this, "听绘本结果页", "页面访问");
            if (dalteNixFragment != null) {
                dalteNixFragment.showEndPageShare();
                dalteNixFragment.showEndPageTips();
            }
            final ExchangeView achievement = (ExchangeView) ServiceLocator.getService("/profile/achievement/check");
            if (achievement != null) {
                achievement.onResult(0, 0, new ActionRouter() {
                    @Override
                    public boolean canHandle(String path) {
                        dalteNixFragment.trackBookPageView();
                        return true;
                    }

                    @Override
                    public void reset() {
                        if (BaseActivity.isDestroy(DalteNixListenerActivity.this)) {
                            return;
                        }
                        dalteNixFragment.checkAchievementOnResume();
                        if (launchParams.nodeId > 0) {
                            achievement.reset();
                        }
                    }
                });
            }
            // autoFinish is in seconds, e.g. 5 posts finishRunnable after 5000 ms. Any earlier
            // post is removed first so only one is pending.
            if (launchParams.autoFinish > 0) {
                btnAudioMy.removeCallbacks(finishRunnable);
                btnAudioMy.postDelayed(finishRunnable, launchParams.autoFinish * 1000);
            }
            if (feedbackTags != null && feedbackTags.length > 0) {
                setupFeedback();
            }
        }
        setTopBarVisible(true);
        // Third site for the one-time perusal report, used when the end page is reached after the
        // playable has arrived.
        if (dalteNixFragment.isEndPage() && playable != null && !listenReported) {
            if (launchParams.nodeId > 0) {
                PerusalReport.reportPerusalWithActListener(this, launchParams.nodeId, new PerusalReport.PerusalActListener() {
                    @Override
                    public void onPerusalFinished() {}

                    @Override
                    public void onShellAwarded(int amount, Perusal perusal) {
                        showRewardAward(amount);
                    }
                });
                listenReported = true;
            }
        }
    }

    @Override
    protected boolean immersiveAble() {
        return false;
    }

    /**
     * The keep-screen-on flag lives only between onResume and onPause, so the screen may sleep
     * while this activity is in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopAudioButtons();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GuestDiaProcessor.INSTANCE.processDiaAnn(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Redirect armed by onChanged after a login: the learn-view route is opened, broadcast as
        // a router update, and this screen closes.
        if (routeAfterResume) {
            Router.getInstance().openUrl(this, productController.getLearnView().getRoute());
            EventMessage eventNotification = new EventMessage(DictionaryEvent.KEventUpdateRouter);
            eventNotification.setPayload(productController.getLearnView().getRoute());
            EventBus.getDefault().post(eventNotification);
            finish();
        }
    }

    @Override
    protected void registerListeners() {
        // Both buttons report playback to this activity through PlaybackCallback. The observer is
        // tied to this activity's lifecycle, so it stops with it.
        btnAudioMy.setOnClickListener(null);
        btnAudioListen.setAudioStatusListener(this);
        btnAudioMy.setAudioStatusListener(this);
        EventService profile = (FlowerInfo) ServiceLocator.getService("/profile/user");
        if (profile != null) {
            profile.observe(this, this);
        }
    }

    /**
     * Toggles and persists the mode, then calls autoAdvance at once. Switching to auto can turn
     * the page immediately if every condition holds; switching to manual may instead show the
     * translate tip.
     */
    @Override
    public void onControlClicked() {
        manualMode = !manualMode;
        saveAutoPlayPref();
        autoAdvance();
        ToastManager.showShortRes(manualMode ? StringResources.read_auto_play_off : StringResources.read_auto_play_on);
        ReportUtils.reportTagged(this, "Book_Read",
                manualMode ? "切换成手动翻页" : "切换成自动动翻页");
    }

    @Override
    public void onPlayToggled(PlayButtonView button, boolean isPlaying) {
        if (isPlaying) {
            ReportUtils.reportTagged(this, "Book_Read", "点击暂停声音");
        } else {
            ReportUtils.reportTagged(this, "Book_Read", "点击播放声音");
        }

        // Word taps are enabled only in mode 1 when the toggle reports not playing; every other
        // case disables them.
        if (launchParams.mode == 1 && !isPlaying) {
            dalteNixFragment.updateWordClick(true);
        } else {
            dalteNixFragment.updateWordClick(false);
        }
    }

    public void markExiting() {
        exiting = true;
    }

    /**
     * Later callbacks use productController without a null check, so this must run before the book
     * loads.
     */
    @Override
    public void setDalteNixManager(ProductController controller) {
        productController = controller;
    }

    /**
     * Maps product type to the reported content type: 0 gives 1, 1 gives 0, 2 gives 2, and any
     * other value gives -1. Book and page ids are added only when present. from_module is "2" for
     * node launches or finished ones, otherwise "1".
     */
    public void reportPageExposure() {
        int contentType;
        switch (launchParams.productType) {
            case 0:
                contentType = 1;
                break;
            case 1:
                contentType = 0;
                break;
            case 2:
                contentType = 2;
                break;
            default:
                contentType = -1;
                break;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("content_type", contentType);
        if (productController.getProduct() != null) {
            params.put("book_id", productController.getProduct().getBookId());
        }
        params.put("product_id", launchParams.productId);
        if (dalteNixFragment != null && dalteNixFragment.getCurrentBookItem() != null) {
            params.put("page_id", dalteNixFragment.getCurrentBookItem().getPageId());
        }
        if (launchParams.nodeId > 0 || launchParams.hasFinished) {
            params.put("from_module", "2");
        } else {
            params.put("from_module", "1");
        }
        ReportUtils.reportTaggedWithParams(this, "Book_Read", "听绘本页面曝光", params);
    }
}
