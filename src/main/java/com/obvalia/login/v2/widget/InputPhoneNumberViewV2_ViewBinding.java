/*
 * Assigns InputPhoneNumberViewV2's input field and country code label from views looked up by
 * resource id. unbind() nulls both and throws on a second call.
 */
package com.obvalia.login.v2.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvalia.login.LoginResourceIds;

public class InputPhoneNumberViewV2_ViewBinding implements Unbinder {
  private InputPhoneNumberViewV2 target;

  @UiThread
  public InputPhoneNumberViewV2_ViewBinding(InputPhoneNumberViewV2 target, View source) {
    this.target = target;

    // The field is public in the target, so callers outside the package can use it once it is
    // bound.
    target.inputViewWithCloseIcon = Utils.findRequiredViewAsType(source, LoginResourceIds.input_view, "field 'inputViewWithCloseIcon'", InputViewWithCloseIcon.class);
    target.textCode = Utils.findRequiredViewAsType(source, LoginResourceIds.text_code, "field 'textCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputPhoneNumberViewV2 target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputViewWithCloseIcon = null;
    target.textCode = null;
  }
}
