/*
 * Connects text_confirm and text_cancel to ReadingVipGuideDlg.click through debouncing click
 * listeners and removes them on unbind. img_close gets no listener here.
 */
package com.alvevel.reading.product.ui.pages;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvevel.reading.R;

public class ReadingVipGuideDlg_ViewBinding implements Unbinder {
  private ReadingVipGuideDlg target;

  private View viewTextConfirm;

  private View viewTextCancel;

  @UiThread
  public ReadingVipGuideDlg_ViewBinding(final ReadingVipGuideDlg target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source, so the layout must contain both
    // buttons.
    view = Utils.findRequiredView(source, R.id.text_confirm, "method 'click'");
    viewTextConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_cancel, "method 'click'");
    viewTextCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  /**
   * Calling unbind twice throws. Clearing the listeners and fields releases the dialog and both
   * views.
   */
  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewTextConfirm.setOnClickListener(null);
    viewTextConfirm = null;
    viewTextCancel.setOnClickListener(null);
    viewTextCancel = null;
  }
}
