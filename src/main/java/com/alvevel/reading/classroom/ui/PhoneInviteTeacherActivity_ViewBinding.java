/*
 * Binds PhoneInviteTeacherActivity's image, input, hint and body views and its confirm and invite
 * buttons to views in the inflated layout. The constructor assigns the fields and attaches
 * debouncing click listeners that call confirm and invite. unbind nulls the fields and detaches
 * both listeners.
 */
package com.alvevel.reading.classroom.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendavel.tvcast.R;

public class PhoneInviteTeacherActivity_ViewBinding implements Unbinder {
  private PhoneInviteTeacherActivity target;

  private View viewConfirm;

  private View viewInvite;

  @UiThread
  public PhoneInviteTeacherActivity_ViewBinding(final PhoneInviteTeacherActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType does the lookup and the cast in one call, and throws if the id is
    // missing or the view has a different type.
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.imgBg, "field 'imgBg'", ImageView.class);
    target.textInput = Utils.findRequiredViewAsType(source, R.id.textInput, "field 'textInput'", TextView.class);
    target.textHint = Utils.findRequiredViewAsType(source, R.id.textHint, "field 'textHint'", TextView.class);
    // vgBody needs no cast because the field is declared as a plain View.
    target.vgBody = Utils.findRequiredView(source, R.id.vgBody, "field 'vgBody'");
    // The buttons have no fields; only their click handlers are wired, and the views are kept so
    // unbind can detach them.
    view = Utils.findRequiredView(source, R.id.btnConfirm, "method 'confirm'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnInvite, "method 'invite'");
    viewInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.invite();
      }
    });
  }

  /**
   * Nulls this.target before the cleanup, so a repeated call fails fast instead of touching
   * already cleared views.
   */
  @Override
  @CallSuper
  public void unbind() {
    PhoneInviteTeacherActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBg = null;
    target.textInput = null;
    target.textHint = null;
    target.vgBody = null;

    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewInvite.setOnClickListener(null);
    viewInvite = null;
  }
}
