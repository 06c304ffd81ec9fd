/*
 * Binds the fragment's three view fields by finding each required view by id in the inflated
 * layout, with a type check. unbind clears them and may run only once.
 */
package com.obvalia.daltenix.newpicturebook.allbook.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.business.errorui.EngNoDataView;
import com.alvevel.business.errorui.EngNoNetworkView;
import com.obvalia.daltenix.ViewIds;

public class AllDalteNixFragment_ViewBinding implements Unbinder {
    private AllDalteNixFragment target;

    @UiThread
    public AllDalteNixFragment_ViewBinding(AllDalteNixFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type.
        target.refreshRecycleView = Utils.findRequiredViewAsType(source, ViewIds.refreshview, "field 'refreshRecycleView'", AllDalteNixRecyclerView.class);
        target.viewNoData = Utils.findRequiredViewAsType(source, ViewIds.view_no_data, "field 'viewNoData'", EngNoDataView.class);
        target.viewNoNetwork = Utils.findRequiredViewAsType(source, ViewIds.view_no_network, "field 'viewNoNetwork'", EngNoNetworkView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AllDalteNixFragment target = this.target;
        if (target == null) {
            // A second unbind throws, because the target was nulled the first time.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.refreshRecycleView = null;
            target.viewNoData = null;
            target.viewNoNetwork = null;
        }
    }
}
