/*
 * Binds the listener activity's two audio buttons, avatar, stars view and ad image from its root
 * view, checking each view's type, and nulls them in unbind. These are the fields marked with
 * @BindView in the activity. A missing id or a wrong type throws during construction.
 */
package com.alvevel.reading.product.ui.pages;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.reading.R;
import com.alvevel.reading.product.ui.pages.widgets.AudioWithScoreButton;
import com.alvevel.reading.product.ui.pages.widgets.AudioWithoutScoreButton;
import com.alvevel.reading.product.ui.pages.widgets.StarsView;

public class DalteNixListenerActivity_ViewBinding implements Unbinder {
  private DalteNixListenerActivity target;

  @UiThread
  public DalteNixListenerActivity_ViewBinding(DalteNixListenerActivity target, View source) {
    this.target = target;

    target.btnAudioListen = Utils.findRequiredViewAsType(source, R.id.btnAudioListen, "field 'btnAudioListen'", AudioWithoutScoreButton.class);
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", ImageView.class);
    // btnAudioMy and btnAudioListen have different widget types, so swapping their ids in the
    // layout fails the type check.
    target.btnAudioMy = Utils.findRequiredViewAsType(source, R.id.btnAudioMy, "field 'btnAudioMy'", AudioWithScoreButton.class);
    target.starsView = Utils.findRequiredViewAsType(source, R.id.starsView, "field 'starsView'", StarsView.class);
    target.imgAdListen = Utils.findRequiredViewAsType(source, R.id.img_ad_listen, "field 'imgAdListen'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DalteNixListenerActivity target = this.target;
    // Throws on a second call, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAudioListen = null;
    target.imgAvatar = null;
    target.btnAudioMy = null;
    target.starsView = null;
    target.imgAdListen = null;
  }
}
