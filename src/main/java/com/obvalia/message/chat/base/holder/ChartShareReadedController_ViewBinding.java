/*
 * Connects the picture book controller's six view fields to views under the source view and nulls
 * them again on unbind. updateContent depends on these lookups having run first. The binding can
 * be cleared only once.
 */
package com.obvalia.message.chat.base.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.chat.card.ResourceIds;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.business.widget.CornerImageView;

public class ChartShareReadedController_ViewBinding implements Unbinder {
  private ChartShareReadedController target;

  @UiThread
  public ChartShareReadedController_ViewBinding(ChartShareReadedController target, View source) {
    this.target = target;

    target.readed_container = Utils.findRequiredViewAsType(source, ResourceIds.readed_container, "field 'readed_container'", ConstraintLayout.class);
    target.readed_top_text = Utils.findRequiredViewAsType(source, ResourceIds.readed_top_text, "field 'readed_top_text'", TextView.class);
    // The cover must be a CornerImageView, because updateContent calls setCorners on it; a plain
    // view here makes the lookup throw.
    target.readed_iv = Utils.findRequiredViewAsType(source, ResourceIds.readed_iv, "field 'readed_iv'", CornerImageView.class);
    target.readed_title = Utils.findRequiredViewAsType(source, ResourceIds.readed_title, "field 'readed_title'", TextView.class);
    target.readed_desc = Utils.findRequiredViewAsType(source, ResourceIds.readed_desc, "field 'readed_desc'", TextView.class);
    target.readed_bottom_button = Utils.findRequiredViewAsType(source, ResourceIds.readed_bottom_button, "field 'readed_bottom_button'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChartShareReadedController target = this.target;
    // Calling unbind twice throws instead of repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the controller holds none of the card's views.
    target.readed_container = null;
    target.readed_top_text = null;
    target.readed_iv = null;
    target.readed_title = null;
    target.readed_desc = null;
    target.readed_bottom_button = null;
  }
}
