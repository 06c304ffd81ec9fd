/*
 * Fills the three view fields of the adapter's ViewHolder from a row view and nulls them on
 * unbind; the ViewHolder constructor reaches it through ButterKnife.bind.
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

public class GroupAdminSelectListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private GroupAdminSelectListAdapter.ViewHolder target;

    @UiThread
    public GroupAdminSelectListAdapter$ViewHolder_ViewBinding(GroupAdminSelectListAdapter.ViewHolder target, View source) {
        this.target = target;
        // Each lookup throws if the row layout lacks the id or the view is not the requested type,
        // so a row missing any of the three views fails when the holder is created rather than
        // later in getView.
        target.textName = Utils.findRequiredViewAsType(source, R.id.textName, "field 'textName'", TextView.class);
        target.imgAvator = Utils.findRequiredViewAsType(source, R.id.imgAvator, "field 'imgAvator'", ImageView.class);
        target.textSelect = Utils.findRequiredViewAsType(source, R.id.textSelect, "field 'textSelect'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        GroupAdminSelectListAdapter.ViewHolder viewHolder = this.target;
        if (viewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a repeated unbind throw at the null check above.
        this.target = null;
        viewHolder.textName = null;
        viewHolder.imgAvator = null;
        viewHolder.textSelect = null;
    }
}
