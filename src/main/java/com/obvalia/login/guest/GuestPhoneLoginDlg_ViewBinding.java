/*
 * Binds GuestPhoneLoginDlg's layout views into its fields and routes clicks to its handlers,
 * through ButterKnife's Unbinder contract. The constructor looks up each view by id, failing at
 * once when a required one is missing, and installs a debounced click listener on every clickable
 * view. The view fields are kept so unbind can later detach those listeners. unbind reverses the
 * constructor and may run only once.
 */
package com.obvalia.login.guest;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvevel.business.widget.input.InputImageVerifyCodeRoundView;
import com.alvevel.business.widget.input.InputPhoneNumberRoundView;
import com.alvevel.business.widget.input.InputVerifyCodeRoundView;
import com.obvalia.login.LoginResourceIds;
import com.obvalia.login.v2.widget.LoginConfirmButton;

public class GuestPhoneLoginDlg_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null means the bindings were already cleared.
   */
  private GuestPhoneLoginDlg target;

  /**
   * Clickable views are kept so unbind can remove their listeners.
   */
  private View imgCloseView;

  private View textConfirmView;

  private View tabZeroView;

  private View tabTwoView;

  private View tabThreeView;

  private View tabFourView;

  private View tabOneView;

  @UiThread
  public GuestPhoneLoginDlg_ViewBinding(GuestPhoneLoginDlg target, View source) {
    this.target = target;

    // findRequiredView throws IllegalStateException naming the field when the id is missing. Every
    // id here must therefore exist in both the phone and the tablet layout that getDialogLayoutRes
    // chooses between.
    target.viewBg = Utils.findRequiredView(source, LoginResourceIds.view_bg, "field 'viewBg'");
    target.viewWindowBg = Utils.findRequiredView(source, LoginResourceIds.view_window_bg, "field 'viewWindowBg'");
    target.rootView = Utils.findRequiredView(source, LoginResourceIds.rootView, "field 'rootView'");
    target.viewBtn = Utils.findRequiredView(source, LoginResourceIds.view_btn, "field 'viewBtn'");
    target.viewContent = Utils.findRequiredView(source, LoginResourceIds.view_content, "field 'viewContent'");
    target.viewTabBottom = Utils.findRequiredView(source, LoginResourceIds.view_tab_bottom, "field 'viewTabBottom'");
    View view;
    view = Utils.findRequiredView(source, LoginResourceIds.img_close, "field 'imgClose' and method 'onClickClose'");
    // castView checks the type and fails with the given description if the view is not an
    // ImageView.
    target.imgClose = Utils.castView(view, LoginResourceIds.img_close, "field 'imgClose'", ImageView.class);
    imgCloseView = view;
    // DebouncingOnClickListener drops a click that arrives right after another bound click. A quick
    // double tap on confirm therefore calls onConfirm once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
    // findRequiredViewAsType does the lookup and the type check in one call.
    target.inputPhoneView = Utils.findRequiredViewAsType(source, LoginResourceIds.input_phone_view, "field 'inputPhoneView'", InputPhoneNumberRoundView.class);
    target.inputImageVerifyCodeRoundView = Utils.findRequiredViewAsType(source, LoginResourceIds.input_img_code, "field 'inputImageVerifyCodeRoundView'", InputImageVerifyCodeRoundView.class);
    target.inputVerifyCodeRoundView = Utils.findRequiredViewAsType(source, LoginResourceIds.input_text_code, "field 'inputVerifyCodeRoundView'", InputVerifyCodeRoundView.class);
    view = Utils.findRequiredView(source, LoginResourceIds.text_confirm, "field 'textConfirm' and method 'onConfirm'");
    target.textConfirm = Utils.castView(view, LoginResourceIds.text_confirm, "field 'textConfirm'", LoginConfirmButton.class);
    textConfirmView = view;
    // The confirm button reaches onConfirm only through this debounced listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm();
      }
    });
    // Each of the five tab views passes itself to onClickTab, which turns its id into a tab index.
    // The tab views have no fields in the dialog.
    view = Utils.findRequiredView(source, LoginResourceIds.tab_zero, "method 'onClickTab'");
    tabZeroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTab(p0);
      }
    });
    view = Utils.findRequiredView(source, LoginResourceIds.tab_two, "method 'onClickTab'");
    tabTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTab(p0);
      }
    });
    view = Utils.findRequiredView(source, LoginResourceIds.tab_three, "method 'onClickTab'");
    tabThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTab(p0);
      }
    });
    view = Utils.findRequiredView(source, LoginResourceIds.tab_four, "method 'onClickTab'");
    tabFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTab(p0);
      }
    });
    view = Utils.findRequiredView(source, LoginResourceIds.tab_one, "method 'onClickTab'");
    tabOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTab(p0);
      }
    });
  }

  /**
   * Clears the dialog's fields and detaches every listener set above; a second call throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    GuestPhoneLoginDlg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewBg = null;
    target.viewWindowBg = null;
    target.rootView = null;
    target.viewBtn = null;
    target.viewContent = null;
    target.viewTabBottom = null;
    target.imgClose = null;
    target.inputPhoneView = null;
    target.inputImageVerifyCodeRoundView = null;
    target.inputVerifyCodeRoundView = null;
    target.textConfirm = null;

    // Removing the listeners stops the views from holding these anonymous listeners, which reach
    // the dialog through target.
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    textConfirmView.setOnClickListener(null);
    textConfirmView = null;
    tabZeroView.setOnClickListener(null);
    tabZeroView = null;
    tabTwoView.setOnClickListener(null);
    tabTwoView = null;
    tabThreeView.setOnClickListener(null);
    tabThreeView = null;
    tabFourView.setOnClickListener(null);
    tabFourView = null;
    tabOneView.setOnClickListener(null);
    tabOneView = null;
  }
}
