/*
 * Shows a picture book in point-and-listen mode: a pager of page fragments plus a web view that
 * mirrors the current page and lets the reader jump between pages. onCreate builds a
 * DalteNixPresenter and starts a load chosen by launchParams.mode; the presenter calls back
 * onBookLoaded, which builds the pager adapter and then sets up the web view, whose page clicks
 * drive the pager and whose page changes drive the web view. Lifecycle, profile, achievement and
 * EventBus callbacks update shared state such as stopped, pendingDelta and autoShareEnabled.
 * Sharing, toolbar and end-page methods read the pager's current item and the presenter's product,
 * so they are meant to run after the book has loaded.
 */
package com.alvevel.reading.product.ui.pages;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.download.ResourceDownloader;
import cn.cydevex.ui.widget.ConfirmDialog;
import cn.cydevex.ui.widget.LoadingDialog;
import cn.cydevex.ui.widget.ViewPagerFixed;
import cn.cydevex.util.ScreenUtil;
import cn.cydevex.web.WebBridge;
import cn.cydevex.webview.WebViewBridgeFactory;
import app.core.AppController;
import cn.obvalia.talk.common.AppInstances;
import cn.obvalia.talk.model.track.ClickTracker;
import cn.obvalia.talk.ui.share.ShareLauncher;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.share.RendaVelShareActivity;
import com.alvevel.business.share.ShareHelper;
import com.alvevel.reading.R;
import com.alvevel.reading.app.setting.model.AutoShareSetting;
import com.alvevel.reading.book.ShareChannels;
import com.alvevel.reading.book.model.BookCategory;
import com.alvevel.reading.product.model.BookInfo;
import com.alvevel.reading.product.model.BookLoader;
import com.obvalia.daltenix.learn.ui.common.dictionary.DictionaryEvent;
import com.alvevel.reading.product.model.DalteNixPresenter;
import com.alvevel.reading.product.model.ReadPage;
import com.alvevel.reading.product.model.ReadPageInfo;
import com.alvevel.reading.product.ui.pages.widgets.BaseReadingFragment;
import com.alvevel.reading.product.ui.pages.widgets.ClickListenerWebView;
import com.alvevel.reading.product.ui.pages.widgets.PagesProgressView;
import com.alvevel.reading.product.ui.pages.widgets.VXShareDlg;
import com.alvevel.reading.productaudioplay.model.AudioPlayer;
import com.alvevel.reading.profile.achievement.AchievementInfo;
import com.alvevel.reading.profile.achievement.AchievementManager;
import com.alvevel.reading.profile.user.UserProfileManager;
import com.alvevel.reading.util.ShareUtil;
import com.alvevel.reading.util.ad.AdInfo;
import com.alvevel.ui.anim.ViewAnimator;
import com.obvalia.content.ShareContent;
import com.obvalia.social.SocialConfig;
import com.obvalia.social.SocialStat;
import com.obvalia.utils.Event;
import com.obvalia.utils.Logger;
import com.obvalia.utils.toast.ToastUtil;

import java.io.File;
import java.net.URLDecoder;

/**
 * 点读模式下的绘本阅读页面
 */
