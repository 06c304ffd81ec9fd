/*
 * Names the lock states by their numeric values; Book2.isLocked treats signInLock and shareLock as
 * locked.
 */
package com.obvalia.daltenix.base.model;

public enum LockType {
        unlock(0), //未锁定
        signInLock(1), //签到锁定
        shareLock(2); //分享锁定

        private final int value;

        LockType(int value) {
                this.value = value;
        }

        public int getValue() {
                return value;
        }
}
