/*
 * Fills LandingActivity.cbPrivacy from the layout, failing if the checkbox is missing, and nulls
 * the field on unbind. A second unbind throws because the first one clears target.
 */
package com.alvevel.reading.app.landing.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.reading.R;

public class LandingActivity_ViewBinding implements Unbinder {
  private LandingActivity target;

  @UiThread
  public LandingActivity_ViewBinding(LandingActivity target, View source) {
    this.target = target;

    target.cbPrivacy = Utils.findRequiredViewAsType(source, R.id.cbPrivacy, "field 'cbPrivacy'", CheckBox.class);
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
