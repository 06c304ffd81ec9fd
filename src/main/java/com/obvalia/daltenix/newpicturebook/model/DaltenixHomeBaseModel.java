/*
 * Wraps one home section as an int type tag plus an info payload bounded by BaseInfo.
 */
package com.obvalia.daltenix.newpicturebook.model;

import androidx.annotation.CallSuper;
import androidx.annotation.Keep;

import org.json.JSONObject;

@Keep
public class DaltenixHomeBaseModel<T extends BaseInfo> {
    public int type;
    public T info;

    @CallSuper
    public void parse(JSONObject jsonObject) {
        // optInt falls back to 1 when the type key is missing or not numeric.
        type = jsonObject.optInt("type", 1);
    }
}
