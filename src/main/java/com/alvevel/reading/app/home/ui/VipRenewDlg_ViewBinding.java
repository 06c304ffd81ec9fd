/*
 * Butter Knife binding for VipRenewDlg. The constructor finds the required imgBg ImageView in
 * `source` and assigns it to the target; unbind clears it and drops the target, so a second unbind
 * throws IllegalStateException.
 */
package com.alvevel.reading.app.home.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.reading.R;

public class VipRenewDlg_ViewBinding implements Unbinder {
  private VipRenewDlg target;

  @UiThread
  public VipRenewDlg_ViewBinding(VipRenewDlg target, View source) {
    this.target = target;

    target.imgBg = Utils.findRequiredViewAsType(source, R.id.imgBg, "field 'imgBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipRenewDlg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBg = null;
  }
}
