/*
 * Connects MakePosterActivity's annotated fields and click handlers to the views under a given
 * root. The constructor looks up each required view, assigns the three fields, and attaches click
 * listeners for photo, back and switch; unbind reverses all of it. The clickable views are kept in
 * their own fields so unbind can still detach their listeners after the target's fields are
 * cleared.
 */
package com.alvevel.commodity.poster;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.drawables.ViewIds;

public class MakePosterActivity_ViewBinding implements Unbinder {
  private MakePosterActivity target;

  private View viewImgPhoto;

  private View viewImgBack;

  private View viewImgSwitch;

  @UiThread
  public MakePosterActivity_ViewBinding(final MakePosterActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is absent from the layout, so a layout missing any of
    // these views fails here at bind time.
    target.imgPoster = Utils.findRequiredViewAsType(source, ViewIds.img_poster, "field 'imgPoster'", ImageView.class);
    // img_photo is both a field and a click target, so it is found once and then cast for the
    // field.
    view = Utils.findRequiredView(source, ViewIds.img_photo, "field 'imgPhoto' and method 'takePicture'");
    target.imgPhoto = Utils.castView(view, ViewIds.img_photo, "field 'imgPhoto'", ImageView.class);
    viewImgPhoto = view;
    // DebouncingOnClickListener ignores a click that comes before the previous click has been
    // handled, so a double tap does not take two pictures.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePicture();
      }
    });
    target.surfacePoster = Utils.findRequiredViewAsType(source, ViewIds.surface_poster, "field 'surfacePoster'", PosterSurfaceView.class);
    view = Utils.findRequiredView(source, ViewIds.img_back, "method 'onBack'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, ViewIds.img_switch, "method 'switchCamera'");
    viewImgSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchCamera();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MakePosterActivity target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPoster = null;
    target.imgPhoto = null;
    target.surfacePoster = null;

    viewImgPhoto.setOnClickListener(null);
    viewImgPhoto = null;
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewImgSwitch.setOnClickListener(null);
    viewImgSwitch = null;
  }
}
