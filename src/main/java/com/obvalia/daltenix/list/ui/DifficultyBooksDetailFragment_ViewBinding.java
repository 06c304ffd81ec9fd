/*
 * Binds the fragment's qvBooks field to the grid in the inflated layout and clears it again on
 * unbind. ButterKnife.bind in onCreateView returns this object as the fragment's Unbinder.
 */
package com.obvalia.daltenix.list.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cydevex.ui.widget.queryview.QueryGridView;

import com.obvalia.daltenix.ViewIds;

public class DifficultyBooksDetailFragment_ViewBinding implements Unbinder {
    private DifficultyBooksDetailFragment target;

    @UiThread
    public DifficultyBooksDetailFragment_ViewBinding(DifficultyBooksDetailFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing from the layout or the view is not a
        // QueryGridView.
        target.qvBooks = Utils.findRequiredViewAsType(source, ViewIds.qvBooks, "field 'qvBooks'", QueryGridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DifficultyBooksDetailFragment target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.qvBooks = null;
    }
}
