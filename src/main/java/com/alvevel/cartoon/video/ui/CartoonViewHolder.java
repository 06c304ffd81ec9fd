/*
 * Base holder that all rows extend: bindWithPosition drops the position and forwards to bind, so
 * subclasses only need to implement bind.
 */
package com.alvevel.cartoon.video.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class CartoonViewHolder<T> extends RecyclerView.ViewHolder {
    public CartoonViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void bindWithPosition(final T model, int position) {
        bind(model);
    }

    public abstract void bind(T model);
}
