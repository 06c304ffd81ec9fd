/*
 * Binds the fragment's two annotated view fields: the constructor looks each one up in the source
 * view by id and type and assigns it, and unbind nulls both fields.
 */
package com.alvevel.commodity.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.drawables.ViewIds;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cydevex.ui.widget.queryview.QueryGridView;

public class CommodityFragment_ViewBinding implements Unbinder {
  private CommodityFragment target;

  @UiThread
  public CommodityFragment_ViewBinding(CommodityFragment target, View source) {
    this.target = target;

    // Fails if either view is missing from source or has the wrong type.
    target.gvCommodity = Utils.findRequiredViewAsType(source, ViewIds.id_stickynavlayout_innerscrollview, "field 'gvCommodity'", QueryGridView.class);
    target.mBackground = Utils.findRequiredViewAsType(source, ViewIds.mBackGround, "field 'mBackground'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommodityFragment target = this.target;
    // Single use: a second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gvCommodity = null;
    target.mBackground = null;
  }
}
