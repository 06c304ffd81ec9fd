/*
 * Looks up the nav bar title, the search icon, the list view and the error view in a source view,
 * assigns them to the NewDalteNixActivity fields, and nulls all four fields on unbind.
 */
package com.obvalia.daltenix.newpicturebook.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.business.errorui.EngNoNetworkView;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.ui.RefreshRecycleView;

public class NewDalteNixActivity_ViewBinding implements Unbinder {
  private NewDalteNixActivity target;

  @UiThread
  public NewDalteNixActivity_ViewBinding(NewDalteNixActivity target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is absent or the view has another
    // class, so the layout must contain all four views.
    target.tvNavBarTitle = Utils.findRequiredViewAsType(source, ViewIds.tv_nav_bar_title, "field 'tvNavBarTitle'", TextView.class);
    target.navSearch = Utils.findRequiredViewAsType(source, ViewIds.nav_search, "field 'navSearch'", ImageView.class);
    target.recycleview = Utils.findRequiredViewAsType(source, ViewIds.recycleview, "field 'recycleview'", RefreshRecycleView.class);
    target.noNetworkView = Utils.findRequiredViewAsType(source, ViewIds.error_view, "field 'noNetworkView'", EngNoNetworkView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewDalteNixActivity target = this.target;
    // The first unbind clears target, so any later call throws here instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNavBarTitle = null;
    target.navSearch = null;
    target.recycleview = null;
    target.noNetworkView = null;
  }
}
