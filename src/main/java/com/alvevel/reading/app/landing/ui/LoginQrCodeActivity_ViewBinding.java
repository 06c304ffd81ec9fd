/*
 * Looks up the QR image and its background by id and stores them in LoginQrCodeActivity's imgCode
 * and imgBg, throwing if either view is missing. unbind nulls both fields.
 */
package com.alvevel.reading.app.landing.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.reading.R;

public class LoginQrCodeActivity_ViewBinding implements Unbinder {
  private LoginQrCodeActivity target;

  @UiThread
  public LoginQrCodeActivity_ViewBinding(LoginQrCodeActivity target, View source) {
    this.target = target;

    target.imgCode = Utils.findRequiredViewAsType(source, R.id.img_code, "field 'imgCode'", ImageView.class);
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginQrCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here makes any repeat unbind throw at the check above.
    this.target = null;

    target.imgCode = null;
    target.imgBg = null;
  }
}
