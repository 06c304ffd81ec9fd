/*
 * Connects BindPhoneNoticeDlg's three text fields and its two click handlers to views found by
 * resource id. unbind() reverses this by clearing the fields and removing the listeners.
 */
package com.obvalia.login.v2.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvalia.login.LoginResourceIds;

/**
 * Holds the target and the two clickable views so that unbind can detach their listeners later.
 */
public class BindPhoneNoticeDlg_ViewBinding implements Unbinder {
  private BindPhoneNoticeDlg target;

  private View textBindView;

  private View textLoginView;

  @UiThread
  public BindPhoneNoticeDlg_ViewBinding(final BindPhoneNoticeDlg target, View source) {
    this.target = target;

    View view;
    target.textTitle = Utils.findRequiredViewAsType(source, LoginResourceIds.text_title, "field 'textTitle'", TextView.class);
    // The message string is used only in the error raised when a required view is missing, and it
    // names both uses of the view.
    view = Utils.findRequiredView(source, LoginResourceIds.text_bind, "field 'textBind' and method 'onBindOther'");
    target.textBind = Utils.castView(view, LoginResourceIds.text_bind, "field 'textBind'", TextView.class);
    textBindView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a double tap fires only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindOther();
      }
    });
    // Wired the same way as text_bind, sending a debounced click to onLogin.
    view = Utils.findRequiredView(source, LoginResourceIds.text_login, "field 'textLogin' and method 'onLogin'");
    target.textLogin = Utils.castView(view, LoginResourceIds.text_login, "field 'textLogin'", TextView.class);
    textLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneNoticeDlg target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.textBind = null;
    target.textLogin = null;

    // Removing the listeners drops the anonymous classes that hold a reference to the target.
    textBindView.setOnClickListener(null);
    textBindView = null;
    textLoginView.setOnClickListener(null);
    textLoginView = null;
  }
}
