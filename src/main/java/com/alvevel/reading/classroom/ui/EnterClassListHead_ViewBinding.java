/*
 * Wires EnterClassListHead's three image fields and four click targets to views found in the
 * inflated layout. The constructor looks up each view, stores it on the target and attaches a
 * debouncing listener that calls the matching handler. unbind reverses this: it nulls the fields
 * and detaches every listener.
 */
package com.alvevel.reading.classroom.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendavel.tvcast.R;

public class EnterClassListHead_ViewBinding implements Unbinder {
  private EnterClassListHead target;

  private View viewImgInvite;

  private View viewImgAuth;

  private View viewImgCreateClass;

  private View viewSearch;

  @UiThread
  public EnterClassListHead_ViewBinding(final EnterClassListHead target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.imgInvite, "field 'imgInvite' and method 'gotoInvite'");
    target.imgInvite = Utils.castView(view, R.id.imgInvite, "field 'imgInvite'", ImageView.class);
    viewImgInvite = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap does not open the page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoInvite();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgAuth, "field 'imgAuth' and method 'gotoClassAuth'");
    target.imgAuth = Utils.castView(view, R.id.imgAuth, "field 'imgAuth'", ImageView.class);
    viewImgAuth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoClassAuth();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgCreateClass, "field 'imgCreateClass' and method 'createClass'");
    target.imgCreateClass = Utils.castView(view, R.id.imgCreateClass, "field 'imgCreateClass'", ImageView.class);
    viewImgCreateClass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createClass();
      }
    });
    // The search area gets only a click handler; no field on the target holds it.
    view = Utils.findRequiredView(source, R.id.vg_search, "method 'searchClass'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.searchClass();
      }
    });
  }

  /**
   * Clears the target first, so a second call throws "Bindings already cleared." instead of
   * detaching listeners twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    EnterClassListHead target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgInvite = null;
    target.imgAuth = null;
    target.imgCreateClass = null;

    viewImgInvite.setOnClickListener(null);
    viewImgInvite = null;
    viewImgAuth.setOnClickListener(null);
    viewImgAuth = null;
    viewImgCreateClass.setOnClickListener(null);
    viewImgCreateClass = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
