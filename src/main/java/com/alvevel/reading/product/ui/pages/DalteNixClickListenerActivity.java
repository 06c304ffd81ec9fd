/*
 * Runs the click-to-listen reading screen. It starts from a ReadingParam built out of route
 * parameters and adds a ReadingFragment into R.id.vgFragment. The page fragment arrives through
 * attachFragment and the presenter through setPresenter. Page events from the fragment
 * (onPageSelected, onPageScrollStateChanged, onWebViewReady) drive updateControls, which shows or
 * hides the listen and recording buttons, stars, avatar, close button and ad. Audio-button
 * callbacks feed autoAdvance and mark the last content page as read. Three paths call
 * ReadTaskHelper.finishTask, each guarded by achievementReported and a positive taskId. Two
 * runnables posted on btnAudioMy handle delayed auto-advance and delayed close, and onDestroy
 * removes both.
 */
package com.alvevel.reading.product.ui.pages;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.util.DeviceUtil;
import cn.cydevex.webview.WebViewConfig;
import cn.obvalia.talk.common.AppInstances;
import cn.obvalia.talk.model.track.ClickTracker;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.reading.R;
import com.alvevel.reading.book.task.BookReadSession;
import com.alvevel.reading.book.task.ReadTaskHelper;
import com.alvevel.reading.product.model.ListenPresenter;
import com.alvevel.reading.product.model.ProductDetail;
import com.obvalia.daltenix.learn.ui.common.dictionary.DictionaryEvent;
import com.alvevel.reading.product.model.ReadPage;
import com.alvevel.reading.product.ui.pages.widgets.AudioStatusHelper;
import com.alvevel.reading.product.ui.pages.widgets.AudioWithScoreButton;
import com.alvevel.reading.product.ui.pages.widgets.AudioWithoutScoreButton;
import com.alvevel.reading.product.ui.pages.widgets.BaseAudioButton;
import com.alvevel.reading.product.ui.pages.widgets.StarsView;
import com.alvevel.reading.productaudioplay.model.AudioPlayManager;
import com.alvevel.reading.profile.achievement.Achievement;
import com.alvevel.reading.profile.achievement.AchievementManager;
import com.alvevel.reading.util.banner.AdInfo;
import com.alvevel.reading.util.common.ad.AdLoader;
import com.obvalia.data.Param;
import app.router2.Router;
import com.obvalia.stat.StatHelper;
import com.obvalia.utils.Event;
import com.obvalia.utils.LogUtil;

/**
 * Most callbacks use fragment without a null check, so they assume attachFragment has already run.
 */
