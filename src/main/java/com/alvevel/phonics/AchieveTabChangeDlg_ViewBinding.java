/*
 * Finds the dialog's three child views by id in the source view and assigns them to its
 * package-visible fields; unbind sets them back to null. findRequiredViewAsType throws if an id is
 * missing or has the wrong type, so every layout used for this dialog must contain all three.
 */
package com.alvevel.phonics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.business.widget.CornerImageView;
import com.alvevel.reading.R;

public class AchieveTabChangeDlg_ViewBinding implements Unbinder {
  private AchieveTabChangeDlg target;

  @UiThread
  public AchieveTabChangeDlg_ViewBinding(AchieveTabChangeDlg target, View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", CornerImageView.class);
    target.unlockClose = Utils.findRequiredViewAsType(source, R.id.unlock_close, "field 'unlockClose'", ImageView.class);
    target.tvBottom = Utils.findRequiredViewAsType(source, R.id.tv_bottom, "field 'tvBottom'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AchieveTabChangeDlg target = this.target;
    // unbind may run only once per binding; a second call throws because the target has already
    // been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.unlockClose = null;
    target.tvBottom = null;
  }
}
