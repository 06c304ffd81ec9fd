/*
 * Reads and updates the account's age band through two server calls and reports the outcomes on
 * LiveData. loadAgeBand parses the fetched value with Gson and posts either it or the error text.
 * setAgeBand posts the band it sent once the server accepts it. Requests are kept in tasks and
 * cancelled in onCleared.
 */
package app.cartoon.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.net.ApiClient
import com.alvevel.cartoon.base.model.RespData
import com.alvevel.cartoon.model.MediaAgeEnt
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obvalia.network.FormRequest
import com.obvalia.network.HttpTask
import org.json.JSONObject

class MediaAgeViewModel : ViewModel() {
    private val ageBandLiveData = MutableLiveData<RespData<MediaAgeEnt, Void>>()
    private val ageBandErrorLiveData = MutableLiveData<String>()
    private val ageBandSetLiveData = MutableLiveData<Int>()
    /**
     * Collects every request from both methods for onCleared to cancel; entries stay until the
     * ViewModel is cleared.
     */
    private val tasks = ArrayList<FormRequest>()

    init {
        MutableLiveData<Any>()
    }

    override fun onCleared() {
        super.onCleared()
        for (request in tasks) {
            request.cancel()
        }
    }

    fun loadAgeBand(context: Context) {
        val param = JSONObject()
        // The request body is an empty JSON object, and the result is posted from the callback
        // with postValue.
        val taskId = ApiClient.request("/ugc/daltenix/account/age-band/get", param, object : HttpTask.TaskFinishListener {
            override fun onTaskFinish(task: HttpTask) {
                if (task.response.success) {
                    // The TypeToken subclass carries the full generic type, so Gson builds
                    // RespData with a MediaAgeEnt entity.
                    val data = Gson().fromJson<RespData<MediaAgeEnt, Void>>(task.response.data.toString(), object : TypeToken<RespData<MediaAgeEnt, Void>>() {
                    }.type)
                    getAgeBandLiveData().postValue(data)
                } else {
                    getAgeBandError().postValue(task.response.errorMessage)
                }
            }
        })
        tasks.add(taskId)
    }

    fun getAgeBandError(): MutableLiveData<String> {
        return ageBandErrorLiveData
    }

    fun getAgeBandLiveData(): MutableLiveData<RespData<MediaAgeEnt, Void>> {
        return ageBandLiveData
    }

    fun getAgeBandSetLiveData(): MutableLiveData<Int> {
        return ageBandSetLiveData
    }

    /**
     * On success this posts the requested ageBand itself, not a value from the response. On
     * failure nothing is posted, so observers see neither a change nor an error.
     */
    fun setAgeBand(ageBand: Int) {
        val ageBandParam = JSONObject()
        ageBandParam.put("age_band", ageBand)
        val taskId = ApiClient.request("/ugc/daltenix/account/age-band/set", ageBandParam, object : HttpTask.TaskFinishListener {
            override fun onTaskFinish(task: HttpTask) {
                if (task.response.success) {
                    getAgeBandSetLiveData().postValue(ageBand)
                }
            }
        })
        tasks.add(taskId)
    }
}
