/*
 * Holds one route string and two integer codes for guest failures.
 */
package com.alvevel.business.guest

object BaseGuestConstants {
    const val MAIN_PAGE = "/main/page"

    const val GUEST_FAIL_CANCEL = 1000
    const val GUEST_FAIL_LOGIN = 1001
}
