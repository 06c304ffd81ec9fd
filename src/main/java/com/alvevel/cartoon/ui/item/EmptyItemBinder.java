/*
 * Binds plain View items for the recycler without changing them. Each bind only writes a log line,
 * whatever the position or type.
 */
package com.alvevel.cartoon.ui.item;

import android.view.View;

import com.alvevel.business.recycler.RecyclerItemBinder;
import com.obvalia.utils.Logger2;

import org.jetbrains.annotations.Nullable;

public final class EmptyItemBinder extends RecyclerItemBinder<View> {
    public EmptyItemBinder() {
        super(View.class);
    }

    @Override
    public void bindView(@Nullable View view, int position, int type) {
        Logger2.log("empty item!!!");
    }
}
