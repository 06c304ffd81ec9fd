/*
 * Top-level functions that send JSON requests to the student-union notification and class-upgrade
 * endpoints through ApiClient.requestWithTag and report each outcome to a listener the caller
 * supplies. Each public function builds its body with a builder below, starts a tagged request and
 * returns the HttpTask, which may be null. The finish callback then branches three ways: no task
 * or response gives onError with -1000, a successful response reaches a success callback, and any
 * other response passes the server's errorCode and errorMessage(). Every builder returns null on
 * JSONException, and that null is passed on as the request body.
 */
package app.notice

import cn.obvalia.talk.notice.beans.Old2NewClassBean
import cn.obvalia.talk.notice.beans.Old2NewGuideBean
import cn.obvalia.talk.notice.beans.Old2NewHaveError
import cn.obvalia.talk.notice.beans.Old2NewNoticeHaveNetNer
import cn.obvalia.talk.notice.beans.Old2NewNoticeOwnerBean
import cn.obvalia.talk.notice.beans.Old2NewStuCellsBean
import cn.obvalia.talk.notice.beans.StuMsgBeanHaveNetErr
import cn.obvalia.talk.notice.beans.StuMsgBeanV2
import com.alvevel.business.util.JsonUtil
import com.obvalia.network.HttpTask
import app.net.ApiClient
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Pages through notifications by offset and limit; offset here is a Long, while getUpgradeList
 * takes an Int. On success the parsed StuMsgBeanV2 is wrapped with null as its second argument and
 * delivered through onStuMsgNetError.
 */
fun getNotifyList(listener: StuMsgNetErrListener, offset: Long,  limit: Int, tag: String = "student_union"): HttpTask? {
    val body: JSONObject? = buildNotifyListBody(offset, limit)
    return ApiClient.requestWithTag(tag, "/ugc/class/stu-union/notify/list", body,
        HttpTask.TaskFinishListener { httpTask ->
            val response = httpTask?.response
            // A missing task or missing response is reported with the fixed code -1000 and a fixed
            // message, never with server data.
            if (response == null) {
                listener.onError(-1000, "error msg")
            } else if (response.success) {
                // The data field is turned back into a JSON string and parsed again, so any field
                // the bean does not declare is dropped.
                val bean = JsonUtil.fromJson(response.data.toString(), StuMsgBeanV2::class.java)
                if (bean != null){
                    listener.onStuMsgNetError(StuMsgBeanHaveNetErr(bean, null))
                } else {
                    // A null parse result is routed to onError using the response's own code and
                    // message, even though the response reported success.
                    listener.onError(response.errorCode, response.errorMessage())
                }
            } else {
                listener.onError(response.errorCode, response.errorMessage())
            }
        }
    )
}

/**
 * Sends only the item's notify_id. On success no response data is read, and the same item object
 * is handed back through onStuMsgItem.
 */
fun deleteNotify(listener: StuMsgListener, stuItem: StuMsgBeanV2.Ent.Item, tag: String = "student_union"): HttpTask? {
    val body: JSONObject? = buildNotifyIdBody(stuItem.notify_id)
    return ApiClient.requestWithTag(tag, "/ugc/class/stu-union/notify/del", body,
        HttpTask.TaskFinishListener { httpTask ->
            val response = httpTask?.response
            if (response == null) {
                listener.onError(-1000, "error msg")
            } else if (response.success) {
                listener.onStuMsgItem(stuItem)
            } else {
                listener.onError(response.errorCode, response.errorMessage())
            }
        }
    )
}

/**
 * Both ids are read through safe calls, so either is null when info or its nested objects are
 * absent. On success, as in deleteNotify, the caller gets back the item it passed in, not server
 * data.
 */
fun setApplyStatus(
    listener: StuMsgListener,
    stuItem: StuMsgBeanV2.Ent.Item,
    apply_status: Int,
    tag: String = "student_union"
): HttpTask? {
    val body: JSONObject? = buildApplyStatusBody(
        stuItem.info?.stu_union?.stu_union_id,
        stuItem.info?.user_info?.uid,
        apply_status
    )
    return ApiClient.requestWithTag(tag, "/ugc/class/stu-union/apply-status/set", body,
        HttpTask.TaskFinishListener { httpTask ->
            val response = httpTask?.response
            if (response == null) {
                listener.onError(-1000, "error msg")
            } else if (response.success) {
                listener.onStuMsgItem(stuItem)
            } else {
                listener.onError(response.errorCode, response.errorMessage())
            }
        }
    )
}

