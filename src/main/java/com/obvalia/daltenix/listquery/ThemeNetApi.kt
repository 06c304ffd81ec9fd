/*
 * Builds JSON request bodies and sends three theme-library requests through
 * ApiClient.requestWithTag, each to its own endpoint path and with a tag that defaults to
 * "network". Every response goes through the same chain in an anonymous TaskFinishListener. A null
 * task, a null response, an unsuccessful result or data that JsonUtil cannot parse each end in the
 * listener's onError. Parsed data is turned into a UI bean by BookMapper or LittleBookMapper and
 * passed to onItem, onDetail or onItemList, so each finished task reaches exactly one callback.
 * Each function returns the HttpTask from ApiClient, and the file itself keeps no state.
 */
@file:JvmName("ThemeNetApi")

package com.obvalia.daltenix.listquery

import app.net.ApiClient
import app.network.NetworkErrorBean
import com.alvevel.business.util.JsonUtil
import com.obvalia.network.HttpTask
import com.obvalia.daltenix.booklist.beans.net.EngNetBigGetBooksEntBean
import com.obvalia.daltenix.booklist.beans.net.EngNetBigGetSubTitleEntBean
import com.obvalia.daltenix.booklist.beans.net.EngNetLittleEntBean
import com.obvalia.daltenix.theme.mapper.BookMapper
import com.obvalia.daltenix.theme.mapper.LittleBookMapper
import org.json.JSONException
import org.json.JSONObject

/**
 * Body for the book list request, where offset and limit page through the books of themeid. It
 * returns null if a put throws, and that null is passed on to ApiClient as the request body.
 */
private fun bookListParams(
    offset: Int,
    themeId: Long,
    limit: Int
): JSONObject? {
    var jsonObject: JSONObject? = null
    try {
        jsonObject = JSONObject()
        jsonObject.put("offset", offset)
        jsonObject.put("themeid", themeId)
        jsonObject.put("limit", limit)
    } catch (e: JSONException) {
        e.printStackTrace()
        // Discards the partly filled object so that a body with only some of the keys is never
        // returned.
        jsonObject = null
    }
    return jsonObject
}

/**
 * Body for the theme header request, keyed by pid and themeid, with the same null-on-failure rule
 * as bookListParams.
 */
private fun themeParams(
    pid: Long,
    themeId: Long
): JSONObject? {
    var jsonObject: JSONObject? = null
    try {
        jsonObject = JSONObject()
        jsonObject.put("pid", pid)
        jsonObject.put("themeid", themeId)
    } catch (e: JSONException) {
        e.printStackTrace()
        jsonObject = null
    }
    return jsonObject
}

/**
 * Body for the paged book detail request, which adds pid and booktype to the paging keys; for
 * example, offset 0, themeId 7, limit 20, pid 3 and type 0 give an object with those five keys and
 * values.
 */
private fun bookDetailParams(
    offset: Int,
    themeId: Long,
    limit: Int,
    pid: Long,
    type: Int
): JSONObject? {
    var jsonObject: JSONObject? = null
    try {
        jsonObject = JSONObject()
        jsonObject.put("offset", offset)
        jsonObject.put("themeid", themeId)
        jsonObject.put("pid", pid)
        jsonObject.put("limit", limit)
        jsonObject.put("booktype", type)
    } catch (e: JSONException) {
        e.printStackTrace()
        jsonObject = null
    }
    return jsonObject
}

/**
 * Requests one page of books for a theme. On success the data is parsed as
 * EngNetBigGetBooksEntBean and mapped by BookMapper.toBookList before listener.onItem is called.
 */
