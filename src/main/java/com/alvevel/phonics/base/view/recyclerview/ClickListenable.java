/*
 * Lets a view take a non-null click listener for items of type T.
 */
package com.alvevel.phonics.base.view.recyclerview;

import org.jetbrains.annotations.NotNull;

public interface ClickListenable<T> {
    void setClickListener(@NotNull OnItemClickListener<T> onItemClickListener);
}
