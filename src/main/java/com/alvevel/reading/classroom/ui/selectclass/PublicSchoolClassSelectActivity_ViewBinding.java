/*
 * Butter Knife binding for PublicSchoolClassSelectActivity. The constructor fills the three view
 * fields from the source view and routes sure-button taps through a DebouncingOnClickListener to
 * onSureClick. unbind reverses this.
 */
package com.alvevel.reading.classroom.ui.selectclass;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvevel.reading.R;

public class PublicSchoolClassSelectActivity_ViewBinding implements Unbinder {
  private PublicSchoolClassSelectActivity target;

  private View sureView;

  @UiThread
  public PublicSchoolClassSelectActivity_ViewBinding(final PublicSchoolClassSelectActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing, and the quoted description names the field
    // in that error.
    target.selectedClassLabel = Utils.findRequiredViewAsType(source, R.id.selectedClassLabel, "field 'selectedClassLabel'", TextView.class);
    target.selectTable = Utils.findRequiredViewAsType(source, R.id.selectTable, "field 'selectTable'", SelectTable.class);
    view = Utils.findRequiredView(source, R.id.sureBtn, "field 'sureBtn' and method 'onSureClick'");
    target.sureBtn = Utils.castView(view, R.id.sureBtn, "field 'sureBtn'", Button.class);
    // The button is kept so that unbind can remove its listener.
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSureClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicSchoolClassSelectActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectedClassLabel = null;
    target.selectTable = null;
    target.sureBtn = null;

    sureView.setOnClickListener(null);
    sureView = null;
  }
}
