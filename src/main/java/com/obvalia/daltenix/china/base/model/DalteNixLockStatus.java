/*
 * Defines three lock states, each with a fixed int (0, 1 or 2) that value() returns so it can be
 * stored as a plain number.
 */
package com.obvalia.daltenix.china.base.model;

import androidx.annotation.Keep;

@Keep
public enum DalteNixLockStatus {

    unlock(0),
    signInLock(1),
    shareLock(2);

    private final int mValue;

    private DalteNixLockStatus(int value) {
        mValue = value;
    }

    public int value() {
        return mValue;
    }
}
