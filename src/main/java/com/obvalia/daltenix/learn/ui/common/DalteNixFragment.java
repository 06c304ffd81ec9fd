/*
 * Runs a paged picture-book screen. onCreate reads PageLaunchParams from the arguments and starts
 * a ProductController in one of three ways, chosen by params.mode. The controller's
 * onFirstPageLoaded callback builds DalteNixEndPagerAdapter and attaches it to the
 * FlipperViewPager, whose last position holds the end page. Most public methods find the current
 * or last child fragment through pagerAdapter.getFragment and forward a call to it when its type
 * matches. The hosting activity is reached through the nested PageHost, ControlHost and
 * ReadingHost interfaces. Share, exit, page-flip and unlock paths mostly post analytics tags and
 * hand off to share helpers, ad requests or router dialogs.
 */
package com.obvalia.daltenix.learn.ui.common;

import com.alvevel.reading.R;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.dialog.ProgressForWhite;
import cn.cydevex.web.WebBridge;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.share.RendaVelShareActivity;
import com.alvevel.business.share.ShareManager;
import com.alvevel.business.util.ViewFadeHelper;
import com.obvalia.daltenix.ColorRes2;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.FeatureFlags;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.DalteNixShare;
import com.obvalia.daltenix.ShareTextApi;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.action.ProductController;
import com.obvalia.daltenix.base.model.Book2;
import com.obvalia.daltenix.base.model.Product;
import com.obvalia.daltenix.base.model.RecordScore;
import com.obvalia.daltenix.base.model.SharePlatform;
import com.obvalia.daltenix.learn.ui.click.BaseClickPageFragment;
import com.obvalia.daltenix.learn.ui.end.DalteNixEndPageFragment;
import com.obvalia.daltenix.learn.ui.end.VXShareDlg;
import com.obvalia.daltenix.learn.ui.common.dictionary.DictionaryEvent;
import com.obvalia.daltenix.learn.ui.common.dictionary.PageItem;
import com.obvalia.daltenix.learn.ui.common.dictionary.PageLaunchParams;
import com.obvalia.daltenix.learn.ui.common.dictionary.ProductPageList;
import com.obvalia.daltenix.learn.ui.common.dictionary.ShareInfo;
import com.obvalia.daltenix.learn.ui.listening.DalteNixListenerActivity;
import com.obvalia.daltenix.learn.ui.reading.DalteNixReadingActivity;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.Logger2;
import com.obvalia.utils.dialog.ActionCallback;
import com.obvalia.utils.toast.ToastHelper;

import app.daltenix.ad.AdInfo;
import app.daltenix.ad.AdRequester;
import app.daltenix.ad.AdViewModel;
import app.player.model.Playable;
import app.service.ActionRouter;
import app.service.EventService;
import app.service.ServiceLocator;
import app.service.capability.CapabilityLocator;
import h.c.a.exchange.model.ExchangeView;
import h.c.a.exchange.model.FlowerInfo;
import app.analytics.ReportUtils;
import com.alvevel.business.share.ShareConfig;
import analytics.report.JsonMap;
import app.router2.Router;
import app.image.ImageService.ImageLoadCallback;
import app.widget.ProgressDialogs;

import java.net.URLEncoder;

/**
 * Implements the controller, pager, LiveData, share and child-page callback interfaces itself, so
 * the fragment can pass this directly as the listener to ProductController, the ViewPager, the
 * user service, share helpers and its child page fragments.
 */
