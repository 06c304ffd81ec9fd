/*
 * Common header fields for each section's info object, plus a parse hook that does nothing here.
 */
package com.obvalia.daltenix.newpicturebook.model;

import androidx.annotation.CallSuper;
import androidx.annotation.Keep;

import org.json.JSONObject;

@Keep
public class BaseInfo {
    public long id;
    public String name;
    public String descr;
    public boolean isShowName;
    public String route;

    @CallSuper
    public void parse(JSONObject jsonObject) {

    }
}
