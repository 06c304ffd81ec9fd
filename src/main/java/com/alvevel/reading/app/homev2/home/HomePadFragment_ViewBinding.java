/*
 * Finds five views of a HomePadFragment layout inside a root view and stores them in the
 * fragment's fields, then clears those fields on unbind. All binding happens in the constructor,
 * so the fields are only valid between construction and unbind.
 */
package com.alvevel.reading.app.homev2.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.reading.app.pbook.homeview.HomePageTopView;
import com.alvevel.reading.util.common.message.autoroll.HomeAutoRollRecycler;
import com.alvevel.ui.widgets.HomeNoNetworkPlaceView;

public class HomePadFragment_ViewBinding implements Unbinder {

  /**
   * Fragment being filled; unbind sets this to null so a repeat call is detected.
   */
  private HomePadFragment target;

  @UiThread
  public HomePadFragment_ViewBinding(HomePadFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, quoting the field text, if the id is missing from
    // source or the view is not of the requested class.
    target.mHomePageTopView = Utils.findRequiredViewAsType(source, 2131297331, "field 'mHomePageTopView'", HomePageTopView.class);
    // This binds a plain RecyclerView, so it accepts any RecyclerView subclass.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, 2131297330, "field 'mRecyclerView'", RecyclerView.class);
    target.mRecyclerBanner = Utils.findRequiredViewAsType(source, 2131296375, "field 'mRecyclerBanner'", HomeAutoRollRecycler.class);
    target.mHomeErrorView = Utils.findRequiredViewAsType(source, 2131297271, "field 'mHomeErrorView'", HomeNoNetworkPlaceView.class);
    target.longClickView = Utils.findRequiredView(source, 2131298246, "field 'longClickView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePadFragment target = this.target;
    // Rejects a second unbind, because target was set to null by the first one.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHomePageTopView = null;
    target.mRecyclerView = null;
    target.mRecyclerBanner = null;
    target.mHomeErrorView = null;
    target.longClickView = null;
  }
}
