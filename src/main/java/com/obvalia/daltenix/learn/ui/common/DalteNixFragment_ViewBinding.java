/*
 * Copies eight views out of a fragment's inflated layout into the matching fields of a
 * DalteNixFragment, and later clears them. The constructor looks each view up by id through
 * ButterKnife's Utils, which fails at once if a view is missing or has another type, naming the
 * field from its quoted description. unbind must come after the constructor and only once: it
 * nulls the stored target before the fields, so a second call throws.
 */
package com.obvalia.daltenix.learn.ui.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvalia.daltenix.ViewIds;

public class DalteNixFragment_ViewBinding implements Unbinder {
  private DalteNixFragment target;

  @UiThread
  public DalteNixFragment_ViewBinding(DalteNixFragment target, View view) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(view, ViewIds.viewPager, "field 'viewPager'", FlipperViewPager.class);
    target.tvTitle = Utils.findRequiredViewAsType(view, ViewIds.tvTitle, "field 'tvTitle'", TextView.class);
    target.imvBack = Utils.findRequiredViewAsType(view, ViewIds.imvBack, "field 'imvBack'", ImageView.class);
    target.imgClose = Utils.findRequiredViewAsType(view, ViewIds.img_close, "field 'imgClose'", ImageView.class);
    target.imgControl = Utils.findRequiredViewAsType(view, ViewIds.imvControl, "field 'imgControl'", ImageView.class);
    target.tvPageCount = Utils.findRequiredViewAsType(view, ViewIds.tvPageCount, "field 'tvPageCount'", TextView.class);
    target.progressView = Utils.findRequiredViewAsType(view, ViewIds.progress_view, "field 'progressView'", PagesProgressView.class);
    target.toastView = Utils.findRequiredViewAsType(view, ViewIds.toast, "field 'toastView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DalteNixFragment target = this.target;
    // Because target is nulled just below, this check makes a repeated unbind fail instead of
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tvTitle = null;
    target.imvBack = null;
    target.imgClose = null;
    target.imgControl = null;
    target.tvPageCount = null;
    target.progressView = null;
    target.toastView = null;
  }
}
