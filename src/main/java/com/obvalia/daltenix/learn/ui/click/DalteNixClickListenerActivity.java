/*
 * Runs the picture-book listening screen. start builds the launch parameters and opens the screen,
 * initData reads them back, and getViews attaches a container fragment. A reader fragment and a
 * product controller then register themselves through attachReader and bindBookPresenter. After
 * the book loads, page-selection, scroll-state and audio-completion callbacks drive
 * refreshPageState, refreshAudioState and autoAdvance, which switch the header, audio buttons,
 * close button and ad banner on and off. The fields listenCompleted, playable and perusalReported
 * are shared across these callbacks, so a perusal report for a positive nodeId is sent at most
 * once. Delayed auto-play and auto-finish tasks are posted on btnAudioMy and removed from it in
 * onDestroy.
 */
package com.obvalia.daltenix.learn.ui.click;

import com.alvevel.reading.R;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.guest.dia.GuestDia;
import com.alvevel.business.guest.processor.GuestDiaProcessor;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.action.ProductController;
import com.obvalia.daltenix.base.model.Product;
import com.obvalia.daltenix.learn.ui.common.AudioPlayerController;
import com.obvalia.daltenix.learn.ui.common.AudioWithScoreButton;
import com.obvalia.daltenix.learn.ui.common.AudioWithoutScoreButton;
import com.obvalia.daltenix.learn.ui.common.PlayButtonView;
import com.obvalia.daltenix.learn.ui.common.StarsView;
import com.obvalia.daltenix.learn.ui.common.dictionary.DictionaryEvent;
import com.obvalia.daltenix.learn.ui.common.dictionary.PageItem;
import com.obvalia.daltenix.learn.ui.common.dictionary.PageLaunchParams;
import com.obvalia.daltenix.perusal.api.PerusalReport;
import com.obvalia.daltenix.preload.PreloadManager;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.Logger2;

import app.analytics.ReportUtils;
import app.daltenix.ad.AdInfo;
import app.daltenix.ad.AdRequester;
import app.player.model.Playable;
import app.service.ActionRouter;
import app.service.ServiceLocator;
import h.c.a.exchange.model.ExchangeView;
import app.router2.Router;
import analytics.report.JsonMap;
import app.util.DeviceUtils;
import cn.cydevex.webview.ResourceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The GuestDia annotation is handled in onResume through GuestDiaProcessor.processDiaAnn(this).
 */
