/*
 * Binds the fragment's qvList field to the list in the inflated layout and clears it on unbind.
 * ButterKnife.bind in onCreateView returns this object as the fragment's Unbinder.
 */
package com.obvalia.daltenix.list.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cydevex.ui.widget.queryview.QueryListView;

import com.obvalia.daltenix.ViewIds;

public class RecommendBooksFragment_ViewBinding implements Unbinder {
    private RecommendBooksFragment target;

    @UiThread
    public RecommendBooksFragment_ViewBinding(RecommendBooksFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view is not a QueryListView.
        target.qvList = Utils.findRequiredViewAsType(source, ViewIds.qv_list, "field 'qvList'", QueryListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendBooksFragment target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.qvList = null;
    }
}
