/*
 * Connects the dialog's text_left and text_right views to its click method through debouncing
 * click listeners, and removes them again on unbind.
 */
package com.alvevel.reading.product.ui.pages;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvevel.reading.R;

public class PictureReadingCloseDlg_ViewBinding implements Unbinder {
  private PictureReadingCloseDlg target;

  private View viewTextLeft;

  private View viewTextRight;

  @UiThread
  public PictureReadingCloseDlg_ViewBinding(final PictureReadingCloseDlg target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source, so the layout must contain both
    // views.
    view = Utils.findRequiredView(source, R.id.text_left, "method 'click'");
    viewTextLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_right, "method 'click'");
    viewTextRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  /**
   * A second call throws because target is already null. Clearing the listeners and fields drops
   * every reference to the dialog and its two views.
   */
  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewTextLeft.setOnClickListener(null);
    viewTextLeft = null;
    viewTextRight.setOnClickListener(null);
    viewTextRight = null;
  }
}
