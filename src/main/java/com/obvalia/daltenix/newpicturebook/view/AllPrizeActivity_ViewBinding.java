/*
 * Looks up the list view and the empty-state view in a source view, stores them in the
 * AllPrizeActivity fields, and sets both fields back to null on unbind.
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

public class AllPrizeActivity_ViewBinding implements Unbinder {
  private AllPrizeActivity target;

  @UiThread
  public AllPrizeActivity_ViewBinding(AllPrizeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different class, and the
    // quoted field name goes into that error message.
    target.recycleview = Utils.findRequiredViewAsType(source, ViewIds.recycleview, "field 'recycleview'", RefreshRecycleView.class);
    target.noDataView = Utils.findRequiredViewAsType(source, ViewIds.noDataView, "field 'noDataView'", EngNoDataView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllPrizeActivity target = this.target;
    // The first unbind nulls target, so a second call fails here instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleview = null;
    target.noDataView = null;
  }
}
