/*
 * Binds the activity's title text, book grid and error view from the inflated source view by id,
 * using Butter Knife's required-view lookup, which fails if a view is missing or has the wrong
 * type. unbind nulls those three fields and the stored target.
 */
package com.obvalia.daltenix.china.list.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cydevex.ui.widget.queryview.QueryGridView;

import com.alvevel.business.widget.NoDataPlaceView2;
import com.obvalia.daltenix.ViewIds;

public class PbChinaThemeActivity_ViewBinding implements Unbinder {
    private PbChinaThemeActivity target;

    @UiThread
    public PbChinaThemeActivity_ViewBinding(PbChinaThemeActivity target, View source) {
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(source, ViewIds.tv_title, "field 'tvTitle'", TextView.class);
        target.qvBooks = Utils.findRequiredViewAsType(source, ViewIds.list, "field 'qvBooks'", QueryGridView.class);
        target.errorView = Utils.findRequiredViewAsType(source, ViewIds.error_view, "field 'errorView'", NoDataPlaceView2.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PbChinaThemeActivity target = this.target;
        // target is nulled on the first unbind, so any later call reaches this branch and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.tvTitle = null;
            target.qvBooks = null;
            target.errorView = null;
        }
    }
}
