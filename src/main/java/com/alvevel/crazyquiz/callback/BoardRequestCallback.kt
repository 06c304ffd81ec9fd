package com.alvevel.crazyquiz.callback

import com.alvevel.business.util.JsonUtil
import com.obvalia.network.HttpTask
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Finish listener of the quiz requests (QuizApi). The response's data object is parsed with
 * JsonUtil into the type argument the subclass names, and handed to onSuccess; a failed or empty
 * response goes to onFailure, whose default passes it on to onError.
 */
abstract class BoardRequestCallback<in T> : HttpTask.TaskFinishListener {

    abstract fun onSuccess(data: T?)

    open fun onFailure(code: Int, msg: String?) {
        onError(code, msg)
    }

    open fun onError(errorCode: Int, message: String?) {
    }

    override fun onTaskFinish(task: HttpTask?) {
        val result = task?.response
        if (result == null) {
            // No response at all is reported with the fixed code -1000.
            onFailure(-1000, "error msg")
            return
        }
        if (!result.success) {
            onFailure(result.errorCode, result.errorMessage)
            return
        }
        onSuccess(parse(result.data?.toString()))
    }

    /**
     * The class to parse into is the type argument given where the callback is declared, e.g.
     * `object : BoardRequestCallback<QuizListData?>()` parses QuizListData.
     */
    @Suppress("UNCHECKED_CAST")
    private fun parse(json: String?): T? {
        if (json == null) {
            return null
        }
        val clazz = dataClass() ?: return null
        return JsonUtil.fromJson(json, clazz) as T?
    }

    private fun dataClass(): Class<*>? {
        var type: Type? = javaClass.genericSuperclass
        var cls: Class<*>? = javaClass
        while (cls != null && type !is ParameterizedType) {
            cls = cls.superclass
            type = cls?.genericSuperclass
        }
        val argument = (type as? ParameterizedType)?.actualTypeArguments?.getOrNull(0)
        return when (argument) {
            is Class<*> -> argument
            is ParameterizedType -> argument.rawType as? Class<*>
            else -> null
        }
    }
}
