/*
 * Fetches cartoon home-screen data from the server and exposes each result through a pair of
 * LiveData fields, one for parsed data and one for error text. Every load method builds a JSON
 * body, sends it with ApiClient.request and records the returned request in tasks. The callback
 * parses a successful payload with Gson and posts it, or posts the error message. Paged loaders
 * stamp the requested offset onto the parsed entity before posting. onCleared cancels every
 * request recorded in tasks.
 */
package app.cartoon.video.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.net.ApiClient
import com.alvevel.cartoon.base.model.RespData
import com.alvevel.cartoon.video.model.HomeEnt
import com.alvevel.cartoon.video.model.HomeExt
import com.alvevel.cartoon.video.model.HomeInfoItem
import com.alvevel.cartoon.video.model.RecentEnt
import com.alvevel.cartoon.video.model.RecommendEnt
import com.alvevel.cartoon.video.model.ThemeEnt
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obvalia.network.FormRequest
import com.obvalia.network.HttpTask
import org.json.JSONArray
import org.json.JSONObject

class CartoonHomeViewModel : ViewModel() {

    /**
     * Success and error streams are kept separate per endpoint, so an observer of one pair never
     * sees another endpoint's results.
     */
    private val homeLiveData = MutableLiveData<RespData<HomeEnt, HomeExt>>()
    private val homeErrorLiveData = MutableLiveData<String>()

    private val recommendLiveData = MutableLiveData<RespData<RecommendEnt, Void>>()
    private val recommendErrorLiveData = MutableLiveData<String>()

    private val homeInfoListLiveData = MutableLiveData<List<HomeInfoItem>>()
    private val homeInfoErrorLiveData = MutableLiveData<String>()

    private val recentLiveData = MutableLiveData<RespData<RecentEnt, Void>>()
    private val recentErrorLiveData = MutableLiveData<String>()

    private val themeLiveData = MutableLiveData<RespData<ThemeEnt, Void>>()
    private val themeErrorLiveData = MutableLiveData<String>()

    /**
     * Every request started here is appended and never removed, so the list holds all calls made
     * during the ViewModel's life for onCleared to cancel.
     */
    private val tasks = ArrayList<FormRequest>()

    override fun onCleared() {
        super.onCleared()
        for (request in tasks) {
            request.cancel()
        }
    }

    /**
     * Requests five home-page sections starting at start and asks for section types 0 through 3;
     * for example, loadHomePage(10) sends offset 10 and limit 5.
     */
    fun loadHomePage(start: Int) {
        val param = JSONObject()
        param.put("offset", start)
        param.put("limit", 5)
        val types = JSONArray()
        types.put(0)
        types.put(1)
        types.put(2)
        types.put(3)
        param.put("types", types)
        // The same endpoint serves loadHomeInfo with a different body. The result arrives in a
        // callback, so postValue is used: it may be called from any thread and delivers to
        // observers on the main thread.
        val taskId = ApiClient.request("/ugc/album/cartoon/homepage/get", param, object : HttpTask.TaskFinishListener {
            override fun onTaskFinish(task: HttpTask) {
                if (task.response.success) {
                    // The anonymous TypeToken subclass keeps the full generic type, so Gson builds
                    // RespData with HomeEnt and HomeExt arguments instead of raw maps.
                    val data = Gson().fromJson<RespData<HomeEnt, HomeExt>>(task.response.data.toString(), object : TypeToken<RespData<HomeEnt, HomeExt>>() {
                    }.type)
                    // Stamps the offset this page was requested from onto the result, so an
                    // observer can match it to its request; loadHomePage(0) posts preOffset 0.
                    data.ent.preOffset = start
                    getHomeLiveData().postValue(data)
                } else {
                    getHomeError().postValue(task.response.errorMessage)
                }
            }
        })
        tasks.add(taskId)
    }

    fun getHomeError(): MutableLiveData<String> {
        return homeErrorLiveData
    }

    fun getHomeLiveData(): MutableLiveData<RespData<HomeEnt, HomeExt>> {
        return homeLiveData
    }

