/*
 * Registers share-link handlers with the EventDispatcher, each keyed by a ShareData.ShareType,
 * then refreshes member info and makes sure the playlist player instance exists. Each handler gets
 * a Context and the ShareData and opens the matching screen. It returns true when it handled the
 * data, or false when the field it needs is missing. The group-join handler is different: it
 * always returns true at once and reacts later, in an HTTP callback. Within execute, handler
 * registration, which ends by initializing the app component, runs before the member-info refresh.
 */
package com.alvevel.reading.init

import android.app.Application
import android.content.Context
import android.text.TextUtils
import app.chat.group.GroupInfo
import cn.obvalia.talk.common.AppInstances
import app.guide.UserDetailLauncher
import app.im.group.GroupApi
import cn.cydevex.webview.WebViewActivity
import cn.obvalia.talk.ui.group.GroupApplyActivity
import cn.obvalia.talk.ui.message.chat.ChatActivity
import cn.obvalia.talk.ui.moments.honor.PodcastDetailActivity
import com.alvevel.business.app.AppInstance
import com.alvevel.reading.module.StartUpTask
import com.rendavel.tvcast.R
import com.obvalia.network.HttpTask
import com.obvalia.daltenix.playlist.controller.PlaylistPlayer
import com.obvalia.utils.toast.ToastHelper
import app.share.model.ShareData
import app.share.model.ShareState
import app.service.dispatch.EventDispatcher
import app.service.dispatch.EventHandler

class ActionRouteInitializer : StartUpTask {
    override fun getPriority(): Int = 4

    override fun getType(): Int = 4

    override fun prepare(application: Application) {
    }

    override fun isExclusive(): Boolean = false

    override fun isMainThreadOnly(): Boolean = false

    override fun execute(application: Application) {
        registerActions()
        AppInstances.getMemberInfoManager().refresh()
        PlaylistPlayer.ensureInstance()
    }

    /**
     * Six handlers are registered here, and AppInstance.getAppComponent().initialize() runs only
     * after all of them.
     */
    private fun registerActions() {
        EventDispatcher.getInstance().registerHandler(
            ShareData.ShareType.kGroupApply,
            GroupApplyRouteHandler
        )
        EventDispatcher.getInstance().registerHandler(
            ShareData.ShareType.kChat,
            ChatRouteHandler
        )
        EventDispatcher.getInstance().registerHandler(
            ShareData.ShareType.kServicerProfile,
            ProfileRouteHandler
        )
        // A new ApplyGroupRouteHandler is built with toastCode 7 and chatCode 5; the other five
        // handlers are stateless singleton objects.
        EventDispatcher.getInstance().registerHandler(
            ShareData.ShareType.kApplyGroup,
            ApplyGroupRouteHandler(7, 5)
        )
        EventDispatcher.getInstance().registerHandler(
            ShareData.ShareType.kNewUrl,
            WebUrlRouteHandler
        )
        EventDispatcher.getInstance().registerHandler(
            ShareData.ShareType.kSharePodcast,
            PodcastRouteHandler
        )

        AppInstance.getAppComponent().initialize()
    }

    private object GroupApplyRouteHandler : EventHandler {
        override fun handle(context: Context, data: ShareData): Boolean {
            // When groupInfo is null, nothing is opened and false is returned; on success only its
            // dialogId is passed on.
            if (data.groupInfo != null) {
                GroupApplyActivity.start(context, data.groupInfo.dialogId)
                return true
            }
            return false
        }
    }

    private object ChatRouteHandler : EventHandler {
        override fun handle(context: Context, data: ShareData): Boolean {
            // Both the chat and profile handlers need userInfo and return false when it is null.
            if (data.userInfo != null) {
                val shareState = ShareState(data.userInfo)
                ChatActivity.startChat(context, shareState)
                return true
            }
            return false
        }
    }

    private object ProfileRouteHandler : EventHandler {
        override fun handle(context: Context, data: ShareData): Boolean {
            if (data.userInfo != null) {
                UserDetailLauncher.openUserDetail(context, data.userInfo)
                return true
            }
            return false
        }
    }

    /**
     * 申请加入群组；按返回的错误码提示信息或直接进入群聊。
     */
    private class ApplyGroupRouteHandler(
        private val toastCode: Int,
        private val chatCode: Int
    ) : EventHandler {
        /**
         * Sends a join request with an empty string and data.dialogId, and returns true right
         * away, before any response. The callback then picks one branch. On success it shows the
         * submitted toast. If errorCode equals toastCode (7), or matches neither code, it shows
         * the server message. If errorCode equals chatCode (5), it opens the group conversation,
         * for example building GroupInfo(dialogId) and starting ChatActivity with that
         * conversation.
         */
        override fun handle(context: Context, data: ShareData): Boolean {
            GroupApi.askJoinClass(context, "", data.dialogId, object : HttpTask.TaskFinishListener {
                override fun onTaskFinish(task: HttpTask) {
                    if (task.response.success) {
                        ToastHelper.showLong(context.getString(R.string.group_application_submitted))
                    } else if (task.response.errorCode == toastCode) {
                        ToastHelper.showLong(task.response.errorMessage())
                    } else if (task.response.errorCode == chatCode) {
                        val state = ShareState(
                            AppInstances.getMessageManager().getGroupConversation(GroupInfo(data.dialogId))
                        )
                        ChatActivity.startChat(context, state)
                    } else {
                        ToastHelper.showLong(task.response.errorMessage())
                    }
                }
            })
            return true
        }
    }

    private object WebUrlRouteHandler : EventHandler {
        override fun handle(context: Context, data: ShareData): Boolean {
            // TextUtils.isEmpty is true for both null and "", so either one makes this handler
            // return false.
            if (!TextUtils.isEmpty(data.link)) {
                WebViewActivity.startWithUrl(context, data.link)
                return true
            }
            return false
        }
    }

    private object PodcastRouteHandler : EventHandler {
        override fun handle(context: Context, data: ShareData): Boolean {
            // Returns true in every case, passing podcastId as it is.
            PodcastDetailActivity.start(context, data.podcastId)
            return true
        }
    }
}
