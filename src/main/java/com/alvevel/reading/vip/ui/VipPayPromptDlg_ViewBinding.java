/*
 * Connects VipPayPromptDlg's fields and click handlers to views in its layout, using ButterKnife
 * helpers. The constructor looks up each required view, stores it in the dialog, and wires the
 * confirm and cancel clicks through debouncing listeners. unbind clears those fields and listeners
 * and may be called only once.
 */
package com.alvevel.reading.vip.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvevel.business.widget.CornerImageView;
import com.alvevel.reading.R;

public class VipPayPromptDlg_ViewBinding implements Unbinder {
  private VipPayPromptDlg target;

  private View confirmView;

  private View cancelView;

  @UiThread
  public VipPayPromptDlg_ViewBinding(VipPayPromptDlg target, View source) {
    this.target = target;

    View view;
    // A required view missing from the layout throws at once, rather than leaving a null field.
    target.imgDecoration = Utils.findRequiredViewAsType(source, R.id.imgDecoration, "field 'imgDecoration'", CornerImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    target.textDesc = Utils.findRequiredViewAsType(source, R.id.textDesc, "field 'textDesc'", TextView.class);
    // textConfirm is both a field and a click target, so its view is also kept for unbind.
    view = Utils.findRequiredView(source, R.id.textConfirm, "field 'textConfirm' and method 'onConfirm'");
    target.textConfirm = Utils.castView(view, R.id.textConfirm, "field 'textConfirm'", TextView.class);
    confirmView = view;
    // DebouncingOnClickListener drops a second click that arrives right after the first, so
    // confirm runs only once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm();
      }
    });
    // Cancel has no field, only the click handler.
    view = Utils.findRequiredView(source, R.id.textCancel, "method 'onCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    VipPayPromptDlg target = this.target;
    // target doubles as the bound flag; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgDecoration = null;
    target.textTitle = null;
    target.textDesc = null;
    target.textConfirm = null;

    // Removing the listeners stops clicks that come after unbind from calling into the dialog.
    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