/**
 * Returns the parsed Old2NewClassBean wrapped in Old2NewHaveError, delivered through onHaveError.
 */
fun getUpgradeList(listener: Old2NewErrorListener, limit: Int, offset: Int, role: Int, tag: String = "student_union"): HttpTask? {
    val body: JSONObject? = buildUpgradeListBody(limit, offset, role)
    return ApiClient.requestWithTag(tag, "/ugc/class/upgrade/list", body,
        HttpTask.TaskFinishListener { httpTask ->
            val response = httpTask?.response
            if (response == null) {
                listener.onError(-1000, "error msg")
            } else if (response.success) {
                val bean = JsonUtil.fromJson(response.data.toString(), Old2NewClassBean::class.java)
                if (bean != null){
                    listener.onHaveError(Old2NewHaveError(bean))
                } else {
                    listener.onError(response.errorCode, response.errorMessage())
                }
            } else {
                listener.onError(response.errorCode, response.errorMessage())
            }
        }
    )
}

/**
 * Sends no body at all, and unlike most functions here the tag has no default.
 */
fun getUpgradeAlert(listener: Old2NewGuideListener, tag: String): HttpTask? {
    return ApiClient.requestWithTag(tag, "/ugc/class/upgrade/alert", null,
        HttpTask.TaskFinishListener { httpTask ->
            val response = httpTask?.response
            if (response == null) {
                listener.onError(-1000, "error msg")
            } else if (response.success) {
                val bean = JsonUtil.fromJson(response.data.toString(), Old2NewGuideBean::class.java)
                if (bean != null){
                    listener.onGuideLoaded(bean)
                } else {
                    listener.onError(response.errorCode, response.errorMessage())
                }
            } else {
                listener.onError(response.errorCode, response.errorMessage())
            }
        }
    )
}

/**
 * The dialogId is sent under the key stu_union_id, because it goes through buildStuUnionIdBody.
 * The tag must be given.
 */
fun getUpgradeSuccToast(listener: Old2NewStuCellsListener, dialogId: Long, tag: String): HttpTask? {
    val body: JSONObject? = buildStuUnionIdBody(dialogId)
    return ApiClient.requestWithTag(tag, "/ugc/class/upgrade/succ_toast", body,
        HttpTask.TaskFinishListener { httpTask ->
            val response = httpTask?.response
            if (response == null) {
                listener.onError(-1000, "error msg")
            } else if (response.success) {
                val bean = JsonUtil.fromJson(response.data.toString(), Old2NewStuCellsBean::class.java)
                if (bean != null){
                    listener.onStuCellsLoaded(bean)
                } else {
                    listener.onError(response.errorCode, response.errorMessage())
                }
            } else {
                listener.onError(response.errorCode, response.errorMessage())
            }
        }
    )
}

/**
 * Maps groupName to "name", groupDesc to "sign" and dialogId to "dialogid". This function and
 * inviteUpgrade share the same bean type and the onNoticeLoaded callback.
 */
fun submitUpgrade(listener: Old2NewNoticeListener, dialogId: Long,  groupName: String,  groupDesc: String, tag: String = "student_union"): HttpTask? {
    val body: JSONObject? = buildSubmitBody(dialogId, groupName, groupDesc)
    return ApiClient.requestWithTag(tag, "/ugc/class/upgrade/submit", body,
        HttpTask.TaskFinishListener { httpTask ->
            val response = httpTask?.response
            if (response == null) {
                listener.onError(-1000, "error msg")
            } else if (response.success) {
                val bean = JsonUtil.fromJson(response.data.toString(), Old2NewNoticeOwnerBean::class.java)
                if (bean != null){
                    listener.onNoticeLoaded(Old2NewNoticeHaveNetNer(bean))
                } else {
                    listener.onError(response.errorCode, response.errorMessage())
                }
            } else {
                listener.onError(response.errorCode, response.errorMessage())
            }
        }
    )
}

