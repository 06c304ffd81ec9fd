/*
 * Supplies the reading screen with a book's page list and its evaluations, fetching both by
 * posting a JSON body keyed by the book id. loadPageList publishes the full response, including
 * its ListenExt part, to readResult, or posts the server's error message to error. loadEvaluation
 * publishes only the evaluation items to evaluations and does nothing on failure. Each request is
 * recorded in requests so that onCleared can cancel them when the ViewModel goes away. The two
 * loads are independent and may be called in either order.
 */
package com.obvalia.daltenix.read.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.net.ApiClient
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obvalia.network.FormRequest
import com.obvalia.network.HttpTask
import com.obvalia.daltenix.china.base.model.PbChinaRespData
import com.obvalia.daltenix.china.read.model.ListenExt
import com.obvalia.daltenix.china.read.model.PbChinaReadEnt
import com.obvalia.daltenix.china.read.model.PbChinaReadEvaluation
import com.obvalia.daltenix.china.read.model.PbChinaReadEvaluationEnt
import org.json.JSONObject

class ReadViewModel : ViewModel() {
    private val requests = ArrayList<FormRequest>()
    val readResult: MutableLiveData<PbChinaRespData<PbChinaReadEnt, ListenExt>> = MutableLiveData()
    val error: MutableLiveData<String> = MutableLiveData()
    val evaluations: MutableLiveData<List<PbChinaReadEvaluation>> = MutableLiveData()

    override fun onCleared() {
        super.onCleared()
        for (r in requests) {
            r.cancel()
        }
    }

    fun loadEvaluation(bookId: Long) {
        val json = JSONObject().apply {
            // The id is sent as a number under bookid, the same key that loadPageList uses.
            put("bookid", bookId)
        }
        val request = ApiClient.postTask(
            "/ugc/daltenix/chinese/evaluation/get",
            json,
            object : HttpTask.TaskFinishListener {
                override fun onTaskFinish(task: HttpTask) {
                    if (task.response.isSuccess) {
                        val type =
                            object : TypeToken<PbChinaRespData<PbChinaReadEvaluationEnt, Void>>() {}
                        val respData: PbChinaRespData<PbChinaReadEvaluationEnt, Void> =
                            Gson().fromJson(task.response.data.toString(), type.type)
                        // Only the items list is kept, and the rest of the parsed entity is
                        // dropped.
                        evaluations.value = respData.ent.items
                    }
                }
            }
        )
        requests.add(request)
    }

    fun loadPageList(bookId: Long, location: Int) {
        val json = JSONObject().apply {
            put("version", 1)
            put("bookid", bookId)
            // The caller's location is passed through unchanged as recommendlocation, alongside a
            // fixed version of 1.
            put("recommendlocation", location)
        }
        val request = ApiClient.postTask(
            "/ugc/daltenix/official/product/bookid/page/list",
            json,
            object : HttpTask.TaskFinishListener {
                override fun onTaskFinish(task: HttpTask) {
                    if (task.response.isSuccess) {
                        val type =
                            object : TypeToken<PbChinaRespData<PbChinaReadEnt, ListenExt>>() {}
                        val respData: PbChinaRespData<PbChinaReadEnt, ListenExt> =
                            Gson().fromJson(task.response.data.toString(), type.type)
                        // Assigning value directly requires this callback to run on the main
                        // thread. The whole response is kept so observers can read both ent and
                        // the ListenExt part.
                        readResult.value = respData
                    } else {
                        error.value = task.response.errorMessage()
                    }
                }
            }
        )
        requests.add(request)
    }
}
