/*
 * Binds CartoonVideoView's views by id: each required view is looked up in the source view, cast
 * to its field type and stored in the target. The play/pause and cycle buttons also get debouncing
 * click listeners that call onClickPauseOrPlay and onChangeCycle. unbind clears every bound field
 * and both listeners, and a second call throws because the target reference is cleared on the
 * first.
 */
package com.alvevel.cartoon.video.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.res3.ViewIds;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CartoonVideoView_ViewBinding implements Unbinder {
  private CartoonVideoView target;

  /**
   * Kept so unbind can remove the click listener from the play/pause button.
   */
  private View pauseOrPlayView;

  private View cycleView;

  @UiThread
  public CartoonVideoView_ViewBinding(CartoonVideoView target, View source) {
    this.target = target;

    View view;
    target.videoView = Utils.findRequiredViewAsType(source, ViewIds.view_video, "field 'videoView'", VideoView2.class);
    
    target.viewCorner = Utils.findRequiredViewAsType(source, ViewIds.view_corner, "field 'viewCorner'", ViewGroup.class);
    
    target.textCurrent = Utils.findRequiredViewAsType(source, ViewIds.text_current, "field 'textCurrent'", TextView.class);
    
    target.cartoonProgressView = Utils.findRequiredViewAsType(source, ViewIds.view_pb, "field 'cartoonProgressView'", CartoonProgressView.class);
    
    // The view is looked up once, used for the field and the listener, and stored for unbind.
    view = Utils.findRequiredView(source, ViewIds.img_pauseOrPlay, "field 'imgPauseOrPlay' and method 'onClickPauseOrPlay'");
    target.imgPauseOrPlay = Utils.castView(view, ViewIds.img_pauseOrPlay, "field 'imgPauseOrPlay'", ImageView.class);
    pauseOrPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPauseOrPlay();
      }
    });
    target.textDuration = Utils.findRequiredViewAsType(source, ViewIds.text_duration, "field 'textDuration'", TextView.class);
    
    view = Utils.findRequiredView(source, ViewIds.img_cycle, "field 'imgCycle' and method 'onChangeCycle'");
    target.imgCycle = Utils.castView(view, ViewIds.img_cycle, "field 'imgCycle'", ImageView.class);
    cycleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangeCycle();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CartoonVideoView target = this.target;
    // Clearing target on the first call makes any later unbind fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.viewCorner = null;
    target.textCurrent = null;
    target.cartoonProgressView = null;
    target.imgPauseOrPlay = null;
    target.textDuration = null;
    target.imgCycle = null;

    pauseOrPlayView.setOnClickListener(null);
    pauseOrPlayView = null;
    cycleView.setOnClickListener(null);
    cycleView = null;
  }
}
