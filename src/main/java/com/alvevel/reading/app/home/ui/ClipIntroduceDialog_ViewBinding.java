/*
 * Connects a ClipIntroduceDialog to its layout. The constructor resolves textTip, dlgIcon,
 * textCancel and textConfirm inside source. unbind() clears all four fields and forgets the
 * dialog, so a second call throws IllegalStateException.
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

public class ClipIntroduceDialog_ViewBinding implements Unbinder {
  private ClipIntroduceDialog target;

  @UiThread
  public ClipIntroduceDialog_ViewBinding(ClipIntroduceDialog target, View source) {
    this.target = target;

    // These lookups fail with an exception when an id is missing or the view has the wrong class.
    // They never leave a field null.
    target.textTip = Utils.findRequiredViewAsType(source, R.id.textTip, "field 'textTip'", TextView.class);
    target.dlgIcon = Utils.findRequiredViewAsType(source, R.id.dlgIcon, "field 'dlgIcon'", ImageView.class);
    target.textCancel = Utils.findRequiredViewAsType(source, R.id.textCancel, "field 'textCancel'", TextView.class);
    target.textConfirm = Utils.findRequiredViewAsType(source, R.id.textConfirm, "field 'textConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing this.target first is what makes a repeated unbind() detectable.
    ClipIntroduceDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTip = null;
    target.dlgIcon = null;
    target.textCancel = null;
    target.textConfirm = null;
  }
}
