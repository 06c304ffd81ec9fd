/*
 * Pairs an optional view class with an optional data object.
 */
package com.alvevel.phonics.base.view.recyclerview;

import org.jetbrains.annotations.Nullable;

public interface ViewItem {
    @Nullable
    Class<?> getViewClass();

    @Nullable
    Object getData();
}
