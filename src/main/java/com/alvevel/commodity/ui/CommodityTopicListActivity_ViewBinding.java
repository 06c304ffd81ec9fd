/*
 * Binds the view with id `navBar` to the activity's `viewTitle` field; a missing or wrongly typed
 * view fails at construction. `unbind` clears the field, and calling it a second time throws
 * `IllegalStateException`.
 */
package com.alvevel.commodity.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.platform.res.R;

public class CommodityTopicListActivity_ViewBinding implements Unbinder {
  private CommodityTopicListActivity target;

  @UiThread
  public CommodityTopicListActivity_ViewBinding(CommodityTopicListActivity target, View source) {
    this.target = target;

    target.viewTitle = Utils.findRequiredViewAsType(source, R.id.navBar, "field 'viewTitle'", CommodityTitleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommodityTopicListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTitle = null;
  }
}
