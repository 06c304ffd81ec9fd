/*
 * Adds an oldToNew handler to a web view's common bridge namespace that routes on the roles value.
 * Roles 1 or 2 opens the upgrade page with that role, 0 does nothing, and any other value opens
 * the list page. registerBridge sets the weak activity reference before the handler can run.
 */
package app.share

import android.app.Activity
import analytics.report.JsonMap
import app.widget.ViewUtils
import cn.cydevex.web.WebBridge
import cn.cydevex.webview.BaseWebView
import app.router2.Router
import java.lang.ref.WeakReference

class UpgradeHelper {
    private lateinit var weakActivity: WeakReference<Activity>

    private fun openUpgradePage(activity: Activity, role: Int) {
        val json = JsonMap()
        json.put("role", role)
        Router.getInstance().openUrlWithParams(activity, "/stu_union/upgrade/", json)

    }

    fun registerBridge(wvMatProfile: BaseWebView?) {
        wvMatProfile?.apply {
            weakActivity  = WeakReference(ViewUtils.getActivity(this))
            addJsHandler("common", "oldToNew", object : WebBridge.BridgeHandler {
                override fun handle(n: JsonMap, t: WebBridge.ResultCallback): Boolean {
                    // Roles 0 skips navigation, and the handler still returns true; if the
                    // activity has been collected, nothing opens.
                    val roles = n.getInt("roles")
                    if (roles != 0) {
                        weakActivity.get()?.run {
                            when(roles) {
                                1 -> openUpgradePage(this,1)
                                2 -> openUpgradePage(this,2)
                                else -> Router.getInstance().openUrl(this, "/stu_union/list")
                            }
                        }
                    }
                    return true
                }
            })
        }
    }
}
