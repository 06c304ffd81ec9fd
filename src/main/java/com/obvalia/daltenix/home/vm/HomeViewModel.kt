/*
 * Backs the home screen by posting JSON requests to two endpoints and publishing the parsed
 * results through LiveData. loadHomePage fetches a page of home entries, stamps the requested
 * offset onto the result and posts it to homeResult, or posts the server's message to error on
 * failure. loadRecommendBooks sends a list of book ids and posts the returned items to
 * recommendBooks. Each request is kept in requests so onCleared can cancel them when the ViewModel
 * is destroyed.
 */
package com.obvalia.daltenix.home.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.net.ApiClient
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obvalia.network.FormRequest
import com.obvalia.network.HttpTask
import com.obvalia.daltenix.china.base.model.PbChinaRespData
import com.obvalia.daltenix.china.base.model.DalteNixNew
import com.obvalia.daltenix.china.home.model.ChinaHomeEnt
import com.obvalia.daltenix.china.home.model.PbChinaRecommendEnt
import org.json.JSONArray
import org.json.JSONObject

class HomeViewModel : ViewModel() {
    /**
     * Requests are only ever added here, so onCleared can cancel every request this ViewModel
     * started.
     */
    private val requests = ArrayList<FormRequest>()
    val homeResult: MutableLiveData<PbChinaRespData<ChinaHomeEnt, Void>> = MutableLiveData()
    val error: MutableLiveData<String> = MutableLiveData()
    val recommendBooks: MutableLiveData<List<DalteNixNew>> = MutableLiveData()

    override fun onCleared() {
        super.onCleared()
        for (r in requests) {
            r.cancel()
        }
    }

    /**
     * Entries asked for per page; 1 until setPageSize is called.
     */
    private var pageSize = 1

    /**
     * Call this before loadHomePage, because the limit is read when each request is built.
     */
    fun setPageSize(size: Int) {
        pageSize = size
    }

    /**
     * Asks for pageSize entries (limit), sending preId as the offset.
     */
    fun loadHomePage(preId: Int) {
        val json = JSONObject().apply {
            put("offset", preId)
            put("limit", pageSize)
            put("version", 0)
        }
        val request = ApiClient.postTask(
            "/ugc/daltenix/chinese/homepage/get",
            json,
            object : HttpTask.TaskFinishListener {
                override fun onTaskFinish(task: HttpTask) {
                    if (task.response.isSuccess) {
                        // The anonymous TypeToken subclass keeps the generic arguments at runtime,
                        // so Gson can build the nested PbChinaRespData type.
                        val type = object : TypeToken<PbChinaRespData<ChinaHomeEnt, Void>>() {}
                        val respData: PbChinaRespData<ChinaHomeEnt, Void> =
                            Gson().fromJson(task.response.data.toString(), type.type)
                        // Records the offset this page was requested with, so observers can tell
                        // which page a result belongs to; for example, a call with preId 20 yields
                        // ent.preOffset 20.
                        respData.ent.preOffset = preId
                        homeResult.value = respData
                    } else {
                        error.value = task.response.errorMessage()
                    }
                }
            })
        requests.add(request)
    }

    fun loadRecommendBooks(bookList: List<DalteNixNew>) {
        val json = JSONObject().apply {
            val arr = JSONArray()
            for (dalteNix in bookList) {
                // Only the bookid of each book is sent, and an empty list sends an empty bookids
                // array.
                arr.put(dalteNix.bookid)
            }
            put("bookids", arr)
        }
        val request = ApiClient.postTask(
            "/ugc/daltenix/chinese/userlike/recommend/get",
            json,
            object : HttpTask.TaskFinishListener {
                override fun onTaskFinish(task: HttpTask) {
                    if (task.response.isSuccess) {
                        val type = object : TypeToken<PbChinaRespData<PbChinaRecommendEnt, Void>>() {}
                        val respData: PbChinaRespData<PbChinaRecommendEnt, Void> =
                            Gson().fromJson(task.response.data.toString(), type.type)
                        // A failed response is not reported, so recommendBooks keeps its previous
                        // value.
                        recommendBooks.value = respData.ent.items
                    }
                }
            })
        requests.add(request)
    }

    fun onIndexChanged(index: Int) {
        // intentionally empty
    }
}
