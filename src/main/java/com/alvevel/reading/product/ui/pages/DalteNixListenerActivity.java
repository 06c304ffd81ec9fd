/*
 * Runs a reading screen that adds the page fragment once, plays page audio through two buttons,
 * turns pages on a timer, and records study for a book at most once per instance. The fragment
 * calls back into it as host: onPlayerCreated hands over the presenter, which must arrive before
 * onBookLoaded, onLoadingChanged or onPageSelected use it. Page events and audio events both feed
 * advanceAutoPlay and tryAutoPlay, which check isIdle before moving on. The shared fields
 * listenedOnce, studyRecordSaved and achievement decide when BookStudyRecorder.record runs. Both
 * runnables are posted on btnAudioMy, so onDestroy cancels them on that view.
 */
package com.alvevel.reading.product.ui.pages;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.util.DensityUtil;
import cn.obvalia.talk.model.AccountModel;
import cn.obvalia.talk.model.track.ClickTracker;

import com.alvevel.business.base.ActivityChecker;
import com.alvevel.reading.R;
import com.alvevel.reading.book.model.BookOpenHelper;
import com.alvevel.reading.book.model.BookStudyRecorder;
import com.alvevel.reading.product.model.PageData;
import com.alvevel.reading.product.model.ProductEvent;
import com.obvalia.daltenix.learn.ui.common.dictionary.DictionaryEvent;
import com.alvevel.reading.product.model.ProductInfo;
import com.alvevel.reading.product.ui.pages.widgets.AudioControl;
import com.alvevel.reading.product.ui.pages.widgets.AudioPlayer;
import com.alvevel.reading.product.ui.pages.widgets.AudioWithScoreButton;
import com.alvevel.reading.product.ui.pages.widgets.AudioWithoutScoreButton;
import com.alvevel.reading.product.ui.pages.widgets.StarsView;
import com.alvevel.reading.productaudioplay.model.AudioPlayManager;
import com.alvevel.reading.profile.achievement.AchievementInfo;
import com.alvevel.reading.profile.achievement.AchievementManager;
import com.alvevel.reading.profile.user.UserManager;
import com.obvalia.analytics.Analytics;
import com.obvalia.data.Param;
import app.router2.Router;
import com.obvalia.utils.Event;
import com.obvalia.utils.toast.ToastUtil;

/**
 * Reading screen that hosts DalteNixFragment and two audio buttons. It drives automatic page
 * turning, the avatar and score area, and study recording.
 */
