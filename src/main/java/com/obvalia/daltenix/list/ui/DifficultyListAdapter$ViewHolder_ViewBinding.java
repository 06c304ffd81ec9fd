/*
 * Binds a ViewHolder's textName field to the round label in its row layout and clears it on
 * unbind. ButterKnife.bind in the ViewHolder constructor creates it.
 */
package com.obvalia.daltenix.list.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvalia.daltenix.ViewIds;

public class DifficultyListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private DifficultyListAdapter.ViewHolder target;

    @UiThread
    public DifficultyListAdapter$ViewHolder_ViewBinding(DifficultyListAdapter.ViewHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view is not a
        // SelectRoundTextView.
        target.textName = Utils.findRequiredViewAsType(source, ViewIds.text_name, "field 'textName'", SelectRoundTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DifficultyListAdapter.ViewHolder target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.textName = null;
    }
}
