/*
 * ButterKnife binder for StuApplyClassControlDlg. The constructor fills the two view fields and
 * routes confirm clicks to onConfirm, and unbind undoes this a single time.
 */
package cn.obvalia.talk.ui.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.drawable.ViewIds;

public class StuApplyClassControlDlg_ViewBinding implements Unbinder {
  private StuApplyClassControlDlg target;

  private View confirmView;

  @UiThread
  public StuApplyClassControlDlg_ViewBinding(final StuApplyClassControlDlg target, View source) {
    this.target = target;

    View view;
    target.passwordInputView = Utils.findRequiredViewAsType(source, ViewIds.vg_password, "field 'passwordInputView'", StuPasswordInputView.class);
    view = Utils.findRequiredView(source, ViewIds.text_confirm, "field 'textConfirm' and method 'onConfirm'");
    target.textConfirm = Utils.castView(view, ViewIds.text_confirm, "field 'textConfirm'", TextView.class);
    confirmView = view;
    // The debouncing listener drops repeat taps that arrive before the main thread re-enables it,
    // so a quick double tap does not start two checks.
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
    StuApplyClassControlDlg target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passwordInputView = null;
    target.textConfirm = null;

    // Clearing the click listener stops the view from calling back into a released dialog.
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
