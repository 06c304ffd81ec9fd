/*
 * Copies the five child views of GroupAdminItemsView into its annotated fields when
 * ButterKnife.bind is called on it, and clears them again on unbind.
 */
package com.alvevel.reading.classroom.manager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendavel.tvcast.R;

public class GroupAdminItemsView_ViewBinding implements Unbinder {
    /**
     * Set only between construction and unbind; null means the bindings were already cleared.
     */
    private GroupAdminItemsView target;

    @UiThread
    public GroupAdminItemsView_ViewBinding(GroupAdminItemsView target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing from the source view or the view has
        // another type; the quoted field name goes into that error message.
        target.textSetting = Utils.findRequiredViewAsType(source, R.id.textSetting, "field 'textSetting'", TextView.class);
        target.imgAvator1 = Utils.findRequiredViewAsType(source, R.id.imgAvator1, "field 'imgAvator1'", ImageView.class);
        target.imgAvator2 = Utils.findRequiredViewAsType(source, R.id.imgAvator2, "field 'imgAvator2'", ImageView.class);
        target.imgAvator3 = Utils.findRequiredViewAsType(source, R.id.imgAvator3, "field 'imgAvator3'", ImageView.class);
        target.textCount = Utils.findRequiredViewAsType(source, R.id.textCount, "field 'textCount'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        GroupAdminItemsView groupAdminItemsView = this.target;
        if (groupAdminItemsView == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so a second unbind hits the null check above
        // and throws instead of running again.
        this.target = null;
        groupAdminItemsView.textSetting = null;
        groupAdminItemsView.imgAvator1 = null;
        groupAdminItemsView.imgAvator2 = null;
        groupAdminItemsView.imgAvator3 = null;
        groupAdminItemsView.textCount = null;
    }
}
