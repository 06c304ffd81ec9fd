/*
 * Fills LoginTitleView's two bound fields by id from a source view and nulls them again on unbind.
 * The constructor throws if either view is missing or has the wrong type.
 */
package com.obvalia.login.v2.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvalia.login.LoginResourceIds;

public class LoginTitleView_ViewBinding implements Unbinder {
  private LoginTitleView target;

  @UiThread
  public LoginTitleView_ViewBinding(LoginTitleView target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, LoginResourceIds.img_back, "field 'imgBack'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, LoginResourceIds.text_title, "field 'textTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginTitleView target = this.target;
    // A second unbind throws because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.textTitle = null;
  }
}
