/*
 * Treats the session as expired when the account's regTime is 15 minutes or more from now, in
 * either direction.
 */
package com.alvevel.reading.dialog

import account.AccountManager as AccountImpl
import kotlin.math.abs

class SessionTimeout {

    companion object SessionChecker {
        fun isExpired(): Boolean {
            val currentTime = System.currentTimeMillis() / 1000
            return abs(AccountImpl.instance().regTime - currentTime) >= 15 * 60
        }
    }
}
