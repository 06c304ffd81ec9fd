/*
 * ButterKnife view binding for DalteNixClickListenerFragment. The constructor finds each required
 * view under source by its ViewIds id, including the pager, title, control and back images, page
 * counter, progress view, web view container and click-read web view, and stores them in the
 * fragment's fields. unbind sets the same fields to null and clears target, so calling it twice
 * throws.
 */
package com.obvalia.daltenix.learn.ui.click;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cydevex.ui.widget.ViewPagerFixed;

import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.learn.ui.common.PagesProgressView;

public class DalteNixClickListenerFragment_ViewBinding implements Unbinder {
  private DalteNixClickListenerFragment target;

  @UiThread
  public DalteNixClickListenerFragment_ViewBinding(
          DalteNixClickListenerFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, ViewIds.viewPager, "field 'viewPager'",
        ViewPagerFixed.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, ViewIds.tvTitle, "field 'tvTitle'", TextView.class);
    // The activity's back image forwards its clicks to this fragment field, so it must be bound
    // before that click happens.
    target.imvBack = Utils.findRequiredViewAsType(source, ViewIds.imvBack, "field 'imvBack'", ImageView.class);
    target.imgClose = Utils.findRequiredViewAsType(source, ViewIds.img_close, "field 'imgClose'", ImageView.class);
    target.imgControl = Utils.findRequiredViewAsType(source, ViewIds.imvControl, "field 'imgControl'", ImageView.class);
    target.tvPageCount = Utils.findRequiredViewAsType(source, ViewIds.tvPageCount, "field 'tvPageCount'", TextView.class);
    target.imgAd = Utils.findRequiredViewAsType(source, ViewIds.img_ad, "field 'imgAd'", ImageView.class);
    target.progressView = Utils.findRequiredViewAsType(source, ViewIds.progress_view, "field 'progressView'", PagesProgressView.class);

    target.clWebViewContainer = Utils.findRequiredViewAsType(source, ViewIds.clWebViewContainer, "field 'clWebViewContainer'", ConstraintLayout.class);

    // Bound with the ClickListenerWebView type from this package, so the layout view under
    // wvClickRead must be of that class.
    target.wvClickRead = Utils.findRequiredViewAsType(source, ViewIds.wvClickRead, "field 'wvClickRead'", ClickListenerWebView.class);
    // The two spacer views are fetched as plain Views, so no type cast is checked for them.
    target.vSpace = Utils.findRequiredView(source, ViewIds.vSpace, "field 'vSpace'");

    target.vSpace2 = Utils.findRequiredView(source, ViewIds.vSpace2, "field 'vSpace2'");

  }

  @Override
  @CallSuper
  public void unbind() {
    DalteNixClickListenerFragment target = this.target;
    // This guard makes a second unbind fail fast rather than silently doing nothing.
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

    target.clWebViewContainer = null;

    target.wvClickRead = null;
    target.vSpace = null;
    target.vSpace2 = null;
  }
}
