/*
 * Assigns PrivacyView's text and checkbox fields by id from a source view, throwing if either is
 * missing or mistyped, and nulls them on unbind.
 */
package com.obvalia.login.v2.widget;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvalia.login.LoginResourceIds;

public class PrivacyView_ViewBinding implements Unbinder {
  private PrivacyView target;

  @UiThread
  public PrivacyView_ViewBinding(PrivacyView target, View source) {
    this.target = target;

    target.textPrivacy = Utils.findRequiredViewAsType(source, LoginResourceIds.text_private, "field 'textPrivacy'", TextView.class);
    target.cbPrivacy = Utils.findRequiredViewAsType(source, LoginResourceIds.cb_privacy, "field 'cbPrivacy'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyView target = this.target;
    // A second unbind throws because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textPrivacy = null;
    target.cbPrivacy = null;
  }
}
