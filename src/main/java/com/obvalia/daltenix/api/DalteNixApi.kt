/*
 * Sends book-detail, share-text, share-report and playlist add/remove requests through ApiClient
 * and returns the started HttpTask. Each public method builds a JSONObject of parameters and pairs
 * it with a private TaskFinishListener, which turns the finished task's response into calls on the
 * caller's callback or lambdas. If building or sending a request throws, the method prints the
 * exception and returns null, and no callback is made. The only shared state is one tag object
 * that every request here is sent with.
 */
package com.obvalia.daltenix.api

import app.net.ApiClient
import com.alvevel.business.app.AppInstance
import com.alvevel.business.util.JsonUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obvalia.network.HttpTask
import com.obvalia.daltenix.china.base.model.PbChinaRespData
import com.obvalia.daltenix.china.detail.beans.ChineseBookDetailNetBean
import com.obvalia.daltenix.china.detail.beans.ChineseBookProductBean
import com.obvalia.daltenix.china.detail.beans.ChineseBookShare
import org.json.JSONObject

object DalteNixApi {

    /**
     * Passed as the tag of every request in this object, so all of them carry the same tag
     * instance.
     */
    private val lock = Any()

    /**
     * Nothing is reported when the task or its result is null, so the callback may never fire.
     */
    private class DetailTaskListener(private val detail: DetailCallback) : HttpTask.TaskFinishListener {
        override fun onTaskFinish(task: HttpTask?) {
            task?.result?.let { response ->
                if (response.success) {
                    // The response payload is turned back into a string and parsed into a
                    // ChineseBookDetailNetBean; a null result from parsing counts as a failure.
                    val bean = JsonUtil.fromJson(response.data.toString(), ChineseBookDetailNetBean::class.java)
                    // onDetailLoaded returns Unit, which is never null, so the elvis branch runs
                    // only when parsing gave null; that case is reported with code -1000.
                    bean?.let(detail::onDetailLoaded) ?: detail.onError(-1000, "parse error")
                } else {
                    detail.onError(response.errorCode, response.errorMessage())
                }
            }
        }
    }

    fun loadDetail(bookId: Long, detail: DetailCallback): HttpTask? {
        // Any exception while filling params or issuing the request ends here, and the caller gets
        // null.
        return try {
            val params = JSONObject()
            params.put("bookid", bookId)

            ApiClient.requestWithTag(lock, "/ugc/daltenix/detail", params, DetailTaskListener(detail))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private class BookShareCallback(
        private val onSuccess: (ChineseBookShare) -> Unit,
        private val onFail: (String) -> Unit
    ) : HttpTask.TaskFinishListener {
        override fun onTaskFinish(task: HttpTask?) {
            task?.result?.let { response ->
                if (response.success) {
                    // The anonymous TypeToken subclass keeps the generic arguments at runtime, so
                    // Gson can build ent as a ChineseBookShare instead of a generic map.
                    val type = object : TypeToken<PbChinaRespData<ChineseBookShare, Void>>() {}.type
                    val data = Gson().fromJson<PbChinaRespData<ChineseBookShare, Void>>(response.data.toString(), type)
                    // The elvis branch runs only when ent is null, because onSuccess returns Unit.
                    data.ent?.let(onSuccess) ?: onFail("parse error")
                } else {
                    onFail(response.errorMessage())
                }
            }
        }
    }

    /**
     * Asks the same share endpoint as fetchShare, but also sends the bookid.
     */
    fun fetchBookShare(bookId: Long, onSuccess: (ChineseBookShare) -> Unit, onFail: (String) -> Unit): HttpTask? {
        return try {
            val params = JSONObject()
            params.put("texttype", 1)
            params.put("bookid", bookId)

            ApiClient.requestWithTag(lock, "/ugc/daltenix/text/share/get", params, BookShareCallback(onSuccess, onFail))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private class ShareCallback(
        private val onSuccess: (ChineseBookShare) -> Unit,
        private val onFail: (String) -> Unit
    ) : HttpTask.TaskFinishListener {
        override fun onTaskFinish(task: HttpTask?) {
            task?.result?.let { response ->
                if (response.success) {
                    val type = object : TypeToken<PbChinaRespData<ChineseBookShare, Void>>() {}.type
                    val data = Gson().fromJson<PbChinaRespData<ChineseBookShare, Void>>(response.data.toString(), type)
                    data.ent?.let(onSuccess) ?: onFail("parse error")
                } else {
                    onFail(response.errorMessage())
                }
            }
        }
    }

    /**
     * Sends only texttype and no bookid, to the same endpoint as fetchBookShare.
     */
    fun fetchShare(onSuccess: (ChineseBookShare) -> Unit, onFail: (String) -> Unit): HttpTask? {
        return try {
            val params = JSONObject()
            params.put("texttype", 1)

            ApiClient.requestWithTag(lock, "/ugc/daltenix/text/share/get", params, ShareCallback(onSuccess, onFail))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private class ShareResultCallback(
        private val onResult: (Boolean) -> Unit
    ) : HttpTask.TaskFinishListener {
        override fun onTaskFinish(task: HttpTask?) {
            // Only the success flag is forwarded; the error code and message are dropped.
            task?.result?.let { response ->
                onResult(response.success)
            }
        }
    }

    fun shareBook(bookId: Long, productId: Long, onResult: (Boolean) -> Unit): HttpTask? {
        return try {
            val params = JSONObject()
            // The uid is read from the current app account each time this is called.
            params.put("uid", AppInstance.getAppComponent().account.uid)
            params.put("bookid", bookId)
            params.put("productid", productId)
            params.put("sharetype", 2)

            ApiClient.requestWithTag(lock, "/ugc/daltenix/share", params, ShareResultCallback(onResult))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private class CollectCallback(
        private val collect: StatusCallback,
        private val add: Boolean
    ) : HttpTask.TaskFinishListener {

        /**
         * On success this passes the add flag, not a success flag, so observers get true after an
         * add and false after a removal; failures go to onResult with the code and message.
         */
        override fun onTaskFinish(task: HttpTask) {
            val response = task.result
            if (response.success) {
                collect.onFinished(add)
            } else {
                collect.onResult(response.errorCode, response.errorMessage())
            }
        }

    }

    fun updatePlaylist(add: Boolean, bean: ChineseBookProductBean, collect: StatusCallback): HttpTask? {
        return try {
            val params = JSONObject()
            params.put("productid", bean.productId)
            params.put("producttype", bean.productType)
            params.put("booktype", bean.bookType)

            // The add flag picks the endpoint: true adds the product to the playlist, and false
            // deletes it by product id.
            val url = if (add) "/ugc/daltenix/playlist/playinfo/add" else "/ugc/daltenix/playlist/playinfo/productid/delete"
            ApiClient.requestWithTag(lock, url, params, CollectCallback(collect, add))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
