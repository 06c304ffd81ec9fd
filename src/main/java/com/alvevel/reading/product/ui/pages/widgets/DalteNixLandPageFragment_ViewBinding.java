/*
 * Fills the fragment's three view fields from a layout view by resource id, each lookup being
 * required to succeed. unbind sets those fields back to null and drops the target, so a second
 * call throws IllegalStateException.
 */
package com.alvevel.reading.product.ui.pages.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.reading.R;

public class DalteNixLandPageFragment_ViewBinding<T extends DalteNixLandPageFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DalteNixLandPageFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a wrong view type fails here, during binding.
    target.imvPage = Utils.findRequiredViewAsType(source, R.id.imvPage, "field 'imvPage'", ImageView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", ReadingStaticTextView.class);
    target.vgImageContainer = Utils.findRequiredViewAsType(source, R.id.vgImageContainer, "field 'vgImageContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imvPage = null;
    target.tvText = null;
    target.vgImageContainer = null;

    // Clearing the target is what makes a repeated unbind fail at the check above.
    this.target = null;
  }
}
