/*
 * Binds the fragment's views: the constructor looks up each required view by id in source and
 * assigns it to the fragment field of the same name. Ten of the fields are cast to their declared
 * types with findRequiredViewAsType, and both spacer views are bound as plain View. A missing
 * view, or one of the wrong type, throws when the binding is created, naming the field. unbind may
 * run only once, and after it the fragment's view fields are null. Code that touches them after
 * that, such as the activity clicking imvBack, must check for null.
 */
package com.alvevel.reading.product.ui.pages;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cydevex.ui.widget.ViewPagerFixed;

import com.alvevel.reading.R;
import com.alvevel.reading.product.ui.pages.widgets.ClickListenerWebView;
import com.alvevel.reading.product.ui.pages.widgets.PagesProgressView;

public class DalteNixClickListenerFragment_ViewBinding implements Unbinder {
  private DalteNixClickListenerFragment target;

  @UiThread
  public DalteNixClickListenerFragment_ViewBinding(DalteNixClickListenerFragment target,
      View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPagerFixed.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // The fragment layout has its own imvBack; the activity's forwardBackClick performs a click on
    // this field.
    target.imvBack = Utils.findRequiredViewAsType(source, R.id.imvBack, "field 'imvBack'", ImageView.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
    target.imgControl = Utils.findRequiredViewAsType(source, R.id.imvControl, "field 'imgControl'", ImageView.class);
    target.tvPageCount = Utils.findRequiredViewAsType(source, R.id.tvPageCount, "field 'tvPageCount'", TextView.class);
    target.imgAd = Utils.findRequiredViewAsType(source, R.id.img_ad, "field 'imgAd'", ImageView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'progressView'", PagesProgressView.class);
    target.clWebViewContainer = Utils.findRequiredViewAsType(source, R.id.clWebViewContainer, "field 'clWebViewContainer'", ConstraintLayout.class);
    target.wvClickRead = Utils.findRequiredViewAsType(source, R.id.wvClickRead, "field 'wvClickRead'", ClickListenerWebView.class);
    // findRequiredView returns an untyped View, so only the presence of these spacers is checked.
    target.vSpace = Utils.findRequiredView(source, R.id.vSpace, "field 'vSpace'");
    target.vSpace2 = Utils.findRequiredView(source, R.id.vSpace2, "field 'vSpace2'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DalteNixClickListenerFragment target = this.target;
    // target is set to null before the fields are cleared, so any later unbind throws
    // IllegalStateException.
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
