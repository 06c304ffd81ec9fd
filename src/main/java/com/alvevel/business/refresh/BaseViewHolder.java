/*
 * Base RecyclerView holder whose bind drops the position and hands the item to bindItem, the one
 * method subclasses must implement.
 */
package com.alvevel.business.refresh;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void bind(T object, int index) {
        bindItem(object);
    }

    public abstract void bindItem(T object);
}
