/*
 * Copies the three views of the guide layout into an InterpretGuideView's fields and clears them
 * again. The constructor fails at once if any id is missing or holds another view type; unbind
 * nulls the target first, so it may run only once.
 */
package com.obvalia.daltenix.learn.ui.common;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.obvalia.daltenix.ViewIds;

public class InterpretGuideView_ViewBinding implements Unbinder {
  private InterpretGuideView target;

  @UiThread
  public InterpretGuideView_ViewBinding(InterpretGuideView target, View view) {
    this.target = target;

    target.imgText = Utils.findRequiredViewAsType(view, ViewIds.img_text, "field 'imgText'", ImageView.class);
    target.imgFish = Utils.findRequiredViewAsType(view, ViewIds.img_fish, "field 'imgFish'", LottieAnimationView.class);
    target.imgHand = Utils.findRequiredViewAsType(view, ViewIds.img_hand, "field 'imgHand'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterpretGuideView target = this.target;
    // A second unbind lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgText = null;
    target.imgFish = null;
    target.imgHand = null;
  }
}
