/*
 * Connects the dialog's five clickable views (both icons, both labels and the bottom button) to
 * SexChangeDlg.click. It keeps a reference to each view so that unbind can detach its listener.
 */
package com.alvevel.reading.product.ui.pages;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendavel.tvcast.R;

public class SexChangeDlg_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings have already been released.
   */
  private SexChangeDlg target;

  private View maleImageView;

  private View maleTextView;

  private View femaleImageView;

  private View femaleTextView;

  private View cancelView;

  @UiThread
  public SexChangeDlg_ViewBinding(SexChangeDlg target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the inflated layout; the text is used only
    // in that error message.
    view = Utils.findRequiredView(source, R.id.ivMale, "method 'click'");
    maleImageView = view;
    // Butterknife's debouncing listener drops a click that arrives before the previous one has
    // finished posting, so a quick double tap on the button gives a single click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMale, "method 'click'");
    maleTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFemale, "method 'click'");
    femaleImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFemale, "method 'click'");
    femaleTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'click'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  /**
   * Throws if called a second time. It removes every listener so the views stop calling into the
   * dialog.
   */
  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    maleImageView.setOnClickListener(null);
    maleImageView = null;
    maleTextView.setOnClickListener(null);
    maleTextView = null;
    femaleImageView.setOnClickListener(null);
    femaleImageView = null;
    femaleTextView.setOnClickListener(null);
    femaleTextView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
