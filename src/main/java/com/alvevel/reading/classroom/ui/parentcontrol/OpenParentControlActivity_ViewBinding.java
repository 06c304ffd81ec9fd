/*
 * Binds OpenParentControlActivity's password input by its id and fails if that view is missing.
 * unbind clears the field. A second unbind throws IllegalStateException, because the first call
 * has already nulled target.
 */
package com.alvevel.reading.classroom.ui.parentcontrol;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendavel.tvcast.R;

public class OpenParentControlActivity_ViewBinding implements Unbinder {
  private OpenParentControlActivity target;

  @UiThread
  public OpenParentControlActivity_ViewBinding(OpenParentControlActivity target, View source) {
    this.target = target;

    target.passwordInputView = Utils.findRequiredViewAsType(source, R.id.layoutPwdInput, "field 'passwordInputView'", PasswordInputView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenParentControlActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passwordInputView = null;
  }
}
