/*
 * Fills the twelve annotated view fields of VipBookTopicListHeader from a source view, and clears
 * them again. The constructor looks each view up by its id, and the typed lookups cast it to the
 * field's type. The quoted field name is used only in the message of the error ButterKnife raises
 * when a required view is missing. unbind nulls every field and can be called once; a second call
 * throws.
 */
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

public class VipBookTopicListHeader_ViewBinding implements Unbinder {
    private VipBookTopicListHeader target;

    @UiThread
    public VipBookTopicListHeader_ViewBinding(VipBookTopicListHeader target, View source) {
        this.target = target;
        target.imgBanner = Utils.findRequiredViewAsType(source, ViewIds.img_banner, "field 'imgBanner'",
                ImageView.class);
        target.vgVip = Utils.findRequiredView(source, ViewIds.vg_vip, "field 'vgVip'");
        target.textVipButton = Utils.findRequiredViewAsType(source, ViewIds.text_vip_button, "field 'textVipButton'",
                LightTextview.class);
        target.imgAvator = Utils.findRequiredViewAsType(source, ViewIds.img_avator, "field 'imgAvator'",
                ImageView.class);
        target.textVipDesc = Utils.findRequiredViewAsType(source, ViewIds.text_vip_desc, "field 'textVipDesc'",
                TextView.class);
        target.vgVipWithRemind = Utils.findRequiredView(source, ViewIds.vg_vip_with_remind, "field 'vgVipWithRemind'");
        target.textVipButtonWithRemind = Utils.findRequiredViewAsType(source, ViewIds.text_vip_button_with_remind,
                "field 'textVipButtonWithRemind'", LightTextview.class);
        target.imgAvatorWithRemind = Utils.findRequiredViewAsType(source, ViewIds.img_avator_with_remind,
                "field 'imgAvatorWithRemind'", ImageView.class);
        target.textVipDescWithRemind = Utils.findRequiredViewAsType(source, ViewIds.text_vip_desc_with_remind,
                "field 'textVipDescWithRemind'", TextView.class);
        target.textVipRemind = Utils.findRequiredViewAsType(source, ViewIds.text_vip_remind, "field 'textVipRemind'",
                TextView.class);
        target.vgVipContainer = Utils.findRequiredViewAsType(source, ViewIds.vg_vip_container, "field 'vgVipContainer'",
                CardView.class);
        target.viewDivider = Utils.findRequiredView(source, ViewIds.view_divider, "field 'viewDivider'");
    }

    @Override
    @CallSuper
    public void unbind() {
        VipBookTopicListHeader target = this.target;
        // A second unbind finds target already null and throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // The stored target is cleared first, which is what makes any repeated call fail the check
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
