/*
 * ButterKnife binding for NavigatorBarV2. The constructor looks up five required child views and
 * stores them into the bar's fields. It also gives the right text and both right images click
 * listeners that call the bar's onClick. It keeps its own references to those three views so
 * unbind can remove the listeners, and it holds the target only until unbind clears it.
 */
package com.alvevel.business.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.network.ViewIds;

public class NavigatorBarV2_ViewBinding implements Unbinder {
  private NavigatorBarV2 target;

  private View textRightView;
  private View imgRightOneView;
  private View imgRightTwoView;

  @UiThread
  public NavigatorBarV2_ViewBinding(NavigatorBarV2 target, View source) {
    this.target = target;

    // The required-view lookups throw if an id is missing or the view has another type, so the
    // layout must contain all five views.
    target.imgBack = Utils.findRequiredViewAsType(source, ViewIds.nav_img_back, "field 'imgBack'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, ViewIds.nav_text_title, "field 'textTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, ViewIds.nav_text_right, "field 'textRigt' and method 'onClick'");
    target.textRigt = Utils.castView(view, ViewIds.nav_text_right, "field 'textRigt'", TextView.class);
    textRightView = view;
    // ButterKnife's debouncing wrapper forwards a click to onClick, then ignores further clicks
    // until it re-enables itself by posting to the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, ViewIds.nav_img_right_one, "field 'imgRightOne' and method 'onClick'");
    target.imgRightOne = Utils.castView(view, ViewIds.nav_img_right_one, "field 'imgRightOne'", ImageView.class);
    imgRightOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, ViewIds.nav_img_right_two, "field 'imgRightTwo' and method 'onClick'");
    target.imgRightTwo = Utils.castView(view, ViewIds.nav_img_right_two, "field 'imgRightTwo'", ImageView.class);
    imgRightTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NavigatorBarV2 target = this.target;
    // A second call throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.textTitle = null;
    target.textRigt = null;
    target.imgRightOne = null;
    target.imgRightTwo = null;

    // Removing the listeners lets go of the inner classes that hold a reference to the target.
    textRightView.setOnClickListener(null);
    textRightView = null;
    imgRightOneView.setOnClickListener(null);
    imgRightOneView = null;
    imgRightTwoView.setOnClickListener(null);
    imgRightTwoView = null;
  }
}
