/*
 * Binds the landscape unlock dialog's background image and its two buttons to its fields. Both
 * buttons send clicks to onClickShare, which tells them apart by the view id. unbind clears the
 * fields and listeners, and it may run only once per binding.
 */
package com.alvevel.reading.productaudioplay.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvevel.reading.R;

public class LandscapeUnlockVideoDlg_ViewBinding implements Unbinder {
  private LandscapeUnlockVideoDlg target;

  /**
   * The clicked views are kept here so unbind can remove their listeners.
   */
  private View viewButtonLeft;

  private View viewButtonRight;

  @UiThread
  public LandscapeUnlockVideoDlg_ViewBinding(final LandscapeUnlockVideoDlg target, View source) {
    this.target = target;

    View view;
    // Only a field is bound for the background; it has no click handling.
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.imgBg, "field 'imgBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.buttonLeft, "field 'buttonLeft' and method 'onClickShare'");
    target.buttonLeft = Utils.castView(view, R.id.buttonLeft, "field 'buttonLeft'", TextView.class);
    viewButtonLeft = view;
    // Debounced, so a quick double tap does not dismiss the dialog and share twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonRight, "field 'buttonRight' and method 'onClickShare'");
    target.buttonRight = Utils.castView(view, R.id.buttonRight, "field 'buttonRight'", TextView.class);
    viewButtonRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LandscapeUnlockVideoDlg target = this.target;
    // A second unbind throws instead of dereferencing the already cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBg = null;
    target.buttonLeft = null;
    target.buttonRight = null;

    // Clearing the listeners drops the anonymous objects that capture the dialog.
    viewButtonLeft.setOnClickListener(null);
    viewButtonLeft = null;
    viewButtonRight.setOnClickListener(null);
    viewButtonRight = null;
  }
}
