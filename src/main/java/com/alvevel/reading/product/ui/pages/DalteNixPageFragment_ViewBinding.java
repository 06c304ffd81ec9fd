/*
 * Binds DalteNixPageFragment's four @BindView fields to views in the inflated page layout and
 * clears them on unbind. The constructor looks each view up by id with ButterKnife's required
 * lookups, which fail if a view is missing or of the wrong type, so both page layouts must contain
 * all four ids. unbind nulls the fields, and a second call throws IllegalStateException.
 */
package com.alvevel.reading.product.ui.pages;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.reading.R;
import com.alvevel.reading.product.ui.pages.widgets.ReadingStaticTextView;

public class DalteNixPageFragment_ViewBinding implements Unbinder {
  private DalteNixPageFragment target;

  @UiThread
  public DalteNixPageFragment_ViewBinding(DalteNixPageFragment target, View source) {
    this.target = target;

    target.imvPage = Utils.findRequiredViewAsType(source, R.id.imvPage, "field 'imvPage'", ImageView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", ReadingStaticTextView.class);
    target.vgText = Utils.findRequiredView(source, R.id.vgText, "field 'vgText'");
    target.vgImageContainer = Utils.findRequiredViewAsType(source, R.id.vg_container, "field 'vgImageContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DalteNixPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvPage = null;
    target.tvText = null;
    target.vgText = null;
    target.vgImageContainer = null;
  }
}
