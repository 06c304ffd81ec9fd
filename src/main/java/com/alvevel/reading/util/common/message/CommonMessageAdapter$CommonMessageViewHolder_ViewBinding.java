/*
 * Fills a CommonMessageViewHolder's three view fields from the item view by resource id, and
 * clears them again on unbind. The holder is kept only from construction until the first unbind
 * call.
 */
package com.alvevel.reading.util.common.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.reading.R;

public class CommonMessageAdapter$CommonMessageViewHolder_ViewBinding implements Unbinder {
  private CommonMessageAdapter.CommonMessageViewHolder target;

  @UiThread
  public CommonMessageAdapter$CommonMessageViewHolder_ViewBinding(
      CommonMessageAdapter.CommonMessageViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type, so the
    // item layout must contain all three views.
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'imgIcon'", ImageView.class);
    target.tvButton = Utils.findRequiredViewAsType(source, R.id.tvButton, "field 'tvButton'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonMessageAdapter.CommonMessageViewHolder target = this.target;
    // A second unbind call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIcon = null;
    target.tvButton = null;
    target.tvTitle = null;
  }
}
