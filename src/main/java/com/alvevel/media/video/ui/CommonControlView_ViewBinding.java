/*
 * Connects CommonControlView's fields to views found by id in its inflated layout and wires three
 * buttons' clicks to its onClick. The constructor fills each field and raises an error on a
 * missing view or a view of the wrong type. It keeps the clickable views so that unbind can detach
 * their listeners. unbind nulls every field and listener and can run only once; a second call
 * throws.
 */
package com.alvevel.media.video.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.res2.ViewIds;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CommonControlView_ViewBinding implements Unbinder {
  private CommonControlView target;

  private View viewImgClose;

  private View viewImgPauseOrPlay;

  private View viewIvFullscreen;

  @UiThread
  public CommonControlView_ViewBinding(CommonControlView target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error raised if the id is missing or the cast fails.
    view = Utils.findRequiredView(source, ViewIds.img_close, "field 'imgClose' and method 'onClick'");
    target.imgClose = Utils.castView(view, ViewIds.img_close, "field 'imgClose'", ImageView.class);
    viewImgClose = view;
    // The debouncing listener filters rapid repeat clicks before calling target.onClick, which
    // dispatches by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, ViewIds.img_pauseOrPlay, "field 'imgPauseOrPlay' and method 'onClick'");
    target.imgPauseOrPlay = Utils.castView(view, ViewIds.img_pauseOrPlay, "field 'imgPauseOrPlay'", ImageView.class);
    viewImgPauseOrPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.textCurrent = Utils.findRequiredViewAsType(source, ViewIds.text_current, "field 'textCurrent'", TextView.class);
    target.textDuration = Utils.findRequiredViewAsType(source, ViewIds.text_duration, "field 'textDuration'", TextView.class);
    target.pvProgress = Utils.findRequiredViewAsType(source, ViewIds.pv_progress, "field 'pvProgress'", PlayProgressView.class);
    view = Utils.findRequiredView(source, ViewIds.iv_fullscreen, "field 'imgFullScreen' and method 'onClick'");
    target.imgFullScreen = Utils.castView(view, ViewIds.iv_fullscreen, "field 'imgFullScreen'", ImageView.class);
    viewIvFullscreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Kept as a plain View, so no cast is needed.
    target.vgBackground = Utils.findRequiredView(source, ViewIds.vgBackground, "field 'vgBackground'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonControlView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a repeated unbind hits the exception above.
    this.target = null;

    target.imgClose = null;
    target.imgPauseOrPlay = null;
    target.textCurrent = null;
    target.textDuration = null;
    target.pvProgress = null;
    target.imgFullScreen = null;
    target.vgBackground = null;

    viewImgClose.setOnClickListener(null);
    viewImgClose = null;
    viewImgPauseOrPlay.setOnClickListener(null);
    viewImgPauseOrPlay = null;
    viewIvFullscreen.setOnClickListener(null);
    viewIvFullscreen = null;
  }
}
