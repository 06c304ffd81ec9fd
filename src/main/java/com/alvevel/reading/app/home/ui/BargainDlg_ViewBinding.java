/*
 * Connects a BargainDlg to its layout. The constructor finds each required view by id inside
 * source and stores it in the dialog's fields. unbind() later sets those same fields back to null.
 * A BargainDlg_ViewBinding is meant to bind and unbind exactly once, so a second unbind() throws.
 */
package com.alvevel.reading.app.home.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.business.widget.CornerImageView;
import com.rendavel.tvcast.R;

public class BargainDlg_ViewBinding implements Unbinder {
  private BargainDlg target;

  @UiThread
  public BargainDlg_ViewBinding(BargainDlg target, View source) {
    this.target = target;

    // Each lookup searches source for the id and casts the view to the given class. The quoted
    // field name appears only in the exception Butter Knife throws when the view is missing or has
    // another type.
    target.imgTop = Utils.findRequiredViewAsType(source, R.id.imgTop, "field 'imgTop'", CornerImageView.class);
    target.textTips = Utils.findRequiredViewAsType(source, R.id.textTips, "field 'textTips'", TextView.class);
    target.textConfirm = Utils.findRequiredViewAsType(source, R.id.textConfirm, "field 'textConfirm'", TextView.class);
    target.imgBackground = Utils.findRequiredViewAsType(source, R.id.imgBackground, "field 'imgBackground'", CornerImageView.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.imgClose, "field 'imgClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field cleared before the views are released. A
    // repeated unbind() therefore finds null and throws instead of clearing a dialog twice.
    BargainDlg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgTop = null;
    target.textTips = null;
    target.textConfirm = null;
    target.imgBackground = null;
    target.imgClose = null;
  }
}
