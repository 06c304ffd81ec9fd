/*
 * Links an InputVerifyCodeView's input field and hint label to child views found by resource id in
 * a source view, then clears those references when unbound.
 */
package com.obvalia.login.v2.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvalia.login.LoginResourceIds;

public class InputVerifyCodeView_ViewBinding implements Unbinder {
  private com.obvalia.login.v2.widget.InputVerifyCodeView target;

  @UiThread
  public InputVerifyCodeView_ViewBinding(com.obvalia.login.v2.widget.InputVerifyCodeView target,
      View source) {
    this.target = target;

    // The lookup fails if the id is absent or the view has another type, and names the quoted
    // field in the error.
    target.inputView = Utils.findRequiredViewAsType(source, LoginResourceIds.input_view, "field 'inputView'", InputViewWithCloseIcon.class);
    target.hintText = Utils.findRequiredViewAsType(source, LoginResourceIds.text_hint, "field 'hintText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    com.obvalia.login.v2.widget.InputVerifyCodeView target = this.target;
    // A second unbind fails here, since the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputView = null;
    target.hintText = null;
  }
}
