/*
 * Connects each bound view field of ChartShareAchieve1Controller to a view found under the source
 * view, and clears those fields again on unbind. The constructor must run before updateContent
 * reads any field, and unbind may run only once per binding. After unbind the controller no longer
 * holds any of these views, and another updateContent on it would dereference null fields.
 */
package com.obvalia.message.chat.base.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.chat.card.ResourceIds;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ChartShareAchieve1Controller_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; null marks the bindings as cleared.
   */
  private ChartShareAchieve1Controller target;

  @UiThread
  public ChartShareAchieve1Controller_ViewBinding(ChartShareAchieve1Controller target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when the id is absent or the view
    // has another class. A layout missing any of these views therefore fails here at bind time
    // rather than later in updateContent.
    target.achieve1_little_container = Utils.findRequiredViewAsType(source, ResourceIds.achieve1_little_container, "field 'achieve1_little_container'", ConstraintLayout.class);
    target.achieve1_bg_title = Utils.findRequiredViewAsType(source, ResourceIds.achieve1_bg_title, "field 'achieve1_bg_title'", TextView.class);
    target.achieve1_bg = Utils.findRequiredViewAsType(source, ResourceIds.achieve1_bg, "field 'achieve1_bg'", ImageView.class);
    target.achieve1_bg_pic = Utils.findRequiredViewAsType(source, ResourceIds.achieve1_bg_pic, "field 'achieve1_bg_pic'", ImageView.class);
    target.achieve1_bg_text = Utils.findRequiredViewAsType(source, ResourceIds.achieve1_bg_text, "field 'achieve1_bg_text'", TextView.class);
    target.achieve1_bottom_tv = Utils.findRequiredViewAsType(source, ResourceIds.achieve1_bottom_tv, "field 'achieve1_bottom_tv'", TextView.class);
    target.achieve1_bottom_iv1 = Utils.findRequiredViewAsType(source, ResourceIds.achieve1_bottom_iv1, "field 'achieve1_bottom_iv1'", ImageView.class);
    target.achieve1_bottom_iv2 = Utils.findRequiredViewAsType(source, ResourceIds.achieve1_bottom_iv2, "field 'achieve1_bottom_iv2'", ImageView.class);
    target.achieve1_bottom_iv3 = Utils.findRequiredViewAsType(source, ResourceIds.achieve1_bottom_iv3, "field 'achieve1_bottom_iv3'", ImageView.class);
    target.achieve1_bottom_desc = Utils.findRequiredViewAsType(source, ResourceIds.achieve1_bottom_desc, "field 'achieve1_bottom_desc'", TextView.class);
    target.achieve1_bottom_button = Utils.findRequiredViewAsType(source, ResourceIds.achieve1_bottom_button, "field 'achieve1_bottom_button'", TextView.class);
    target.achieve1_bottom_container = Utils.findRequiredViewAsType(source, ResourceIds.achieve1_bottom_container, "field 'achieve1_bottom_container'", RelativeLayout.class);
    target.achieve1_bottom_texttip = Utils.findRequiredViewAsType(source, ResourceIds.achieve1_bottom_texttip, "field 'achieve1_bottom_texttip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChartShareAchieve1Controller target = this.target;
    // A second unbind on the same binding fails at once instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference to the controller before the fields are nulled, so it
    // keeps nothing alive afterwards.
    this.target = null;

    target.achieve1_little_container = null;
    target.achieve1_bg_title = null;
    target.achieve1_bg = null;
    target.achieve1_bg_pic = null;
    target.achieve1_bg_text = null;
    target.achieve1_bottom_tv = null;
    target.achieve1_bottom_iv1 = null;
    target.achieve1_bottom_iv2 = null;
    target.achieve1_bottom_iv3 = null;
    target.achieve1_bottom_desc = null;
    target.achieve1_bottom_button = null;
    target.achieve1_bottom_container = null;
    target.achieve1_bottom_texttip = null;
  }
}
