/*
 * Fetches a boutique book's detail and exposes it through the BookDetailSource LiveData fields; of
 * the three loaders, only loadDetail sends a request. Each request it creates is kept in requests,
 * so that onCleared can cancel every one still held when the ViewModel is discarded.
 */
package com.obvalia.daltenix.gradedread

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.net.ApiClient
import apm.log.ApmLogger
import com.google.gson.Gson
import com.obvalia.network.FormRequest
import com.obvalia.network.HttpTask
import com.alvevel.cartoon.base.model.RespData
import com.obvalia.daltenix.quality.model.QualifyEnt
import com.obvalia.daltenix.quality.model.QualifyExt
import com.obvalia.daltenix.quality.model.StudyReportBean
import org.json.JSONObject

class BoutiqueBookViewModel : ViewModel(), BookDetailSource {
    //请求队列
    private val requests = arrayListOf<FormRequest>()
    override val report: MutableLiveData<StudyReportBean> = MutableLiveData<StudyReportBean>()
    override val detail: MutableLiveData<RespData<QualifyEnt, QualifyExt>> =
        MutableLiveData<RespData<QualifyEnt, QualifyExt>>()
    override val sharePic: MutableLiveData<String> = MutableLiveData<String>()

    override fun loadReport(bookId: Long) {

    }

    override fun loadSharePic(bookId: Long) {
        TODO("Not yet implemented")
    }

    /**
     * Sends bookId as "bookid". On success the response data is parsed and posted to detail; on
     * failure nothing is posted and an APM event carrying the request URL is logged instead.
     */
    override fun loadDetail(bookId: Long) {
        val params = JSONObject()
        params.put("bookid", bookId)
        val request = ApiClient.request( "/ugc/daltenix/boutique/detail",
            params, object : HttpTask.TaskFinishListener {
                override fun onTaskFinish(task: HttpTask) {
                    if (task.response.success) {
                        // The generic target type comes from BoutiqueDetailType, because a plain
                        // class literal would lose the QualifyEnt and QualifyExt type arguments to
                        // erasure.
                        val bean = Gson().fromJson<RespData<QualifyEnt, QualifyExt>>(
                            task.response.data.toString(),
                            BoutiqueDetailType().type
                        )
                        detail.postValue(bean)
                    }else{
                        ApmLogger.logEvent("绘本详情页_数据加载失败", "1007", "${task.url} fail")
                    }
                }
            })
        requests.add(request)
    }

    override fun onCleared() {
        super.onCleared()
        for (request in requests) {
            request.cancel()
        }
    }
}
