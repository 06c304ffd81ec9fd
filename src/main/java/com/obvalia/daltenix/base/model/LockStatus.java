/*
 * Carries one lock status number from JSON, which Book2.isLocked compares with LockType values 1
 * and 2.
 */
package com.obvalia.daltenix.base.model;

import org.json.JSONObject;

public class LockStatus {

    private int status;

    public int getStatus() {
        return status;
    }

    public void parseJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        jsonObject.optLong("bookid");
        status = jsonObject.optInt("status");
    }
}
