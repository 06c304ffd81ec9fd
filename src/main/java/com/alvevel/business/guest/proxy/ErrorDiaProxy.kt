/*
 * Routes guest-login outcomes for an activity that is held only weakly. A cancel or a failed login
 * opens the main page, a successful login reloads the web fragment when the activity is a
 * WebViewActivity, and dismissal and the one-tap dialog do nothing.
 */
package com.alvevel.business.guest.proxy

import android.app.Activity
import app.router2.Router
import cn.cydevex.webview.WebViewActivity
import com.alvevel.business.guest.OnAction
import java.lang.ref.WeakReference

class ErrorDiaProxy(private val weakActivity: WeakReference<Activity>): OnAction{

    private fun gotoMain(){
        // If the activity has already been collected, the navigation is skipped without any
        // notice.
        weakActivity.get()?.let {
            Router.getInstance().navigate(it, "/main/page")
        }
    }

    override fun onCancel() {
        gotoMain()
    }

    override fun onDismiss() {

    }

    override fun onLoginFail(errmsg: String?, isShanYan: Boolean) {
        gotoMain()
    }

    override fun onLoginSuc(isRegister: Boolean, isShanYan: Boolean) {
        weakActivity.get()?.let {
            if(it is WebViewActivity){
                it.fragment?.reload()
            }
        }
    }

    override fun onShowShanyanDlg() {

    }

}
