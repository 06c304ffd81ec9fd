/*
 * Links the ViewHolder's difficultyView to the difficulty_view child of the item view on
 * construction, and clears that field on unbind.
 */
package com.obvalia.daltenix.newpicturebook.allbook.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvalia.daltenix.ViewIds;

public class DifficultyRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
    private DifficultyRecyclerAdapter.ViewHolder target;

    @UiThread
    public DifficultyRecyclerAdapter$ViewHolder_ViewBinding(DifficultyRecyclerAdapter.ViewHolder target, View source) {
        this.target = target;

        // Throws when the child is missing or is not a DifficultySelectView.
        target.difficultyView = Utils.findRequiredViewAsType(source, ViewIds.difficulty_view, "field 'difficultyView'", DifficultySelectView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DifficultyRecyclerAdapter.ViewHolder target = this.target;
        // Unbinding twice throws, because the first call drops the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.difficultyView = null;
    }
}
