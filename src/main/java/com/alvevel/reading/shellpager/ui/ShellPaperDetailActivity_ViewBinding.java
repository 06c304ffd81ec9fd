/*
 * Binds ShellPaperDetailActivity's list field to R.id.list, failing if that view is missing or not
 * a QueryListView. unbind clears the field, and because it nulls its own target first, a second
 * call throws.
 */
package com.alvevel.reading.shellpager.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cydevex.ui.widget.queryview.QueryListView;

import com.alvevel.reading.R;

public class ShellPaperDetailActivity_ViewBinding implements Unbinder {
    private ShellPaperDetailActivity target;

    @UiThread
    public ShellPaperDetailActivity_ViewBinding(ShellPaperDetailActivity target, View source) {
        this.target = target;

        target.queryList = Utils.findRequiredViewAsType(source, R.id.list, "field 'queryList'", QueryListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShellPaperDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.queryList = null;
    }
}
