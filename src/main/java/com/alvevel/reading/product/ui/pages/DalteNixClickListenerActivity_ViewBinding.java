/*
 * Binds the activity's eight @BindView fields: the constructor looks up each required view by id
 * in source and casts it into the matching field of target. Utils.findRequiredViewAsType throws
 * when a view is missing or of the wrong type, and the quoted field name appears in its message.
 * unbind nulls those fields and the target reference.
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

public class DalteNixClickListenerActivity_ViewBinding implements Unbinder {
  private DalteNixClickListenerActivity target;

  @UiThread
  public DalteNixClickListenerActivity_ViewBinding(DalteNixClickListenerActivity target,
      View source) {
    this.target = target;

    target.btnAudioListen = Utils.findRequiredViewAsType(source, R.id.btnAudioListen, "field 'btnAudioListen'", AudioWithoutScoreButton.class);
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", ImageView.class);
    target.btnAudioMy = Utils.findRequiredViewAsType(source, R.id.btnAudioMy, "field 'btnAudioMy'", AudioWithScoreButton.class);
    target.starsView = Utils.findRequiredViewAsType(source, R.id.starsView, "field 'starsView'", StarsView.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
    target.imgAd = Utils.findRequiredViewAsType(source, R.id.img_ad, "field 'imgAd'", ImageView.class);
    target.viewEventIntercept = Utils.findRequiredViewAsType(source, R.id.viewEventIntercept, "field 'viewEventIntercept'", View.class);
    target.imvBack = Utils.findRequiredViewAsType(source, R.id.imvBack, "field 'imvBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DalteNixClickListenerActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws IllegalStateException instead
    // of clearing the fields again.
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
