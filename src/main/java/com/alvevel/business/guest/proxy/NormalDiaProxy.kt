/*
 * Forwards cancel, failure and success to a GuestDiaListener, passing the proxy's name with each
 * call, and ignores dismissal and the one-tap dialog display.
 */
package com.alvevel.business.guest.proxy

import com.alvevel.business.guest.GuestDiaListener
import com.alvevel.business.guest.OnAction

class NormalDiaProxy(val name: String, val listener: GuestDiaListener): OnAction {
    override fun onCancel() {
        listener.registerCancel(name)
    }

    override fun onDismiss() {

    }

    override fun onLoginFail(errmsg: String?, isShanYan: Boolean) {
        listener.registerFail(name)
    }

    override fun onLoginSuc(isRegister: Boolean, isShanYan: Boolean) {
        listener.registerSuccess(name)
    }

    override fun onShowShanyanDlg() {

    }
}
