/*
 * Butterknife view binding for SharePosterActivity: the constructor looks up the poster image and
 * six clickable views by id and routes their clicks to back, share or save on the activity. The
 * four share views all call share with the tapped view, so the activity tells them apart by that
 * view. Each clickable view is kept in a field so unbind can detach its listener, and unbind nulls
 * the target and image reference.
 */
package com.alvevel.commodity.poster;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.drawables.ViewIds;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SharePosterActivity_ViewBinding implements Unbinder {
  private SharePosterActivity target;

  private View backButton;

  private View friendButton;

  private View circleButton;

  private View qqButton;

  private View weiboButton;

  private View saveButton;

  @UiThread
  public SharePosterActivity_ViewBinding(SharePosterActivity target, View view) {
    this.target = target;

    // The quoted descriptions are used in the exception text when a required view with that id is
    // missing from the layout.
    target.imgPoster = Utils.findRequiredViewAsType(view, ViewIds.img_poster, "field 'imgPoster'", ImageView.class);
    View clickView = Utils.findRequiredView(view, ViewIds.img_back, "method 'back'");
    backButton = clickView;
    // Butterknife's DebouncingOnClickListener drops a tap that arrives while an earlier click is
    // still being handled, so a quick double tap runs back() once.
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    clickView = Utils.findRequiredView(view, ViewIds.text_friend, "method 'share'");
    friendButton = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share(v);
      }
    });
    clickView = Utils.findRequiredView(view, ViewIds.text_circle, "method 'share'");
    circleButton = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share(v);
      }
    });
    clickView = Utils.findRequiredView(view, ViewIds.text_qq, "method 'share'");
    qqButton = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share(v);
      }
    });
    clickView = Utils.findRequiredView(view, ViewIds.text_wb, "method 'share'");
    weiboButton = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share(v);
      }
    });
    clickView = Utils.findRequiredView(view, ViewIds.text_save, "method 'save'");
    saveButton = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.save();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SharePosterActivity target = this.target;
    // Clearing target before detaching listeners makes a second unbind throw instead of repeating
    // the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPoster = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer reference it.
    backButton.setOnClickListener(null);
    backButton = null;
    friendButton.setOnClickListener(null);
    friendButton = null;
    circleButton.setOnClickListener(null);
    circleButton = null;
    qqButton.setOnClickListener(null);
    qqButton = null;
    weiboButton.setOnClickListener(null);
    weiboButton = null;
    saveButton.setOnClickListener(null);
    saveButton = null;
  }
}
