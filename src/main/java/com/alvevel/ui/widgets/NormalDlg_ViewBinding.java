/*
 * Binds NormalDlg's views with ButterKnife: the constructor finds the four views in source,
 * assigns them to the dialog's fields and routes the two text views' clicks to onCancel and
 * onConfirm through debouncing listeners. unbind reverses this and may run only once.
 */
package com.alvevel.ui.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvevel.reading.R;

public class NormalDlg_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private NormalDlg target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View cancelView;

  private View confirmView;

  @UiThread
  public NormalDlg_ViewBinding(NormalDlg target) {
    // The dialog is itself the view tree, so it serves as both target and source.
    this(target, target);
  }

  @UiThread
  public NormalDlg_ViewBinding(final NormalDlg target, View source) {
    this.target = target;

    View view;
    // Fails with the given description when R.id.text_cancel is absent; the same view is both the
    // field and the click source.
    view = Utils.findRequiredView(source, R.id.text_cancel, "field 'textCancel' and method 'onCancel'");
    target.textCancel = Utils.castView(view, R.id.text_cancel, "field 'textCancel'", TextView.class);
    cancelView = view;
    // ButterKnife's debouncing listener drops further clicks until the next frame, so a quick
    // double tap does not dismiss twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancel();
      }

    });
    view = Utils.findRequiredView(source, R.id.text_confirm, "field 'textConfirm' and method 'onConfirm'");
    target.textConfirm = Utils.castView(view, R.id.text_confirm, "field 'textConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirm();
      }

    });
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.imgDecoration = Utils.findRequiredViewAsType(source, R.id.img_decoration, "field 'imgDecoration'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NormalDlg target = this.target;
    if (target == null) {
      // A second unbind throws instead of running twice.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.textCancel = null;
    target.textConfirm = null;
    target.textTitle = null;
    target.imgDecoration = null;

    // Removing the listeners stops the views from keeping a reference to the dialog through the
    // click callbacks.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
