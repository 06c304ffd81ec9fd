/*
 * Loads the share configuration into one process-wide LiveData. Each loadShareConfig call builds
 * and runs a request and returns that same shared instance, which the callback fills later.
 * Observers therefore see the latest result of any load.
 */
package com.alvevel.phonics.course

import androidx.lifecycle.MutableLiveData
import app.callbacks.NetworkRequester
import app.callbacks.RequestBuilder
import app.callbacks.ResultBuilder
import app.callbacks.ResultCallback
import app.network2.ApiClient
import com.alvevel.phonics.course.gsonparsemodel.PractiseShareModel
import com.google.gson.Gson
import org.json.JSONObject

object ShareConfigRepository {
    val shareLiveData: MutableLiveData<PractiseShareModel?> = MutableLiveData()

    fun loadShareConfig(): MutableLiveData<PractiseShareModel?> {
        val ob = RequestBuilder<ResultBuilder>()
        ob.setSuffix("/wechat/wechatcourse/courseconfig/get")
        ob.setPageIndex(0)
        var params = JSONObject()
        // Production and other environments use different course ids.
        params.put("courseid", if (ApiClient.isProduction()) 279619381258242L else 100001L)
        params.put("sharetype", 3)
        params.put("channel", 26)
        ob.setJson(params)
        ob.setListener(
            ShareConfigCallback())
        ob.setRequester(NetworkRequester())
        ob.build().execute()
        return shareLiveData
    }

    class ShareConfigCallback : ResultCallback<ResultBuilder> {
        override fun onResult(t: ResultBuilder) {
            t.apply {
                // A failed request sets null first; parsing still follows whenever json is
                // present.
                if (!isSuccess()) {
                    shareLiveData.value = null
                }
                if (json != null) {
                    val shareModel = Gson()
                        .fromJson(
                            json.toString(),
                            PractiseShareModel::class.java
                        )
                    shareModel.info?.apply {
                        // content holds a JSON string that is parsed a second time into
                        // contentObj; if info is null, this step is skipped.
                        this.contentObj = Gson().fromJson(
                            content,
                            PractiseShareModel.Content::class.java
                        )
                    }
                    shareLiveData.value = shareModel
                }
            }
        }
    }
}
