/*
 * Fills the landing screen's privacy checkbox field from the layout, and sets it to null on
 * unbind. A second unbind throws, because the first one already cleared the target.
 */
package com.obvalia.login;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LandingActivity_ViewBinding implements Unbinder {
  private LandingActivity target;

  @UiThread
  public LandingActivity_ViewBinding(LandingActivity target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id, or if that view is not a CheckBox.
    target.cbPrivacy = Utils.findRequiredViewAsType(source, LoginResourceIds.cbPrivacy, "field 'cbPrivacy'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LandingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbPrivacy = null;
  }
}