fun getBookList(
    listener: BookItemCallback, offset: Int,
    themeId: Long, limit: Int, tag: String? = "network"
): HttpTask? {
    return ApiClient.requestWithTag(
        tag, "/ugc/daltenix/library/theme/book/list",
        bookListParams(offset, themeId, limit), object : HttpTask.TaskFinishListener {
            override fun onTaskFinish(task: HttpTask?) {
                // With no task there is no server error to copy, so the local code -1000 is
                // reported.
                if (task == null) {
                    val net = NetworkErrorBean(-1000, "error msg")
                    listener.onError(net)
                } else {
                    val result = task.response

                    if (result == null) {
                        val net = NetworkErrorBean(-1000, "error msg")
                        listener.onError(net)
                    } else {
                        // The server marked the call as failed, so its own errorCode and
                        // errorMessage are forwarded unchanged.
                        if (!result.success) {
                            val net = NetworkErrorBean(result.errorCode, result.errorMessage)
                            listener.onError(net)
                        } else {
                            // result.data is turned back into a string and reparsed into the typed
                            // bean; a null result sends control to the error branch below.
                            val obj = JsonUtil.fromJson(
                                result.data.toString(),
                                EngNetBigGetBooksEntBean::class.java
                            )
                            if (obj != null) {
                                val items = BookMapper.toBookList(obj)
                                listener.onItem(items)
                            } else {
                                // Parsing gave null on a successful result, so the error bean
                                // carries whatever errorCode and errorMessage that result holds.
                                val net =
                                    NetworkErrorBean(result.errorCode, result.errorMessage)
                                listener.onError(net)
                            }
                        }
                    }
                }
            }

        }
    )
}

/**
 * Fetches a theme's header, parsed as EngNetBigGetSubTitleEntBean and mapped by
 * BookMapper.toSubTitle into onDetail; the failure branches match those of getBookList.
 */
fun getThemeSubtitles(
    listener: BookDetailCallback,
    pid: Long,
    themeId: Long,
    tag: String? = "network"
): HttpTask? {
    return ApiClient.requestWithTag(
        tag,
        "/ugc/daltenix/library/theme",
        themeParams(pid, themeId),
        object : HttpTask.TaskFinishListener {
            override fun onTaskFinish(task: HttpTask?) {
                if (task == null) {
                    val net = NetworkErrorBean(-1000, "error msg")
                    listener.onError(net)
                } else {
                    val result = task.response

                    if (result == null) {
                        val net = NetworkErrorBean(-1000, "error msg")
                        listener.onError(net)
                    } else {
                        if (!result.success) {
                            val net = NetworkErrorBean(result.errorCode, result.errorMessage)
                            listener.onError(net)
                        } else {
                            val obj = JsonUtil.fromJson(
                                result.data.toString(),
                                EngNetBigGetSubTitleEntBean::class.java
                            )
                            if (obj != null) {
                                val items = BookMapper.toSubTitle(obj)
                                listener.onDetail(items)
                            } else {
                                val net =
                                    NetworkErrorBean(result.errorCode, result.errorMessage)
                                listener.onError(net)
                            }
                        }
                    }
                }
            }
        }
    )
}

/**
 * Fetches a page of books together with the album details; type defaults to 0 and is sent as
 * booktype. Success goes through LittleBookMapper.toDetailBean to onItemList, and failures follow
 * getBookList's branches.
 */
fun getThemeBookDetail(
    listener: ItemListCallback,
    offset: Int,
    themeId: Long,
    limit: Int,
    pid: Long,
    type: Int = 0,
    tag: String? = "network"
): HttpTask? {
    return ApiClient.requestWithTag(
        tag, "/ugc/daltenix/library/theme/book/get",
        bookDetailParams(offset, themeId, limit, pid, type), object : HttpTask.TaskFinishListener {
            override fun onTaskFinish(task: HttpTask?) {
                if (task == null) {
                    val net = NetworkErrorBean(-1000, "error msg")
                    listener.onError(net)
                } else {
                    val result = task.response

                    if (result == null) {
                        val net = NetworkErrorBean(-1000, "error msg")
                        listener.onError(net)
                    } else {
                        if (!result.success) {
                            val net = NetworkErrorBean(result.errorCode, result.errorMessage)
                            listener.onError(net)
                        } else {
                            val obj = JsonUtil.fromJson(
                                result.data.toString(),
                                EngNetLittleEntBean::class.java
                            )
                            if (obj != null) {
                                val items = LittleBookMapper.toDetailBean(obj)
                                listener.onItemList(items)
                            } else {
                                val net =
                                    NetworkErrorBean(result.errorCode, result.errorMessage)
                                listener.onError(net)
                            }
                        }
                    }
                }

            }
        }
    )
}
