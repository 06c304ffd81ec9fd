/*
 * Requests the class share list and share info through ApiClient and reports to listeners. Both
 * requests take the same path: a missing task or response reports -1000, and a failed response or
 * one without data reports the server's code and message. Only a response with data reaches
 * onReady or onGetInfo. List data sits in a nested "ent" whose "items" holds group objects. The
 * tag defaults to "network".
 */
@file:JvmName("ShareApi")

package com.alvevel.business.share

import app.chat.group.GroupInfo
import app.network.NetworkErrorBean
import app.net.ApiClient
import com.obvalia.network.HttpTask
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The public entry to the private parser; errorBean survives only when "ent" or "items" is
 * missing.
 */
fun parseShareList(obj: JSONObject, errorBean: NetworkErrorBean?): ClassShareListBean {
    return buildShareList(obj, errorBean)
}

/**
 * Builds {"limit", "offset", "owner"}; if put throws, null is returned and passed to the request
 * as its params.
 */
private fun buildListParams(offset: Int, limit: Int, owner: Long): JSONObject? {
    return try {
        val json = JSONObject()
        json.put("limit", limit)
        json.put("offset", offset)
        json.put("owner", owner)
        return json
    } catch (e: JSONException) {
        e.printStackTrace()
        null
    }
}

fun requestShareList(listener: ShareRequestListener, offset: Int, limit: Int, owner: Long,
                     tag: String?="network"): HttpTask? {
    return ApiClient.requestWithTag(tag, "/ugc/class/share/list", buildListParams(offset, limit, owner),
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
                    val data = result.data
                    if (data == null) {
                        listener.onError(NetworkErrorBean(result.errorCode, result.errorMessage))
                    } else {
                        // The errorBean passed here carries the successful response's own code and
                        // message, and it appears in the result only if the data has no list.
                        listener.onReady(parseShareList(data, NetworkErrorBean(result.errorCode, result.errorMessage)))
                    }
                } else {
                    listener.onError(NetworkErrorBean(result.errorCode, result.errorMessage))
                }
            }

        })
}

fun requestShareInfo(listener: ShareInfoCallback, params: JSONObject?,
                     tag: String?="network"): HttpTask? {
    return ApiClient.requestWithTag(tag, "/ugc/class/share/info/get", params,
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
                    val data = result.data
                    if (data == null) {
                        listener.onError(NetworkErrorBean(result.errorCode, result.errorMessage))
                    } else {
                        listener.onGetInfo(data)
                    }
                } else {
                    listener.onError(NetworkErrorBean(result.errorCode, result.errorMessage))
                }
            }

        })
}

/**
 * "ent" and "items" are read with optString and parsed again, so each may be a JSON string or a
 * nested value. A malformed string throws a JSONException that is not caught here. For example,
 * ent {"items":"[{...},{...}]","more":true,"offset":20} gives two groups, offset 20 and hasMore
 * true.
 */
private fun buildShareList(obj: JSONObject, errorBean: NetworkErrorBean?): ClassShareListBean {
    obj.optString("ent", null)?.let { entStr ->
        val ent = JSONObject(entStr)
        ent.optString("items", null)?.let { items ->
            val hasMore = ent.optBoolean("more")
            val offset = ent.optInt("offset")
            val newsJA = JSONArray(items)
            val groups = ArrayList<GroupInfo>()
            var i = 0
            val len = newsJA.length()
            while (i < len) {
                // A non-object entry yields null, and that null is passed on to parseFromJson.
                val infoJson = newsJA.optJSONObject(i)
                val info = GroupInfo()
                info.parseFromJson(infoJson)
                // Every parsed group is marked as a member.
                info.setIsMember(true)
                groups.add(info)
                i++
            }
            // This result has a null error, whatever errorBean was passed in.
            return ClassShareListBean(groups, offset, hasMore)
        }
    }
    return ClassShareListBean(error = errorBean)
}
