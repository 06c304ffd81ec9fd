/*
 * Fills the reading fragment's view fields by id from its root view and clears them again in
 * unbind. Each lookup throws if its id is missing or the view has a different type. unbind throws
 * on a second call because it nulls target before clearing the fields.
 */
package com.alvevel.reading.product.ui.pages;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cydevex.ui.widget.ViewPagerFixed;

import com.alvevel.reading.R;
import com.alvevel.reading.product.ui.pages.widgets.PagesProgressView;

public class DalteNixFragment_ViewBinding implements Unbinder {
  private DalteNixFragment target;

  @UiThread
  public DalteNixFragment_ViewBinding(DalteNixFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPagerFixed.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.imvBack = Utils.findRequiredViewAsType(source, R.id.imvBack, "field 'imvBack'", ImageView.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
    // The field imgControl is bound to the id imvControl, so here the field name and the id
    // differ.
    target.imgControl = Utils.findRequiredViewAsType(source, R.id.imvControl, "field 'imgControl'", ImageView.class);
    target.tvPageCount = Utils.findRequiredViewAsType(source, R.id.tvPageCount, "field 'tvPageCount'", TextView.class);
    target.imgAd = Utils.findRequiredViewAsType(source, R.id.img_ad, "field 'imgAd'", ImageView.class);
    // progress_view must be a PagesProgressView in the layout, or the type check throws.
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'progressView'", PagesProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DalteNixFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tvTitle = null;
    target.imvBack = null;
    target.imgClose = null;
    target.imgControl = null;
    target.tvPageCount = null;
    target.imgAd = null;
    target.progressView = null;
  }
}
