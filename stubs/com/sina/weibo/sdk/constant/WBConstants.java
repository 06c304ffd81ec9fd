/*
 * Stand-in for the old Sina Weibo SDK (com.sina.weibo.sdk), whose API no registry serves. Only
 * the members this app calls: the result codes of a share response.
 */
package com.sina.weibo.sdk.constant;

public final class WBConstants {

    private WBConstants() {
    }

    public static final class ErrorCode {
        public static final int ERR_OK = 0;
        public static final int ERR_CANCEL = 1;
        public static final int ERR_FAIL = 2;

        private ErrorCode() {
        }
    }
}
