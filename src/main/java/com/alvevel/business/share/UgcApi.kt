/*
 * Sends three UGC requests through ApiClient with small JSON bodies: joining a union IM dialog,
 * upgrading a dialog at once, and liking a live item. Each maps the finished HttpTask onto its
 * listener, reports -1000 when the task or response is missing, and otherwise passes the server's
 * code and message on failure. They differ in what counts as success: the join also accepts code
 * 100001, the upgrade needs data that EntityMsg's factory parses, and the like returns the state
 * it requested.
 */
package com.alvevel.business.share

import app.msg.old2new.EntityMsg
import app.network.NetworkErrorBean
import app.net.ApiClient
import com.obvalia.network.HttpTask
import org.json.JSONException
import org.json.JSONObject

/**
 * Builds {"dialog_id": id} for both the join and the upgrade request; if put throws, null is
 * returned and sent as the params.
 */
private fun buildDialogIdParams(dialogId: Long): JSONObject? {
    return try {
        val json = JSONObject()
        json.put("dialog_id", dialogId)
        return json
    } catch (e: JSONException) {
        e.printStackTrace()
        null
    }
}

/**
 * A success, or error code 100001, counts as a join; any other code is an error. A null task
 * or response reports -1000.
 */
fun joinUnionIm(listener: ShareSuccessListener, dialogId: Long,
                tag: String?="network"): HttpTask? {
    // The tag defaults to "network", like the share requests.
    return ApiClient.requestWithTag(tag, "/ugc/class/stu-union/join_in_im", buildDialogIdParams(dialogId),
        object : HttpTask.TaskFinishListener {
            override fun onTaskFinish(task: HttpTask?) {
                if (task == null) {
                    listener.onError(NetworkErrorBean(-1000, "error msg"))
                    return
                }
                val result = task.response
                if (result == null) {
                    listener.onError(NetworkErrorBean(-1000, "error msg"))
                    return
                }
                // A success, or code 100001, counts as a successful join
                val code = result.errorCode
                if (result.success || code == 100001) {
                    listener.onSuccess()
                } else {
                    // Any other failure goes to onError with the server's message.
                    listener.onError(NetworkErrorBean(code, result.errorMessage))
                }
            }

        })
}

/**
 * Success here needs both the success flag and data that parses into an entity.
 */
fun upgradeAtOnce(listener: ShareDataListener, dialogId: Long,
                  tag: String?="network"): HttpTask? {
    return ApiClient.requestWithTag(tag, "/ugc/class/upgrade/at-once", buildDialogIdParams(dialogId),
        object : HttpTask.TaskFinishListener {
            override fun onTaskFinish(task: HttpTask?) {
                if (task == null) {
                    listener.onError(NetworkErrorBean(-1000, "error msg"))
                    return
                }
                val result = task.response
                if (result == null) {
                    listener.onError(NetworkErrorBean(-1000, "error msg"))
                    return
                }
                if (result.success) {
                    // A successful response still goes to onError when parsing yields null, and it
                    // carries the response's own code and message.
                    val entity = EntityMsg.factory.parse(result.data)
                    if (entity == null) {
                        listener.onError(NetworkErrorBean(result.errorCode, result.errorMessage))
                    } else {
                        listener.onDataLoaded(entity)
                    }
                } else {
                    listener.onError(NetworkErrorBean(result.errorCode, result.errorMessage))
                }
            }

        })
}

/**
 * Builds {"lid": lid, "ok": ok}; if put throws, null is returned.
 */
private fun buildLikeParams(lid: Long, ok: Boolean): JSONObject? {
    return try {
        val json = JSONObject()
        json.put("lid", lid)
        json.put("ok", ok)
        return json
    } catch (e: JSONException) {
        e.printStackTrace()
        null
    }
}

/**
 * Unlike the other requests, the tag has no default and must be passed, and it may be null.
 */
fun requestLike(listener: ShareStateListener, lid: Long, ok: Boolean,
                 tag: String?): HttpTask? {
    return ApiClient.requestWithTag(tag, "/ugc/picvideo/live/like", buildLikeParams(lid, ok),
        object : HttpTask.TaskFinishListener {
            override fun onTaskFinish(task: HttpTask?) {
                if (task == null) {
                    listener.onError(NetworkErrorBean(-1000, "error msg"))
                    return
                }
                val result = task.response
                if (result == null) {
                    listener.onError(NetworkErrorBean(-1000, "error msg"))
                    return
                }
                if (result.success) {
                    // On success the listener gets back the ok value that was sent, not a state
                    // read from the response.
                    listener.onStateChanged(ok)
                } else {
                    listener.onError(NetworkErrorBean(result.errorCode, result.errorMessage))
                }
            }

        })
}
