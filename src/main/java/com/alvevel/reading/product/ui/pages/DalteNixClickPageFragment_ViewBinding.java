/*
 * Binds the two view fields of a DalteNixClickPageFragment to views in an inflated layout and
 * clears them again. The constructor looks up tvText and vgText by id and fails if either is
 * absent or tvText has the wrong type. unbind sets both fields and the held target to null, so a
 * second unbind throws IllegalStateException.
 */
package com.alvevel.reading.product.ui.pages;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.reading.R;
import com.alvevel.reading.product.ui.pages.widgets.ReadingStaticTextView;

public class DalteNixClickPageFragment_ViewBinding implements Unbinder {
  private DalteNixClickPageFragment target;

  @UiThread
  public DalteNixClickPageFragment_ViewBinding(DalteNixClickPageFragment target, View source) {
    this.target = target;

    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", ReadingStaticTextView.class);
    target.vgText = Utils.findRequiredView(source, R.id.vgText, "field 'vgText'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DalteNixClickPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
    target.vgText = null;
  }
}
