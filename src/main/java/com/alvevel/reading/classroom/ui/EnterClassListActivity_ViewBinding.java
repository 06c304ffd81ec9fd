/*
 * Binds the qvRecommend field of EnterClassListActivity to its view and clears it on unbind. A
 * missing view fails when the binding is constructed. A second unbind throws because the target is
 * already cleared.
 */
package com.alvevel.reading.classroom.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cydevex.ui.widget.queryview.QueryListView;

import com.rendavel.tvcast.R;

public class EnterClassListActivity_ViewBinding implements Unbinder {
    private EnterClassListActivity target;

    @UiThread
    public EnterClassListActivity_ViewBinding(EnterClassListActivity enterClassListActivity, View view) {
        this.target = enterClassListActivity;
        enterClassListActivity.qvRecommend = Utils.findRequiredViewAsType(view, R.id.qvRecommend, "field 'qvRecommend'", QueryListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EnterClassListActivity enterClassListActivity = this.target;
        if (enterClassListActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        enterClassListActivity.qvRecommend = null;
    }
}
