/*
 * Binds the views of a HomeYearActivity to the activity's fields by id, and clears them again on
 * unbind, under ButterKnife's Unbinder contract. The constructor fills all five fields from the
 * given root view. unbind nulls them and drops the stored activity so it is no longer referenced.
 */
package com.alvevel.reading.app.ybook;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.reading.R;
import com.alvevel.reading.app.pbook.homeview.HomePageTopView;
import com.alvevel.reading.app.ybook.view.HomeYearRefreshRecyclerView;
import com.alvevel.reading.util.common.message.autoroll.HomeAutoRollRecycler;
import com.alvevel.ui.widgets.HomeNoNetworkPlaceView;

public class HomeYearActivity_ViewBinding implements Unbinder {
  private HomeYearActivity target;

  @UiThread
  public HomeYearActivity_ViewBinding(HomeYearActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type. The quoted
    // field name is used in that error message.
    target.mHomeTopView = Utils.findRequiredViewAsType(source, R.id.homeTopView, "field 'mHomeTopView'", HomePageTopView.class);
    target.mRecyclerViewContainer = Utils.findRequiredViewAsType(source, R.id.recyclerViewContainer, "field 'mRecyclerViewContainer'", HomeYearRefreshRecyclerView.class);
    target.mRecyclerBanner = Utils.findRequiredViewAsType(source, R.id.recycler_banner, "field 'mRecyclerBanner'", HomeAutoRollRecycler.class);
    target.mHomeErrorView = Utils.findRequiredViewAsType(source, R.id.homeErrorView, "field 'mHomeErrorView'", HomeNoNetworkPlaceView.class);
    // longClickView is looked up as a plain View, so no type check is made for it.
    target.longClickView = Utils.findRequiredView(source, R.id.viewClickView, "field 'longClickView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeYearActivity target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHomeTopView = null;
    target.mRecyclerViewContainer = null;
    target.mRecyclerBanner = null;
    target.mHomeErrorView = null;
    target.longClickView = null;
  }
}
