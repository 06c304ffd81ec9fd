/*
 * Connects ApplyClassControlDlg to its inflated views. It looks up the password input and the
 * confirm text by id, fails if either is missing, and routes confirm clicks to onConfirm. unbind
 * clears those fields and the click listener.
 */
package com.alvevel.reading.classroom.ui.parentcontrol;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendavel.tvcast.R;

public class ApplyClassControlDlg_ViewBinding implements Unbinder {
  private ApplyClassControlDlg target;

  private View viewTextConfirm;

  @UiThread
  public ApplyClassControlDlg_ViewBinding(ApplyClassControlDlg target, View source) {
    this.target = target;

    View view;
    target.passwordInputView = Utils.findRequiredViewAsType(source, R.id.layoutPwdInput, "field 'passwordInputView'", PasswordInputView.class);
    view = Utils.findRequiredView(source, R.id.textConfirm, "field 'textConfirm' and method 'onConfirm'");
    target.textConfirm = Utils.castView(view, R.id.textConfirm, "field 'textConfirm'", TextView.class);
    viewTextConfirm = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap starts at most one
    // verification.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyClassControlDlg target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passwordInputView = null;
    target.textConfirm = null;

    viewTextConfirm.setOnClickListener(null);
    viewTextConfirm = null;
  }
}
