/*
 * Connects ChartShareVS1Controller's eight @BindView fields to views under a source view. The
 * constructor looks each one up through ButterKnife's findRequiredViewAsType, and unbind nulls the
 * same eight fields. unbind may be called once per instance.
 */
package com.obvalia.message.chat.base.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.alvevel.business.widget.CornerImageView;

import app.chat.card.ResourceIds;

public class ChartShareVS1Controller_ViewBinding implements Unbinder {

    /**
     * Holds the bound controller until unbind; null marks that the bindings are already cleared.
     */
    private ChartShareVS1Controller target;

    @UiThread
    public ChartShareVS1Controller_ViewBinding(ChartShareVS1Controller target, View source) {
        this.target = target;

        // Each lookup must succeed. findRequiredViewAsType throws IllegalStateException naming the
        // field if the id is missing under source or the view has another class. For example,
        // vs_pk1_cover must be a CornerImageView, because updateContent calls setCorners on it.
        target.vs_pk1_title = Utils.findRequiredViewAsType(source, ResourceIds.vs_pk1_title, "field 'vs_pk1_title'", TextView.class);
        target.vs_pk1_title2 = Utils.findRequiredViewAsType(source, ResourceIds.vs_pk1_title2, "field 'vs_pk1_title2'", TextView.class);
        target.vs_pk1_cover = Utils.findRequiredViewAsType(source, ResourceIds.vs_pk1_cover, "field 'vs_pk1_cover'", CornerImageView.class);
        target.vs_pk1_toptip = Utils.findRequiredViewAsType(source, ResourceIds.vs_pk1_toptip, "field 'vs_pk1_toptip'", TextView.class);
        target.vs_pk1_contain = Utils.findRequiredViewAsType(source, ResourceIds.vs_pk1_contain, "field 'vs_pk1_contain'", ConstraintLayout.class);
        target.vs_pk1_desc = Utils.findRequiredViewAsType(source, ResourceIds.vs_pk1_desc, "field 'vs_pk1_desc'", TextView.class);
        target.vs_pk1_middle_left = Utils.findRequiredViewAsType(source, ResourceIds.vs_pk1_middle_left, "field 'vs_pk1_middle_left'", CornerImageView.class);
        target.vs_pk1_middle_right = Utils.findRequiredViewAsType(source, ResourceIds.vs_pk1_middle_right, "field 'vs_pk1_middle_right'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ChartShareVS1Controller target = this.target;
        // A second unbind finds target null and throws, so each binding is released exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the views be collected even while the controller itself stays
        // referenced.
        target.vs_pk1_title = null;
        target.vs_pk1_title2 = null;
        target.vs_pk1_cover = null;
        target.vs_pk1_toptip = null;
        target.vs_pk1_contain = null;
        target.vs_pk1_desc = null;
        target.vs_pk1_middle_left = null;
        target.vs_pk1_middle_right = null;
    }
}
