/*
 * Connects a PrivacyDlg to its inflated layout. The constructor looks up textDesc and gives the
 * cancel and confirm views click listeners that forward to onCancel and onConfirm. It keeps both
 * views so that unbind can detach those listeners, and unbind can run only once.
 */
package com.alvevel.reading.app.home.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvevel.reading.R;

public class PrivacyDlg_ViewBinding implements Unbinder {
  private PrivacyDlg target;

  /**
   * Held only so unbind can remove the cancel listener; viewSource1 does the same for the confirm
   * view.
   */
  private View viewSource;

  private View viewSource1;

  @UiThread
  public PrivacyDlg_ViewBinding(final PrivacyDlg target, View source) {
    this.target = target;

    View view;
    target.textDesc = Utils.findRequiredViewAsType(source, R.id.textDesc, "field 'textDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.textCancel, "method 'onCancel'");
    viewSource = view;
    // DebouncingOnClickListener drops taps that arrive before it re-enables, so a quick double tap
    // reaches onCancel only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.textConfirm, "method 'onConfirm'");
    viewSource1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyDlg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind fail the null check above.
    this.target = null;

    target.textDesc = null;

    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource1.setOnClickListener(null);
    viewSource1 = null;
  }
}
