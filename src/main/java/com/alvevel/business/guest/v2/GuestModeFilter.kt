/*
 * Gates actions behind the guest flag read from the app component's account. For a guest, one
 * filter opens the login landing route and the other queues the guest dialog. The passed block
 * runs only for a non-guest.
 */
package com.alvevel.business.guest.v2

import androidx.fragment.app.FragmentActivity
import app.router2.Router
import com.alvevel.business.app.ActivityTracker
import com.alvevel.business.app.AppInstance

fun filterJumpToLoginPage(blockFunc: () -> Unit) {
    if (isGuestUser()) {
        Router.getInstance().navigate(ActivityTracker.getCurrentActivity(),GUEST_TO_LOGIN_ROUTE)
    } else {
        blockFunc.invoke()
    }
}


fun filterShowGuestDia(blockFunc: () -> Unit) {
    if (isGuestUser()) {
        val activity = ActivityTracker.getCurrentActivity()
        (activity as? FragmentActivity)?.let {
            GuestModeDia.showDia(it)
        }
    } else {
        blockFunc.invoke()
    }
}

fun isGuestUser(): Boolean {
    return AppInstance.getAppComponent().account.isGuest
}
