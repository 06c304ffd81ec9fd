/*
 * Fills the four view fields of a PerusalNodeView from a root view, and clears them on unbind.
 */
package com.obvalia.daltenix.perusal.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvalia.daltenix.ViewIds;

public class PerusalNodeView_ViewBinding implements Unbinder {
  private PerusalNodeView target;

  @UiThread
  public PerusalNodeView_ViewBinding(PerusalNodeView target, View source) {
    this.target = target;

    // Each required lookup throws when its id is absent from source and casts the view to the
    // given class; the quoted name labels that error.
    target.textScore = Utils.findRequiredViewAsType(source, ViewIds.text_score, "field 'textScore'", TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, ViewIds.text_title, "field 'textTitle'", TextView.class);
    target.imgNode = Utils.findRequiredViewAsType(source, ViewIds.img_node, "field 'imgNode'", ImageView.class);
    target.imgScore = Utils.findRequiredViewAsType(source, ViewIds.img_score, "field 'imgScore'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PerusalNodeView target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textScore = null;
    target.textTitle = null;
    target.imgNode = null;
    target.imgScore = null;
  }
}
