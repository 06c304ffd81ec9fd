package com.obvalia.daltenix.vip.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvalia.daltenix.ViewIds;

/**
 * Fills the header's view fields from source. Every id is required, so a layout without one of
 * them fails when bound.
 */
public class VipBookTopicListHeader_ViewBinding implements Unbinder {
    private VipBookTopicListHeader target;

    @UiThread
    public VipBookTopicListHeader_ViewBinding(VipBookTopicListHeader vipTabHeader, View source) {
        this.target = vipTabHeader;
        // findRequiredView throws when the id is absent or has the wrong type, naming the field in
        // the message.
        vipTabHeader.imgBanner = Utils.findRequiredViewAsType(source, ViewIds.img_banner, "field 'imgBanner'",
                ImageView.class);
        vipTabHeader.vgVip = Utils.findRequiredView(source, ViewIds.vg_vip, "field 'vgVip'");
        vipTabHeader.textVipButton = Utils.findRequiredViewAsType(source, ViewIds.text_vip_button, "field 'textVipButton'",
                LightTextview.class);
        vipTabHeader.imgAvator = Utils.findRequiredViewAsType(source, ViewIds.img_avator, "field 'imgAvator'",
                ImageView.class);
        vipTabHeader.textVipDesc = Utils.findRequiredViewAsType(source, ViewIds.text_vip_desc, "field 'textVipDesc'",
                TextView.class);
        vipTabHeader.vgVipWithRemind = Utils.findRequiredView(source, ViewIds.vg_vip_with_remind, "field 'vgVipWithRemind'");
        vipTabHeader.textVipButtonWithRemind = Utils.findRequiredViewAsType(source, ViewIds.text_vip_button_with_remind,
                "field 'textVipButtonWithRemind'", LightTextview.class);
        vipTabHeader.imgAvatorWithRemind = Utils.findRequiredViewAsType(source, ViewIds.img_avator_with_remind,
                "field 'imgAvatorWithRemind'", ImageView.class);
        vipTabHeader.textVipDescWithRemind = Utils.findRequiredViewAsType(source, ViewIds.text_vip_desc_with_remind,
                "field 'textVipDescWithRemind'", TextView.class);
        vipTabHeader.textVipRemind = Utils.findRequiredViewAsType(source, ViewIds.text_vip_remind, "field 'textVipRemind'",
                TextView.class);
        vipTabHeader.vgVipContainer = Utils.findRequiredViewAsType(source, ViewIds.vg_vip_container, "field 'vgVipContainer'",
                CardView.class);
        vipTabHeader.viewDivider = Utils.findRequiredView(source, ViewIds.view_divider, "field 'viewDivider'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind finds target already null and throws IllegalStateException.
        VipBookTopicListHeader vipTabHeader = this.target;
        if (vipTabHeader == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        // After this, the header's bound fields are null, and any later setter call on the header
        // throws NullPointerException.
        vipTabHeader.imgBanner = null;
        vipTabHeader.vgVip = null;
        vipTabHeader.textVipButton = null;
        vipTabHeader.imgAvator = null;
        vipTabHeader.textVipDesc = null;
        vipTabHeader.vgVipWithRemind = null;
        vipTabHeader.textVipButtonWithRemind = null;
        vipTabHeader.imgAvatorWithRemind = null;
        vipTabHeader.textVipDescWithRemind = null;
        vipTabHeader.textVipRemind = null;
        vipTabHeader.vgVipContainer = null;
        vipTabHeader.viewDivider = null;
    }
}
