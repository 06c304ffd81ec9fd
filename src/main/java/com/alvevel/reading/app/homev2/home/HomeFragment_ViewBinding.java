/*
 * Finds five views of a HomeFragment layout inside a root view and stores them in the fragment's
 * fields, then clears those fields on unbind. All binding happens in the constructor, so the
 * fragment must not read these fields before it runs or after unbind.
 */
package com.alvevel.reading.app.homev2.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.reading.app.pbook.homeview.HomePageTopView;
import com.alvevel.reading.app.ybook.view.HomeYearRefreshRecyclerView;
import com.alvevel.reading.util.common.message.autoroll.HomeAutoRollRecycler;
import com.alvevel.ui.widgets.HomeNoNetworkPlaceView;

public class HomeFragment_ViewBinding implements Unbinder {

  /**
   * Fragment being filled; unbind sets this to null so that a second call can be detected.
   */
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, quoting the field text, if source lacks the id or
    // the view is not of the requested class.
    target.mHomeTopView = Utils.findRequiredViewAsType(source, 2131297380, "field 'mHomeTopView'", HomePageTopView.class);
    target.mRecyclerViewContainer = Utils.findRequiredViewAsType(source, 2131297374, "field 'mRecyclerViewContainer'", HomeYearRefreshRecyclerView.class);
    target.mRecyclerBanner = Utils.findRequiredViewAsType(source, 2131296376, "field 'mRecyclerBanner'", HomeAutoRollRecycler.class);
    target.mHomeErrorView = Utils.findRequiredViewAsType(source, 2131297370, "field 'mHomeErrorView'", HomeNoNetworkPlaceView.class);
    target.longClickView = Utils.findRequiredView(source, 2131298247, "field 'longClickView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind fails here, because the first one already set target to null.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHomeTopView = null;
    target.mRecyclerViewContainer = null;
    target.mRecyclerBanner = null;
    target.mHomeErrorView = null;
    target.longClickView = null;
  }
}
