/*
 * Butter Knife binding for HomeAdDlg. The constructor finds the image, Lottie, close and
 * tracking-layout views in the inflated layout and assigns them to the dialog's fields; it throws
 * when a view is missing or has another type. unbind clears those fields and the target, so a
 * second unbind throws IllegalStateException, and the dialog must not use the views after
 * unbinding.
 */
package com.alvevel.reading.app.ad;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cydevex.ad.track.ExConstraintLayout;
import cn.cydevex.ui.widget.LottieFixView;

import com.alvevel.reading.R;

public class HomeAdDlg_ViewBinding implements Unbinder {
  private HomeAdDlg target;

  @UiThread
  public HomeAdDlg_ViewBinding(HomeAdDlg target, View source) {
    this.target = target;

    target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
    target.imgLottie = Utils.findRequiredViewAsType(source, R.id.img_lottie, "field 'imgLottie'", LottieFixView.class);
    target.closeIv = Utils.findRequiredViewAsType(source, R.id.close_iv, "field 'closeIv'", ImageView.class);
    target.exconRoot = Utils.findRequiredViewAsType(source, R.id.excon_root, "field 'exconRoot'", ExConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeAdDlg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBg = null;
    target.imgLottie = null;
    target.closeIv = null;
    target.exconRoot = null;
  }
}
