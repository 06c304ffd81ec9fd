/*
 * Binds the player activity's annotated fields to views in the given layout and routes taps on the
 * lock and share buttons to lock() and share() through debouncing listeners. It keeps the two
 * clicked views so that unbind can detach their listeners. unbind clears every field it set and
 * works once per binding.
 */
package com.alvevel.cartoon.video.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.res3.ViewIds;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CartoonVideoActivity_ViewBinding implements Unbinder {
  private CartoonVideoActivity target;

  private View lockView;

  private View shareView;

  @UiThread
  public CartoonVideoActivity_ViewBinding(final CartoonVideoActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field or method when the id is
    // absent or the view has the wrong type, so a layout missing any of these views cannot be
    // bound.
    target.cartoonVideoView = Utils.findRequiredViewAsType(source, ViewIds.vg_video, "field 'cartoonVideoView'", CartoonVideoView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, ViewIds.img_back, "field 'imgBack'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, ViewIds.text_title, "field 'textTitle'", TextView.class);
    target.viewRecyclerView = Utils.findRequiredViewAsType(source, ViewIds.view_recycler_view, "field 'viewRecyclerView'", CartoonPlayListRecyclerView.class);
    target.flContainer = Utils.findRequiredViewAsType(source, ViewIds.flContainer, "field 'flContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, ViewIds.img_lock, "method 'lock'");
    this.lockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lock();
      }
    });
    view = Utils.findRequiredView(source, ViewIds.img_share, "method 'share'");
    this.shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CartoonVideoActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is nulled before the fields are cleared, so a second unbind call hits the check above
    // and throws instead of clearing twice.
    this.target = null;

    target.cartoonVideoView = null;
    target.imgBack = null;
    target.textTitle = null;
    target.viewRecyclerView = null;
    target.flContainer = null;

    // Listeners are removed before the references are dropped, so the retained views no longer
    // call back into the activity.
    this.lockView.setOnClickListener(null);
    this.lockView = null;
    this.shareView.setOnClickListener(null);
    this.shareView = null;
  }
}
