/*
 * Accepts a possibly null value of type T through a single setter.
 */
package com.alvevel.phonics.base.view.recyclerview;

import org.jetbrains.annotations.Nullable;

public interface DataSettable<T> {
    void setData(@Nullable T data);
}