public class DalteNixListenerActivity extends ActivityChecker
    implements ProductEvent.ProductView,
    DalteNixFragment.ControlHost,
    DalteNixFragment.DalteNixHost,
    AudioPlayer.AudioStatusListener, UserManager.UserListener {

  /**
   * Read from the "extra_param" extra in initData. The start methods set readMode to 1 for
   * auto-play reading and 0 for manual reading, and score views can appear only when readMode is
   * 0.
   */
  private DalteNixParams params;
  /**
   * Set by the fragment through onPlayerCreated and null until then.
   */
  private ProductEvent presenter;
  /**
   * Loaded from the "listen_auto_play" preference and flipped by onControlClick. Pages advance
   * through isAutoPlayAllowed only while this is false.
   */
  private boolean autoPlay;
  /**
   * Set when page audio ends naturally with the next page locked, and read by onListenFinished.
   */
  private boolean listenedOnce;
  /**
   * Checked before every BookStudyRecorder.record call, so the book is recorded once per activity
   * instance.
   */
  private boolean studyRecordSaved;
  private boolean isVipUser;
  /**
   * Found by the tag "reading_fragment_tag" or created in getViews.
   */
  private DalteNixFragment fragment;
  /**
   * The last value passed to applyAchievement. onAudioFinished and onPageSelected record study
   * only after it is non-null.
   */
  private AchievementInfo achievement;
  @BindView(R.id.btnAudioListen)
  AudioWithoutScoreButton btnAudioListen;
  @BindView(R.id.btnAudioMy)
  AudioWithScoreButton btnAudioMy;
  @BindView(R.id.img_ad_listen)
  ImageView imgAdListen;
  @BindView(R.id.img_avatar)
  ImageView imgAvatar;
  @BindView(R.id.starsView)
  StarsView starsView;

  /**
   * Posted on btnAudioMy when a locked end page is selected with a positive autoCloseSeconds, and
   * removed in onDestroy.
   */
  private final Runnable finishRunnable = new Runnable() {
    @Override
    public void run() {
      finish();
    }
  };

  /**
   * Posted with a 3000 ms delay by tryAutoPlay. The destroy check keeps it from touching views
   * after the screen is gone, and onPageScrollState removes it when state 1 arrives.
   */
  private final Runnable autoPlayRunnable = new Runnable() {
    @Override
    public void run() {
      if (!isDestroy()) {
        advanceAutoPlay();
      }
    }
  };

  /**
   * A null activity makes this a no-op. Otherwise the route is opened through the Router.
   */
  public static void startOfficialProduct(Activity activity,
      long pid, Param extra) {

    if (activity != null) {
      if (extra == null) {
        extra = new Param();
      }
      // For example, pid 42 opens "/daltenix/product_official/42". A null extra has already
      // been replaced by an empty Param.
      Router.getInstance().open(
          activity,
          String.format("/daltenix/product_official/%d", pid), extra);
    }
  }

  public static void startOfficialProductDefault(Activity activity, long pid) {
    startOfficialProduct(activity, pid, null);
  }

  /**
   * extra中的request_code大于0时以startActivityForResult启动
   *
   * @param fromActivity 请求的activity
   */
  public static void startAutoPlayReading(Activity fromActivity, Param extra) {
    Analytics.onEvent(fromActivity, "Book_Read", "页面进入");
    // Any audio already playing through AudioPlayManager is stopped before this screen opens.
    AudioPlayManager.getInstance().stopPlay();
    Intent intent = new Intent(fromActivity, DalteNixListenerActivity.class);
    DalteNixParams params = new DalteNixParams();
    params.parse(extra);
    // These two modes override whatever params.parse read from extra.
    params.readMode = 1;
    params.listenMode = 1;
    intent.putExtra("extra_param", params);

    // extra must be non-null here. For example, a request_code of 5 starts the screen for a result
    // with code 5, while 0 or less uses plain startActivity.
    int requestCode = extra.getInt("request_code");
    if (requestCode > 0) {
      fromActivity.startActivityForResult(intent, requestCode);
    } else {
      fromActivity.startActivity(intent);
    }
  }

  /**
   * @param fromActivity 请求的activity
   * @param pid 图书pid
   * @param productType 图书类型
   */
  public static void startProductWithType(Activity fromActivity, long pid,
      int productType) {
    startProductWithTypeAndCode(fromActivity, pid, productType, 0);
  }

  public static void startProductWithTypeAndCode(Activity fromActivity,
      long pid,
      int productType,
      int requestCode) {
    Param extra = new Param();
    // For example, pid 42 and type 3 open "/daltenix/product/42?product_type=3".
    // startProductWithType passes 0 as the code.
    extra.put("request_code", requestCode);
    Router.getInstance().open(fromActivity,
        String.format("/daltenix/product/%d?product_type=%d", pid,
            productType), extra);
  }

  /**
   * extra中的request_code大于0时以startActivityForResult启动
   *
   * @param fromActivity 请求的activity
   */
  public static void startManualReading(Activity fromActivity, Param extra) {
    Analytics.onEvent(fromActivity, "Book_Read", "页面进入");
    AudioPlayManager.getInstance().stopPlay();
    Intent intent = new Intent(fromActivity, DalteNixListenerActivity.class);
    DalteNixParams params = new DalteNixParams();
    params.parse(extra);
    // Only readMode is forced here, to 0. listenMode keeps the value parsed from extra.
    params.readMode = 0;
    intent.putExtra("extra_param", params);

    int requestCode = extra.getInt("request_code");
    if (requestCode > 0) {
      fromActivity.startActivityForResult(intent, requestCode);
    } else {
      fromActivity.startActivity(intent);
    }
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.act_daltenix_listening;
  }

  @Override
  protected boolean initData() {
    if (!DensityUtil.shouldShowStatusBar(this)) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    params = (DalteNixParams) getIntent().getSerializableExtra("extra_param");
    // When the "extra_param" extra is missing, this returns false before autoPlay or isVipUser is
    // set.
    if (params == null) {
      return false;
    }
    autoPlay = readAutoPlayPreference();
    isVipUser = UserManager.getInstance().isVip();
    return true;
  }

  @Override
  protected void getViews() {
    // Looking up by tag first avoids adding a second fragment when the activity is recreated and
    // the fragment manager has restored the old one.
    fragment = (DalteNixFragment) getSupportFragmentManager().findFragmentByTag("reading_fragment_tag");
    if (fragment == null) {
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      fragment = DalteNixFragment.newInstance(params, params.startPage);
      transaction.add(R.id.vgFragment, fragment, "reading_fragment_tag");
      transaction.addToBackStack(null);
      transaction.commit();
    }
  }

  @Override
  protected void initViews() {

  }

  @Override
  protected void registerListeners() {
    btnAudioMy.setOnClickListener(null);

    // Both buttons report to this activity, so onAudioFinished and onAudioPausedChanged receive
    // events from either of them.
    btnAudioListen.setAudioStatusListener(this);
    btnAudioMy.setAudioStatusListener(this);

    // Paired with removeListener in onDestroy.
    UserManager.getInstance().addListener(this);
  }

  @Override
  public void onFragmentReady() {

  }

  @Override
  public void onPlayerCreated(ProductEvent presenter) {
    this.presenter = presenter;
  }

  /**
   * Shows or hides the avatar, the personal audio button and the stars through the fragment's
   * loading dialog, with animate choosing animation. Nothing changes when there is no product info
   * or no author. With showPublish true, the avatar loads, and the score views show only if
   * isScoreEnabled, taking their values from the current page's record. For example, a recorded
   * page in readMode 0 that has a record shows stars and score, while readMode 1 hides them.
   */
  private void refreshAvatarAndScore(boolean animate, boolean showPublish) {
    ProductInfo productInfo = presenter.getProductInfo();
    if (productInfo == null || productInfo.getAuthor() == null) {
      return;
    }

    if (showPublish) {
      AccountModel.getImageLoader().loadAvatar(productInfo.getAuthor().avatarStr(), imgAvatar, R.drawable.default_avatar);
      if (!TextUtils.isEmpty(presenter.getTeacherRoute()) && !isScoreEnabled()) {
        imgAvatar.setOnClickListener(new View.OnClickListener() {
          @AutoClick
          @Override
          public void onClick(View v) {
            ClickTracker.track(v);
            Analytics.onEvent(DalteNixListenerActivity.this, "Book_Read", "听绘本+结束页外教头像点击");
            Router.getInstance()
                .open(DalteNixListenerActivity.this, presenter.getTeacherRoute());
          }
        });
      }
      fragment.getLoadingDialog().setViewVisible(imgAvatar, true, animate);
      if (isScoreEnabled()) {
        fragment.getLoadingDialog().setViewVisible(btnAudioMy, true, animate);
        fragment.getLoadingDialog().setViewVisible(starsView, true, animate);
        // isScoreEnabled has just confirmed that the current page and its record are non-null.
        starsView.setLitCount(fragment.getCurrentPage().getMyRecord().getScoreResult().getStarCount(), false);
        btnAudioMy.setScore(fragment.getCurrentPage().getMyRecord().getScoreResult().getScore());
      } else {
        fragment.getLoadingDialog().setViewVisible(btnAudioMy, false, animate);
        fragment.getLoadingDialog().setViewVisible(starsView, false, animate);
        btnAudioMy.setVisibility(View.GONE);
        starsView.setVisibility(View.GONE);
      }
    } else {
      fragment.getLoadingDialog().setViewVisible(btnAudioMy, false, animate);
      fragment.getLoadingDialog().setViewVisible(starsView, false, animate);
      fragment.getLoadingDialog().setViewVisible(imgAvatar, false, animate);
    }
  }

  @Override
  public int getControlIcon() {
    return autoPlay ? R.drawable.icon_manu : R.drawable.icon_auto;
  }

  /**
   * The new value is saved at once, and then advanceAutoPlay runs so that the switch can turn the
   * page immediately if isAutoPlayAllowed now holds.
   */
  @Override
  public void onControlClick() {
    autoPlay = !autoPlay;
    saveAutoPlayPreference();
    advanceAutoPlay();
    ToastUtil.show(autoPlay ? R.string.read_auto_play_off : R.string.read_auto_play_on);
    Analytics.onEvent(this, "Book_Read", autoPlay ? "切换成手动翻页" : "切换成自动动翻页");
  }

  private boolean readAutoPlayPreference() {
    // Defaults to false when no preference has been saved.
    return AccountModel.getPreferences().getBoolean("listen_auto_play", false);
  }

  private void saveAutoPlayPreference() {
    AccountModel.getPreferences().edit().putBoolean("listen_auto_play", autoPlay).apply();
  }

  /**
   * True only in readMode 0 for a current page whose getMyRecord is non-null.
   */
  private boolean isScoreEnabled() {
    PageData pageData = fragment.getCurrentPage();

    return pageData != null
        && pageData.getMyRecord() != null
        && params.readMode == 0;
  }

  /**
   * refreshPages runs so the pages lay out again after a configuration change that reaches this
   * activity.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (fragment != null) {
      fragment.refreshPages();
    }
  }

  @Override
  public void onBackClick() {
    fragment.handleBack(this);
  }

  @Override
  public void onBackPressed() {
    // The base class gets the first chance at the back press. Only if it declines does the
    // fragment handle it.
    if (!super.handleBackPress()) {
      fragment.handleBack((Activity) this);
    }
  }

  /**
   * Close behaves exactly like back.
   */
  @Override
  public void onCloseClick() {
    onBackClick();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Audio stops and keep-screen-on is dropped whenever the screen is paused. onResume restores
    // the flag but does not restart the audio.
    stopAudio();
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  @Override
  protected void onResume() {
    super.onResume();
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  /**
   * When markExiting has been called, audio is left alone here. Pending page-turn and close
   * runnables are cancelled before the helper is released.
   */
  @Override
  protected void onDestroy() {
    if (!isExiting) {
      stopAudio();
    }
    // Both runnables were posted on btnAudioMy, so they have to be removed from that view.
    btnAudioMy.removeCallbacks(autoPlayRunnable);
    btnAudioMy.removeCallbacks(finishRunnable);

    BookOpenHelper.getInstance().release();
    UserManager.getInstance().removeListener(this);
    super.onDestroy();
  }

  /**
   * Set by markExiting. When it is set, onDestroy skips stopAudio.
   */
  private boolean isExiting = false;

  public void markExiting() {
    isExiting = true;
  }

  private void stopAudio() {
    btnAudioListen.stop();
    btnAudioMy.stop();
  }

  /**
   * With forceStop true, only fragment.setPlaying(false) runs, so the listening state and the page
   * do not change. A natural end calls advanceAutoPlay, which may turn the page or hint at the
   * next one.
   */
  @Override
  public void onAudioFinished(AudioControl control, boolean forceStop) {
    if (isDestroy(this)) {
      return;
    }
    // A natural end of audio while the next page is locked marks the book as listened. It also
    // records study once, but only if an achievement has arrived and bookId is positive.
    if (!forceStop && fragment != null && fragment.isNextPageLocked()) {
      listenedOnce = true;
      if (achievement != null && !studyRecordSaved && params.bookId > 0) {
        BookStudyRecorder.record(this, params.bookId);
        studyRecordSaved = true;
      }
    }
    if (!forceStop) {
      advanceAutoPlay();
    }

    // Runs for every finish that reaches this point, forced or not.
    fragment.setPlaying(false);
  }

  /**
   * The fragment shows playing only in readMode 1 while the audio is not paused. In readMode 0 it
   * is always set to not playing.
   */
  @Override
  public void onAudioPausedChanged(AudioControl control, boolean paused) {
    if (paused) {
      Analytics.onEvent(this, "Book_Read", "点击暂停声音");
    } else {
      Analytics.onEvent(this, "Book_Read", "点击播放声音");
    }
    if (params.readMode == 1 && !paused) {
      fragment.setPlaying(true);
    } else {
      fragment.setPlaying(false);
    }
  }

  /**
   * Returns an empty string when there is no current page.
   */
  private String currentAudioUrl() {
    PageData pageData = fragment.getCurrentPage();
    return pageData == null ? "" : pageData.getAudioUrl();
  }

  /**
   * Stores the achievement, tells the fragment, and posts a ProductListenFinish event carrying the
   * payload on the default EventBus. Unlike the other record paths, this one does not need
   * achievement to be non-null.
   */
  @Override
  public void onListenFinished(ProductEvent.Payload payload, AchievementInfo achievement) {
    if (isDestroy(this)) {
      return;
    }
    applyAchievement(achievement);
    fragment.onProductListenFinished();
    Event event = new Event(ProductEvent.EventType.ProductListenFinish);
    event.setData(payload);
    de.greenrobot.event.EventBus.getDefault().post(event);
    // Since && binds tighter than ||, this reads as (next page locked and (listened or current
    // page unrecorded)) or current page locked. For example, with the next page locked,
    // listenedOnce false and the current page recorded, study is recorded only if the current page
    // is also locked.
    if (fragment.isNextPageLocked()
        && (listenedOnce || (fragment.getCurrentPage() != null && !fragment.getCurrentPage()
        .isRecorded()))
        || fragment.isCurrentPageLocked()) {
      if (!studyRecordSaved && params.bookId > 0) {
        BookStudyRecorder.record(this, params.bookId);
        studyRecordSaved = true;
      }
    }
  }

  /**
   * Keeps the activity's achievement and the fragment's in step.
   */
  private void applyAchievement(AchievementInfo achievement) {
    this.achievement = achievement;
    fragment.setAchievement(achievement);
  }

  /**
   * The loading flag doubles as the animate argument for every visibility change. On a locked
   * current page all five overlays are hidden. Otherwise the avatar, score views and listen button
   * show only for a recorded page, and both buttons get the current page's audio URL. The ad image
   * is hidden in both branches.
   */
  @Override
  public void onLoadingChanged(boolean loading) {
    if (isDestroy(this)) {
      return;
    }
    fragment.updateControls(loading);
    if (fragment.isCurrentPageLocked()) {
      fragment.getLoadingDialog().setViewVisible(btnAudioListen, false, loading);
      fragment.getLoadingDialog().setViewVisible(btnAudioMy, false, loading);
      fragment.getLoadingDialog().setViewVisible(imgAvatar, false, loading);
      fragment.getLoadingDialog().setViewVisible(starsView, false, loading);
      fragment.getLoadingDialog().setViewVisible(imgAdListen, false, loading);
    } else {
      boolean showPublish = fragment.getCurrentPage() != null && fragment
          .getCurrentPage().isRecorded();
      refreshAvatarAndScore(loading, showPublish);
      fragment.getLoadingDialog().setViewVisible(btnAudioListen, showPublish, loading);
      btnAudioListen.setAudioUrl(currentAudioUrl());
      btnAudioMy.setAudioUrl(currentAudioUrl());

      fragment.getLoadingDialog().setViewVisible(imgAdListen, false, loading);
    }
  }

  /**
   * Order matters here: the overlays refresh first, then the listen mode goes to the presenter,
   * then the unlock prompt shows if the next page is locked on a limited product. Last,
   * tryAutoPlay may start audio or schedule a page turn.
   */
  @Override
  public void onBookLoaded() {
    if (!isDestroy()) {
      onLoadingChanged(true);
      presenter.setListenMode(params.listenMode);
      if (fragment.isNextPageLocked() && presenter.isLimited()) {
        presenter.showUnlock(this, params.unlockInfo);
      }
      tryAutoPlay();
      logProductInfo();
    }
  }

  private void logProductInfo() {
    String pid = presenter.getBookInfo().getPid();
    String cid = presenter.getBookInfo().getCid();

    if (!TextUtils.isEmpty(pid) && !TextUtils.isEmpty(cid)) {

    }
  }

  /**
   * State 1 cancels a pending page turn and stops both buttons. State 0 calls tryAutoPlay again,
   * and any other value is ignored.
   */
  @Override
  public void onPageScrollState(int state) {
    if (isDestroy(this)) {
      return;
    }
    if (state == 1) {
      btnAudioMy.removeCallbacks(autoPlayRunnable);
      stopAudio();
    } else if (state == 0) {
      tryAutoPlay();
    }
  }

  /**
   * Reaching a locked current page on a limited product shows the end page and asks
   * AchievementManager for a delta. The delta reaches the fragment only if the activity is still
   * alive when it arrives. The method can also schedule finish after autoCloseSeconds.
   */
  @Override
  public void onPageSelected(int position) {
    if (isDestroy(this)) {
      return;
    }
    if (fragment.isNextPageLocked() && presenter.isLimited()) {
      presenter.showUnlock(this, params.unlockInfo);
    }
    if (fragment.isCurrentPageLocked() && presenter.isLimited()) {
      if (fragment != null) {
        fragment.onEndPageSelected();
      }
      AchievementManager.getInstance().queryDelta(new AchievementManager.AchievementListener() {
        @Override
        public void onDelta(int delta) {
          if (!isDestroy(DalteNixListenerActivity.this)) {
            fragment.onDelta(delta);
          }
        }
      });
      if (params.autoCloseSeconds > 0) {
        // Removing first leaves only one close pending. For example, an autoCloseSeconds of 5
        // posts finishRunnable with a 5000 ms delay.
        btnAudioMy.removeCallbacks(finishRunnable);
        btnAudioMy.postDelayed(finishRunnable, params.autoCloseSeconds * 1000);
      }
    }
    onLoadingChanged(true);
    // A locked current page records study once an achievement exists, even if no audio was played.
    if (fragment.isCurrentPageLocked() && achievement != null && !studyRecordSaved && params.bookId > 0) {
      BookStudyRecorder.record(this, params.bookId);
      studyRecordSaved = true;
    }
  }

  /**
   * A page marked shouldAutoPlay starts its audio by clicking btnAudioListen. Otherwise, when
   * isAutoPlayAllowed holds, a page turn is scheduled 3000 ms later. Nothing happens while the
   * fragment has no current page.
   */
  public void tryAutoPlay() {
    if (isDestroy(this)) {
      return;
    }
    if (!fragment.hasCurrentPage()) {
      return;
    }
    PageData pageData = fragment.getCurrentPage();
    if (pageData != null && pageData.shouldAutoPlay()) {
      btnAudioListen.performClick();
    } else if (isAutoPlayAllowed()) {
      btnAudioMy.postDelayed(autoPlayRunnable, 3000);
    }
  }

  /**
   * Turns to the next page when isAutoPlayAllowed holds. Failing that, if the screen is idle and
   * the current page is recorded, it only hints at the next page. It is called after audio ends
   * naturally, after the control toggle and from autoPlayRunnable.
   */
  private void advanceAutoPlay() {
    if (isAutoPlayAllowed()) {
      fragment.nextPage();
    } else if (isIdle()
        && fragment.getCurrentPage() != null
        && fragment.getCurrentPage().isRecorded()) {
      fragment.hintNextPage();
    }
  }

  private boolean isAutoPlayAllowed() {
    return !autoPlay && isIdle();
  }

  /**
   * True only when no scroll is in progress, the current page is unlocked, the fragment is not
   * blocked, neither button is playing and isNotTimedProduct holds. Any one failing check stops
   * both page turns and hints.
   */
  private boolean isIdle() {
    return !fragment.isScrolling()
        && !fragment.isCurrentPageLocked()
        && !fragment.isBlocked()
        && !btnAudioMy.isPlaying()
        && !btnAudioListen.isPlaying()
        && isNotTimedProduct();
  }

  /**
   * False only for a non-zero bookId on a limited product whose next page is locked. For example,
   * bookId 7 with the next page locked on a limited product gives false, while bookId 0 always
   * gives true.
   */
  private boolean isNotTimedProduct() {
    return !(params.bookId != 0 && fragment.isNextPageLocked() && presenter.isLimited());
  }

  /**
   * Pauses page audio while the dictionary dialog is shown and resumes it when the dialog is
   * dismissed. Only btnAudioListen is affected.
   */
  @Override
  public void onEventMainThread(Event event) {
    super.onEventMainThread(event);
    if (isDestroy(this)) {
      return;
    }
    if (event.getType() == DictionaryEvent.KEventDismissDictionaryDlg) {
      btnAudioListen.resume();
    } else if (event.getType() == DictionaryEvent.KEventShowDictionaryDlg) {
      btnAudioListen.pause();
    }
  }
}
