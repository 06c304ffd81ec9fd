/*
 * Looks up the activity's views in the inflated layout, assigns them to its fields and attaches
 * click handlers; unbind() clears both again. Each clickable view is kept in its own field so
 * unbind() can remove its listener. Confirm and skip both call next(), the avatar opens the
 * picture picker, the birthday field opens the age picker, and a tap on the container hides the
 * keyboard. The handlers are the library's debouncing listeners.
 */
package com.obvalia.login.v2.userinfo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvalia.login.LoginResourceIds;
import com.obvalia.login.v2.widget.InputUserNameView;
import com.obvalia.login.v2.widget.LoginTitleView;

public class FillUserInfoActivity_ViewBinding implements Unbinder {
  private FillUserInfoActivity target;

  private View avatarClickView;
  private View birthdayClickView;
  private View confirmClickView;
  private View skipClickView;
  private View containerClickView;

  @UiThread
  public FillUserInfoActivity_ViewBinding(FillUserInfoActivity target, View source) {
    this.target = target;

    target.vgTitle = Utils.findRequiredViewAsType(source, LoginResourceIds.vg_title, "field 'vgTitle'", LoginTitleView.class);
    // One lookup provides both the field value and the view that receives the click handler.
    View view = Utils.findRequiredView(source, LoginResourceIds.img_avatar, "field 'imgAvatar' and method 'setImageAvatar'");
    target.imgAvatar = Utils.castView(view, LoginResourceIds.img_avatar, "field 'imgAvatar'", ImageView.class);
    avatarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setImageAvatar();
      }
    });
    target.inputUserNameView = Utils.findRequiredViewAsType(source, LoginResourceIds.view_user_name, "field 'inputUserNameView'", InputUserNameView.class);

    target.vgButton = Utils.findRequiredViewAsType(source, LoginResourceIds.vgButton, "field 'vgButton'", ViewGroup.class);

    view = Utils.findRequiredView(source, LoginResourceIds.text_birthday, "field 'textBirthday' and method 'setBirthdayListener'");
    target.textBirthday = Utils.castView(view, LoginResourceIds.text_birthday, "field 'textBirthday'", TextView.class);
    birthdayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBirthdayListener();
      }
    });
    view = Utils.findRequiredView(source, LoginResourceIds.text_confirm, "field 'textConfirm' and method 'next'");
    target.textConfirm = Utils.castView(view, LoginResourceIds.text_confirm, "field 'textConfirm'", TextView.class);
    confirmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    view = Utils.findRequiredView(source, LoginResourceIds.text_skip, "field 'textSkip' and method 'next'");
    target.textSkip = Utils.castView(view, LoginResourceIds.text_skip, "field 'textSkip'", TextView.class);
    skipClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });

    // The container is found only to attach the keyboard-hiding click; no field keeps it on the
    // activity.
    view = Utils.findRequiredView(source, LoginResourceIds.vg_container, "method 'hideKeyboard'");
    containerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideKeyboard();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FillUserInfoActivity target = this.target;
    // A second call to unbind() throws, because target is cleared on the first call.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.vgTitle = null;
    target.imgAvatar = null;
    target.inputUserNameView = null;
    target.vgButton = null;
    target.textBirthday = null;
    target.textConfirm = null;
    target.textSkip = null;

    avatarClickView.setOnClickListener(null);
    avatarClickView = null;
    birthdayClickView.setOnClickListener(null);
    birthdayClickView = null;
    confirmClickView.setOnClickListener(null);
    confirmClickView = null;
    skipClickView.setOnClickListener(null);
    skipClickView = null;
    containerClickView.setOnClickListener(null);
    containerClickView = null;
  }
}
