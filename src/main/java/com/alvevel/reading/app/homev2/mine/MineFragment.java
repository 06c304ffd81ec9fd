/*
 * Shows the user's profile tab: a VIP package list, a MinePageHolder presenter over the page root,
 * ad sections and a temporary loading banner. BaseLazyFragment drives it. initView builds the
 * views and presenter, initListener registers the fragment with UserProfileManager, and onDestroy
 * removes it and releases VipPaymentManager. Each time the fragment becomes visible it asks the
 * presenter for fresh info and refreshes the profile. Profile updates and posted events then reach
 * the presenter through onProfileUpdated and onEventMainThread.
 */
package com.alvevel.reading.app.homev2.mine;

import android.util.Log;
import android.view.View;

import com.alvevel.business.util.mode.AppModeManager;
import com.alvevel.reading.app.base.BaseLazyFragment;
import com.alvevel.reading.app.homev2.mine.payment.LoadingHolder;
import com.alvevel.reading.app.homev2.mine.payment.MinePageHolder;
import com.alvevel.reading.app.homev2.mine.payment.MineSectionBinder;
import com.alvevel.reading.app.homev2.mine.payment.VipPaymentManager;
import com.alvevel.reading.app.homev2.mine.view.MyHorVipListView;
import com.alvevel.reading.dialog.StatusBarUtil;
import com.alvevel.reading.profile.user.UserProfileManager;
import com.rendavel.tvcast.R;
import com.obvalia.utils.DisplayUtils;
import com.obvalia.utils.EventMessage;

import app.core.AppGlobals;

import app.analytics.ReportUtils;

public class MineFragment extends BaseLazyFragment implements UserProfileManager.ProfileListener {

  /**
   * needsResumeLog and firstLaunch together make onResume report page exposure at most once per
   * initView, and never on the first resume after creation.
   */
  private boolean needsResumeLog = true;
  private MinePageHolder vipPresenter;
  private boolean firstLaunch = true;
  private MyHorVipListView vipListView;
  private LoadingHolder adBannerController;

  public static BaseLazyFragment createInstance() {
    return new MineFragment();
  }

  @Override
  public void onProfileUpdated() {
    // vipPresenter stays null until initView runs, so updates that arrive earlier are dropped.
    if (vipPresenter != null) {
      vipPresenter.refresh();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    VipPaymentManager.getInstance().release();
    UserProfileManager.getInstance().removeListener(this);
  }

  @Override
  public void onEventMainThread(EventMessage eventMessage) {
    if (eventMessage.getEventType() == MineEvent.coupon_get_success) {
      if (vipPresenter != null) {
        vipPresenter.increaseCouponCount();
      }
    } else if (eventMessage.getEventType() == MineEvent.vip_buy_success) {
      // Buying VIP only triggers a profile refresh. The presenter updates if the manager then
      // calls onProfileUpdated.
      UserProfileManager.getInstance().refreshProfile();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    Log.i("tag5", "mypage resume " + needsResumeLog);
    // Trace: on the first resume after creation, needsResumeLog and firstLaunch are both true, so
    // nothing is reported and both become false. Later resumes skip this block until initView sets
    // needsResumeLog again, and the next resume then reports.
    if (needsResumeLog) {
      needsResumeLog = false;
      if (!firstLaunch) {
        ReportUtils.reportTagged(getActivity(), "我的页面", "我的页面曝光");
      }
      firstLaunch = false;
    }
  }

  @Override
  protected void onFragmentVisible() {
    if(vipPresenter != null){
      vipPresenter.requestMineInfo();
      // The divider is shown only while the unread message count is above zero.
      vipPresenter.setDividerVisible(AppGlobals.getMessageManager().getUnreadCount() > 0);
    }
    UserProfileManager.getInstance().refreshProfile();
  }

  @Override
  protected int getLayoutId() {
    return DisplayUtils.isLargeScreen(getContext()) ? R.layout.fragment_minepage_island_2 : R.layout.fragment_minepage_island;
  }

  @Override
  protected void initView() {
    adBannerController = new LoadingHolder(rootView);
    vipListView = rootView.findViewById(R.id.mhvl_my_vip_list);
    // The empty listener still makes the list clickable, so taps on it are consumed here.
    vipListView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });
    adBannerController.setLoading(true);

    vipPresenter = new MinePageHolder(getActivity(), rootView.findViewById(R.id.mllv_root_layout));
    needsResumeLog = true;
    vipListView.loadVipPackages();

    if (!AppModeManager.getInstance().isPadApp()) {
      View topLayout = null;
      // This choice must match getLayoutId, because the top view in the large-screen layout has a
      // different id.
      if (DisplayUtils.isLargeScreen(getContext())) {
        topLayout = rootView.findViewById(R.id.mllv_root_layout2);
      } else {
        topLayout = rootView.findViewById(R.id.mllv_root_layout);
      }
      StatusBarUtil.addStatusBarPadding(getActivity(), topLayout);
    }
    // The loading state is cleared after 2000 ms, whether or not anything has loaded.
    rootView.postDelayed(new Runnable() {
      @Override
      public void run() {
        adBannerController.setLoading(false);
      }
    }, 2000);
  }

  @Override
  protected void initListener() {
    UserProfileManager.getInstance().addListener(this);
    MineSectionBinder.loadAdSections(rootView, DisplayUtils.isLargeScreen(getContext()));
  }

  @Override
  protected void initData() {
  }


  @Override
  protected boolean loadLazyData() {
    return true;
  }

  public enum MineEvent{
    coupon_get_success,
    vip_buy_success,
  }
}
