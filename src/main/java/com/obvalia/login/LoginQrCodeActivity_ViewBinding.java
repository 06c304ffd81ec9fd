/*
 * Binds the QR page's code and background ImageViews into LoginQrCodeActivity's fields; unbind
 * nulls them and throws if the bindings were already cleared.
 */
package com.obvalia.login;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoginQrCodeActivity_ViewBinding implements Unbinder {
  private LoginQrCodeActivity target;

  @UiThread
  public LoginQrCodeActivity_ViewBinding(LoginQrCodeActivity target, View source) {
    this.target = target;

    // Lookups throw when an id is missing or the view is not an ImageView; the quoted text names
    // the field in that error.
    target.imgCode = Utils.findRequiredViewAsType(source, LoginResourceIds.img_code, "field 'imgCode'", ImageView.class);
    target.imgBg = Utils.findRequiredViewAsType(source, LoginResourceIds.img_bg, "field 'imgBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginQrCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCode = null;
    target.imgBg = null;
  }
}