public class DalteNixClickListenerFragment extends Fragment
    implements ViewPager.OnPageChangeListener, WebBridge.ShareListener, ShareHelper.Callback,
    BookLoader.Listener, DalteNixEndPageFragment.EndPageListener,
    BaseReadingFragment.PageFragmentHost, AchievementManager.DeltaListener,
    AchievementManager.ShareStatusListener, UserProfileManager.OnProfileUpdateListener {

  /**
   * Starts as an empty ReadingParam so later reads of mode, sourceId or bookId never see null,
   * even when the arguments lack one.
   */
  private ReadingParam launchParams = new ReadingParam();

  private ViewAnimator viewAnimator;

  protected DalteNixPagerAdapter pagerAdapter;
  protected DalteNixPresenter presenter;

  /**
   * Set once this instance has used up a tip display; it stops checkInterpretTip from counting a
   * second display during the same fragment life.
   */
  private boolean interpretTipShown;

  ViewGroup rootView;
  @BindView(R.id.clWebViewContainer)
  ConstraintLayout clWebViewContainer;
  @BindView(R.id.wvClickRead)
  ClickListenerWebView wvClickRead;
  @BindView(R.id.vSpace)
  View vSpace;
  @BindView(R.id.vSpace2)
  View vSpace2;

  protected BookInfo bookData;
  protected AchievementInfo achievementInfo;

  private Unbinder unbinder;

  @BindView(R.id.viewPager)
  ViewPagerFixed viewPager;
  @BindView(R.id.tvTitle)
  TextView tvTitle;
  @BindView(R.id.tvPageCount)
  TextView tvPageCount;
  @BindView(R.id.img_ad)
  ImageView imgAd;
  @BindView(R.id.img_close)
  ImageView imgClose;
  @BindView(R.id.progress_view)
  PagesProgressView progressView;
  @BindView(R.id.imvBack)
  ImageView imvBack;
  @BindView(R.id.imvControl)
  ImageView imgControl;

  private AdInfo adInfo;
  private AudioPlayer audioPlayer;

  /**
   * True between onStop and onStart; while set, onDelta keeps the delta in pendingDelta instead of
   * showing the achievement.
   */
  private boolean stopped;
  private int pendingDelta;

  private boolean dictionaryShowing = false;
  private boolean autoShareEnabled = false;

  private boolean scrolling = false;
  /**
   * Pager index captured when a drag starts, or -1 when no drag is open; reportPageFlip compares
   * it with the settled index.
   */
  private int scrollStartPage = -1;
  /**
   * Holds the page id last passed to the web view; onPageSelected hands it to selectPage together
   * with the new page id, then replaces it.
   */
  private long lastBookId;
  private String shareRewardText;

  /**
   * The two argument keys written here must match the ones onCreate reads back; a missing params
   * object becomes a default ReadingParam there.
   */
  public static DalteNixClickListenerFragment newInstance(ReadingParam params, String reward_text) {
    Bundle args = new Bundle();
    args.putSerializable("extra_param", params);
    args.putString("sharerewardtext", reward_text);
    DalteNixClickListenerFragment fragment = new DalteNixClickListenerFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (getArguments() != null) {
      launchParams = (ReadingParam) getArguments().getSerializable("extra_param");
      shareRewardText = getArguments().getString("sharerewardtext");
    }

    if (launchParams == null) {
      launchParams = new ReadingParam();
    }

    viewAnimator = new ViewAnimator();
    // The listener is set before any load call so the presenter's load result can reach
    // onBookLoaded or onLoadFailed.
    presenter = new DalteNixPresenter(getActivity());
    presenter.setListener(this);

    switch (launchParams.mode) {
      case 0: //learn
        presenter.loadByProduct(launchParams.productId, launchParams.userId, launchParams.extra);
        break;
      case 1: //read
        presenter.loadForRead(launchParams.bookId, launchParams.extra);
        break;
      case 2: //record
        presenter.loadForRecord(launchParams.bookId, launchParams.extra);
        break;
      default:
        break;
    }

    // The loading dialog stays up until onBookLoaded or onLoadFailed dismisses it. The
    // unconditional cast below requires the host activity to implement DalteNixHost.
    LoadingDialog.show(getActivity());
    ((DalteNixHost) getActivity()).setPresenter(presenter);

    // Both registrations are undone in onDestroy, so profile and EventBus callbacks can arrive at
    // any point in between and each handler checks isActivityAlive or view state first.
    UserProfileManager.instance().register(this);
    de.greenrobot.event.EventBus.getDefault().register(this);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    rootView = (ViewGroup)
        inflater.inflate(R.layout.fragment_daltenix_click_listen, container, false);
    // ButterKnife fills the @BindView fields here; until this runs, and again after unbind in
    // onDestroyView, those fields are not usable.
    unbinder = ButterKnife.bind(this, rootView);

    if (getActivity() instanceof DalteNixHost) {
      ((DalteNixHost) getActivity()).attachFragment(this);
    }

    initIcons();
    bindClickListeners();

    return rootView;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (launchParams != null) {
      // The book id is added with '&' when the decoded url already has a query and with '?'
      // otherwise, e.g. page.html becomes page.html?bookid=42 and page.html?v=1 becomes
      // page.html?v=1&bookid=42 for book 42.
      String lastUrl = URLDecoder.decode(launchParams.webUrl);
      if (!TextUtils.isEmpty(lastUrl)) {
        lastUrl = lastUrl + (lastUrl.contains("?") ? "&" : "?") + "bookid=" + launchParams.bookId;
        Logger.e("cccc:onViewCreated lastUrl=" + lastUrl);

        loadRemoteUrl(lastUrl);
      }
    }

    updateWebViewLayout();
  }

  /**
   * Needs bookData and the presenter's product, so it is only called from onBookLoaded after
   * bookData is assigned.
   */
  private void setupViewPager() {
    boolean renew = isRecordMode();
    pagerAdapter = new DalteNixPagerAdapter(
        this.getChildFragmentManager(), presenter.getProduct(),
        bookData.getBook().getCoverInfo(),
        bookData.getBook().getDescription(),
        renew);

    // Keeps two pages on each side of the current one alive, so their fragments stay available to
    // getFragment for neighbouring indices.
    viewPager.setOffscreenPageLimit(2);
    viewPager.setAdapter(pagerAdapter);
    viewPager.setScrollDurationFactor(2);
    viewPager.setCustomizeScrollDuration(1000);

    viewPager.setCurrentItem(0);
  }

  /**
   * Each host action is reached through an instanceof check, so an activity that does not
   * implement PlaybackControlHost leaves these buttons without effect.
   */
  private void bindClickListeners() {
    imvBack.setOnClickListener(new View.OnClickListener() {
      @AutoClick
      @Override
      public void onClick(View v) {
        ClickTracker.track(v);
        Logger.e("cccc:onClick:imvBack");
        if (isActivityAlive()) {
          if (getActivity() instanceof PlaybackControlHost) {
            ((PlaybackControlHost) getActivity()).onBackRequested();
          }
        }
      }
    });

    imgClose.setOnClickListener(new View.OnClickListener() {
      @AutoClick
      @Override
      public void onClick(View v) {
        ClickTracker.track(v);
        if (isActivityAlive()) {
          if (getActivity() instanceof PlaybackControlHost) {
            ((PlaybackControlHost) getActivity()).onBackRequested();
          }
        }
      }
    });

    viewPager.addOnPageChangeListener(this);

    imgControl.setOnClickListener(new View.OnClickListener() {
      @AutoClick
      @Override
      public void onClick(View v) {
        ClickTracker.track(v);
        if (getActivity() instanceof PlaybackControlHost) {
          ((PlaybackControlHost) getActivity()).onPlayToggled();
          // The icon is reloaded right after the toggle so it reflects the host's new
          // getPlayIconState value.
          updatePlayIcon();
        }
      }
    });
  }

  private void initIcons() {
    imvBack.setImageBitmap(
        AppInstances.getIconLoader().loadBitmap(getActivity(), R.drawable.icon_back_blue));

    imgClose.setImageBitmap(
        AppInstances.getIconLoader().loadBitmap(getActivity(), R.drawable.icon_close));

    updatePlayIcon();
  }

  /**
   * The icon resource id comes from the host's getPlayIconState; without a PlaybackControlHost the
   * control keeps whatever image it had.
   */
  private void updatePlayIcon() {
    if (getActivity() instanceof PlaybackControlHost) {
      imgControl.setImageBitmap(AppInstances.getIconLoader().loadBitmap(getActivity(),
          ((PlaybackControlHost) getActivity()).getPlayIconState()));
    }
  }

  private void setTitle(String title) {
    if (!isActivityAlive()) {
      return;
    }

    if (title == null || title.length() == 0) {
      tvTitle.setText("");
    } else {
      tvTitle.setText(title);
    }
  }

  public void showTranslationTip() {
    if (!isActivityAlive()) {
      return;
    }

    if (pagerAdapter == null || viewPager == null) {
      return;
    }

    Fragment fragment = pagerAdapter.getFragment(viewPager, viewPager.getCurrentItem());
    if (fragment instanceof DalteNixPageFragment && !checkInterpretTip()) {
      ((DalteNixPageFragment) fragment).showTranslationTip();
      String label = isRecordMode() ? "Book_Record" : "Book_Read";
      SocialStat.onEvent(getActivity(), label, "展示翻译提示");
    }
  }

  /**
   * Returns false when the tip may show and true when it must not. The per-user counter in
   * preferences allows two displays: with a stored 0 the first call writes 1 and returns false; a
   * later fragment reads 1, writes 2 and returns false; any fragment after that reads 2 and
   * returns true.
   */
  private boolean checkInterpretTip() {
    if (!interpretTipShown) {
      int times = AppInstances.getPreferences().getInt(interpretTimesKey(), 0);
      if (times < 2) { // show the tip at most twice
        times++;
        AppInstances
            .getPreferences()
            .edit()
            .putInt(interpretTimesKey(), times)
            .apply();
        interpretTipShown = true;
        return false;
      }
      return true;
    }
    return true;
  }

  /**
   * Returns the stored flag and sets it on the first call, so callers get false exactly once per
   * user and true afterwards; commit writes synchronously, unlike apply in checkInterpretTip.
   */
  private boolean checkWebViewGuide() {
    boolean ret = AppInstances.getPreferences().getBoolean(webViewGuideKey(), false);
    if (!ret) {
      AppInstances
          .getPreferences()
          .edit()
          .putBoolean(webViewGuideKey(), true)
          .commit();
    }

    return ret;
  }

  /**
   * Both keys end with the account's user id, so the tip counter and the guide flag are kept
   * separately for each signed-in user.
   */
  private String interpretTimesKey() {
    return "daltenix_show_interpret_times" + AppInstances.getAccount().getUserId();
  }

  private String webViewGuideKey() {
    return "daltenix_show_webview_guide" + AppInstances.getAccount().getUserId();
  }

  public ViewAnimator getViewAnimator() {
    return viewAnimator;
  }

  public void refreshPages() {
    if (pagerAdapter != null) {
      pagerAdapter.notifyDataSetChanged();
    }
    updateWebViewLayout();
  }

  /**
   * Both branches assign the same set of layout fields on the container and the two spacer views,
   * so switching between wide and narrow screens overwrites every value the other branch wrote.
   * The wide branch adds 20 dp side margins and a 20 dp top margin on vSpace; the narrow branch
   * zeroes them. Both keep a 98 dp top margin on the container.
   */
  private void updateWebViewLayout() {
    boolean full = ScreenUtil.isWideScreen(getActivity());
    if (full) {
      ConstraintLayout.LayoutParams layoutParams =
          (ConstraintLayout.LayoutParams) clWebViewContainer.getLayoutParams();
      layoutParams.leftToLeft = R.id.clRoot;
      layoutParams.g_3 = R.id.clRoot;
      layoutParams.h = R.id.clRoot;
      layoutParams.topMargin = ScreenUtil.dpToPx(98.0f, AppController.instance().getApplication());
      layoutParams.leftMargin = ScreenUtil.dpToPx(20.0f, AppController.instance().getApplication());
      layoutParams.rightMargin = ScreenUtil.dpToPx(20.0f, AppController.instance().getApplication());
      layoutParams.F = 0.75f;
      layoutParams.E = 1.0f;

      ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) vSpace.getLayoutParams();
      layoutParams1.F = 0.25f;
      layoutParams1.topMargin = ScreenUtil.dpToPx(20.0f, AppController.instance().getApplication());

      ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) vSpace2.getLayoutParams();
      layoutParams2.E = 0.0f;

    } else {
      ConstraintLayout.LayoutParams layoutParams =
          (ConstraintLayout.LayoutParams) clWebViewContainer.getLayoutParams();
      layoutParams.leftToLeft = R.id.clRoot;
      layoutParams.h = R.id.clRoot;
      layoutParams.g_3 = -1;
      layoutParams.topMargin = ScreenUtil.dpToPx(98.0f, AppController.instance().getApplication());
      layoutParams.leftMargin = 0;
      layoutParams.rightMargin = 0;
      layoutParams.F = 1.0f;
      layoutParams.E = 0.5f;

      ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) vSpace.getLayoutParams();
      layoutParams1.F = 0.0f;
      layoutParams1.topMargin = 0;

      ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) vSpace2.getLayoutParams();
      layoutParams2.E = 0.5f;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // The player is only created lazily by playAudio, so it may still be null here.
    if (audioPlayer != null) {
      audioPlayer.release();
    }

    UserProfileManager.instance().unregister(this);
    de.greenrobot.event.EventBus.getDefault().unregister(this);
  }

  /**
   * A non-null viewPager stands for the views still being bound; after onDestroyView unbinds them
   * this check fails, so late callbacks return early.
   */
  public boolean isActivityAlive() {
    return !BaseActivity.isDestroy(getActivity()) && getContext() != null && viewPager != null;
  }

  public static boolean webViewDestroying = false;
  @Override
  public void onDestroyView() {
    // The web view is detached from its container before release and destroy, and the field is set
    // to null so resume, pause and reload calls that check it skip it afterwards.
    if (wvClickRead != null) {
      Logger.e("ffff:onDestroy");
      clWebViewContainer.removeView(wvClickRead);
      // The static flag is true only for the duration of release(), so code running inside that
      // call can tell the web view is being torn down.
      webViewDestroying = true;
      wvClickRead.release();
      webViewDestroying = false;
      wvClickRead.destroy();
      wvClickRead = null;
    }

    if (unbinder != null) {
      unbinder.unbind();
    }
    super.onDestroyView();
  }

  @Override
  public void onDelta(int delta) {
    // Achievements are only handled when sourceId is 0. While stopped the delta is kept, e.g. a
    // delta of 3 arriving in the background sets pendingDelta to 3 and onStart then shows the
    // achievement and clears it; a delta of 0 leaves nothing pending.
    if (!isActivityAlive() || launchParams.sourceId != 0) {
      return;
    }

    if (!stopped) {
      AchievementManager.instance().showAchievement(getActivity());
    } else {
      pendingDelta = delta;
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    stopped = true;
  }

  @Override
  public void onStart() {
    super.onStart();
    stopped = false;

    if (pendingDelta != 0 && isActivityAlive()) {
      AchievementManager.instance().showAchievement(getActivity());
      pendingDelta = 0;
    }
  }

  @Override
  public void onShareStatus(boolean doubleCircle, boolean twoThousand) {
    // Only launches with sourceId 0 take the status, and only the first flag decides whether
    // finishAndReport shares on exit.
    if (launchParams.sourceId == 0) {
      autoShareEnabled = doubleCircle;
    }
  }

  public void showLeaveDialog(Activity activity) {
    // No leave dialog is shown while the dictionary result dialog is open in the same activity;
    // the host only gets onLeaveConfirmed when the user confirms.
    if (activity == null || DictionaryQueryResultDlg.isShowing(activity)) {
      return;
    }

    ConfirmDialog.OnConfirmListener callback = new ConfirmDialog.OnConfirmListener() {
      @Override
      public void onResult(boolean confirmed) {
        if (confirmed && getActivity() instanceof PlaybackControlHost) {
          ((PlaybackControlHost) getActivity()).onLeaveConfirmed();
        }
      }
    };

    ConfirmDialog.show(getResources().getString(R.string.read_leave_confirm),
        activity,
        callback).setConfirmText(getString(R.string.leave));
  }

  /**
   * The exit event is reported before finish so it still uses this fragment's presenter state.
   * When auto share is on, the share content is fetched after finishing and shared 500 ms later; a
   * failed fetch does nothing.
   */
  protected void finishAndReport(BaseActivity activity) {
    if (activity == null) {
      return;
    }

    reportExitEvent(activity);
    activity.finish();

    if (autoShareEnabled) {
      AutoShareSetting.fetch(new AutoShareSetting.Callback() {
        @Override
        public void onSuccess(ShareContent shareItem) {
          ShareUtil.shareDelayed(500L, shareItem);
        }

        @Override
        public void onFailure(String url) {
        }
      });
    }
  }

  /**
   * In record mode only an unpublished exit is reported; otherwise the event depends on whether
   * the presenter marks the book as fully heard.
   */
  private void reportExitEvent(Activity activity) {
    if (isRecordMode()) {
      if (!presenter.isPublished()) {
        SocialStat.onEvent(activity, "Book_Record", "未发布退出");
      }
    } else if (presenter.isListenCompleted()) {
      SocialStat.onEvent(activity, "Book_Read", "全部听完退出");
    } else {
      SocialStat.onEvent(activity, "Book_Read", "未听完退出");
    }
  }

  @Override
  public void onShareReturn(boolean success, SocialConfig.SocialType shareType) {
    if (success) {
      // The end page is the adapter's last item, so count - 1 is used to find it; its fragment
      // only gets onShareSuccess when it is a DalteNixEndPageFragment.
      int itemCount = pagerAdapter.getCount();
      Fragment fragment = pagerAdapter.getFragment(viewPager, itemCount - 1);
      if (fragment != null
          && fragment instanceof DalteNixEndPageFragment) {
        ((DalteNixEndPageFragment) fragment).onShareSuccess();
      }

      // The share is reported with the product id and the share type mapped to a channel by
      // ShareChannels.convert.
      DalteNixPresenter.reportShare(presenter.getProduct().getProductId(),
          ShareChannels
              .convert(shareType));

      if (!isRecordMode()) {
        SocialStat.onEvent(getActivity(), "Share_Event", "听完直接分享成功");
        SocialStat.onShareSuccess(shareType, "Book_Read");
      } else {
        SocialStat.onEvent(getActivity(), "Share_Event", "录完直接分享成功");
        SocialStat.onShareSuccess(shareType, "Book_Record");
      }
    }
  }

  @Override
  public void onShareClick(SocialConfig.SocialType shareType) {
    if (!isRecordMode()) {
      SocialStat.onEvent(getActivity(), "Share_Event", "听完直接分享");
      SocialStat.onShareClick(shareType, "Book_Read");
    } else if (isRecordMode()) {
      SocialStat.onEvent(getActivity(), "Share_Event", "录完直接去分享");
      SocialStat.onShareClick(shareType, "Book_Record");
    }
  }

  @Override
  public void onDirectShare() {
    if (!isRecordMode()) {
      SocialStat.onEvent(getActivity(), "Share_Event", "听完直接分享");
      SocialStat.onShareStart("Book_Read");
    } else {
      SocialStat.onEvent(getActivity(), "Share_Event", "录完直接去分享");
      SocialStat.onShareStart("Book_Record");
    }
  }

  @Override
  public void onShareButtonClick(final Activity activity) {
    // The dialog-shown event is labelled by launch mode; unknown modes log nothing here but still
    // get the click events and the dialog below.
    switch (launchParams.mode) {
      case 0:
        SocialStat.onEvent(activity, "Learn_Pic", "展示分享弹框");
        break;
      case 1:
        SocialStat.onEvent(activity, "Book_Read", "展示分享弹框");
        break;
      case 2:
        SocialStat.onEvent(activity, "Book_Record", "展示分享弹框");
        break;
      default:
        break;
    }

    if (isRecordMode()) {
      SocialStat.onEvent(activity, "Book_Record", "点击分享");
    } else {
      SocialStat.onEvent(activity, "Book_Read", "点击分享");
      SocialStat.onEvent(activity, "Share_Event", "听绘本页作品右侧分享按钮");
    }

    // Each choice logs a mode-specific event and then calls showShareDialog with its own share
    // type and this fragment as the share callback.
    VXShareDlg.show(activity, new VXShareDlg.OnShareSelectListener() {
      @Override
      public void onWeChatFriend() {
        switch (launchParams.mode) {
          case 0:
            SocialStat.onEvent(activity, "Learn_Pic", "分享弹框点击好友分享");
            SocialStat.onEvent(activity, "Share_Event", "听绘本页分享弹框点击好友分享");
            break;
          case 1:
            SocialStat.onEvent(activity, "Book_Read", "分享弹框点击好友分享");
            SocialStat.onEvent(activity, "Share_Event", "听绘本页分享弹框点击好友分享");
            break;
          case 2:
            SocialStat.onEvent(activity, "Book_Record", "分享弹框点击好友分享");
            break;
          default:
            break;
        }

        showShareDialog(activity, SocialConfig.SocialType.kWeiXin, DalteNixClickListenerFragment.this);
      }

      @Override
      public void onWeChatMoments() {
        switch (launchParams.mode) {
          case 0:
            SocialStat.onEvent(activity, "Learn_Pic", "分享弹框点击朋友圈分享");
            SocialStat.onEvent(activity, "Share_Event", "听绘本页分享弹框点击朋友圈分享");
            break;
          case 1:
            SocialStat.onEvent(activity, "Book_Read", "分享弹框点击朋友圈分享");
            SocialStat.onEvent(activity, "Share_Event", "听绘本页分享弹框点击朋友圈分享");
            break;
          case 2:
            SocialStat.onEvent(activity, "Book_Record", "分享弹框点击朋友圈分享");
            break;
          default:
            break;
        }

        showShareDialog(activity, SocialConfig.SocialType.kWeiXinCircle,
            DalteNixClickListenerFragment.this);
      }
    });
  }

  protected void showShareDialog(Activity context, SocialConfig.SocialType shareType,
                                 WebBridge.ShareListener shareCallback) {
    // Returns without showing anything until setAchievementInfo has supplied achievement data, or
    // when the activity is destroyed.
    AchievementInfo achievementInfo = this.achievementInfo;

    if (achievementInfo == null || BaseActivity.isDestroy(context)) {
      return;
    }
    ShareHelper shareDialog = new ShareHelper(context);
    String tip = getString(R.string.share_circle_tip);
    String title;
    String content = "";

    if (!isRecordMode()) {
      // Listen-mode titles include the achievement days, share label and book title; the VIP
      // variant, used only when the user is VIP and the feature config enables it, also puts in
      // the account name.
      if (UserProfileManager.instance().isVip() &&
          AppInstances.getFeatureConfig().isVipShareEnabled()) {
        title = getString(R.string.share_title_listen_mode_vip,
            Long.valueOf(achievementInfo.getDays()),
            AppInstances.getAccount().getName(),
            bookData.getBook().getShareLabel(),
            bookData.getBook().getTitle());
      } else {
        title = getString(R.string.share_title_listen_mode,
            Long.valueOf(achievementInfo.getDays()),
            bookData.getBook().getShareLabel(),
            bookData.getBook().getTitle());
      }
    } else {
      // Days and book count are boxed as Long so they match the %d placeholders in the record-mode
      // title.
      title = String.format(
          "第%d天，我家宝贝读了第%d本英文绘本「%s」,"
              + "他很喜欢，推荐给你",
          Long.valueOf(achievementInfo.getDays()),
          Long.valueOf(achievementInfo.getBookCount()),
          bookData.getBook().getTitle());
    }

    if (!isRecordMode()) {
      content = "带宝贝来「星星书屋」磨耳朵，牛津阅读树、大猫分级等经典" +
          "原版读物应有尽有";
    } else {
      content = "带宝贝畅读「星星书屋」学英语，"
          + "牛津阅读树、大猫分级等经典原版读物应有尽有";
    }

    // A null callback falls back to this fragment, so share results still arrive at onShareReturn.
    if (shareCallback == null) {
      shareCallback = this;
    }

    // Mode 1 passes true as the first flag and 20 as the last argument, then returns; every other
    // mode passes false and 19 in record mode or 21 otherwise.
    if (launchParams.mode == 1) {
      ShareLauncher.BookShare.share(shareDialog, tip, bookData, true, false, title, content,
          shareCallback, this,
          shareType, 20);
      return;
    }

    ShareLauncher.BookShare.share(shareDialog, tip, bookData, false, false, title, content,
        shareCallback, this,
        shareType, isRecordMode() ? 19 : 21);
  }

  public void setAchievementInfo(AchievementInfo info) {
    achievementInfo = info;
  }

  @Override
  public void onBookLoaded() {
    if (!isActivityAlive()) {
      return;
    }

    // Order matters: bookData must be set before setupViewPager reads its cover and description,
    // and the adapter must exist before the web view callbacks look up page ids in it.
    LoadingDialog.dismiss(getActivity());

    bookData = presenter.getBookInfo();
    // The product id from the loaded book replaces the launch value, so later calls such as
    // onListenAgain use the loaded product.
    launchParams.productId = bookData.getProductId();

    // setup view pager
    setupViewPager();

    setupWebView();
    setTitle(bookData.getBook().getTitle());

    if (getActivity() instanceof DalteNixHost) {
      ((DalteNixHost) getActivity()).onPlaybackStarted();
      // If the web page finished loading before the book did, the ready signal is sent here;
      // otherwise the web view's onLoaded callback sends it.
      if (wvClickRead.isPageLoaded()) {
        ((DalteNixHost) getActivity()).onWebViewReady();
      }
    }
  }

  private void setupWebView() {
    if (presenter.getProduct() != null) {
      String cateName = "";
      if (presenter.getProduct().getCategory() != null) {
        cateName = presenter.getProduct().getCategory().getName();
      }

      // Passing the negated guide check makes the guide flag true only on the first setup for this
      // user.
      wvClickRead.setup(presenter.getProduct().getPageList(),
          cateName, !checkWebViewGuide(),
          presenter.getProduct().getBookMode());
      wvClickRead.setCallback(new ClickListenerWebView.PageCallback() {
        @Override
        public void onPageClick(long pageId) {
          if (pagerAdapter != null) {
            // A page id of -1 from the web view, or an id the adapter does not know (indexOf
            // returns -1), asks the host to finish instead of moving the pager.
            if (pageId == -1) {
              // finish activity.
              ((DalteNixHost) getActivity()).onFinishRequested();
              return;
            }

            int pos = pagerAdapter.indexOf(pageId);
            if (viewPager != null) {
              if (pos > -1) {
                viewPager.setCurrentItem(pos);
              } else {
                // finish activity.
                ((DalteNixHost) getActivity()).onFinishRequested();
              }
            }
          }
        }

        @Override
        public void onLoaded() {
          if (getActivity() instanceof DalteNixHost) {
            ((DalteNixHost) getActivity()).onWebPageLoaded();
            ((DalteNixHost) getActivity()).onWebViewReady();
          }
        }
      });
    }
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The JS bridge is attached once the activity exists, since the factory is given the activity
    // along with the web view.
    wvClickRead.setJsBridge(WebViewBridgeFactory.instance().create(getActivity(), wvClickRead));
  }

  @Override
  public void onResume() {
    super.onResume();
    wvClickRead.resumePlayback();
  }

  @Override
  public void onPause() {
    super.onPause();
    // The web view is told whether the activity is already destroyed, so it can tell a final pause
    // from an ordinary one.
    wvClickRead.pausePlayback(BaseActivity.isDestroy(getActivity()));
  }

  @Override
  public void onBookUpdated() {
    if (!isActivityAlive()) {
      return;
    }

    if (pagerAdapter != null) {
      pagerAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onLoadFailed(String message) {
    if (!isActivityAlive()) {
      return;
    }

    LoadingDialog.dismiss(getActivity());
    ToastUtil.show(message);
  }

  @Override
  public void onProfileUpdate() {
    if (!isActivityAlive()) {
      return;
    }
    Logger.e("cccc:onProfileUpdate:pay success");
    // After a profile update the product is marked unlocked and the web view is set up again with
    // the same page list. Because checkWebViewGuide has already been called in setupWebView, this
    // second setup gets false for the guide flag.
    if (wvClickRead != null && presenter.getProduct() != null) {
      // 支付成功后刷新点读内容
      presenter.getProduct().setLocked(false);
      String cateName = "";
      if (presenter.getProduct().getCategory() != null) {
        cateName = presenter.getProduct().getCategory().getName();
      }
      wvClickRead.setup(presenter.getProduct().getPageList(),
              cateName, !checkWebViewGuide(),
              presenter.getProduct().getBookMode());
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    // The web view is moved first, then lastBookId takes the new page id so the next selection
    // passes this one as the previous id.
    if (getActivity() instanceof DalteNixHost) {
      ReadPage readPage = pagerAdapter.getPage(position);
      wvClickRead.selectPage(readPage.getPageId(), lastBookId);
      lastBookId = readPage.getPageId();

      Logger.e("cccc:onPageSelected:position=" + position);
      ((DalteNixHost) getActivity()).onPageSelectedIndex(position);
    }
    if (pagerAdapter != null && viewPager != null) {
      // The page fragment is looked up by the pager's current item, not the position argument,
      // before it is told it was selected.
      Fragment fragment = pagerAdapter.getFragment(viewPager, viewPager.getCurrentItem());
      if (fragment instanceof DalteNixPageFragment) {
        ((DalteNixPageFragment) fragment).onSelected();
      }
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    // Only a drag records a start page; settling is ignored, and idle reports the flip and closes
    // the gesture.
    if (state == ViewPager.SCROLL_STATE_DRAGGING) {
      scrollStartPage = viewPager.getCurrentItem();
      scrolling = true;
    } else if (state == ViewPager.SCROLL_STATE_IDLE) {
      reportPageFlip();
      scrolling = false;
    }

    if (getActivity() instanceof DalteNixHost) {
      ((DalteNixHost) getActivity()).onPagerScrollState(state);
    }
  }

  /**
   * Compares the settled index with the drag start, e.g. start 3 and idle at 4 logs a forward
   * flip, idle at 2 a backward flip, idle at 3 nothing. Resetting to -1 means a later idle without
   * a new drag, as after setCurrentItem, reports nothing.
   */
  private void reportPageFlip() {
    if (scrollStartPage != -1) {
      if (viewPager.getCurrentItem() > scrollStartPage) {
        if (!isRecordMode()) {
          SocialStat.onEvent(getActivity(), "Book_Read", "向后翻页");
        } else {
          SocialStat.onEvent(getActivity(), "Book_Record", "向后翻页");
        }
      } else if (viewPager.getCurrentItem() < scrollStartPage) {
        if (!isRecordMode()) {
          SocialStat.onEvent(getActivity(), "Book_Read", "向前翻页");
        } else {
          SocialStat.onEvent(getActivity(), "Book_Record", "向前翻页");
        }
      }
      scrollStartPage = -1;
    }
  }

  protected boolean hasReadableContent() {
    return getCurrentPage() != null && !isFinishedListening();
  }

  /**
   * The pager index is used directly as the presenter's page index; null is returned when the
   * views are not bound.
   */
  protected ReadPage getCurrentPage() {
    if (viewPager == null) {
      return null;
    }
    int currentIndex = viewPager.getCurrentItem();
    return presenter.getPage(currentIndex);
  }

  /**
   * On the end page the host is asked to finish; otherwise the pager scrolls smoothly to the next
   * index.
   */
  public void goToNextPage() {
    if (isEndPage()) {
      if (getActivity() != null && getActivity() instanceof DalteNixHost) {
        ((DalteNixHost) getActivity()).onFinishRequested();
      }
    } else {
      int currentIndex = viewPager.getCurrentItem();
      viewPager.setCurrentItem(currentIndex + 1, true);
    }
  }

  /**
   * True only when the host activity is a DalteNixHost that reports its last page as shown.
   */
  protected boolean isFinishedListening() {
    return getActivity() != null && getActivity() instanceof DalteNixHost
        && ((DalteNixHost) getActivity()).isLastPageShown();
  }

  protected boolean isEndPage() {
    if (!isActivityAlive() || pagerAdapter == null) {
      return false;
    }
    return pagerAdapter.isEndPage(viewPager.getCurrentItem());
  }

  /**
   * One AudioPlayer is created on first use and handed to every page fragment that plays;
   * onDestroy releases it. End pages and non-reading fragments play nothing.
   */
  protected void playAudio(boolean force) {
    if (!isActivityAlive() || pagerAdapter.isEndPage(viewPager.getCurrentItem())) {
      return;
    }

    if (!isActivityAlive()) {
      return;
    }

    Fragment fragment = pagerAdapter.getFragment(viewPager, viewPager.getCurrentItem());
    if (fragment != null
        && fragment instanceof BaseReadingFragment) {
      if (audioPlayer == null) {
        audioPlayer = new AudioPlayer();
      }
      ((BaseReadingFragment) fragment).play(audioPlayer, force);
    }
  }

  protected void updateToolbar(boolean animation) {
    if (!isActivityAlive()) {
      return;
    }

    int curPagePos = viewPager.getCurrentItem();
    // After listening ends the title, count, back button and progress are hidden and close is
    // shown; the ad image is only touched when the ad has a non-empty url.
    if (isFinishedListening()) {
      viewAnimator.setVisible(tvPageCount, false, animation);
      viewAnimator.setVisible(tvTitle, false, animation);
      viewAnimator.setVisible(imvBack, false, animation);
      viewAnimator.setVisible(imgClose, true, animation);
      viewAnimator.setVisible(progressView, false, animation);

      if (adInfo != null && !TextUtils.isEmpty(adInfo.getUrl())) {
        viewAnimator.setVisible(imgAd, true, animation);
      }

    } else {
      if (getCurrentPage() != null) {
        viewAnimator.setVisible(tvTitle, true, animation);
        viewAnimator.setVisible(imvBack, true, animation);
        viewAnimator.setVisible(viewPager, true, animation);
        viewAnimator.setVisible(imgClose, false, animation);

        if (adInfo != null && !TextUtils.isEmpty(adInfo.getUrl())) {
          viewAnimator.setVisible(imgAd, false, animation);
        }

        // The page count comes from the category and falls back to the adapter count minus one,
        // leaving out the last item. E.g. no category and 13 items gives 12, and index 4 shows
        // "5/12"; a count of 0 hides the label.
        BookCategory category = presenter.getProduct().getCategory();
        int pageCount = category == null ? 0 : category.getPageCount();

        if (pageCount <= 0) {
          pageCount = pagerAdapter.getCount() - 1;
        }
        tvPageCount.setText(String.format("%d/%d",
            curPagePos + 1, pageCount));
        viewAnimator.setVisible(tvPageCount, pageCount > 0, animation);

        // Progress uses the same one-based index as the label against the presenter's own maximum.
        progressView.setProgress(viewPager.getCurrentItem() + 1,
            presenter.getProgressMax());
        progressView.setBackgroundColor(
            ContextCompat.getColor(getActivity(), R.color.gray_bg));
        viewAnimator.setVisible(progressView, true, animation);
      }
    }
  }

  /**
   * Pushes the reward text from the arguments into the last pager item when it is an end page
   * fragment; the adapter must already exist.
   */
  public void updateEndPage() {
    int itemCount = pagerAdapter.getCount();
    Fragment fragment = pagerAdapter.getFragment(viewPager, itemCount - 1);
    if (fragment != null
        && fragment instanceof DalteNixEndPageFragment) {
      ((DalteNixEndPageFragment) fragment).setShareRewardText(shareRewardText);
    }
  }

  protected void refreshEndPage() {
    if (!isActivityAlive()) {
      return;
    }

    if (pagerAdapter == null) {
      return;
    }

    int itemCount = pagerAdapter.getCount();
    Fragment fragment = pagerAdapter.getFragment(viewPager, itemCount - 1);
    if (fragment != null
        && fragment instanceof DalteNixEndPageFragment) {
      ((DalteNixEndPageFragment) fragment).refresh();
    }
  }

  @Override
  public boolean isRecordMode() {
    // Mode 2 is record mode; every mode-dependent label and share branch in this class goes
    // through this check.
    return launchParams.mode == 2;
  }

  @Override
  public ReadPageInfo getPrimaryInfo(long pageId) {
    ReadPageInfo pageInfo = null;
    int pageCount = presenter.getPageCount();
    for (int i = 0; i < pageCount; ++i) {
      ReadPage readPage = presenter.getPage(i);
      if (readPage.getPageId() == pageId) {
        pageInfo = readPage.getPrimaryInfo();
        break;
      }
    }
    return pageInfo;
  }

  @Override
  public ReadPageInfo getSecondaryInfo(long pageId) {
    ReadPageInfo pageInfo = null;
    int pageCount = presenter.getPageCount();
    for (int i = 0; i < pageCount; ++i) {
      ReadPage readPage = presenter.getPage(i);
      if (readPage.getPageId() == pageId) {
        pageInfo = readPage.getSecondaryInfo();
        break;
      }
    }
    return pageInfo;
  }

  @Override
  public BookCategory getCategory() {
    return presenter.getProduct().getCategory();
  }

  @Override
  public BookInfo getBookInfo() {
    return bookData;
  }

  @Override
  public ReadingParam getReadingParam() {
    return launchParams;
  }

  @Override
  public void onListenAgain() {
    if (isRecordMode()) {
      if (getActivity() instanceof RecordFinishHost
          && ((RecordFinishHost) getActivity()).isRecordFinished()) {
        SocialStat.onEvent(getActivity(),
            "Book_Record", "重听完成作品按钮点击");
        DalteNixListenerActivity.open(getActivity(),
            launchParams.productId, launchParams.userId);
      } else {
        viewPager.setCurrentItem(0);
      }
    } else {
      SocialStat.onEvent(getActivity(),
          "Book_Read", "点击再听一次");
      viewPager.setCurrentItem(0);
      if (getActivity() instanceof DalteNixHost) {
        ((DalteNixHost) getActivity()).onRestartRequested();
      }
      presenter.setListenCompleted(false);
    }
  }

  @Override
  public boolean showFinishButton() {
    boolean hasFinishButton = false;
    if (getActivity() instanceof RecordFinishHost) {
      hasFinishButton = !((RecordFinishHost) getActivity()).isRecordFinished();
    }
    return hasFinishButton;
  }

  @Override
  public String getProductUrl() {
    return presenter.getProductUrl();
  }

  @Override
  public boolean isSelfProduct() {
    return presenter.isSelfProduct();
  }

  /**
   * Called on the main thread by EventBus for events posted while registered. Share-product events
   * ask the achievement manager for share status, which comes back through onShareStatus;
   * dictionary events toggle dictionaryShowing.
   */
  public void onEventMainThread(Event event) {
    Enum eventType = event.getType();

    if (eventType == DalteNixPresenter.EventType.ProductShare) {
      AchievementManager.instance().queryShareStatus(this);
    } else if (eventType == RendaVelShareActivity.EventType.ShareSuccess) {
      if (!isRecordMode()) {
        SocialStat.onEvent(getActivity(), "Share_Event",
            "听完直接分享成功");
        SocialStat.onEvent(getActivity(), "Share_Event",
            "听完直接分享成功-站内");
        SocialStat.onInnerShareSuccess("Book_Read");
      } else if (isRecordMode()) {
        SocialStat.onEvent(getActivity(), "Share_Event",
            "录完直接分享成功");
        SocialStat.onEvent(getActivity(), "Share_Event",
            "录完直接分享成功-站内");
        SocialStat.onInnerShareSuccess("Book_Record");
      }
    } else if (eventType == DictionaryEvent.KEventDismissDictionaryDlg) {
      dictionaryShowing = false;
    } else if (eventType == DictionaryEvent.KEventShowDictionaryDlg) {
      if (!isRecordMode()) {
        SocialStat.onEvent(getActivity(), "Book_Read",
            "翻译功能使用");
      } else {
        SocialStat.onEvent(getActivity(), "Book_Record",
            "翻译功能使用");
      }
      dictionaryShowing = true;
    }
  }

  /**
   * Passes the current page's id and index to the web view; getCurrentPage is read three times and
   * each read uses the pager's current item.
   */
  public void loadCurrentPage() {
    if (wvClickRead != null && getCurrentPage() != null) {
      wvClickRead.selectPage(getCurrentPage().getPageId(), getCurrentPage().getIndex());
    }
  }

  public void reloadCurrentPage() {
    if (wvClickRead != null && getCurrentPage() != null) {
      wvClickRead.refreshPage(getCurrentPage().getPageId(), getCurrentPage().getIndex());
    }
  }

  /**
   * Must be implemented by the hosting activity, since onCreate casts to it without a check; other
   * call sites check with instanceof.
   */
  public interface DalteNixHost {
    boolean isLastPageShown();

    void onWebPageLoaded();

    void onPageSelectedIndex(int position);

    void onPagerScrollState(int position);

    void onFinishRequested();

    void onPlaybackStarted();

    void onRestartRequested();

    void onWebViewReady();

    void setPresenter(DalteNixPresenter presenter);

    void attachFragment(DalteNixClickListenerFragment fragment);
  }

  /**
   * Optional for the host: buttons, the play icon and leave confirmation only act when the
   * activity implements it.
   */
  public interface PlaybackControlHost {
    int getPlayIconState();

    void onPlayToggled();

    void onBackRequested();

    void onLeaveConfirmed();
  }

  /**
   * Optional for the host: onListenAgain and showFinishButton treat a host without it as not
   * finished.
   */
  public interface RecordFinishHost {
    boolean isRecordFinished();
  }

  /**
   * Splits the decoded url at its first '?' when that is past index 0, e.g. page.html?bookid=42
   * downloads page.html and keeps ?bookid=42 for the local load. A '?' at index 0 or no '?' keeps
   * the whole url as the download address.
   */
  private void loadRemoteUrl(String url) {
    if (TextUtils.isEmpty(url)) {
      return;
    }
    url = URLDecoder.decode(url);
    String params = "";
    int paramIndex = url.indexOf("?");
    if (paramIndex > 0) {
      params = url.substring(paramIndex);
    }
    String baseUrl = url;
    if (paramIndex > 0) {
      baseUrl = baseUrl.substring(0, paramIndex);
    }
    final String downloadUrl = baseUrl;
    final String queryString = params;
    // Both a fresh download and an existing cached file lead to loadLocalFile with the same query
    // string.
    ResourceDownloader.download(downloadUrl, new ResourceDownloader.Listener() {
      @Override
      public void onStart(String url) {
      }

      @Override
      public void onFailed(String url) {
        // 失败后重新下载一次
        ResourceDownloader.download(downloadUrl, new ResourceDownloader.Listener() {
          @Override
          public void onStart(String url) {

          }

          @Override
          public void onFailed(String url) {

          }

          @Override
          public void onSuccess(String url, String path) {
            loadLocalFile(path, queryString);
          }

          @Override
          public void onExists(String url, String path) {
            loadLocalFile(path, queryString);
          }

          @Override
          public void onCancel(String url) {

          }
        });
      }

      @Override
      public void onSuccess(String url, String path) {
        loadLocalFile(path, queryString);
      }

      @Override
      public void onExists(String url, String path) {
        loadLocalFile(path, queryString);
      }

      @Override
      public void onCancel(String url) {

      }
    });
  }

  private void loadLocalFile(String path, String params) {
    if (TextUtils.isEmpty(path)) {
      return;
    }
    File file = new File(path);
    if (file.exists()) {
      String url = "file://" + path + params;
      url = URLDecoder.decode(url);
      Logger.e("cccc:path=" + url);
      // The web view may already be released by onDestroyView when a download finishes, so the
      // null check skips loading then.
      if (wvClickRead != null) {
        wvClickRead.loadUrl(url);
      }
    }
  }
}
