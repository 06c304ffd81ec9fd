/*
 * Connects VipProfileActivity's notice view and bar to its layout with ButterKnife helpers. The
 * notice view is stored and its debounced click calls clickInflationView; unbind clears both
 * fields and the listener, and a second unbind throws.
 */
package com.alvevel.reading.vip.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvevel.reading.R;

public class VipProfileActivity_ViewBinding implements Unbinder {
  private VipProfileActivity target;

  private View noticeView;

  @UiThread
  public VipProfileActivity_ViewBinding(final VipProfileActivity target, View source) {
    this.target = target;

    View view;
    // Both views are required; if either is missing from the layout, binding throws.
    view = Utils.findRequiredView(source, R.id.viewNoticeView, "field 'viewNoticeView' and method 'clickInflationView'");
    target.viewNoticeView = Utils.castView(view, R.id.viewNoticeView, "field 'viewNoticeView'", VipNoticeView.class);
    noticeView = view;
    // Repeated quick taps reach clickInflationView only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInflationView();
      }
    });
    target.bar = Utils.findRequiredView(source, R.id.bar, "field 'bar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VipProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewNoticeView = null;
    target.bar = null;

    // The listener is removed along with the fields, so a tap after unbind does nothing.
    noticeView.setOnClickListener(null);
    noticeView = null;
  }
}
