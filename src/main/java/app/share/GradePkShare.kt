/*
 * Adds a sharePKCard handler to a web view's common bridge namespace that opens a class share
 * sheet. Picking an item tracks the share, requests share info for the grade_pk scene, and starts
 * the card share screen with the user id and the returned result. registerBridge sets the weak
 * activity reference that the handler and sendShareCard read, and the handler exists only after
 * that call.
 */
package app.share

import android.app.Activity
import analytics.report.JsonMap
import app.chat.message.MessageType
import app.network.NetworkErrorBean
import app.widget.ViewUtils
import cn.cydevex.web.WebBridge
import cn.cydevex.webview.BaseWebView
import com.alvevel.business.app.AppInstance
import com.alvevel.business.share.requestShareInfo
import com.alvevel.business.share.ShareDlg
import com.alvevel.business.share.ShareEntry
import com.alvevel.business.share.ShareInfoCallback
import com.alvevel.business.share.ShareManager
import com.alvevel.business.share.card.CardClassShareActivity
import com.alvevel.business.share.card.trackMyGradeShare
import org.json.JSONException
import org.json.JSONObject
import java.lang.ref.WeakReference

class GradePkShare {
    /**
     * A weak reference, so the bridge handler does not keep the activity alive; every use checks
     * get() for null.
     */
    private lateinit var weakActivity: WeakReference<Activity>
    private var jsCallback: WebBridge.ResultCallback? = null

    /**
     * JSONObject.put declares JSONException, hence the catch that returns null; when this returns
     * null, no share info is requested.
     */
    private fun createSceneJson(): JSONObject? {
        try {
            return JSONObject().apply { put("scene", "grade_pk") }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return null
    }

    private fun sendShareCard(result: JSONObject?) {
        try {
            val jsonObject = JSONObject()
            val account = AppInstance.getAppComponent().account
            jsonObject.put("user_id", account.getUid())
            jsonObject.put("result", result)
            val shareEntry = ShareEntry(
                MessageType.kReadingShareCardMsg,
                jsonObject.toString()
            )
            // If the activity is gone by the time the share info arrives, no card screen is
            // started.
            val activity = weakActivity.get()
            if (activity != null) {
                CardClassShareActivity.start(activity, shareEntry, false, "grade_pk")
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun registerBridge(wvMatProfile: BaseWebView?) {
        wvMatProfile?.apply {
            weakActivity  = WeakReference(ViewUtils.getActivity(this))
            addJsHandler("common", "sharePKCard", object : WebBridge.BridgeHandler {
                override fun handle(n: JsonMap?, t: WebBridge.ResultCallback?): Boolean {
                    // Replaced on each call, so it holds the callback of the most recent
                    // sharePKCard request.
                    jsCallback = t
                    weakActivity.get()?.run {
                        val manager = ShareManager(this)
                        manager.showClassShareSheet(object : ShareDlg.OnShareItemClickListener {
                            override fun onShareItemClick(i: Int, b: Boolean) {
                                trackMyGradeShare()
                                createSceneJson()?.run {
                                    requestShareInfo(object : ShareInfoCallback {
                                        override fun onGetInfo(info: JSONObject) {
                                            sendShareCard(info)
                                        }

                                        // On error no card screen is started.
                                        override fun onError(bean: NetworkErrorBean) {
                                        }
                                    }, this)
                                }
                            }
                        })
                    }
                    // Returns true whether or not the activity was still available.
                    return true
                }
            })
        }
    }
}
