/*
 * Binds the activity's two view fields by id from a source view and clears them again on unbind.
 * findRequiredViewAsType throws when a view is missing or of another type, and unbind throws on a
 * second call because the first call nulls target.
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

public class AllIpActivity_ViewBinding implements Unbinder {
  private AllIpActivity target;

  @UiThread
  public AllIpActivity_ViewBinding(AllIpActivity target, View source) {
    this.target = target;

    target.recycleview = Utils.findRequiredViewAsType(source, ViewIds.recycleview, "field 'recycleview'", RefreshRecycleView.class);
    target.noDataView = Utils.findRequiredViewAsType(source, ViewIds.noDataView, "field 'noDataView'", EngNoDataView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllIpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleview = null;
    target.noDataView = null;
  }
}
