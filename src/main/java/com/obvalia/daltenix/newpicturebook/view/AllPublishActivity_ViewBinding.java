/*
 * Looks up the list view and the empty-state view in a source view, assigns them to the
 * AllPublishActivity fields, and nulls both fields on unbind.
 */
package com.obvalia.daltenix.newpicturebook.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.business.errorui.EngNoDataView;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.base.ui.RefreshRecycleView;

public class AllPublishActivity_ViewBinding implements Unbinder {
  private AllPublishActivity target;

  @UiThread
  public AllPublishActivity_ViewBinding(AllPublishActivity target, View source) {
    this.target = target;

    // This throws with the quoted field name if the id is absent or the view is not a
    // RefreshRecycleView.
    target.recycleview = Utils.findRequiredViewAsType(source, ViewIds.recycleview, "field 'recycleview'", RefreshRecycleView.class);
    target.noDataView = Utils.findRequiredViewAsType(source, ViewIds.noDataView, "field 'noDataView'", EngNoDataView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllPublishActivity target = this.target;
    // target is nulled by the first unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleview = null;
    target.noDataView = null;
  }
}