@GuestDia(reportEvent = "Book_Listening_page", reportContent = "听绘本弹窗")
public class DalteNixClickListenerActivity extends BaseActivity
        implements DalteNixClickListenerFragment.ReaderControlHost,
        DalteNixClickListenerFragment.ReaderActivityHost, AudioPlayerController.PlaybackCallback,
        ProductController.ListenCallback {
    @BindView(R.id.starsView)
    StarsView starsView;
    @BindView(R.id.img_avatar)
    ImageView imgAvatar;
    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.btnAudioListen)
    AudioWithoutScoreButton btnAudioListen;
    @BindView(R.id.btnAudioMy)
    AudioWithScoreButton btnAudioMy;
    @BindView(R.id.img_ad)
    ImageView imgAd;
    @BindView(R.id.imvBack)
    ImageView imvBack;
    @BindView(R.id.viewEventIntercept)
    View viewEventIntercept;
    /**
     * Reader fragment, set by attachReader. Many methods below use it without a null check, so
     * they assume it has already been attached.
     */
    private DalteNixClickListenerFragment fragment;
    /**
     * Found or created in getViews. Looking it up by tag lets a recreated activity reuse the
     * restored instance.
     */
    private DalteNixClickContainerFragment containerFragment;
    /**
     * initData sets this to true for every launch. After that, canAutoAdvance is false and
     * autoAdvance can only show the translate hint.
     */
    private boolean manualMode;

    /**
     * Always true, so whether auto behaviour happens depends only on manualMode.
     */
    private boolean isAutoPlayEnabled() {
        return true;
    }

    private boolean canAutoAdvance() {
        return !manualMode && isAutoPlayEnabled();
    }

    /**
     * Returns the current page's record, or an empty string when there is no current page item.
     */
    private String currentAudioUrl() {
        PageItem currentPageItem = fragment.currentPageItem();
        return currentPageItem == null ? "" : currentPageItem.getRecord();
    }

    private ProductController productController;
    private PageLaunchParams launchParams;
    /**
     * Set when a playback ends without interruption on a finished page. onListenReported reads it
     * to decide whether to report perusal.
     */
    private boolean listenCompleted;
    /**
     * Checked and set around every PerusalReport call, so the report goes out at most once per
     * activity instance.
     */
    private boolean perusalReported;
    /**
     * Set through setPlayable from onListenReported. The perusal reports in onPlayCompleted and
     * onPageSelected wait until it is non-null.
     */
    private Playable playable;
    private AdInfo adInfo;
    /**
     * onPageSelected posts this on btnAudioMy when the end page shows and autoFinish is positive.
     */
    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    /**
     * refreshAudioState posts this with a 3000 ms delay. The isDestroy check stops it from turning
     * pages once the screen is gone.
     */
    private final Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isDestroy()) {
                autoAdvance();
            }
        }
    };

    /**
     * Pauses the playlist player, then forces mode 1 and productType 1 over whatever parse read
     * from params. Because mode is 1, hasCurrentEvaluation is false for launches made here.
     */
    public static void start(Activity activity, JsonMap params) {
        ReportUtils.reportTagged(activity, "Book_Read", "页面进入");
        com.obvalia.daltenix.playlist.controller.PlaylistPlayer.getInstance().pause();
        Intent intent = new Intent(activity, DalteNixClickListenerActivity.class);

        PageLaunchParams pageLaunchParams = new PageLaunchParams();
        pageLaunchParams.parse(params);
        pageLaunchParams.mode = 1;
        pageLaunchParams.productType = 1;
        intent.putExtra("extra_param", pageLaunchParams);

        // For example, request_code 7 calls startActivityForResult(intent, 7), while 0 or a
        // negative value calls startActivity.
        int reqCode = params.getInt("request_code");
        if (reqCode > 0) {
            activity.startActivityForResult(intent, reqCode);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    public void attachReader(DalteNixClickListenerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void bindBookPresenter(ProductController productController) {
        this.productController = productController;
    }

    /**
     * A resetPage of true plays the current page audio and false stops it. In mode 1 the refresh
     * flag is the inverse of resetPage; in any other mode the page is always refreshed with false.
     */
    @Override
    public void onPlayToggled(PlayButtonView button, boolean resetPage) {
        if (resetPage) {
            if (fragment != null) {
                fragment.playCurrentPageAudio();
            }
            ReportUtils.reportTagged(this, "Book_Read", "点击暂停声音");
        } else {
            if (fragment != null) {
                fragment.stopCurrentPageAudio();
            }
            ReportUtils.reportTagged(this, "Book_Read", "点击播放声音");
        }
        if (launchParams.mode == 1) {
            if (resetPage) {
                fragment.refreshCurrentPage(false);
            } else {
                fragment.refreshCurrentPage(true);
            }
        } else {
            fragment.refreshCurrentPage(false);
        }
    }

    /**
     * Only a completion without interruption can mark listening complete and call autoAdvance. In
     * both cases the current page is then refreshed and its audio started again.
     */
    @Override
    public void onPlayCompleted(PlayButtonView button, boolean interrupted) {
        if (isDestroy(this)) return;

        if (!interrupted) {
            if (fragment != null && fragment.isCurrentPageDone()) {
                listenCompleted = true;
                // Reports perusal once, and only after onListenReported has supplied a playable
                // and nodeId is positive.
                if (playable != null && !perusalReported) {
                    if (launchParams.nodeId > 0L) {
                        PerusalReport.reportPerusal(this, launchParams.nodeId);
                        perusalReported = true;
                    }
                }
            }
        }
        if (!interrupted) {
            autoAdvance();
        }
        fragment.refreshCurrentPage(false);
        fragment.playCurrentPageAudio();
    }

    @Override
    public void togglePlayback() {
    }

    @Override
    public boolean isEndPageShowing() {
        return containerFragment != null && containerFragment.isLastPageShown();
    }

    @Override
    public int getControlIconRes() {
        // Because initData sets manualMode to true, this returns icon_manu once initialization has
        // run.
        return manualMode ? DrawableIds.icon_manu : DrawableIds.icon_auto;
    }

    /**
     * Calls stopAudioButtons before moving the container to its last page.
     */
    @Override
    public void exitReader() {
        stopAudioButtons();
        if (containerFragment != null) {
            containerFragment.goToLastPage();
        }
    }

    @Override
    public void onReplayRequested() {
        if (containerFragment != null) {
            containerFragment.goToFirstPage();
        }
    }

    /**
     * Leaves the leave confirmation to the reader fragment. The close button and onBack both end
     * up here.
     */
    @Override
    public void onFinishRequested() {
        fragment.confirmLeave(this);
    }

    /**
     * Stores the reported playable and refreshes the audio state. It then posts
     * ProductListenFinish on the EventBus, with launchParams.explain copied into the event's flag.
     */
    @Override
    public void onListenReported(ProductController.ProductEvent productEvent, Playable reportedPlayable) {
        if (isDestroy(this)) return;

        setPlayable(reportedPlayable);
        refreshAudioState();
        EventMessage eventMessage = new EventMessage(ProductController.ProductEventType.ProductListenFinish);
        productEvent.flag = launchParams.explain;
        eventMessage.setData(productEvent);
        de.greenrobot.event.EventBus.getDefault().post(eventMessage);
        // Reports when the current page is done and either listening completed or the page has no
        // record, or when the end page shows. For example, a done page without a record and nodeId
        // 12 reports right away, without any playback.
        if ((fragment.isCurrentPageDone() && (listenCompleted
                || (fragment.currentPageItem() != null && !fragment.currentPageItem().hasRecord()))
                || fragment.isInEndPage()) && !perusalReported) {
            long nodeId = launchParams.nodeId;
            if (nodeId > 0L) {
                PerusalReport.reportPerusal(this, nodeId);

                perusalReported = true;
            }
        }
    }

    /**
     * Keeps the playable and hands the same reference to the fragment.
     */
    private void setPlayable(Playable newPlayable) {
        playable = newPlayable;
        fragment.setListener(newPlayable);
    }

    /**
     * Calls playAudio on both audio buttons. It is used on exit, on pause, on destroy unless
     * keepAudio is set, and when a page drag begins.
     */
    private void stopAudioButtons() {
        btnAudioListen.playAudio();

        btnAudioMy.playAudio();
    }

    /**
     * If auto-advance is allowed, it turns the page. Otherwise, because isAutoPlayEnabled is
     * always true, it shows the translate hint only when the current page has a record.
     */
    private void autoAdvance() {
        if (canAutoAdvance()) {
            fragment.goToNextPage();
        } else if (isAutoPlayEnabled() && fragment.currentPageItem() != null
                && fragment.currentPageItem().hasRecord()) {
            fragment.showTranslateHint();

        }
    }

    /**
     * With withData false, it hides the avatar, stars and score button. With true, it loads the
     * author's avatar and shows stars and score only when hasCurrentEvaluation holds. It returns
     * with nothing changed when the product or its author is missing.
     */
    private void updateHeader(boolean withAnimation, boolean withData) {
        Product product = productController.getProduct();
        if (product == null || product.getAuthor() == null) {
            return;
        }

        if (withData) {
            String avatar = product.getAuthor().avatarStr();
            AppHolder.getInstance().getImageLoader().loadAvatar(avatar, imgAvatar, DrawableIds.default_avatar);

            // The avatar click, which routes to the controller's text, is attached only when that
            // text is non-empty and no evaluation is shown.
            if (!TextUtils.isEmpty(productController.getText())
                    && !hasCurrentEvaluation()) {

                imgAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReportUtils.reportTagged(DalteNixClickListenerActivity.this, "Book_Read", "听绘本+结束页外教头像点击");
                        Router.getInstance().open(DalteNixClickListenerActivity.this, productController.getText());
                    }
                });
            }

            fragment.getViewAnimator().setVisibleAnimated(imgAvatar, true, withAnimation);

            if (hasCurrentEvaluation()) {

                fragment.getViewAnimator().setVisibleAnimated(btnAudioMy, true, withAnimation);
                fragment.getViewAnimator().setVisibleAnimated(starsView, true, withAnimation);

                // The rank fills the stars and the score goes on the button. Both come from the
                // current page's evaluation, which hasCurrentEvaluation has confirmed is non-null.
                starsView.setFilledStars(
                        fragment.currentPageItem().getEvaluation().getTotalScore().getRank(), false);
                btnAudioMy.setScore(fragment.currentPageItem().getEvaluation().getTotalScore().getScore());
            } else {
                fragment.getViewAnimator().setVisibleAnimated(btnAudioMy, false, withAnimation);
                fragment.getViewAnimator().setVisibleAnimated(starsView, false, withAnimation);
                // The views are also set to GONE directly, right after the animated hide.
                btnAudioMy.setVisibility(View.GONE);
                starsView.setVisibility(View.GONE);
            }
        } else {
            fragment.getViewAnimator().setVisibleAnimated(btnAudioMy, false, withAnimation);
            fragment.getViewAnimator().setVisibleAnimated(starsView, false, withAnimation);
            fragment.getViewAnimator().setVisibleAnimated(imgAvatar, false, withAnimation);
        }
    }

    /**
     * True only when the current page has an evaluation and the mode is 0.
     */
    private boolean hasCurrentEvaluation() {
        PageItem currentPageItem = fragment.currentPageItem();
        return currentPageItem != null
                && currentPageItem.getEvaluation() != null
                && this.launchParams.mode == 0;
    }

    /**
     * Removes the overlay that swallows touches, plus the back image, so touches reach the views
     * underneath.
     */
    @Override
    public void showAchievementDialog() {
        if (viewEventIntercept != null) {
            viewEventIntercept.setVisibility(View.GONE);
        }
        if (imvBack != null) {
            imvBack.setVisibility(View.GONE);
        }
    }

    /**
     * The ad slot key depends on fragment.isActive(). A loaded ad is stored and shown; on error
     * nothing changes, so no new banner appears.
     */
    private void requestAdInfo() {
        AdRequester.requestGuideCard(fragment.isActive() ? "daltenix_recordbook_lead2wx" : "daltenix_curriculum_listen", new AdRequester.AdCallback() {
            @Override
            public void onLoaded(AdInfo adInfo) {
                DalteNixClickListenerActivity.this.adInfo = adInfo;
                showAdBanner();
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Skipped when the fragment's UI is unusable, because the ad callback may arrive late. It
     * needs a non-empty picture URL. The click handler checks isUiUsable again before routing, and
     * refreshPageState controls visibility.
     */
    private void showAdBanner() {
        if (!fragment.isUiUsable()) {
            return;
        }

        if (adInfo != null && !TextUtils.isEmpty(adInfo.getPic())) {
            AppHolder.getInstance().getImageLoader().loadImage(adInfo.getPic(), imgAd);
            ReportUtils.reportTagged(this, "Book_Record", "展示学习报告按钮");

            imgAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReportUtils.reportTagged(DalteNixClickListenerActivity.this, "Book_Record", "点击学习报告按钮");
                    ReportUtils.reportTagged(DalteNixClickListenerActivity.this, "Book_Record", "点击右上角广告位");

                    if (fragment.isUiUsable()) {
                        Router.getInstance().open(DalteNixClickListenerActivity.this, adInfo.getRoute());
                    }
                }
            });
        }
    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.act_daltenix_click_listening;
    }

    /**
     * Checks for the tagged container first, so a recreated activity does not add a second one. A
     * new container receives launchParams, so it relies on initData having set them, and it is
     * placed on the back stack.
     */
    @Override
    protected void getViews() {
        containerFragment = (DalteNixClickContainerFragment) getSupportFragmentManager()
                .findFragmentByTag("reading_fragment_container_tag");
        if (containerFragment == null) {
            FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
            containerFragment = DalteNixClickContainerFragment.newInstance(this.launchParams);
            tran.add(ViewIds.vgFragment, containerFragment, "reading_fragment_container_tag");
            tran.addToBackStack(null);
            tran.commit();
        }
    }

    /**
     * On a page that needs a recording, it triggers btnAudioListen with a click. On other pages,
     * autoPlayRunnable is scheduled 3000 ms later, but only when auto-advance is allowed.
     */
    @Override
    public void refreshAudioState() {
        if (isDestroy(this)) return;

        if (!fragment.shouldShowControls()) {
            return;
        }

        PageItem currentPageItem = fragment.currentPageItem();
        if (currentPageItem != null && currentPageItem.needsRecord()) {
            Logger2.log("cccc:play");
            btnAudioListen.performClick();
        } else {
            Logger2.log("cccc:play2");
            if (canAutoAdvance()) {
                btnAudioMy.postDelayed(autoPlayRunnable, 3000);
            }
        }
    }

    /**
     * Passes the learn view to the container and refreshes the page with animation. It reports
     * listen start, reports listen finish at once if the opening page is already done, and then
     * requests the ad.
     */
    @Override
    public void onBookLoaded() {
        if (isDestroy()) return;

        containerFragment.onDataLoaded(productController.getLearnView());

        refreshPageState(true);

        productController.reportListenStart(launchParams.productType);
        if (fragment.isCurrentPageDone()) {
            productController.reportListenFinish(this, launchParams.recommendLocation, 1, launchParams.scene);
        }
        requestAdInfo();
    }

    /**
     * Fullscreen is skipped when the DeviceUtils notch check returns true. The method returns
     * false when no extra_param was passed.
     */
    @Override
    protected boolean initData() {
        if (!DeviceUtils.hasOppoNotch(this)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        this.launchParams = (PageLaunchParams) getIntent().getSerializableExtra("extra_param");
        if (this.launchParams == null) {
            return false;
        }
        // Manual mode is forced on here, which disables canAutoAdvance for the rest of the
        // screen's life.
        manualMode = true;

        ReportUtils.reportTagged(this, "Book_Read_Talking", "进入点读界面");

        ResourceManager.init(getApplication(), null);
        return true;
    }

    @Override
    protected void initViews() {
        imgClose.setImageBitmap(AppHolder.getInstance().getImageLoader().loadBitmap(this, DrawableIds.pic_icon_close));

        // This overlay consumes every touch and blocks the views beneath it until
        // showAchievementDialog hides it.
        viewEventIntercept.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        imvBack.setImageBitmap(AppHolder.getInstance().getImageLoader().loadBitmap(this, DrawableIds.icon_back_blue));
    }

    @Override
    protected boolean immersiveAble() {
        return false;
    }

    /**
     * Set through setKeepAudio so that onDestroy skips stopAudioButtons.
     */
    private boolean keepAudio = false;

    public void setKeepAudio() {
        keepAudio = true;
    }

    @Override
    public void onBack() {
        onFinishRequested();
    }

    /**
     * BaseActivity's handleBackPress gets the first chance. Only when it declines does the
     * fragment ask to confirm leaving.
     */
    @Override
    public void onBackPressed() {
        if (super.handleBackPress()) {
            return;
        }
        fragment.confirmLeave(this);
    }

    /**
     * After a configuration change handled in place, it tells the container the data is ready and
     * has the fragment refresh its pages.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (containerFragment != null) {
            containerFragment.onDataReady();
        }
        if (fragment != null) {
            fragment.refreshPages();
        }
    }

    /**
     * Both runnables were posted on btnAudioMy, so they must be removed from it here to stop them
     * from running after destruction. The preload manager is also reset.
     */
    @Override
    protected void onDestroy() {
        if (!keepAudio) {
            stopAudioButtons();
        }
        btnAudioMy.removeCallbacks(autoPlayRunnable);
        btnAudioMy.removeCallbacks(finishRunnable);
        PreloadManager.getInstance().reset();
        super.onDestroy();
    }

    /**
     * btnAudioListen is stopped while a dictionary dialog shows, and clicked again only if ready
     * once the dialog is dismissed.
     */
    @Override
    public void onEventMainThread(EventMessage event) {
        super.onEventMainThread(event);
        if (isDestroy(this)) return;

        if (event.getEventType() == DictionaryEvent.KEventDismissDictionaryDlg) {
            btnAudioListen.performClickIfReady();
        } else if (event.getEventType() == DictionaryEvent.KEventShowDictionaryDlg) {
            btnAudioListen.stopAudio();
        }
    }

    /**
     * In ViewPager terms, 1 means dragging and 0 means idle. A drag cancels pending auto-play and
     * calls stopAudioButtons; idle re-evaluates the audio for the page that settled; 2 (settling)
     * is ignored.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (isDestroy(this)) return;

        if (state == 1) {
            btnAudioMy.removeCallbacks(autoPlayRunnable);
            stopAudioButtons();
        } else if (state == 0) {
            refreshAudioState();
            Logger2.log("cccc:onPageScrollStateChanged:" + state);
        }
    }

    /**
     * Reports listen finish when the new page is done. On the end page it shows the end view,
     * registers a callback with the achievement check service that calls fetchAchievement, and
     * schedules auto-finish.
     */
    @Override
    public void onPageSelected(int position) {
        if (isDestroy(this)) return;

        if (fragment.isCurrentPageDone()) {
            productController.reportListenFinish(this, launchParams.recommendLocation, 1, launchParams.scene);
        }
        if (fragment.isInEndPage()) {
            ReportUtils.reportTagged(this, "听绘本结果页", "页面访问");
            if (fragment != null) {
                fragment.showEndPage();
            }
            ExchangeView exchangeView = (ExchangeView) ServiceLocator.getService("/profile/achievement/check");
            if (exchangeView != null) {
                exchangeView.onResult(0, 0, new ActionRouter() {
                    @Override
                    public void reset() {
                        if (isDestroy(DalteNixClickListenerActivity.this)) return;

                        fragment.fetchAchievement();
                    }

                    @Override
                    public boolean canHandle(String action) {
                        return true;
                    }
                });
            }
            if (launchParams.autoFinish > 0) {
                btnAudioMy.removeCallbacks(finishRunnable);
                // autoFinish is in seconds: 5 posts finishRunnable 5000 ms later. Removing it
                // first means only one finish is ever pending.
                btnAudioMy.postDelayed(finishRunnable, launchParams.autoFinish * 1000);
            }
        }
        refreshPageState(true);
        // Covers reaching the end page without a completed listen, as long as a playable has
        // already been reported.
        if (fragment.isInEndPage() && playable != null && !perusalReported) {
            long nodeId = launchParams.nodeId;
            if (nodeId > 0L) {
                PerusalReport.reportPerusal(this, nodeId);

                perusalReported = true;
            }
        }
    }

    /**
     * Calls stopAudioButtons and drops keep-screen-on, which onResume adds back.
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
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        GuestDiaProcessor.INSTANCE.processDiaAnn(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Both audio buttons send their toggle and completion callbacks to this activity, and
     * btnAudioMy loses any click listener. The activity's back image forwards its click to the
     * fragment's back image, if there is one.
     */
    @Override
    protected void registerListeners() {
        btnAudioMy.setOnClickListener(null);
        btnAudioListen.setAudioStatusListener(this);
        btnAudioMy.setAudioStatusListener(this);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinishRequested();
            }
        });
        imvBack.setOnClickListener(v -> {
            if (fragment != null) {
                ImageView backButton = fragment.imvBack;
                if (backButton != null) {
                    backButton.performClick();
                }
            }
        });
    }

    /**
     * On the end page it hides audio, avatar and stars, shows close, and shows the ad only when
     * one with a picture has loaded. On other pages, the header and listen button follow whether
     * the page has a record, both buttons get the page's audio URL, and an exposure event is
     * reported.
     */
    public void refreshPageState(boolean animate) {
        if (isDestroy(this)) return;

        fragment.updateToolbar(animate);
        if (fragment.isInEndPage()) {
            fragment.getViewAnimator().setVisibleAnimated(btnAudioListen, false, animate);
            fragment.getViewAnimator().setVisibleAnimated(btnAudioMy, false, animate);
            fragment.getViewAnimator().setVisibleAnimated(imgAvatar, false, animate);
            fragment.getViewAnimator().setVisibleAnimated(starsView, false, animate);

            fragment.getViewAnimator().setVisibleAnimated(imgClose, true, animate);
            if (adInfo != null && !TextUtils.isEmpty(adInfo.getPic())) {
                fragment.getViewAnimator().setVisibleAnimated(imgAd, true, animate);
            }
        } else {
            boolean hasData = fragment.currentPageItem() != null && fragment.currentPageItem().hasRecord();
            updateHeader(animate, hasData);
            fragment.getViewAnimator().setVisibleAnimated(btnAudioListen, hasData, animate);
            btnAudioListen.setAudioUrl(currentAudioUrl());
            btnAudioMy.setAudioUrl(currentAudioUrl());
            if (adInfo != null && !TextUtils.isEmpty(adInfo.getPic())) {
                fragment.getViewAnimator().setVisibleAnimated(imgAd, false, animate);
            }

            fragment.getViewAnimator().setVisibleAnimated(imgClose, false, animate);

            Map<String, Object> reportParams = new HashMap<>();
            reportParams.put("content_type", 3);
            reportParams.put("book_id", launchParams.bookId);
            reportParams.put("product_id", launchParams.productId);
            if (fragment != null && fragment.currentPageItem() != null) {
                reportParams.put("page_id", fragment.currentPageItem().getPageId());
            }

            // from_module is "2" for launches with a positive nodeId and "1" otherwise.
            if (launchParams.nodeId > 0) {
                reportParams.put("from_module", "2");
            } else {
                reportParams.put("from_module", "1");
            }

            ReportUtils.reportWithParams(this, "Book_Read", "听绘本页面曝光", reportParams);
        }
    }
}
