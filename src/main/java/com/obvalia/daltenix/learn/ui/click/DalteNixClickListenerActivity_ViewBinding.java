/*
 * ButterKnife view binding for DalteNixClickListenerActivity. The constructor finds each required
 * view under source by its ViewIds id and assigns it to the matching activity field; unbind sets
 * those fields back to null and drops the target, so one instance can be unbound only once.
 */
package com.obvalia.daltenix.learn.ui.click;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.learn.ui.common.AudioWithScoreButton;
import com.obvalia.daltenix.learn.ui.common.AudioWithoutScoreButton;
import com.obvalia.daltenix.learn.ui.common.StarsView;

public class DalteNixClickListenerActivity_ViewBinding implements Unbinder {
  private DalteNixClickListenerActivity target;

  @UiThread
  public DalteNixClickListenerActivity_ViewBinding(DalteNixClickListenerActivity target,
      View source) {
    this.target = target;

    target.btnAudioListen = Utils.findRequiredViewAsType(source, ViewIds.btnAudioListen, "field 'btnAudioListen'", AudioWithoutScoreButton.class);
    target.imgAvatar = Utils.findRequiredViewAsType(source, ViewIds.img_avatar, "field 'imgAvatar'", ImageView.class);
    target.btnAudioMy = Utils.findRequiredViewAsType(source, ViewIds.btnAudioMy, "field 'btnAudioMy'", AudioWithScoreButton.class);
    target.starsView = Utils.findRequiredViewAsType(source, ViewIds.starsView, "field 'starsView'", StarsView.class);
    target.imgClose = Utils.findRequiredViewAsType(source, ViewIds.img_close, "field 'imgClose'", ImageView.class);
    target.imgAd = Utils.findRequiredViewAsType(source, ViewIds.img_ad, "field 'imgAd'", ImageView.class);
    // viewEventIntercept is fetched as a plain View, so no type cast is checked for it.
    target.viewEventIntercept = Utils.findRequiredView(source, ViewIds.viewEventIntercept, "field 'viewEventIntercept'");
    target.imvBack = Utils.findRequiredViewAsType(source, ViewIds.imvBack, "field 'imvBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DalteNixClickListenerActivity target = this.target;
    // A second call finds target already cleared by the first and throws instead of nulling fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAudioListen = null;
    target.imgAvatar = null;
    target.btnAudioMy = null;
    target.starsView = null;
    target.imgClose = null;
    target.imgAd = null;
    target.viewEventIntercept = null;
    target.imvBack = null;
  }
}
