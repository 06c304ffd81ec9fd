/*
 * Connects six views in the register-info layout to the activity's single onClick handler, and
 * undoes that connection when unbound. The constructor looks up each required view by id, keeps it
 * in a field, and gives it a debouncing listener that forwards the click to target.onClick. The
 * handler tells the views apart by the View it receives. unbind clears the target, removes every
 * listener and drops the view references. A binding can be unbound only once: the first call sets
 * target to null, so a second call throws.
 */
package com.obvalia.login;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class InputRegisterInfoActivity_ViewBinding implements Unbinder {
  private InputRegisterInfoActivity target;

  /**
   * Each view field is kept only so that unbind can remove the listener set on that view.
   */
  private View maleView;

  private View femaleView;

  private View birthdayView;

  private View confirmView;

  private View avatarView;

  private View containerView;

  @UiThread
  public InputRegisterInfoActivity_ViewBinding(InputRegisterInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no view with this id. The text names the binding
    // that needed the view and is used in that error.
    view = Utils.findRequiredView(source, LoginResourceIds.tvMale, "method 'onClick'");
    maleView = view;
    // DebouncingOnClickListener drops repeat clicks that come right after one already handled, so a
    // quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, LoginResourceIds.tvFemale, "method 'onClick'");
    femaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, LoginResourceIds.etBirthday, "method 'onClick'");
    birthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, LoginResourceIds.text_confirm, "method 'onClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, LoginResourceIds.ivSelectAvatar, "method 'onClick'");
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, LoginResourceIds.vgContainer, "method 'onClick'");
    containerView = view;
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
    // Stops a second unbind, which would otherwise fail on the view fields that were already set
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners stops the views from reaching an activity that is being torn down
    // through the anonymous listeners.
    maleView.setOnClickListener(null);
    maleView = null;
    femaleView.setOnClickListener(null);
    femaleView = null;
    birthdayView.setOnClickListener(null);
    birthdayView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    avatarView.setOnClickListener(null);
    avatarView = null;
    containerView.setOnClickListener(null);
    containerView = null;
  }
}
