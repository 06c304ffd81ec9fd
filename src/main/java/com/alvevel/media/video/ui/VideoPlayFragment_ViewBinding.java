/*
 * Connects VideoPlayFragment's annotated fields to views in the inflated layout and sends clicks
 * on the root view to onRootClick. The constructor looks up each view by id and fails if one is
 * missing or of the wrong type. The root view is also kept in its own field so unbind can remove
 * its click listener.
 */
package com.alvevel.media.video.ui;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydevex.ui.widget.LottieFixView;

import media.lib.core.R;

public class VideoPlayFragment_ViewBinding implements Unbinder {
  private VideoPlayFragment target;

  private View rootClickView;

  @UiThread
  public VideoPlayFragment_ViewBinding(final VideoPlayFragment fragment, View source) {
    target = fragment;

    fragment.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", SurfaceView.class);
    fragment.imvVideoMask = Utils.findRequiredViewAsType(source, R.id.imvVideoMask, "field 'imvVideoMask'", ImageView.class);
    fragment.imvLoading = Utils.findRequiredViewAsType(source, R.id.imvLoading, "field 'imvLoading'", LottieFixView.class);
    fragment.vgContainer = Utils.findRequiredViewAsType(source, R.id.vgContainer, "field 'vgContainer'", FrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.mediaRootView, "field 'rootView' and method 'onRootClick'");
    fragment.rootView = view;
    rootClickView = view;
    // ButterKnife's debouncing listener ignores clicks that follow one another too closely, so a
    // quick double tap toggles the controls once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onRootClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayFragment fragment = target;
    // A null target marks bindings as already cleared, so a second unbind throws
    // IllegalStateException.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Every bound field is nulled, so fragment code that runs after unbind must not touch these
    // views.
    fragment.surfaceView = null;
    fragment.imvVideoMask = null;
    fragment.imvLoading = null;
    fragment.vgContainer = null;
    fragment.rootView = null;

    rootClickView.setOnClickListener(null);
    rootClickView = null;
  }
}
