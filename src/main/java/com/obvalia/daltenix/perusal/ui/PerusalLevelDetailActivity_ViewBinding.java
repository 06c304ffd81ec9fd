/*
 * Fills the four view fields of a PerusalLevelDetailActivity from a root view, and clears them
 * again on unbind.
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

public class PerusalLevelDetailActivity_ViewBinding implements Unbinder {
  private PerusalLevelDetailActivity target;

  @UiThread
  public PerusalLevelDetailActivity_ViewBinding(PerusalLevelDetailActivity target, View source) {
    this.target = target;

    // Each lookup uses butterknife's required-view helpers, which throw when the id is missing
    // from source. The typed form also casts to the given class, and the quoted name only labels
    // the error.
    target.imgBack = Utils.findRequiredViewAsType(source, ViewIds.img_back, "field 'imgBack'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, ViewIds.text_title, "field 'textTitle'", TextView.class);
    target.viewBg = Utils.findRequiredView(source, ViewIds.view_bg, "field 'viewBg'");
    target.imgDetail = Utils.findRequiredViewAsType(source, ViewIds.img_detail, "field 'imgDetail'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PerusalLevelDetailActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call and the second call sees
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.textTitle = null;
    target.viewBg = null;
    target.imgDetail = null;
  }
}
