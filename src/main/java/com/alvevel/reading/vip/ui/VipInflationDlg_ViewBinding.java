/*
 * Butter Knife binding for VipInflationDlg. The constructor fills its two image fields and routes
 * clicks on the close icon to close() and clicks on the confirm label to onConfirm(). unbind
 * undoes all of it, once.
 */
package com.alvevel.reading.vip.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendavel.tvcast.R;

public class VipInflationDlg_ViewBinding implements Unbinder {
  private VipInflationDlg target;

  private View closeView;
  private View confirmView;

  @UiThread
  public VipInflationDlg_ViewBinding(VipInflationDlg target, View source) {
    this.target = target;

    // findRequiredView throws when an id is missing from source, so a layout without any of these
    // three ids fails at bind time.
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.imgBg, "field 'imgBg'", ImageView.class);
    // The close icon is both the imgClose field and a click target, so one lookup serves both.
    View view = Utils.findRequiredView(source, R.id.imgClose, "field 'imgClose' and method 'close'");
    target.imgClose = Utils.castView(view, R.id.imgClose, "field 'imgClose'", ImageView.class);
    closeView = view;
    // Clicks go through DebouncingOnClickListener, which drops clicks that come too close together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.labelConfirm, "method 'onConfirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipInflationDlg target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.imgBg = null;
    target.imgClose = null;

    closeView.setOnClickListener(null);
    closeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
