/*
 * Base ViewHolder that keeps the item view and leaves each subclass to fill it from one data item
 * of type T through bind.
 */
package cn.obvalia.talk.notice.views;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 用于绑定 T 的数据的 ViewHolder
 */
public abstract class BindableViewHolder<T> extends RecyclerView.ViewHolder {

  public abstract void bind(T data);

  public BindableViewHolder(@NonNull View itemView) {
    super(itemView);
  }
}
