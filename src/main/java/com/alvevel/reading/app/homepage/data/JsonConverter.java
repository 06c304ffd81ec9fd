/*
 * Like Converter, maps a T to a possibly null D, but the conversion may throw JSONException.
 */
package com.alvevel.reading.app.homepage.data;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;

public interface JsonConverter<T,D> {
    @Nullable
    public D convert(T instance) throws JSONException;
}
