/*
 * Binds DalteNixReadingActivity's recorder controls, submit text view and fragment container from
 * the inflated layout, and clears them on unbind. Each lookup is required and keyed by id, so the
 * layout must hold R.id.vgRecordControls, R.id.btnSubmitNew and R.id.vgFragment with matching
 * types; tvSubmit comes from btnSubmitNew. unbind nulls the three fields and throws
 * IllegalStateException if called twice.
 */
package com.alvevel.reading.product.ui.pages;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.reading.R;
import com.alvevel.reading.product.ui.pages.widgets.VGRecorder;

public class DalteNixReadingActivity_ViewBinding implements Unbinder {
  private DalteNixReadingActivity target;

  @UiThread
  public DalteNixReadingActivity_ViewBinding(DalteNixReadingActivity target, View source) {
    this.target = target;

    target.vgRecorder = Utils.findRequiredViewAsType(source, R.id.vgRecordControls, "field 'vgRecorder'", VGRecorder.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmitNew, "field 'tvSubmit'", TextView.class);
    target.vgFragment = Utils.findRequiredViewAsType(source, R.id.vgFragment, "field 'vgFragment'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DalteNixReadingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vgRecorder = null;
    target.tvSubmit = null;
    target.vgFragment = null;
  }
}
