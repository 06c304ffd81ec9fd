/*
 * Binds the login layout's views into LoginActivity's fields and sends clicks on confirm, forget,
 * register and the QQ and WeChat icons to its onClick. The constructor looks up each id in source.
 * unbind clears those fields and the click listeners, so the activity no longer holds the views.
 */
package com.obvalia.login;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvevel.business.widget.NavigatorBarV2;
import com.obvalia.login.view.InputPhoneNumberView;
import com.obvalia.login.view.InputView;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind then throws instead of clearing twice.
   */
  private LoginActivity target;

  /**
   * Clickable views are kept here, including the QQ and WeChat icons that have no activity field,
   * so unbind can remove their listeners.
   */
  private View viewTextConfirm;

  private View viewTextForget;

  private View viewTextRegister;

  private View viewImgQq;

  private View viewImgWx;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when an id is missing or the view has the wrong type; the quoted
    // text names the field or method in that error.
    target.inputPhone = Utils.findRequiredViewAsType(source, LoginResourceIds.input_phone, "field 'inputPhone'", InputPhoneNumberView.class);
    target.inputPassword = Utils.findRequiredViewAsType(source, LoginResourceIds.input_password, "field 'inputPassword'", InputView.class);
    target.navigationBar = Utils.findRequiredViewAsType(source, LoginResourceIds.navigator_bar, "field 'navigationBar'", NavigatorBarV2.class);
    // confirm is both a field and a click target, so it is found once as a View, then cast for the
    // field and given the listener.
    view = Utils.findRequiredView(source, LoginResourceIds.text_confirm, "field 'textConfirm' and method 'onClick'");
    target.textConfirm = Utils.castView(view, LoginResourceIds.text_confirm, "field 'textConfirm'", TextView.class);
    viewTextConfirm = view;
    // DebouncingOnClickListener drops a repeat tap that arrives before the previous click is
    // handled, so one double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, LoginResourceIds.text_forget, "field 'textForget' and method 'onClick'");
    target.textForget = Utils.castView(view, LoginResourceIds.text_forget, "field 'textForget'", TextView.class);
    viewTextForget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textTitle = Utils.findRequiredViewAsType(source, LoginResourceIds.text_title, "field 'textTitle'", TextView.class);
    view = Utils.findRequiredView(source, LoginResourceIds.text_register, "field 'textRegister' and method 'onClick'");
    target.textRegister = Utils.castView(view, LoginResourceIds.text_register, "field 'textRegister'", TextView.class);
    viewTextRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.vgThirdLogin = Utils.findRequiredView(source, LoginResourceIds.vg_third_login, "field 'vgThirdLogin'");
    // The QQ and WeChat icons only get listeners; no activity field holds them.
    view = Utils.findRequiredView(source, LoginResourceIds.img_qq, "method 'onClick'");
    viewImgQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, LoginResourceIds.img_wx, "method 'onClick'");
    viewImgWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputPhone = null;
    target.inputPassword = null;
    target.navigationBar = null;
    target.textConfirm = null;
    target.textForget = null;
    target.textTitle = null;
    target.textRegister = null;
    target.vgThirdLogin = null;

    // Listeners are removed before the references are dropped, so the views stop reaching the
    // activity through target.onClick.
    viewTextConfirm.setOnClickListener(null);
    viewTextConfirm = null;
    viewTextForget.setOnClickListener(null);
    viewTextForget = null;
    viewTextRegister.setOnClickListener(null);
    viewTextRegister = null;
    viewImgQq.setOnClickListener(null);
    viewImgQq = null;
    viewImgWx.setOnClickListener(null);
    viewImgWx = null;
  }
}
