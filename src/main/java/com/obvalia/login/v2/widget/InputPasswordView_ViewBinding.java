/*
 * Assigns InputPasswordView's label and input field from views looked up by resource id. unbind()
 * nulls them and fails on a second call.
 */
package com.obvalia.login.v2.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvalia.login.LoginResourceIds;

public class InputPasswordView_ViewBinding implements Unbinder {
  private InputPasswordView target;

  @UiThread
  public InputPasswordView_ViewBinding(InputPasswordView target, View source) {
    this.target = target;

    target.textPassword = Utils.findRequiredViewAsType(source, LoginResourceIds.text_password, "field 'textPassword'", TextView.class);
    // Subclasses such as InputPasswordViewSingle get these two fields from this binding, since
    // both are declared in the parent.
    target.inputViewWithCloseIcon = Utils.findRequiredViewAsType(source, LoginResourceIds.input_view, "field 'inputViewWithCloseIcon'", InputViewWithCloseIcon.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputPasswordView target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textPassword = null;
    target.inputViewWithCloseIcon = null;
  }
}
