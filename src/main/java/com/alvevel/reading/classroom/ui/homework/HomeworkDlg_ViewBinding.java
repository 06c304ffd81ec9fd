/*
 * Butter Knife binding for HomeworkDlg. The constructor looks up the three required views by id
 * inside source and assigns them to the dialog's fields, and unbind() clears them again.
 */
package com.alvevel.reading.classroom.ui.homework;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendavel.tvcast.R;

public class HomeworkDlg_ViewBinding implements Unbinder {
  private HomeworkDlg target;

  @UiThread
  public HomeworkDlg_ViewBinding(HomeworkDlg target, View source) {
    this.target = target;

    target.imgTop = Utils.findRequiredViewAsType(source, R.id.imgTop, "field 'imgTop'", ImageView.class);
    target.textTips = Utils.findRequiredViewAsType(source, R.id.textTips, "field 'textTips'", TextView.class);
    target.textConfirm = Utils.findRequiredViewAsType(source, R.id.textConfirm, "field 'textConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeworkDlg target = this.target;
    // target is cleared just below, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgTop = null;
    target.textTips = null;
    target.textConfirm = null;
  }
}