public class DalteNixFragment extends Fragment implements
    ProductPageList.ProductPageListener,
    ViewPager.OnPageChangeListener,
  Observer,
  WebBridge.ShareCallback, ShareManager.BeforeShareListener,
  BaseClickPageFragment.ClickPageHost,
  DalteNixEndPageFragment.PageHost {
  /**
   * ButterKnife fills these view fields in onCreateView and its unbinder clears them in
   * onDestroyView, so they are usable only between those two calls.
   */
  @BindView(R.id.img_close)
  ImageView imgClose;
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.imvBack)
  ImageView imvBack;
  @BindView(R.id.tvPageCount)
  TextView tvPageCount;
  @BindView(R.id.imvControl)
  ImageView imgControl;

  /**
   * A non-null viewPager is one of the three conditions isFragmentAlive tests, so a null value
   * here is treated as the view being gone.
   */
  @BindView(R.id.viewPager)
  public FlipperViewPager viewPager;

  @BindView(R.id.progress_view)
  PagesProgressView progressView;

  /**
   * Created in onCreate; updateViewsVisibility fades top-bar views in and out through it, and
   * getVisibilityHelper exposes the same instance to callers.
   */
  private ViewFadeHelper visibilityHelper;
  /**
   * Starts as an empty instance so fields can be read before onCreate; onCreate replaces it with
   * the "extra_param" argument, or a fresh instance when that is null. mode selects startReading,
   * startListening or startRecording, and planId 0 gates the ad, exit and achievement paths.
   */
  private PageLaunchParams params = new PageLaunchParams();
  private AdViewModel viewModel;
  /**
   * Set only by the fetchReportConfig callback; every reader treats null, or a null or empty
   * picture, as no report button.
   */
  private AdInfo reportInfo;
  /**
   * Read from the "sharerewardtext" argument, so it is null when the fragment came from
   * newInstance; showEndPageShare passes it on unchanged.
   */
  private String shareRewardText;
  /**
   * Created lazily by updateWordClick, shared by every click page, and cleared in onDestroy.
   */
  private WordHighlighter popupHelper;

  private Unbinder butterKnifeUnbinder;
  @BindView(R.id.toast)
  TextView toastView;

  /**
   * Set and cleared only by the dictionary show and dismiss events in onEventMainThread.
   */
  private boolean isDictionaryShowing = false;
  /**
   * When true, finishActivity logs out through CapabilityLocator after finishing; it is written
   * only when planId is 0.
   */
  private boolean showAchievementOnExit = false;
  private boolean isPageScrolling = false;
  /**
   * Holds the pager item captured at drag start, and -1 otherwise; reportPageFlip compares it with
   * the settled item and then resets it.
   */
  private int scrollStartPage = -1;
  /**
   * Set after the first load when the controller is not yet finished; refreshAfterUnlock acts once
   * when it later reports finished, and then clears it.
   */
  private boolean needsRefresh;
  /**
   * Records a check deferred because checkAchievementOnResume ran while stopped; onStart consumes
   * it.
   */
  private boolean needsAchievementCheck;
  /**
   * Copied from params.explain in onCreate; picks reading mode 2 over 1 in getReadingMode.
   */
  private boolean autoPlayEnabled;
  /**
   * Limits the interpret tip to one showing per fragment instance, on top of the per-user counter.
   */
  private boolean interpretTipShown;
  /**
   * True between onStop and onStart; it decides whether an achievement check runs now or waits.
   */
  private boolean isStopped;

  ViewGroup rootView;

  /**
   * Null until onFirstPageLoaded, which is why most page helpers check it first.
   */
  protected DalteNixEndPagerAdapter pagerAdapter;

  protected ProductController dalteNixManager;
  /**
   * Assigned in onFirstPageLoaded; sharePicture and getBookInfo read it, so it is null until the
   * first page has loaded.
   */
  protected Product dalteNix;
  /**
   * 翻页监听
   */
  protected Playable pageListener;
  /**
   * message handler
   **/
  private Handler messageHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // what 0 shows the toast bar, posts an exposure tag and schedules what 1 three seconds
      // later. Removing a pending 1 first means repeated blocked swipes restart the 3000 ms timer
      // instead of hiding the toast early.
      switch (msg.what) {
        case 0:
          // A delayed message can arrive after onDestroyView has unbound the views, so a null view
          // ends handling.
          if (toastView == null) {
            return;
          }
          toastView.setVisibility(View.VISIBLE);
          ReportUtils.reportTagged(getContext(), "每日学_v1.1", "请录完本页toast_曝光");
          removeMessages(1);
          sendEmptyMessageDelayed(1, 3000);
          break;
        case 1:
          if (toastView == null) {
            return;
          }
          toastView.setVisibility(View.GONE);
          break;
      }
    }
  };

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
    // The host hears about the new position first; then the page now at the current item stops its
    // tip animation, so a tip does not carry over after a page change.
    if (getActivity() instanceof PageHost) {
      ((PageHost) getActivity()).onPageSelected(position);
    }

    if (null != pagerAdapter && this.viewPager != null) {
      Fragment fragment = pagerAdapter.getFragment(this.viewPager, this.viewPager.getCurrentItem());
      if (fragment instanceof DalteNixPageFragment) {
        ((DalteNixPageFragment) fragment).hideTipLottie();
      }
    }
  }

  @Override
  public void onFirstPageLoaded() {
    // The controller can finish loading after the activity is gone, so the callback does nothing
    // unless the view is still alive.
    if (!isFragmentAlive()) {
      return;
    }
    ProgressDialogs.dismissProgress(getActivity(), ViewIds.id_progress_for_white);
    // dalteNix must be set before initViewPager, which reads its book for the version and level.
    dalteNix = dalteNixManager.getProduct();
    params.productId = dalteNix.getProductId();
    // If the product is unfinished now, a later unlock or ad-played event can refresh the pages
    // once through refreshAfterUnlock.
    needsRefresh = !dalteNixManager.isFinished();
    initViewPager();
    setTitleText(dalteNix.getBook().getTitle());
    if (getActivity() instanceof PageHost) {
      ((PageHost) getActivity()).onBookLoaded();
    }
    params.setTag(dalteNixManager.getTitle());
  }

  @Override
  public void onLoadError(String reason) {
    // Also dismisses the loading dialog shown in onCreate, so a failed load does not leave the
    // screen blocked.
    if (!isFragmentAlive()) {
      return;
    }
    ProgressDialogs.dismissProgress(getActivity(), ViewIds.id_progress_for_white);
    ToastHelper.showShort(reason);
  }

  /**
   * 请求学习报告广告位配置
   */
  private void fetchReportConfig() {
    // The guide-card slot is chosen by isActive; a load stores the card and may log the report
    // button, and an error leaves reportInfo null. The result can arrive before onCreateView,
    // which is why trackReportButtonShown checks liveness.
    AdRequester.requestGuideCard(isActive() ? "daltenix_recordbook_lead2wx" : "daltenix_curriculum_listen", new AdRequester.AdCallback() {
      @Override
      public void onLoaded(AdInfo reportInfo) {
        DalteNixFragment.this.reportInfo = reportInfo;
        trackReportButtonShown();
      }

      @Override
      public void onError() {
      }
    });
  }

  /**
   * Stores params as a Serializable under "extra_param", the key onCreate reads back;
   * newInstanceWithShareText also stores the reward text under "sharerewardtext".
   */
  public static DalteNixFragment newInstance(
      PageLaunchParams params) {
    Bundle bundle = new Bundle();
    bundle.putSerializable("extra_param", params);
    DalteNixFragment fragment = new DalteNixFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  public static DalteNixFragment newInstanceWithShareText(
      PageLaunchParams params, String shareRewardText) {
    Bundle bundle = new Bundle();
    bundle.putSerializable("extra_param", params);
    bundle.putString("sharerewardtext", shareRewardText);
    DalteNixFragment fragment = new DalteNixFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  private String getInterpretTimesKey() {
    // The user id is appended so each account keeps its own count of interpret-tip showings in
    // preferences.
    return "daltenix_show_interpret_times" + AppHolder.getInstance().getAccount().getUserId();
  }

  private int getReadingMode() {
    // Maps params.mode to a reading mode. Mode 2 gives 3; mode 0 or 1 gives 2 when autoPlayEnabled
    // and 1 otherwise; any other mode gives 0. For example, mode 1 with explain true gives 2. The
    // ad requests and the popup report tags use this value.
    int mode;
    if (params.mode == 2) {
      mode = 3;
    } else if (params.mode == 1
            || params.mode == 0) {
      mode = autoPlayEnabled ? 2 : 1;
    } else {
      mode = 0;
    }
    return mode;
  }

  private boolean shouldShowInterpretTip() {
    // A false return means show the tip. The first call in a fragment increments the stored count
    // while it is below 2, so a user sees it at most twice across fragments. The count is spent
    // even if showTranslateTip then stops because the view or adapter is missing.
    if (interpretTipShown) {
      return true;
    }
    int times = AppHolder.getInstance().getPreferences().getInt(getInterpretTimesKey(), 0);
    if (times < 2) {
      AppHolder.getInstance().getPreferences().edit().putInt(getInterpretTimesKey(), times + 1).apply();
      interpretTipShown = true;
      return false;
    } else {
      return true;
    }
  }

  /**
   * Tracks the view of the book's end page, where the learning report button shows.
   */
  public void trackBookPageView() {
    trackReportButtonShown();
  }

  /**
   * Logs only while alive and when the guide card has a picture. It is called from the ad
   * callback, from onCreateView and from trackBookPageView, so the tag can be sent more than once
   * per screen.
   */
  private void trackReportButtonShown() {
    if (!isFragmentAlive()) {
      return;
    }
    if (reportInfo == null || TextUtils.isEmpty(reportInfo.getPic())) {
      return;
    }
    ReportUtils.reportTagged(getContext(), "Book_Record", "展示学习报告按钮");
  }

  private void initImages() {
    // Icons are loaded as density-scaled bitmaps; the control icon comes from the host through
    // updateControlIcon.
    imvBack.setImageBitmap(AppHolder.getInstance().getImageLoader()
      .loadBitmapWithDensity(getActivity(), DrawableIds.icon_back_blue));
    imgClose.setImageBitmap(AppHolder.getInstance().getImageLoader()
      .loadBitmapWithDensity(getActivity(), DrawableIds.pic_icon_close));
    updateControlIcon();
  }

  private void initViewPager() {
    // Builds the adapter from the controller's learn view, the book version and level, and the
    // recording flag. An offscreen limit of 2 keeps two pages attached on each side of the current
    // one. The scroll factor and a 1000 ms duration slow the flip animation, and the pager starts
    // at item 0.
    boolean readingMode = isActive();
    pagerAdapter =
        new DalteNixEndPagerAdapter(
            getChildFragmentManager(),
            this.dalteNixManager.getLearnView(),
            this.dalteNix.getBook().isNewVersion(),
            this.dalteNix.getBook().getLevel(),
            readingMode);
    viewPager.setOffscreenPageLimit(2);
    viewPager.setAdapter(pagerAdapter);
    viewPager.setScrollDurationFactor(2);
    viewPager.setCustomizeScrollDuration(1000);
    viewPager.setCurrentItem(0);
  }

  private void handleUnlockResult(AdInfo adInfo) {
    // Observer for the ad LiveData. Only a wType equal to "6", ignoring case, opens the popup; a
    // null card or an empty wType does nothing.
    if (adInfo == null) {
      return;
    }
    if (TextUtils.isEmpty(adInfo.getWType())) {
      return;
    }
    if (adInfo.getWType().equalsIgnoreCase("6")) {
      showPopupDialog(adInfo);
    }
  }

  private void refreshAfterUnlock() {
    // Reached from the user-service onChanged callback and from the unlock and ad-played events.
    // It runs only when the first load saw the product unfinished and the controller now reports
    // finished. needsRefresh is cleared before the adapter refresh so later events do not repeat
    // it.
    if (null == pagerAdapter
        || !needsRefresh
        || !dalteNixManager.isFinished()) {
      return;
    }
    needsRefresh = false;
    pagerAdapter.notifyDataSetChanged();

    // The host call is posted to the view's message queue. The runnable checks liveness again
    // because the fragment may have been torn down by the time it runs.
    imgControl.post(new Runnable() {
      @Override
      public void run() {
        if (!isFragmentAlive() || !(getActivity() instanceof PageHost)) {
          return;
        }
        ((PageHost) getActivity()).setTopBarVisible(true);
      }
    });
  }

  private void bindListeners() {
    // Back and close both go to the host's onCloseClicked. Each click checks liveness because a
    // click can arrive during teardown.
    imvBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!isFragmentAlive() || !(getActivity() instanceof ControlHost)) {
          return;
        }
        ((ControlHost) getActivity()).onCloseClicked();
      }
    });
    imgClose.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
          if (isFragmentAlive() && getActivity() instanceof ControlHost) {
            ((ControlHost) getActivity()).onCloseClicked();
          }
        }
      });
    viewPager.addOnPageChangeListener(this);
    imgControl.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
          Activity activity = getActivity();
          if (!(activity instanceof ControlHost)) {
            return;
          }
          ((ControlHost) activity).onControlClicked();
          // Redrawn after the host handles the click, because getControlIcon can return a
          // different drawable once the host's state has changed.
          updateControlIcon();
        }
      });
  }

  private void trackExitEvent(Activity actvity) {
    // Recording mode logs only an unpublished exit. Other modes always log, choosing the tag by
    // whether the controller says the book was listened to the end.
    if (isActive()) {
      if (!dalteNixManager.isPublished()) {
        ReportUtils.reportTagged(actvity, "Book_Record", "未发布退出");
      }
    } else {
      if (dalteNixManager.isListened()) {
        ReportUtils.reportTagged(actvity, "Book_Read", "全部听完退出");
      } else {
        ReportUtils.reportTagged(actvity, "Book_Read", "未听完退出");
      }
    }
  }

  /**
   * 根据点击位请求广告
   */
  private void showBookPageDialog(ExchangeView exchangeView) {
    // Requests the book-page card for the current reading mode. A wType of "6" opens the popup.
    // Any other card, and an error, fall back to exchangeView.onEnter, so the achievement entry
    // still runs when no popup is shown.
    AdRequester.requestGuideCardForScene("picbook_cw_bookpage",getReadingMode(), new AdRequester.AdCallback() {
      @Override
      public void onLoaded(AdInfo adInfo) {
        // 有窗口显示
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getWType()) && adInfo.getWType().equalsIgnoreCase("6")) {
          showPopupDialog(adInfo);
        } else {
          exchangeView.onEnter(getActivity());
        }
      }

      @Override
      public void onError() {
        exchangeView.onEnter(getActivity());
      }
    });
  }

  public void requestBookPageAd() {
    // Only non-plan sessions, planId 0, request this ad; the answer comes back through the ad
    // LiveData to handleUnlockResult.
    if (params.planId == 0L) {
      viewModel.loadAd("picbook_cw_bookpage", getReadingMode());
    }
  }

  @Override
  public void playListen() {
    // In recording mode with a finished reading, opens the listener activity for the same product;
    // an unfinished recording only rewinds to item 0. Other modes rewind to item 0 and clear the
    // controller's listen-started flag so listening starts over.
    if (isActive()) {
      if (getActivity() instanceof ReadingHost && ((ReadingHost) getActivity()).isReadingFinished()) {
        ReportUtils.reportTagged(getActivity(), "Book_Record", "重听完成作品按钮点击");
        DalteNixListenerActivity.openProduct(getActivity(), params.productId, params.productType);
      } else {
        viewPager.setCurrentItem(0);
      }
    } else {
      ReportUtils.reportTagged(getActivity(), "Book_Read", "点击再听一次");
      viewPager.setCurrentItem(0);
      dalteNixManager.setListenStarted(false);
    }
  }

  public boolean isEndPage() {
    // Returns false before the adapter exists; after that, the end page is whatever the adapter
    // reports as the last position.
    if (null == pagerAdapter) {
      return false;
    }
    return pagerAdapter.isLastPosition(viewPager.getCurrentItem());
  }

  public PageItem getCurrentBookItem() {
    if (viewPager == null) {
      return null;
    }
    int currentIndex = viewPager.getCurrentItem();
    // The pager index is used directly as the controller's page index, so pager items and
    // controller pages must stay in the same order.
    return dalteNixManager.getPage(currentIndex);
  }

  public boolean canShowPage() {
    if (getCurrentBookItem() == null) {
      return false;
    }
    // True only for a real book page: a page item exists and the current item is not the end page.
    return !isEndPage();
  }

  public int getCurrentPageIndex() {
    return viewPager.getCurrentItem();
  }

  public int getPageIndex(long pageId) {
    // Linear scan over the learn view; it returns the first index whose page id matches, or -1
    // when none does.
    for (int i = 0; i < dalteNixManager.getLearnView().itemCount(); i++) {
      if (dalteNixManager.getLearnView().itemAt(i).getPageId() == pageId) {
        return i;
      }
    }
    return -1;
  }

  /**
   * 只设置标题，不做过多处理
   */
  private void setTitleText(String title) {
    if (!isFragmentAlive()) {
      return;
    }
    // Null or empty titles become "", so the TextView never receives null.
    if (title == null || title.length() == 0) {
      title = "";
    }
    tvTitle.setText(title);
  }

  @Override
  public String getPromptConfig() {
    return params.pkgDlgRoute;
  }

  @Override
  public PageLaunchParams getReadRecord() {
    // Returns the live params object, so changes made by a caller also apply here.
    return params;
  }

  public void resetEndPage() {
    if (pagerAdapter == null || viewPager == null) {
      return;
    }
    // Acts only when the current item is the end page; from any other item nothing happens.
    Fragment f = pagerAdapter.getFragment(viewPager, viewPager.getCurrentItem());
    if (f instanceof DalteNixEndPageFragment) {
      ((DalteNixEndPageFragment) f).hideNewRoot();
    }
  }

  public void refreshEndPage() {
    if (!isFragmentAlive()) {
      return;
    }
    if (pagerAdapter == null) {
      return;
    }
    // Always targets the last adapter index, whatever item is showing.
    int endPageIndex = pagerAdapter.getCount() - 1;
    Fragment f = pagerAdapter.getFragment(viewPager, endPageIndex);
    if (f != null && f instanceof DalteNixEndPageFragment) {
      ((DalteNixEndPageFragment) f).refreshPageState();
    }
  }

  public void setScrollEnabled(boolean enabled) {
    // Overrides the scroll choice that onCreateView made from mode, planId and the feature flag.
    viewPager.setCanScroll(enabled);
  }

  public void setShowAchievementOnExit(boolean show) {
    // Ignored in plan sessions, where planId is non-zero.
    if (params.planId == 0L) {
      showAchievementOnExit = show;
    }
  }

  public boolean isFragmentAlive() {
    // The activity must not be destroyed, the context must be attached and the view must still be
    // bound, since unbind clears viewPager.
    return !BaseActivity.isDestroy(getActivity())
        && getContext() != null
        && viewPager != null;
  }

  /**
   * 刷新view
   */
  private void updateControlIcon() {
    if (!(getActivity() instanceof ControlHost)) {
      return;
    }
    imgControl.setImageBitmap(AppHolder.getInstance()
      .getImageLoader().loadBitmapWithDensity(getActivity(),
        ((ControlHost) getActivity()).getControlIcon()));
  }

  /**
   * 页码，标题和进度更新
   */
  public void updateViewsVisibility(boolean animated) {
    // Three states follow. On an unfinished end page every top-bar view is hidden. On a finished
    // end page only the close button shows. On a regular page the top bar, the page count and the
    // progress bar show.
    if (!isFragmentAlive()) {
      return;
    }
    int index = viewPager.getCurrentItem();
    if (isEndPage() && !dalteNixManager.isFinished()) {
      visibilityHelper.setVisibleAnimated(tvPageCount, false, animated);
      visibilityHelper.setVisibleAnimated(imgControl, false, animated);
      visibilityHelper.setVisibleAnimated(tvTitle, false, animated);
      visibilityHelper.setVisibleAnimated(imvBack, false, animated);
      visibilityHelper.setVisibleAnimated(imgClose, false, animated);
      visibilityHelper.setVisibleAnimated(progressView, false, animated);
      visibilityHelper.setVisibleAnimated(viewPager, true, animated);
    } else if (isEndPage() && dalteNixManager.isFinished()) {
      visibilityHelper.setVisibleAnimated(tvPageCount, false, animated);
      visibilityHelper.setVisibleAnimated(imgControl, false, animated);
      visibilityHelper.setVisibleAnimated(tvTitle, false, animated);
      visibilityHelper.setVisibleAnimated(imvBack, false, animated);
      visibilityHelper.setVisibleAnimated(imgClose, true, animated);
      visibilityHelper.setVisibleAnimated(progressView, false, animated);

      // The ad-slot exposure tag needs a report picture, no node id and a reading mode other than
      // 3.
      if (reportInfo != null && !TextUtils.isEmpty(reportInfo.getPic()) && !params.hasNodeId() && getReadingMode() != 3) {
        ReportUtils.reportTagged(getContext(), "Book_Record", "听绘本尾页—展示广告位");
      }
    } else {
      // With no page item behind the current index, nothing is updated.
      if (getCurrentBookItem() == null) {
        return;
      }
      visibilityHelper.setVisibleAnimated(imgControl, true, animated);
      visibilityHelper.setVisibleAnimated(tvTitle, true, animated);
      visibilityHelper.setVisibleAnimated(imvBack, true, animated);
      visibilityHelper.setVisibleAnimated(viewPager, true, animated);
      visibilityHelper.setVisibleAnimated(imgClose, false, animated);

      if (reportInfo != null) {
        TextUtils.isEmpty(reportInfo.getPic());
      }

      Book2 book2 = dalteNixManager.getLearnView().getBookInfo();
      // A page count from the book info wins; otherwise the adapter count minus the end page is
      // used. For example, with no book info and an adapter count of 13, pageCount is 12, and item
      // 4 shows "5/12". A count of 0 hides the label.
      int pageCount = book2 == null ? 0 : book2.getPageCount();
      if (pageCount <= 0) {
        pageCount = pagerAdapter.getCount() - 1;
      }
      tvPageCount.setText(String.format("%d/%d", index + 1, pageCount));
      visibilityHelper.setVisibleAnimated(tvPageCount, pageCount > 0, animated);
      // The first argument is the 1-based current item and the second is the controller's own
      // current index; the progress view works from both.
      progressView.setProgress(viewPager.getCurrentItem() + 1,
          dalteNixManager.getCurrentIndex()
      );
      progressView.setBackgroundColor(ContextCompat.getColor(getActivity(), ColorRes2.gray_bg));
      visibilityHelper.setVisibleAnimated(progressView, true, animated);
    }
  }

  /**
   * 滑动到下一页
   */
  public void goToNextPage() {
    // Always animates. On the last item, ViewPager clamps the target, so nothing moves.
    int nextPageIndex = viewPager.getCurrentItem();
    viewPager.setCurrentItem(nextPageIndex + 1, true);
  }

  /**
   * 显示交互弹窗
   **/
  private void showPopupDialog(AdInfo info) {
    // Both the picture and the route are required. Each is URL-encoded so it travels as a single
    // query value inside the router path. The callback object is passed to the dialog route under
    // the "callback" key.
    if (!TextUtils.isEmpty(info.getWindowPic())
        && !TextUtils.isEmpty(info.getWindowRoute())) {
      String popupDialogImage = URLEncoder.encode(info.getWindowPic());
      String jumpRoute = URLEncoder.encode(info.getWindowRoute());
      String route = "/util/dialog?needblurbackground=1&gtype=" + info.getGType() + "&rationew=1&dialogbg=" + popupDialogImage + "&router=" + jumpRoute;

      JsonMap map = new JsonMap();
      map.put("callback", new ActionCallback() {
        @Override
        public void onShow() {
          // Each callback tags the event by reading mode; mode 0 sends no tag. It then calls the
          // interface default so the base behaviour still runs.
          int readingMode = getReadingMode();
          if (readingMode == 1) {
            ReportUtils.reportTagged(getActivity(), "Ai_page", "听绘本自拼导流弹窗展现");
          } else if (readingMode == 2) {
            ReportUtils.reportTagged(getActivity(), "Ai_page", "听讲解自拼导流弹窗展现");
          } else if (readingMode == 3) {
            ReportUtils.reportTagged(getActivity(), "Ai_page", "录绘本自拼导流弹窗展现");
          }
          ActionCallback.super.onShow();
        }

        @Override
        public void onClose() {
          int readingMode = getReadingMode();
          if (readingMode == 1) {
            ReportUtils.reportTagged(getActivity(), "Ai_page", "听绘本自拼导流弹窗关闭按钮点击");
          } else if (readingMode == 2) {
            ReportUtils.reportTagged(getActivity(), "Ai_page", "听讲解自拼导流弹窗关闭按钮点击");
          } else if (readingMode == 3) {
            ReportUtils.reportTagged(getActivity(), "Ai_page", "录绘本自拼导流弹窗关闭按钮点击");
          }
          ActionCallback.super.onClose();
        }

        @Override
        public void onBuy() {
          int readingMode = getReadingMode();
          if (readingMode == 1) {
            ReportUtils.reportTagged(getActivity(), "Ai_page", "听绘本自拼导流弹窗购买按钮点击");
          } else if (readingMode == 2) {
            ReportUtils.reportTagged(getActivity(), "Ai_page", "听讲解自拼导流弹窗购买按钮点击");
          } else if (readingMode == 3) {
            ReportUtils.reportTagged(getActivity(), "Ai_page", "录绘本自拼导流弹窗购买按钮点击");
          }
          ActionCallback.super.onBuy();
        }
      });

      Router.getInstance().open(getActivity(), route, map);
    }
  }

  public ViewFadeHelper getVisibilityHelper() {
    return visibilityHelper;
  }

  public void gotoPage(int pageIndex) {
    // Indices outside 0 to count-1 are ignored; for an adapter count of 10, only 0 through 9 move
    // the pager. pagerAdapter must already exist.
    if (pageIndex < 0 || pageIndex > pagerAdapter.getCount() - 1) {
      return;
    }
    viewPager.setCurrentItem(pageIndex);
  }

  public void confirmLeave(Activity activity, boolean forceExit) {
    if (activity == null) {
      return;
    }

    // An open dictionary result dialog is closed first, and that alone consumes the leave request.
    if (DictionaryQueryResultDlg.dismissExisting(activity)) {
      return;
    }

    // A forced exit that is already on a FreeVipBookEndFragment, as the last page, with its limit
    // dialog shown, reopens the limit window instead of asking to leave. The currentIndex <
    // pageCount check keeps the lookup inside the adapter.
    if (forceExit && pagerAdapter != null && viewPager != null) {
      int pageCount = pagerAdapter.getCount();
      Fragment fragment = pagerAdapter.getFragment(viewPager, pageCount - 1);
      if (fragment != null && fragment instanceof FreeVipBookEndFragment) {
        FreeVipBookEndFragment f = (FreeVipBookEndFragment) fragment;

        int currentIndex = getCurrentPageIndex();
        if (currentIndex < pageCount) {
          Fragment currentFragment = pagerAdapter.getFragment(viewPager, currentIndex);
          if (currentFragment != null && currentFragment instanceof FreeVipBookEndFragment) {
            if (f.isLimitDialogShown()) {
              f.showLimitUpWindow();
              return;
            }
          }
        }
      }
    }

    SDAlertDlg.showAlert(getString(StringResources.read_leave_confirm), activity, new
            SDAlertDlg.ResultCallback() {
              @Override
              public void onResult(boolean confirmed) {
                // After the host handles back, a FreeVipBookEndFragment on the last page also
                // triggers the package-dialog event on the default EventBus.
                if (confirmed) {
                  if (getActivity() instanceof ControlHost) {
                    ((ControlHost) getActivity()).onBack();
                  }

                  if (pagerAdapter  != null) {
                    int pageCount = pagerAdapter.getCount();
                    Fragment fragment = pagerAdapter.getFragment(viewPager, pageCount - 1);
                    if (fragment != null && fragment instanceof FreeVipBookEndFragment) {
                      EventMessage message = new EventMessage(DictionaryEvent.KEventShowPkgDlg);
                      de.greenrobot.event.EventBus.getDefault().post(message);
                    }
                  }
                }
              }
            })
            .setConfirmText(getString(StringResources.leave));
  }

  @Override
  public void onShareStart(ShareConfig.ShareChannel shareChannel) {
    if (!isActive()) {
      ReportUtils.reportTagged(getActivity(), "Share_Event", "听完直接分享");
      ReportUtils.reportChannelShareTap(shareChannel, "Book_Read");
    } else if (isActive()) {
      ReportUtils.reportTagged(getActivity(), "Share_Event", "录完直接分享");
      ReportUtils.reportChannelShareTap(shareChannel, "Book_Record");
    }
  }

  public void onDefaultShareStart() {
    if (!isActive()) {
      ReportUtils.reportTagged(getActivity(), "Share_Event", "听完直接分享");
      ReportUtils.reportDefaultShareTap("Book_Read");
    } else {
      ReportUtils.reportTagged(getActivity(), "Share_Event", "录完直接去分享");
      ReportUtils.reportDefaultShareTap("Book_Record");
    }
  }

  @Override
  public void onShareResult(boolean shareSucc, ShareConfig.ShareChannel channel) {
    // Failed shares are ignored. A success hides the end-page share tip, reports the platform code
    // for the product to the server, then posts the tags. pagerAdapter must already exist.
    if (!shareSucc) {
      return;
    }
    int pageCount = pagerAdapter.getCount();
    Fragment fragment = pagerAdapter.getFragment(viewPager, pageCount - 1);
    if (fragment != null && fragment instanceof DalteNixEndPageFragment) {
      ((DalteNixEndPageFragment) fragment).hideShareTips();
    }

    // 上报分享成功到服务端
    ProductController.reportShareStart(dalteNixManager.getLearnView().getProductInfo(),
      SharePlatform.getCode(channel));

    if (!isActive()) {
      ReportUtils.reportTagged(getActivity(), "Share_Event", "听完直接分享成功");
      ReportUtils.reportChannelShareDone(channel, "Book_Read");
    } else {
      ReportUtils.reportTagged(getActivity(), "Share_Event", "录完直接分享成功");
      ReportUtils.reportChannelShareDone(channel, "Book_Record");
    }
  }

  @Override
  public void shareBook(Activity activity) {
    // The first tag depends on params.mode. The share dialog's confirm button shares to
    // kWeiXinCircle and its cancel button to kWeiXin. Both pass this as the callback, so
    // onShareStart and onShareResult come back to this fragment.
    switch (params.mode) {
      case 0:
        ReportUtils.reportTagged(activity, "Learn_Pic", "展示分享弹框");
        break;
      case 1:
        ReportUtils.reportTagged(activity, "Book_Read", "展示分享弹框");
        break;
      case 2:
        ReportUtils.reportTagged(activity, "Book_Record", "展示分享弹框");
        break;
      default:
        break;
    }
    if (isActive()) {
      ReportUtils.reportTagged(activity, "Book_Record", "点击分享");
      ReportUtils.reportTagged(activity, "绘本_英文绘本_结束页_录_v0", "分享按钮_click");
    } else {
      ReportUtils.reportTagged(activity, "Book_Read", "点击分享");
      ReportUtils.reportTagged(activity, "Share_Event", "听绘本页作品右侧分享按钮");
      ReportUtils.reportTagged(activity, "绘本_英文绘本_结束页_听_v0", "分享按钮_click");
    }
    VXShareDlg.show(activity, new VXShareDlg.ShareCallback() {
      @Override
      public void onConfirm() {
        switch (params.mode) {
          case 0:
            ReportUtils.reportTagged(activity, "Learn_Pic", "分享弹框点击朋友圈分享");
            ReportUtils.reportTagged(activity, "Share_Event", "听绘本页分享弹框点击朋友圈分享");
            break;
          case 1:
            ReportUtils.reportTagged(activity, "Book_Read", "分享弹框点击朋友圈分享");
            ReportUtils.reportTagged(activity, "Share_Event", "听绘本页分享弹框点击朋友圈分享");
            break;
          case 2:
            ReportUtils.reportTagged(activity, "Book_Record", "分享弹框点击朋友圈分享");
            break;
          default:
            break;
        }
        sharePicture(activity, ShareConfig.ShareChannel.kWeiXinCircle, DalteNixFragment.this);
      }

      @Override
      public void onCancel() {
        switch (params.mode) {
          case 0:
            ReportUtils.reportTagged(activity, "Learn_Pic", "分享弹框点击好友分享");
            ReportUtils.reportTagged(activity, "Share_Event", "听绘本页分享弹框点击好友分享");
            break;
          case 1:
            ReportUtils.reportTagged(activity, "Book_Read", "分享弹框点击好友分享");
            ReportUtils.reportTagged(activity, "Share_Event", "听绘本页分享弹框点击好友分享");
            break;
          case 2:
            ReportUtils.reportTagged(activity, "Book_Record", "分享弹框点击好友分享");
            break;
          default:
            break;
        }
        sharePicture(activity, ShareConfig.ShareChannel.kWeiXin, DalteNixFragment.this);
      }
    });
  }

  @Override
  public void submitRecord() {
    // Only a DalteNixReadingActivity host can submit; other hosts ignore the call.
    if (getActivity() instanceof DalteNixReadingActivity) {
      ((DalteNixReadingActivity) getActivity()).clickSubmit();
    }
  }

  private void reportPageFlip() {
    // An idle state without a preceding drag, such as a programmatic setCurrentItem, leaves
    // scrollStartPage at -1 and is not counted.
    if (scrollStartPage == -1) {
      return;
    }

    // A drag from item 3 settling on 4 logs a forward flip, and settling on 2 logs a backward one.
    // Settling back on 3 logs nothing.
    if (viewPager.getCurrentItem() > scrollStartPage) {
      if (!isActive()) {
        ReportUtils.reportTagged(getActivity(), "Book_Read", "向后翻页");
      } else {
        ReportUtils.reportTagged(getActivity(), "Book_Record", "向后翻页");
      }
    } else if (viewPager.getCurrentItem() < scrollStartPage) {
      if (!isActive()) {
        ReportUtils.reportTagged(getActivity(), "Book_Read", "向前翻页");
      } else {
        ReportUtils.reportTagged(getActivity(), "Book_Record", "向前翻页");
      }
    }

    scrollStartPage = -1;
  }

  @Override
  public RecordScore getPageById(long pageId) {
    int count = dalteNixManager.getPageCount();
    for (int i = 0; i < count; i++) {
      PageItem item = dalteNixManager.getPage(i);
      if (item.getPageId() == pageId) {
        return item.getEvaluation();
      }
    }
    return null;
  }

  @Override
  public RecordScore findPageById(long pageId) {
    int count = dalteNixManager.getPageCount();
    for (int i = 0; i < count; i++) {
      PageItem item = dalteNixManager.getPage(i);
      if (item.getPageId() == pageId) {
        return item.getOfficialEvaluation();
      }
    }
    return null;
  }

  public boolean hasNextPage() {
    if (!isFragmentAlive()) {
      return false;
    }
    if (pagerAdapter == null) {
      return false;
    }

    // Returns whether the item after the current one is the end page. With 5 pages plus the end
    // page, a count of 6, current item 4 gives next item 5, which is the last position, so it
    // returns true.
    int currentPage = viewPager.getCurrentItem();
    int nextPage = currentPage + 1;
    return pagerAdapter.isLastPosition(nextPage);
  }

  public void notifyClickPage() {
    // End pages are skipped; only a BaseClickPageFragment has its text refreshed.
    if (pagerAdapter == null || viewPager == null || pagerAdapter.isLastPosition(viewPager.getCurrentItem())) {
      return;
    }

    Fragment f = pagerAdapter.getFragment(viewPager, viewPager.getCurrentItem());
    if (f != null && f instanceof BaseClickPageFragment) {
      ((BaseClickPageFragment) f).refreshText();
    }
  }

  public void updateWordClick(boolean needsRefresh) {
    if (!isFragmentAlive()) {
      return;
    }
    if (null == pagerAdapter
        || pagerAdapter.isLastPosition(viewPager.getCurrentItem())) {
      return;
    }

    if (!isFragmentAlive()) {
      return;
    }

    // Every click page receives the same WordHighlighter, created on first use, along with the
    // caller's refresh flag.
    Fragment f = pagerAdapter.getFragment(viewPager, viewPager.getCurrentItem());
    if (f != null && f instanceof BaseClickPageFragment) {
      if (popupHelper == null) {
        popupHelper = new WordHighlighter();
      }
      ((BaseClickPageFragment) f).updateHighlight(popupHelper, needsRefresh);
    }
  }

  public void playPageAnimation() {
    if (null == pagerAdapter || this.viewPager == null) {
      return;
    }

    // Only a DalteNixPageFragment at the current item starts its tip animation.
    Fragment f = pagerAdapter.getFragment(viewPager, this.viewPager.getCurrentItem());
    if (f instanceof DalteNixPageFragment) {
      ((DalteNixPageFragment) f).startTipAnimation();
    }
  }

  /**
   * Hides the paging tip that playPageAnimation started on the current page.
   */
  public void hidePagingTip() {
    if (null == pagerAdapter || this.viewPager == null) {
      return;
    }

    Fragment f = pagerAdapter.getFragment(viewPager, this.viewPager.getCurrentItem());
    if (f instanceof DalteNixPageFragment) {
      ((DalteNixPageFragment) f).hideTipLottie();
    }
  }

  /**
   * Hides the share tip that showEndPageShare put on the end page.
   */
  public void hideEndPageTip() {
    if (pagerAdapter == null || viewPager == null) {
      return;
    }
    Fragment fragment = pagerAdapter.getFragment(viewPager, pagerAdapter.getCount() - 1);
    if (fragment instanceof DalteNixEndPageFragment) {
      ((DalteNixEndPageFragment) fragment).hideShareTips();
    }
  }

  public boolean isPageScrollingNow() {
    return isPageScrolling;
  }

  public boolean isDictionaryDialogShowing() {
    return isDictionaryShowing;
  }

  public void finishActivity(BaseActivity activity) {
    if (activity == null) {
      return;
    }

    // The exit tag is sent before finish. The logout runs only when showAchievementOnExit was set
    // by setShowAchievementOnExit or by the plugin check.
    trackExitEvent(activity);
    activity.finish();
    if (showAchievementOnExit) {
      CapabilityLocator.getInstance().logout();
    }
  }

  private void checkAchievement() {
    // The achievement plugin is looked up by path on every call. Its reset callback reruns
    // checkAchievementOnResume, and canHandle accepts every key.
    ExchangeView checkPlugin = (ExchangeView) ServiceLocator.getService("/profile/achievement/check");

    if (checkPlugin != null) {
      checkPlugin.onResult(0, 0, new ActionRouter() {
        @Override
        public boolean canHandle(String key) {
          return true;
        }

        @Override
        public void reset() {
          checkAchievementOnResume();
        }
      });
    }
  }

  public void checkAchievementOnResume() {
    if (!isFragmentAlive()) {
      return;
    }
    ExchangeView checkPlugin = (ExchangeView) ServiceLocator.getService("/profile/achievement/check");

    if (checkPlugin == null) {
      return;
    }
    // In non-plan sessions, a started fragment shows the book-page dialog now. A stopped one sets
    // needsAchievementCheck, and onStart then calls the plugin's onEnter directly without the ad
    // request.
    if (params.planId == 0L) {
      if (!isStopped) {
        showBookPageDialog(checkPlugin);
      } else {
        needsAchievementCheck = true;
      }
    }

    if (params.planId == 0L) {
      // The plugin's enabled state decides whether finishActivity logs out after leaving.
      showAchievementOnExit = checkPlugin.isEnabled();
    }
  }

  @Override
  public boolean isActive() {
    // isActive is true only for mode 2, isReady only for mode 1, and isReadMode asks the
    // controller.
    return params.mode == 2;
  }

  @Override
  public boolean isReadMode() {
    return dalteNixManager.isReady();
  }

  @Override
  public boolean isReady() {
    return params.mode == 1;
  }

  @Override
  public boolean isPublishing() {
    // Publishing means the host is a ReadingHost whose reading is not yet finished; any other host
    // gives false.
    if (getActivity() instanceof ReadingHost) {
      return !((ReadingHost) getActivity()).isReadingFinished();
    } else {
      return false;
    }
  }

  @Override
  public void onPublished() {
    if (getActivity() instanceof DalteNixReadingActivity) {
      ((DalteNixReadingActivity) getActivity()).onPublished();
    }
  }

  @Override
  public void setUploading(boolean uploading) {
    if (getActivity() instanceof DalteNixReadingActivity) {
      ((DalteNixReadingActivity) getActivity()).setSubmitVisible(uploading);
    }
  }

  @Override
  public String getRoute() {
    // Returns the controller's text as the route string.
    return dalteNixManager.getText();
  }

  @Override
  public void onBeforeShare() {
    // Refreshes every page before a share starts so the pages redraw with current data.
    if (!isFragmentAlive()) {
      return;
    }
    if (pagerAdapter != null) {
      pagerAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onChanged(Object o) {
    // Callback from the user-service observation registered in onCreate.
    if (!isFragmentAlive()) {
      return;
    }
    refreshAfterUnlock();
  }

  public void notifyAdapterChanged() {
    if (pagerAdapter != null) {
      pagerAdapter.notifyDataSetChanged();
    }
  }

  public void showTranslateTip() {
    // do-while(false) gives one exit point through break. The tip check runs first, so the
    // preference counter is updated before liveness is tested.
    do {
      if (shouldShowInterpretTip()) {
        break;
      }
      if (!isFragmentAlive()) {
        break;
      }
      if (null == pagerAdapter || this.viewPager == null) {
        break;
      }

      Fragment f = pagerAdapter.getFragment(viewPager, this.viewPager.getCurrentItem());
      if (f instanceof DalteNixPageFragment) {
        ((DalteNixPageFragment) f).showInterpretGuide();
        String event = isActive() ? "Book_Record" : "Book_Read";
        ReportUtils.reportTagged(getActivity(), event, "展示翻译提示");
      }
    } while (false);
  }

  public void showEndPageShare() {
    // Targets the last adapter index; pagerAdapter must already exist.
    int pageCount = pagerAdapter.getCount();
    Fragment fragment = pagerAdapter.getFragment(viewPager, pageCount - 1);
    if (fragment == null || !(fragment instanceof DalteNixEndPageFragment)) {
      return;
    }
    ((DalteNixEndPageFragment) fragment).showShareTip(
      shareRewardText
    );
  }

  public void playEndPageAnimation() {
    if (pagerAdapter == null || viewPager == null) {
      return;
    }
    // Acts only when the current item is the end page, unlike the methods that address the last
    // index directly.
    Fragment fragment = pagerAdapter.getFragment(viewPager, viewPager.getCurrentItem());
    if (fragment instanceof DalteNixEndPageFragment) {
      ((DalteNixEndPageFragment) fragment).playAnimation();
    }
  }

  public void updateEndPageState(int state) {
    if (pagerAdapter == null || viewPager == null) {
      return;
    }
    // Passes state to the end page only while it is the current item.
    Fragment fragment = pagerAdapter.getFragment(viewPager, viewPager.getCurrentItem());
    if (fragment instanceof DalteNixEndPageFragment) {
      ((DalteNixEndPageFragment) fragment).showUnCompleteRecord(state);
    }
  }

  public void showEndPageTips() {
    // Targets the last adapter index; pagerAdapter must already exist.
    int pageCount = pagerAdapter.getCount();
    Fragment fragment = pagerAdapter.getFragment(viewPager, pageCount - 1);
    if (fragment == null || !(fragment instanceof DalteNixEndPageFragment)) {
      return;
    }
    ((DalteNixEndPageFragment) fragment).showEndDialog();
  }

  @Override
  public Book2 getBookInfo2() {
    return dalteNixManager.getLearnView().getBookInfo();
  }

  @Override
  public Product getBookInfo() {
    // Null until onFirstPageLoaded has run.
    return dalteNix;
  }

  /**
   * 更新成绩
   ***/
  public void updateEndPageScore(int currentScore) {
    if (!isFragmentAlive()) {
      return;
    }
    if (pagerAdapter == null) {
      return;
    }
    int pageCount = pagerAdapter.getCount();
    // The score goes to the last page, whichever item is showing.
    Fragment fragment = pagerAdapter.getFragment(viewPager, pageCount - 1);
    if (fragment == null || !(fragment instanceof DalteNixEndPageFragment)) {
      return;
    }

    ((DalteNixEndPageFragment) fragment).showPageNotRecord(currentScore);
  }

  /**
   * 更新单词成绩数据
   **/
  public void updateSuccessCount(int successCount, int totalCount, boolean newRecord) {
    // The counts are logged unconditionally; the upload progress reaches the end page only while
    // it is the current item.
    Logger2.log("successCount " + successCount + " totalCount " + totalCount + " end " + newRecord);
    if (null == pagerAdapter
        || this.viewPager == null) {
      return;
    }

    Fragment f = pagerAdapter.getFragment(viewPager, this.viewPager.getCurrentItem());
    if (f != null
        && f instanceof DalteNixEndPageFragment) {
      ((DalteNixEndPageFragment) f).showUploadProgress(successCount, totalCount, newRecord);
    }
  }

  /**
   * 刷新当前页
   **/
  public void refreshCurrentPage() {
    if (null == pagerAdapter
        || this.viewPager == null) {
      return;
    }

    // Only a DalteNixPageFragment at the current item refreshes its text.
    Fragment f = pagerAdapter.getFragment(viewPager, this.viewPager.getCurrentItem());
    if (f instanceof DalteNixPageFragment) {
      ((DalteNixPageFragment) f).refreshText();
    }
  }

  /**
   * EventBus delivers here on the main thread by method-name convention after onCreate registers
   * the fragment. Product share runs the achievement check; share success and the dictionary
   * events update tags or the dictionary flag.
   */
  public void onEventMainThread(EventMessage message) {
    Enum type = (Enum) message.getType();
    if (message.getType() == ProductController.ProductEventType.ProductShare) {
      checkAchievement();
    } else if (type == RendaVelShareActivity.ShareEvent.ShareSuccess) {
      if (!isActive()) {
        ReportUtils.reportTagged(getActivity(), "Share_Event", "听完直接分享成功");
        ReportUtils.reportTagged(getActivity(), "Share_Event", "听完直接分享成功-站内");
        ReportUtils.reportDefaultShareDone("Book_Read");
      } else if (isActive()) {
        ReportUtils.reportTagged(getActivity(), "Share_Event", "录完直接分享成功");
        ReportUtils.reportTagged(getActivity(), "Share_Event", "录完直接分享成功-站内");
        ReportUtils.reportDefaultShareDone("Book_Record");
      }
    } else if (type == DictionaryEvent.KEventDismissDictionaryDlg) {
      isDictionaryShowing = false;
    } else if (type == DictionaryEvent.KEventShowDictionaryDlg) {
      if (!isActive()) {
        ReportUtils.reportTagged(getActivity(), "Book_Read", "翻译功能使用");
      } else {
        ReportUtils.reportTagged(getActivity(), "Book_Record", "翻译功能使用");
      }
      isDictionaryShowing = true;
    } else if (type == ProductController.ProductEventType.DaltenixUnlock) {
      // An unlock resets progress only when its id matches params.bookId. An ad-played event
      // resets it for any book. Both then try refreshAfterUnlock.
      long productId = (long) message.getData();
      if (productId == params.bookId) {
        if (this.dalteNixManager != null) {
          this.dalteNixManager.resetProgress();
          refreshAfterUnlock();
        }
      }
    } else if (type == ProductController.ProductEventType.DaltenixAdPlayed) {
      if (this.dalteNixManager != null) {
        this.dalteNixManager.resetProgress();
        refreshAfterUnlock();
      }
    }
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // The arguments must be read first, since the mode, the explain flag and the ids drive every
    // later step.
    super.onCreate(savedInstanceState);

    if (getArguments() != null) {
      params = (PageLaunchParams) getArguments().getSerializable("extra_param");
      shareRewardText = getArguments().getString("sharerewardtext");
    }
    if (params == null) {
      params = new PageLaunchParams();
    }
    autoPlayEnabled = params.explain;

    visibilityHelper = new ViewFadeHelper();
    viewModel =
        ViewModelProviders.of(this).get(AdViewModel.class);
    // Bound to this fragment's lifecycle, so requestBookPageAd results reach handleUnlockResult
    // only while the fragment is observed.
    viewModel.getAdLiveData().observe(this, new Observer<AdInfo>() {
      @Override
      public void onChanged(@Nullable AdInfo adInfo) {
        handleUnlockResult(adInfo);
      }
    });
    // The listener is set before any start call so that onFirstPageLoaded and onLoadError reach
    // this fragment. An unknown mode starts nothing.
    dalteNixManager = new ProductController(getActivity());
    dalteNixManager.setListener(this);
    switch (params.mode) {
      case 0:
        dalteNixManager.startReading(
            params.productId,
            params.productType,
                 params.recommendLocation
        );
        break;
      case 1:
        dalteNixManager.startListening(params.bookId, params.recommendLocation);
        break;
      case 2:
        dalteNixManager.startRecording(params.bookId, params.recommendLocation);
        break;
      default:
        break;
    }

    // The dialog id is shared with the dismiss calls in onFirstPageLoaded and onLoadError. The
    // unconditional cast that follows requires the host activity to implement PageHost.
    ProgressDialogs.showProgress(getActivity(), ViewIds.id_progress_for_white,
      activity -> new ProgressForWhite(activity),
      getString(StringResources.loading));
    ((PageHost) getActivity()).setDalteNixManager(dalteNixManager);
    fetchReportConfig();

    // The user service, when present, calls onChanged here; the EventBus registration below is
    // undone in onDestroy.
    EventService eventService = (FlowerInfo) ServiceLocator.getService("/profile/user");
    if (eventService != null) {
      eventService.observe(this, this);
    }
    de.greenrobot.event.EventBus.getDefault().register(this);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    // Binding must happen before initImages and bindListeners, which use the bound views.
    rootView = (ViewGroup) inflater
      .inflate(LayoutRes2.fragment_daltenix, container, false);
    butterKnifeUnbinder = ButterKnife.bind(this, rootView);
    initImages();
    trackReportButtonShown();
    bindListeners();
    // In recording mode with a plan and the optimized-plan flag, swiping is disabled. A blocked
    // right swipe sends message 0, which shows the toast bar for three seconds.
    if (params.mode == 2
      && params.planId > 0
      && FeatureFlags.isOptimizedPlan()) {
        viewPager.setCanScroll(false);
        viewPager.setOnDisallowedRightSwipeListener(new FlipperViewPager.OnDisallowedRightSwipeListener() {
          @Override
          public void onDisallowedRightSwipe() {
            messageHandler.sendEmptyMessage(0);
          }
        });
    } else {
      viewPager.setCanScroll(true);
    }
    return rootView;
  }

  @Override
  public void onStart() {
    super.onStart();
    // Clears the stop flag and runs any achievement check deferred while stopped, then clears the
    // pending flag.
    isStopped = false;

    if (needsAchievementCheck && isFragmentAlive()) {
      ExchangeView checkPlugin = (ExchangeView) ServiceLocator.getService("/profile/achievement/check");
      if (checkPlugin != null) {
        checkPlugin.onEnter(getActivity());
      }
      needsAchievementCheck = false;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onStop() {
    super.onStop();
    // Later achievement checks set needsAchievementCheck instead of showing a dialog.
    isStopped = true;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clears highlights drawn by the shared WordHighlighter, then stops EventBus delivery.
    if (popupHelper != null) {
      popupHelper.clearHighlight();
    }
    de.greenrobot.event.EventBus.getDefault().unregister(this);
  }

  @Override
  public void onDestroyView() {
    // Unbinding before super clears the view fields, which makes isFragmentAlive false for late
    // callbacks.
    if (butterKnifeUnbinder != null) {
      butterKnifeUnbinder.unbind();
    }
    super.onDestroyView();
  }

  @Override
  public void onPageScrollStateChanged(int scrollState) {
    // Dragging records the start item; idle reports the flip and ends scrolling. Settling changes
    // neither. The host hears about every state.
    if (scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
      scrollStartPage = viewPager.getCurrentItem();
      isPageScrolling = true;
    } else if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
      reportPageFlip();
      isPageScrolling = false;
    }
    if (getActivity() instanceof PageHost) {
      ((PageHost) getActivity()).onPageScrollStateChanged(scrollState);
    }
  }

  public void setPageListener(Playable listener) {
    // sharePicture does nothing until this is set.
    pageListener = listener;
  }

  protected void sharePicture(
      final Activity activity, final ShareConfig.ShareChannel channel, WebBridge.ShareCallback l) {
    // Returns early without a page listener or with a destroyed activity. The callback defaults to
    // this fragment. The type and scene values are chosen by isActive, and the request is keyed by
    // the book id and product id.
    if (pageListener == null) {
      return;
    }
    if (BaseActivity.isDestroy(activity)) {
      return;
    }

    final ShareManager shareManager = new ShareManager(activity);
    final String shareTip = getString(StringResources.share_circle_tip);
    final WebBridge.ShareCallback listener = l == null ? this : l;
    int type = isActive() ? 3 : 2;
    long playId = dalteNix.getBookId();
    long courseId = dalteNix.getProductId();
    int scene = isActive() ? 19 : 21;

    ShareTextApi.requestShareText(playId, courseId, type, scene,
        new ShareTextApi.ShareCallback() {
          @Override
          public void onSuccess(ShareTextApi.ShareInfo shareInfo) {
            // Listening mode, mode 1, passes true as the first flag; every other mode passes
            // false. An error shows a toast.
            if (params.mode == 1) {
              DalteNixShare.shareReadingProductWithImage(
                  shareManager,
                  shareTip,
                  dalteNix,
                  true,
                  false,
                  shareInfo.title,
                  shareInfo.description,
                  shareInfo.url,
                  listener,
                  DalteNixFragment.this,
                  channel
              );
            } else {
              DalteNixShare.shareReadingProductWithImage(
                  shareManager,
                  shareTip,
                  dalteNix,
                  false,
                  false,
                  shareInfo.title,
                  shareInfo.description,
                  shareInfo.url,
                  listener,
                  DalteNixFragment.this,
                  channel
              );
            }
          }

          @Override
          public void onError(String errMsg) {
            ToastHelper.showShort("网络错误");
          }
        });
  }

  public void shareBookImage(
      final Activity context, final ShareInfo info, final WebBridge.ShareCallback l) {
    // Invalid share info falls back to sharePicture on kWeiXinCircle. Otherwise the picture is
    // preloaded, and the bitmap is attached only when loading succeeded. The ShareManager is built
    // on the fragment's current activity, and the share always goes to kWeiXinCircle.
    if (BaseActivity.isDestroy(context)) {
      return;
    }

    if (!info.isShareValid()) {
      sharePicture(context, ShareConfig.ShareChannel.kWeiXinCircle, l);
      return;
    }

    AppHolder.getInstance().getImageLoader().preload(info.getSharePic(), new ImageLoadCallback() {
      @Override
      public void onResult(boolean result, Bitmap bitmap, String url) {
        if (BaseActivity.isDestroy(getActivity())) {
          return;
        }

        final ShareManager shareManager = new ShareManager(getActivity());
        shareManager.setShareContent(info.getShareTitle(), info.getShareDesc(),
            info.getShareUrl(), result ? bitmap : null, info.getSharePic());
        shareManager.setCallback(l);
        shareManager.dispatchShare(ShareConfig.ShareChannel.kWeiXinCircle);
      }
    });
  }

  /**
   * Implemented by the hosting activity; onCreate casts to it without checking, and other calls
   * check with instanceof first.
   */
  public interface PageHost {
    void onPageScrollStateChanged(int scrollState);

    void onPageSelected(int index);

    void onBookLoaded();

    void setDalteNixManager(ProductController manager);
    /**
     * top menu view
     **/
    void setTopBarVisible(boolean singlePage);
  }

  /**
   * Handles the top-bar buttons: close and back both use onCloseClicked, and getControlIcon
   * supplies the drawable for the control button after each click.
   */
  public interface ControlHost {
    void onCloseClicked();

    void onBack();

    void onControlClicked();

    int getControlIcon();
  }

  /**
   * Lets the host say whether reading is finished, which decides playListen's branch and
   * isPublishing's value.
   */
  public interface ReadingHost {
    boolean isReadingFinished();
  }
}
