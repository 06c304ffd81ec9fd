/*
 * Records one book's lock status, set from JSON or from a DalteNixLockStatus; the status is stored
 * as the enum's int.
 */
package com.obvalia.daltenix.china.base.model;

import androidx.annotation.Keep;

import org.json.JSONObject;

@Keep
public class LockInfo {

    private long mBookId;
    private int mStatus;

    public long getBookId() {
        return mBookId;
    }

    public int getStatus() {
        return mStatus;
    }

    public void parseJson(JSONObject jsonObject) {
        if (null == jsonObject) {
            return;
        }
        // A missing status becomes 0, the same number as DalteNixLockStatus.unlock.
        mBookId = jsonObject.optLong("bookid");
        mStatus = jsonObject.optInt("status");
    }

    /**
     * Replaces only the status with the enum's number; the book id is left as it was.
     */
    public void setAction(DalteNixLockStatus dalteNixLockStatus) {
        mStatus = dalteNixLockStatus.value();
    }
}
