/*
 * Looks up PerusalDetailActivity's image, node group and container views by id in a source view
 * and assigns them to its fields. unbind clears them once and throws IllegalStateException if
 * called again.
 */
package com.alvevel.reading.book.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.reading.R;

public class PerusalDetailActivity_ViewBinding implements Unbinder {
  private PerusalDetailActivity target;

  @UiThread
  public PerusalDetailActivity_ViewBinding(PerusalDetailActivity target, View source) {
    this.target = target;

    target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
    target.vgPerusal = Utils.findRequiredViewAsType(source, R.id.vg_perusal, "field 'vgPerusal'", PerusalNodeViewGroup.class);
    target.vgContainer = Utils.findRequiredViewAsType(source, R.id.vg_container, "field 'vgContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PerusalDetailActivity target = this.target;
    // A null target marks bindings that were already released, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBg = null;
    target.vgPerusal = null;
    target.vgContainer = null;
  }
}
