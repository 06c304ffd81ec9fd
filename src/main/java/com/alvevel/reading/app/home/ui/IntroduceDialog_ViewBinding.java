/*
 * Connects an IntroduceDialog to its layout. The constructor finds the tip text, icon and both
 * button views inside source. unbind() clears them once; any later call throws
 * IllegalStateException.
 */
package com.alvevel.reading.app.home.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendavel.tvcast.R;

public class IntroduceDialog_ViewBinding implements Unbinder {
  private IntroduceDialog target;

  @UiThread
  public IntroduceDialog_ViewBinding(IntroduceDialog target, View source) {
    this.target = target;

    // Each field must be present with the stated class, or the constructor throws.
    // setDialogContent's null checks therefore only matter before binding.
    target.textTip = Utils.findRequiredViewAsType(source, R.id.textTip, "field 'textTip'", TextView.class);
    target.dlgIcon = Utils.findRequiredViewAsType(source, R.id.dlgIcon, "field 'dlgIcon'", ImageView.class);
    target.textCancel = Utils.findRequiredViewAsType(source, R.id.textCancel, "field 'textCancel'", TextView.class);
    target.textConfirm = Utils.findRequiredViewAsType(source, R.id.textConfirm, "field 'textConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is taken and cleared before the fields are set to null, so only one unbind can
    // succeed.
    IntroduceDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTip = null;
    target.dlgIcon = null;
    target.textCancel = null;
    target.textConfirm = null;
  }
}
