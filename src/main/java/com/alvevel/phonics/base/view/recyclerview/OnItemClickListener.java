/*
 * Callback that receives the clicked non-null view and its possibly null data of type T.
 */
package com.alvevel.phonics.base.view.recyclerview;

import android.view.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OnItemClickListener<T> {
    void onItemClick(@NotNull View v, @Nullable T data);
}
