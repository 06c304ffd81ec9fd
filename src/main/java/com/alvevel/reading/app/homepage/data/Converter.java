/*
 * Generic one-way mapping from a T to a D, which may yield null.
 */
package com.alvevel.reading.app.homepage.data;

import org.jetbrains.annotations.Nullable;

public interface Converter<T, D> {
    @Nullable
    public D convert(T instance);
}
