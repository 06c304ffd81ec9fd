/*
 * Binds ThirdLoginView's five views by resource id and routes each icon's click to the matching
 * on*Click method through ButterKnife's DebouncingOnClickListener. The constructor keeps each
 * clickable view so unbind can detach its listener later. unbind may run only once; it clears both
 * the target's fields and these references.
 */
package com.obvalia.login.v2.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvalia.login.LoginResourceIds;

public class ThirdLoginView_ViewBinding implements Unbinder {
  private ThirdLoginView target;

  private View qqView;
  private View wxView;
  private View dushulangView;
  private View honorView;

  @UiThread
  public ThirdLoginView_ViewBinding(final ThirdLoginView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found in source; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, LoginResourceIds.img_qq, "field 'imgQQ' and method 'onQQClick'");
    target.imgQQ = Utils.castView(view,LoginResourceIds.img_qq, "field 'imgQQ'", ImageView.class);
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQQClick();
      }
    });
    view = Utils.findRequiredView(source, LoginResourceIds.img_wx, "field 'imgWX' and method 'onWXClick'");
    target.imgWX = Utils.castView(view,LoginResourceIds.img_wx, "field 'imgWX'", ImageView.class);
    wxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWXClick();
      }
    });
    view = Utils.findRequiredView(source, LoginResourceIds.img_dushulang, "field 'imgDushulang' and method 'onDushulangClick'");
    target.imgDushulang = Utils.castView(view,LoginResourceIds.img_dushulang, "field 'imgDushulang'", ImageView.class);
    dushulangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDushulangClick();
      }
    });
    view = Utils.findRequiredView(source, LoginResourceIds.img_honor, "field 'imgHonor' and method 'onHonorClick'");
    target.imgHonor = Utils.castView(view,LoginResourceIds.img_honor, "field 'imgHonor'", ImageView.class);
    honorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHonorClick();
      }
    });
    // textTitle has no click handler, so no reference is kept for unbind.
    target.textTitle = Utils.findRequiredViewAsType(source, LoginResourceIds.text_title, "field 'textTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThirdLoginView target = this.target;
    // A second unbind throws; target is nulled first so the binding counts as cleared before its
    // fields are reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgQQ = null;
    target.imgWX = null;
    target.imgDushulang = null;
    target.imgHonor = null;
    target.textTitle = null;

    // Removing the listeners drops the anonymous classes that hold target, so the icon views no
    // longer reference it.
    qqView.setOnClickListener(null);
    qqView = null;
    wxView.setOnClickListener(null);
    wxView = null;
    dushulangView.setOnClickListener(null);
    dushulangView = null;
    honorView.setOnClickListener(null);
    honorView = null;
  }
}
