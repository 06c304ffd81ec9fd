/*
 * Assigns InputImageVerifyCodeView's text field, code image and image container from views looked
 * up by resource id. unbind() nulls them again and refuses to run a second time.
 */
package com.obvalia.login.v2.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvalia.login.LoginResourceIds;

public class InputImageVerifyCodeView_ViewBinding implements Unbinder {
  private InputImageVerifyCodeView target;

  @UiThread
  public InputImageVerifyCodeView_ViewBinding(InputImageVerifyCodeView target, View source) {
    this.target = target;

    target.inputViewWithCloseIcon = Utils.findRequiredViewAsType(source, LoginResourceIds.input_view, "field 'inputViewWithCloseIcon'", InputViewWithCloseIcon.class);
    target.imgCode = Utils.findRequiredViewAsType(source, LoginResourceIds.img_code, "field 'imgCode'", ImageView.class);
    // Looked up as a plain View, so the container can be any view type.
    target.vgImage = Utils.findRequiredView(source, LoginResourceIds.vg_image, "field 'vgImage'");
  }

  @Override
  @CallSuper
  public void unbind() {
    InputImageVerifyCodeView target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputViewWithCloseIcon = null;
    target.imgCode = null;
    target.vgImage = null;
  }
}
