/*
 * Connects an InviteResultDlg to its layout. The constructor resolves the title, confirm text,
 * decoration image and body view inside source. unbind() nulls them and releases the dialog; a
 * second call throws IllegalStateException.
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

public class InviteResultDlg_ViewBinding implements Unbinder {
  private InviteResultDlg target;

  @UiThread
  public InviteResultDlg_ViewBinding(InviteResultDlg target, View source) {
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    target.textConfirm = Utils.findRequiredViewAsType(source, R.id.textConfirm, "field 'textConfirm'", TextView.class);
    target.imgDecoration = Utils.findRequiredViewAsType(source, R.id.imgDecoration, "field 'imgDecoration'", ImageView.class);
    // vgBody is a plain View field, so the lookup needs no cast. It still throws if the id is
    // absent.
    target.vgBody = Utils.findRequiredView(source, R.id.vgBody, "field 'vgBody'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing this.target before the fields makes any repeated unbind fail fast.
    InviteResultDlg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.textConfirm = null;
    target.imgDecoration = null;
    target.vgBody = null;
  }
}
