/*
 * Binds the three annotated views by id onto the activity's fields at construction, and each
 * lookup fails if its view is missing or of another type. unbind nulls those fields again.
 */
package com.obvalia.daltenix.perusal.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvalia.daltenix.ViewIds;

public class PerusalDetailActivity_ViewBinding implements Unbinder {

    private PerusalDetailActivity target;

    @UiThread
    public PerusalDetailActivity_ViewBinding(PerusalDetailActivity target, View source) {
        this.target = target;

        target.imgBg = Utils.findRequiredViewAsType(source, ViewIds.img_bg, "field 'imgBg'", ImageView.class);
        target.vgPerusal = Utils.findRequiredViewAsType(source, ViewIds.vg_perusal, "field 'vgPerusal'", PerusalNodeViewGroup.class);
        target.vgContainer = Utils.findRequiredViewAsType(source, ViewIds.vg_container, "field 'vgContainer'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PerusalDetailActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBg = null;
        target.vgPerusal = null;
        target.vgContainer = null;
    }

}
