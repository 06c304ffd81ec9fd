/*
 * Binds UserRegisterActivity's annotated fields to views found in the given source view and routes
 * the container's clicks to hideKeyboard. The constructor must run before the activity touches
 * those fields. unbind clears every field and the container's listener, so the views are no longer
 * referenced. unbind may run once; a second call throws IllegalStateException.
 */
package com.obvalia.login.v2.login;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvalia.login.LoginResourceIds;
import com.obvalia.login.v2.widget.InputImageVerifyCodeView;
import com.obvalia.login.v2.widget.InputPhoneNumberViewV2;
import com.obvalia.login.v2.widget.InputVerifyCodeView;
import com.obvalia.login.v2.widget.LoginConfirmButton;
import com.obvalia.login.v2.widget.LoginTitleView;
import com.obvalia.login.v2.widget.PrivacyView;

public class UserRegisterActivity_ViewBinding implements Unbinder {
  private UserRegisterActivity target;

  private View containerView;

  @UiThread
  public UserRegisterActivity_ViewBinding(final UserRegisterActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call fails when the id is absent from source, naming the field or method
    // in its message.
    target.viewRect = Utils.findRequiredView(source, LoginResourceIds.view_rect, "field 'viewRect'");
    target.vgTitle = Utils.findRequiredViewAsType(source, LoginResourceIds.vg_title, "field 'vgTitle'", LoginTitleView.class);
    target.viewPhone = Utils.findRequiredViewAsType(source, LoginResourceIds.view_phone, "field 'viewPhone'", InputPhoneNumberViewV2.class);
    target.viewVerify = Utils.findRequiredViewAsType(source, LoginResourceIds.view_verifycode, "field 'viewVerify'", InputVerifyCodeView.class);
    target.viewImageCode = Utils.findRequiredViewAsType(source, LoginResourceIds.view_imagecode, "field 'viewImageCode'", InputImageVerifyCodeView.class);
    target.loginConfirmButton = Utils.findRequiredViewAsType(source, LoginResourceIds.text_confirm, "field 'loginConfirmButton'", LoginConfirmButton.class);
    target.privacyView = Utils.findRequiredViewAsType(source, LoginResourceIds.vg_privacy, "field 'privacyView'", PrivacyView.class);
    // The container carries the hideKeyboard handler and is kept so that unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, LoginResourceIds.vg_container, "method 'hideKeyboard'");
    containerView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideKeyboard();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserRegisterActivity target = this.target;
    // Clearing target right after this check makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewRect = null;
    target.vgTitle = null;
    target.viewPhone = null;
    target.viewVerify = null;
    target.viewImageCode = null;
    target.loginConfirmButton = null;
    target.privacyView = null;

    containerView.setOnClickListener(null);
    containerView = null;
  }
}
