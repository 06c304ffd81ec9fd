/*
 * Fills the adapter ViewHolder's five view fields by looking up their ids in a row view, and
 * clears them again on unbind.
 */
package com.alvevel.reading.book.vip.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvevel.reading.R;
import com.alvevel.ui.widgets.NameWithVipTextView;

public class VipBookTopicListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private VipBookTopicListAdapter.ViewHolder target;

    @UiThread
    public VipBookTopicListAdapter$ViewHolder_ViewBinding(VipBookTopicListAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted field name if the id is missing or the view
        // has the wrong type.
        target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", NameWithVipTextView.class);
        target.textSubName = Utils.findRequiredViewAsType(source, R.id.text_sub_name, "field 'textSubName'", TextView.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.vgBooks = Utils.findRequiredViewAsType(source, R.id.vg_books, "field 'vgBooks'", LinearLayout.class);
        target.findmoreText = Utils.findRequiredViewAsType(source, R.id.find_more_btn, "field 'findmoreText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VipBookTopicListAdapter.ViewHolder target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textName = null;
        target.textSubName = null;
        target.icon = null;
        target.vgBooks = null;
        target.findmoreText = null;
    }
}
