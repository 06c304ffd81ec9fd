/*
 * Finds the edit field and icon in the source view by resource id, checks their types and stores
 * them on the target. unbind nulls both fields and may run only once.
 */
package com.obvalia.login.v2.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvalia.login.LoginResourceIds;

public class InputUserNameView_ViewBinding implements Unbinder {
  private InputUserNameView target;

  @UiThread
  public InputUserNameView_ViewBinding(InputUserNameView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type; the quoted
    // field name is used in that error message.
    target.editText = Utils.findRequiredViewAsType(source,
      LoginResourceIds.et_input, "field 'editText'", EditText.class);
    target.imgIcon = Utils.findRequiredViewAsType(source,
      LoginResourceIds.img_icon, "field 'imgIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputUserNameView target = this.target;
    // The target is cleared on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.imgIcon = null;
  }
}
