/*
 * ButterKnife view binding for WechatSubDlg. The constructor finds img_bg and img_close in the
 * dialog's view and assigns them to its fields. unbind sets them back to null and throws if it is
 * called a second time.
 */
package com.obvalia.daltenix;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WechatSubDlg_ViewBinding implements Unbinder {
  private WechatSubDlg target;

  @UiThread
  public WechatSubDlg_ViewBinding(WechatSubDlg target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or has a different type.
    target.imgBg = Utils.findRequiredViewAsType(source, ViewIds.img_bg, "field 'imgBg'", ImageView.class);
    target.closeIv = Utils.findRequiredViewAsType(source, ViewIds.img_close, "field 'closeIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WechatSubDlg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBg = null;
    target.closeIv = null;
  }
}
