/*
 * Connects the five profile card view fields to views under the source view and nulls them on
 * unbind. The lookups must succeed before updateContent runs, and unbind works only once per
 * binding.
 */
package com.obvalia.message.chat.base.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.chat.card.ResourceIds;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ChartShareNameController_ViewBinding implements Unbinder {
  private ChartShareNameController target;

  @UiThread
  public ChartShareNameController_ViewBinding(ChartShareNameController target, View source) {
    this.target = target;

    // Throws, naming the quoted field, when the id is absent or the view has another class.
    target.named_iv = Utils.findRequiredViewAsType(source, ResourceIds.named_iv, "field 'named_iv'", ImageView.class);
    target.named_name = Utils.findRequiredViewAsType(source, ResourceIds.named_name, "field 'named_name'", TextView.class);
    target.named_iv_icon = Utils.findRequiredViewAsType(source, ResourceIds.named_iv_icon, "field 'named_iv_icon'", ImageView.class);
    target.named_follow = Utils.findRequiredViewAsType(source, ResourceIds.named_follow, "field 'named_follow'", TextView.class);
    target.named_fans = Utils.findRequiredViewAsType(source, ResourceIds.named_fans, "field 'named_fans'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChartShareNameController target = this.target;
    // Guards against a second unbind, which would otherwise find target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.named_iv = null;
    target.named_name = null;
    target.named_iv_icon = null;
    target.named_follow = null;
    target.named_fans = null;
  }
}
