/*
 * Assigns the fragment's grid field from the inflated view when bound and clears it on unbind.
 */
package com.alvevel.reading.achievement.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import cn.cydevex.ui.widget.queryview.QueryGridView;

import com.alvevel.reading.R;

public class CommodityFragment_ViewBinding<T extends CommodityFragment> implements Unbinder{

    protected T target;

    @UiThread
    public CommodityFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Throws when the view has no child with this id or the child is not a QueryGridView.
        target.gvCommodity = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_innerscrollview, "field 'gvCommodity'", QueryGridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind on the same binding throws, so each binding can be unbound only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.gvCommodity = null;

        this.target = null;
    }
}
