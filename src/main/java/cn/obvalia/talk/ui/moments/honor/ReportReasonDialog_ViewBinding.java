/*
 * Looks up the dialog's reason container, close icon and commit button from the source view by id
 * and assigns them to its fields. unbind sets those fields to null.
 */
package cn.obvalia.talk.ui.moments.honor;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ReportReasonDialog_ViewBinding implements Unbinder {
  private ReportReasonDialog target;

  @UiThread
  public ReportReasonDialog_ViewBinding(ReportReasonDialog target, View source) {
    this.target = target;

    target.vgReason = Utils.findRequiredViewAsType(source, R.id.vg_reason, "field 'vgReason'", LinearLayout.class);
    target.imgReasonClose = Utils.findRequiredViewAsType(source, R.id.imgReasonClose, "field 'imgReasonClose'", ImageView.class);
    target.tvCommit = Utils.findRequiredViewAsType(source, R.id.tvCommit, "field 'tvCommit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportReasonDialog target = this.target;
    // A second unbind throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vgReason = null;
    target.imgReasonClose = null;
    target.tvCommit = null;
  }
}
