/*
 * Starts the Meiqia customer-service SDK as a deferred, main-thread startup task and wires hooks
 * into its chat activity. execute hands off to initMeiqia, which initialises MQConfig with the key
 * from resources and records the outcome in the shared preference flag mei_qia_started. It then
 * registers a callback set on MQConversationActivity and, only for the study app, a link listener.
 * The hook d clears this app's pending notification and chat message before opening the Meiqia
 * service, and f marks the client offline and closes the service. prepare does nothing.
 */
package com.alvevel.reading.init

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import app.core.AppController
import app.core.AppGlobals
import app.notify.NotificationHelper
import com.alvevel.business.util.mode.PlatformConfigManager
import com.alvevel.reading.R
import com.alvevel.reading.module.StartUpTask
import com.meiqia.core.MQManager
import com.meiqia.core.callback.OnInitCallback
import com.meiqia.meiqiasdk.activity.MQConversationActivity
import com.meiqia.meiqiasdk.util.MQConfig
import com.obvalia.utils.Logger2
import h.n.a.j.b_2
import h.n.a.j.j_2
import app.analytics.ReportUtils
import app.picture.UserInfo2

class MeiqiaInitModule : StartUpTask {
    override fun execute(application: Application) {
        initMeiqia(application)
    }

    override fun getType(): Int {
        return 4
    }

    override fun isEagerlyLoaded(): Boolean {
        return false
    }

    override fun isMainThreadOnly(): Boolean {
        return true
    }

    /**
     * Priority 2 sits between NetworkInitModule at 1 and WeiboInitModule at 3.
     */
    override fun getPriority(): Int {
        return 2
    }

    override fun prepare(application: Application) {
    }

    private fun initMeiqia(application: Application) {
        MQConfig.init(application, application.getString(R.string.mei_qia_key), object : OnInitCallback {
            override fun onFailure(code: Int, message: String) {
                // Writing false on failure lets readers of mei_qia_started see the SDK as not
                // started; the code and message are dropped.
                AppGlobals.getPrefs().edit().putBoolean("mei_qia_started", false).apply()
            }

            override fun onSuccess(clientId: String) {
                // The client id is not kept; only the started flag is written.
                AppGlobals.getPrefs().edit().putBoolean("mei_qia_started", true).apply()
            }

        })

        MQConfig.setActivityLifecycleCallback(object : b_2 {
            override fun g(activity: MQConversationActivity) {
                Logger2.log("美洽聊天页面退到后台")
            }

            override fun c(activity: MQConversationActivity, bundle: Bundle?) {

            }

            override fun a(activity: MQConversationActivity, bundle: Bundle?) {
                Logger2.log("创建美洽聊天页面完成")
            }

            override fun d(activity: MQConversationActivity) {
                Logger2.log("打开美洽聊天页面")
                // The notification id is configId converted to Int, so only the notification
                // posted under that id is cancelled.
                NotificationHelper.cancelNotification(activity, AppController.instance().configId.toInt())
                // Looks up the chat for configId with type 1 and deletes its message; if either
                // lookup returns null, nothing is removed.
                AppGlobals.getMessageManager().findChat(UserInfo2(AppController.instance().configId, 1))?.also{
                    AppGlobals.getMessageManager().getChatMessage(it, false)?.also {
                        AppGlobals.getMessageManager().deleteMessage(it)
                    }
                }
                MQManager.getInstance(activity)
                        .openMeiqiaService()
            }

            override fun b(activity: MQConversationActivity) {

            }

            override fun f(activity: MQConversationActivity) {
                Logger2.log("销毁美洽聊天页面完成")
                // Marks the client offline before closing the service, undoing the open done in d.
                MQManager.getInstance(activity)
                        .setClientOffline()
                MQManager.getInstance(activity)
                        .closeMeiqiaService()
            }

            override fun e(activity: MQConversationActivity) {

            }


        })

        val modeManager = PlatformConfigManager.getInstance()
        if (modeManager.isStudyApp) {
            MQConfig.setOnLinkClickListener(MeiqiaUrlInterceptor)
        }
    }

    /**
     * 美洽自定义点击逻辑
     */
    private object MeiqiaUrlInterceptor : j_2 {
        /**
         * Only reports the url under the 美洽 tag and starts no navigation itself; a null or empty
         * url is ignored.
         */
        override fun a(activity: MQConversationActivity?, intent: Intent?, url: String?) {
            if (!TextUtils.isEmpty(url)) {
                ReportUtils.reportTaggedDefault("美洽", "拦截url跳转_$url")
            }
        }
    }
}