public class DalteNixClickListenerActivity extends BaseActivity
        implements ListenPresenter.Callback, DalteNixClickListenerFragment.PlaybackControlHost, DalteNixClickListenerFragment.DalteNixHost, AudioStatusHelper.AudioStatusListener {
    @BindView(R.id.btnAudioListen)
    AudioWithoutScoreButton btnAudioListen;
    @BindView(R.id.img_avatar)
    ImageView imgAvatar;

    @BindView(R.id.btnAudioMy)
    AudioWithScoreButton btnAudioMy;

    @BindView(R.id.starsView)
    StarsView starsView;
    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.img_ad)
    ImageView imgAd;
    /**
     * Overlay whose touch listener consumes every touch until hideEventIntercept sets it to GONE.
     */
    @BindView(R.id.viewEventIntercept)
    View viewEventIntercept;
    /**
     * Back image in the activity layout; a click on it is passed on to the fragment's own imvBack.
     */
    @BindView(R.id.imvBack)
    ImageView imvBack;
    /**
     * Set through attachFragment; the page fragment that owns the current page, the page flags and
     * the view animator.
     */
    private DalteNixClickListenerFragment fragment;
    /**
     * Set through setPresenter; it supplies the product, its detail and the teacher route.
     */
    private ListenPresenter presenter;
    /**
     * Read from the "extra_param" extra in initData; it supplies mode, source, taskId, productId
     * and closeDelaySeconds.
     */
    private ReadingParam pageParam;
    /**
     * Set in onListenFinished; onAudioStatusChanged and onPageSelected report the task only while
     * this is non-null.
     */
    private Achievement achievement;
    /**
     * Set true when audio stops on the last content page; onListenFinished counts that page as
     * read.
     */
    private boolean pageReadDone;
    /**
     * Ensures ReadTaskHelper.finishTask runs at most once per activity instance across its three
     * call sites.
     */
    private boolean achievementReported;
    /**
     * Null until the ad loader succeeds; every ad display path checks it and its image URL first.
     */
    private AdInfo adItem;
    private ReadingFragment readingFragment;
    /**
     * Set true in initData; while it is true canAutoAdvance returns false, so no auto-advance is
     * posted and autoAdvance only reports audio finished.
     */
    private boolean manualMode;
    /**
     * Posted on btnAudioMy by onPageSelected when a close delay is set; onDestroy removes it.
     */
    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    /**
     * Opens the click-to-listen page with the given route parameters.
     */
    public static void start(Activity activity, Param param) {
        StatHelper.onEvent(activity, "Book_Read", "页面进入");
        // Stops the shared audio player before opening, so earlier audio does not keep playing
        // over this page.
        AudioPlayManager.getInstance().stop();
        Intent intent = new Intent(activity, DalteNixClickListenerActivity.class);
        ReadingParam readingParam = new ReadingParam();
        readingParam.readFrom(param);
        // These values overwrite whatever readFrom copied. With mode 1, isAudioEnabled is false
        // and onAudioButtonClick marks audio as playing when playback starts. Source is later
        // passed to presenter.setSource.
        readingParam.mode = 1;
        readingParam.source = 1;

        intent.putExtra("extra_param", readingParam);

        // A request_code above zero opens the page for a result, e.g. 5 leads to
        // startActivityForResult(intent, 5); zero or below uses startActivity.
        int requestCode = param.getInt("request_code");
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_daltenix_click_listening;
    }

    @Override
    protected boolean initData() {
        // Requests fullscreen only on screens without a notch; on notched screens the window keeps
        // its status bar.
        if (!DeviceUtil.isNotchScreen(this)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        pageParam = (ReadingParam) getIntent().getSerializableExtra("extra_param");
        // Without a ReadingParam the method returns false before any further setup.
        if (null == pageParam) {
            return false;
        }
        manualMode = true;
        StatHelper.onEvent(this, "Book_Read_Talking", "进入点读界面");
        WebViewConfig.setWebViewGlobalCacheDir(getApplication(), null);
        return true;
    }

    @Override
    protected void getViews() {
        // Reuses a ReadingFragment found by tag, as after recreation, so only one is ever added;
        // otherwise a new one goes into R.id.vgFragment and onto the back stack.
        readingFragment = (ReadingFragment) getSupportFragmentManager()
                .findFragmentByTag("reading_fragment_container_tag");
        if (readingFragment == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            readingFragment = ReadingFragment.newInstance(pageParam);
            transaction.add(R.id.vgFragment, readingFragment, "reading_fragment_container_tag");
            transaction.addToBackStack((String) null);
            transaction.commit();
        }
    }

    @Override
    protected void initViews() {
        imgClose.setImageBitmap(AppInstances.getImageLoader().getBitmap(this, R.drawable.icon_close));
        viewEventIntercept.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true consumes the touch, so views beneath the overlay get nothing
                // while it is visible.
                return true;
            }
        });
        imvBack.setImageBitmap(AppInstances.getImageLoader().getBitmap(this, R.drawable.icon_back_blue));
    }

    @Override
    protected void registerListeners() {
        // Clears btnAudioMy's click listener; both audio buttons report their state through the
        // AudioStatusListener methods below.
        btnAudioMy.setOnClickListener(null);
        btnAudioListen.setAudioStatusListener(this);
        btnAudioMy.setAudioStatusListener(this);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @AutoClick
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                onBackRequested();
            }
        });

        imvBack.setOnClickListener(this::forwardBackClick);
    }


    /**
     * Simulates a click on the fragment's back view so the fragment's own back handling runs. It
     * does nothing before attachFragment or when that view is null.
     */
    final void forwardBackClick(View v) {
        if (null != fragment && null != fragment.imvBack) {
            fragment.imvBack.performClick();
        }
    }

    /**
     * Removes the touch overlay and the activity's back image. The null checks cover calls made
     * before binding or after unbind.
     */
    @Override
    public void hideEventIntercept() {
        if (null != viewEventIntercept) {
            viewEventIntercept.setVisibility(View.GONE);
        }
        if (null != imvBack) {
            imvBack.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the ad slot by whether the fragment shows a record book, so fragment must be attached.
     * On failure adItem stays null and no ad appears.
     */
    private void loadAdInfo() {
        AdLoader.load(fragment.isRecordBook() ? "daltenix_recordbook_lead2wx" : "daltenix_curriculum_listen", new AdLoader.AdListener() {
            @Override
            public void onLoaded(AdInfo item) {
                adItem = item;
                showAdIfReady();
            }

            @Override
            public void onFailed() {

            }
        });
    }

    private void showAdIfReady() {
        // Shows the ad only when the fragment allows it and the item has a non-empty image URL.
        if (fragment.canShowAd() && null != adItem && !TextUtils.isEmpty(adItem.getImageUrl())) {
            AppInstances.getImageLoader().loadImage(adItem.getImageUrl(), imgAd);
            StatHelper.onEvent(DalteNixClickListenerActivity.this, "Book_Record", "展示学习报告按钮");
            imgAd.setOnClickListener(new View.OnClickListener() {
                @AutoClick
                @Override
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    StatHelper.onEvent(DalteNixClickListenerActivity.this, "Book_Record", "点击学习报告按钮");
                    StatHelper.onEvent(DalteNixClickListenerActivity.this, "Book_Record", "点击右上角广告位");
                    // canShowAd is checked again at click time, because it can change between
                    // display and click.
                    if (fragment.canShowAd()) {
                        Router.getInstance().route(DalteNixClickListenerActivity.this, adItem.getRoute());
                    }
                }
            });
        }
    }

    @Override
    public void attachFragment(DalteNixClickListenerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isReading() {
        // Reports false until a ReadingFragment exists.
        return readingFragment != null ? readingFragment.isReading() : false;
    }

    @Override
    public void onFinishRequested() {
        // Pauses both audio buttons before the reading fragment finishes.
        pauseAudio();
        if (readingFragment != null) {
            readingFragment.finishReading();
        }
    }

    @Override
    public void onRestartRequested() {
        if (readingFragment != null) {
            readingFragment.restartReading();
        }
    }

    @Override
    public void setPresenter(ListenPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Does nothing when the product detail or its teacher is null. With show true it loads the
     * avatar and shows or hides the recording button and stars. With show false all three views
     * animate out.
     */
    private void updateAvatarAndStars(boolean animate, boolean show) {
        ProductDetail pageInfo = presenter.getProductDetail();
        if (null != pageInfo && null != pageInfo.getTeacher()) {
            if (show) {
                String avatar = pageInfo.getTeacher().avatarStr();
                AppInstances.getImageLoader().loadAvatar(avatar, imgAvatar, R.drawable.default_avatar);
                // The avatar routes to the teacher page only when a route exists and recording is
                // off.
                if (!TextUtils.isEmpty(presenter.getTeacherRoute()) && !isAudioEnabled()) {
                    imgAvatar.setOnClickListener(new View.OnClickListener() {
                        @AutoClick
                        @Override
                        public void onClick(View v) {
                            ClickTracker.trackClick(v);
                            StatHelper.onEvent(DalteNixClickListenerActivity.this, "Book_Read", "听绘本+结束页外教头像点击");
                            Router.getInstance().route(DalteNixClickListenerActivity.this, presenter.getTeacherRoute());
                        }
                    });
                }
                fragment.getViewAnimator().animateVisibility(imgAvatar, true, animate);
                if (isAudioEnabled()) {
                    fragment.getViewAnimator().animateVisibility(btnAudioMy, true, animate);
                    fragment.getViewAnimator().animateVisibility(starsView, true, animate);
                    // isAudioEnabled has just confirmed that the current page has a recording, so
                    // reading its evaluation here does not fail on a null recording.
                    starsView.setStars(fragment.getCurrentPage().getRecording().getEvaluation().getStarCount(), false);
                    btnAudioMy.setScore(fragment.getCurrentPage().getRecording().getEvaluation().getScore());
                } else {
                    fragment.getViewAnimator().animateVisibility(btnAudioMy, false, animate);
                    fragment.getViewAnimator().animateVisibility(starsView, false, animate);
                    // Besides the animation call, both views are set to GONE directly.
                    btnAudioMy.setVisibility(View.GONE);
                    starsView.setVisibility(View.GONE);
                }

            } else {
                fragment.getViewAnimator().animateVisibility(btnAudioMy, false, animate);
                fragment.getViewAnimator().animateVisibility(starsView, false, animate);
                fragment.getViewAnimator().animateVisibility(imgAvatar, false, animate);
            }
        }
    }

    @Override
    public int getPlayIconState() {
        // Chooses the manual or auto icon by manualMode.
        return manualMode ? R.drawable.icon_manu : R.drawable.icon_auto;
    }

    @Override
    public void onPlayToggled() {

    }

    private String getAudioUrl() {
        ReadPage subPage = fragment.getCurrentPage();
        // Gives an empty string when there is no current page, and the audio buttons then receive
        // that.
        return subPage == null ? "" : subPage.getAudioUrl();
    }

    private boolean isAudioEnabled() {
        ReadPage subPage = fragment.getCurrentPage();
        // True only in mode 0 with a current page that has a recording. start always sets mode 1,
        // so a page opened through start never enables the recording controls.
        return null != subPage && subPage.getRecording() != null && pageParam.mode == 0;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Both fragments re-lay out when the activity handles the configuration change itself.
        if (readingFragment != null) {
            readingFragment.onScreenChanged();
        }
        if (fragment != null) {
            fragment.updateLayout();
        }
    }

    @Override
    public void onBackRequested() {
        // All close paths end here; the fragment must already be attached.
        fragment.close(this);
    }

    @Override
    public void onBackPressed() {
        // BaseActivity gets the back press first; the fragment handles it only when BaseActivity
        // does not.
        if (!super.handleBackPress()) {
            fragment.handleBack((Activity) this);
        }
    }

    @Override
    public void onLeaveConfirmed() {
        // A confirmed leave uses the same close path as the close button.
        onBackRequested();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume adds keep-screen-on and this clears it, so the screen stays on only while the
        // page is in front; audio is paused as well.
        pauseAudio();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        // Skips pausing once markLeaving has been called.
        if (!leaving) {
            pauseAudio();
        }

        // Both runnables are posted on btnAudioMy, so removing them there cancels any pending
        // auto-advance and delayed close before teardown.
        btnAudioMy.removeCallbacks(autoAdvanceRunnable);
        btnAudioMy.removeCallbacks(finishRunnable);
        // Clears the shared read session when this screen is destroyed.
        BookReadSession.getInstance().clear();
        super.onDestroy();
    }

    /**
     * Set by markLeaving; onDestroy then skips pauseAudio.
     */
    private boolean leaving = false;

    public void markLeaving() {
        leaving = true;
    }

    private void pauseAudio() {
        // The listen button is paused, while the recording button is stopped.
        btnAudioListen.pausePlay();
        btnAudioMy.stopPlay();
    }

    private boolean isPlayable() {
        return true;
    }

    /**
     * Posted 3000 ms after a page becomes ready without autoplay; the isDestroy check covers a run
     * after teardown.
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
     * Moves to the next page when auto-advance is allowed. Otherwise it tells the fragment that
     * audio finished, but only if the current page has audio.
     */
    private void autoAdvance() {
        if (canAutoAdvance()) {
            fragment.nextPage();
        } else {
            if (isPlayable() && fragment.getCurrentPage() != null && fragment.getCurrentPage().hasAudio()) {
                fragment.onAudioFinished();
            }
        }
    }

    private boolean canAutoAdvance() {
        return !manualMode && isPlayable();
    }


    /**
     * The flag both enables the fragment's child controls and decides whether visibility changes
     * animate. It returns at once when the activity is destroyed.
     */
    public void updateControls(boolean enableChildViews) {
        if (BaseActivity.isDestroy(this)) {
            return;
        }
        fragment.refreshControls(enableChildViews);

        // On the finish page the audio views and avatar hide and the close button shows, along
        // with the ad once one with an image has loaded.
        if (fragment.isFinishPage()) {
            fragment.getViewAnimator().animateVisibility(btnAudioListen, false, enableChildViews);
            fragment.getViewAnimator().animateVisibility(btnAudioMy, false, enableChildViews);
            fragment.getViewAnimator().animateVisibility(imgAvatar, false, enableChildViews);
            fragment.getViewAnimator().animateVisibility(starsView, false, enableChildViews);
            fragment.getViewAnimator().animateVisibility(imgClose, true, enableChildViews);
            if (null != adItem && !TextUtils.isEmpty(adItem.getImageUrl())) {
                fragment.getViewAnimator().animateVisibility(imgAd, true, enableChildViews);
            }
        } else {
            // On other pages the avatar, stars and listen button follow whether the current page
            // has audio. Both buttons get that page's audio URL, or an empty string when there is
            // none.
            boolean onShown = null != fragment.getCurrentPage() && fragment.getCurrentPage().hasAudio();
            updateAvatarAndStars(enableChildViews, onShown);
            fragment.getViewAnimator().animateVisibility(btnAudioListen, onShown, enableChildViews);
            btnAudioListen.setAudioUrl(getAudioUrl());
            btnAudioMy.setAudioUrl(getAudioUrl());
            if (null != adItem && !TextUtils.isEmpty(adItem.getImageUrl())) {
                fragment.getViewAnimator().animateVisibility(imgAd, false, enableChildViews);
            }
            fragment.getViewAnimator().animateVisibility(imgClose, false, enableChildViews);
        }
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        if (!BaseActivity.isDestroy(this)) {
            // Dictionary show and hide events are passed to the listen button; they are ignored
            // after destroy.
            if (event.getType() == DictionaryEvent.KEventDismissDictionaryDlg) {
                btnAudioListen.onDictionaryDismissed();
            } else if (event.getType() == DictionaryEvent.KEventShowDictionaryDlg) {
                btnAudioListen.onDictionaryShown();
            }
        }
    }

    @Override
    public void onAudioStatusChanged(BaseAudioButton button, boolean isPlaying) {
        if (BaseActivity.isDestroy(this)) {
            return;
        }
        // Acts only when playback stops. On the last content page it marks the page read and, if
        // an achievement is present, finishes the task once. It then tries autoAdvance and tells
        // the fragment that audio stopped.
        if (!isPlaying) {
            if (null != fragment && fragment.isLastContentPage()) {
                pageReadDone = true;
                if (null != achievement && !achievementReported && pageParam.taskId > 0) {
                    ReadTaskHelper.finishTask(this, pageParam.taskId);
                    achievementReported = true;
                }
            }
            autoAdvance();
            fragment.setAudioPlaying(false);
            fragment.onAudioStop();
        }
    }

    @Override
    public void onAudioButtonClick(BaseAudioButton button, boolean isPlaying) {
        // isPlaying is the state at the time of the click, so true means the click pauses and
        // false means it plays.
        if (isPlaying) {
            if (null != fragment) {
                fragment.onAudioStop();
            }
            StatHelper.onEvent(this, "Book_Read", "点击暂停声音");
        } else {
            if (null != fragment) {
                fragment.onAudioStart();
            }
            StatHelper.onEvent(this, "Book_Read", "点击播放声音");
        }
        // Only a play click in mode 1 marks audio as playing. For example, mode 1 with isPlaying
        // false gives setAudioPlaying(true), while any pause click gives false.
        if (pageParam.mode == 1 && !isPlaying) {
            fragment.setAudioPlaying(true);
        } else {
            fragment.setAudioPlaying(false);
        }
    }

    @Override

    public void onListenFinished(ListenPresenter.ListenResult result, Achievement achievement) {
        if (BaseActivity.isDestroy(this)) {
            return;
        }
        // Stores the achievement before the fragment is notified and before the result is posted
        // on the default EventBus as a ProductListenFinish event.
        setAchievement(achievement);

        fragment.onListenFinished();

        Event event = new Event(ListenPresenter.EventType.ProductListenFinish);
        event.setData(result);
        de.greenrobot.event.EventBus.getDefault().post(event);
        // With nothing reported yet and a positive taskId, the task is finished either on the
        // finish page or on a last content page that was read or has no audio. For example, a last
        // content page without audio and taskId 12 calls finishTask once. Unlike the other two
        // paths, this one does not require an achievement.
        if ((fragment.isLastContentPage() && (pageReadDone ||
                (null != fragment.getCurrentPage() && !fragment.getCurrentPage().hasAudio())) ||
                fragment.isFinishPage()) &&
                !achievementReported && pageParam.taskId > 0) {
            ReadTaskHelper.finishTask(this, pageParam.taskId);
            achievementReported = true;
        }
    }

    private void setAchievement(Achievement achievement) {
        // Keeps the activity's copy and the fragment's copy the same.
        this.achievement = achievement;
        fragment.setAchievement(this.achievement);
    }

    @Override
    public void onPlaybackStarted() {
        // Once playback data is ready, it hands the product to the reading fragment, refreshes the
        // controls with animation and sets the presenter source. If the current page is the last
        // content page it submits finish, and then it loads the ad.
        if (!isDestroy()) {
            readingFragment.setProduct(presenter.getProduct());
            updateControls(true);
            presenter.setSource(pageParam.source);
            if (fragment.isLastContentPage()) {
                presenter.submitFinish(this, pageParam.productId, 1);
            }
            loadAdInfo();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (BaseActivity.isDestroy(this)) {
            return;
        }
        // Dragging cancels any pending auto-advance and pauses audio; returning to idle re-runs
        // onWebViewReady for the page now shown.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            btnAudioMy.removeCallbacks(autoAdvanceRunnable);
            pauseAudio();
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            onWebViewReady();
            LogUtil.e("cccc:onPageScrollStateChanged:" + state);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (BaseActivity.isDestroy(this)) {
            return;
        }
        // Submits finish each time the last content page is selected.
        if (fragment.isLastContentPage()) {
            presenter.submitFinish(this, pageParam.productId, 1);
        }

        // On the finish page the fragment is notified, the achievement delta is fetched, and a
        // close is scheduled when a delay is set.
        if (fragment.isFinishPage()) {
            if (null != fragment) {
                fragment.onFinishPageShown();
            }
            AchievementManager.getInstance().checkDelta(new AchievementManager.DeltaListener() {
                @Override
                public void onDelta(int delta) {
                    if (!BaseActivity.isDestroy(DalteNixClickListenerActivity.this)) {
                        // The delta arrives asynchronously, so the fragment is updated only if the
                        // activity is still alive.
                        fragment.onDelta(delta);
                    }
                }
            });
            if (pageParam.closeDelaySeconds > 0) {
                btnAudioMy.removeCallbacks(finishRunnable);
                // The delay is in seconds, e.g. 5 posts finishRunnable at 5000 ms; the removal
                // just before it keeps only one close pending.
                btnAudioMy.postDelayed(finishRunnable, pageParam.closeDelaySeconds * 1000);
            }
        }

        updateControls(true);

        // Reports the task on the finish page, but only when an achievement is present and nothing
        // has been reported yet.
        if (fragment.isFinishPage() && null != achievement && !achievementReported && pageParam.taskId > 0) {
            ReadTaskHelper.finishTask(this, pageParam.taskId);
            achievementReported = true;
        }
    }

    @Override
    public void onWebViewReady() {
        if (BaseActivity.isDestroy(this)) {
            return;
        }
        // Acts only when the fragment reports the page as ready.
        if (fragment.isPageReady()) {
            ReadPage subPage = fragment.getCurrentPage();
            if (subPage != null && subPage.isAutoPlay()) {
                LogUtil.e("cccc:play");
                // An autoplay page starts through a simulated click, so the normal button
                // callbacks run.
                btnAudioListen.performClick();
            } else {
                LogUtil.e("cccc:play2");
                if (canAutoAdvance()) {
                    // Without autoplay, auto-advance is scheduled after 3000 ms, but only when it
                    // is allowed.
                    btnAudioMy.postDelayed(autoAdvanceRunnable, 3000);
                }
            }
        }
    }
}