/**
 * Sends every id in one request. Success and failure are reported exactly as in submitUpgrade.
 */
fun inviteUpgrade(listener: Old2NewNoticeListener, dialogIds: MutableList<Long>, tag: String = "student_union"): HttpTask? {
    val body: JSONObject? = buildDialogIdsBody(dialogIds)
    return ApiClient.requestWithTag(tag, "/ugc/class/upgrade/invite", body,
        HttpTask.TaskFinishListener { httpTask ->
            val response = httpTask?.response
            if (response == null) {
                listener.onError(-1000, "error msg")
            } else if (response.success) {
                val bean = JsonUtil.fromJson(response.data.toString(), Old2NewNoticeOwnerBean::class.java)
                if (bean != null){
                    listener.onNoticeLoaded(Old2NewNoticeHaveNetNer(bean))
                } else {
                    listener.onError(response.errorCode, response.errorMessage())
                }
            } else {
                listener.onError(response.errorCode, response.errorMessage())
            }
        }
    )
}

/**
 * Android's org.json JSONObject.put drops the key when the value is null, so a null stuUnionId or
 * member leaves that field out of the body.
 */
private fun buildApplyStatusBody(stuUnionId: Long?, member: Long?, applyStatus: Int): JSONObject? {
    try {
        val jsonObject = JSONObject()
        jsonObject.put("stu_union_id", stuUnionId)
        jsonObject.put("apply_status", applyStatus)
        jsonObject.put("member", member)
        return jsonObject
    } catch (e1: JSONException) {
        // The exception is only printed. The caller then sends a null body instead of failing.
        e1.printStackTrace()
        return null
    }
}

private fun buildNotifyIdBody(notifyId: Long): JSONObject? {
    try {
        val jsonObject = JSONObject()
        jsonObject.put("notify_id", notifyId)
        return jsonObject
    } catch (e1: JSONException) {
        e1.printStackTrace()
        return null
    }
}

/**
 * Unlike the other builders this one is public. Ids are appended in list order, so [3, 7] becomes
 * {"dialogid_list":[3,7]}. An empty list still sends the key with an empty array.
 */
fun buildDialogIdsBody(ids: MutableList<Long>): JSONObject? {
    try {
        val jsonObject = JSONObject()
        val jsonArray = JSONArray()
        for ( i in ids){
            jsonArray.put(i)
        }
        jsonObject.put("dialogid_list", jsonArray)
        return jsonObject
    } catch (e1: JSONException) {
        e1.printStackTrace()
        return null
    }
}

/**
 * Values are sent as given, with no check on ranges, for example a negative offset or a zero
 * limit.
 */
private fun buildUpgradeListBody(limit: Int, offset: Int, role: Int):JSONObject? {
    try {
        val jsonObject = JSONObject()
        jsonObject.put("limit", limit)
        jsonObject.put("offset", offset)
        jsonObject.put("role", role)
        return jsonObject
    } catch (e1: JSONException) {
        e1.printStackTrace()
        return null
    }
}

/**
 * Used only by getUpgradeSuccToast, whose argument is a dialog id.
 */
private fun buildStuUnionIdBody(stuUnionId: Long):JSONObject? {
    try {
        val jsonObject = JSONObject()
        jsonObject.put("stu_union_id", stuUnionId)
        return jsonObject
    } catch (e1: JSONException) {
        e1.printStackTrace()
        return null
    }
}

/**
 * Empty strings are sent as empty values, because nothing checks them here.
 */
private fun buildSubmitBody(dialogId: Long, name: String, sign: String):JSONObject? {
    try {
        val jsonObject = JSONObject()
        jsonObject.put("name", name)
        jsonObject.put("sign", sign)
        jsonObject.put("dialogid", dialogId)
        return jsonObject
    } catch (e1: JSONException) {
        e1.printStackTrace()
        return null
    }
}


/**
 * Builds the same two keys as the upgrade-list body, but with a Long offset and without role.
 */
private fun buildNotifyListBody(offset: Long, limit: Int): JSONObject? {
    try {
        val jsonObject = JSONObject()
        jsonObject.put("offset", offset)
        jsonObject.put("limit", limit)
        return jsonObject
    } catch (e1: JSONException) {
        e1.printStackTrace()
        return null
    }
}
