/*
 * A ButterKnife binding that looks up each child view of VipBookTopicListHeader by id and stores
 * it in the matching field. unbind nulls those fields again and may run only once per binding.
 */
package com.alvevel.reading.book.vip.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.reading.R;

public class VipBookTopicListHeader_ViewBinding implements Unbinder {
  private VipBookTopicListHeader target;

  @UiThread
  public VipBookTopicListHeader_ViewBinding(VipBookTopicListHeader target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class; the quoted text names the field in that error.
    target.imgBanner = Utils.findRequiredViewAsType(source, R.id.img_banner, "field 'imgBanner'", ImageView.class);
    // Fields declared as plain View use findRequiredView, which checks only that the id exists.
    target.vgVip = Utils.findRequiredView(source, R.id.vg_vip, "field 'vgVip'");
    target.textVipButton = Utils.findRequiredViewAsType(source, R.id.text_vip_button, "field 'textVipButton'", LightTextview.class);
    target.imgAvator = Utils.findRequiredViewAsType(source, R.id.img_avator, "field 'imgAvator'", ImageView.class);
    target.textVipDesc = Utils.findRequiredViewAsType(source, R.id.text_vip_desc, "field 'textVipDesc'", TextView.class);
    target.vgVipWithRemind = Utils.findRequiredView(source, R.id.vg_vip_with_remind, "field 'vgVipWithRemind'");
    target.textVipButtonWithRemind = Utils.findRequiredViewAsType(source, R.id.text_vip_button_with_remind, "field 'textVipButtonWithRemind'", LightTextview.class);
    target.imgAvatorWithRemind = Utils.findRequiredViewAsType(source, R.id.img_avator_with_remind, "field 'imgAvatorWithRemind'", ImageView.class);
    target.textVipDescWithRemind = Utils.findRequiredViewAsType(source, R.id.text_vip_desc_with_remind, "field 'textVipDescWithRemind'", TextView.class);
    target.textVipRemind = Utils.findRequiredViewAsType(source, R.id.text_vip_remind, "field 'textVipRemind'", TextView.class);
    target.vgVipContainer = Utils.findRequiredView(source, R.id.vg_vip_container, "field 'vgVipContainer'");
    target.viewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VipBookTopicListHeader target = this.target;
    // A second unbind call throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so a repeat call is caught by the check
    // above.
    this.target = null;

    target.imgBanner = null;
    target.vgVip = null;
    target.textVipButton = null;
    target.imgAvator = null;
    target.textVipDesc = null;
    target.vgVipWithRemind = null;
    target.textVipButtonWithRemind = null;
    target.imgAvatorWithRemind = null;
    target.textVipDescWithRemind = null;
    target.textVipRemind = null;
    target.vgVipContainer = null;
    target.viewDivider = null;
  }
}
