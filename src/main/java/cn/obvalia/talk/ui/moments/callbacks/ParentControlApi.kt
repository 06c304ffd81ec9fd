/*
 * Wraps five parent-control HTTP calls: the guide query, the password check, the settings fetch,
 * the usage-time report and the settings save. Each call is sent through ApiClient.requestWithTag
 * under a tag that defaults to "parent_control" and returns the resulting HttpTask. Every callback
 * follows one shape: a null task or response gives onError(-1000, "error msg"), and an
 * unsuccessful response forwards the server's error code and message. A successful response has
 * its data parsed with JsonUtil into a network bean, which private builders map into the bean
 * handed to the listener.
 */
package cn.obvalia.talk.ui.moments.callbacks

import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCGuideBean
import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCNetGuideDiaBean
import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCNetReportBean
import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCNetSetControlBean
import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCNetSettingsBean
import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCSettingBean
import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCStatusBean
import com.alvevel.business.util.JsonUtil
import com.obvalia.network.HttpTask
import app.net.ApiClient
import org.json.JSONException
import org.json.JSONObject

object ParentControlApi {
/*
 * 家长管控：查询引导、校验家长密码、查询管控设置、上报使用时长、生效管控设置
 */

@JvmStatic
@JvmOverloads
fun fetchGuide(
    listener: PCGuideCallback,
    tag: String = "parent_control",
): HttpTask? {
    // No request body is sent; the query carries only the path.
    return ApiClient.requestWithTag(tag, "/ugc/parentcontrol/guide/get", null) { task ->
        if (task?.response != null) {
            if (task.response.success) {
                val entBean = JsonUtil.fromJson(task.response.data.toString(), PCNetGuideDiaBean::class.java)
                // A parse that yields null is reported through onError with the response's own
                // code and message, even though success was true.
                if (entBean == null) {
                    listener.onError(task.response.errorCode, task.response.errorMessage)
                    return@requestWithTag
                }

                // Only is_guide from the parsed ent reaches the listener.
                val data = PCGuideBean(
                    entBean.ent.is_guide
                )
                listener.onGuideLoaded(data)
            } else {
                listener.onError(task.response.errorCode, task.response.errorMessage)
            }
        } else {
            listener.onError(-1000, "error msg")
        }
    }
}

@JvmStatic
@JvmOverloads
fun checkPassword(
    pass: String,
    listener: CheckCallback,
    tag: String = "parent_control",
): HttpTask? {
    // The body is a JSON object with a single "passwd" field holding pass.
    val buildPasswordJson = buildPasswordJson(pass)
    return ApiClient.requestWithTag(
        tag, "/ugc/parentcontrol/passwd/check",
        buildPasswordJson
    ) {
        if (it?.response != null) {
            if (it.response.success) {
                // Success always reports true; the response data is not read.
                listener.onCheckPassed(true)
            } else {
                listener.onError(it.response.errorCode, it.response.errorMessage)
            }
        } else {
            listener.onError(-1000, "error msg")
        }
    }
}

@JvmStatic
@JvmOverloads
fun fetchSettings(
    listener: PCSettingLoadCallback,
    tag: String = "parent_control",
): HttpTask? {
    // No body is sent, and the reply is mapped through buildSettingBean, the same as the save
    // reply in setControl.
    return ApiClient.requestWithTag(tag, "/ugc/parentcontrol/setting/get/v2", null) { task ->
        if (task?.response != null) {
            if (task.response.success) {
                val entBean =
                    JsonUtil.fromJson(task.response.data.toString(), PCNetSettingsBean::class.java)
                if (entBean == null) {
                    listener.onError(task.response.errorCode, task.response.errorMessage)
                    return@requestWithTag
                }

                val data = buildSettingBean(entBean)
                listener.onSettingLoaded(data)
            } else {
                listener.onError(task.response.errorCode, task.response.errorMessage)
            }
        } else {
            listener.onError(-1000, "error msg")
        }
    }
}

@JvmStatic
@JvmOverloads
fun reportUseTime(
    useTime: Long,
    listener: PCStatusCallback,
    tag: String = "parent_control",
): HttpTask? {
    // Despite its name, this variable holds the body with the single "use_time" field.
    val buildPasswordJson = buildUseTimeJson(useTime)
    return ApiClient.requestWithTag(
        tag, "/ugc/parentcontrol/ground-use-cond/report",
        buildPasswordJson
    ) {
        if (it?.response != null) {
            if (it.response.success) {
                val entBean =
                    JsonUtil.fromJson(it.response.data.toString(), PCNetReportBean::class.java)
                if (entBean == null) {
                    listener.onError(it.response.errorCode, it.response.errorMessage)
                } else {
                    // buildStatusBean turns the report reply into the status the listener acts on.
                    listener.onStatusLoaded(buildStatusBean(entBean))
                }
            } else {
                listener.onError(it.response.errorCode, it.response.errorMessage)
            }
        } else {
            listener.onError(-1000, "error msg")
        }
    }
}

@JvmStatic
@JvmOverloads
fun setControl(
    bean: PCNetSetControlBean,
    listener: PCSettingSaveCallback,
    tag: String = "parent_control",
): HttpTask? {
    // The bean is serialized by JsonUtil to a string and parsed back into a JSONObject, so the
    // body carries whatever fields JsonUtil writes for it.
    val buildPasswordJson = JSONObject(JsonUtil.toJson(bean))
    return ApiClient.requestWithTag(
        tag, "/ugc/parentcontrol/setting/set",
        buildPasswordJson
    ) { task ->
        if (task?.response != null) {
            if (task.response.success) {
                // The save reply has the same settings shape as fetchSettings, so the listener
                // gets the stored settings in the same form.
                val entBean =
                    JsonUtil.fromJson(task.response.data.toString(), PCNetSettingsBean::class.java)
                if (entBean == null) {
                    listener.onError(task.response.errorCode, task.response.errorMessage)
                } else {
                    val data = buildSettingBean(entBean)
                    listener.onSettingSaved(data)
                }
            } else {
                listener.onError(task.response.errorCode, task.response.errorMessage)
            }
        } else {
            listener.onError(-1000, "error msg")
        }
    }
}

/**
 * Returns null only if put throws JSONException, after printing the stack trace; the caller then
 * sends a null body.
 */
private fun buildPasswordJson(passwd: String): JSONObject? {
    var buildPasswordJson: JSONObject? = null
    try {
        buildPasswordJson = JSONObject().apply {
            put("passwd", passwd)
        }
    } catch (e: JSONException) {
        e.printStackTrace()
    }

    return buildPasswordJson
}

private fun buildUseTimeJson(useTime: Long): JSONObject? {
    var json: JSONObject? = null
    try {
        json = JSONObject().apply {
            put("use_time", useTime)
        }
    } catch (e: JSONException) {
        e.printStackTrace()
    }

    return json
}

/**
 * Checks run in a fixed order: a false status overrides everything, then a nonzero limit_type,
 * then a nonzero remind. For example, status true, limit_type 2 and remind 1 give isOverTimeType
 * false and isOverTime true, and remind is never looked at.
 */
private fun buildStatusBean(entBean: PCNetReportBean): PCStatusBean {
    return when {
        !entBean.ent.status -> {
            PCStatusBean(isOpenControl = false)
        }
        entBean.ent.limit_type != 0 -> {
            when (entBean.ent.limit_type) {
                1 -> {
                    // limit_type 1 marks the over-time type, and any other nonzero value clears
                    // it; both cases set isOverTime.
                    PCStatusBean(
                        controlTime = entBean.ent.total_scan_time,
                        isOverTimeType = true,
                        isOverTime = true
                    )
                }
                else -> {
                    // Here total_scan_time is passed positionally as the first constructor
                    // argument rather than by name.
                    PCStatusBean(
                        entBean.ent.total_scan_time,
                        isOverTimeType = false,
                        isOverTime = true,
                    )
                }
            }
        }
        entBean.ent.remind != 0 -> {
            when (entBean.ent.remind) {
                1 -> {
                    // remind 1 marks the over-time type and shows the dialog; any other nonzero
                    // remind shows the dialog with the type cleared.
                    PCStatusBean(
                        controlTime = entBean.ent.total_scan_time,
                        isOverTimeType = true,
                        isShowDia = true
                    )
                }
                else -> {
                    PCStatusBean(
                        entBean.ent.total_scan_time,
                        isOverTimeType = false,
                        isShowDia = true,
                    )
                }
            }
        }
        else -> {
            // Status is on but no limit and no reminder apply, so every field keeps its default.
            PCStatusBean()
        }
    }
}

private fun buildSettingBean(entBean: PCNetSettingsBean): PCSettingBean {
    // Status, content type, weekday time and weekend time come from ent.info, while the time list
    // is read from ent itself.
    val netSettings = entBean.ent.info
    return PCSettingBean(
        openStatus = netSettings.status,
        contentType = netSettings.ground_content_type,
        workTime = netSettings.ground_scan_weekday_time,
        weekendTime = netSettings.ground_scan_weekend_time,
        times = entBean.ent.timeList
    )
}
}