    /**
     * Fetches only section type 2 with offset 0 and limit 0, then publishes the info list of that
     * section rather than the whole response.
     */
    fun loadHomeInfo() {
        val param = JSONObject()
        param.put("offset", 0)
        param.put("limit", 0)
        val types = JSONArray()
        types.put(2)
        param.put("types", types)
        val taskId = ApiClient.request("/ugc/album/cartoon/homepage/get", param, object : HttpTask.TaskFinishListener {
            override fun onTaskFinish(task: HttpTask) {
                if (task.response.success) {
                    val data = Gson().fromJson<RespData<HomeEnt, HomeExt>>(task.response.data.toString(), object : TypeToken<RespData<HomeEnt, HomeExt>>() {
                    }.type)
                    // ent may be absent here, and in that case nothing is posted at all, neither
                    // data nor error.
                    if (data.ent != null) {
                        for (item in data.ent.items) {
                            // Every type-2 item triggers a post. If several arrive in one
                            // response, postValue keeps only the last value still pending when the
                            // main thread runs.
                            if (item.type == 2) {
                                getHomeInfoList().postValue(item.info.items)
                            }
                        }
                    }
                } else {
                    getHomeInfoError().postValue(task.response.errorMessage)
                }
            }
        })
        tasks.add(taskId)
    }

    fun getHomeInfoError(): MutableLiveData<String> {
        return homeInfoErrorLiveData
    }

    fun getHomeInfoList(): MutableLiveData<List<HomeInfoItem>> {
        return homeInfoListLiveData
    }

    /**
     * start is not sent to the server; only offset1, offset2 and a limit of 10 are. start is only
     * stamped on the result as preOffset.
     */
    fun loadRecentHistory(start: Int, offset1: Long, offset2: Long) {
        val param = JSONObject()
        param.put("multimedia_type", 1)
        param.put("offset1", offset1)
        param.put("offset2", offset2)
        param.put("limit", 10)
        val taskId = ApiClient.request("/ugc/album/multimedia/history/list", param, object : HttpTask.TaskFinishListener {
            override fun onTaskFinish(task: HttpTask) {
                if (task.response.success) {
                    val data = Gson().fromJson<RespData<RecentEnt, Void>>(task.response.data.toString(), object : TypeToken<RespData<RecentEnt?, Void?>?>() {
                    }.type)
                    data.ent.preOffset = start
                    getRecentLiveData().postValue(data)
                } else {
                    getRecentError().postValue(task.response.errorMessage)
                }
            }
        })
        tasks.add(taskId)
    }

    fun getRecentError(): MutableLiveData<String> {
        return recentErrorLiveData
    }

    fun getRecentLiveData(): MutableLiveData<RespData<RecentEnt, Void>> {
        return recentLiveData
    }

    /**
     * Unlike the paged loaders, this posts the parsed response unchanged, with no preOffset stamp.
     */
    fun loadRecommend(tagId: Long) {
        val param = JSONObject()
        param.put("tag_id", tagId)
        val taskId = ApiClient.request("/ugc/album/multimedia/recommend", param, object : HttpTask.TaskFinishListener {
            override fun onTaskFinish(task: HttpTask) {
                if (task.response.success) {
                    val data = Gson().fromJson<RespData<RecommendEnt, Void>>(task.response.data.toString(), object : TypeToken<RespData<RecommendEnt?, Void?>?>() {
                    }.type)
                    getRecommendLiveData().postValue(data)
                } else {
                    getRecommendError().postValue(task.response.errorMessage)
                }
            }
        })
        tasks.add(taskId)
    }

    fun getRecommendError(): MutableLiveData<String> {
        return recommendErrorLiveData
    }

    fun getRecommendLiveData(): MutableLiveData<RespData<RecommendEnt, Void>> {
        return recommendLiveData
    }

    /**
     * Pages ten items of tag tagId from offset start; for example, start 20 requests items from
     * offset 20 and posts preOffset 20.
     */
    fun loadThemeList(start: Int, tagId: Long) {
        val param = JSONObject()
        param.put("tag_id", tagId)
        param.put("offset", start)
        param.put("limit", 10)
        val taskId = ApiClient.request("/ugc/album/multimedia/list", param, object : HttpTask.TaskFinishListener {
            override fun onTaskFinish(task: HttpTask) {
                if (task.response.success) {
                    val data = Gson().fromJson<RespData<ThemeEnt, Void>>(task.response.data.toString(), object : TypeToken<RespData<ThemeEnt?, Void?>?>() {
                    }.type)
                    data.ent.preOffset = start
                    getThemeLiveData().postValue(data)
                } else {
                    getThemeError().postValue(task.response.errorMessage)
                }
            }
        })
        tasks.add(taskId)
    }

    fun getThemeError(): MutableLiveData<String> {
        return themeErrorLiveData
    }

    fun getThemeLiveData(): MutableLiveData<RespData<ThemeEnt, Void>> {
        return themeLiveData
    }
}
