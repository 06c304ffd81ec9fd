/*
 * Base class for these holders: bind drops the adapter position and passes only the data to the
 * subclass's bindData.
 */
package com.obvalia.daltenix.dailylearn;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void bind(T data, int position){
        bindData(data);
    }

    public abstract void bindData(T data);

}
