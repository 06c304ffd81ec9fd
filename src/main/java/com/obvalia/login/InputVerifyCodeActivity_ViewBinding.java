/*
 * Fills the six @BindView fields of the verify-code activity with views from the layout, and sets
 * them to null when unbound. The fields are assigned directly, so they cannot be private.
 * Unbinding more than once throws.
 */
package com.obvalia.login;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.business.widget.NavigatorBarV2;
import com.obvalia.login.view.InputView;
import com.obvalia.login.view.TextVerifyCodeView;

public class InputVerifyCodeActivity_ViewBinding implements Unbinder {
  private InputVerifyCodeActivity target;

  @UiThread
  public InputVerifyCodeActivity_ViewBinding(InputVerifyCodeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class.
    // The field name text is used in that error.
    target.textDesc = Utils.findRequiredViewAsType(source, LoginResourceIds.text_desc, "field 'textDesc'", TextView.class);
    target.inputImageCode = Utils.findRequiredViewAsType(source, LoginResourceIds.input_img_code, "field 'inputImageCode'", InputView.class);
    target.inputTextCode = Utils.findRequiredViewAsType(source, LoginResourceIds.input_text_code, "field 'inputTextCode'", TextVerifyCodeView.class);
    target.textConfirm = Utils.findRequiredViewAsType(source, LoginResourceIds.text_confirm, "field 'textConfirm'", TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, LoginResourceIds.text_title, "field 'textTitle'", TextView.class);
    target.navigatorBarV2 = Utils.findRequiredViewAsType(source, LoginResourceIds.navigator_bar, "field 'navigatorBarV2'", NavigatorBarV2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy still reaches the activity's fields after this.target is cleared.
    InputVerifyCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textDesc = null;
    target.inputImageCode = null;
    target.inputTextCode = null;
    target.textConfirm = null;
    target.textTitle = null;
    target.navigatorBarV2 = null;
  }
}
