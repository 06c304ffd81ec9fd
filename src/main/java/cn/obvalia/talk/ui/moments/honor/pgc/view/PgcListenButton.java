/*
 * Button view whose background loops between two drawable frames while playing and shows the last
 * frame when idle. startPlayingAnimation only acts while the view is attached. Attachment is
 * tracked by the detached flag, which onAttachedToWindow and onDetachedFromWindow update, and
 * detaching stops any running animation.
 */
package cn.obvalia.talk.ui.moments.honor.pgc.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import app.drawable.DrawableIds;
import com.obvalia.utils.Logger2;

public class PgcListenButton extends View {

  private AnimationDrawable animation;
  private int[] frames = {DrawableIds.growup_international_green_playing_1, DrawableIds.growup_internaltion_green_playing_2};
  /**
   * Starts as true, so calls made before the view is attached do nothing.
   */
  private boolean detached = true;

  public PgcListenButton(Context context) {
    super(context);
    init();
  }

  public PgcListenButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public PgcListenButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private void init() {
    if (Build.VERSION.SDK_INT < 23) {
      setLayerType(View.LAYER_TYPE_NONE, null);
    }

    setBackground(getResources().getDrawable(frames[frames.length - 1]));
  }

  public void startPlayingAnimation() {
    Logger2.d("cccc:startPlayingAnimation mIsDetached1:" + detached);
    // Ignored while detached or while an animation is already running, so repeated calls do not
    // restart it.
    if (detached) {
      return;
    }

    if (animation != null) {
      return;
    }
    stopPlayingAnimation();

    Logger2.d("cccc:startPlayingAnimation mIsDetached2:" + detached);

    animation = new AnimationDrawable();

    // Each frame lasts 300 ms, and the sequence repeats until it is stopped.
    for (int frameResId : frames) {
      animation.addFrame(getResources().getDrawable(frameResId), 300);
    }
    animation.setOneShot(false);

    this.setBackground(animation);
    animation.start();
  }

  public void stopPlayingAnimation() {
    // Acts only when an animation exists, then restores the idle frame.
    if (animation != null) {
      animation.stop();
      animation = null;
      setBackground(getResources().getDrawable(frames[frames.length - 1]));
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    detached = false;
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    // Stops the loop and restores the idle frame before marking the view detached.
    stopPlayingAnimation();
    detached = true;
  }
}
