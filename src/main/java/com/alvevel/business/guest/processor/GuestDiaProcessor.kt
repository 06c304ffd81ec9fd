/*
 * Reads the GuestDia annotation on the current activity to decide how GuestLoginManager shows a
 * guest dialog, and reacts to that dialog's callbacks. processDiaAnn and processH5Dia stop at the
 * first GuestDia annotation. They store its settings under the activity class name and send an
 * optional report, then show either the tab-page dialog or the plain one. With no annotation they
 * show a plain dialog with cancel enabled. The same class name goes to NormalDiaProxy so
 * registerCancel can find the stored settings later, and tab clicks go to GuestTabProcessor with
 * this object as the dialog to close.
 */
package com.alvevel.business.guest.processor

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.FragmentActivity
import cn.cydevex.web.WebBridge
import cn.cydevex.webview.BaseWebView
import com.alvevel.business.app.ActivityTracker
import com.alvevel.business.app.AppComponent
import com.alvevel.business.app.AppInstance
import com.alvevel.business.guest.GuestDiaBean
import com.alvevel.business.guest.GuestDiaListener
import com.alvevel.business.guest.GuestLoginManager
import com.alvevel.business.guest.OnMockTabClick
import com.alvevel.business.guest.dia.GuestDia
import com.alvevel.business.guest.proxy.ErrorDiaProxy
import com.alvevel.business.guest.proxy.H5Proxy
import com.alvevel.business.guest.proxy.NormalDiaProxy
import account.AccountService
import app.analytics.ReportUtils
import java.lang.ref.WeakReference

object GuestDiaProcessor: GuestDiaListener, OnMockTabClick, TabDialog {
    private const val DEFAULT_ILLEGAL_VALUE = -1
    /**
     * Keyed by activity class name, so a second instance of the same activity class overwrites the
     * earlier entry.
     */
    private val guestDialogs = hashMapOf<String, GuestDiaBean>()

    private fun report(event:String, content: String) {
        // TextUtils.isEmpty treats null and the empty string alike, so a report goes out only when
        // both event and content are non-empty; an annotation with an empty reportContent reports
        // nothing.
        if (!TextUtils.isEmpty(event) && !TextUtils.isEmpty(content)) {
            ReportUtils.reportTaggedDefault(event, content)
        }
    }

    /**
     * 用于首页tab的点击，dialog消失
     */
    override fun closeDialog() {
        Log.d("guest","need close dialog.")
        // Reached through the TabDialog reference that onClickTab hands to GuestTabProcessor.
        GuestLoginManager.clear()
    }

    override fun onClickTab(index: Int) {
        // Passes this object as the TabDialog so the registered listener can call closeDialog; if
        // no listener is registered, nothing happens.
        GuestTabProcessor.notifyChange(index, this)
    }

    /**
     * 处理activity的注解弹窗
     */
    fun processDiaAnn(activity: FragmentActivity?) {
        Log.d("guest","activity is : ${activity} top is : ${ActivityTracker.getCurrentActivity()}")
        val component: AppComponent = AppInstance.getAppComponent()
        val accountService: AccountService = component.account
        // The whole flow runs only while the account service reports a logged-in user; otherwise
        // the method returns without showing anything.
        if (accountService.isLoggedIn()) {
            if(activity == null) {
                return
            }
            val activityClass = activity::class.java
            val annotations = activityClass.annotations

            // Only the first GuestDia annotation counts: the return after showing its dialog skips
            // any later annotations and the fallback below.
            for (annotation in annotations) {
                if (annotation is GuestDia) {
                    // Stored before the dialog is shown, under the same class name given to
                    // NormalDiaProxy, so registerCancel can look it up.
                    guestDialogs.put(activityClass.name, GuestDiaBean(
                        annotation.isMain,
                        annotation.isShowCancel,
                        annotation.isClose,
                        WeakReference<FragmentActivity>(activity)
                    ))
                    report(annotation.reportEvent, annotation.reportContent)
                    // isMain picks the tab-page variant, which also receives this object as its
                    // tab handler.
                    if (annotation.isMain) {
                        GuestLoginManager.showGuestDialogAtTabPage(
                            activity,
                            annotation.isShowCancel,
                            NormalDiaProxy(
                                activityClass.name,
                                this
                            ),
                            this
                        )
                    } else {
                        GuestLoginManager.showGuestDialog(
                            activity,
                            annotation.isShowCancel,
                            NormalDiaProxy(
                                activityClass.name,
                                this
                            )
                        )
                    }
                    return
                }
            }
            // no GuestDia annotation on the activity
            GuestLoginManager.showGuestDialog(
                activity,
                true,
                ErrorDiaProxy(WeakReference<Activity>(activity))
            )
        }

    }

    /**
     * 处理内容为null的ui
     */
    fun processErrorDia(activity: Activity?) {
        if (activity == null) {
            return
        }
        // Only a FragmentActivity is handled, because processDiaAnn needs one; any other activity
        // type is ignored.
        when(activity) {
            is FragmentActivity -> processDiaAnn(activity)
            else -> {
            }
        }
    }

    /**
     * 处理h5的注解弹窗
     */
    fun processH5Dia(
        activity: FragmentActivity?,
        callback: WebBridge.ResultCallback, webView: BaseWebView?) {
        val component: AppComponent = AppInstance.getAppComponent()
        val accountService: AccountService = component.account
        // Follows the same steps as processDiaAnn, but each dialog, including the one shown when
        // there is no annotation, gets an H5Proxy built from the web callback and web view instead
        // of a class name.
        if (accountService.isLoggedIn()) {
            if(activity == null) {
                return
            }
            val annotations = activity::class.java.annotations
            val activityClass = activity::class.java
            for (annotation in annotations) {
                if (annotation is GuestDia) {
                    guestDialogs.put(activityClass.name, GuestDiaBean(
                        annotation.isMain,
                        annotation.isShowCancel,
                        annotation.isClose,
                        WeakReference<FragmentActivity>(activity)
                    ))
                    report(annotation.reportEvent, annotation.reportContent)
                    if (annotation.isMain) {
                        GuestLoginManager.showGuestDialogAtTabPage(activity, annotation.isShowCancel, H5Proxy(callback, webView), this)
                    } else {
                        GuestLoginManager.showGuestDialog(activity, annotation.isShowCancel, H5Proxy(callback, webView))
                    }
                    return
                }
            }
            // no GuestDia annotation on the activity
            GuestLoginManager.showGuestDialog(activity, true, H5Proxy(callback, webView))
        }
    }

    override fun registerCancel(name: String) {
        // An unknown name does nothing. With an entry, the activity is finished only if isClose
        // was set and the weak reference still holds it; with isClose = false the activity stays
        // open after cancel.
        guestDialogs[name]?.apply {
            if(activity.get() != null
                && isClose) {
                activity.get()?.finish()
            }
        }
    }

    override fun registerSuccess(name: String) {

    }

    override fun registerFail(name: String) {

    }
}
