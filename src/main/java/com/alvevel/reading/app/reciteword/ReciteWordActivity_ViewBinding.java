/*
 * Attaches ReciteWordActivity's tab strip and pager fields to the views with the matching ids
 * under the given root, and clears them in unbind. The lookups are required, so a missing id or
 * wrong view class throws at construction. After the first unbind the target is null, and any
 * further call throws IllegalStateException.
 */
package com.alvevel.reading.app.reciteword;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cydevex.ui.widget.ViewPagerFixed;
import cn.obvalia.talk.ui.widget.tablayout.SlidingTabLayout;

import com.alvevel.reading.R;

public class ReciteWordActivity_ViewBinding implements Unbinder {
    private ReciteWordActivity target;

    @UiThread
    public ReciteWordActivity_ViewBinding(ReciteWordActivity reciteWordActivity, View view) {
        this.target = reciteWordActivity;
        reciteWordActivity.svIndicator = Utils.findRequiredViewAsType(view, R.id.svIndicator, "field 'svIndicator'", SlidingTabLayout.class);
        reciteWordActivity.viewPagerFixed = Utils.findRequiredViewAsType(view, R.id.viewPager, "field 'viewPagerFixed'", ViewPagerFixed.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        ReciteWordActivity reciteWordActivity = this.target;
        if (reciteWordActivity != null) {
            this.target = null;
            reciteWordActivity.svIndicator = null;
            reciteWordActivity.viewPagerFixed = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
