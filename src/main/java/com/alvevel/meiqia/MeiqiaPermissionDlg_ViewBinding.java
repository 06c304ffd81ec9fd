/*
 * Binds MeiqiaPermissionDlg's views: the constructor finds imgTip and dlgTipConfirm in source and
 * assigns them, failing if either is missing or of the wrong type. unbind clears both fields and
 * may run only once; a second call throws IllegalStateException.
 */
package com.alvevel.meiqia;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MeiqiaPermissionDlg_ViewBinding implements Unbinder {
  private MeiqiaPermissionDlg target;

  @UiThread
  public MeiqiaPermissionDlg_ViewBinding(MeiqiaPermissionDlg target, View source) {
    this.target = target;

    target.imgTip = Utils.findRequiredViewAsType(source, R.id.imgTip, "field 'imgTip'", ImageView.class);
    target.dlgTipConfirm = Utils.findRequiredViewAsType(source, R.id.dlgTipConfirm, "field 'dlgTipConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeiqiaPermissionDlg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgTip = null;
    target.dlgTipConfirm = null;
  }
}
